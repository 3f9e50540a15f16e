// Stand-in for the VPN engine library: the VPN state and counters the app watches.
package app.vpn.core

import android.os.Handler
import android.os.Looper
import app.vpn.core.model.PortState
import com.module.vpncore.base.VPN
import java.util.concurrent.CopyOnWriteArrayList

object VpnManager {
    private val stateListeners = CopyOnWriteArrayList<VPN.StateListener>()
    private val byteCountListeners = CopyOnWriteArrayList<VPN.ByteCountListener>()

    /** Updated on the main looper, just before the listeners hear of it. */
    @Volatile
    var currentState = VPN.VPNState.DISCONNECTED
        private set

    // The stand-in moves no traffic, so the counters stay 0.
    var totalIn = 0L
        private set
    var totalOut = 0L
        private set
    var speedIn = 0L
        private set
    var speedOut = 0L
        private set

    /** The tries of the latest connect, in order; replaced at the start of each connect. */
    @Volatile
    var portStates: List<PortState>? = null
        internal set

    fun addStateListener(listener: VPN.StateListener) {
        stateListeners.addIfAbsent(listener)
    }

    fun removeStateListener(listener: VPN.StateListener) {
        stateListeners.remove(listener)
    }

    fun addByteCountListener(listener: VPN.ByteCountListener) {
        byteCountListeners.addIfAbsent(listener)
    }

    fun removeByteCountListener(listener: VPN.ByteCountListener) {
        byteCountListeners.remove(listener)
    }

    internal fun postState(state: VPN.VPNState) {
        Handler(Looper.getMainLooper()).post {
            currentState = state
            for (listener in stateListeners) listener.onStateChanged(state)
        }
    }
}
