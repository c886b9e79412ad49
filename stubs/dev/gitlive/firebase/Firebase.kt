// Stand-in for the entry object of the GitLive Firebase SDK (dev.gitlive.firebase.Firebase); its
// services (firestore, auth, functions, analytics) are extension properties in their packages.
package dev.gitlive.firebase

object Firebase
