/*
 * View model used by InformationDialogFragment. It injects itself through the application
 * component and reports its field errors as the dialog's messages.
 */
package it.melvaro.product.advance.demand.edit

import android.app.Application

import androidx.lifecycle.MutableLiveData

import it.melvaro.product.ProductAppApplication
import it.melvaro.product.core.ui.base.dialog.BaseDialogViewModel
import it.melvaro.product.utils.FieldError

/**
 * The default Application argument together with JvmOverloads also gives the class a no-argument
 * constructor.
 */
class MessageViewModel @JvmOverloads constructor(application: Application = Application()) : BaseDialogViewModel(application) {

    private val messages: MutableLiveData<String> = MutableLiveData<String>()

    override fun inject() {
        // Injection goes through the application-wide component reached via the app's static
        // instance.
        ProductAppApplication.instance.appComponent.injectAdvanceDemandCessioneAttivaViewModel(this)
    }

    /**
     * Null when the field-error data has no value.
     */
    override fun getMessages(): Map<Int, FieldError>? {
        return getFieldErrorsData().value
    }
}
