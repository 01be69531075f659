/*
 * Declares the fund server's endpoints as Retrofit methods, each returning an RxJava Single that
 * emits the parsed answer once. The repositories call these methods and pass the Single to
 * BaseRepository.load, together with a mapper that turns the network bean into an application bean
 * and sometimes stores a copy.
 */
package it.melvaro.product.retrofit

import io.reactivex.Single
import it.melvaro.product.bean.network.AdvanceDemandNetworkBean
import it.melvaro.product.bean.network.AdvanceNetworkBean
import it.melvaro.product.bean.network.BankNetworkBean
import it.melvaro.product.bean.network.BeneficiariesNetworkBean
import it.melvaro.product.bean.network.BonusListNetworkBean
import it.melvaro.product.bean.network.BonusRequest
import it.melvaro.product.bean.network.ConfigurationNetworkBean
import it.melvaro.product.bean.network.ContactsNetworkBean
import it.melvaro.product.bean.network.ContributionNetworkBean
import it.melvaro.product.bean.network.DocumentNetworkBean
import it.melvaro.product.bean.network.LinkFiscaNetworkRequest
import it.melvaro.product.bean.network.MaxAdvanceNetworkBean
import it.melvaro.product.bean.network.NetAmountRequest
import it.melvaro.product.bean.network.NotDeductedNetworkBean
import it.melvaro.product.bean.network.NotInvestedNetworkBean
import it.melvaro.product.bean.network.PrivacyNetworkBean
import it.melvaro.product.bean.network.ProfileNetworkBean
import it.melvaro.product.bean.network.SessionNetworkBean
import it.melvaro.product.bean.network.responses.advance.claim.edit.AdvanceDemandCalcolaNettoResponse
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** The fund's REST API, relative to the base URL RequestModule picks. */
interface ApiService {
    /**
     * UserRepository.loadMe keeps this answer under ME, and PrivacyRepository.getProfile goes
     * through loadMe.
     */
    @GET("me")
    fun getMe(): Single<ProfileNetworkBean>

    @GET("advance")
    fun getAdvance(): Single<AdvanceNetworkBean>

    @GET("advance/demand")
    fun getAdvanceDemand(): Single<AdvanceDemandNetworkBean>

    @GET("advance/max")
    fun getMaxAdvance(): Single<MaxAdvanceNetworkBean>

    @POST("advance/net")
    fun calculateNet(@Body request: NetAmountRequest): Single<AdvanceDemandCalcolaNettoResponse>

    /**
     * The IBAN is sent as a query parameter, as in bank?iban=<value>.
     */
    @GET("bank")
    fun getBank(@Query("iban") iban: String): Single<BankNetworkBean>

    @GET("contribution")
    fun getContribution(): Single<ContributionNetworkBean>

    @GET("not-deducted")
    fun getNotDeducted(): Single<NotDeductedNetworkBean>

    /**
     * The body is a JSON array; UserRepository maps each element and wraps the list in a
     * NotInvestedListApplicationBean.
     */
    @GET("not-invested")
    fun getNotInvested(): Single<List<NotInvestedNetworkBean>>

    @GET("bonus")
    fun getBonus(): Single<BonusListNetworkBean>

    /**
     * The answer is the whole bonus list, which keepBonus stores in place of the local copy.
     */
    @POST("bonus")
    fun postBonus(@Body request: BonusRequest): Single<BonusListNetworkBean>

    @GET("contacts")
    fun getContacts(): Single<ContactsNetworkBean>

    @GET("privacy")
    fun getPrivacy(): Single<PrivacyNetworkBean>

    /**
     * PrivacyRepository stores this answer under PRIVACY, so the stored attachments come from the
     * last PUT or GET.
     */
    @PUT("privacy")
    fun putPrivacy(@Body choices: PrivacyNetworkBean): Single<PrivacyNetworkBean>

    @GET("configuration")
    fun getConfiguration(): Single<ConfigurationNetworkBean>

    @GET("documents")
    fun getDocuments(@Query("doc_section") docSection: String): Single<List<DocumentNetworkBean>>

    /**
     * The raw ResponseBody lets DocumentsRepository read the content type for the file extension
     * and write the bytes itself.
     */
    @GET("documents/{barcode}")
    fun getDocumentFile(@Path("barcode") barcode: String): Single<ResponseBody>

    @GET("beneficiaries")
    fun getBeneficiaries(): Single<BeneficiariesNetworkBean>

    /**
     * TwoFARepository opens the session from this answer's token, and CustomInterceptor then sends
     * it as the bearer token.
     */
    @POST("link-fisca")
    fun postLinkFisca(@Body request: LinkFiscaNetworkRequest): Single<SessionNetworkBean>
}
