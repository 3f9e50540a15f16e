/*
 * Reads the place extra from its intent, takes that place's ad from AdManager.fullScreenAds and
 * adds it to the container, or finishes at once when there is no ad of a kind it can show.
 */
package com.telnono.freevpnpro.ads

import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import ad.placement.AdManager
import ad.placement.NavAdCloseListener
import app.ads.sdk.mobile.api.BannerAdView
import app.ads.sdk.mobile.api.nativead.NativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.telnono.freevpnpro.R

/**
 * Shows the start or finish ad (the extra "place") full screen; the close button finishes it.
 */
class NavAdActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nav_ad)
        findViewById<Button>(R.id.close_button)!!.setOnClickListener(NavAdCloseListener(this))
        val container = findViewById<FrameLayout>(R.id.ad_container)!!
        val place = intent.getStringExtra("place")
        // A missing extra or an unknown place gives a null ad, which reaches the else branch and
        // finishes the activity.
        when (val ad = AdManager.fullScreenAds[place]?.ad) {
            is NativeAd -> container.addView(UnifiedNativeAdView(this).apply { setNativeAd(ad) })
            is BannerAdView -> {
                (ad.parent as? ViewGroup)?.removeView(ad)
                // A banner view may still sit in an earlier container, so it is removed from that
                // parent first; a view that already has a parent cannot be added again.
                container.addView(ad)
            }
            // Nothing to show for this place.
            else -> finish()
        }
    }
}
