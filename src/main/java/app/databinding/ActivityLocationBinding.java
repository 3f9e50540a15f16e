/*
 * Binds the location screen under a FrameLayout root: refresh and retry buttons, a country image,
 * six TextViews from tvCountry to tvLongitude, a WebView, an ad container and a progress bar. All
 * twelve views are looked up once in the constructor, which only inflate calls.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.telnono.freevpnpro.R;

/**
 * View binding for res/layout/activity_location.xml, written by hand in the shape of a generated one.
 */
public final class ActivityLocationBinding implements ViewBinding {
    /**
     * Here the root is a FrameLayout, so getRoot returns that type and inflate casts to it; a
     * layout with another root class fails the cast.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button refreshButton;

    @NonNull
    public final ImageView ivCountry;

    @NonNull
    public final TextView tvCountry;

    @NonNull
    public final TextView tvCity;

    @NonNull
    public final TextView tvRegion;

    @NonNull
    public final TextView tvIp;

    @NonNull
    public final TextView tvLatitude;

    @NonNull
    public final TextView tvLongitude;

    @NonNull
    public final WebView webView;

    @NonNull
    public final Button retryButton;

    @NonNull
    public final FrameLayout adContainer;

    @NonNull
    public final ProgressBar loadingView;

    /**
     * Each lookup throws on a missing id, so every field is non-null once construction returns.
     */
    private ActivityLocationBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        this.refreshButton = find(rootView, R.id.refresh_button, "refresh_button");
        this.ivCountry = find(rootView, R.id.iv_country, "iv_country");
        this.tvCountry = find(rootView, R.id.tv_country, "tv_country");
        this.tvCity = find(rootView, R.id.tv_city, "tv_city");
        this.tvRegion = find(rootView, R.id.tv_region, "tv_region");
        this.tvIp = find(rootView, R.id.tv_ip, "tv_ip");
        this.tvLatitude = find(rootView, R.id.tv_latitude, "tv_latitude");
        this.tvLongitude = find(rootView, R.id.tv_longitude, "tv_longitude");
        this.webView = find(rootView, R.id.web_view, "web_view");
        this.retryButton = find(rootView, R.id.retry_button, "retry_button");
        this.adContainer = find(rootView, R.id.ad_container, "ad_container");
        this.loadingView = find(rootView, R.id.loading_view, "loading_view");
    }

    @NonNull
    public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated detached; the caller must attach getRoot() to show it.
        return new ActivityLocationBinding((FrameLayout) inflater.inflate(R.layout.activity_location, null, false));
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Returns whatever type the target field declares; a mismatch surfaces as ClassCastException
     * at the assignment, not here.
     */
    private static <T extends View> T find(View root, int id, String name) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        return view;
    }
}
