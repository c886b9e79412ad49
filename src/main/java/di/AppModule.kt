/*
 * Returns the Koin module list, which holds only the shared commonModule.
 */
package di

import org.koin.core.module.Module

fun appModule(): List<Module> {
    return listOf(commonModule)
}
