package it.melvaro.product.beneficiaries.ui

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import it.melvaro.product.ProductAppApplication
import it.melvaro.product.base.BaseActivity
import it.melvaro.product.base.BaseViewModel2
import it.melvaro.product.bean.application.BeneficiaryApplicationBean
import it.melvaro.product.bean.application.ErrorBean
import it.melvaro.product.bean.application.basebean.ApplicationBean
import it.melvaro.product.repositories.BeneficiariesRepository
import it.melvaro.product.utils.session.Session
import it.melvaro.product.utils.session.SessionHolder
import it.previnet.w_argon.R
import javax.inject.Inject

/**
 * The member's beneficiaries: loads them, shows the informative note and the no-data state, tells
 * the screen the pager's height and whether the beneficiaries can be edited.
 */
class BeneficiariesViewModel(application: Application) : BaseViewModel2(application) {

    @Inject
    lateinit var beneficiariesRepository: BeneficiariesRepository

    /** The loaded beneficiaries; DefaultBean.NULL when the fund has none on record. */
    val application: LiveData<ApplicationBean> get() = applicationLiveData

    /** The height the beneficiaries' card can take below the informative note. */
    val pageHeight = MutableLiveData<Int>()

    override fun inject() = ProductAppApplication.instance.appComponent.injectBeneficiariesViewModel(this)

    /** Loads the beneficiaries; [onLoaded] runs once they are in [application]. */
    fun loadApplication(onLoaded: () -> Unit): LiveData<ApplicationBean> = launch {
        beneficiariesRepository.getBeneficiaries { result ->
            if (result is ErrorBean) {
                handleError(result) { loadApplication(onLoaded) }
            } else {
                applicationLiveData.value = result
                onLoaded()
            }
        }
    }

    /** Without data, the no-data container replaces the beneficiaries. */
    fun onApplicationMissing(container: View, nodataContainer: View) {
        container.visibility = View.GONE
        nodataContainer.visibility = View.VISIBLE
    }

    fun onNoBeneficiaries(container: View, nodataContainer: View) = onApplicationMissing(container, nodataContainer)

    /** Editing is open once the beneficiaries are loaded with no change request pending (a pending one has a barcode). */
    fun isEditEnabled() = applicationLiveData.value.let { it is BeneficiaryApplicationBean && it.barcode == null }

    /** The member's session; without one this device is not registered. */
    fun session(): Session = SessionHolder.current() ?: Session(token = "")

    /** Shows the note above the beneficiaries and, once laid out, the height left for them. */
    fun showInformativeNote(activity: BaseActivity<*>, view: View, note: String?) {
        val noteView = view.findViewById<TextView>(R.id.beneficiary_note)
        noteView.text = note
        noteView.visibility = if (note.isNullOrBlank()) View.GONE else View.VISIBLE
        view.post {
            val height = view.height - (if (noteView.visibility == View.VISIBLE) noteView.height else 0)
            if (!activity.isFinishing && height > 0) pageHeight.value = height
        }
    }
}
