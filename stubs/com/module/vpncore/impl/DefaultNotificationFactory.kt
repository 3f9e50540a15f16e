// Stand-in for the VPN engine library: the VPN notification's icon.
package com.module.vpncore.impl

object DefaultNotificationFactory {
    var smallIcon: Int = 0
}
