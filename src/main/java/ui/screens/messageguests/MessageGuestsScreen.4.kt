/*
 * Builds the message-composing screen for an event. A themed column shows a back-button top bar
 * only when the layout is not multi-pane, then a constraint layout holding the message editor and
 * a top-right control. A launched effect keyed on the event id clears the UI state and resets the
 * message view model when the event changes. The editor's initial state is remembered and seeded
 * from uiState and its event. MessagingAllowedContent stacks a date-time picker, a send-up
 * selector, a subject field and a body entry, each editable and wired to view model change
 * handlers.
 */
package ui.screens.messageguests

// Lines of another code base (an e-mail composer: InitialMessageState with recipients, sender e-mail,
// attachments; a dictionary, sendUp and sendManually on the view model; MessageScreen with
// isMultiProducer). Nothing here matches this app's push-message model, so this file stays out
// of the build. The app's own lines of MessageGuestsScreen.kt and this piece stand merged in
// MessageGuestsScreen.kt.

// From MessageGuestsScreen.kt, MessageGuestsScreen(...):
    AppTheme(true) {
        Surface {
            Column(Modifier.fillMaxSize()) {
                if (!isMultiPane) {
                    TopBarWithBackButton(
                        stringRes(R.string.compose_message),
                        null,
                        onBack,
                        false,
                    )
                }

                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxSize(),
                ) {
                    val (topRight) = createRefs()

                    val uiEventId = uiState.eventState.value.id
                    // Runs on first composition and again only when the event id changes, not on
                    // every recomposition, so the UI state and view model are wiped together and
                    // do not keep the previous event's draft.
                    LaunchedEffect(uiEventId) {
                        uiState.clear()
                        messageViewModel.reset()
                    }

                    // Rebuilt only when uiState no longer equals the previous key, so edits made
                    // through other paths do not rebuild this initial state on recomposition.
                    val messageState = remember(uiState) {
                        val event = uiState.eventState.value
                        // The safe call yields null when the event has no creator account, and
                        // that null is passed on as senderEmail.
                        val senderEmail = event.creatorAccount?.emailAddress()
                        // Recipients start as an empty sorted set. The participant list and
                        // date-time flags are on and the address flag is off. Both scheduled
                        // fields are null when uiState.message is null.
                        InitialMessageState(
                            subject = uiState.subject,
                            body = uiState.body,
                            recipients = sortedSetOf(),
                            event = event,
                            senderEmail = senderEmail,
                            attachments = null,
                            addParticipantList = true,
                            addDateAndTime = true,
                            addEventAddress = false,
                            scheduledMessageId = uiState.message?.id,
                            scheduledDate = uiState.message?.scheduledDate,
                        )
                    }

                    MessageScreen(
                        messageViewModel = messageViewModel,
                        accountViewModel = accountViewModel,
                        messageState = messageState,
                        eventLookupData = eventLookupData,
                        onClose = onBack,
                        isMultiProducer = isMultiPane,
                    )

                    // Receives the topRight reference destructured from createRefs, the only
                    // reference created in this layout.
                    MessageGuestsScreenTopRight(accountViewModel, messageViewModel, uiState, isMultiPane, eventLookupData, topRight)
                }
            }
        }
    }

// From MessageGuestsScreen.4.kt, MessagingAllowedContent(...):
    BoxWithConstraints {
        with(LocalDensity.current) {

            // The four sections are centred horizontally with a medium gap between each pair.
            Column(
                modifier = Modifier
                    .background(backgroundColor)
                    .fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(CommonGuestMessageSize.medium.dp)
            ) {
                SimpleDateTimePickerContent(
                    isShowClock = isShowClockActual,
                    onShowClockStateChange = { clickedClock ->
                        isShowClock =
                            if (clickedClock == isShowClock) {
                                // Toggle rule: if clock A is shown, tapping A sets the state to
                                // null (hidden), and tapping B switches it to B.
                                null
                            } else {
                                clickedClock
                            }
                    },
                    futureSendDate = futureSendDate,
                    isScheduled = isScheduled,
                    isScheduledChange = {
                        isScheduled = it
                    },
                    timeFormat = timeFormat,
                    sendManually = viewModel::sendManually,
                    dictionary = viewModel.dictionary,
                    paddingMedium = CommonGuestMessageSize.medium.dp,
                    buttonHeight = ButtonDefaults.MinHeight,
                    isEditable = true
                )

                // Reads sendUp from the current message and routes each change to the view model's
                // sendUpChange.
                SelectSendUpContent(
                    sendUp = message.sendUp,
                    notificationList = notificationList,
                    sendUpChange = viewModel::sendUpChange,
                    isEditable = true,
                    dictionary = viewModel.dictionary,
                    paddingMedium = CommonGuestMessageSize.medium.dp,
                    dropdownDefaultHeight = TextFieldDefaults.MinHeight
                )

                BasicSubject(
                    subject = message.subject,
                    subjectChange = viewModel::subjectChange,
                    isEditable = true,
                    dictionary = viewModel.dictionary,
                    paddingMedium = CommonGuestMessageSize.medium.dp
                )

                // Passes the view model's character limit together with the running
                // totalCharacters count, and routes each body edit to messageBodyChange.
                MessageEntry(
                    message = message.body,
                    messageBodyChange = viewModel::messageBodyChange,
                    isEditable = true,
                    maxCharacters = viewModel.maxCharacters,
                    totalCharacters = totalCharacters,
                    dictionary = viewModel.dictionary,
                    paddingMedium = CommonGuestMessageSize.medium.dp
                )

            }

        }
    }
