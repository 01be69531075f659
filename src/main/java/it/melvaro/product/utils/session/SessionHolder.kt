package it.melvaro.product.utils.session

/** The member's session with the fund's server: its token and whether this device is registered for 2FA. */
data class Session(val token: String, val isDeviceRegistered: Boolean = false)

/** Holds the current session; null until the server opens one. */
object SessionHolder {
    @Volatile
    private var session: Session? = null

    fun current(): Session? = session

    fun open(session: Session) {
        this.session = session
    }
}
