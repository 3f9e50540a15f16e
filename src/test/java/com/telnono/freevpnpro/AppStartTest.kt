/*
 * Checks app start-up: that the Koin graph resolves the core services, and that background init
 * fills the server list and the client address from the API server. It also checks that a failing
 * address lookup does not end the init coroutine.
 */
package com.telnono.freevpnpro

import android.content.Context
import android.content.SharedPreferences
import app.core.AppScopes
import app.network.api.ApiService
import com.google.gson.Gson
import com.module.vpncore.VpnHelper
import com.telnono.freevpnpro.manager.ScheduleManager
import com.telnono.freevpnpro.manager.VpsDataManager
import com.telnono.freevpnpro.ui.vpn.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import java.io.IOException
import java.lang.reflect.Proxy
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

class AppStartTest : AppTest() {

    @Test
    fun appBuildsItsGraphAndRunsTheBackgroundInit() {
        val koin = GlobalContext.get()
        // The Context binding must be the very Application instance.
        assertSame(app, koin.get<Context>())
        assertNotNull(koin.get<SharedPreferences>())
        assertNotNull(koin.get<Gson>())
        assertNotNull(koin.get<ApiService>())
        assertNotNull(koin.get<VpnHelper>())
        // ScheduleManager loads the server's list (5 free, 3 pro), uploads its pings to this
        // class's fresh server and looks up the address.
        waitFor { server.serverUploads.isNotEmpty() }
        assertEquals(8, VpsDataManager.serverList.value!!.size)
        // The lookup finishes off the test thread and writes MainViewModel's global fields, so
        // they are polled.
        waitFor { MainViewModel.clientIp == "127.0.0.1" }
        assertEquals("US", MainViewModel.countryCode)
    }

    @Test
    fun aFailedAddressLookupLeavesTheRefreshLoopsRunning() = runBlocking {
        // Background init is stopped so the only init running is the one launched below against
        // the failing service.
        stopBackground()
        // override = true replaces the existing ApiService binding with a proxy on which every
        // method throws IOException.
        loadKoinModules(module(override = true) {
            single<ApiService> {
                Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ApiService::class.java)) { _, _, _ -> throw IOException("offline") } as ApiService
            }
        })
        // The job is a child of AppScopes.scope, so the base class's after-step cancels it.
        val init = AppScopes.scope.launch { ScheduleManager.initTask() }
        // withTimeoutOrNull gives null only if join is still pending after 3 s. A thrown or
        // finished initTask would complete join and fail the assertion.
        assertNull(withTimeoutOrNull(3000) { init.join() })
    }
}
