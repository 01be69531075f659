/*
 * Adds share and save-to-location actions to a document preview screen backed by a
 * DocumentViewModel. The options menu offers both actions on the file held in
 * downloadedFileLiveData, hiding them while the description layout is visible or the item is a
 * page still to upload. onActivityResult takes the result carrying the SAVE_DOCUMENT request code,
 * copies the file to the returned uri off the main thread, then posts a download notification
 * named after the chosen document.
 */
package it.melvaro.product.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import it.melvaro.product.ProductAppApplication
import it.melvaro.product.ViewIds
import it.melvaro.product.analytics.TabRegistry
import it.melvaro.product.bean.application.DocumentItemApplicationBean
import it.melvaro.product.bean.application.ErrorBean
import it.melvaro.product.bean.application.request.DocumentItemPageToUploadAB
import it.melvaro.product.network.model.RequestType
import it.melvaro.product.utils.ErrorType
import it.melvaro.product.utils.FileUtils
import it.melvaro.product.utils.IntentFactory
import it.previnet.w_argon.R
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

abstract class DocumentPreviewFragment<T : DocumentViewModel> : BaseFragment<T>()
{

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, resultData)
        // Any other request code, a result other than RESULT_OK or a missing intent is ignored, as
        // is a result without a data uri.
        if (requestCode != TabRegistry.SAVE_DOCUMENT.requestCode || resultCode != Activity.RESULT_OK ||
            resultData == null)
            return

        val uri = resultData.data ?: return
        // The copy runs on a background thread through Anko's doAsync; the cursor query and the
        // notification run back on the UI thread through uiThread.
        doAsync {
            val inputFile = viewModel.downloadedFileLiveData.value
            val context = ProductAppApplication.instance
            FileUtils.copyFileToUri(context, uri, inputFile)
            uiThread {
                (activity as? BaseActivity<*>)?.let { hostActivity ->
                    val cursor = hostActivity.contentResolver.query(uri, null, null, null, null)
                    // The display name comes from the first row of the provider's
                    // OpenableColumns.DISPLAY_NAME column and becomes the notification's file
                    // name.
                    cursor?.use {
                        val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        cursor.moveToFirst()
                        val dstName = cursor.getString(nameIndex)
                        viewModel.downloadDocument(
                            hostActivity,
                            uri,
                            dstName
                        )
                        cursor.close()
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu,
                                     inflater: MenuInflater)
    {
        inflater.inflate(R.menu.pdf_activity_menu, menu)
        // The cast is non-nullable, so the fragment's view must contain documentDescriptionLayout
        // when the menu is created.
        val description = view?.findViewById<View>(ViewIds.documentDescriptionLayout) as LinearLayout
        val item = viewModel.itemLiveData.value

        if ((description.visibility == View.VISIBLE) || (item is DocumentItemPageToUploadAB))
        {
            (menu.findItem(R.id.pdf_activity_menu_share))?.isVisible = false
            (menu.findItem(R.id.pdf_activity_menu_download))?.isVisible = false
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        when (item.itemId)
        {
            R.id.pdf_activity_menu_share ->
            {
                // Handled items return true even when no file has been downloaded yet; unknown
                // items return false so other handlers can take them.
                val file = viewModel.downloadedFileLiveData.value ?: return true
                val activity = activity as? BaseActivity<*> ?: return true
                val shareIntent = IntentFactory.createShareIntent(activity, file)
                // When no share intent can be built, a generic error is posted to errorLiveData
                // instead of starting an activity.
                if (shareIntent == null)
                {
                    viewModel.errorLiveData.value =
                        ErrorBean(
                            requestType = RequestType.NONE,
                            errorCode = ErrorType.UNKNOW.code,
                            errorDetail = null,
                            errorMessageRes = R.string.error_default_GENERIC_SERVER_ERROR,
                            action = ErrorBean.Companion.ACTION.NONE
                        )
                }
                else
                {
                    ContextCompat.startActivity(activity, shareIntent, null)
                }
            }

            R.id.pdf_activity_menu_download ->
            {
                val file = viewModel.downloadedFileLiveData.value ?: return true
                FileUtils.requestSaveLocation(this, file)
            }

            else -> return false
        }

        return true
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle)
    {
        super.onSaveInstanceState(savedInstanceState)
        // Only DocumentItemApplicationBean items are written under DOCUMENT_KEY; other item types
        // are not stored.
        val document = viewModel.itemLiveData.value as? DocumentItemApplicationBean
        document?.let {
            savedInstanceState.putParcelable(DemandActions.DOCUMENT_KEY, it)
        }
    }
}
