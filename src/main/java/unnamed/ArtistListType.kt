/*
 * Defines the contexts an artist list can be shown in, and whether each context shows the stage,
 * day-of-week and time columns. Each flag is an exhaustive `when` over the sealed subtypes, so
 * adding a subtype will not compile until every flag handles it.
 */
package unnamed

sealed class ArtistListType {
  /**
   * False only for DraftLineupPublishing, Stage and Time; every other context shows the stage.
   */
  val isShowStage: Boolean
    get() = when (this) {
      is Artist,
      is ArtristAndGrid,
      is EditingConflicts,
      is EditingSwap,
      is Favorite,
      is Grid,
      is Publishing,
      is Search,
      is ChangeDialog -> true
      is DraftLineupPublishing -> false
      is Stage -> false
      is Time -> false
      is ValidateImport -> true
    }

  /**
   * Artist depends on its own flag: Artist(true) gives true and Artist(false) gives false.
   */
  val isShowDayOfWeek: Boolean
    get() = when (this) {
      is EditingSwap,
      is EditingConflicts,
      is Publishing,
      is ChangeDialog,
      is Search -> true
      is Artist -> isAllDays
      is ValidateImport -> true
      is ArtristAndGrid,
      is Favorite,
      is Grid,
      is Stage,
      is Time,
      is DraftLineupPublishing -> false
    }

  /**
   * The branches match isShowDayOfWeek exactly, so time and day-of-week always appear together;
   * change both flags together to keep that.
   */
  val isShowTime: Boolean
    get() = when (this) {
      is EditingSwap,
      is EditingConflicts,
      is Publishing,
      is ChangeDialog,
      is Search -> true
      is Artist -> isAllDays
      is ValidateImport -> true
      is ArtristAndGrid,
      is Favorite,
      is Grid,
      is Stage,
      is Time,
      is DraftLineupPublishing -> false
    }

  data object Time : ArtistListType()

  data object Stage : ArtistListType()

  /**
   * isAllDays is the only per-instance value and feeds isShowDayOfWeek and isShowTime, while
   * isShowStage ignores it.
   */
  data class Artist(val isAllDays:Boolean) : ArtistListType()

  data object Grid : ArtistListType()

  data object Search : ArtistListType()

  data object Publishing : ArtistListType()

  data object DraftLineupPublishing : ArtistListType()

  data object ChangeDialog : ArtistListType()

  data object EditingConflicts : ArtistListType()

  data object Favorite : ArtistListType()

  data object ArtristAndGrid : ArtistListType()

  data object EditingSwap : ArtistListType()

  data object ValidateImport : ArtistListType()

}
