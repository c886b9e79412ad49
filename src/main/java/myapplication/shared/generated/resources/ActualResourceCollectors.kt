/*
 * Builds one name-to-resource map per resource kind by passing a single mutable map through a
 * series of collector functions, and exposes each map as an extension property on Res. Each map is
 * filled inside a lazy delegate, so its collectors run only on the first read of that property,
 * and later reads return the same map. If two collectors put the same key, the value from the
 * later call in the list is kept.
 */
@file:OptIn(InternalResourceApi::class)

package myapplication.shared.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * The map is built as mutable but is exposed only as a read-only Map, so callers of the property
 * cannot add entries through it.
 */
private val allDrawableResourcesDelegate = lazy { mutableMapOf<String, DrawableResource>().also { map ->
    _collectCommonMainDrawable0Resources(map)
    _collectCommonMainDrawable1Resources(map)
}}

val Res.allDrawableResources: Map<String, DrawableResource> get() = allDrawableResourcesDelegate.value
/**
 * Collectors run in the order written here, not in numeric order, and that order matters only when
 * two of them put the same key.
 */
private val allStringResourcesDelegate = lazy { mutableMapOf<String, StringResource>().also { map ->
    _collectCommonMainString2Resources(map)
    _collectCommonMainString6Resources(map)
    _collectCommonMainString1Resources(map)
    _collectCommonMainString5Resources(map)
    _collectCommonMainString4Resources(map)
    _collectCommonMainString0Resources(map)
    _collectCommonMainString7Resources(map)
    _collectCommonMainString3Resources(map)
    _collectCommonMainString8Resources(map)
}}

val Res.allStringResources: Map<String, StringResource> get() = allStringResourcesDelegate.value
// No string array resources are defined, so this map stays empty.
private val allStringArrayResourcesDelegate = lazy { mutableMapOf<String, StringArrayResource>().also { map ->
}}

val Res.allStringArrayResources: Map<String, StringArrayResource> get() = allStringArrayResourcesDelegate.value
private val allPluralStringResourcesDelegate = lazy { mutableMapOf<String, PluralStringResource>().also { map ->
    _collectCommonMainPlurals0Resources(map)
}}

val Res.allPluralStringResources: Map<String, PluralStringResource> get() = allPluralStringResourcesDelegate.value
private val allFontResourcesDelegate = lazy { mutableMapOf<String, FontResource>().also { map ->
    _collectCommonMainFont0Resources(map)
}}

val Res.allFontResources: Map<String, FontResource> get() = allFontResourcesDelegate.value
