// Stand-in for the VPN engine library: the configs to try with one kind of VPN.
package app.vpn.core.model

import com.module.vpncore.base.VPN

class ConnectGroup(val vpn: VPN, val configs: ArrayList<ConnectConfig>)
