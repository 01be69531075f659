package it.melvaro.product.repositories

import it.melvaro.product.bean.DefaultBean
import it.melvaro.product.bean.application.basebean.ApplicationBean
import it.melvaro.product.bean.application.request.ABLinkFiscaRequest
import it.melvaro.product.bean.network.LinkFiscaNetworkRequest
import it.melvaro.product.di.scope.ApplicationScope
import it.melvaro.product.network.model.RequestType
import it.melvaro.product.utils.session.Session
import it.melvaro.product.utils.session.SessionHolder
import javax.inject.Inject

/** The second-factor services: linking the member's fiscal code to the credentials. */
@ApplicationScope
class TwoFARepository @Inject constructor() : BaseRepository() {

    /** Posts the link; [callback] gets DefaultBean.OK or the ErrorBean. */
    fun postLinkFisca(request: ABLinkFiscaRequest, onStart: () -> Unit, callback: (ApplicationBean) -> Unit) {
        // The session the server opens with the link is kept for the next requests.
        load(apiService.postLinkFisca(LinkFiscaNetworkRequest(request.fiscalCode, request.password, request.username)), RequestType.POST, {
            SessionHolder.open(Session(it.token.orEmpty(), it.isDeviceRegistered == true))
            DefaultBean.OK
        }, onStart, onResult = callback)
    }
}
