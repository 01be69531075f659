package it.melvaro.product.base

import android.content.Intent
import android.text.Spannable
import android.view.View
import androidx.fragment.app.Fragment
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import it.melvaro.product.ProductAppApplication

/**
 * A screen that reloads its data: retry and an attachments update reload it; a fragment reloads
 * by detaching and attaching itself again.
 */
interface AttachmentListener {
    fun reloadData() {
        (this as? Fragment)?.takeIf { it.isAdded }?.let {
            it.parentFragmentManager.beginTransaction().detach(it).attach(it).commit()
        }
    }

    fun retry() = reloadData()

    fun onAttachmentsUpdated() = reloadData()
}

/** A contact row the user can act on. */
enum class ContactRow { PHONE, EMAIL, ADDRESS, LINK }

/**
 * Opens a contact the user tapped in a text, a span or a text link, with the intent its row kind
 * gives.
 */
interface ContactViewListener {
    fun onSpanClicked(contactPoint: ContactRow, contactValue: String, actionText: String, span: Spannable) =
        openContact(contactPoint, contactValue)

    fun onTextLinkClicked(contactPoint: ContactRow, contactValue: String, actionText: String, linkText: String, span: Spannable) =
        openContact(contactPoint, linkText)

    fun openContact(contactPoint: ContactRow, value: String) {
        val uri = when (contactPoint) {
            ContactRow.PHONE -> Uri.parse("tel:$value")
            ContactRow.EMAIL -> Uri.parse("mailto:$value")
            ContactRow.ADDRESS -> Uri.parse("geo:0,0?q=" + Uri.encode(value))
            ContactRow.LINK -> Uri.parse(value)
        }
        val action = if (contactPoint == ContactRow.PHONE) Intent.ACTION_DIAL else Intent.ACTION_VIEW
        ProductAppApplication.instance.startActivity(Intent(action, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

/** A view model that shows a progress and hands the available content height to its screen. */
interface ProgressHost {
    val progress: LiveData<Int> get() = MutableLiveData()
    val contentVisibility: LiveData<Int> get() = MutableLiveData()
}
