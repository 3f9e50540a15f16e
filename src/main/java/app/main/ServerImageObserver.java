package app.main;

import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnono.freevpnpro.R;
import com.telnono.freevpnpro.manager.VpsDataManager;
import com.telnono.freevpnpro.network.model.Server;
import com.telnono.freevpnpro.ui.vpn.MainActivity;

import java.util.Objects;

import unnamed.FlagUriResolver;

public final class ServerImageObserver implements g.p.q {
    public final MainActivity activity;

    @Override
    public final void a(Object o) {
        Server server = (Server) o;
        ImageView ivServer = activity.getBinding().ivServer;
        // The flag image is chosen from the server's country.
        Uri uri = FlagUriResolver.resolve(server.getCountry());
        h.e.a.o.a request = h.e.a.b.d(ivServer).j(uri).D(h.e.a.k.r.e.c.b()).p(new h.e.a.k.r.c.i_2(), true);
        ((h.e.a.f_2) request).z(ivServer);
        TextView tvCity = activity.getBinding().tvCity;
        // Shows the smart-location text instead of the city when the server equals smartServer's
        // current value. Objects.equals compares with equals, not identity.
        tvCity.setText(
                Objects.equals(server, VpsDataManager.smartServer.d()) ? activity.getString(R.string.smart_location)
                        : server.getCity());
    }

    public ServerImageObserver(MainActivity activity) {
        this.activity = activity;
    }
}
