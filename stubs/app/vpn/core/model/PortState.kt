// Stand-in for the VPN engine library: the result of one port try. times is in ms.
package app.vpn.core.model

data class PortState(val port: String, val failed: Boolean, val times: Long, val isTcp: Boolean)
