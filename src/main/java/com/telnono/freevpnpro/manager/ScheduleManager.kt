/*
 * Starts startup work as sibling coroutines: billing setup, VPS data loading, a config refresh
 * loop, an hourly VPS refresh and a one-off IP and country lookup. Because coroutineScope waits
 * for every child and the two loops run until cancelled, initTask suspends until its caller's
 * scope is cancelled.
 */
package com.telnono.freevpnpro.manager

import app.billing.AdSwitch
import app.base.device.DeviceInfo.buildBaseParams
import app.network.api.ApiService
import com.telnono.freevpnpro.ui.vpn.MainViewModel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import timber.log.Timber

object ScheduleManager : KoinComponent {
    suspend fun initTask() {
        coroutineScope {
            // 启动计费初始化（独立协程）
            launch {
                AdSwitch.initBillingClient()
            }

            // 启动VPS数据加载
            launch {
                VpsDataManager.initVpn()
            }

            // 启动远程配置拉取
            launch {
                GlobalConfigManager.preloadConfigData()
                while (isActive) {
                    GlobalConfigManager.getGlobalConfigFromNet()
                    // The interval is read after each fetch, so any change to it sets the next
                    // wait; for example, 5 becomes 300,000 ms.
                    delay((GlobalConfigManager.configPullInterval * 60 * 1000).toLong())
                    Timber.d("Update global config regularly- ${GlobalConfigManager.configPullInterval}")
                }
            }

            // 启动定期更新VPS数据
            launch {
                // Local data is parsed only when disconnected, and the first network fetch follows
                // at once without waiting.
                if (!MainViewModel.isConnected) {
                    VpsDataManager.parseLocalVpsData()
                }

                while (isActive) {
                    // While connected, the fetch is skipped but the hourly wait still runs.
                    if (!MainViewModel.isConnected) {
                        VpsDataManager.getVpsDataFromNet()
                    }

                    delay(1 * 60 * 60 * 1000)
                    Timber.d("Update vps data regularly- 1 hour")
                }
            }

            // 获取当前IP与国家
            launch {
                val apiService: ApiService = get()

                val base = buildBaseParams(get())
                // A failed lookup is only logged, so it does not cancel the refresh loops above.
                try {
                    val ip = apiService.fetchIpInfo(base)
                    // Null fields leave the previous value in place.
                    ip.country_short?.let { MainViewModel.countryCode = it }
                    ip.ip?.let { MainViewModel.clientIp = it }
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }
    }
}
