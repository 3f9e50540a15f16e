// Stand-in for the VPN engine library: starts and stops the VPN. It does not tunnel anything:
// "connected" means a TCP connect to one of the configs' host:port succeeded.
package com.module.vpncore

import androidx.fragment.app.FragmentActivity
import app.vpn.core.VpnManager
import app.vpn.core.model.ConnectConfig
import app.vpn.core.model.ConnectGroup
import app.vpn.core.model.PortState
import com.module.ikev2.Ikev2
import com.module.vpncore.base.VPN
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

class VpnHelper {

    /** Tries the groups in order; the first config that answers wins. */
    fun autoConnect(activity: FragmentActivity, groups: ArrayList<ConnectGroup>) {
        Engine.start(ArrayList(groups))
    }

    fun connect(activity: FragmentActivity, vpn: VPN, configs: ArrayList<ConnectConfig>) {
        Engine.start(listOf(ConnectGroup(vpn, ArrayList(configs))))
    }

    fun currentVpn(): VPN = Engine.current

    fun disconnect() {
        Engine.stop()
    }
}

/** Shared by every VpnHelper, like the one engine behind them. */
private object Engine {
    private val lock = Any()
    private var attempt = 0 // a try whose number is no longer this one has been superseded
    private var socket: Socket? = null

    @Volatile
    var current: VPN = Ikev2

    fun start(groups: List<ConnectGroup>) {
        val states = CopyOnWriteArrayList<PortState>()
        val id = synchronized(lock) {
            closeSocket()
            current.running = false
            groups.firstOrNull()?.let { use(it.vpn) }
            VpnManager.portStates = states
            VpnManager.postState(VPN.VPNState.CONNECTING)
            ++attempt
        }
        thread(isDaemon = true, name = "vpn-connect") { tryGroups(id, groups, states) }
    }

    fun stop() {
        synchronized(lock) {
            attempt++
            closeSocket()
            current.running = false
            VpnManager.postState(VPN.VPNState.DISCONNECTED)
        }
    }

    private fun tryGroups(id: Int, groups: List<ConnectGroup>, states: MutableList<PortState>) {
        for (group in groups) {
            synchronized(lock) {
                if (id != attempt) return
                use(group.vpn)
            }
            for (config in group.configs) {
                val s = Socket()
                synchronized(lock) {
                    if (id != attempt) return
                    socket = s
                }
                val start = System.nanoTime()
                val ok = try {
                    // A UDP config is probed with a TCP connect too, so a host that answers only
                    // on UDP counts as failed here, where a real VPN engine would reach it over
                    // UDP.
                    s.connect(InetSocketAddress(config.host, config.port.toInt()), config.timeout * 1000)
                    true
                } catch (e: Exception) {
                    false
                }
                val took = (System.nanoTime() - start) / 1_000_000
                synchronized(lock) {
                    if (id != attempt) return
                    states.add(PortState(config.port, !ok, took, !config.isUdp))
                    if (ok) {
                        VpnManager.postState(VPN.VPNState.CONNECTED)
                        return
                    }
                    closeSocket()
                }
            }
        }
        synchronized(lock) {
            if (id != attempt) return
            current.running = false
            VpnManager.postState(VPN.VPNState.FAILED)
        }
    }

    private fun use(vpn: VPN) {
        current.running = false
        current = vpn
        vpn.running = true
    }

    private fun closeSocket() {
        try {
            socket?.close()
        } catch (e: Exception) {
        }
        socket = null
    }
}
