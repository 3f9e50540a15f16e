/*
 * Splash screen that preloads ads, plays part of an animation, then opens MainActivity while
 * showing the "start" ad. A timer in initViews or the EventBus callback onEvent calls showAd,
 * whichever fires first, and showAd returns early once adShown is set. Without the stored privacy
 * flag the screen only forwards to PrivacyActivity.
 */
package com.telnono.freevpnpro.ui.start

import android.content.Intent
import android.content.SharedPreferences
import androidx.lifecycle.lifecycleScope
import ad.placement.AdManager
import app.base.BindingActivity
import app.vpn.core.databinding.SplashBinding
import app.privacy.SplashAnimatorUpdateListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.telnono.freevpnpro.manager.GlobalConfigManager
import com.telnono.freevpnpro.ui.vpn.MainActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.get

class SplashActivity : BindingActivity<SplashBinding>() {
    private var startDone: Boolean = false
    private var homeDone: Boolean = false
    private var adShown: Boolean = false
    /**
     * When the launching intent sets "to_previous", the splash finishes without opening
     * MainActivity, which returns the user to the screen beneath it.
     */
    private val toPreviousPage by lazy {
        intent.getBooleanExtra("to_previous", false)
    }

    override fun initViews() {
        val sp = get<SharedPreferences>()
        val privacyOpen = sp.getBoolean("privacy_opened", false)

        if (privacyOpen) {
            EventBus.getDefault().register(this)
            AdManager.loadAd("start", true)
            AdManager.loadAd("home", true)
            AdManager.loadAd("finish", true)
            AdManager.loadAd("report", true)
            AdManager.loadAd("ip", true)
            FirebaseAnalytics.getInstance(this).logEvent("Animation_start", null)
            binding.animationView.apply {
                // Plays only the first half of the animation's timeline.
                setMinAndMaxProgress(0f, 0.5f)
                addAnimatorUpdateListener(SplashAnimatorUpdateListener(this))
                playAnimation()

            }

            // Example: with "finish" and "ip" cached the wait is 2500 ms, but with neither "start"
            // nor "finish" cached it is startPageDuration times 1000 ms.
            lifecycleScope.launch {
                // Short wait only when ads of both groups are already cached
                delay(
                    if (!(AdManager.adCache["start"] == null && AdManager.adCache["finish"]== null ||
                        AdManager.adCache["home"] == null && AdManager.adCache["report"]== null && AdManager.adCache["ip"]== null)
                    ) 2500L
                    else GlobalConfigManager.startPageDuration * 1000L
                )
                showAd()
            }

        } else {
            // When privacy has not been accepted, the splash hands over to PrivacyActivity and
            // closes, so Back does not return here.
            startActivity(Intent(this, PrivacyActivity::class.java))
            finish()
        }
    }

    fun showAd() {
        if (adShown) return
        lifecycleScope.launch {
            // Navigation and the start ad run in separate child coroutines, and neither joins the
            // other.
            launch {
                if (!toPreviousPage)
                    startActivity(Intent(this@SplashActivity, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                finish()
            }

            launch {
                AdManager.showAd("start")
                adShown = true
            }

        }
    }

    /**
     * Back is swallowed, so the splash cannot be left before showAd runs.
     */
    override fun onBackPressed() {
        return
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(message: String) {
        when (message) {
            "start" -> startDone = true
            "finish" -> startDone = true
            "report" -> homeDone = true
            "ip" -> homeDone = true
            "home" -> homeDone = true
        }
        // Needs one event from the start/finish group and one from the home/report/ip group, in
        // either order.
        if (startDone && homeDone) {
            showAd()
        }
    }
}
