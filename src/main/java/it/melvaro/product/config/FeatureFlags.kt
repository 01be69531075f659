package it.melvaro.product.config

/**
 * The app's feature switches. [current] holds this build's set; a test or a build replaces it
 * and every check reads it again.
 */
object FeatureFlags {
    var current = Flags()

    fun isAnalyticsEnabled() = current.analytics

    /** A set of switches; the advance motivations are in the order medical, home, renovation, other. */
    class Flags(
        val analytics: Boolean = true,
        val motivations: List<Boolean> = listOf(true, true, true, true),
        val demand: Boolean = true,
        val incompleteAdvance: Boolean = true
    ) {
        fun advanceMotivations() = motivations
        fun isDemandEnabled() = demand
        fun isIncompleteAdvanceEnabled() = incompleteAdvance
    }
}
