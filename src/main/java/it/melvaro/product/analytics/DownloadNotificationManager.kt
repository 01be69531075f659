/*
 * Posts a notification for a saved document that opens the document in a viewer when tapped. The
 * caller creates the channel first, then builds the notification for a URI, then posts it.
 * Building and posting are separate calls, so a caller may change the builder before posting.
 */
package it.melvaro.product.analytics

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import it.previnet.w_argon.R

/** The notification of a document saved where the member chose; tapping it opens the copy. */
class DownloadNotificationManager(private val context: Context) {

    fun createNotificationChannel(type: NotificationType, showBadge: Boolean, vibrate: Boolean) {
        // Notification channels exist only from Android 8.0; earlier versions need none, so this
        // returns.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val channel = NotificationChannel(type.channelId, context.getString(type.nameRes), NotificationManager.IMPORTANCE_DEFAULT)
        channel.setShowBadge(showBadge)
        channel.enableVibration(vibrate)
        context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
    }

    fun buildNotification(activity: AppCompatActivity, uri: Uri, name: String): NotificationCompat.Builder {
        // The viewer gets the MIME type the content resolver reports and a read grant for the URI.
        val open = Intent(Intent.ACTION_VIEW).setDataAndType(uri, activity.contentResolver.getType(uri))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return NotificationCompat.Builder(activity, NotificationType.DOWNLOAD.channelId)
            .setSmallIcon(R.drawable.ic_download)
            .setContentTitle(activity.getString(R.string.download_notification_title))
            .setContentText(name)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(activity, 0, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
    }

    /** Posts the notification; one per saved copy. */
    fun showNotification(builder: NotificationCompat.Builder) {
        // The id comes from the builder's identity hash, so posting the same builder again
        // replaces its earlier notification.
        NotificationManagerCompat.from(context).notify(System.identityHashCode(builder), builder.build())
    }

    companion object {
        enum class NotificationType(val channelId: String, val nameRes: Int) {
            DOWNLOAD("download", R.string.notification_channel_download)
        }
    }
}
