/*
 * Home screen: initViews ties the view model's LiveData to observer classes and each control to a
 * click-listener class, and every one of them receives this activity. Ads arrive over EventBus as
 * AdViewEvent and go into the nativeAd container, which onStop empties again. Both a RefreshEvent
 * and leaving the screen mid-connect end up in viewModel.disConnect.
 */
package com.telnono.freevpnpro.ui.vpn

import android.content.Intent
import android.view.View
import com.google.firebase.analytics.FirebaseAnalytics
import com.module.vpncore.base.VPN.VPNState
import com.telnono.freevpnpro.R
import com.telnono.freevpnpro.manager.VpsDataManager
import com.telnono.freevpnpro.network.model.Server
import ad.placement.AdViewEvent
import app.base.BindingActivity
import app.billing.AdSwitch
import app.vpn.core.databinding.MainBinding
import app.ui.dialog.ConfirmDialog
import app.server.ui.RefreshEvent
import app.main.ShowDialogObserver
import app.main.VpnStateObserver
import app.main.ConnectButtonListener
import app.main.UdpTypeClickListener
import app.main.AutoTypeClickListener
import app.main.ServerSelectObserver
import app.main.ServerClickListener
import app.main.Ikev2TypeClickListener
import app.main.SettingClickListener
import app.main.ConnectTypeColorObserver
import app.main.LocationClickListener
import app.main.ServerImageObserver
import app.main.TcpTypeClickListener
import app.main.SubClickListener
import app.vpn.core.ui.home.DisconnectListener
import ad.placement.AdManager
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import androidx.activity.viewModels

class MainActivity : BindingActivity<MainBinding>() {
    @JvmField
    var vpnState: VPNState = VPNState.NOT_CONNECTED
    @JvmField
    var lastTimestamp: Long = 0
    val viewModel by viewModels<MainViewModel>()
    /**
     * Built on first access, and the dismiss call in toReport counts as an access;
     * DisconnectListener receives both the dialog and this activity.
     */
    val disconnectDialog by lazy {
        ConfirmDialog(this).apply {
            setContent(getString(R.string.dialog_home_disconnect))
            setButtons(
                getString(R.string.cancel), getString(R.string.dialog_disconnect),
                DisconnectListener(this, this@MainActivity)
            )
        }
    }

    override fun initViews() {
        // Paired with the unregister in onDestroy, so subscriptions last for the whole activity
        // lifetime, not only while it is visible.
        EventBus.getDefault().register(this)
        viewModel.apply {
            connectType.observe(this@MainActivity, ConnectTypeColorObserver(this@MainActivity))
            // Two selected-server sources are watched: the shared one in VpsDataManager drives
            // ServerSelectObserver, and the view model's copy drives ServerImageObserver.
            VpsDataManager.selectedServer.observe(this@MainActivity, ServerSelectObserver(this@MainActivity))
            selectedServer.observe(this@MainActivity, ServerImageObserver(this@MainActivity))
            vpnState.observe(this@MainActivity, VpnStateObserver(this@MainActivity))

            regionBlocked.observe(this@MainActivity, ShowDialogObserver(this@MainActivity))
        }
        with(binding) {
            toSetting.setOnClickListener(SettingClickListener(this@MainActivity))
            toLocation.setOnClickListener(LocationClickListener(this@MainActivity))
            ivSub.setOnClickListener(SubClickListener(this@MainActivity))
            connectAuto.setOnClickListener(AutoTypeClickListener(this@MainActivity))
            connectIkev2.setOnClickListener(Ikev2TypeClickListener(this@MainActivity))
            connectUdp.setOnClickListener(UdpTypeClickListener(this@MainActivity))
            connectTcp.setOnClickListener(TcpTypeClickListener(this@MainActivity))
            statusText.setOnClickListener(ConnectButtonListener(this@MainActivity))
            serverInfo.setOnClickListener(ServerClickListener(this@MainActivity))
        }
        FirebaseAnalytics.getInstance(this).logEvent("Home_show", null)
    }

    fun toReport() {
        disconnectDialog.dismiss()
        // Opening the report screen and showing the "finish" ad run as sibling coroutines; the
        // current server, which may be null, travels as the "currentServer" extra.
        lifecycleScope.launch {
            launch {
                startActivity(
                    Intent(this@MainActivity, ReportActivity::class.java)
                        .putExtra("currentServer", viewModel.selectedServer.value)
                )
            }
            launch {
                AdManager.showAd("finish")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1000 is handled; a missing or non-Server "change_server" extra is
        // ignored, otherwise the returned server is selected and a connection is started at once.
        if (requestCode == 1000) {
            (data?.getSerializableExtra("change_server") as? Server)?.let {
                viewModel.selectedServer.value = it
                viewModel.startConnect(this, 0)
            }
        }
    }

    @Subscribe
    fun onAdEvent(event: AdViewEvent?) {
        // Only "home" placement events are shown; the container is emptied first, so it holds just
        // this event's unified view and banner, either of which may be absent.
        if (event?.realPlace == "home") {
            binding.nativeAd.removeAllViews()
            event?.unifiedAdView?.let { binding.nativeAd.addView(it) }
            event?.adBanner?.let { binding.nativeAd.addView(it) }
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs every time the screen becomes visible, so showAd("home") is called on each
        // return.
        AdManager.showAd("home")
        // INVISIBLE keeps the subscription icon's layout space, so the layout does not shift for
        // subscribed users.
        binding.ivSub.visibility = if (AdSwitch.isSubUser) View.INVISIBLE else View.VISIBLE
    }

    override fun onStop() {
        super.onStop()
        binding.nativeAd.removeAllViews()
        // A connection still being set up is dropped when the screen is left; an established one
        // is kept.
        if (viewModel.vpnState.value == VPNState.CONNECTING) {
            viewModel.disConnect()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onDisConnectEvent(event: RefreshEvent) {
        viewModel.disConnect()
    }
}
