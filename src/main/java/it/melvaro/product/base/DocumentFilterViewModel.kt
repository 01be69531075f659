package it.melvaro.product.base

import android.app.Application
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.melvaro.product.ViewIds
import it.melvaro.product.bean.application.DocumentItemApplicationBean
import it.melvaro.product.bean.application.DocumentListApplicationBean
import it.melvaro.product.bean.application.ErrorBean
import it.melvaro.product.repositories.DocumentsRepository
import it.previnet.w_argon.R
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

/** The texts of the filter bar's buttons for a document section. */
data class DocumentSectionTexts(val yearButtonText: String, val typeButtonText: String)

/**
 * A document section filtered by year and type. The year list runs newest first down to the
 * oldest year and ends with the wildcard year (one before the oldest) that stands for all years;
 * the type list maps each type to its documents, its first key standing for all types.
 */
open class DocumentFilterViewModel(application: Application) : BaseViewModel2(application) {

    @Inject
    lateinit var documentsRepository: DocumentsRepository

    val selectedYearLiveData = MutableLiveData<Int>()
    val selectedTypeLiveData = MutableLiveData<String>()
    val yearListLiveData = MutableLiveData<List<Int>>()
    val typeListLiveData = MutableLiveData<Map<String, List<DocumentItemApplicationBean>>>()
    val documentSectionTexts = HashMap<String, DocumentSectionTexts>()
    private val sectionDocuments = HashMap<String, MutableLiveData<List<DocumentItemApplicationBean>?>>()
    private var attachmentListener: AttachmentListener? = null

    /** The shown documents of a section; null when the section has none. */
    fun documents(docSection: String) = sectionDocuments.getOrPut(docSection) { MutableLiveData() }

    fun setAttachmentListener(listener: AttachmentListener) {
        attachmentListener = listener
    }

    /** Loads the section and shows all its documents; the retry of a failure reloads the screen. */
    fun loadDocuments(docSection: String) {
        showLoading()
        documentsRepository.getDocuments(docSection) { result ->
            if (result is ErrorBean) handleError(result) { attachmentListener?.retry() }
            else {
                hideLoading()
                showSection(docSection, (result as? DocumentListApplicationBean)?.documents)
            }
        }
    }

    private fun showSection(docSection: String, items: List<DocumentItemApplicationBean>?) {
        val years = items.orEmpty().map { yearOf(it) }
        val newest = years.maxOrNull() ?: Calendar.getInstance().get(Calendar.YEAR)
        val wildcardYear = (years.minOrNull() ?: newest) - 1
        yearListLiveData.value = (newest downTo wildcardYear).toList()
        val allTypes = getApplication<Application>().getString(R.string.fragment_documents_type_wildcard)
        typeListLiveData.value = linkedMapOf(allTypes to items.orEmpty()) + items.orEmpty().groupBy { it.type.orEmpty() }
        selectedYearLiveData.value = wildcardYear
        selectedTypeLiveData.value = allTypes
        updateSectionTexts(docSection, yearLabel(getApplication<Application>().resources)!!, allTypes)
        filterDocuments(wildcardYear, items, docSection)
    }

    /** Shows the documents of [year] (all of them for the wildcard year); a null list shows the empty state. */
    fun filterDocuments(year: Int, items: List<DocumentItemApplicationBean>?, docSection: String) {
        val all = year == yearListLiveData.value?.last()
        documents(docSection).value = items?.filter { all || yearOf(it) == year }
    }

    fun updateSectionTexts(docSection: String, yearLabel: String, selectedType: String) {
        documentSectionTexts[docSection] = DocumentSectionTexts(yearLabel, selectedType)
    }

    /** The selected year as the button shows it: the wildcard text for all years. */
    fun yearLabel(resources: Resources): String? = selectedYearLiveData.value?.let {
        if (it == yearListLiveData.value?.last()) resources.getString(R.string.fragment_documents_year_wildcard) else it.toString()
    }

    fun showDocuments(view: View, list: List<DocumentItemApplicationBean>) {
        view.findViewById<View>(ViewIds.emptyContainer).visibility = View.GONE
        view.findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            visibility = View.VISIBLE
            layoutManager = LinearLayoutManager(view.context)
            adapter = DocumentListAdapter(list)
        }
    }

    fun showEmptyDocuments(view: View) {
        view.findViewById<View>(ViewIds.recyclerView).visibility = View.GONE
        view.findViewById<View>(ViewIds.emptyContainer).visibility = View.VISIBLE
    }

    private fun yearOf(item: DocumentItemApplicationBean) =
        Calendar.getInstance().apply { timeInMillis = item.date ?: 0L }.get(Calendar.YEAR)

    /** A row per document: its description and date; a tap opens it. */
    private inner class DocumentListAdapter(private val items: List<DocumentItemApplicationBean>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = object :
            RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            holder.itemView.findViewById<TextView>(android.R.id.text1).text = item.description ?: item.type
            holder.itemView.findViewById<TextView>(android.R.id.text2).text = item.date?.let { DateFormat.getDateInstance().format(Date(it)) }
            holder.itemView.setOnClickListener { DemandActions.openPreview(it.context, item) }
        }
    }
}
