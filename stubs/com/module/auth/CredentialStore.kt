// Stand-in for the VPN engine library: holds the login and CA certificate for the VPN.
package com.module.auth

import java.security.KeyStore
import java.security.cert.X509Certificate

object CredentialStore {
    var username: String? = null
    var password: String? = null
    var remoteId: String? = null
    var caCertificate: X509Certificate? = null

    private val keyStore: KeyStore by lazy {
        KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null) }
    }

    /** Adds the CA certificate to the in-memory certificate store; null is ignored. */
    fun storeCaCertificate(cert: X509Certificate?) {
        if (cert == null) return
        synchronized(keyStore) { keyStore.setCertificateEntry("vpn-ca", cert) }
    }
}
