/*
 * Tests the server chooser screen against a fixed list of five servers in three groups, one of
 * them a VIP server. Before each test it clears the connection and subscription flags and marks B2
 * as selected. It then publishes the list and the selection to VpsDataManager, registers on
 * EventBus to count RefreshEvents and starts ServerActivity. rows() forces a measure and layout so
 * every row exists as a child view and can be found by its label. Helpers reach rows by name, so
 * the assertions do not depend on positions.
 */
package com.telnono.freevpnpro

import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.billing.AdSwitch
import app.server.ui.RefreshEvent
import app.server.ui.ServerListObserver
import app.ui.dialog.ConfirmDialog
import com.telnono.freevpnpro.manager.VpsDataManager
import com.telnono.freevpnpro.network.model.Server
import com.telnono.freevpnpro.ui.server.ServerActivity
import com.telnono.freevpnpro.ui.vpn.MainViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ServerListTest : AppTest() {
    /**
     * Every server shares one IP and country; the name fills both name slots, and alisa_name is
     * what the assertions read back.
     */
    private fun server(name: String, group: String, ping: Float, vip: Boolean = false) =
        Server("127.0.0.2", "US", "United States", name, group, name, "udp:1194", "udp:500", ping, isVip = vip)

    /**
     * The groups first appear in the order Beta, Alpha, " Pro"; the leading space is kept as it
     * stands.
     */
    private val servers = listOf(server("B1", "Beta", 90f), server("A2", "Alpha", 250f), server("B2", "Beta", 20f),
        server("A1", "Alpha", 200f), server("P1", " Pro", 30f, vip = true))
    private lateinit var screen: ServerActivity
    private val refreshes = mutableListOf<RefreshEvent>()

    @Subscribe
    fun onRefresh(event: RefreshEvent) {
        refreshes += event
    }

    @Before
    fun open() {
        stopBackground()
        MainViewModel.isConnected = false
        AdSwitch.isSubUser = false
        // The selected flag is set on the object before publishing, so the row check and the patch
        // test can see it.
        servers[2].selected = true
        VpsDataManager.serverList.value = servers
        VpsDataManager.selectedServer.value = servers[2]
        // Registers before the screen starts so no event it posts is missed; close unregisters.
        EventBus.getDefault().register(this)
        screen = start(ServerActivity::class.java)
        started()
    }

    @After
    fun close() = EventBus.getDefault().unregister(this)

    /** The list's rows as "group" or "name ping", laid out on a tall screen. */
    private fun rows(): List<View> {
        val list = screen.binding.recyclerView
        // An exact 1080 by 5000 size is tall enough for all eight rows; without a layout the
        // RecyclerView has no child views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Group header rows have tv_group_name, and server rows fall back to tv_server_country, which
     * holds the server name.
     */
    private fun label(row: View) = row.findViewById<TextView>(R.id.tv_group_name)?.text?.toString()
        ?: row.findViewById<TextView>(R.id.tv_server_country)!!.text.toString()

    private fun row(name: String) = rows().first { label(it) == name }

    @Test
    fun groupsInListOrderServersByPingAndAChoiceGoesBackToHome() {
        // Within each group servers sort by ascending ping: B2 (20) before B1 (90), and A1 (200)
        // before A2 (250).
        assertEquals(listOf("Beta", "B2", "B1", "Alpha", "A1", "A2", " Pro", "P1"), rows().map { label(it) })
        assertTrue(row("B2").findViewById<View>(R.id.iv_server_check)!!.isSelected)
        assertFalse(row("B1").findViewById<View>(R.id.iv_server_check)!!.isSelected)
        assertTrue(screen.binding.smartIcon.isSelected)
        row("A1").performClick()
        assertEquals(1, refreshes.size)
        assertEquals(listOf("A1"), servers.filter { it.selected }.map { it.alisa_name })
        // Result code 1000 and the change_server extra carry the chosen server back, but finishing
        // waits until the looper moves on 500 ms.
        assertEquals(1000, shadowOf(screen).resultCode)
        assertEquals("A1", (shadowOf(screen).resultIntent.getSerializableExtra("change_server") as Server).alisa_name)
        assertFalse(screen.isFinishing)
        advance(500)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun pingsAbove200AreOrangeAndTheRestGreen() {
        fun colour(name: String) = row(name).findViewById<TextView>(R.id.tv_server_ping)!!.currentTextColor
        // A2 at 250 gets #EE8B36 while A1 at exactly 200 gets #33D16B, so only pings above 200
        // change colour.
        assertEquals(Color.parseColor("#EE8B36"), colour("A2"))
        assertEquals(Color.parseColor("#33D16B"), colour("A1"))
        assertEquals("250ms", row("A2").findViewById<TextView>(R.id.tv_server_ping)!!.text.toString())
    }

    @Test
    fun aListOfTheSameSizePatchesTheItemsElseTheGroupsAreRebuilt() {
        val observer = ServerListObserver(screen)
        val groups = screen.serverGroups
        // as many servers as groups: selection and ping are patched in place
        observer.onChanged(listOf(server("B1", "Beta", 5f).apply { selected = true }, server("A1", "Alpha", 7f), server("X", "Beta", 1f)))
        assertEquals(groups, screen.serverGroups)
        assertEquals(5f, servers[0].ping)
        assertTrue(servers[0].selected)
        assertFalse(servers[2].selected)
        assertEquals(1000f, servers[2].ping)
        assertEquals("1000ms", row("B2").findViewById<TextView>(R.id.tv_server_ping)!!.text.toString())
        // One server no longer matches the group count, so the groups are rebuilt from scratch and
        // loading is cleared.
        observer.onChanged(listOf(server("C1", "Gamma", 5f)))
        assertEquals(listOf("Gamma", "C1"), rows().map { label(it) })
        assertEquals(false, screen.viewModel.isLoading.value)
    }

    @Test
    fun aVipServerNeedsASubscription() {
        // Without a subscription, the VIP row opens SubActivity and posts no refresh; once
        // isSubUser is set, the same click goes through.
        row("P1").performClick()
        assertEquals(listOf(".billing.SubActivity"), started())
        assertTrue(refreshes.isEmpty())
        AdSwitch.isSubUser = true
        row("P1").performClick()
        assertEquals(1, refreshes.size)
    }

    @Test
    fun whileConnectedChoosingOrRefreshingAsksFirst() {
        // While connected, choosing a server and refreshing each open their own ConfirmDialog, and
        // nothing happens until confirm is pressed.
        MainViewModel.isConnected = true
        row("A1").performClick()
        val change = ShadowDialog.getLatestDialog() as ConfirmDialog
        assertTrue(refreshes.isEmpty())
        change.binding.btnConfirm.performClick()
        assertEquals(1, refreshes.size)
        screen.binding.refreshButton.performClick()
        val refresh = ShadowDialog.getLatestDialog() as ConfirmDialog
        assertTrue(refresh !== change)
        refresh.binding.btnConfirm.performClick()
        assertEquals(2, refreshes.size)
        assertEquals(View.VISIBLE, screen.binding.loadingView.visibility)
        waitFor { screen.binding.loadingView.visibility != View.VISIBLE }
    }

    @Test
    fun smartPicksTheSmartServerAndRefreshIsNotRepeatedWhileLoading() {
        // With A1 stored as the selected server, the smart button returns A1 as its result.
        VpsDataManager.selectedServer.value = servers[3]
        screen.binding.smartButton.performClick()
        assertEquals("A1", (shadowOf(screen).resultIntent.getSerializableExtra("change_server") as Server).alisa_name)
        // The loading flag is set by hand so the refresh click below must be skipped.
        screen.viewModel.isLoading.value = true
        screen.binding.refreshButton.performClick()
        // a refresh would have loaded the list by now and cleared the flag
        Thread.sleep(500)
        idle()
        assertEquals(true, screen.viewModel.isLoading.value)
    }
}
