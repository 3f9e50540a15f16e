// Stand-in for the VPN engine library: engine switches.
package com.module.config

object VpnFlags {
    var useCertificateStore: Boolean = false
}
