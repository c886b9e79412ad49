/*
 * Warms Coil's image caches before images are shown: preFetchImages collects an account's artist
 * and additional-content image URLs and queues disk-only loads, while preCacheMap queues one
 * normal load for a map image. Maps in the companion object record which accounts, images and map
 * URLs have already been queued, so later calls from any instance skip them. Each method launches
 * its work on the IO dispatcher in the caller's scope and returns at once.
 */
package common

import coil3.PlatformContext
import coil3.SingletonImageLoader
import coil3.decode.BlackholeDecoder
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import coil3.size.Size

import data.account.model.AdditionalContentType

import di.ContentSource
import di.MultiLogger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import models.DisplayPerformance

class ImageCacher(
    val contentSource: ContentSource,
    val logger: MultiLogger
) {

    /**
     * These maps are shared by every instance; this code only ever sets entries to true and never
     * removes them.
     */
    companion object {
        @Volatile private var imagePreCache = mutableMapOf<String, Boolean>()
        @Volatile private var mapPreCache = mutableMapOf<String, Boolean>()
        @Volatile private var didPreCacheAccount = mutableMapOf<String, Boolean>()
    }

    fun preFetchImages(
        scope: CoroutineScope,
        accountId: String,
        context: PlatformContext,
        loadedPerformances: List<DisplayPerformance>,
        additionalContentTypeList: List<AdditionalContentType>
    ) {

        // Prefetching runs only for the Live content source, only when there are performances, and
        // only once per account.
        if (
            contentSource is ContentSource.Live
            && loadedPerformances.isNotEmpty()
            && didPreCacheAccount[accountId] != true
        ) {

            // The account is marked before the coroutine starts, so a second call made while the
            // first is still running is skipped. An empty performance list leaves the account
            // unmarked, so a later call can still prefetch.
            didPreCacheAccount[accountId] = true
            logger.i("Pre Fetching Images For: $accountId")

            scope.launch(Dispatchers.IO) {

                // Artist URLs ending in "svg" and empty URLs are dropped, and only the non-null
                // URLs from toCacheableUrl are kept.
                val images = loadedPerformances
                    .mapNotNull {
                        if (it.artistImageUrl.endsWith("svg")) {
                            null
                        } else if (it.artistImageUrl.isEmpty()) {
                            null
                        } else {
                            it.artistImageUrl
                        }
                    } + additionalContentTypeList.flatMap {
                        // Web and scheduled content add no images.
                        when (it) {
                            is AdditionalContentType.AdditionalContent -> {
                                listOfNotNull(it.imageType.toCacheableUrl())
                            }
                            is AdditionalContentType.AdditionalContentGallery -> {
                                it.galleryList.mapNotNull { gallery -> gallery.toCacheableUrl() }
                            }
                            is AdditionalContentType.AdditionalContentWeb,
                            is AdditionalContentType.AdditionalContentScheduled -> emptyList()

                        }
                    }

                images.forEach {
                    // A URL that appears twice is queued once, because the first pass marks it.
                    if (imagePreCache[it] != true) {
                        // Fetch into the disk cache only, without decoding or keeping it in memory
                        val requestBuilder = ImageRequest.Builder(context)
                            .memoryCachePolicy(CachePolicy.DISABLED)
                            .decoderFactory(BlackholeDecoder.Factory())
                            .data(it)

                        SingletonImageLoader.get(context).enqueue(requestBuilder.build())
                        // The URL is marked as soon as its request is queued, whether or not the
                        // load later succeeds.
                        imagePreCache[it] = true
                    }
                }
            }
        }
    }

    fun preCacheMap(
        scope: CoroutineScope,
        context: PlatformContext,
        screenSize: Size,
        mapUrl: String?,
    ) {
        if (mapUrl == null) return
        // The URL is marked only inside the coroutine, so two calls made before it runs can both
        // queue the map.
        if (mapPreCache[mapUrl] != true) {
            scope.launch(Dispatchers.IO) {
                val mapImageRequestBuilder = ImageRequest.Builder(context)

                mapImageRequestBuilder.data(mapUrl)
                // SVG maps are loaded at screen size; other formats keep the request's default
                // sizing.
                if (mapUrl.contains(".svg")) {
                    mapImageRequestBuilder.size(screenSize)
                }
                SingletonImageLoader.get(context).enqueue(mapImageRequestBuilder.build())
                mapPreCache[mapUrl] = true
            }
        }
    }
}
