package it.melvaro.product.base

import android.content.Intent
import android.text.Spannable
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import it.melvaro.product.ProductAppApplication
import it.melvaro.product.utils.IntentFactory
import java.util.WeakHashMap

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
        val intent = when (contactPoint) {
            ContactRow.PHONE -> IntentFactory.dialIntent(value)
            ContactRow.EMAIL -> IntentFactory.linkIntent("mailto:$value")
            ContactRow.ADDRESS -> IntentFactory.mapsIntent(value)
            ContactRow.LINK -> IntentFactory.linkIntent(value)
        }
        ProductAppApplication.instance.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

/** A view model that shows a progress and hands the available content height to its screen; each host keeps one of each. */
interface ProgressHost {
    val progress: LiveData<Int> get() = hostData(this)[0]
    val availableHeight: LiveData<Int> get() = hostData(this)[1]
}

private val progressHosts = WeakHashMap<ProgressHost, List<MutableLiveData<Int>>>()
private fun hostData(host: ProgressHost) = progressHosts.getOrPut(host) { listOf(MutableLiveData(), MutableLiveData()) }
