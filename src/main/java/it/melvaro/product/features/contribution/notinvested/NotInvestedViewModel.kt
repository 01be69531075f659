package it.melvaro.product.features.contribution.notinvested

import android.app.Application
import androidx.lifecycle.LiveData
import it.melvaro.product.ProductAppApplication
import it.melvaro.product.base.BaseViewModel2
import it.melvaro.product.bean.application.basebean.ApplicationBean
import it.melvaro.product.repositories.UserRepository
import javax.inject.Inject

/** The not-invested tab's data: the member's contributions not yet invested, from the fund's server. */
class NotInvestedViewModel(application: Application) : BaseViewModel2(application) {
    @Inject
    lateinit var userRepository: UserRepository

    override fun inject() = ProductAppApplication.instance.appComponent.injectNotInvestedViewModel(this)

    /** Asks the server for the not-invested contributions; an error shows with a retry. */
    fun load(): LiveData<ApplicationBean> = loadData { userRepository.getNotInvested { handleResponse(it) { load() } } }
}
