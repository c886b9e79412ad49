package data.webexport

import kotlinx.serialization.Serializable

/**
 * Flat serializable DTO for the web export.
 */
@Serializable
data class ArtistPerformanceExport(
    val artistId: String,
    val performanceId: String,
    val startTime: String,
    val endTime: String,
    val name: String,
    val description: String?,
    val imageUrl: String?,
    val imageWidth: Int,
    val imageHeight: Int,
    val genreList: List<String>,
    val socialList: List<String>,
    val stageKey: String,
    val stageName: String,
    val stageColor: String,
    /** Optional; omitted from the serialized form when absent. */
    val tagColor: String? = null,
    val version: Int,
    val isLatestChangeNotifiable: Boolean
)
