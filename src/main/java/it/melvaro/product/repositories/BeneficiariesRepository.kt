package it.melvaro.product.repositories

import it.melvaro.product.bean.application.basebean.ApplicationBean
import it.melvaro.product.di.scope.ApplicationScope
import it.melvaro.product.network.model.RequestType
import javax.inject.Inject

/** The member's designated beneficiaries, from the fund's server. */
@ApplicationScope
class BeneficiariesRepository @Inject constructor() : BaseRepository() {
    /** Gives back, on the main thread, the BeneficiaryApplicationBean, DefaultBean.NULL or an ErrorBean. */
    fun getBeneficiaries(onResult: (ApplicationBean) -> Unit) {
        load(apiService.getBeneficiaries(), RequestType.GET, { it.toBean() }, onResult = onResult)
    }
}
