package it.melvaro.product.ui.documents

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import it.melvaro.product.MainActivity
import it.melvaro.product.base.BaseViewModel2
import it.melvaro.product.base.DocumentFilterFragment
import it.melvaro.product.base.DocumentFilterViewModel
import it.melvaro.product.features.documents.DocumentsListViewModel
import it.previnet.w_argon.R

/**
 * A documents tab: the section its MainActivity.SECTION_KEY argument names, loaded each time the
 * tab shows and filtered from the host's filter bar.
 */
abstract class DocumentSectionFragment : DocumentFilterFragment() {
    override val layoutId = R.layout.fragment_documents

    private val docSection get() = arguments?.getString(MainActivity.SECTION_KEY).orEmpty()

    override fun createViewModel(): DocumentFilterViewModel =
        BaseViewModel2.create(requireActivity() as AppCompatActivity, DocumentsListViewModel::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.documents(docSection).observe(viewLifecycleOwner) {
            refreshDocumentList(view, it)
            // The filter bar is shared by the tabs: it shows the texts of the tab on screen.
            if (isResumed) updateButtonTexts(docSection)
        }
    }

    override fun onResume() {
        super.onResume()
        bindYearButton(docSection)
        bindTypeButton(docSection)
        viewModel.loadDocuments(docSection)
    }
}
