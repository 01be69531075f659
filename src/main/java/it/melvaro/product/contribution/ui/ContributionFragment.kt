/*
 * The fragment gets its ContributionViewModel from the shared factory, asks it for contribution
 * data in onCreate and observes the LiveData it returns. Each emitted bean decides the bar chart
 * card's state: DefaultBean.NULL, or a contribution bean whose percentage is null, hides the card,
 * and a contribution bean with a percentage binds it. Any other bean leaves the view untouched.
 */
package it.melvaro.product.contribution.ui

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import it.melvaro.product.bean.DefaultBean
import it.melvaro.product.bean.application.ContributionApplicationBean
import it.melvaro.product.bean.application.basebean.ApplicationBean
import it.melvaro.product.base.AttachmentListener
import it.melvaro.product.base.BaseFragment2
import it.melvaro.product.base.BaseViewModel2
import it.melvaro.product.contribution.ContributionViewModel
import it.previnet.w_argon.R

/**
 * Fragment for contribution data display
 */
open class ContributionFragment : BaseFragment2<ContributionViewModel>(), AttachmentListener {

    override var spannableText: Spannable = SpannableString("")
    override var subtitle: String? = null
    override var footer: String? = null
    override val layoutId: Int = R.layout.fragment_contribution

    private fun onApplicationBeanChanged(applicationBean: ApplicationBean?) {
        // Emissions can still arrive while the fragment is detached, and then the view must not be
        // touched.
        if (!isAdded) {
            return
        }

        if (applicationBean is DefaultBean) {
            if (applicationBean == DefaultBean.NULL) {
                // When there is no view yet, view is null and nothing happens.
                view?.let { viewModel.hideBarChartCard(it) }
            }
        } else if (applicationBean is ContributionApplicationBean) {
            if (applicationBean.contributionPercentage == null) {
                view?.let { viewModel.hideBarChartCard(it) }
            } else {
                view?.let { viewModel.bindBarChart(it, applicationBean) }
            }
        }
    }

    override fun reloadData() {
        // Uses the AttachmentListener implementation of reloadData, not the one from
        // BaseFragment2.
        super<AttachmentListener>.reloadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // loadContribution only starts a fetch when nothing is cached or forceRefresh is set, and
        // no load is already running; otherwise it returns the existing LiveData.
        viewModel.loadContribution(forceRefresh).observe(this, Observer { bean: ApplicationBean? -> onApplicationBeanChanged(bean) })
    }

    override val headerTitle: String by lazy { getString(R.string.fragment_contribution_header_title) }

    /**
     * Create the ContributionViewModel
     *
     * @return the ContributionViewModel
     */
    override fun createViewModel(): ContributionViewModel {
        // The cast throws if the fragment has no host or the host is not an AppCompatActivity.
        return BaseViewModel2.factory.create(this.activity as AppCompatActivity, ContributionViewModel::class.java)
    }
}
