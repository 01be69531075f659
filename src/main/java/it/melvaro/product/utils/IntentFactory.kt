package it.melvaro.product.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import it.previnet.w_argon.R
import java.io.File

/** Intents that hand a contact or a file to another app: map, dialler, browser, share. */
object IntentFactory {
    fun mapsIntent(address: String) = Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)))

    fun dialIntent(phoneNumber: String) = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))

    fun linkIntent(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))

    /** A chooser to share [file] as a PDF through its file Uri; null when the file is not there. */
    fun createShareIntent(activity: Activity, file: File): Intent? {
        if (!file.isFile) return null
        val send = Intent(Intent.ACTION_SEND)
            .setType("application/pdf")
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return Intent.createChooser(send, activity.getString(R.string.share_document))
    }
}
