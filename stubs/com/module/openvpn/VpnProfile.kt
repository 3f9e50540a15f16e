// Stand-in for the VPN engine library: an OpenVPN profile, holding what ConfigParser reads.
package com.module.openvpn

class VpnProfile(var name: String) {

    data class Remote(val host: String, val port: String, val proto: String)

    var dev: String? = null
    val remotes = ArrayList<Remote>()
    var ca: String? = null
}
