package it.melvaro.product.config

/** The switch for the productivity bonus status ("to confirm" while a bonus has no barcode). */
object Flags {
    var bonusStatus = true

    fun isEnabled() = bonusStatus
}
