/*
 * Checks what RequestModule builds against the server at the product.api.url system property: the
 * certificate pin for that host, the order and field naming of the Retrofit converters, the
 * session headers on requests, and AdvanceRepository's ErrorBean for an IBAN with no bank.
 */
package it.melvaro.product.network

import it.melvaro.product.ProductAppApplication
import it.melvaro.product.bean.application.ErrorBean
import it.melvaro.product.bean.application.basebean.ApplicationBean
import it.melvaro.product.bean.network.NetAmountRequest
import it.melvaro.product.bean.network.responses.advance.claim.edit.AdvanceDemandCalcolaNettoResponse
import it.melvaro.product.di.module.RequestModule
import it.melvaro.product.repositories.AdvanceRepository
import it.melvaro.product.utils.session.Session
import it.melvaro.product.utils.session.SessionHolder
import it.melvaro.product.waitFor
import it.previnet.w_argon.BuildConfig
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.util.Base64
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkPathTest {
    private val module = RequestModule()
    private val client = module.createOkHttpClient()
    /**
     * The !! makes every test fail at construction when the property is missing; StubServer.main
     * prints a value to pass.
     */
    private val url = System.getProperty("product.api.url")!!

    @Test
    fun clientPinsBundledKeyAndConvertsScalarsBeforeSnakeCaseGson() {
        val assets = ProductAppApplication.instance().assets
        val key = CertificateFactory.getInstance("X.509").generateCertificate(assets.open("certificato.cer")).publicKey
        // OkHttp's pin format is sha256/ plus the Base64 SHA-256 of the key's encoded
        // SubjectPublicKeyInfo, so the one pin found for the host must be the bundled
        // certificate's key.
        val pin = "sha256/" + Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(key.encoded))
        assertEquals(listOf(pin), client.certificatePinner.findMatchingPins(url.toHttpUrl().host).map { it.toString() })

        val gson = module.createGson()
        val retrofit = module.createRetrofit(client, gson)
        val json = """{"imp_netto_finale":"770.00"}"""
        fun <T> read(type: Class<T>) = retrofit.responseBodyConverter<T>(type, arrayOf()).convert(json.toResponseBody())
        // Retrofit uses the first converter factory that handles a type, so getting the JSON back
        // unchanged as a String shows that a scalar converter comes before Gson.
        assertEquals(json, read(String::class.java))
        assertEquals("770.00", read(AdvanceDemandCalcolaNettoResponse::class.java)!!.impNettoFinale)
        assertEquals("""{"imp_lordo":5.0}""", gson.toJson(NetAmountRequest(5.0)))
    }

    @Test
    fun interceptorAddsSessionHeaders() {
        var seen: Request? = null
        SessionHolder.open(Session("t0k"))
        // This interceptor is added to a copy of the client, so it runs after any application
        // interceptors the module's client already has and records the request with their headers.
        client.newBuilder().addInterceptor { seen = it.request(); it.proceed(it.request()) }.build()
            .newCall(Request.Builder().url(url + "contacts").build()).execute().close()
        assertEquals("Bearer t0k", seen!!.header("Authorization"))
        assertEquals(BuildConfig.APPLICATION_ID, seen!!.header("X-App-Id"))
        assertEquals(BuildConfig.FLAVOR, seen!!.header("X-Fund"))
        assertNotNull(seen!!.header("X-Device-Id"))
    }

    @Test
    fun advanceRepositoryUnknownIbanError() {
        val repository = AdvanceRepository().also { ProductAppApplication.instance.appComponent.injectAdvanceRepository(it) }
        var unknown: ApplicationBean? = null
        repository.getBankAccountInfo("IT12X0123401234000000123456") { unknown = it }
        waitFor { unknown != null }
        val error = unknown as ErrorBean
        // Against StubServer, a 404 with this message comes only after the IBAN passes the length,
        // IT prefix and mod-97 checks and no bank matches ABI 01234 and CAB 01234; a failed check
        // gives 422.
        assertEquals(404, error.errorCode)
        assertEquals("Unknown bank for IBAN IT12X0123401234000000123456", error.errorDetail)
        assertEquals(ErrorBean.Companion.ACTION.NONE, error.action)
    }
}
