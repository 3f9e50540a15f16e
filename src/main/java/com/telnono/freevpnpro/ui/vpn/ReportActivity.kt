/*
 * Shows a report screen for the server passed in the intent as currentServer, with its flag, names
 * and connection state, and hosts an ad for the report place. It registers on the default EventBus
 * in initViews, receives AdViewEvent posts for its ad container, and unregisters in onDestroy. The
 * ad is requested in each onStart, after registration has happened in onCreate. Leaving by back or
 * Up goes through closeReport, which may show a finish ad first.
 */
package com.telnono.freevpnpro.ui.vpn

import android.view.MenuItem
import ad.placement.AdManager
import ad.placement.AdViewEvent
import app.base.BindingActivity
import app.databinding.ReportBinding
import app.main.ReportClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.telnono.freevpnpro.manager.GlobalConfigManager
import com.telnono.freevpnpro.network.model.Server
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.common.shared.util.FlagUriResolver

class ReportActivity : BindingActivity<ReportBinding>() {
  val server: Server by lazy {
    // Resolved on first use in initViews; a missing extra or a non-Server value makes that cast
    // throw.
    intent.getSerializableExtra("currentServer") as Server
  }

  override fun initViews() {
    EventBus.getDefault().register(this)

    setSupportActionBar(binding.toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)

    val flagUri = FlagUriResolver.getFlagUri(server.country)

    Glide.with(binding.ivServerFlag)
            .load(flagUri)
            .transition(DrawableTransitionOptions.withCrossFade())
            .transform(CenterCrop())
            .into(binding.ivServerFlag)

    binding.tvCountryName.text = server.country_name
    binding.tvCity.text = server.city
    // Reads the connection flag once at setup; nothing in this class updates it afterwards.
    binding.ivConnectStatus.isSelected = MainViewModel.isConnected

    binding.actionButton.clickListener = ReportClickListener(this)
    FirebaseAnalytics.getInstance(this).logEvent("Report_show", null)

  }

  fun closeReport() {
    if (GlobalConfigManager.reportBackAdSwitch) {
      // Requests the finish ad before finish, and logs the event after finish has been called.
      AdManager.showAd("finish")
    }
    finish()
    FirebaseAnalytics.getInstance(this).logEvent("reportBack", null)
  }

  @Subscribe
  fun onAdEvent(event: AdViewEvent?) {
    // Ignores events for other places. Clearing first means a repeated event replaces the ad
    // instead of stacking it, and one event may add both a unified view and a banner.
    if (event != null && event.realPlace == "report") {
      binding.adContainer.removeAllViews()
      event.unifiedAdView?.let {
        binding.adContainer.addView(it)
      }
      event.adBanner?.let {
        binding.adContainer.addView(it)
      }
    }
  }

  override fun onBackPressed() {
    closeReport()
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == android.R.id.home) { // Respond to the action bar's Up/Home button
      closeReport()
      return true
    }

    return super.onOptionsItemSelected(item)
  }

  override fun onStart() {
    super.onStart()
    // Runs on every start, including returns from the background, so the report ad is requested
    // each time the screen becomes visible.
    AdManager.showAd("report")
  }
}
