/*
 * Maps publishing modes to string keys and back, so the chosen mode can be stored as text.
 */
package ui.screens.draftSchedule

sealed class DirectToPublishingType(val key: String)
{
    object NotPublishing : DirectToPublishingType("none")
    object LivePublishing : DirectToPublishingType("live")
    object DraftLineupPublishing : DirectToPublishingType("draftLineup")

    companion object
    {
        // Matching is exact, so an unknown key such as "Live" with a capital letter gives
        // NotPublishing and parsing never fails.
        fun from(key: String) =
            when (key) {
                NotPublishing.key         -> NotPublishing
                LivePublishing.key        -> LivePublishing
                DraftLineupPublishing.key -> DraftLineupPublishing
                else                      -> NotPublishing
            }
    }

}
