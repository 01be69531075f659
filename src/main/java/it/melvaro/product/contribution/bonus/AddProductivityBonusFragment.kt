package it.melvaro.product.contribution.bonus

import android.app.Activity
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import it.melvaro.product.base.BaseFragment2
import it.melvaro.product.base.BaseViewModel2
import it.previnet.w_argon.R

/**
 * The ADD_BONUS page: the bonus year and amount; the save button checks both fields and posts the
 * bonus, then the page closes with RESULT_OK.
 */
class AddProductivityBonusFragment : BaseFragment2<AddProductivityBonusViewModel>() {
    override val layoutId = R.layout.fragment_add_bonus
    override val iconRes = R.drawable.ic_add
    override val saveLabelRes = R.string.add_bonus_save

    override fun createViewModel(): AddProductivityBonusViewModel =
        BaseViewModel2.of(activity as AppCompatActivity, AddProductivityBonusViewModel::class.java)

    override fun validateAndSave() {
        val view = view ?: return
        // Every field is checked so that each shows its error; an amount without digits is invalid.
        val valid = viewModel.getErrorValidators().map { (id, error) ->
            val field = view.findViewById<EditText>(id)
            val fieldValid = error.validate(field.text.toString())
            field.error = error.observable.get()
            fieldValid
        }.all { it }
        val request = viewModel.getAddBonusRequest()
        if (!valid || request == null) return
        request.year = view.findViewById<EditText>(R.id.add_bonus_year).text.toString().toInt()
        // As the amount validator reads it: every digit counts, the last two are the cents.
        request.value = view.findViewById<EditText>(R.id.add_bonus_value).text.replace("\\D".toRegex(), "").toLong() / 100.0
        viewModel.postBonus(request, onStart = { showLoading(true) }, onCompletion = {
            activity?.run {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }, onError = { showLoading(false) })
    }
}
