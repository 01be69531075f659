package it.melvaro.product.repositories

import it.melvaro.product.bean.application.advance.claim.edit.AdvanceClaimEditApplicationBean
import it.melvaro.product.bean.application.advance.prospectuses.AdvanceApplicationBean
import it.melvaro.product.bean.application.basebean.ApplicationBean
import it.melvaro.product.bean.network.AdvanceDemandNetworkBean
import it.melvaro.product.bean.network.NetAmountRequest
import it.melvaro.product.bean.network.responses.advance.claim.edit.AdvanceDemandCalcolaNettoResponse
import it.melvaro.product.di.scope.ApplicationScope
import it.melvaro.product.network.model.RequestType
import javax.inject.Inject

/** The member's advances: the prospectus and the calls of a demand (its data, the bank of an IBAN, the net, the maximum). */
@ApplicationScope
class AdvanceRepository @Inject constructor() : BaseRepository() {

    /** The advance prospectus, an empty answer or an ErrorBean, on the main thread. */
    fun getAdvance(
        onSuccess: (AdvanceApplicationBean) -> Unit,
        onEmpty: () -> Unit,
        onError: (ApplicationBean) -> Unit
    ) {
        load(apiService.getAdvance(), RequestType.GET, { it.toBean() }, onResult = route(onSuccess, onEmpty, onError))
    }

    /** The data of a new advance demand, an empty answer or an ErrorBean, on the main thread. */
    fun getAdvanceDemandEdit(
        onSuccess: (AdvanceClaimEditApplicationBean) -> Unit,
        onEmpty: () -> Unit,
        onError: (ApplicationBean) -> Unit
    ) {
        // Nothing to anticipate leaves no demand to write.
        val map = { answer: AdvanceDemandNetworkBean -> answer.toBean().takeIf { it.importoLordoAnticipabileMax > 0 } }
        load(apiService.getAdvanceDemand(), RequestType.GET, map, onResult = route(onSuccess, onEmpty, onError))
    }

    /** The bank of [iban] as a CompleteBankAccountInfoBean, or an ErrorBean, on the main thread. */
    fun getBankAccountInfo(iban: String, onResult: (ApplicationBean) -> Unit) {
        load(apiService.getBank(iban), RequestType.GET, { it.toBean() }, onResult = onResult)
    }

    /** The net of [grossAmount], or an ErrorBean, on the main thread. */
    fun calculateNet(
        grossAmount: Double,
        onSuccess: (AdvanceDemandCalcolaNettoResponse) -> Unit,
        onError: (ApplicationBean) -> Unit
    ) {
        call(apiService.calculateNet(NetAmountRequest(grossAmount)), RequestType.POST, onError = onError, onAnswer = onSuccess)
    }

    /** The most the member can have as an advance (gross), or an ErrorBean, on the main thread. */
    fun getMaxAnticipated(onSuccess: (Double) -> Unit, onError: (ApplicationBean) -> Unit) {
        call(apiService.getMaxAdvance(), RequestType.GET, onError = onError) { onSuccess(it.maxAmount ?: 0.0) }
    }
}
