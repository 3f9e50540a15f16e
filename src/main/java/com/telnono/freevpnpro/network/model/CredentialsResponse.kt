package com.telnono.freevpnpro.network.model

import androidx.annotation.Keep

/**
 * VPN credentials: the OpenVPN profile text, the user, and the IKEv2 CA certificate (PEM).
 */
@Keep
data class CredentialsResponse(
    var status: Int?,
    var ovpn: String,
    var username: String,
    var password: String,
    var remoteId: String,
    var strongswan: String,
)
