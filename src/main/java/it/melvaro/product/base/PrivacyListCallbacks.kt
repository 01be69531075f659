package it.melvaro.product.base

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.melvaro.product.ProductAppApplication
import it.melvaro.product.analytics.AnalyticsTracker
import it.melvaro.product.bean.application.AttachmentApplicationBean
import it.melvaro.product.bean.application.PrivacyApplicationBeanObservable
import it.melvaro.product.bean.application.PrivacyOption
import it.melvaro.product.utils.IntentFactory

/**
 * Shows a privacy screen's parts: the notice text, the consents and the communication options as
 * check boxes, and the attachments, which open on a tap.
 */
interface PrivacyListCallbacks {
    fun onAttachmentClicked(view: View, attachment: AttachmentApplicationBean)

    fun bindPrivacyText(textView: TextView, privacy: PrivacyApplicationBeanObservable) {
        textView.text = privacy.privacyText
    }

    /** The consents the member gave, read-only. */
    fun bindPrivacyList(recyclerView: RecyclerView, privacy: PrivacyApplicationBeanObservable?) =
        setupRecyclerView(recyclerView, privacy?.consents, privacy, false)

    /** Lists [options], or else the communication options; editable ones change the bean when checked. */
    fun setupRecyclerView(recyclerView: RecyclerView, options: List<PrivacyOption>?, privacy: PrivacyApplicationBeanObservable?, editable: Boolean) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = PrivacyOptionAdapter(options ?: privacy?.communications.orEmpty(), editable)
    }

    fun bindAttachmentList(container: ViewGroup, attachments: MutableList<AttachmentApplicationBean>?) {
        container.removeAllViews()
        attachments?.forEach { attachment ->
            container.addView(TextView(container.context).apply {
                text = attachment.title
                setOnClickListener { onAttachmentClicked(it, attachment) }
            })
        }
    }

    /** Opens the attachment's document in a viewer and records the opening under [tag]. */
    fun openAttachment(context: Context?, attachment: AttachmentApplicationBean, tag: String) {
        val url = attachment.url ?: return
        context ?: return
        ProductAppApplication.instance.analyticsTracker.trackEvent(
            AnalyticsTracker.Events.EventType.OPEN_DOCUMENT_EVENT,
            Bundle().apply { putString(AnalyticsTracker.Events.ExtraKey.SEC.getKey(), tag) }
        )
        context.startActivity(IntentFactory.linkIntent(url))
    }
}

/** Privacy options as check boxes; checking an editable one sets it in the bean. */
private class PrivacyOptionAdapter(private val options: List<PrivacyOption>, private val editable: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = options.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(CheckBox(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val option = options[position]
        (holder.itemView as CheckBox).apply {
            setOnCheckedChangeListener(null)
            text = option.label
            isChecked = option.checked
            isEnabled = editable
            setOnCheckedChangeListener { _, checked -> option.checked = checked }
        }
    }
}
