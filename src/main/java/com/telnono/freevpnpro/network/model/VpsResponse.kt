package com.telnono.freevpnpro.network.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * @ClassName VpsResponse
 * @Description server list response
 */
@Keep
data class VpsResponse(
    var message: String,
    var servers: MutableList<Server>,//Free Server List
    var pro_servers: List<Server>, //Pro Server list
    var cert_url: String?, // Certificate download URL
    var cert_ver: Int?, // Certificate version
    var status: Int,
) : Serializable
