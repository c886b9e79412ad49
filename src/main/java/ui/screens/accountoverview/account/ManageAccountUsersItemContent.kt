/*
 * Draws one entry of an account's user-management lazy list, and after the final user also draws
 * the list footer. The lazy list calls invoke once per item index. invoke casts the item at that
 * index to AccountUsers and draws it through displayUserRow. When the index equals userList's last
 * index, it adds seat controls, a divider, a refresh warning and, in demo mode, a demo note. Row
 * taps and the edit and delete icons pass viewModel, uiState and the user to the
 * ManageAccountUsers handlers. The viewer's isOwner and isAdmin flags, together with the listed
 * user's own flags, decide which rows respond to taps and show icons.
 */
package ui.screens.accountoverview.account

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import data.user.AccountUsers
import di.AppMode
import di.OSPlatform
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.user_management_mobile_seat_limit_message
import myapplication.shared.generated.resources.user_management_screen_demo_note
import myapplication.shared.generated.resources.user_management_screen_refresh_warning
import org.jetbrains.compose.resources.stringResource
import ui.elements.SpacerHeight
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel
import ui.theme.defaultMargin
import ui.theme.halfDefaultMargin
import ui.theme.quarterDefaultMargin

/**
 * Holds the data shared by every list entry. items is indexed by the lazy list, userList decides
 * the footer position and the seat count, and isOwner and isAdmin describe the viewing user, not
 * the listed one.
 */
class ManageAccountUsersItemContent(
    private val items: List<Any>,
    private val userList: List<AccountUsers>,
    private val uiState: AccountUiState.ManageAccountUsers,
    private val osPlatform: OSPlatform,
    private val viewModel: AccountViewModel,
    private val isOwner: Boolean,
    private val isAdmin: Boolean
) {
    /**
     * Draws nothing inside the Column for a user whose isOwner is set, so the account owner never
     * gets a row, edit icon or delete icon here.
     */
    private val displayUserRow: @Composable (AccountUsers) -> Unit = { user: AccountUsers ->
        Column (
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Remembered so the same interaction source lasts across recompositions and drives the
            // ripple on the clickable row.
            val interactionSource = remember { MutableInteractionSource() }
            // Inside this branch user.isOwner is always false, so only the viewer's flags and
            // user.isAdmin affect the checks below.
            if (!user.isOwner) {

                // Same rule as the icon checks below. An owning viewer gets true. An admin viewer
                // on an admin user gets !(true && false && true) = !false = true, so false. An
                // admin viewer on a regular user gets true. A viewer with neither flag gets false.
                val enabledClick = if (isOwner) {
                    //owner can edit all
                    true
                } else if (!(isAdmin && !user.isAdmin && !user.isOwner)) {
                    //non-admins and admins viewing other admins or owners cannot edit
                    false
                } else {
                    //admin editing a regular user
                    true
                }


                // The white ripple is the click indication. It only shows when enabledClick is
                // true.
                val desktopRipple = ripple(
                    color = Color.White
                )

                // With enabled = false, tapping the row does nothing, but the email and permission
                // text still display.
                Row( //USER ROW
                    modifier = Modifier.clickable(
                        interactionSource = interactionSource,
                        indication = desktopRipple,
                        enabled = enabledClick,
                        onClick = remember(viewModel, uiState, user) {
                            // Remembered per viewModel, uiState and user, so the same click
                            // handler is reused until one of them changes. Being passed as onClick
                            // means it is invoked with no arguments.
                            ManageAccountUsersOpenDialog(viewModel = viewModel, uiState = uiState, user = user)
                        }
                    ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {

                    // weight(1f) gives the text column all the width the icons leave, which pushes
                    // the edit and delete icons to the row's end.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(0.dp, 8.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {

                        Text(
                            text = user.userEmail,
                            color = MaterialTheme.customColorsPalette.primaryTextColor,
                            fontSize = 16.sp,
                            textAlign = TextAlign.Start
                        )


                        SpacerHeight(2.dp)


                        // Each permission level is resolved through its shortDisplayType string
                        // resource and the results are joined. Two levels give "A, B". An empty
                        // list gives an empty line.
                        val permissionString =
                            user.permissionLevel.map { stringResource(it.shortDisplayType) }
                                .joinToString(", ")


                        Text(
                            text = permissionString,
                            color = MaterialTheme.customColorsPalette.primaryTextColor,
                            fontSize = 14.sp,
                            fontStyle = FontStyle.Italic,
                            textAlign = TextAlign.Start
                        )


                    }

                    //owner can edit anyone
                    //admin USERTYPE can edit anyone except admin and owners
                    if (isOwner || (isAdmin && !user.isAdmin && !user.isOwner)) {
                        // Shown under the same condition that enables the row click, so the icon
                        // and the row tap are offered to the same viewers.
                        IconButton(
                            onClick = remember(viewModel, uiState, user) {
                                ManageAccountUsersOpenDialogAgain(
                                    viewModel = viewModel,
                                    uiState = uiState,
                                    user = user
                                )
                            },

                            ) {
                            Icon(
                                imageVector = Icons.Default.Edit,
                                contentDescription = null
                            )
                        }
                    }

                    //owner can delete anyone
                    //admin USERTYPE can delete anyone except admin and owners
                    if (isOwner || (isAdmin && !user.isAdmin && !user.isOwner)) {
                        IconButton(
                            onClick = remember(viewModel, uiState, user) {
                                // The delete icon only hands the user to
                                // ManageAccountUsersRemoveUser. Nothing here asks for confirmation
                                // or changes the list.
                                ManageAccountUsersRemoveUser(
                                    viewModel = viewModel,
                                    uiState = uiState,
                                    user = user
                                )
                            },

                            ) {
                            Icon(
                                imageVector = Icons.Default.Delete,
                                contentDescription = null
                            )
                        }
                    }

                }

            }
        }


    }

    /**
     * index must be within items, or get throws. The item there must be an AccountUsers, or the
     * cast throws a ClassCastException.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        //the last item also renders the footer controls below the user rows

        val user = items.get(index = index) as AccountUsers

        // An owner's row is empty, but the spacer below is still added for it.
        displayUserRow(user)


        SpacerHeight(halfDefaultMargin)

        // The footer is tied to userList's last index, not to items. With an empty userList,
        // lastIndex is -1 and no footer is drawn.
        if (userList.lastIndex == index) {

            // At or over the seat limit no Add button appears. With 5 seats, 5 users go to the
            // limit branch, while 4 users show Add.
            if (userList.size >= uiState.seats) {
                // Only desktop offers a purchase button. Every other platform shows the seat-limit
                // message instead.
                if (osPlatform is OSPlatform.Desktop) {
                    Button(
                        onClick = remember(viewModel, uiState) {
                            // Remembered per viewModel and uiState, since this handler does not
                            // depend on any single user.
                            ManageAccountUsersPurchaseSeat(viewModel = viewModel, uiState = uiState)
                        },
                        modifier = Modifier.width(300.dp),
                        colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground)
                        ) {
                        Text("Purchase Additional User Seat", textAlign = TextAlign.Center)
                    }
                } else {

                    Text(
                        stringResource(Res.string.user_management_mobile_seat_limit_message),
                        color = MaterialTheme.customColorsPalette.primaryTextColor,
                        textAlign = TextAlign.Center
                    )
                }
            } else {
                // Opens the dialog for a new user through ManageAccountUsersOpenNewDialog. It is
                // reachable only while userList.size is below uiState.seats.
                Button(
                    onClick = remember(viewModel, uiState) {
                        ManageAccountUsersOpenNewDialog(viewModel = viewModel, uiState = uiState)
                    },
                    modifier = Modifier.width(200.dp),
                    colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground)

                    ) {
                    Text(
                        "Add",
                        textAlign = TextAlign.Center
                    )
                }
            }

            SpacerHeight(defaultMargin)

            // The 2.dp height and background color make the divider a thick bar in the toolbar
            // color, separating the controls from the notes.
            Divider(
                modifier = Modifier.height(2.dp).background(color = MaterialTheme.customColorsPalette.toolbarBackground)
            )

            SpacerHeight(quarterDefaultMargin)

            // Always shown in the footer, whatever the seat count or platform.
            Text(
                text = stringResource(Res.string.user_management_screen_refresh_warning),
                color = MaterialTheme.customColorsPalette.secondaryTextColor
            )

            // The demo note is added only when uiState.appMode is AppMode.Demo, with its own
            // spacer before it.
            if (uiState.appMode is AppMode.Demo) {
                SpacerHeight(halfDefaultMargin)

                Text(
                    text = stringResource(Res.string.user_management_screen_demo_note),
                    color = MaterialTheme.customColorsPalette.primaryTextColor
                )
            }


        }


    }

}
