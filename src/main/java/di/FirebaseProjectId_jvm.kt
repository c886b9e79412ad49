/*
 * Returns the default Firebase app's project id, or an empty string when none is set.
 */
package di

import com.google.firebase.Firebase
import com.google.firebase.app

fun getFirebaseProjectId(): String {
    return Firebase.app.options.projectId ?: ""
}
