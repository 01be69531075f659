package it.melvaro.product.contact

import android.view.View
import androidx.lifecycle.LiveData
import it.melvaro.product.bean.DefaultBean
import it.melvaro.product.bean.application.ContactApplicationBean
import it.melvaro.product.bean.application.basebean.ApplicationBean

/** Shows the loaded contacts. */
class ContactLoadSuccessCallback(private val viewModel: ContactViewModelBase) : (ContactApplicationBean) -> Unit {
    override fun invoke(bean: ContactApplicationBean) = viewModel.applicationData.postValue(bean)
}

/** Shows the no-data state when the server has no contacts. */
class ContactLoadEmptyCallback(private val viewModel: ContactViewModelBase) : () -> Unit {
    override fun invoke() = viewModel.applicationData.postValue(DefaultBean.NULL)
}

/** Loads the contacts again after an error. */
class ContactRetryAction(private val viewModel: ContactViewModelBase) : () -> Unit {
    override fun invoke() {
        viewModel.loadContact()
    }
}

/** The contacts already loaded or on their way, while a load is running. */
fun ContactViewModelBase.fallbackContact(): LiveData<ApplicationBean?> = applicationData

/** Shows the no-data container and hides the sections through [hideSections]. */
fun ContactViewModelBase.showEmpty(nodataContainer: View, hideSections: (View) -> Unit) {
    nodataContainer.visibility = View.VISIBLE
    hideSections(nodataContainer)
}
