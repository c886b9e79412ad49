// Stand-in for Firebase Cloud Messaging as the GitLive Firebase SDK (dev.gitlive.firebase.messaging)
// offers it: there is no push service here, so topic (un)subscriptions are accepted and do nothing.
package dev.gitlive.firebase.messaging

class FirebaseMessaging internal constructor() {
    fun subscribeToTopic(topic: String) = Unit
    fun unsubscribeFromTopic(topic: String) = Unit
}
