package it.melvaro.product.base

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import it.melvaro.product.bean.application.basebean.ApplicationBean
import it.melvaro.product.utils.FieldError

/**
 * View model of a form: the bean being edited, its request and the field errors keyed by view id.
 */
abstract class BaseViewModel(application: Application) : BaseViewModel2(application) {
    open var savingState: MutableLiveData<Boolean> = loadingLiveData
    val fieldErrorsData: LiveData<Map<Int, FieldError>> = MutableLiveData()
    private val requestLiveData: LiveData<Any?> = MutableLiveData()

    open val fieldErrors: Map<Int, FieldError>? get() = getErrorValidators()
    open fun getErrorValidators(): Map<Int, FieldError> = fieldErrorsData.value ?: emptyMap()
    open fun getBean(): ApplicationBean? = beanData.value
    open fun getAddBonusRequest(): Any? = requestLiveData.value

    fun requestData() = requestLiveData
    fun validatorsData() = fieldErrorsData
}
