// Stand-in for the VPN engine library: one host:port to try. timeout is in seconds.
package app.vpn.core.model

data class ConnectConfig(
    val name: String?,
    val host: String?,
    val port: String,
    val isUdp: Boolean,
    val timeout: Int = 10
)
