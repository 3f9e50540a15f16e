// Stand-in for the VPN engine library: the OpenVPN kind of VPN.
package com.module.openvpn

import com.module.vpncore.base.VPN

object OpenVpn : VPN()
