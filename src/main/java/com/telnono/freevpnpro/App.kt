/*
 * Runs once at process start: plants a debug logging tree, starts Koin with one module of
 * singletons (shared preferences, Gson, the Retrofit API service and the VPN helper), registers a
 * ForegroundWatcher, and runs ScheduleManager.initTask on AppScopes.scope.
 */
package com.telnono.freevpnpro

import android.app.Application
import android.content.Context
import app.core.AppScopes
import app.core.ForegroundWatcher
import app.network.api.ApiService
import app.network.interceptor.GzipCryptInterceptor
import com.google.gson.Gson
import com.module.vpncore.VpnHelper
import com.telnono.freevpnpro.manager.ScheduleManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

/**
 * Process start: the Koin graph, logging, the foreground watcher and the background init.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
        startKoin {
            androidContext(this@App)
            // Koin starts before the watcher is registered and before the background task
            // launches, so anything they resolve through get() finds the module already loaded.
            modules(appModule)
        }
        registerActivityLifecycleCallbacks(ForegroundWatcher(Ref.IntRef(), this))
        AppScopes.scope.launch { ScheduleManager.initTask() }
    }

    private val appModule = module {
        // The file name is the package name plus _preferences, the same file Android's default
        // shared preferences use, opened in private mode.
        single { get<Context>().getSharedPreferences("${get<Context>().packageName}_preferences", Context.MODE_PRIVATE) }
        single { Gson() }
        single {
            // The system property api.url points runs and tests at a server on this machine.
            val baseUrl = System.getProperty("api.url") ?: get<Context>().getString(R.string.api_url)
            // Every request goes through GzipCryptInterceptor, and responses are parsed with the
            // same Gson singleton this module provides.
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(OkHttpClient.Builder().addInterceptor(GzipCryptInterceptor()).build())
                .addConverterFactory(GsonConverterFactory.create(get<Gson>()))
                .build()
                .create(ApiService::class.java)
        }
        single { VpnHelper() }
    }
}
