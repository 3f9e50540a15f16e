/*
 * Shows the observed server on the main screen. Glide loads its country flag into ivServer with a
 * cross-fade and a centre crop. tvCity shows either the smart-location text or the server's city.
 */
package app.main;

import androidx.lifecycle.Observer;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnono.freevpnpro.R;
import com.telnono.freevpnpro.manager.VpsDataManager;
import com.telnono.freevpnpro.network.model.Server;
import com.telnono.freevpnpro.ui.vpn.MainActivity;

import java.util.Objects;

import app.common.shared.util.FlagUriResolver;

public final class ServerImageObserver implements Observer<Object> {
    public final MainActivity activity;

    @Override
    public final void onChanged(Object o) {
        Server server = (Server) o;
        ImageView ivServer = activity.getBinding().ivServer;
        // FlagUriResolver maps the server's country to the image Uri that Glide loads.
        Uri uri = FlagUriResolver.getFlagUri(server.getCountry());
        // Glide.with(ivServer) ties the request to that view's lifecycle. into() replaces any
        // earlier load into the same view, so quick successive changes end with the latest flag.
        RequestBuilder<Drawable> request = Glide.with(ivServer).load(uri).transition(DrawableTransitionOptions.withCrossFade()).transform(new CenterCrop());
        request.into(ivServer);
        TextView tvCity = activity.getBinding().tvCity;
        // Shows the smart-location text instead of the city when the server equals VpsDataManager.selectedServer's
        // current value. Objects.equals compares with equals, not identity.
        tvCity.setText(
                Objects.equals(server, VpsDataManager.selectedServer.getValue()) ? activity.getString(R.string.smart_location)
                        : server.getCity());
    }

    public ServerImageObserver(MainActivity activity) {
        this.activity = activity;
    }
}
