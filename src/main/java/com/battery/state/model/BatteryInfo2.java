package com.battery.state.model;

/** One battery reading, voltage and temperature formatted for display ("4.123V", "31.5"). */
public class BatteryInfo2 {
    private final int percent;
    private final int batteryHealth;
    private final String batteryVoltage;
    private final String batteryTem;

    /** voltage in mV, temperature in tenths of a degree Celsius, as the battery broadcast gives them */
    public BatteryInfo2(int percent, int batteryHealth, int voltage, int temperature) {
        this.percent = percent;
        this.batteryHealth = batteryHealth;
        this.batteryVoltage = voltage / 1000.0 + "V";
        this.batteryTem = String.valueOf(temperature / 10.0);
    }

    public int getPercent() {
        return percent;
    }

    public int getBatteryHealth() {
        return batteryHealth;
    }

    public String getBatteryVoltage() {
        return batteryVoltage;
    }

    public String getBatteryTem() {
        return batteryTem;
    }
}
