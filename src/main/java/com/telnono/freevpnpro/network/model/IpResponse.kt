package com.telnono.freevpnpro.network.model

import androidx.annotation.Keep

/**
 * The caller's public address and where it is.
 */
@Keep
data class IpResponse(
    var ip: String?,
    var country_short: String?,
    var region: String?,
    var city: String?,
    var latitude: String?,
    var longitude: String?,
)
