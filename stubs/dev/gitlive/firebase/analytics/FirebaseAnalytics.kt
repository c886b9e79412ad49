// Stand-in for Firebase Analytics as the GitLive Firebase SDK (dev.gitlive.firebase.analytics) offers
// it: nothing leaves this machine, so each call is accepted and does nothing.
package dev.gitlive.firebase.analytics

import dev.gitlive.firebase.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.instance

class FirebaseAnalytics internal constructor() {
    fun setUserProperty(name: String, value: String) = Unit
    fun setUserId(id: String?) = Unit
    fun setDefaultEventParameters(parameters: Map<String, String>) = Unit
    fun logEvent(name: String, parameters: Map<String, Any>? = null) = Unit

    companion object {
        internal val instance = FirebaseAnalytics()
    }
}
