/*
 * LiveData observer that fills the location screen from an IpResponse. City, region, country code,
 * coordinates and IP go into text views, the country code selects a flag image loaded through
 * Glide, and the web view reloads. Each update rewrites every text field, so a missing value
 * clears the old text instead of leaving it in place.
 */
package app.ui.location;

import androidx.lifecycle.Observer;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnono.freevpnpro.network.model.IpResponse;
import com.telnono.freevpnpro.ui.location.LocationActivity;

import app.common.shared.util.FlagUriResolver;

public final class IpObserver implements Observer<Object> {
    public final LocationActivity activity;

    @Override
    public final void onChanged(Object o) {
        // The cast assumes the observed data is an IpResponse; another type throws
        // ClassCastException, and a null value fails at the first getter.
        IpResponse response = (IpResponse) o;

        TextView textView = activity.getBinding().tvCity;
        String text = response.getCity();
        // Null fields become empty text; a null city, for example, clears tvCity.
        if (text == null) {
            text = "";
        }
        textView.setText(text);
        textView = activity.getBinding().tvRegion;
        text = response.getRegion();
        if (text == null) {
            text = "";
        }
        textView.setText(text);
        textView = activity.getBinding().tvCountry;
        text = response.getCountry_short();
        if (text == null) {
            text = "";
        }
        textView.setText(text);
        textView = activity.getBinding().tvLatitude;
        text = response.getLatitude();
        if (text == null) {
            text = "";
        }
        // Coordinates get a prefix, so a null latitude still shows "Lat:".
        textView.setText("Lat:" + text);
        textView = activity.getBinding().tvLongitude;
        text = response.getLongitude();
        if (text == null) {
            text = "";
        }
        textView.setText("Lng:" + text);
        textView = activity.getBinding().tvIp;
        text = response.getIp();
        if (text == null) {
            text = "";
        }
        textView.setText(text);

        String country = response.getCountry_short();
        // With no country code the flag image stays as it was after the previous update.
        if (country != null) {
            ImageView flagView = activity.getBinding().ivCountry;
            Uri flagUri = FlagUriResolver.getFlagUri(country);
            // Glide.with(flagView) ties the load to the view's host lifecycle, and into() replaces
            // any earlier load into the same view.
            RequestBuilder<Drawable> request = Glide.with(flagView).load(flagUri).transition(DrawableTransitionOptions.withCrossFade()).transform(new CenterCrop());
            request.into(flagView);
        }

        // The web view reloads its current page on every update, whether or not a flag was loaded.
        activity.getBinding().webView.reload();
    }
    public IpObserver(LocationActivity activity) {
        this.activity = activity;
    }
}
