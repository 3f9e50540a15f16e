// Stand-in for the VPN engine library: what the VPN notification opens and shows.
package com.module.config

import com.module.vpncore.base.VPN

object VpnNotificationConfig {
    var activityClass: Class<*>? = null
    var vpn: VPN? = null
}
