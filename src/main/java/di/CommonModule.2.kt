/*
 * Koin module that wires the event info, my events, search and messaging screens. View models are
 * factories, so each request builds a new one. Repositories and their local and remote sources are
 * singletons bound to their Api interfaces, so every view model shares them. Resolution runs from
 * view model to repository to source to queries, and the queries come from the LiveDatabase
 * registered under the Live content source qualifier.
 */
package di

import com.evdevio.database.LiveDatabase
import com.evdevio.database.MyEventsQueries
import com.evdevio.database.SubscriptionTopicQueries
import data.messaging.MessagingLocalApi
import data.messaging.MessagingLocalSource
import data.messaging.MessagingRemoteApi
import data.messaging.MessagingRemoteSource
import data.messaging.MessagingRepository
import data.messaging.MessagingRepositoryApi
import data.myevents.MyEventLocalApi
import data.myevents.MyEventLocalSource
import data.myevents.MyEventRepository
import data.myevents.MyEventRepositoryApi
import data.subscriptiontopics.SubscriptionTopicsLocalApi
import data.subscriptiontopics.SubscriptionTopicsLocalSource
import data.subscriptiontopics.SubscriptionTopicsRepository
import data.subscriptiontopics.SubscriptionTopicsRepositoryApi
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ui.screens.eventinfo.EventInfoOpenType
import ui.screens.eventinfo.EventInfoViewModel
import ui.screens.myevents.MyEventViewModel
import ui.screens.searchevents.SearchEventViewModel

/**
 * EventInfoViewModel needs two parameters, an EventInfoOpenType and then a Boolean, supplied at
 * resolution time; a missing or reordered parameter makes resolution fail. Its store comes from a
 * direct createStoreLauncher() call rather than from the container.
 */
val commonModule = module {

    // EventInfo Screen
    factory { (infoType: EventInfoOpenType, isNotificationsEnabled: Boolean) ->
        EventInfoViewModel(
            eventInfoType = infoType,
            isNotificationsEnabled = isNotificationsEnabled,
            osPlatform = get(),
            myEventRepository = get(),
            subscriptionTopicsRepository = get(),
            logger = get(),
            store = createStoreLauncher(),
            analyticsLogger = get(),
            platform = get(),
            publishedEventRepository = get(),
            settings = get()
        )
    }
    // Because this is a single, createSubscriptionTopicHelper() runs only once, and the EventInfo
    // and MyEvent view models share one repository.
    single<SubscriptionTopicsRepositoryApi> {
        SubscriptionTopicsRepository(
            subscriptionTopicsLocalApi = get(),
            subscriptionTopicHelper = createSubscriptionTopicHelper(),
            logger = get(),
            settings = get(),
        )
    }
    single<SubscriptionTopicsLocalApi> {
        SubscriptionTopicsLocalSource(
            logger = get(),
            subscriptionTopicQueries = get(),
        )
    }
    // A factory re-reads the queries property on each request; it fails if no LiveDatabase is
    // bound under the Live qualifier.
    factory<SubscriptionTopicQueries> {
        get<LiveDatabase>(named(ContentSource.Live.named)).subscriptionTopicQueries
    }

    //MyEvent Screen
    single<MyEventRepositoryApi> {
        MyEventRepository(
            myEventLocalApi = get(),
            logger = get(),
            settings = get()
        )
    }
    single<MyEventLocalApi> {
        MyEventLocalSource(
            myEventQueries = get(),
            logger = get(),
            settings = get()
        )
    }
    factory<MyEventsQueries> {
        get<LiveDatabase>(named(ContentSource.Live.named)).myEventsQueries
    }
    // Each request builds a new view model, but the repositories it receives are the shared
    // singletons declared above.
    factory {
        MyEventViewModel(
            myEventRepository = get(),
            logger = get(),
            subscriptionTopicsRepository = get(),
            analyticsLogger = get()
        )
    }

    //Search Screen
    factory {
        SearchEventViewModel(
            settings = get(),
            logger = get(),
            publishedEventRepository = get(),
            myEventRepository = get(),
            platform = get()
        )
    }

    //Messaging
    single<MessagingRepositoryApi> {
        // The repository combines the local store and the remote source, both resolved through
        // their Api interfaces.
        MessagingRepository(
            messagingLocalApi = get(),
            messagingRemoteApi = get(),
            logger = get(),
            settings = get()
        )
    }
    // The remote source talks to Firestore through the firestore instance resolved from the
    // container.
    single<MessagingRemoteApi> {
        MessagingRemoteSource(
            firestore = get(),
            logger = get()
        )
    }
    single<MessagingLocalApi> {
        MessagingLocalSource(
            logger = get(),
            messageQueries = get(),
            settings = get()
        )
    }
}
