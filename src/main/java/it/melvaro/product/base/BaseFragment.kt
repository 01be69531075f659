package it.melvaro.product.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import it.melvaro.product.ProductAppApplication
import it.melvaro.product.utils.FieldError
import it.previnet.w_argon.R

/** The title a fragment's header shows, as analytics reads it. */
class FragmentHeader(private val title: String?) {
    fun getTitle() = title
}

/**
 * A page of the app: inflates layoutId, creates its view model through createViewModel, gives its
 * header (title, subtitle, note, footer, amount) and the page button to the host activity.
 */
abstract class BaseFragment<T : BaseViewModel2> : Fragment() {
    abstract val layoutId: Int
    open val layoutRes: Int get() = layoutId

    abstract fun createViewModel(): T
    val viewModel: T by lazy { createViewModel() }
    fun viewModel() = viewModel

    open val title: String? = null
    open val toolbarTitle: String? = null
    open val headerTitle: String? = null
    open val subtitle: String? = null
    open val informativeNote: Spannable = SpannableString("")
    open val placeholder: Spannable = SpannableString("")
    open val spannableText: Spannable = SpannableString("")
    open val footer: String? = null
    open fun headerTitle(): String? = headerTitle ?: title
    open fun headerSubtitle(): String? = subtitle
    open fun headerSpannable(): Spannable? = spannableText
    open fun headerAmount(): String? = null

    fun getListHeader() = FragmentHeader(headerTitle())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutRes, container, false)

    /** Shows the view model's errors, with a retry where the error asks for one. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.errorLiveData.observe(viewLifecycleOwner) { error ->
            if (error != null) {
                val message = if (error.errorMessageRes != 0) getString(error.errorMessageRes) else error.errorDetail
                val retry = error.action == it.melvaro.product.bean.application.ErrorBean.Companion.ACTION.RETRY
                Snackbar.make(view, message ?: getString(R.string.error_generic), if (retry) Snackbar.LENGTH_INDEFINITE else Snackbar.LENGTH_LONG)
                    .apply { if (retry) setAction(R.string.retry) { viewModel.retry() } }.show()
            }
        }
        // A progress host gets the height its page has for the content, each time it changes (as the page button shows).
        (viewModel as? ProgressHost)?.let { host ->
            view.addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
                if (bottom - top != oldBottom - oldTop) view.post { (view.parent as? View)?.height?.takeIf { it > 0 }?.let { (host.availableHeight as? MutableLiveData<Int>)?.value = it } }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.title = toolbarTitle ?: viewModel.title ?: activity?.title
        trackView()
        // A page shows only its own button: hidden here, shown again by a page that has one.
        activity?.findViewById<View>(R.id.page_button)?.visibility = View.GONE
        activity?.findViewById<android.widget.TextView>(R.id.page_header)?.text = listOfNotNull(headerTitle(), headerAmount()).joinToString("\n")
    }

    open fun trackView() = ProductAppApplication.instance.analyticsTracker.trackListFragment(this)

    /** Shows the host's page button with an icon, a text and the action. */
    fun showButton(iconRes: Int, textRes: Int, enabled: Boolean, action: (View) -> Unit) {
        activity?.findViewById<MaterialButton>(R.id.page_button)?.apply {
            setIconResource(iconRes)
            setText(textRes)
            isEnabled = enabled
            visibility = View.VISIBLE
            setOnClickListener(action)
        }
    }
}

/** A fragment whose header is a screen header. */
abstract class ScreenFragment<T : BaseViewModel2> : BaseFragment<T>() {
    fun getScreenHeader() = getListHeader()
    override fun trackView() = ProductAppApplication.instance.analyticsTracker.trackScreenFragment(this)
}

/** A fragment whose header is a detail header. */
abstract class DetailFragment<T : BaseViewModel2> : BaseFragment<T>() {
    fun getDetailHeader() = getListHeader()
    override fun trackView() = ProductAppApplication.instance.analyticsTracker.trackDetailFragment(this)
}

/** A fragment whose header is the toolbar's. */
abstract class ToolbarFragment<T : BaseViewModel2> : BaseFragment<T>() {
    fun getToolbarHeader() = FragmentHeader(toolbarTitle ?: headerTitle())
    override fun trackView() = ProductAppApplication.instance.analyticsTracker.trackToolbarFragment(this)
}

/**
 * A page with the page button (add or save), loading and error states, a confirmation step and a
 * reload on a page's result.
 */
abstract class BaseFragment2<T : BaseViewModel2> : BaseFragment<T>() {
    open val forceRefresh: Boolean get() = arguments?.getBoolean(FORCE_REFRESH) ?: false
    fun loadMode() = forceRefresh
    fun requestTag(): String = javaClass.simpleName

    open val addIconRes: Int? = null
    open val fabTitleRes: Int? = null
    open val isFabVisible: (() -> Boolean)? = null
    open fun onFabClick() {}

    open val iconRes: Int? = null
    open val saveLabelRes: Int? = null
    open val saveEnabled: () -> Boolean = { true }
    open fun validateAndSave() {}

    override fun onResume() {
        super.onResume()
        updateFab()
        val save = iconRes
        val saveLabel = saveLabelRes
        if (save != null && saveLabel != null) showButton(save, saveLabel, saveEnabled()) { validateAndSave() }
    }

    /** Checks every field of [errors], each wrong one showing its error; true when all are right. */
    fun validateFields(errors: Map<Int, FieldError>): Boolean = errors.map { (id, error) ->
        val field = requireView().findViewById<EditText>(id)
        error.validate(field.text.toString()).also { field.error = error.observable.get() }
    }.all { it }

    fun showLoading(loading: Boolean) {
        activity?.findViewById<View>(R.id.page_progress)?.visibility = if (loading) View.VISIBLE else View.GONE
    }

    fun showContent() {
        view?.visibility = View.VISIBLE
    }

    fun showErrorState() {
        view?.let { Snackbar.make(it, R.string.error_generic, Snackbar.LENGTH_SHORT).show() }
    }

    /** Asks the user to confirm, then runs the action. */
    fun runWithConfirmation(action: () -> Unit) {
        androidx.appcompat.app.AlertDialog.Builder(requireContext())
            .setMessage(R.string.confirm_question)
            .setPositiveButton(android.R.string.ok) { _, _ -> action() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** The screen's data arrived: hides the progress and, on the shown screen, shows the FAB as its rule now says. */
    fun onDataReceived() {
        showLoading(false)
        if (isResumed) updateFab()
    }

    private fun updateFab() {
        val fab = addIconRes
        val fabTitle = fabTitleRes
        if (fab == null || fabTitle == null) return
        if (isFabVisible?.invoke() == true) showButton(fab, fabTitle, true) { onFabClick() }
        else activity?.findViewById<View>(R.id.page_button)?.visibility = View.GONE
    }

    /** The screen has no data: hides the progress. */
    fun onEmptyData() = showLoading(false)

    /** Called when a page opened for a result comes back with RESULT_OK. */
    open fun refreshState(requestCode: Int) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) refreshState(requestCode)
    }

    companion object {
        const val FORCE_REFRESH = "forceRefresh"
    }
}
