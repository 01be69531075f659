package it.melvaro.product.contribution

import android.app.Application
import android.text.Spannable
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import it.melvaro.product.ProductAppApplication
import it.melvaro.product.ViewIds
import it.melvaro.product.bean.application.ContributionApplicationBean
import it.melvaro.product.bean.application.ProfileApplicationBean
import it.melvaro.product.bean.application.basebean.ApplicationBean
import it.melvaro.product.extensions.Labels
import it.melvaro.product.notdeducted.ChartDataProvider
import it.melvaro.product.notdeducted.ProfileBeanChecks
import it.melvaro.product.base.BaseActivity
import it.melvaro.product.base.BaseViewModel2
import it.melvaro.product.base.ContactRow
import it.melvaro.product.base.ContactViewListener
import it.melvaro.product.repositories.UserRepository
import it.melvaro.product.ui.basecomponent.CustomHalfPieCharts
import it.melvaro.product.ui.basecomponent.CustomHorizontalBarCharts
import it.melvaro.product.utils.TextFormatter
import it.previnet.w_argon.BuildConfig
import it.previnet.w_argon.R
import javax.inject.Inject

/**
 * ViewModel for Contribution Fragment
 */
open class ContributionViewModel(application: Application = Application()) :
        BaseViewModel2(application), ContactViewListener {

    /**
     * Set by inject() through injection; any use before inject() has run throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var userRepository: UserRepository

    /**
     * Resolved once, when the view model is built, from the application instance rather than from
     * an activity.
     */
    override val title: String = ProductAppApplication.instance.getString(R.string.fragment_contribution_title)

    override fun inject() {
        // inject the dependencies of this view model
        ProductAppApplication.instance.appComponent.injectContributionViewModel(this)
    }

    /**
     * Calculate Contribution's chart and set its data.
     *
     * @param activity the activity the pie chart is in
     * @param view     the parent view of the contribution's pie chart
     * @param bean     the contribution back-end data
     */
    fun bindPieChart(activity: BaseActivity<*>, view: View, bean: ApplicationBean) {
        // Unchecked cast: any bean other than ContributionApplicationBean throws
        // ClassCastException here.
        val contributionBean = bean as ContributionApplicationBean
        // Visibility is switched only on the first bind. If the card is already shown, a re-bind
        // just replaces the chart data.
        if (view.findViewById<RelativeLayout>(ViewIds.contributionPieChartCard).visibility == View.GONE) {
            // show the container of the chart
            view.findViewById<RelativeLayout>(ViewIds.contributionPieChartCard).visibility = View.VISIBLE
            // hide the loading note
            view.findViewById<LinearLayout>(ViewIds.contributionLoadingLayout).visibility = View.GONE
        }
        // Negative entries are allowed, so the chart shows them as they are.
        view.findViewById<CustomHalfPieCharts>(ViewIds.contributionPieChart).setOnlyPositiveValue(false)
        view.findViewById<CustomHalfPieCharts>(ViewIds.contributionPieChart).setEntryList(ChartDataProvider.pieChartEntries(contributionBean, view.context))

        if (BuildConfig.FLAVOR == "eastfund") {
            // show the taxsaving box
            view.findViewById<View>(ViewIds.contributionTaxsavingCardTwo).visibility = View.VISIBLE
            // find TextView with text view id
            val textView = view.findViewById<TextView>(ViewIds.contributionTaxsavingCardTwoText)
            // get the String from the colored string ref
            val text = ProductAppApplication.instance.getString(R.string.contribution_taxsaving_card_two_text)
            val span = ProductAppApplication.instance.getString(R.string.contribution_taxsaving_card_two_text_span)
            val link = ProductAppApplication.instance.getString(R.string.contribution_taxsaving_card_two_text_link)
            // set the text for the TextView
            Labels.setLinkedText(textView, activity, text, span, link, ContextCompat.getColor(view.context, R.color.material_blue500))
        }
        if (BuildConfig.FLAVOR == "westfund") {
            // show the taxsaving box
            view.findViewById<View>(ViewIds.contributionTaxsavingCardTwo).visibility = View.VISIBLE
            // find TextView with text view id
            val textView = view.findViewById<TextView>(ViewIds.contributionTaxsavingCardTwoText)
            // get the String from the colored string ref
            val text = activity.getString(R.string.contribution_taxsaving_card_two_text)
            // set the text for the TextView
            textView.text = TextFormatter.format(text)
        }
    }

    /**
     * Hide Contribution pie chart card
     *
     * @param view the parent view of the contribution's pie chart
     */
    fun hidePieChartCard(view: View) {
        onSuccess(view) { it.findViewById<RelativeLayout>(ViewIds.contributionPieChartCard).visibility = View.GONE }
    }

    /**
     * Calculate Contribution's chart and set its data.
     *
     * @param view         the parent view of the contribution's bar chart
     * @param appBeanData  the contribution back-end data
     */
    open fun bindBarChart(view: View, appBeanData: ApplicationBean) {
        // Unchecked cast: the caller must pass a ContributionApplicationBean or this throws
        // ClassCastException.
        val contributionBean = appBeanData as ContributionApplicationBean
        if (view.findViewById<LinearLayout>(ViewIds.contributionBarChartCard).visibility == View.GONE) {
            // show the container of the chart
            view.findViewById<LinearLayout>(ViewIds.contributionBarChartCard).visibility = View.VISIBLE
            // hide the loading note
            view.findViewById<LinearLayout>(ViewIds.contributionLoadingLayout).visibility = View.GONE
        }
        view.findViewById<CustomHorizontalBarCharts>(ViewIds.contributionBarChart).setOnlyPositiveValue(false)
        // Entries and labels both come from the same bean, so they stay paired one to one.
        view.findViewById<CustomHorizontalBarCharts>(ViewIds.contributionBarChart).setEntries(ChartDataProvider.barChartEntries(contributionBean, view.context), ChartDataProvider.barChartLabels(contributionBean))
    }

    /**
     * Hide Contribution barchart
     *
     * @param view  the parent view of the contribution's bar chart
     */
    open fun hideBarChartCard(view: View) {
        onSuccess(view) { it.findViewById<LinearLayout>(ViewIds.contributionBarChartCard).visibility = View.GONE }
    }

    override fun onSpanClicked(
        contactPoint: ContactRow,
        contactValue: String,
        actionText: String,
        span: Spannable
    ) {
        super.onSpanClicked(contactPoint, contactValue, actionText, span)
    }

    override fun onTextLinkClicked(contactPoint: ContactRow, contactValue: String, actionText: String, linkText: String, span: Spannable) {
        super.onTextLinkClicked(contactPoint, contactValue, actionText, linkText, span)
    }

    fun isProfileComplete(): Boolean {
        // False when the stored user is null or not a ProfileApplicationBean, because `is` fails
        // on null.
        return userRepository.getMeFromDB().let { it is ProfileApplicationBean && ProfileBeanChecks.isComplete(it) }
    }

    fun loadContribution(ignoreCache: Boolean): LiveData<ApplicationBean?> {
        // A request starts only when there is no cached value or ignoreCache is set, and only when
        // isLoading holds exactly false. A null isLoading blocks the load too. Otherwise the
        // existing LiveData is returned, and it may still hold null.
        return if ((applicationData.value == null || ignoreCache) && isLoading.value == false) {
            loadData {
                // Errors go to handleError with ContributionSuccessAction as the retry, so a retry
                // repeats this same request.
                userRepository.getContribution(ContributionDataHandler(this), ContributionErrorHandler(this)) { error ->
                    handleError(error = error, retryAction = ContributionSuccessAction(this)) }
            }
        } else {
            applicationData
        }
    }
}
