/*
 * Builds Koin scope definitions for the draft and home view models and a few shared services,
 * reading caller arguments from a ParametersHolder by position. The order and types of those
 * arguments must match the componentN reads, or the definition fails when it runs. A demo flag
 * sends every repository lookup to the Demo content source. Otherwise the draft screen uses Draft,
 * and the home screen uses the source its caller passed.
 */
package di

import coil3.PlatformContext
import com.russhwolf.settings.Settings
import common.ImageCacher
import common.R2ImageUploaderDemo
import common.TimeProvider
import common.states.DarkModeState
import data.account.model.Account
import data.account.model.YearData
import home.ScheduleChangeFilter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import ui.screens.draftSchedule.DirectToPublishingType
import ui.screens.draftSchedule.DraftViewModel
import ui.screens.draftSchedule.editing.EditArtistSubViewModel
import ui.screens.draftSchedule.publishing.payment.PaymentSubViewModel
import ui.screens.home.HomeViewModel

private fun Scope.draftViewModelDefinition(holder: ParametersHolder): DraftViewModel {
    val accountId: Account = holder.component1()
    val eventId: YearData = holder.component2()
    val type: DirectToPublishingType = holder.component3()
    val isDemo: Boolean = holder.component4()
    val context: PlatformContext = holder.component5()
    // Each repository is looked up by the type the constructor parameter expects, with the content
    // source passed on as that definition's own parameter. So one definition can serve Demo and
    // Draft.
    return DraftViewModel(
        type = type,
        settings = get(),
        account = accountId,
        yearData = eventId,
        artistRepository = if (isDemo) {
            get { parametersOf(ContentSource.Demo) }
        } else {
            get { parametersOf(ContentSource.Draft) }
        },
        logger = get(),
        accountRepository = if (isDemo) {
            get { parametersOf(ContentSource.Demo) }
        } else {
            get { parametersOf(ContentSource.Draft) }
        },
        publishedApi = get(),
        paymentSubViewModel = PaymentSubViewModel(
            accountRepositoryApi = if (isDemo) {
                // PaymentSubViewModel resolves its own repository with the same demo rule rather
                // than sharing the outer instance. It receives only the two ids taken from the
                // Account and YearData arguments.
                get { parametersOf(ContentSource.Demo) }
            } else {
                get { parametersOf(ContentSource.Draft) }
            },
            multiLogger = get(),
            settings = get(),
            yearId = eventId.eventId,
            accountId = accountId.accountId,
        ),
        editArtistSubViewModel = EditArtistSubViewModel(
            directToPublishingType = type,
            imageUploader = if (isDemo) {
                // Demo mode builds a fresh uploader directly instead of resolving the registered
                // one.
                R2ImageUploaderDemo()
            } else {
                get()
            },
            artistRepositoryApi = if (isDemo) {
                get { parametersOf(ContentSource.Demo) }
            } else {
                get { parametersOf(ContentSource.Draft) }
            },
            multiLogger = get(),
            settings = get(),
            yearData = eventId,
            accountId = accountId
        ),
    )
}

/**
 * Holder order is darkMode, contentSource, isDemo; for example parametersOf(state,
 * ContentSource.Draft, false).
 */
private fun Scope.homeViewModelDefinition(holder: ParametersHolder): HomeViewModel {
    val darkMode: DarkModeState = holder.component1()
    val contentSource: ContentSource = holder.component2()
    val isDemo: Boolean = holder.component3()
    return HomeViewModel(
        darkMode = darkMode,
        contentSource = contentSource,
        osPlatform = createOsPlatform(),
        artistRepository = if (isDemo) {
            get { parametersOf(ContentSource.Demo) }
        } else {
            // When not in demo, contentSource is forwarded unchanged, so the home screen may read
            // a source other than Draft.
            get { parametersOf(contentSource) }
        },
        alarmRepository = get(),
        accountRepository = if (isDemo) {
            get { parametersOf(ContentSource.Demo) }
        } else {
            get { parametersOf(contentSource) }
        },
        requestRepository = get(),
        messagingRepository = get(),
        myEventRepository = get(),
        timeProvider = get(),
        settings = get(),
        logger = get(),
        scheduleChangeNotifier = get(),
        analyticsLogger = get(),
        scheduleChangeFilter = get(),
        imageCacher = ImageCacher(
            contentSource = contentSource,
            logger = get(),
        )
    )
}

/**
 * Both dependencies are resolved from the same scope the filter is requested in.
 */
private fun Scope.scheduleChangeFilterDefinition(): ScheduleChangeFilter {
    return ScheduleChangeFilter(
        messagingRepositoryApi = get(),
        timeProvider = get(),
    )
}

private fun Scope.darkModeChangerDefinition(): DarkModeChanger = createDarkModeChanger()

/**
 * Returns the TimeProvider object itself, so every resolution gets the same instance.
 */
private fun Scope.timeProviderDefinition(): TimeProvider = TimeProvider

private fun Scope.settingsDefinition(): Settings = createSettings()
