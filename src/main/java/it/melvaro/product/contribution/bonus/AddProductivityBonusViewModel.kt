/*
 * A view model for the form that adds a productivity bonus, built on a shared base class. It keeps
 * the saved bonus, the request bean being edited and the field validators in the base class's
 * LiveData holders, and it fills each holder only the first time it is read. postBonus sends the
 * request through UserRepository and routes the reply to success or error callbacks. It offers a
 * retry that re-sends the same request. The year validator reads the bonus loaded by
 * loadBonusFromDb, so its year list depends on what that holder contains.
 */
package it.melvaro.product.contribution.bonus

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import it.melvaro.product.ProductAppApplication
import it.melvaro.product.bean.application.ErrorBean
import it.melvaro.product.bean.application.NotDeductedApplicationBean
import it.melvaro.product.bean.application.ProductivityBonusApplicationBean
import it.melvaro.product.bean.application.ProfileApplicationBean
import it.melvaro.product.bean.application.basebean.ApplicationBean
import it.melvaro.product.bean.application.request.AddProductivityBonusApplicationBean
import it.melvaro.product.extensions.bean.yearRange
import it.melvaro.product.repositories.DocumentsRepository
import it.melvaro.product.repositories.UserRepository
import it.melvaro.product.base.BaseViewModel
import it.melvaro.product.base.ContactViewListener
import it.melvaro.product.base.DemandActions
import it.melvaro.product.utils.FieldError
import it.previnet.w_argon.R
import java.math.BigDecimal
import javax.inject.Inject

class AddProductivityBonusViewModel(application: Application = Application()) : BaseViewModel(application), ContactViewListener,
    DemandActions {

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    override lateinit var documentsRepository: DocumentsRepository

    /**
     * Both repositories are lateinit, so this injection must run before any method that touches
     * them, or Kotlin throws UninitializedPropertyAccessException.
     */
    override fun inject() {
        ProductAppApplication.instance.appComponent.injectAddBonusViewModel(this)
    }

    override var title: String = ProductAppApplication.instance.getString(
        R.string.fragment_add_productivity_bonus
    )

    /**
     * This reuses the base loading holder, so saving and loading report through the same LiveData.
     */
    override var savingState: MutableLiveData<Boolean> = loadingState()

    /**
     * The database is read only while the holder is empty. If the stored bean is not a
     * ProductivityBonusApplicationBean, the cast gives null, the holder stays empty, and the next
     * call reads the database again.
     */
    fun loadBonusFromDb(): LiveData<ApplicationBean> {
        if (resultData().value == null) {
            resultData().value =
                userRepository.getBonusFromDB() as? ProductivityBonusApplicationBean
        }
        return resultData()
    }

    /**
     * Creates an empty request bean on first access, so later calls return the same instance that
     * the form edits.
     */
    override fun getAddBonusRequest(): AddProductivityBonusApplicationBean? {
        if (requestData().value == null) {
            (requestData() as MutableLiveData<Any?>).value = AddProductivityBonusApplicationBean()
        }
        return requestData().value as? AddProductivityBonusApplicationBean
    }

    fun getProfileFromDb(): ProfileApplicationBean? {
        return userRepository.getMeFromDB() as? ProfileApplicationBean
    }


    /**
     * The retry listener captures the original arguments, so a retry re-sends the identical
     * request with the same callbacks.
     */
    fun postBonus(
        addProductivityBonusApplicationBean: AddProductivityBonusApplicationBean,
        onStart: () -> Unit, onCompletion: (ProductivityBonusApplicationBean) -> Unit,
        onError: () -> Unit
    ) {
        userRepository.postProductivityBonus(
            onStart,
            addProductivityBonusApplicationBean
        ) { response ->
            handleResponse(
                response = response,
                onRetryListener = {
                    postBonus(
                        addProductivityBonusApplicationBean,
                        onStart,
                        onCompletion,
                        onError
                    )
                }
            )
            // The reply always goes to handleResponse first. A reply that is neither a bonus bean
            // nor an ErrorBean triggers neither callback.
            if (response is ProductivityBonusApplicationBean) {
                onCompletion(response)
            } else if (response is ErrorBean) {
                onError()
            }
        }
    }

    /**
     * The validator map is keyed by view id and built once. Later calls return the cached map
     * unchanged.
     */
    override fun getErrorValidators(): Map<Int, FieldError> {
        if (validatorsData().value == null) {
            (validatorsData() as MutableLiveData<Map<Int, FieldError>>).value = mapOf(
                R.id.add_bonus_year to
                        FieldError(
                            ProductAppApplication.instance
                                .getString(R.string.error_year), validator = { text, observableField, errorText ->
                                val years =
                                    (loadBonusFromDb().value as? NotDeductedApplicationBean)?.let { yearRange(it) }
                                FieldError.validateAgainstList(
                                    years ?: ArrayList(),
                                    text = text,
                                    errorField = observableField,
                                    errorText = errorText,
                                    { year, content -> year.toString() == content }
                                )
                            }
                        ),
                R.id.add_bonus_value to FieldError(
                    ProductAppApplication.instance
                        .getString(R.string.error_value_not_deducted), validator = { text, errorObservable, errorString ->
                        // Strip currency signs, separators and spaces before parsing
                        val input = text.replace("[\$\u20ac,.\\s]".toRegex(), "")
                        val value = input.toBigDecimalOrNull()
                        if (value != null && value.setScale(2, BigDecimal.ROUND_DOWN).divide(BigDecimal(100), 3).compareTo(BigDecimal(1)) >= 0) {
                            // Every digit counts toward cents: "12,50 €" becomes "1250", then
                            // 12.500, which passes, while a bare "5" gives 0.050 and fails, so the
                            // least accepted value is "1.00". Other characters, or no digits left,
                            // mark the field wrong like a too small value.
                            errorObservable.set(null)
                            // A valid amount clears any error text shown on the field.
                            true
                        } else {
                            // An invalid amount shows the error text on the field and returns
                            // false.
                            errorObservable.set(errorString)
                            false
                        }
                    }
                )
            ).toMutableMap()
        }
        // The unchecked cast relies on the map having been stored above with this type.
        return validatorsData().value as Map<Int, FieldError>
    }

}
