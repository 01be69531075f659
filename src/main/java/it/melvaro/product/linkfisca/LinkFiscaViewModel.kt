/*
 * Drives the screen that links a fiscal code: it keeps an ABLinkFiscaRequest and a map of
 * per-field error rules in the base class's LiveData, creating both on first read. postLinkFisca
 * sends that same request object through TwoFARepository. It shows progress when the call starts
 * and passes the result to handleResult. It then hides progress and reports success or failure
 * through the caller's callbacks.
 */
package it.melvaro.product.linkfisca

import android.app.Application
import androidx.lifecycle.MutableLiveData
import it.melvaro.product.ProductAppApplication
import it.melvaro.product.base.BaseViewModel
import it.melvaro.product.base.ContactViewListener
import it.melvaro.product.ui.base.handleResult
import it.melvaro.product.bean.DefaultBean
import it.melvaro.product.bean.application.basebean.ApplicationBean
import it.melvaro.product.bean.application.request.ABLinkFiscaRequest
import it.melvaro.product.utils.FieldError
import it.melvaro.product.repositories.TwoFARepository
import it.melvaro.product.uploaddocuments.FiscalCodeValidator
import javax.inject.Inject
import it.previnet.w_argon.R

class LinkFiscaViewModel(application: Application = Application()) :
    BaseViewModel(application),
    ContactViewListener {

    override val title: String = ProductAppApplication.instance().getString(R.string.link_fisca_title)

    override fun inject() {
        ProductAppApplication.instance().appComponent().injectLinkFiscaViewModel(this)
    }

    @Inject
    lateinit var repository: TwoFARepository


    /**
     * Seeds beanData with an empty request on first read, so the form and postLinkFisca share one
     * object; the cast assumes beanData holds an ABLinkFiscaRequest.
     */
    val request: ABLinkFiscaRequest
        get() {
            if (beanData.value == null) {
                (beanData as MutableLiveData<ApplicationBean>).value = ABLinkFiscaRequest("", "", "")
            }
            return beanData.value as ABLinkFiscaRequest
        }

    /**
     * Built once: the fiscal code field gets FiscalCodeValidator, while the password field has
     * only its error message.
     */
    override val fieldErrors: Map<Int, FieldError>
        get() {
            if (fieldErrorsData.value == null) {
                (fieldErrorsData as MutableLiveData<Map<Int, FieldError>>).value = mapOf<Int, FieldError>(
                    R.id.link_fisca_fiscal_code to FieldError(ProductAppApplication.instance().getString(R.string.error_edittext_fiscal_code), validator = FiscalCodeValidator),
                    R.id.link_fisca_password to FieldError(ProductAppApplication.instance().getString(R.string.error_edittext_login_password))
                ).toMutableMap()
            }
            return fieldErrorsData.value as Map<Int, FieldError>
        }

    fun postLinkFisca(onStart: () -> Unit, completion: () -> Unit, onError: () -> Unit) {
        // The first lambda runs when the call starts, showing progress before the caller's
        // onStart.
        repository.postLinkFisca(request, {
            showProgress()
            onStart()
        }) { result ->
            // The retry action repeats the whole request with the same callbacks
            handleResult(bean = result, onRetry = { postLinkFisca(onStart, completion, onError) })
            hideProgress()
            // Success is an identity check against the DefaultBean.OK instance; any other result
            // reaches onError after handleResult has seen it.
            if (result === DefaultBean.OK) {
                completion()
            } else {
                onError()
            }
        }
    }
}
