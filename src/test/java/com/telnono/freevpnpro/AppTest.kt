package com.telnono.freevpnpro

import android.app.Activity
import android.content.Intent
import android.os.Looper
import ad.placement.AdManager
import app.core.AppScopes
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import stub.api.ApiServer

/**
 * Runs each test inside App (from the manifest) against the stand-in API server on loopback.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        lateinit var server: ApiServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = ApiServer.start(0)
            System.setProperty("api.url", server.url())
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }

    val app: App get() = RuntimeEnvironment.getApplication() as App

    /** Stops App's background init, so a test drives the managers itself. */
    fun stopBackground() = runBlocking {
        AppScopes.scope.coroutineContext.job.children.forEach { it.cancelAndJoin() }
        idle()
    }

    private val screens = mutableListOf<ActivityController<*>>()

    @After
    fun stopApp() {
        screens.forEach { runCatching { it.pause().stop().destroy() } }
        stopBackground()
        AdManager.adCache.clear()
        GlobalContext.stopKoin()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds (background threads get time too). */
    fun waitFor(seconds: Int = 10, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in $seconds s" }
            Thread.sleep(20)
        }
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(app, type)).also { screens += it }.setup().get()

    /** The activities started since the last call, by class name, oldest first. */
    fun started(): List<String> = generateSequence { shadowOf(app).nextStartedActivity }
        .map { it.component?.shortClassName ?: it.action ?: "" }.toList().reversed()

    /** Runs the main looper on, [ms] of its clock. */
    fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
}
