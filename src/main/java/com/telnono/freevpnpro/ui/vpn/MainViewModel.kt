/*
 * Drives the VPN screen. It mirrors the shared VpnManager state into LiveData, builds connection
 * configs from the selected server's port strings and hands them to VpnHelper, and cuts the
 * connection when usage or time limits are reached. At construction it copies any already-selected
 * server, registers as state and byte-count listener and replays the current values; onCleared
 * unregisters both. startConnect runs its checks first, then after a delay builds either one group
 * per configured mode (AUTO) or one list for a single protocol. uploadConnectStatus reports
 * device, server and per-port results to the API.
 */
package com.telnono.freevpnpro.ui.vpn

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.module.ikev2.Ikev2
import com.module.openvpn.OpenVpn
import com.module.vpncore.VpnHelper
import com.module.vpncore.base.VPN
import com.telnono.freevpnpro.R
import com.telnono.freevpnpro.manager.GlobalConfigManager
import com.telnono.freevpnpro.manager.VpsDataManager
import com.telnono.freevpnpro.network.model.Server
import app.base.device.DeviceInfo
import app.network.api.ApiService
import app.vpn.core.VpnManager
import app.vpn.core.model.ConnectConfig
import app.vpn.core.model.ConnectGroup
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import timber.log.Timber

class MainViewModel : ViewModel(), KoinComponent, VPN.StateListener,
    VPN.ByteCountListener {
    @JvmField
    var limitDurationJob: Job? = null
    /**
     * Resolved on first use, which happens inside the connect or disconnect coroutines rather than
     * at construction.
     */
    private val vpnHelper: VpnHelper by lazy { getKoin().get() }

    /**
     * Companion values are shared by every MainViewModel instance and readable from Java without
     * an instance; isConnected is rewritten on each state callback.
     */
    companion object {
        var countryCode = ""
        var clientIp = ""
        @JvmField
        var isConnected = false

        /**
         * Splits a comma-separated list of prefixed ports and keeps the numbers of one kind.
         * Prefixes match case-insensitively, and entries with neither prefix are dropped. Example:
         * "tcp:443,UDP:1194" gives ["1194"] when isUdp is true and ["443"] when it is false; a
         * null string gives an empty list.
         */
        fun parsePorts(isUdp: Boolean, ports: String?): List<String> {
            val tcpPorts = mutableListOf<String>()
            val udpPorts = mutableListOf<String>()
            ports?.split(",")?.forEach { p ->
                if (p.startsWith("tcp:", true)) {
                    tcpPorts.add(p.replace("tcp:", "", ignoreCase = true))
                }
                if (p.startsWith("udp:", true)) {
                    udpPorts.add(p.replace("udp:", "", ignoreCase = true))
                }
            }
            return if (isUdp) udpPorts else tcpPorts
        }
    }

    /**
     * Resolves from the global Koin context, so Koin must be started before this view model first
     * resolves anything.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    @JvmField
    val connectType = MutableLiveData(ConnectType.AUTO)
    @JvmField
    val selectedServer = MutableLiveData<Server?>()
    @JvmField
    val vpnState = MutableLiveData(VPN.VPNState.NOT_CONNECTED)
    /**
     * Set to true instead of connecting when the shared country code is CN, for the UI to observe.
     */
    val regionBlocked = MutableLiveData(false)
    init {
        VpsDataManager.selectedServer.value?.let {
            selectedServer.value = it
        }
        // Replaying the current state and counters right after registering lets the LiveData and
        // the usage check reflect a connection that already exists, instead of waiting for the
        // next callback.
        VpnManager.addStateListener(this)
        onStateChanged(VpnManager.currentState)
        VpnManager.addByteCountListener(this)
        onByteCountChanged(
            VpnManager.totalIn,
            VpnManager.totalOut,
            VpnManager.speedIn,
            VpnManager.speedOut
        )
    }


    override fun onStateChanged(state: VPN.VPNState) {
        Timber.d("currentState--${state.name} ")
        // Assigning value directly requires these callbacks to arrive on the main thread.
        vpnState.value = state
        isConnected = state == VPN.VPNState.CONNECTED
    }


    override fun onByteCountChanged(totalIn: Long, totalOut: Long, speedIn: Long, speedOut: Long) {
        // Integer division floors to whole GiB. With maxUsageFlow 2, a combined 2.9 GiB gives 2
        // and disconnects, while 1.99 GiB gives 1 and does not. The speed arguments are not used.
        if ((totalIn + totalOut) / 1024 / 1024 / 1024 >= GlobalConfigManager.maxUsageFlow) {
            disConnect()
            Timber.d("maxUsageFlow")
        }
    }

    /**
     * Removing both listeners stops VpnManager from calling into a cleared view model.
     */
    override fun onCleared() {
        VpnManager.removeStateListener(this)
        VpnManager.removeByteCountListener(this)
    }

    /**
     * The three checks run synchronously, and each returns without launching anything; only after
     * all pass is the start event logged and the coroutine launched.
     */
    fun startConnect(context: FragmentActivity, delay: Long) {
        if (MainViewModel.countryCode.equals("CN", ignoreCase = true)) {
            regionBlocked.value = true
            return
        }
        val connectivityManager = getKoin().get<Context>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) {
            Toast.makeText(getKoin().get(), getKoin().get<Context>().getString(R.string.no_net), Toast.LENGTH_SHORT).show()
            return
        }
        if (selectedServer.value == null) {
            Toast.makeText(getKoin().get(), getKoin().get<Context>().getString(R.string.server_not_responding), Toast.LENGTH_SHORT).show()
            return
        }
        FirebaseAnalytics.getInstance(getKoin().get()).logEvent("Vpn_connect_start", null)

        // ErrorLogger logs any exception thrown while building configs or connecting, so a failure
        // ends this coroutine without crashing the app.
        viewModelScope.launch(ErrorLogger) {
            // Waits the caller's delay in milliseconds; clearing the view model during this wait
            // cancels the attempt.
            delay(delay)
            when (connectType.value) {
                // Builds one ConnectGroup per entry of GlobalConfigManager.connectModes, in that
                // order, and lets vpnHelper.autoConnect work through them.
                ConnectType.AUTO -> {

                    val groups = arrayListOf<ConnectGroup>()
                    for (connectMode in GlobalConfigManager.connectModes) {
                        // each group gets the configs of its own mode
                        val configs = arrayListOf<ConnectConfig>()
                        for (config in connectMode.configs) {
                            val tcpPorts = arrayListOf<String>()
                            val udpPorts = arrayListOf<String>()
                            // Mode 1 reads the server's oports and is paired with OpenVpn below;
                            // any other mode reads tports and is paired with Ikev2.
                            val portStr = if (connectMode.mode == 1) {
                                selectedServer.value?.oports
                            } else {
                                selectedServer.value?.tports
                            }
                            portStr?.split(",")?.forEach { p ->
                                if (p.startsWith("tcp:", true)) {
                                    tcpPorts.add(p.replace("tcp:", "", ignoreCase = true))
                                }
                                if (p.startsWith("udp:", true)) {
                                    udpPorts.add(p.replace("udp:", "", ignoreCase = true))
                                }
                            }
                            // Config type 1 picks from the TCP list and any other type from the
                            // UDP list. Example: with ports "tcp:443,udp:500" and a config of type
                            // 2 and port 4500, 4500 is not listed, so the random pick from ["500"]
                            // gives 500.
                            val ports = if (config.type == 1) {
                                tcpPorts
                            } else {
                                udpPorts
                            }
                            // Prefer the config's own port when the server lists it, otherwise any
                            // listed port. A config whose port type the server lists no port for
                            // is left out.
                            val port =
                                ports.firstOrNull { p -> p == config.port.toString() }
                                    ?: ports.randomOrNull() ?: continue
                            val isUdp = config.type == 2
                            // Each config carries its own timeout, unlike the single-protocol
                            // branches below, which pass none.
                            configs.add(ConnectConfig(selectedServer.value?.alisa_name, selectedServer.value?.host, port, isUdp, config.timeout))
                        }
                        // A group is added even when every config was skipped, so it may hold an
                        // empty list.
                        groups.add(
                            ConnectGroup(
                                if (connectMode.mode == 1) {
                                    OpenVpn
                                } else {
                                    Ikev2
                                }, configs
                            )
                        )
                    }
                    vpnHelper.autoConnect(context, groups)
                    Timber.d("auto connected")
                }

                // The single-protocol branches take every port of the matching kind, with no
                // preference or skipping; IKEv2 uses the UDP entries of tports.
                ConnectType.IKEV2 -> {
                    val configs = arrayListOf<ConnectConfig>()
                    for (p in parsePorts(true, selectedServer.value?.tports)) {
                        configs.add(ConnectConfig(selectedServer.value?.alisa_name, selectedServer.value?.host, p, true))
                    }
                    vpnHelper.connect(context, Ikev2, configs)
                    Timber.d("ikev2 connected")
                }
                ConnectType.OPEN_UDP -> {
                    val configs = arrayListOf<ConnectConfig>()
                    // OpenVPN over UDP and over TCP both read oports and differ only in which
                    // prefix parsePorts keeps and in the isUdp flag.
                    for (p in parsePorts(true, selectedServer.value?.oports)) {
                        configs.add(ConnectConfig(selectedServer.value?.alisa_name, selectedServer.value?.host, p, true))
                    }
                    vpnHelper.connect(context, OpenVpn, configs)
                    Timber.d("open_udp connected")
                }
                ConnectType.OPEN_TCP -> {
                    val configs = arrayListOf<ConnectConfig>()
                    for (p in parsePorts(false, selectedServer.value?.oports)) {
                        configs.add(
                            ConnectConfig(
                                selectedServer.value?.alisa_name,
                                selectedServer.value?.host,
                                p,
                                false
                            )
                        )
                    }
                    vpnHelper.connect(context, OpenVpn, configs)
                    Timber.d("open_tcp connected")
                }

                else -> {}
            }
        }

    }

    /**
     * Launched in viewModelScope, so a call after the view model is cleared does nothing. It asks
     * vpnHelper to disconnect only when the current VPN reports running, so repeated calls from
     * the usage check after the tunnel stops have no effect.
     */
    fun disConnect() {
        viewModelScope.launch {
            if (vpnHelper.currentVpn().isRunning()) {
                vpnHelper.disconnect()
            }
        }
    }

    /**
     * Suspends for the configured duration, then disconnects. The caller's coroutine decides when
     * the count starts, and cancelling it cancels the limit.
     */
    suspend fun limitConnectDuration() {
        // the limit is configured in minutes
        delay(GlobalConfigManager.maxConnectDuration * 60 * 1000.toLong())
        disConnect()
        Timber.d("maxConnectDuration")
    }

    suspend fun uploadConnectStatus() {
        val apiService = getKoin().get<ApiService>()
        val context = getKoin().get<Context>()
        // The connect type and server are read once up front, and both fields below use this
        // single snapshot.
        val type = connectType.value
        val server = selectedServer.value
        val params = JsonObject()
        params.addProperty("country", DeviceInfo.getCountryCode(context))
        params.addProperty("ver", DeviceInfo.getVersionCode(context))
        params.addProperty("plmn", DeviceInfo.getOperatorCode(context))
        params.addProperty("sdk", Build.VERSION.SDK_INT)
        params.addProperty("simCountryIos", DeviceInfo.getSimCountryIso2(context))
        params.addProperty("lang", DeviceInfo.getLanguage(context))
        params.addProperty("aid", DeviceInfo.getAndroidId(context))
        params.addProperty("pkg", context.packageName)
        params.addProperty("ip", clientIp)

        val serverInfo = JsonObject()
        val portsInfo = JsonArray()
        // "auto" carries the enum ordinal of the connect type, or 0 when none is set. A missing
        // server falls back to a ping of 1000 and empty strings.
        serverInfo.addProperty("auto", type?.ordinal ?: 0)
        serverInfo.addProperty("pingTime", server?.ping ?: 1000)
        serverInfo.addProperty("serverIp", server?.host ?: "")
        serverInfo.addProperty("serverCountry", server?.country ?: "")
        serverInfo.addProperty("serverAlias", server?.city ?: "")
        // Adds one entry per port result held by VpnManager, with status 0 for failed and 1
        // otherwise, and type 1 for TCP and 2 for UDP. A null portStates leaves portsInfo as an
        // empty array.
        VpnManager.portStates?.onEach { state ->
            val portInfo = JsonObject()
            portInfo.addProperty("port", state.port)
            portInfo.addProperty("status", if (state.failed) 0 else 1)
            portInfo.addProperty("times", state.times)
            portInfo.addProperty("type", if (state.isTcp) 1 else 2)

            portsInfo.add(portInfo)
        }
        serverInfo.add("portsInfo", portsInfo)
        params.add("currentServer", serverInfo)
        // Nothing here catches errors, so any exception from the request reaches the caller.
        apiService.useServer(params)
    }

    /**
     * Used as the launch context in startConnect. It only logs, so the failed coroutine is not
     * retried and no state is reset.
     */
    private object ErrorLogger : CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler.Key) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Timber.e(exception)
        }
    }
}
