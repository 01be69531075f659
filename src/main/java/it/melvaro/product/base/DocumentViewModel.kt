/*
 * Holds the state shared by document screens: the downloaded file and the shown item, each in
 * LiveData, plus a title read from string resources when the view model is created.
 * downloadDocument creates the download notification channel, builds a notification for the given
 * uri and file name, and shows it.
 */
package it.melvaro.product.base

import android.app.Application
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.lifecycle.MutableLiveData
import it.melvaro.product.ProductAppApplication
import it.melvaro.product.analytics.DownloadNotificationManager
import it.melvaro.product.bean.application.basebean.ApplicationBean
import it.previnet.w_argon.R
import java.io.File

abstract class DocumentViewModel(application: Application = Application()) : BaseViewModel2(application)
{
    override val title: String = ProductAppApplication.instance.getString(R.string.fragment_document_title)
    val downloadedFileLiveData: MutableLiveData<File> = MutableLiveData()
    val itemLiveData: MutableLiveData<ApplicationBean> = MutableLiveData()
    /**
     * Must be assigned before downloadDocument runs; otherwise that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var myNotificationManager: DownloadNotificationManager

    fun screenTitle(): String
    {
        return title
    }

    fun downloadDocument(activity: AppCompatActivity, uri: Uri, fileName: String)
    {
        myNotificationManager.createNotificationChannel(
            DownloadNotificationManager.Companion.NotificationType.DOWNLOAD,
            false,
            false
        )
        val builder: NotificationCompat.Builder = myNotificationManager.buildNotification(activity, uri, fileName)
        myNotificationManager.showNotification(builder)
    }
}
