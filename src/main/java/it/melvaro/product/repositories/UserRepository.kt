package it.melvaro.product.repositories

import it.melvaro.product.bean.application.ErrorBean
import it.melvaro.product.bean.application.NotInvestedListApplicationBean
import it.melvaro.product.bean.application.basebean.ApplicationBean
import it.melvaro.product.bean.application.request.AddProductivityBonusApplicationBean
import it.melvaro.product.bean.network.BonusListNetworkBean
import it.melvaro.product.bean.network.BonusRequest
import it.melvaro.product.bean.network.ProfileNetworkBean
import it.melvaro.product.di.scope.ApplicationScope
import it.melvaro.product.network.model.RequestType
import javax.inject.Inject

/** The member's own data on the fund's server: profile, contributions and productivity bonuses. */
@ApplicationScope
class UserRepository @Inject constructor() : BaseRepository() {
    /** The contributions (ContributionApplicationBean or DefaultBean.NULL); onError when the server refuses, onFailure when the call fails. */
    fun getContribution(
        onSuccess: (ApplicationBean) -> Unit,
        onError: (ErrorBean) -> Unit,
        onFailure: (ErrorBean) -> Unit
    ) {
        load(apiService.getContribution(), RequestType.GET, { it.toBean().takeUnless { bean -> bean.years.isNullOrEmpty() } }) {
            // A refusal carries the HTTP status; a failed call has a negative ErrorType code.
            if (it !is ErrorBean) onSuccess(it) else if (it.errorCode > 0) onError(it) else onFailure(it)
        }
    }

    /** The contributions not deducted by year (NotDeductedApplicationBean, DefaultBean.NULL or an ErrorBean). */
    fun getNotDeducted(onResult: (ApplicationBean) -> Unit) {
        load(apiService.getNotDeducted(), RequestType.GET, { it.toBean() }, onResult = onResult)
    }

    /** The contributions not yet invested (NotInvestedListApplicationBean, DefaultBean.NULL or an ErrorBean). */
    fun getNotInvested(onResult: (ApplicationBean) -> Unit) {
        load(apiService.getNotInvested(), RequestType.GET, { list -> NotInvestedListApplicationBean(list.map { it.toBean() }) }, onResult = onResult)
    }

    /** The productivity bonuses (ProductivityBonusApplicationBean, DefaultBean.NULL or an ErrorBean), kept as the local copy. */
    fun getBonus(onStart: () -> Unit, onFinally: () -> Unit, onSuccess: (ApplicationBean) -> Unit) {
        load(apiService.getBonus(), RequestType.GET, ::keepBonus, onStart, onFinally, onSuccess)
    }

    /** The local copy of the productivity bonuses, or null. */
    fun getBonusFromDB(): ApplicationBean? = stored(BONUS, BonusListNetworkBean::class.java)?.toBean()

    /** The local copy of the member's profile (ProfileApplicationBean), or null. */
    fun getMeFromDB(): ApplicationBean? = stored(ME, ProfileNetworkBean::class.java)?.toBean()

    /** Asks the server for the member's profile and keeps it as the local copy; [onResult] gets the ProfileApplicationBean, DefaultBean.NULL or an ErrorBean. */
    fun loadMe(onResult: (ApplicationBean) -> Unit = {}) {
        load(apiService.getMe(), RequestType.GET, { store(ME, it); it.toBean() }, onResult = onResult)
    }

    /** Adds a bonus; the answer is the new list (ProductivityBonusApplicationBean, also kept as the local copy) or an ErrorBean. */
    fun postProductivityBonus(
        onStart: () -> Unit,
        bean: AddProductivityBonusApplicationBean,
        onResult: (ApplicationBean) -> Unit
    ) {
        load(apiService.postBonus(BonusRequest(bean.year, bean.value)), RequestType.POST, ::keepBonus, onStart, onResult = onResult)
    }

    /** Keeps the bonuses' copy; a list without bonuses is empty. */
    private fun keepBonus(answer: BonusListNetworkBean) = answer.also { store(BONUS, it) }.toBean().takeUnless { it.list.isNullOrEmpty() }
}
