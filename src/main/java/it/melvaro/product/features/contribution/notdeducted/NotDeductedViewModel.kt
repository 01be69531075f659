package it.melvaro.product.features.contribution.notdeducted

import android.app.Application
import androidx.lifecycle.LiveData
import it.melvaro.product.ProductAppApplication
import it.melvaro.product.base.BaseViewModel2
import it.melvaro.product.bean.application.basebean.ApplicationBean
import it.melvaro.product.repositories.UserRepository
import javax.inject.Inject

/** The not-deducted tab's data: the member's contributions not deducted by year, from the fund's server. */
class NotDeductedViewModel(application: Application) : BaseViewModel2(application) {
    @Inject
    lateinit var userRepository: UserRepository

    override fun inject() = ProductAppApplication.instance.appComponent.injectNotDeductedViewModel(this)

    /** Asks the server for the not-deducted contributions; an error shows with a retry. */
    fun load(): LiveData<ApplicationBean> = loadData { userRepository.getNotDeducted { handleResponse(it) { load() } } }
}
