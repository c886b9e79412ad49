/*
 * Supplies a desktop battery checker that opens no settings and always reports the app as not
 * battery-optimized.
 */
package di

import coil3.PlatformContext

fun createBatteryOptimizerChecker(context: PlatformContext): BatteryOptimizedChecker {
    return object: BatteryOptimizedChecker{
        override fun openBatterySettings() {

        }

        override fun isBatteryOptimized(): Boolean {
            return false
        }
    }
}
