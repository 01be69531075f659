package it.melvaro.product.feature.privacy

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import it.melvaro.product.ProductAppApplication
import it.melvaro.product.ViewIds
import it.melvaro.product.base.BaseActivity
import it.melvaro.product.base.BaseViewModel2
import it.melvaro.product.bean.application.ErrorBean
import it.melvaro.product.bean.application.PrivacyApplicationBeanObservable
import it.melvaro.product.bean.application.PrivacyApplicationBeanObservable.Companion.ValidationErrorEnum
import it.melvaro.product.bean.application.ProfileApplicationBean
import it.melvaro.product.bean.application.basebean.ApplicationBean
import it.melvaro.product.repositories.PrivacyRepository
import it.previnet.w_argon.R
import javax.inject.Inject

/**
 * The member's privacy: loads the profile and the privacy choices, checks that the chosen
 * communications have the contact they need, and saves them.
 */
class PrivacyViewModel(application: Application) : BaseViewModel2(application) {

    @Inject
    lateinit var privacyRepository: PrivacyRepository

    private val privacyData = MutableLiveData<ApplicationBean>()
    private val profile = ObservableField<ProfileApplicationBean>()

    override val title: String = application.getString(R.string.profile_privacy_header_title)

    override fun inject() = ProductAppApplication.instance.appComponent.injectPrivacyViewModel(this)

    fun repository() = privacyRepository

    /** The profile the screen binds: the e-mail and phone the communications go to. */
    fun bindingData() = profile

    fun currentPrivacy() = privacyData.value as? PrivacyApplicationBeanObservable

    /** Loads the member's profile. */
    fun loadProfile(): LiveData<ApplicationBean> = launch {
        privacyRepository.getProfile { handleResponse(it) { loadProfile() } }
    }

    /** Loads the privacy choices unless they are there; [onLoaded] runs when they arrive. */
    @Suppress("UNUSED_PARAMETER")
    fun loadPrivacy(activity: BaseActivity<*>, onLoaded: () -> Unit, tag: String): LiveData<ApplicationBean> {
        if (currentPrivacy() == null) requestPrivacy(tag, onLoaded)
        return privacyData
    }

    /** Loads the privacy choices again from the server. */
    fun reloadPrivacy(tag: String) = requestPrivacy(tag) {}

    private fun requestPrivacy(tag: String, onLoaded: () -> Unit) {
        showLoading()
        privacyRepository.getPrivacy(tag) { result ->
            if (result is ErrorBean) {
                handleError(result) { requestPrivacy(tag, onLoaded) }
            } else {
                hideLoading()
                privacyData.value = result
                if (result is PrivacyApplicationBeanObservable) onLoaded()
            }
        }
    }

    /** Which contact the chosen options miss in the profile, NONE when nothing is missing. */
    fun validate(): ValidationErrorEnum =
        currentPrivacy()?.validate(profile.get()?.email, profile.get()?.phone) ?: ValidationErrorEnum.NONE

    /** Saves the privacy choices: [onStart] first, then [onSuccess] or [onError]. */
    fun updateCommunication(onStart: () -> Unit, onSuccess: () -> Unit, onError: () -> Unit) {
        val privacy = currentPrivacy() ?: return
        onStart()
        privacyRepository.updateCommunication(privacy) { if (it is ErrorBean) onError() else onSuccess() }
    }

    /** Keeps the profile and shows its e-mail and phone. */
    fun bindProfile(view: View, bean: ProfileApplicationBean) {
        profile.set(bean)
        view.findViewById<TextView>(R.id.privacy_contacts).text =
            view.context.getString(R.string.privacy_contacts, bean.email.orEmpty(), bean.phone.orEmpty())
    }

    /** With the privacy choices there, the save button is enabled and the no-data state goes. */
    fun bindPrivacy(view: View) {
        view.findViewById<View>(ViewIds.nodata_container).visibility = View.GONE
        view.rootView.findViewById<View>(R.id.page_button)?.isEnabled = currentPrivacy() != null
    }

    fun onLoadError(view: View) {
        view.findViewById<View>(ViewIds.nodata_container).visibility = View.VISIBLE
    }
}
