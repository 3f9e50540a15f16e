package com.telnono.freevpnpro.network.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * One VPN server of the list. ping, selected and isVip are set on the device.
 */
@Keep
data class Server(
    var host: String,
    var country: String,
    var country_name: String?,
    var city: String?,
    var group_name: String,
    var alisa_name: String?,
    var oports: String?,
    var tports: String?,
    var ping: Float = 0f,
    var selected: Boolean = false,
    var isVip: Boolean = false,
) : Serializable
