/*
 * Shows and saves a user's privacy and communication choices. It loads two streams through a
 * shared view model: the profile and the privacy data. Each result goes through a companion
 * handler that shows an error state or fills the views, binding variables and attachment lists.
 * Saving goes through validation, an optional confirmation and then a call to updateCommunication.
 * That call shows a loading indicator while it runs and reports the outcome in a snackbar.
 */
package it.melvaro.product.privacy

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import it.melvaro.product.ViewIds
import it.melvaro.product.bean.DefaultBean
import it.melvaro.product.bean.application.AttachmentApplicationBean
import it.melvaro.product.bean.application.PrivacyApplicationBeanObservable
import it.melvaro.product.bean.application.ProfileApplicationBean
import it.melvaro.product.bean.application.basebean.ApplicationBean
import it.melvaro.product.config.DebugFlags
import it.melvaro.product.base.AttachmentListener
import it.melvaro.product.base.BaseActivity
import it.melvaro.product.base.BaseDataBindingFragment
import it.melvaro.product.base.BaseViewModel2
import it.melvaro.product.base.PrivacyListCallbacks
import it.melvaro.product.feature.privacy.PrivacyViewModel
import it.melvaro.product.utils.SnackbarUtils
import it.previnet.w_argon.R

class PrivacyFragment : BaseDataBindingFragment<PrivacyViewModel>(), AttachmentListener,
    PrivacyListCallbacks {
    override val subtitle: String? = null
    override val footer: String? = null
    override val layoutId: Int = R.layout.fragment_privacy
    /**
     * Deferred with lazy because getString needs the fragment to be attached to a context, which
     * is not yet true while the property initialisers run.
     */
    override val headerTitle: String by lazy {
        getString(R.string.profile_privacy_header_title)
    }
    override val spannableText: Spannable = SpannableString("")
    override val iconRes: Int? = R.drawable.ic_save
    override val saveLabelRes: Int? = R.string.save
    /**
     * This is a lambda, not a value, so every call checks the view model again and the save action
     * turns on once privacy data is present.
     */
    override val saveEnabled: () -> Boolean = {
        viewModel.currentPrivacy() != null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Both observers use the fragment as lifecycle owner, so results stop arriving once it is
        // destroyed. The handlers also check isAdded before touching views.
        viewModel.loadProfile().observe(this, Observer { bean ->
            handleProfileBean(this, bean)
        })
        // Privacy data is requested only when the host activity is a BaseActivity, which
        // loadPrivacy needs. Any other host gets the profile load alone.
        activity?.let {
            if (it is BaseActivity<*>) {
                viewModel.loadPrivacy(it, {
                    // The callback reloads privacy data only when the debug flag is on; otherwise
                    // it does nothing.
                    if (DebugFlags.isEnabled()) {
                        viewModel.reloadPrivacy(requestTag())
                    }
                }, requestTag()).observe(this, Observer { bean ->
                    handlePrivacyBean(this, bean)
                })
            }
        }
    }

    override fun createViewModel(): PrivacyViewModel {
        // The view model is scoped to the activity, so other screens of the same activity share
        // its state.
        return BaseViewModel2.get(activity as AppCompatActivity, PrivacyViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds whatever privacy data the view model already holds, which may come from an earlier
        // load. handlePrivacyBean binds the same views again when fresh data arrives.
        bindPrivacyList(requireView().findViewById(ViewIds.privacy_list), viewModel.currentPrivacy())
        setupRecyclerView(requireView().findViewById(ViewIds.privacy_options_list), null, viewModel.currentPrivacy(), true)
    }

    override fun onBindingReady(binding: ViewDataBinding) {
        binding.setVariable(9, viewModel.bindingData())
        // 43, the newsletter attachment, shows below the other attachments
        binding.bind(43) { bindAttachmentList(binding.root.findViewById(R.id.newsletter_container), listOfNotNull(it as? AttachmentApplicationBean).toMutableList()) }
    }

    override fun onAttachmentClicked(view: View, attachment: AttachmentApplicationBean) {
        openAttachment(context, attachment, "PRIVACY")
    }

    /**
     * Runs after the base refresh and saves directly, with no validation and no confirmation,
     * unlike validateAndSave.
     */
    override fun refreshState(requestCode: Int) {
        super.refreshState(requestCode)
        saveCommunication()
    }

    override fun validateAndSave() {
        val view = view
        // Without a view there is nowhere to show a snackbar, so nothing is validated or saved.
        if (view != null) {
            when (viewModel.validate()) {
                PrivacyApplicationBeanObservable.Companion.ValidationErrorEnum.EMAIL -> {
                    SnackbarUtils.showSnackbar(view, R.string.error_communication_email_missing)
                }
                PrivacyApplicationBeanObservable.Companion.ValidationErrorEnum.PHONE_EMAIL -> {
                    SnackbarUtils.showSnackbar(view, R.string.error_communication_email_phone_missing)
                }
                else -> {
                    runWithConfirmation {
                        saveCommunication()
                    }
                }
            }
        }
    }

    private fun saveCommunication() {
        // The three lambdas run in this order: the first when the update starts, then either the
        // second on success or the third on failure. Both of the last two hide the loader before
        // showing a message.
        viewModel.updateCommunication({
            showLoading(true)
        }, {
            showLoading(false)
            // The view is checked again because the update can finish after the view has been
            // destroyed.
            val v = view
            if (v != null) {
                SnackbarUtils.showSnackbar(v, R.string.communication_updated_ok)
            }
        }, {
            showLoading(false)
            val v = view
            if (v != null) {
                SnackbarUtils.showSnackbar(v, R.string.error_generic)
            }
        })
    }

    companion object {

        /**
         * The handler takes the fragment as a parameter and reads its state through that
         * reference.
         */
        private fun handleProfileBean(fragment: PrivacyFragment, bean: ApplicationBean) {
            if (fragment.isAdded) {
                when (bean) {
                    is DefaultBean -> {
                        when (bean) {
                            // Only DefaultBean.NULL counts as a load failure. Any other
                            // DefaultBean leaves the screen unchanged.
                            DefaultBean.NULL -> {
                                fragment.showErrorState()
                                fragment.view?.let { fragment.viewModel.onLoadError(it) }
                            }
                            else -> {}
                        }
                    }
                    is ProfileApplicationBean -> {
                        // When the view is gone, the profile is not bound and showContent is never
                        // called, so the screen keeps its previous state.
                        fragment.view?.let {
                            fragment.viewModel.bindProfile(
                                it,
                                bean
                            )
                            // Binding variable 8 takes the current privacy data, so the layout
                            // reflects it as soon as the profile is bound.
                            fragment.binding.setVariable(8, fragment.viewModel.currentPrivacy())
                            fragment.binding.setVariable(43, fragment.viewModel.repository().newsLetterAttachmentFromDb)
                            // Only a mutable attachment list is handed on, anything else becomes null
                            fragment.bindAttachmentList(
                                fragment.requireView().findViewById(ViewIds.communication_container),
                                fragment.viewModel.repository().privacyAttachmentFromDb as? MutableList<AttachmentApplicationBean>
                            )
                            // Content becomes visible only after all the bindings above are
                            // complete.
                            fragment.showContent()
                        }
                    }
                    else -> {
                    }
                }
            }
        }

        /**
         * Applies the same error handling as handleProfileBean to the privacy stream.
         */
        private fun handlePrivacyBean(fragment: PrivacyFragment, bean: ApplicationBean) {
            if (fragment.isAdded) {
                when (bean) {
                    is DefaultBean -> {
                        when (bean) {
                            DefaultBean.NULL -> {
                                fragment.showErrorState()
                                fragment.view?.let { fragment.viewModel.onLoadError(it) }
                            }
                            else -> {}
                        }
                    }
                    is PrivacyApplicationBeanObservable -> {
                        // This rebinds everything onViewCreated bound, plus the privacy text and
                        // the attachment lists, using the freshly loaded privacy data.
                        fragment.view?.let {
                            // bindPrivacy runs first so that the currentPrivacy calls below read
                            // the updated state.
                            fragment.viewModel.bindPrivacy(it)
                            fragment.binding.setVariable(8, fragment.viewModel.currentPrivacy())
                            fragment.binding.setVariable(43, fragment.viewModel.repository().newsLetterAttachmentFromDb)
                            // The text is bound from the received bean itself, while the lists
                            // read it back through currentPrivacy.
                            fragment.bindPrivacyText(
                                fragment.requireView().findViewById(ViewIds.privacy_text),
                                bean
                            )
                            fragment.bindPrivacyList(
                                fragment.requireView().findViewById(ViewIds.privacy_list),
                                fragment.viewModel.currentPrivacy()
                            )
                            fragment.setupRecyclerView(
                                fragment.requireView().findViewById(ViewIds.privacy_options_list),
                                null,
                                fragment.viewModel.currentPrivacy(),
                                true
                            )
                            fragment.bindAttachmentList(
                                fragment.requireView().findViewById(ViewIds.communication_container),
                                fragment.viewModel.repository().privacyAttachmentFromDb as? MutableList<AttachmentApplicationBean>
                            )
                            // Shown last, so the user never sees partly bound lists.
                            fragment.showContent()
                        }
                    }
                    else -> {

                    }
                }
            }
        }
    }
}
