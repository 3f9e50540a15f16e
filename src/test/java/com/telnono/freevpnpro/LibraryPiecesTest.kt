/*
 * Unit tests cover library classes that live outside the screens: an activity result registry,
 * parcelable types, a custom tabs binder proxy, a binder queue connection, the store opener and a
 * coroutine error handler. The registry is subclassed so that onLaunch only records the request
 * code, input and options. The contract turns an action into an Intent and a result code into code
 * plus one, and the callback appends each delivered value to results. Tests therefore read
 * outcomes from these lists. JUnit creates a new instance for each test, so the lists start empty
 * every time.
 */
package com.telnono.freevpnpro

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import android.support.customtabs.ICustomTabsCallback
import activity.result.ActivityResult
import activity.result.ActivityResultRegistry
import activity.result.IntentSenderRequest
import activity.result.RegisteredLauncher
import ad.placement.AdLoadToken
import ad.placement.BinderQueueConnection
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.ActivityOptionsCompat
import app.error.ErrorHandler
import app.main.OpenGooglePlayRunnable
import browser.customtabs.CustomTabsService
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import util.AdUtils

class LibraryPiecesTest : AppTest() {
    private val launches = mutableListOf<Pair<Int, String>>()
    private val results = mutableListOf<Int>()
    private val launchOptions = mutableListOf<ActivityOptionsCompat?>()
    /**
     * Records each launch instead of starting anything, so a test can compare codes, inputs and
     * options.
     */
    private val registry = object : ActivityResultRegistry() {
        override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
            launches += requestCode to input.toString()
            launchOptions += options
        }
    }

    /** Input: an action; result: the result code plus one. */
    private val contract = object : ActivityResultContract<String, Int>() {
        override fun createIntent(context: Context, input: String) = Intent(input)
        override fun parseResult(resultCode: Int, intent: Intent?) = resultCode + 1
    }
    /**
     * Collects every value the registry delivers through the contract.
     */
    private val callback = ActivityResultCallback<Int> { results += it }

    @Test
    fun registryLaunchesWithItsCodeAndDeliversThroughTheContract() {
        val launcher = registry.register("pick", contract, callback)
        // Asking again for a registered key returns the code register gave it, which is why both
        // launches record the same code.
        val code = registry.generateRequestCode("pick")
        // Checks the lower bound of generated codes: at least 0x10000, that is 65536.
        assertTrue(code >= 0x10000)
        val options = ActivityOptionsCompat.makeBasic()
        launcher.launch("go", options)
        // A RegisteredLauncher built by hand with the same key and code launches just like the one
        // register returned.
        RegisteredLauncher(registry, "pick", code, contract).launch("go", options)
        assertEquals(listOf(code to "go", code to "go"), launches)
        assertEquals(listOf(options, options), launchOptions)
        // Result code 4 passes through parseResult as 4 + 1 = 5; an unknown code returns false and
        // delivers nothing.
        assertTrue(registry.dispatchResult(code, 4, null))
        assertEquals(listOf(5), results)
        assertFalse(registry.dispatchResult(code + 1, 4, null))
    }

    @Test
    fun aResultBeforeRegistrationOrAfterUnregisterWaitsForTheNextRegister() {
        // A code is generated before anything is registered, and a result sent to it is accepted
        // and kept.
        val code = registry.generateRequestCode("late")
        assertTrue(registry.dispatchResult(code, 1, null))
        // Registering delivers the held result at once: code 1 becomes 2, before the launch.
        registry.register("late", contract, callback).launch("again", null)
        assertEquals(listOf(2), results)
        registry.unregister("late")
        // the launch is still out, so its code still leads to the key
        assertTrue(registry.dispatchResult(code, 7, null))
        // Unregistering with a launch still out keeps the key's code.
        assertEquals(code, registry.generateRequestCode("late"))
        registry.register("late", contract, callback)
        // The result held while unregistered, 7, arrives as 8 on the next register.
        assertEquals(listOf(2, 8), results)
        registry.unregister("late")
        // With no launch outstanding, the second unregister drops the code, so dispatch finds no
        // key.
        assertFalse(registry.dispatchResult(code, 1, null))
    }

    /**
     * Rewinding to position 0 lets the creator read from the start; the parcel is recycled only
     * after the copy is built.
     */
    private fun <T> roundTrip(value: android.os.Parcelable, creator: android.os.Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun resultsAndSenderRequestsSurviveAParcel() {
        val result = roundTrip(ActivityResult(-1, Intent("done")), ActivityResult.CREATOR)
        assertEquals("done", result.data!!.action)
        // Result code -1, which is Activity.RESULT_OK, prints by name, while other codes print as
        // numbers.
        assertEquals("ActivityResult{resultCode=RESULT_OK, data=Intent { act=done }}", result.toString())
        assertEquals("ActivityResult{resultCode=3, data=null}", ActivityResult(3, null).toString())
        // An IntentSender read from a parcel holding a local Binder gives a sender that can be
        // compared after the round trip.
        val binder = Parcel.obtain().apply { writeStrongBinder(Binder()); setDataPosition(0) }
        val sender = IntentSender.CREATOR.createFromParcel(binder)
        val request = roundTrip(IntentSenderRequest(sender, Intent("fill"), 2, 1), IntentSenderRequest.CREATOR)
        assertEquals(sender, request.intentSender)
        assertEquals("fill", request.fillInIntent!!.action)
        assertEquals(2, request.flagsMask)
        assertEquals(1, request.flagsValues)
    }

    @Test
    fun customTabsProxyWritesItsTransactions() {
        val seen = mutableListOf<String>()
        // The fake remote checks the interface token, records "code:argument" and replies 1 for
        // code 2 and 0 otherwise, so warmup returns true and newSession returns false.
        val remote = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                data.enforceInterface("android.support.customtabs.ICustomTabsService")
                seen += "$code:" + if (code == 2) data.readLong() else data.readStrongBinder()
                reply!!.writeNoException()
                reply.writeInt(if (code == 2) 1 else 0)
                return true
            }
        }
        val proxy = CustomTabsService.ServiceStub.ServiceProxy(remote)
        val callback = object : ICustomTabsCallback.Stub() {
            override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {}
            override fun extraCallback(callbackName: String?, args: Bundle?) {}
            override fun onMessageChannelReady(extras: Bundle?) {}
            override fun onPostMessage(message: String?, extras: Bundle?) {}
            override fun onRelationshipValidationResult(relation: Int, origin: Uri?, result: Boolean, extras: Bundle?) {}
            override fun extraCallbackWithResult(callbackName: String?, args: Bundle?): Bundle? = null
        }
        assertTrue(proxy.warmup(42))
        assertFalse(proxy.newSession(callback))
        // The record shows code 2 carrying the warmup flags and code 3 carrying the callback
        // binder, in call order.
        assertEquals(listOf("2:42", "3:$callback"), seen)
    }

    @Test
    fun binderConnectionHandsOverTheFirstBinderAndTheIdIsEmptyWithoutAService() {
        val connection = BinderQueueConnection(AdLoadToken())
        val binder = Binder()
        connection.onServiceConnected(ComponentName("a", "b"), binder)
        // The binder handed to onServiceConnected is the one waiting in binderQueue.
        assertSame(binder, connection.binderQueue.poll())
        // Per the test name, no advertising service answers in this environment and the id comes
        // back empty.
        assertEquals("", AdUtils.getAdvertisingId(app))
    }

    @Test
    fun storePageOpensForThisPackageAndAMissingStoreIsOnlyLogged() {
        // The store intent targets this package's market URI and the store app package.
        OpenGooglePlayRunnable.instance.run()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("market://details?id=com.telnono.freevpnpro", intent.dataString)
        assertEquals("com.android.vending", intent.`package`)
        // checkActivities(true) makes startActivity throw when nothing resolves the intent; the
        // second run must absorb that, so no start is recorded and the test does not fail.
        shadowOf(app).checkActivities(true)
        OpenGooglePlayRunnable.instance.run()
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun errorHandlerLogsAndSwallows() = runBlocking {
        // SupervisorJob keeps the failing child from cancelling the scope, and join waits until
        // the exception has reached ErrorHandler.
        CoroutineScope(SupervisorJob() + ErrorHandler(CoroutineExceptionHandler.Key)).launch {
            throw IllegalStateException("upload failed")
        }.join()
        // The handler is expected to log the exception's message at ERROR level, which ShadowLog
        // captures.
        assertTrue(ShadowLog.getLogs().any { it.type == android.util.Log.ERROR && it.msg.contains("upload failed") })
    }
}
