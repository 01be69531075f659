package it.melvaro.product.contribution

import it.melvaro.product.bean.application.ErrorBean
import it.melvaro.product.bean.application.basebean.ApplicationBean

/** The contribution data arrived: it becomes the screen's data. */
class ContributionDataHandler(private val viewModel: ContributionViewModel) : (ApplicationBean) -> Unit {
    override fun invoke(bean: ApplicationBean) = viewModel.applicationData.postValue(bean)
}

/** The server refused the request: the error is shown with a retry of the load. */
class ContributionErrorHandler(private val viewModel: ContributionViewModel) : (ErrorBean) -> Unit {
    override fun invoke(error: ErrorBean) = viewModel.handleError(error, retryAction = ContributionSuccessAction(viewModel))
}

/** Loads the contributions again, bypassing the data already held. */
class ContributionSuccessAction(private val viewModel: ContributionViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.loadContribution(true)
    }
}

/** Runs the update on the view of a screen whose data has arrived. */
fun <V> onSuccess(view: V, update: (V) -> Unit) = update(view)
