/*
 * Indexes trusted CA certificates by subject name so a certificate's issuer can be looked up, then
 * confirmed by checking the certificate's signature against each candidate's public key.
 * Certificates that share a subject go into one set under that key.
 */
package app.certs

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal
import okhttp3.internal.tls.TrustRootIndex

class TrustedIssuerIndex(vararg caCerts: X509Certificate) : TrustRootIndex {
    val issuerMap: MutableMap<X500Principal, MutableSet<X509Certificate>> = mutableMapOf()
    init {
        caCerts.forEach {
            val subject = it.subjectX500Principal
            val set = issuerMap.getOrPut(subject) {
                mutableSetOf<X509Certificate>()
            }
            set += it
        }
    }

    override fun findByIssuerAndSignature(cert: X509Certificate): X509Certificate? {
        val issuer = cert.issuerX500Principal
        val set = issuerMap[issuer] ?: return null
        // Returns the first candidate whose key verifies the signature. Any exception from verify
        // counts as a mismatch, so if no key verifies, the result is null.
        val prev = set.find { trusted ->
            try {
                cert.verify(trusted.publicKey)
                true
            } catch (e: Exception) {
                false
            }
        }

        return prev
    }

    override fun equals(other: Any?): Boolean {
        return other === this || (other is TrustedIssuerIndex
                && other.issuerMap == issuerMap)
    }

    override fun hashCode(): Int {
        return issuerMap.hashCode()
    }
}
