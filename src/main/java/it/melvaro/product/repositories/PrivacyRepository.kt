package it.melvaro.product.repositories

import it.melvaro.product.bean.DefaultBean
import it.melvaro.product.bean.application.AttachmentApplicationBean
import it.melvaro.product.bean.application.PrivacyApplicationBeanObservable
import it.melvaro.product.bean.application.PrivacyOption
import it.melvaro.product.bean.application.basebean.ApplicationBean
import it.melvaro.product.bean.network.PrivacyNetworkBean
import it.melvaro.product.bean.network.PrivacyOptionNetworkBean
import it.melvaro.product.di.scope.ApplicationScope
import it.melvaro.product.network.model.RequestType
import javax.inject.Inject

/**
 * The member's profile and privacy choices from the fund's server, the saving of the communication
 * options, and the privacy attachments kept from the last answer.
 */
@ApplicationScope
class PrivacyRepository @Inject constructor() : BaseRepository() {
    @Inject
    lateinit var userRepository: UserRepository

    /** The newsletter attachment of the last privacy answer, or null. */
    val newsLetterAttachmentFromDb: AttachmentApplicationBean? get() = stored(PRIVACY, PrivacyNetworkBean::class.java)?.newsletterAttachment?.toBean()

    /** The privacy attachments of the last privacy answer, or null. */
    val privacyAttachmentFromDb: List<AttachmentApplicationBean>?
        get() = stored(PRIVACY, PrivacyNetworkBean::class.java)?.privacyAttachments?.map { it.toBean() }

    /** Gives back, on the main thread, the ProfileApplicationBean, DefaultBean.NULL or an ErrorBean. */
    fun getProfile(onResult: (ApplicationBean) -> Unit) = userRepository.loadMe(onResult)

    /** Gives back, on the main thread, the PrivacyApplicationBeanObservable, DefaultBean.NULL or an ErrorBean. */
    @Suppress("UNUSED_PARAMETER")
    fun getPrivacy(tag: String, onResult: (ApplicationBean) -> Unit) {
        load(apiService.getPrivacy(), RequestType.GET, { store(PRIVACY, it); it.toBean() }, onResult = onResult)
    }

    /** Saves the privacy choices; gives back, on the main thread, DefaultBean.OK or an ErrorBean. */
    fun updateCommunication(privacy: PrivacyApplicationBeanObservable, onResult: (ApplicationBean) -> Unit) {
        val choices = { options: List<PrivacyOption> -> options.map { PrivacyOptionNetworkBean(it.code, checked = it.checked) } }
        val request = PrivacyNetworkBean(consents = choices(privacy.consents), communications = choices(privacy.communications))
        load(apiService.putPrivacy(request), RequestType.PUT, { store(PRIVACY, it); DefaultBean.OK }, onResult = onResult)
    }
}
