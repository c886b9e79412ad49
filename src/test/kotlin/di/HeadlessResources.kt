@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package di

import org.jetbrains.compose.resources.DensityQualifier
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceEnvironment
import org.jetbrains.compose.resources.ThemeQualifier
import org.jetbrains.compose.resources.getResourceEnvironment

/**
 * Texts read outside a composition (getString in the view models) take their resource environment
 * from the AWT screen, whose density a headless run cannot give (HeadlessException). Tests read
 * them as on an English screen of medium density.
 */
object HeadlessResources {
    fun install() {
        // This replaces the environment getter for the whole run. It must be installed before the
        // first getString outside a composition.
        getResourceEnvironment = ::englishMediumDensity
    }

    /**
     * The language, theme and density are fixed, so the texts do not depend on the machine running
     * the tests.
     */
    private fun englishMediumDensity() =
        ResourceEnvironment(LanguageQualifier("en"), RegionQualifier(""), ThemeQualifier.LIGHT, DensityQualifier.MDPI)
}
