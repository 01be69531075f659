package it.melvaro.product.config

import it.previnet.w_argon.BuildConfig

/** Debug-only behaviour, on in debug builds. */
object DebugFlags {
    fun isEnabled() = BuildConfig.DEBUG
}
