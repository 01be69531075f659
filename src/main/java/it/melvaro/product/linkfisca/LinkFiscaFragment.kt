/*
 * Collects the request behind the link. Each watched field writes its text into the view model's
 * request as it changes. validateAndSave stops on field errors; otherwise it passes postLinkFisca
 * three callbacks: one shows the loading, one sets RESULT_OK and finishes the activity, and one
 * hides the loading.
 */
package it.melvaro.product.linkfisca

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import it.melvaro.product.base.BaseFragment2
import it.melvaro.product.base.BaseViewModel2
import it.melvaro.product.extension.view.EditTextUtils
import it.previnet.w_argon.R

/** The LINK_FISCA page: the request's fields; link checks them, posts it and closes with RESULT_OK. */
class LinkFiscaFragment : BaseFragment2<LinkFiscaViewModel>() {
    override val layoutId = R.layout.fragment_link_fisca
    override val iconRes = R.drawable.ic_save
    override val saveLabelRes = R.string.link_fisca_confirm

    override fun createViewModel(): LinkFiscaViewModel =
        BaseViewModel2.of(activity as AppCompatActivity, LinkFiscaViewModel::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fields write into this request object directly, so validation and posting see the
        // latest text.
        val request = viewModel.request
        EditTextUtils.watch(view.findViewById(R.id.link_fisca_username)) { request.username = it }
        EditTextUtils.watch(view.findViewById(R.id.link_fisca_password)) { request.password = it }
        EditTextUtils.watch(view.findViewById(R.id.link_fisca_fiscal_code)) { request.fiscalCode = it }
    }

    override fun validateAndSave() {
        if (!validateFields(viewModel.fieldErrors)) return
        viewModel.postLinkFisca({ showLoading(true) }, {
            // If the fragment has no activity when this callback runs, it sets no result and
            // closes nothing.
            activity?.run {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }, { showLoading(false) })
    }
}
