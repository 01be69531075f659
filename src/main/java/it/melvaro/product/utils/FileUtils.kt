package it.melvaro.product.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.fragment.app.Fragment
import it.melvaro.product.analytics.TabRegistry
import java.io.File

/** Copies of the downloaded documents where the member chooses. */
object FileUtils {
    /** Writes [file] to the document at [uri]. */
    fun copyFileToUri(context: Context, uri: Uri, file: File?) {
        file ?: return
        context.contentResolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
    }

    /** Asks the member where to save a copy of [file]; the answer comes to the fragment's onActivityResult. */
    fun requestSaveLocation(fragment: Fragment, file: File) {
        val page = TabRegistry.SAVE_DOCUMENT
        TabRegistry.getTabStates()[page]?.intent()?.let {
            val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: "*/*"
            fragment.startActivityForResult(Intent(it).setType(type).putExtra(Intent.EXTRA_TITLE, file.name), page.requestCode)
        }
    }
}
