/*
 * A view model for the screen that lists productivity bonuses, built on the second base class.
 * loadBonus fetches bonuses through UserRepository, drives the loading state with the start and
 * finally callbacks, and caches the result in resultData. The two view helpers switch the layout
 * between a loading animation and the bonus list with its header. isEligible checks the locally
 * stored profile.
 */
package it.melvaro.product.contribution2

import android.app.Application
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import it.melvaro.product.ProductAppApplication
import it.melvaro.product.ViewIds
import it.melvaro.product.bean.application.ProductivityBonusItem
import it.melvaro.product.bean.application.ProfileApplicationBean
import it.melvaro.product.bean.application.basebean.ApplicationBean
import it.melvaro.product.notdeducted.ProfileBeanChecks
import it.melvaro.product.repositories.UserRepository
import it.melvaro.product.base.BaseViewModel2
import it.melvaro.product.base.ContactViewListener
import it.melvaro.product.base.ProgressHost
import it.previnet.w_argon.R
import javax.inject.Inject

class ContributionViewModel(application: Application = Application()) : BaseViewModel2(application), ContactViewListener,
    ProgressHost {

    @Inject
    lateinit var userRepository: UserRepository

    override var title: String = ProductAppApplication.instance.getString(
        R.string.fragment_contribution_title
    )
    /**
     * This is exposed read-only but backed by a MutableLiveData that starts without a value.
     */
    override val availableHeight: LiveData<Int> = MutableLiveData<Int>()

    /**
     * userRepository is lateinit and must be injected here before any method uses it.
     */
    override fun inject() {
        ProductAppApplication.instance.appComponent.injectBonusViewModel(this)
    }

    /**
     * && binds tighter than ||. With data present, forced true and loading false, a fetch starts.
     * With data present and forced false, the cache is returned. A loading state that is true or
     * null also returns early, whatever forced is.
     */
    fun loadBonus(forced: Boolean): LiveData<ApplicationBean> {
        // Keep the current data unless a reload is forced, and while loading hasn't finished
        if (resultData().value != null && !forced || loadingState().value != false) {
            return resultData()
        }

        return load {
            userRepository.getBonus(
                onStart = { showLoading() },
                onFinally = { hideLoading() },
                onSuccess = { response ->
                    handleResponse(
                        response = response,
                        onRetryListener = { loadBonus(true) }
                    )
                })
        }
    }

    fun isEligible(): Boolean {
        val profile = userRepository.getMeFromDB()
        // A missing profile, or one that is not a ProfileApplicationBean, counts as not eligible.
        return (profile as? ProfileApplicationBean)?.let { ProfileBeanChecks.isBonusEligible(it) }
            ?: false
    }

    /**
     * Hides the header and the list, shows the loading layout, and starts the pop animation on the
     * loading image.
     */
    fun showLoadingAnimation(view: View) {
        view.findViewById<RelativeLayout>(ViewIds.bonusHeader).visibility = View.GONE
        view.findViewById<RecyclerView>(ViewIds.productivity_bonus_list).visibility = View.GONE

        view.findViewById<LinearLayout>(ViewIds.loadingLayout)
            .visibility = View.VISIBLE
        val anim = AnimationUtils.loadAnimation(view.context, R.anim.pop_animation)
        view.findViewById<ImageView>(ViewIds.loadingImage)
            .startAnimation(anim)
    }


    fun showBonuses(view: View, list: List<ProductivityBonusItem>) {

        // Visibility is toggled only while the list is hidden, which is the first call after
        // showLoadingAnimation. Later calls just refresh the items.
        if (view.findViewById<RecyclerView>(ViewIds.productivity_bonus_list).visibility == View.GONE) {
            view.findViewById<RecyclerView>(ViewIds.productivity_bonus_list)
                .visibility = View.VISIBLE

            view.findViewById<RelativeLayout>(ViewIds.bonusHeader).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(ViewIds.loadingLayout)
                .visibility = View.GONE
        }
        (view.findViewById<RecyclerView>(ViewIds.productivity_bonus_list)?.adapter as? ProductivityBonusAdapter)?.updateItems(
            list
        )
    }
}
