/*
 * Shows a document preview. onViewCreated reads the document from the saved state or the
 * arguments, shows its description, observes the view model's downloaded file and asks the view
 * model to load the document. When a file arrives, showFile draws each PDF page into its own
 * ImageView and then hides the description.
 */
package it.melvaro.product.features.pdf

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import it.melvaro.product.ViewIds
import it.melvaro.product.base.BaseViewModel2
import it.melvaro.product.base.DemandActions.Companion.DOCUMENT_KEY
import it.melvaro.product.base.DocumentPreviewFragment
import it.melvaro.product.bean.application.DocumentItemApplicationBean
import it.previnet.w_argon.R
import java.io.File

/**
 * The document preview page (the DOCUMENT_PREVIEW page, the document under DOCUMENT_KEY): the
 * document's description until its file is downloaded, then the file's pages.
 */
class PdfFragment : DocumentPreviewFragment<PdfViewModel>() {
    override val layoutId = R.layout.fragment_document_preview
    override val title get() = viewModel.screenTitle()

    override fun createViewModel() = BaseViewModel2.create(requireActivity() as AppCompatActivity, PdfViewModel::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The saved state comes before the arguments. When neither holds DOCUMENT_KEY, the method
        // returns before observing or loading, so the page stays empty.
        val item = (savedInstanceState ?: arguments)?.getParcelable<DocumentItemApplicationBean>(DOCUMENT_KEY) ?: return
        view.findViewById<TextView>(R.id.document_description).text = item.description
        // The observer is registered before loadDocument. A file the view model already holds is
        // delivered to it again, while loadDocument returns without downloading.
        viewModel.downloadedFileLiveData.observe(viewLifecycleOwner) { showFile(view, it) }
        viewModel.loadDocument(item)
    }

    /** Draws the file's pages where they can be read; the downloaded file then takes the description's place. */
    private fun showFile(view: View, file: File) {
        val pages = view.findViewById<LinearLayout>(R.id.document_pages)
        // This clears the pages of an earlier delivery, so a repeated file does not stack
        // duplicate pages.
        pages.removeAllViews()
        try {
            // Closing the renderer also closes the file descriptor. Each page is closed before the
            // next one opens, because PdfRenderer allows only one open page at a time.
            PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)).use { renderer ->
                for (i in 0 until renderer.pageCount) renderer.openPage(i).use { page ->
                    val bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
                    // The bitmap has one pixel per page point, taken from page.width and
                    // page.height.
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    pages.addView(ImageView(view.context).apply { adjustViewBounds = true; setImageBitmap(bitmap) })
                }
            }
        } catch (e: Exception) {
            // If the file cannot be opened or drawn, the pages already added stay on screen, and
            // the description is still hidden below.
            Log.w("PdfFragment", "The pages of ${file.name} can't be drawn", e)
        }
        view.findViewById<View>(ViewIds.documentDescriptionLayout).visibility = View.GONE
        // Rebuilds the options menu, which was enabled in onCreate, now that the file is
        // downloaded.
        activity?.invalidateOptionsMenu()
    }
}
