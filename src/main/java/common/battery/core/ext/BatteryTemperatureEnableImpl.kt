package common.battery.core.ext

/** Keeps the latest battery temperature (°C) that the home screen read. */
class BatteryTemperatureEnableImpl private constructor() {
    var temperature: Double? = null
        private set

    fun updatePercentAndTemperature(temperature: Double) {
        this.temperature = temperature
    }

    companion object {
        private val instance = BatteryTemperatureEnableImpl()

        fun getInstance() = instance
    }
}
