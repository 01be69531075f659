package it.melvaro.product.retrofit

import java.io.InputStream
import java.security.cert.CertificateFactory
import okhttp3.CertificatePinner

/** Reads the pin of a bundled certificate for OkHttp's CertificatePinner. */
object CertificateHelper {
    /** "sha256/<base64>" of the SHA-256 of the certificate's public key (SPKI); closes the stream. */
    fun readPin(input: InputStream): String =
        input.use { CertificatePinner.pin(CertificateFactory.getInstance("X.509").generateCertificate(it)) }
}
