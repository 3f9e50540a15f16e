/*
 * Shows a map page in a WebView next to the IP details that LocationViewModel supplies through the
 * IP and loading observers, and hosts an ad container. initViews registers with EventBus first and
 * onDestroy unregisters, so ad events only arrive between those two points. Each onStart requests
 * the "ip" ad, onAdEvent puts matching views into the container, and onStop empties it again.
 */
package com.telnono.freevpnpro.ui.location

import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.viewModels
import ad.placement.AdManager
import ad.placement.AdViewEvent
import app.base.BindingActivity
import app.databinding.ActivityLocationBinding
import app.ui.location.IpObserver
import app.ui.location.LoadingObserver
import app.ui.location.RefreshClickListener
import app.ui.location.RetryClickListener
import com.telnono.freevpnpro.manager.GlobalConfigManager
import com.telnono.freevpnpro.ui.vpn.MainActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class LocationActivity : BindingActivity<ActivityLocationBinding>() {
    private val mapUrl = "https://www.google.com/maps/@?api=1&map_action=map"
    val viewModel by viewModels<LocationViewModel>()

    // Keeps the WebView on the map page instead of following links
    private val webViewClient = object : WebViewClient() {
        // Returning true cancels the navigation the page asked for, and reloading mapUrl brings
        // any followed link straight back to the same map.
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            view.loadUrl(mapUrl)
            return true
        }
    }

    override fun initViews() {
        EventBus.getDefault().register(this)
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = webViewClient
        binding.webView.loadUrl(mapUrl)
        viewModel.ipLiveData.observe(this, IpObserver(this@LocationActivity))
        viewModel.isLoading.observe(this, LoadingObserver(this@LocationActivity))
        binding.retryButton.setOnClickListener(RetryClickListener(this@LocationActivity))
        binding.refreshButton.setOnClickListener(RefreshClickListener(this@LocationActivity))
    }

    /**
     * Looks the address up again, as the refresh button does.
     */
    fun retry() {
        viewModel.refreshLocation()
    }

    /**
     * Starts MainActivity without finishing this screen, and the "start" ad is requested only when
     * extraAdSwitch is on.
     */
    fun navigateToMain() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        if (GlobalConfigManager.extraAdSwitch) {
            AdManager.showAd("start")
        }
    }

    @Subscribe
    fun onAdEvent(adViewEvent: AdViewEvent?) {
        if (adViewEvent == null) {
            return
        }
        // Only the "ip" placement, the name requested in onStart, is shown here; old views are
        // removed first so repeated events replace the ad rather than stacking it, and either or
        // both ad views may be added.
        if ("ip" == adViewEvent.realPlace) {
            binding.adContainer.removeAllViews()
            if (adViewEvent.unifiedAdView != null) {
                binding.adContainer.addView(adViewEvent.unifiedAdView)
            }
            if (adViewEvent.adBanner != null) {
                binding.adContainer.addView(adViewEvent.adBanner)
            }
        }
    }

    /**
     * super is not called, so Back opens MainActivity instead of closing this screen.
     */
    override fun onBackPressed() {
        navigateToMain()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()

        AdManager.showAd("ip")
    }

    override fun onStop() {
        super.onStop()
        // Emptying the container here pairs with the new request in onStart, so an ad from an
        // earlier visit is not left showing when the screen returns.
        binding.adContainer.removeAllViews()
    }
}
