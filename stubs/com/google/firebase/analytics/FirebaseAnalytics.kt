// Stand-in for Firebase Analytics, whose packages don't resolve here: it keeps what it is sent
// (the current screen and the logged events) in memory instead of sending it to a server.
package com.google.firebase.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {
    var currentScreen: String? = null
        private set
    val events = mutableListOf<Pair<String, Bundle>>()

    fun setCurrentScreen(activity: Activity, screenName: String?, screenClassOverride: String?) {
        currentScreen = screenName
    }

    fun logEvent(name: String, params: Bundle?) {
        events.add(name to (params ?: Bundle()))
    }

    companion object {
        private var instance: FirebaseAnalytics? = null

        fun getInstance(context: Context): FirebaseAnalytics = instance ?: FirebaseAnalytics().also { instance = it }
    }
}
