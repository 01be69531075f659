package it.melvaro.product.ui.basecomponent.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import it.melvaro.product.base.BaseViewModel2
import it.melvaro.product.bean.application.basebean.ApplicationBean

/**
 * The state the advance demand pages of one activity share: whether the bank of the IBAN was found,
 * whether the amount was entered, and the document to upload once its upload is asked for.
 */
class SharedViewModel(application: Application) : BaseViewModel2(application) {
    val bankAccountLoaded = MutableLiveData(false)
    val documentUploadRequested = MutableLiveData(false)
    val documentLiveData = MutableLiveData<ApplicationBean>()
    private val amountEnteredData = MutableLiveData(false)

    fun amountEntered() = amountEnteredData
}
