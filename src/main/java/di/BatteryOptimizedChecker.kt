/*
 * Declares the platform contract for checking battery optimization and opening its settings.
 */
package di

interface BatteryOptimizedChecker {
    fun openBatterySettings()
    fun isBatteryOptimized(): Boolean
}
