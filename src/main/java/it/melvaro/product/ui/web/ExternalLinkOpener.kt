package it.melvaro.product.ui.web

import android.app.Activity
import it.melvaro.product.utils.IntentFactory

/** Opens a web link outside the app, in the browser the device chooses. */
object ExternalLinkOpener {
    fun openLink(url: String, activity: Activity) {
        activity.startActivity(IntentFactory.linkIntent(url))
    }

    /** The same opener under the name the contact screens use. */
    object LinkOpenerHelper {
        fun openLink(url: String, activity: Activity) = ExternalLinkOpener.openLink(url, activity)
    }
}
