/*
 * Drives the year and type filter buttons of a document list and applies the picked values through
 * DocumentFilterViewModel. bindYearButton and bindTypeButton attach click handlers to buttons
 * found in the host activity's filter bar, and a click opens a picker dialog seeded from the view
 * model's year list, type map and current selection. Confirming a dialog stores the new selection
 * in the view model, filters the documents for the given section, rebuilds the section texts and
 * copies them onto the buttons. The host activity is captured in onAttach, so binding and updating
 * need the fragment attached to a BaseActivity.
 */
package it.melvaro.product.base

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.NumberPicker
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import it.melvaro.product.ViewIds
import it.melvaro.product.bean.application.DocumentItemApplicationBean
import it.melvaro.product.config.FeatureToggles
import it.melvaro.product.utils.DialogUtils
import it.previnet.w_argon.R

abstract class DocumentFilterFragment : BaseFragment2<DocumentFilterViewModel>(), AttachmentListener {

    /**
     * Null when the fragment is not attached to a BaseActivity; then every filter-bar lookup
     * yields null and no button is touched.
     */
    private var hostActivity: BaseActivity<*>? = null

    private fun showTypePicker(docSection: String, v: View) {
        context?.let {
            // If the selected year, the type map or the selected type is still unset, the method
            // returns and no dialog opens.
            val selectedYear = viewModel.selectedYearLiveData.value ?: return
            val typeList = viewModel.typeListLiveData.value ?: return
            val selectedType = viewModel.selectedTypeLiveData.value ?: return

            // Declared before the picker is built so the click callback can later find the
            // NumberPicker inside it and dismiss it; by click time it holds the created dialog.
            var dialog: AlertDialog? = null

            if (viewModel.yearListLiveData.value != null) {
                // The picker works on indices 0 to size-1 over the map keys in iteration order;
                // for keys A, B, C with B selected, the default index is 1.
                dialog = DialogUtils.createDisplayPicker(
                    context = it,
                    title = it.getString(R.string.document_type),
                    confirmButtonText = null,
                    minValue = 0,
                    maxValue = typeList.size - 1,
                    defaultValue = typeList.keys.indexOf(selectedType),
                    onClickCallback = View.OnClickListener { view ->
                        onTypePicked(dialog, selectedYear, typeList, docSection, view)
                    },
                    displayedValues = typeList.keys.toList()
                )?.also {
                    it.show()
                }
            }

        }
    }

    private fun onTypePicked(dialog: AlertDialog?,
                             selectedYear: Int,
                             typeList: Map<String, List<DocumentItemApplicationBean>>,
                             docSection: String,
                             view: View) {
        // The chosen index is mapped back to a type key through the picker's displayed values, so
        // with keys A, B, C and value 2 the key is C.
        val selectedType = dialog?.findViewById<NumberPicker>(R.id.number_picker)?.let { picker ->
            picker.displayedValues[picker.value]
        }

        // If the dialog or its picker cannot be found, the selection is left as it was and the
        // dialog is only dismissed.
        selectedType?.let {
            viewModel.selectedYearLiveData.value = selectedYear
            viewModel.selectedTypeLiveData.value = selectedType
            viewModel.filterDocuments(
                selectedYear,
                typeList[selectedType],
                docSection
            )

            // yearLabel must return a non-null value here, since the result is asserted with !!.
            viewModel.updateSectionTexts(
                docSection = docSection,
                yearLabel = viewModel.yearLabel(
                    resources
                )!!,
                selectedType = selectedType

            )

            updateButtonTexts(docSection)
        }

        dialog?.dismiss()
    }

    private fun showYearPicker(docSection: String, v: View) {
        context?.let {
            val selectedType = viewModel.selectedTypeLiveData.value ?: return
            val typeList = viewModel.typeListLiveData.value ?: return
            val selectedYear = viewModel.selectedYearLiveData.value ?: return
            val yearList = viewModel.yearListLiveData.value ?: return

            var dialog: AlertDialog? = null

            // Unlike the type picker, this one works on year values directly: the range runs from
            // the last list entry to the first, so yearList is read as newest first. The extra
            // labels are the wildcard text followed by the years from the second-to-last entry up
            // to the first; for three consecutive years Y, Y-1, Y-2 that gives wildcard, Y-1, Y,
            // three labels for the three values of the range. With fewer than two years only the
            // wildcard label is passed.
            dialog = DialogUtils.createNumberPicker(
                context = it,
                title = it.getString(R.string.year),
                confirmButtonText = null,
                minValue = yearList[yearList.size - 1],
                maxValue = yearList[0],
                defaultValue = selectedYear,
                onClickCallback = View.OnClickListener { view ->
                    onYearPicked(dialog, typeList, selectedType, docSection, view)
                },
                additionalDisplayedValues = listOf(getString(R.string.fragment_documents_year_wildcard)) + (if (yearList.size < 2) listOf()
                else
                    with(yearList[yearList.size - 2]..yearList[0]) { map { it.toString() } }.toList()
                        ),
                hasWildcard = true
            )?.also {
                it.show()
            }
        }
    }

    private fun onYearPicked(dialog: AlertDialog?,
                             typeList: Map<String, List<DocumentItemApplicationBean>>,
                             selectedType: String,
                             docSection: String,
                             view: View) {
        // The picker value itself is the year stored as the selection and passed to
        // filterDocuments.
        val selectedYear = (dialog?.findViewById<NumberPicker>(R.id.number_picker)?.value)

        if (selectedYear != null) {
            viewModel.selectedYearLiveData.value = selectedYear
            viewModel.filterDocuments(
                selectedYear,
                typeList[selectedType],
                docSection
            )

            // The current type is asserted non-null; it was set when showYearPicker opened the
            // dialog.
            viewModel.updateSectionTexts(
                docSection = docSection,
                yearLabel = viewModel.yearLabel(
                    resources
                )!!,
                selectedType = viewModel.selectedTypeLiveData.value!!

            )

            updateButtonTexts(docSection)
        }


        dialog?.dismiss()
    }

    /**
     * Copies the year and type labels stored for docSection onto the filter bar buttons.
     */
    fun updateButtonTexts(docSection: String) {
        // When the filter bar toggle is off, neither this method nor the bind methods touch any
        // view.
        if (FeatureToggles.isFilterBarEnabled()) {
            val activity = hostActivity
            // first() throws when documentSectionTexts holds no entry for docSection, so an entry
            // for that section must exist before this runs.
            val texts = viewModel.documentSectionTexts.filter { it.key == docSection }.values.first()
            // The lookup goes filter bar, then buttons layout, then button; a missing level yields
            // null and that text is simply not set.
            val yearButton = activity?.findViewById<View>(ViewIds.filterBar)
                ?.findViewById<RelativeLayout>(ViewIds.filterButtonsLayout)
                ?.findViewById<AppCompatButton>(
                    ViewIds.yearButton
                )
            yearButton?.text = texts.yearButtonText
            val typeButton = activity?.findViewById<View>(ViewIds.filterBar)
                ?.findViewById<RelativeLayout>(ViewIds.filterButtonsLayout)
                ?.findViewById<AppCompatButton>(
                    ViewIds.typeButton
                )
            typeButton?.text = texts.typeButtonText

        }
    }

    /**
     * Replaces any earlier click listener on the type button, so the docSection of the latest call
     * is the one the picker filters.
     */
    fun bindTypeButton(docSection: String) {
        if (FeatureToggles.isFilterBarEnabled()) {
            val button = hostActivity?.findViewById<View>(ViewIds.filterBar)
                ?.findViewById<RelativeLayout>(ViewIds.filterButtonsLayout)
                ?.findViewById<AppCompatButton>(
                    ViewIds.typeButton
                )
            button?.setOnClickListener { view ->
                showTypePicker(
                    docSection,
                    view
                )
            }
        }
    }

    /**
     * Same as bindTypeButton, for the year button and the year picker.
     */
    fun bindYearButton(docSection: String) {
        if (FeatureToggles.isFilterBarEnabled()) {
            val button = hostActivity?.findViewById<View>(ViewIds.filterBar)
                ?.findViewById<RelativeLayout>(ViewIds.filterButtonsLayout)
                ?.findViewById<AppCompatButton>(
                    ViewIds.yearButton
                )
            button?.setOnClickListener { view ->
                showYearPicker(
                    docSection,
                    view
                )
            }
        }
    }

    fun refreshDocumentList(view: View,
                            documentItemApplicationBeanList: List<DocumentItemApplicationBean>?) {
        // Only a null list shows the empty state; an empty list still goes to showDocuments.
        when (documentItemApplicationBeanList) {
            null -> viewModel.showEmptyDocuments(view)
            else -> viewModel.showDocuments(view, documentItemApplicationBeanList)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostActivity = activity as? BaseActivity<*>
    }

    override fun onResume() {
        super.onResume()
        // Asks the host activity's view model to refresh on every resume; nothing happens when the
        // host is not a BaseActivity or has no view model.
        hostActivity?.viewModel?.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registers this fragment as the view model's AttachmentListener once its view exists.
        viewModel.setAttachmentListener(this)
    }


}
