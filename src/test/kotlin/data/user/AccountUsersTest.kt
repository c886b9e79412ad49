package data.user

import kotlin.test.Test
import kotlin.test.assertFalse
import kotlin.test.assertTrue

/** What each permission level of an account user allows. */
class AccountUsersTest {

    private fun user(vararg levels: PermissionLevelType) =
        AccountUsers(isActiveUser = true, userId = "uid", userEmail = "user@example.org", permissionLevel = levels.toList())

    @Test
    fun ownerAndAdmin_mayDoEverything() {
        for (levelUser in listOf(user(PermissionLevelType.Owner), user(PermissionLevelType.Admin))) {
            assertTrue(levelUser.isAdminOrOwner)
            assertTrue(levelUser.canEditYearData)
            assertTrue(levelUser.canEditSchedule)
            assertTrue(levelUser.canMessage)
            assertTrue(levelUser.canPublish)
            assertTrue(levelUser.canEditAccount)
        }
    }

    @Test
    fun eventEditor_editsOnlyTheEventData() {
        val editor = user(PermissionLevelType.YearDataEditor)
        assertTrue(editor.canEditYearData)
        assertFalse(editor.canEditSchedule)
        assertFalse(editor.canMessage)
        assertFalse(editor.canPublish)
        assertFalse(editor.canEditAccount)
        assertFalse(editor.isAdminOrOwner)
    }

    @Test
    fun scheduleEditor_editsOnlyTheSchedule() {
        val editor = user(PermissionLevelType.ArtistEditor)
        assertTrue(editor.canEditSchedule)
        assertFalse(editor.canEditYearData)
        assertFalse(editor.canMessage)
        assertFalse(editor.canPublish)
    }

    @Test
    fun messaging_onlyMessagesGuests() {
        val messenger = user(PermissionLevelType.Messaging)
        assertTrue(messenger.canMessage)
        assertFalse(messenger.canEditYearData)
        assertFalse(messenger.canEditSchedule)
        assertFalse(messenger.canEditAccount)
    }

    @Test
    fun severalLevels_addUp_butPublishingStaysWithAdminsAndOwners() {
        val user = user(PermissionLevelType.YearDataEditor, PermissionLevelType.ArtistEditor, PermissionLevelType.Messaging)
        assertTrue(user.canEditYearData)
        assertTrue(user.canEditSchedule)
        assertTrue(user.canMessage)
        assertFalse(user.canPublish)
        assertFalse(user.canEditAccount)
    }

    @Test
    fun noLevel_allowsNothing() {
        val nobody = user()
        assertFalse(nobody.isAdmin)
        assertFalse(nobody.isOwner)
        assertFalse(nobody.canEditYearData)
        assertFalse(nobody.canEditSchedule)
        assertFalse(nobody.canMessage)
        assertFalse(nobody.canPublish)
        assertFalse(nobody.canEditAccount)
    }
}
