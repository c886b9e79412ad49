/*
 * Maps a network permissions record to the permission kinds it grants, each kind carrying a string
 * resource for its short label. The from function checks five boolean flags in a fixed order and
 * adds one singleton object for each flag that is true.
 */
package data.user

import data.account.model.UserPermissionsNetwork
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.user_management_admin_permission
import myapplication.shared.generated.resources.user_management_event_permission
import myapplication.shared.generated.resources.user_management_messaging_permission
import myapplication.shared.generated.resources.user_management_owner_permission
import myapplication.shared.generated.resources.user_management_schedule_permission
import org.jetbrains.compose.resources.StringResource

/**
 * Sealed, so a when over these five objects can be exhaustive without an else branch.
 */
sealed class PermissionLevelType(
    val shortDisplayType: StringResource
) {
    object Owner : PermissionLevelType(Res.string.user_management_owner_permission)
    object Admin : PermissionLevelType(Res.string.user_management_admin_permission)
    object ArtistEditor : PermissionLevelType(Res.string.user_management_schedule_permission)
    object YearDataEditor : PermissionLevelType(Res.string.user_management_event_permission)
    object Messaging : PermissionLevelType(Res.string.user_management_messaging_permission)

    companion object {
        /**
         * Example: admin and canMessage true, others false, gives [Admin, Messaging]; all false
         * gives an empty list; order always follows these checks.
         */
        fun from(value: UserPermissionsNetwork): List<PermissionLevelType> = buildList {
            if (value.owner) add(Owner)
            if (value.admin) add(Admin)
            if (value.artistEditor) add(ArtistEditor)
            if (value.yearDataEditor) add(YearDataEditor)
            if (value.canMessage) add(Messaging)
        }
    }
}
