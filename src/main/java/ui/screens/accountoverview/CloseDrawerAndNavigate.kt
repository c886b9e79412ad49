package ui.screens.accountoverview

import androidx.compose.material.ScaffoldState

import cafe.adriel.voyager.navigator.Navigator

import com.russhwolf.settings.Settings

import di.MultiLogger

import ui.screens.home.HomeScreenNavigator
import ui.screens.home.HomeSpecialNavigator
import ui.screens.searchevents.SearchEventScreen

/**
 * Every path here first closes the drawer and clears the demo flag, then calls replaceAll on some
 * navigator, so the back stack is replaced rather than pushed onto.
 */
suspend fun closeDrawerAndNavigate(
    scaffoldState: ScaffoldState,
    settings: Settings,
    isAccountLoaded: Boolean,
    uiState: AccountUiState.AccountOpened,
    navigator: Navigator,
    logger: MultiLogger,
    activeEventId: String?,
) {
    with(scaffoldState.drawerState) {
        if (isOpen) {
            close()
        }
    }

    /**
     * We will cancel Demo Mode no matter which selection the user makes.
     */
    settings.putBoolean(key = "isDemoOpened", value = false)

    /**
     * If the user is not logged into an account they are navigated to the Search Event Screen,
     * on the parent navigator when there is one.
     */
    if (!isAccountLoaded) {
        // Without a parent, the current navigator's stack is replaced instead, so the search
        // screen still opens.
        if (navigator.parent == null) {
            logger.i("*** Search Event Parent = null")
            navigator.replaceAll(SearchEventScreen())
        } else {
            logger.i("*** Search Event Not Null")

            navigator.parent?.replaceAll(SearchEventScreen())
        }
        /**
         * If the user is logged in and the active event is published, they are navigated to the
         * Home Special Navigator or the Home Screen Navigator depending on whether the navigator
         * has a parent. Otherwise they are navigated to the Search Event Screen.
         */
    } else {
        // If no event in the loaded account matches activeEventId, or the list is empty, the event
        // counts as unpublished.
        val isPublished = uiState.loadedAccount.eventList
            .firstOrNull {
                it.eventId == activeEventId
            }
            ?.isPublished ?: false

        when (isPublished) {
            /**
             * The active event is published
             */
            true -> {
                // This is written before navigating, so the stored open location reflects the
                // published event even if navigation is interrupted.
                settings.putString(
                    key = "onOpenAppLocationKey",
                    value = OnOpenLocationType.User.key
                )

                if (navigator.parent == null) {
                    logger.i("*** Search Parent = null")
                    logger.i("***  Navigator level ${navigator.level}")
                    logger.i("***  Parent level ${navigator.parent?.level}")

                    // With no parent, HomeSpecialNavigator is used; with a parent,
                    // HomeScreenNavigator replaces this navigator's own stack, not the parent's.
                    navigator.replaceAll(HomeSpecialNavigator())
                } else {
                    logger.i("***  Search Parent != null")
                    logger.i("***  Navigator level ${navigator.level}")
                    logger.i("***  Parent level ${navigator.parent?.level}")
                    logger.i("***  Parent Parent level ${navigator.parent?.parent?.level}")

                    navigator.replaceAll(HomeScreenNavigator())
                }
            }

            /**
             * The active event is not published or was not found
             */
            false -> {
                // This branch is the same as the logged-out case, so a missing or unpublished
                // event falls back to event search.
                if (navigator.parent == null) {
                    logger.i("*** Search Event Parent = null")
                    navigator.replaceAll(SearchEventScreen())
                } else {
                    logger.i("*** Search Event Not Null")
                    navigator.parent?.replaceAll(SearchEventScreen())
                }
            }
        }
    }
}
