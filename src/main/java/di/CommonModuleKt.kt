/*
 * Declares a Koin module that binds repository interfaces to their implementations and registers
 * three qualified LiveDatabase instances: live, draft and demo. Each binding gets its dependencies
 * through get(), so Koin resolves them by type when the binding is first requested.
 */
package di

// Left out of the build: an older variant of the module whose remaining bindings use types from
// another code base (UserRepositoryImpl, SubscriptionTopicsRepositoryImpl,
// com.evdevio.data.myevents.MyEventRepository, MessagingRepositoryImpl, SeenRepositoryImpl,
// LiveDatabaseProvider, DraftDatabaseProvider, publishedEventOverrideQueries). The app's own
// bindings stand in di/CommonModule.kt.

import com.evdevio.database.LiveDatabase
import data.messaging.MessagingRepositoryApi
import data.myevents.MyEventRepositoryApi
import data.publishedevents.PublishedEventLocalApi
import data.seen.SeenRepositoryApi
import data.subscriptiontopics.SubscriptionTopicsRepositoryApi
import data.user.UserRepositoryApi
import org.koin.core.qualifier.named
import org.koin.dsl.module

fun commonModule() = module {

    single<UserRepositoryApi> { UserRepositoryImpl(get(), get()) }

    single<SubscriptionTopicsRepositoryApi> {
        SubscriptionTopicsRepositoryImpl(
            topicsLocalApi = get(),
            messagingRemoteApi = get()
        )
    }

    single<MyEventRepositoryApi> { com.evdevio.data.myevents.MyEventRepository(get(), tables = get()) }

    single<MessagingRepositoryApi> { MessagingRepositoryImpl(get(), get(), get()) }

    // Builds the local API from three query sets: published events and year data come from an
    // unqualified LiveDatabase lookup, and overrides come from the database qualified as draft.
    single<PublishedEventLocalApi> { PublishedEventLocalApi(
        get<LiveDatabase>().publishedEventsQueries,
        get<LiveDatabase>(named("draft")).publishedEventOverrideQueries,
        get<LiveDatabase>().yearDataQueries
    ) }

    // Registered as a factory, so every injection gets a new instance, unlike the single bindings,
    // which Koin creates once and reuses.
    factory<SeenRepositoryApi> { SeenRepositoryImpl(localApi = get()) }

    single<LiveDatabase>(qualifier = named("live")) {
        LiveDatabaseProvider.getInstance(
            queryFirstOnSubscription = true,
            allowLimitedReturnValues = false
        )
    }

    single<LiveDatabase>(qualifier = named("draft")) {
        DraftDatabaseProvider.getInstance(
            queryFirstOnSubscription = true,
            allowLimitedReturnValues = false
        )
    }

    // Uses the same provider and subscription setting as live; only allowLimitedReturnValues
    // differs, set to true here.
    single<LiveDatabase>(qualifier = named("demo")) {
        LiveDatabaseProvider.getInstance(
            queryFirstOnSubscription = true,
            allowLimitedReturnValues = true
        )
    }
}
