package it.melvaro.product.network.header

import android.content.SharedPreferences
import it.previnet.w_argon.BuildConfig
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import javax.inject.Named

/** The headers every request carries: the app, its fund, the platform, the language and this install's id. */
class Header @Inject constructor() {
    @Inject
    @field:Named("default")
    lateinit var preferences: SharedPreferences

    fun values(): Map<String, String> = mapOf(
        "X-App-Id" to BuildConfig.APPLICATION_ID,
        "X-Fund" to BuildConfig.FLAVOR,
        "X-Platform" to "android",
        "Accept-Language" to Locale.getDefault().language,
        "X-Device-Id" to deviceId()
    )

    /** A random id made at the first request and kept in the preferences. */
    private fun deviceId(): String = preferences.getString(DEVICE_ID, null)
        ?: UUID.randomUUID().toString().also { preferences.edit().putString(DEVICE_ID, it).apply() }

    private companion object {
        const val DEVICE_ID = "device_id"
    }
}
