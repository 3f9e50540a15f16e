// Stand-in for the VPN engine library: the IKEv2 kind of VPN.
package com.module.ikev2

import com.module.vpncore.base.VPN

object Ikev2 : VPN()
