// Stand-in for the VPN engine library: holds the OpenVPN profile in use.
package com.module.profile

import com.module.openvpn.VpnProfile

object ProfileStore {
    var profile: VpnProfile? = null
}
