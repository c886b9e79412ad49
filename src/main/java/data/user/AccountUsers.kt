/*
 * Holds one account member and derives role flags and edit rights from its permission list once,
 * at construction.
 */
package data.user

data class AccountUsers(
    val isActiveUser: Boolean,
    val userId: String,
    val userEmail: String,
    val permissionLevel: List<PermissionLevelType>
) {
    val isAdmin = permissionLevel.contains(PermissionLevelType.Admin)
    val isOwner = permissionLevel.contains(PermissionLevelType.Owner)
    /**
     * Gives the same result as isAdmin || isOwner; an empty permission list makes every flag
     * false.
     */
    val isAdminOrOwner = permissionLevel.contains((PermissionLevelType.Owner)) || permissionLevel.contains((PermissionLevelType.Admin))
    val isScheduleEditor = permissionLevel.contains(PermissionLevelType.ArtistEditor)
    val isYearDataEditor = permissionLevel.contains(PermissionLevelType.YearDataEditor)
    val isMessaging = permissionLevel.contains(PermissionLevelType.Messaging)
    /**
     * Each can* right combines admin or owner with one specific role; [YearDataEditor] gives
     * canEditYearData true but canPublish false.
     */
    val canEditYearData = isAdmin || isOwner || isYearDataEditor
    val canEditSchedule = isAdmin || isOwner || isScheduleEditor
    val canMessage = isAdmin || isOwner || isMessaging
    val canPublish = isAdmin || isOwner
    val canEditAccount = isAdmin || isOwner
}
