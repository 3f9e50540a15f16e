/*
 * Lists servers grouped by group name and ping-sorted within each group, and returns the user's
 * pick as the activity result. Picks arrive as EventBus ChangeServerEvent posts, so registration
 * in initViews is paired with unregistering in onDestroy.
 */
package com.telnono.freevpnpro.ui.server

import android.content.Intent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.telnono.freevpnpro.R
import com.telnono.freevpnpro.manager.GlobalConfigManager
import com.telnono.freevpnpro.manager.VpsDataManager
import com.telnono.freevpnpro.network.model.Server
import com.telnono.freevpnpro.ui.vpn.MainViewModel
import ad.placement.AdManager
import app.base.BindingActivity
import app.server.adapter.ServerGroup
import app.server.adapter.ServerItem
import app.server.adapter.ServerMultiAdapter
import app.server.ui.ChangeServerCallback
import app.server.ui.ChangeServerEvent
import app.server.ui.LoadingObserver
import app.server.ui.RefreshClickListener
import app.server.ui.RefreshEvent
import app.server.ui.ServerListObserver
import app.server.ui.ServerPingSortComparator
import app.server.ui.SmartClickListener
import app.server.ui.StartClickListener
import app.ui.dialog.ConfirmDialog
import app.client.main.databinding.ServerBinding
import com.chad.library.adapter.base.entity.node.BaseNode
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ServerActivity : BindingActivity<ServerBinding>() {

    val adapter by lazy { ServerMultiAdapter() }
    val viewModel by viewModels<ServerViewModel>()
    /**
     * Group nodes given to the adapter; rebuilt as a fresh list each time the current server list
     * is grouped.
     */
    @JvmField
    var serverGroups: MutableList<BaseNode> = ArrayList()

    override fun initViews() {
        EventBus.getDefault().register(this)

        binding.recyclerView.adapter = adapter

        VpsDataManager.serverList.value?.let { servers ->
            updateSelectedIcon(servers)
            // 按 group_name 分组并排序
            val grouped = servers.groupBy { it.group_name }
            serverGroups = ArrayList()
            // groupBy keeps groups in order of first appearance, so servers [A/g1, B/g2, C/g1]
            // yield group g1 then g2, each sorted by ServerPingSortComparator.
            grouped.keys.forEach { groupName ->
                val items = ArrayList<BaseNode>()
                grouped[groupName]?.sortedWith(ServerPingSortComparator())?.forEach { server ->
                    items.add(ServerItem(server))
                }
                serverGroups.add(ServerGroup(items))
            }
            adapter.setList(serverGroups)
        }

        VpsDataManager.serverList.observe(this, ServerListObserver(this))
        viewModel.isLoading.observe(this, LoadingObserver(this))

        binding.startButton.setOnClickListener(StartClickListener(this))
        binding.refreshButton.setOnClickListener(RefreshClickListener(this))
        binding.smartButton.setOnClickListener(SmartClickListener(this))
    }

    fun updateSelectedIcon(servers: List<Server>) {
        // True when the server flagged selected is the manager's selected server; with no flagged
        // server and no selected value both sides are null, so it is also true.
        val isSmart = servers.find { it.selected } == VpsDataManager.selectedServer.value
        binding.smartIcon.isSelected = isSmart
    }

    override fun onBackPressed() {
        // The ad is shown only when the extra ad switch is on; the screen closes either way.
        if (GlobalConfigManager.extraAdSwitch) AdManager.showAd("start")
        finish()
    }

    @Subscribe
    fun onEvent(event: ChangeServerEvent) {
        // While connected, switching needs confirmation through a dialog; inside apply, the first
        // this passed to ChangeServerCallback is the dialog itself.
        if (MainViewModel.isConnected) {
            val server = event.server
            ConfirmDialog(this).apply {
                setContent(getString(R.string.dialog_change_server_content))
                setButtons(getString(R.string.cancel), getString(R.string.dialog_disconnect), ChangeServerCallback(this, this@ServerActivity, server))
            }.show()
        } else {
            changeServer(event.server)
        }
    }

    fun changeServer(server: Server) {
        lifecycleScope.launch {
            EventBus.getDefault().post(RefreshEvent())

            // 更新选中状态
            val servers = VpsDataManager.serverList.value
            // Marks exactly the entries equal to the chosen server as selected and clears the
            // rest, then reassigns the same list so LiveData observers are notified.
            servers?.forEach { it.selected = it == server }
            if (servers != null) {
                VpsDataManager.serverList.value = servers
            }

            setResult(1000, Intent().putExtra("change_server", server))

            // Short pause before closing; since the coroutine runs in lifecycleScope, it is
            // cancelled if the activity is destroyed first.
            delay(500L)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
