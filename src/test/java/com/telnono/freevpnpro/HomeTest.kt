/*
 * Drives the home screen's connect flow against a real loopback socket: a ServerSocket on a free
 * local port plays the server's open port, and the selected server lists it. @Before stops
 * background init, sets the country to US, selects that server, opens MainActivity and drains
 * recorded starts. @After closes the socket and disconnects the VpnHelper. Tests tap the status
 * text and poll the connect label for the expected state, then check activity starts, uploads,
 * port states, toasts and dialogs.
 */
package com.telnono.freevpnpro

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import app.ui.dialog.ConfirmDialog
import app.ui.dialog.SimpleDialog
import androidx.lifecycle.MutableLiveData
import com.module.openvpn.OpenVpn
import com.module.vpncore.base.VPN
import app.vpn.core.VpnManager
import com.module.vpncore.VpnHelper
import com.telnono.freevpnpro.manager.GlobalConfigManager
import com.telnono.freevpnpro.manager.VpsDataManager
import com.telnono.freevpnpro.network.model.Server
import com.telnono.freevpnpro.ui.server.ServerActivity
import com.telnono.freevpnpro.ui.vpn.ConnectType
import com.telnono.freevpnpro.ui.vpn.MainActivity
import com.telnono.freevpnpro.ui.vpn.MainViewModel
import com.telnono.freevpnpro.ui.vpn.ReportActivity
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class HomeTest : AppTest() {
    /**
     * Port 0 lets the OS choose a free port; connections to it succeed while the socket stays
     * open.
     */
    private val listener = ServerSocket().apply { bind(InetSocketAddress("127.0.0.1", 0)) }
    private val port = listener.localPort

    private fun server(port: Int) = Server("127.0.0.1", "DE", "Germany", "Berlin", "Europe", "DE - Test",
        "udp:$port,tcp:$port", "udp:$port")

    private lateinit var home: MainActivity

    @Before
    fun openHome() {
        stopBackground()
        // US passes the region check; CN is refused in a later test.
        MainViewModel.countryCode = "US"
        VpsDataManager.selectedServer.value = server(port)
        home = start(MainActivity::class.java)
        // Discards starts made while home opened, so each test's started() sees only its own.
        started()
    }

    @After
    fun disconnect() {
        listener.close()
        // Disconnects anything a test left connected so the next test begins idle.
        GlobalContext.get().get<VpnHelper>().disconnect()
        idle()
    }

    private fun text() = home.binding.tvConnect.text.toString()

    /**
     * Taps once, then polls the label for up to 10 s because connecting finishes off the main
     * thread.
     */
    private fun tapConnect(until: String) {
        home.binding.statusText.performClick()
        waitFor { text() == until }
    }

    @Test
    fun connectReportsAndUploadsThenDisconnectReportsAgain() {
        // Counted before connecting, so the wait below sees this connection's upload.
        val uploads = server.connectUploads.size
        tapConnect("Connected")
        // Connecting opens the report screen once.
        assertEquals(listOf(".ui.vpn.ReportActivity"), started())
        assertTrue(MainViewModel.isConnected)
        waitFor { server.connectUploads.size > uploads }
        val ports = server.connectUploads.last().getAsJsonObject("currentServer").getAsJsonArray("portsInfo")
        // The last portsInfo entry carries status 1.
        assertEquals(1, ports.last().asJsonObject.get("status").asInt)
        assertTrue(home.viewModel.limitDurationJob!!.isActive)
        tapConnect("Connect")
        // Disconnecting opens the report again.
        assertEquals(listOf(".ui.vpn.ReportActivity"), started())
    }

    @Test
    fun autoTriesEachModesOwnPortsAndSkipsAPortTypeTheServerDoesNotList() {
        // The config fetch supplies the connect modes that auto tries in turn.
        runBlocking { GlobalConfigManager.getGlobalConfigFromNet() }
        // The port was free a moment ago and is now closed, so connections to it are refused.
        val refused = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        // IKEv2: udp 500 and 4500 on the refused port; OpenVPN: no udp port for 1194, tcp for 443
        VpsDataManager.selectedServer.value = server(port).copy(oports = "tcp:$port", tports = "udp:$refused")
        tapConnect("Connected")
        // Both refused attempts are recorded before the listener's port, and the engine that
        // connected is OpenVpn.
        assertEquals(listOf("$refused", "$refused", "$port"), VpnManager.portStates!!.map { it.port })
        assertEquals(OpenVpn, GlobalContext.get().get<VpnHelper>().currentVpn())
    }

    @Test
    fun changingTheTypeWhileConnectedReconnectsWithTheNewType() {
        tapConnect("Connected")
        // Choosing TCP while connected shows a toast and recolours the tabs: TCP turns white and
        // auto turns grey.
        home.binding.connectTcp.performClick()
        idle()
        assertEquals("Connection type changed, reconnecting", ShadowToast.getTextOfLatestToast())
        assertEquals(Color.WHITE, home.binding.tvTcp.currentTextColor)
        assertEquals(Color.parseColor("#A5A5A5"), home.binding.tvAuto.currentTextColor)
        // The reconnect is driven by the main looper's clock, so it is advanced before polling.
        advance(600)
        waitFor { text() == "Connected" }
        assertTrue(VpnManager.portStates!!.all { it.isTcp })
        assertEquals(ConnectType.OPEN_TCP, home.viewModel.connectType.value)
    }

    @Test
    fun aServerChosenInTheListIsSelectedAndConnected() {
        home.binding.serverInfo.performClick()
        // The server button opens ServerActivity for a result. Result code 1000 with a
        // change_server extra selects the returned server and connects.
        val request = shadowOf(home).nextStartedActivityForResult
        assertEquals(ServerActivity::class.java.name, request.intent.component!!.className)
        val chosen = server(port).copy(city = "Munich")
        shadowOf(home).receiveResult(request.intent, 1000, Intent().putExtra("change_server", chosen))
        waitFor { text() == "Connected" }
        assertEquals("Munich", home.viewModel.selectedServer.value!!.city)
        assertEquals("Munich", home.binding.tvCity.text.toString())
    }

    @Test
    fun portsThatRefuseEndInFailed() {
        // With the listener closed, every listed port refuses.
        listener.close()
        tapConnect("Connection failed")
        assertFalse(MainViewModel.isConnected)
    }

    @Test
    fun connectRefusesInOrderRegionThenNetworkThenServer() {
        // Checks run in order: CN shows the region dialog, and a null active network gives the
        // no-network toast.
        MainViewModel.countryCode = "CN"
        home.binding.statusText.performClick()
        idle()
        assertTrue(ShadowDialog.getLatestDialog() is SimpleDialog)
        MainViewModel.countryCode = "US"
        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val network = (app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        home.binding.statusText.performClick()
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast())
        connectivity.setActiveNetworkInfo(network)
        // With an empty selectedServer LiveData, a newly opened home screen shows the
        // not-responding toast and stays at Connect.
        VpsDataManager.selectedServer = MutableLiveData()
        start(MainActivity::class.java).binding.statusText.performClick()
        assertEquals(app.getString(R.string.server_not_responding), ShadowToast.getTextOfLatestToast())
        assertEquals("Connect", text())
    }

    @Test
    fun tappingWhileConnectingAsksAndConfirmDisconnects() {
        home.binding.statusText.performClick()
        // the engine's first report, before its answer is handled
        home.viewModel.onStateChanged(VPN.VPNState.CONNECTING)
        assertEquals(app.getString(R.string.connecting), text())
        home.binding.statusText.performClick()
        val dialog = ShadowDialog.getLatestDialog() as ConfirmDialog
        assertTrue(dialog.isShowing)
        // Confirming disconnects and closes the dialog.
        dialog.binding.btnConfirm.performClick()
        waitFor { text() == "Connect" }
        assertFalse(dialog.isShowing)
    }

    @Test
    fun theTrafficCapDisconnects() {
        tapConnect("Connected")
        // 1 shl 30 is 1 GiB each way, which the test expects to exceed the traffic cap.
        home.viewModel.onByteCountChanged(1L shl 30, 1L shl 30, 0, 0)
        waitFor { text() == "Connect" }
    }

    @Test
    fun theServerButtonIgnoresASecondTapWithinASecond() {
        home.binding.serverInfo.performClick()
        home.binding.serverInfo.performClick()
        assertEquals(listOf(".ui.server.ServerActivity"), started())
        // A second tap within a second is ignored. Moving lastTimestamp back 1000 ms lets the next
        // tap through, recorded as one more start.
        home.lastTimestamp -= 1000
        home.binding.serverInfo.performClick()
        assertEquals(listOf(".ui.server.ServerActivity"), started())
    }

    @Test
    fun reportShowsTheServerAndItsButtonCloses() {
        // a country with no flag file shows the unknown flag
        val report = start(ReportActivity::class.java, Intent(app, ReportActivity::class.java)
            .putExtra("currentServer", server(port).copy(country = "AU")))
        // The flag image loads asynchronously, so it is polled.
        waitFor { report.binding.ivServerFlag.drawable != null }
        assertEquals("Germany", report.binding.tvCountryName.text.toString())
        assertEquals("Berlin", report.binding.tvCity.text.toString())
        // The status icon is not selected because nothing is connected.
        assertFalse(report.binding.ivConnectStatus.isSelected)
        report.binding.actionButton.performClick()
        assertTrue(report.isFinishing)
    }

    /**
     * Native graphics lay the dialog out with real sizes for the width and height checks.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun dialogsShowTheirTextsAndCloseOnlyByTheirButtons() {
        var confirmed = 0
        val confirm = ConfirmDialog(home).setContent("Sure?").setButtons("No", "Yes", object : ConfirmDialog.DialogClickListener {
            override fun onConfirm() { confirmed++ }
            override fun onCancel() {}
        })
        confirm.show()
        assertEquals("Sure?", confirm.binding.tvContent.text.toString())
        assertEquals("Yes", confirm.binding.btnConfirm.text.toString())
        // Confirm calls the listener but leaves the dialog open, and back does not close it.
        confirm.binding.btnConfirm.performClick()
        assertEquals(1, confirmed)
        assertTrue(confirm.isShowing)
        confirm.onBackPressed()
        assertTrue(confirm.isShowing)
        val simple = SimpleDialog(home)
        simple.show()
        idle()
        // the text runs across the screen's width and Close shows
        assertEquals(home.window.decorView.width, simple.window!!.decorView.width)
        assertTrue(simple.binding.btnClose.height > 0)
        // Back leaves the simple dialog open too; only its Close button dismisses it.
        simple.onBackPressed()
        assertTrue(simple.isShowing)
        simple.binding.btnClose.performClick()
        assertFalse(simple.isShowing)
    }
}
