package it.melvaro.product.bean.application

import androidx.annotation.StringRes
import it.melvaro.product.bean.application.basebean.ApplicationBean
import it.melvaro.product.network.model.RequestType

/** A failed request: what was asked, the server's code and the message to show. */
data class ErrorBean(
    val requestType: RequestType = RequestType.NONE,
    val errorCode: Int = 0,
    val errorDetail: String? = null,
    @StringRes val errorMessageRes: Int = 0,
    val action: ACTION = ACTION.NONE
) : ApplicationBean {
    companion object {
        enum class ACTION { NONE, RETRY }
    }
}
