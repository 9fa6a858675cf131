package com.battery.state.model;

/** Whether a charger is plugged in. */
public class BatteryInfo {
    private final boolean connected;

    public BatteryInfo(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
