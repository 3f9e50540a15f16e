// Stand-in for the VPN engine library: the base type of the engine's VPN kinds.
package com.module.vpncore.base

abstract class VPN {

    enum class VPNState { NOT_CONNECTED, CONNECTING, CONNECTED, DISCONNECTED, FAILED }

    interface StateListener {
        fun onStateChanged(state: VPNState)
    }

    interface ByteCountListener {
        fun onByteCountChanged(totalIn: Long, totalOut: Long, speedIn: Long, speedOut: Long)
    }

    /** Set by VpnHelper: true while this VPN is the one CONNECTING or CONNECTED. */
    @Volatile
    internal var running = false

    fun isRunning(): Boolean = running
}
