/*
 * Renders the screen for an opened account: a scaffold with a toolbar, an optional drawer and an
 * update-required dialog, wrapped around a scrolling body with the account name, images, links,
 * socials, and upcoming and past events. AccountOpenedScreen works out isAdminOrOwner from the
 * active user. It passes that, the view model, the AccountOpened state and the scroll state down
 * to AccountOpenedScaffold and AccountOpenedScreenContent. Both read only from uiState and report
 * taps to AccountViewModel, handing over uiState or its loadedAccount and accountList; link taps
 * go to browseUrl instead. isMultiPane removes the title, menu icon, drawer and sign-out button
 * and swaps some button labels. Demo mode or an admin/owner role unlocks the manage, edit and
 * add-event controls.
 */
package ui.screens.accountoverview.account

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import common.TimeProvider
import data.account.model.EventReference
import di.AppMode
import di.OSPlatform
import di.browseUrl
import extensions.plus
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.account_add_new_event_button_text
import myapplication.shared.generated.resources.account_links_header
import myapplication.shared.generated.resources.account_open_event_helper_text
import myapplication.shared.generated.resources.account_open_event_update_required_desktop_message
import myapplication.shared.generated.resources.account_open_event_update_required_mobile_message
import myapplication.shared.generated.resources.account_open_event_update_required_mobile_update_button_text
import myapplication.shared.generated.resources.account_open_event_update_required_title
import myapplication.shared.generated.resources.account_past_events_title
import myapplication.shared.generated.resources.account_screen_edit_account_button_text
import myapplication.shared.generated.resources.account_screen_edit_button_text
import myapplication.shared.generated.resources.account_screen_manage_users_multipane_button_text
import myapplication.shared.generated.resources.account_screen_manage_users_single_button_text
import myapplication.shared.generated.resources.account_screen_open_button_text
import myapplication.shared.generated.resources.account_screen_title
import myapplication.shared.generated.resources.account_store_url_text
import myapplication.shared.generated.resources.account_upcoming_events_title
import myapplication.shared.generated.resources.account_website_url_text
import myapplication.shared.generated.resources.sign_out_button_text
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import ui.elements.OkCancelDialog
import ui.elements.OkDialog
import ui.elements.SpacerHeight
import ui.elements.SpacerWidth
import ui.elements.WigglingFirstTimeIcon
import ui.screens.accountoverview.AccountDrawer
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel
import ui.screens.profile.SocialBar
import ui.theme.defaultMargin
import ui.theme.doubleDefaultMargin
import ui.theme.halfDefaultMargin
import ui.theme.quarterDefaultMargin

@Composable
fun AccountOpenedScreen(
  isMultiPane: Boolean,
  accountViewModel: AccountViewModel,
  uiState: AccountUiState.AccountOpened,
  accountOpenedScrollState: ScrollState) {

  // Picks the first user flagged as active. If accountUsers is empty or nobody is flagged,
  // activeUser is null and isAdminOrOwner falls back to false, which hides the manage, edit and
  // add-event controls unless the app runs in Demo mode.
  val activeUser = uiState.accountUsers.firstOrNull { accountUser -> accountUser.isActiveUser }
  val isAdminOrOwner = activeUser?.isAdminOrOwner ?: false

    // The scaffold state is remembered here in the caller, so the same instance survives
    // recompositions of the scaffold and reaches the drawer, the menu icon's coroutine and the
    // Scaffold itself.
    AccountOpenedScaffold(
        isMultiPane,
        isAdminOrOwner,
        uiState,
        accountViewModel,
        scaffoldState = rememberScaffoldState(),
        content = {
              AccountOpenedScreenContent(isMultiPane, isAdminOrOwner, uiState, accountViewModel, accountOpenedScrollState)
        })
}

/**
 * The caller supplies scaffoldState so that the drawer and the menu button act on one shared
 * drawer state. The body arrives as content and is passed to Scaffold unchanged, together with the
 * padding values the scaffold computes.
 */
@Composable
fun AccountOpenedScaffold(
    isMultiPane: Boolean,
    isAdminOrOwner: Boolean,
    uiState: AccountUiState.AccountOpened,
    accountViewModel: AccountViewModel,
    scaffoldState: ScaffoldState,
    content: @Composable (paddingValues: PaddingValues) -> Unit
) {
    // This scope is tied to this composition, so a drawer-open coroutine launched from the menu
    // icon is cancelled if the scaffold leaves the composition.
    val scope = rememberCoroutineScope()
    // Resolved from the Koin container. Only its runtime type (Desktop, Android or IOS) is used,
    // to pick which update dialog to show.
    val osPlatform = koinInject<OSPlatform>()


    // This dialog is composed on top of the scaffold for as long as isUpdateRequiredForEvent
    // is true. Either dialog's dismiss path hands uiState back to the view model through
    // dismissUpgradeRequiredError.
    if (uiState.isUpdateRequiredForEvent) {
        val title = stringResource(Res.string.account_open_event_update_required_title)
        when (osPlatform) {
            is OSPlatform.Desktop -> {
                val message = stringResource(Res.string.account_open_event_update_required_desktop_message)
                // Desktop gets a single-button dialog whose only action clears the error. No store
                // link is offered there.
                OkDialog(
                    title,
                    message) {
                    accountViewModel.dismissUpgradeRequiredError(uiState)
                }
            }
            is OSPlatform.Android,
            is OSPlatform.IOS -> {
                val updateButtonText = Res.string.account_open_event_update_required_mobile_update_button_text
                val message = stringResource(Res.string.account_open_event_update_required_mobile_message)
                // On mobile, OK only calls openStorePage and never calls
                // dismissUpgradeRequiredError. Only Cancel dismisses, so pressing OK by itself
                // leaves isUpdateRequiredForEvent unchanged on this side. The update button label
                // is passed as a StringResource rather than a resolved string.
                OkCancelDialog(
                    title,
                    message,
                    updateButtonText,
                    onOk = { accountViewModel.openStorePage() },
                    onCancel = { accountViewModel.dismissUpgradeRequiredError(uiState) }
                ) {}
            }
        }
    }


    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            TopAppBar(
                title = {
                  if (!isMultiPane) {
                    // The title appears only in single pane. In Demo mode the literal suffix is
                    // appended to the already looked-up title string.
                    val screenTitle = if (uiState.appMode is AppMode.Demo) {
                      stringResource(Res.string.account_screen_title) + " DEMO"
                    } else {
                      stringResource(Res.string.account_screen_title)
                    }

                    Text(
                      color = MaterialTheme.customColorsPalette.toolbarIconColors,
                      text = screenTitle
                    )
                  }
                },
                navigationIcon = if (isMultiPane) {
                    null
                } else {
                    {
                        // The click handler and uiState.isMenuOpenedOnce are both handed to
                        // WigglingFirstTimeIcon. In multi-pane this icon is not created at all,
                        // because navigationIcon is null there.
                        WigglingFirstTimeIcon(
                            true,
                            Icons.Filled.Menu,
                            MaterialTheme.customColorsPalette.toolbarIconColors,
                            {
                                // drawerState.open() is a suspend call, so it runs in the
                                // composition's coroutine scope. The opening is recorded first,
                                // before the drawer is opened.
                                scope.launch {
                                    openMenuOnce(accountViewModel, uiState, scaffoldState)
                                }
                            },
                            uiState.isMenuOpenedOnce
                        )
                    }
                },
                actions = {
                    if (uiState.accountUsers.isEmpty()) {
                        // Shown only when the account has no users at all. It passes the loaded
                        // account and the current account list to openAccount.
                        TextButton(
                            modifier = Modifier.padding(end = halfDefaultMargin),
                            onClick = {
                                accountViewModel.openAccount(
                                    uiState.loadedAccount,
                                    uiState.accountList
                                )
                            }
                        ) {
                            Text(
                                color = MaterialTheme.customColorsPalette.toolbarIconColors,
                                text = stringResource(Res.string.account_screen_open_button_text)
                            )
                        }
                    }


                    if (uiState.appMode is AppMode.Demo && !isMultiPane) {
                        // Sign-out sits in the toolbar only when both conditions hold: the app is
                        // in Demo mode and the layout is single pane.
                        TextButton(
                            modifier = Modifier.padding(end = halfDefaultMargin),
                            onClick = {
                                accountViewModel.signOut()
                            }
                        ) {
                            Text(
                                color = MaterialTheme.customColorsPalette.toolbarIconColors,
                                text = stringResource(Res.string.sign_out_button_text)
                            )
                        }
                    }

                    if (uiState.appMode is AppMode.Demo || isAdminOrOwner) {
                        // Manage users and edit share one gate: Demo mode, or an active user who
                        // is admin or owner. canAddEvents in the body uses the same condition.
                        // Each button picks a separate label resource for multi-pane and single
                        // pane.
                        TextButton(
                            modifier = Modifier.padding(end = halfDefaultMargin),
                            onClick = {
                                accountViewModel.openManageUsers(
                                    uiState
                                )
                            }
                        ) {
                            Text(
                                color = MaterialTheme.customColorsPalette.toolbarIconColors,
                                text = if (isMultiPane) {
                                    stringResource(Res.string.account_screen_manage_users_multipane_button_text)
                                } else {
                                    stringResource(Res.string.account_screen_manage_users_single_button_text)
                                }
                            )
                        }

                        TextButton(
                            modifier = Modifier.padding(end = halfDefaultMargin),
                            onClick = {
                                accountViewModel.editAccount(
                                    uiState
                                )
                            }
                        ) {
                            Text(
                                color = MaterialTheme.customColorsPalette.toolbarIconColors,
                                text = if (isMultiPane) {
                                    stringResource(Res.string.account_screen_edit_account_button_text)
                                } else {
                                    stringResource(Res.string.account_screen_edit_button_text)
                                }
                            )
                        }
                    }

                },
                backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground,
                elevation = 0.dp
            )
        },
        drawerContent = if (isMultiPane) {
            // Multi-pane has no drawer, which matches the null navigationIcon, so nothing on this
            // screen can open one there.
            null
        } else {
            {
                // The drawer gets the same scaffoldState that the menu icon's coroutine opens,
                // plus the full state and view model.
                AccountDrawer(uiState, accountViewModel, scaffoldState)
            }
        },
        content = content
    )
}

/**
 * Sections come in a fixed order: name, image previews, divider, links, socials, upcoming events
 * with the add button, then past events. The links, socials and past sections are left out when
 * their data is blank or empty. The upcoming header always shows.
 */
@Composable
fun AccountOpenedScreenContent(
    isMultiPane: Boolean,
    isAdminOrOwner: Boolean,
    uiState: AccountUiState.AccountOpened,
    accountViewModel: AccountViewModel,
    accountOpenedScrollState: ScrollState)
{

  // The outer column fills the available size and paints the page colour, so any area the pane
  // layout leaves uncovered matches the single-pane background.
  Column(
      modifier = Modifier
          .fillMaxSize()
            .background(MaterialTheme.customColorsPalette.artistBackgroundColor),
      horizontalAlignment = Alignment.CenterHorizontally
  )
  {
    // The caller owns the scroll state, so the scroll position is kept outside this composable and
    // survives its recomposition. The two false flags and the single-pane background are forwarded
    // as given.
    SingleOrMultiPanLayout(
        isMultiPane,
        false,
        false,
        singlePaneBackground = MaterialTheme.customColorsPalette.artistBackgroundColor,
        scrollState = accountOpenedScrollState)
    {

      Column(horizontalAlignment = Alignment.CenterHorizontally)
      {
        SpacerHeight(defaultMargin)

        Text(
          modifier = Modifier,
          text = uiState.loadedAccount.accountName,
          color = MaterialTheme.customColorsPalette.primaryTextColor,
          fontSize = headerFontSize,
          textAlign = TextAlign.Center
        )

        SpacerHeight(defaultMargin)

        // The trailing lambda sends a tap on the previews to editAccount with the whole state.
        // isAdminOrOwner is passed alongside the banner and icon URLs.
        AccountImagePreviews(
          isAdminOrOwner,
          uiState.loadedAccount.bannerImageUrl,
          uiState.loadedAccount.iconImageUrl
        ) {
          accountViewModel.editAccount(uiState)
        }

        SpacerHeight(defaultMargin)

        Divider(
          modifier = Modifier
              .height(2.dp)
              .background(MaterialTheme.customColorsPalette.toolbarBackground)
        )

        // Show url link
        val hasWebsiteUrl = uiState.loadedAccount.websiteUrl.isNotBlank()
        // isNotBlank treats a whitespace-only URL as absent. A storeUrl of three spaces gives no
        // store row, and if websiteUrl is blank too, the Links header is skipped as well.
        val hasStoreUrl = uiState.loadedAccount.storeUrl.isNotBlank()
        if (hasWebsiteUrl || hasStoreUrl) {

          SpacerHeight(doubleDefaultMargin)

          Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(Res.string.account_links_header),
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            fontSize = headerFontSize,
          )

          SpacerHeight(defaultMargin)

          if (hasWebsiteUrl) {
            WebsiteLink(Res.string.account_website_url_text, uiState.loadedAccount.websiteUrl)
          }
          if (hasStoreUrl) {
            // The gap between the two link rows is added only when both exist. A lone store link
            // sits directly under the header spacing.
            if (hasWebsiteUrl) {
              SpacerHeight(defaultMargin)

            }
            WebsiteLink(Res.string.account_store_url_text, uiState.loadedAccount.storeUrl)
          }
        }

        // The socials header and bar are composed only when socialList has at least one entry. The
        // bar is left-aligned inside a full-width box.
        if (uiState.loadedAccount.socialList.isNotEmpty()) {
          Spacer(modifier = Modifier.height(doubleDefaultMargin))
          Text(
            modifier = Modifier.fillMaxWidth(),
            text = "Socials",
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            fontSize = headerFontSize
          )

          SpacerHeight(defaultMargin)

          Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
            SocialBar(uiState.loadedAccount.socialList, iconColor = MaterialTheme.customColorsPalette.secondaryTextColor)
          }
        }


        // Events count as upcoming until 24 hours after their end date
        val futureAndPastEvents = uiState.loadedAccount.eventList.groupBy { event ->
          event.endDate.plus(24, DateTimeUnit.HOUR) >= TimeProvider.getTime(event.timeZoneId)
        }


        // futureAndPastEvents maps true to upcoming and false to past. A key is simply absent when
        // no event falls in that group, which is why both lookups below tolerate null. Example: an
        // event ending at 18:00 stays upcoming until 18:00 the next day, measured against the
        // current time for its own timeZoneId. It is still upcoming at exactly that moment because
        // the test is >=, and it moves to past after that.
        Spacer(modifier = Modifier.height(doubleDefaultMargin))
        Text(
          modifier = Modifier.fillMaxWidth(),
          text = stringResource(Res.string.account_upcoming_events_title),
          color = MaterialTheme.customColorsPalette.primaryTextColor,
          fontSize = headerFontSize
        )
        // The italic hint shows until isEventOpenedOnce becomes true. The same hint is repeated
        // under the Past header.
        if (!uiState.isEventOpenedOnce) {
          Spacer(modifier = Modifier.height(quarterDefaultMargin))
          Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(Res.string.account_open_event_helper_text),
            color = MaterialTheme.customColorsPalette.secondaryTextColor,
            fontStyle = FontStyle.Italic
          )
        }
        // Null when no event is upcoming, since groupBy creates no true key in that case.
        val futureEventList = futureAndPastEvents[true]
        val hasFutureEvents = !futureEventList.isNullOrEmpty()
        if (hasFutureEvents) {

          SpacerHeight(halfDefaultMargin)

          // The !! is safe because hasFutureEvents already rejected null. Each row remembers its
          // own interaction source. clip comes before clickable, so both the default indication
          // and the extra white ripple, fed by the same source, draw inside the rounded corners.
          futureEventList!!.forEach { eventReference ->
            val interactionSource1 = remember { MutableInteractionSource() }
                Column(
                    modifier = Modifier.clip(RoundedCornerShape(8.dp)).fillMaxWidth().clickable(
                        interactionSource = interactionSource1,
                        indication = LocalIndication.current) {
                        // eventSelected receives the full state, the loaded account, the account
                        // list and the tapped reference. This is the same argument shape as
                        // addNewEvent, with the reference added.
                        accountViewModel.eventSelected(
                            uiState,
                            uiState.loadedAccount,
                            uiState.accountList,
                            eventReference
                        )
                    }.indication(interactionSource1, ripple(color = Color.White)),
                    horizontalAlignment = Alignment.Start
                )
            {
                // Upcoming rows get their 12dp vertical spacing as Row padding. Past rows get it
                // as 12dp spacers above and below the Row.
                Row(modifier = Modifier.padding(top = 12.dp, bottom = 12.dp)) {
                    Icon(
                        imageVector = Icons.Filled.Edit,
                        contentDescription = "edit event",
                        modifier = Modifier.size(24.dp),
                        tint = MaterialTheme.customColorsPalette.secondaryTextColor
                    )
                    SpacerWidth(halfDefaultMargin)
                    // The row text comes from getInfoDisplayDate on the event reference; nothing
                    // else about the event is shown.
                    Text(
                        text = eventReference.getInfoDisplayDate(),
                        color = MaterialTheme.customColorsPalette.secondaryTextColor,
                        fontSize = contentTextSize
                    )
                }
            }
          }
        }

        // Same gate as the toolbar's manage and edit buttons. The add button therefore appears
        // under the Upcoming header even when no upcoming events exist.
        val canAddEvents = uiState.appMode is AppMode.Demo || isAdminOrOwner

        if (canAddEvents) {
          Box(contentAlignment = Alignment.TopStart) {
            val interactionSource1 = remember { MutableInteractionSource() }
            // The remembered source is given to the button as its interactionSource and to
            // indication, so the white ripple reacts to the button's own presses. The background
            // is set to the page colour so the button blends into the list.
            TextButton(
              modifier = Modifier
                  .fillMaxWidth()
                  .clip(RoundedCornerShape(8.dp))
                  .indication(interactionSource1, ripple(color = Color.White)),
              interactionSource = interactionSource1,
              onClick = {
                accountViewModel.addNewEvent(uiState, uiState.loadedAccount, uiState.accountList)
              },
              colors = ButtonDefaults.buttonColors(
                backgroundColor = MaterialTheme.customColorsPalette.artistBackgroundColor
              )
            ) {
              Text(
                text = stringResource(Res.string.account_add_new_event_button_text),
                color = MaterialTheme.customColorsPalette.linkBlue,
                fontSize = contentTextSize
              )
            }
          }
        }

        // The whole Past section, header and hint included, is skipped when no event has ended
        // more than 24 hours ago.
        val pastEventList = futureAndPastEvents[false]
        if (!pastEventList.isNullOrEmpty()) {
          // Gap before the Past header: defaultMargin when upcoming rows were drawn,
          // doubleDefaultMargin when the upcoming block ended at its header, hint or add button.
          if (hasFutureEvents) {
            SpacerHeight(defaultMargin)
          } else {
            SpacerHeight(doubleDefaultMargin)
          }
          Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(Res.string.account_past_events_title),
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            fontSize = headerFontSize
          )

          if (!uiState.isEventOpenedOnce) {
            Spacer(modifier = Modifier.height(quarterDefaultMargin))
            Text(
              modifier = Modifier.fillMaxWidth(),
              text = stringResource(Res.string.account_open_event_helper_text),
              color = MaterialTheme.customColorsPalette.secondaryTextColor,
              fontStyle = FontStyle.Italic
            )
          }

          SpacerHeight(halfDefaultMargin)

          // pastEventList is smart-cast to non-null here, because isNullOrEmpty returning false
          // proves it is not null. Rows are built the same way as the upcoming ones: clip before
          // clickable, and one remembered source shared with the white ripple.
          pastEventList.forEach { eventReference ->
            val interactionSource1 = remember { MutableInteractionSource() }
            Column(modifier = Modifier.clip(RoundedCornerShape(8.dp)).fillMaxWidth().clickable(
                interactionSource = interactionSource1,
                indication = LocalIndication.current) {
                accountViewModel.eventSelected(
                  uiState,
                  uiState.loadedAccount,
                  uiState.accountList,
                  eventReference
                )
              }.indication(interactionSource1, ripple(color = Color.White)),
              horizontalAlignment = Alignment.Start)
            {

              SpacerHeight(12.dp)

              Row {
                Icon(
                  imageVector = Icons.Filled.Edit,
                  contentDescription = "edit event",
                  modifier = Modifier.size(24.dp),
                  tint = MaterialTheme.customColorsPalette.secondaryTextColor
                )
                SpacerWidth(halfDefaultMargin)

                Text(
                  text = eventReference.getInfoDisplayDate(),
                  color = MaterialTheme.customColorsPalette.secondaryTextColor,
                  fontSize = contentTextSize
                )
              }
              SpacerHeight(12.dp)
            }
          }
        }
      }
    }
  }
}

/**
 * Shows a label and its URL side by side. Only the URL text is clickable, and it hands the raw
 * string to browseUrl. Top alignment keeps the label level with the first line when a long URL
 * wraps.
 */
@Composable
fun WebsiteLink(title: StringResource, url: String) {
  Row(
    modifier = Modifier.fillMaxWidth(),
    verticalAlignment = Alignment.Top,
  )
  {
    Text(
      modifier = Modifier.wrapContentWidth(),
      text = stringResource(title),
      color = MaterialTheme.customColorsPalette.secondaryTextColor,
      fontSize = contentTextSize,
    )
    Text(
      modifier = Modifier
          .wrapContentWidth()
          .clickable { browseUrl(url) },
      text = url,
      color = MaterialTheme.customColorsPalette.linkBlue,
      fontSize = contentTextSize,
    )
  }
}
