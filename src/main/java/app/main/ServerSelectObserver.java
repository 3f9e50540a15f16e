package app.main;

import com.telnono.freevpnpro.network.model.Server;
import com.telnono.freevpnpro.ui.vpn.MainActivity;

/**
 * Copies each received Server into the view model's selectedServer, including null.
 */
public final class ServerSelectObserver implements g.p.q {
    public final MainActivity activity;

    @Override
    public final void a(Object o) {
        Server server = (Server) o;
        activity.getViewModel().selectedServer.i(server);
    }

    public ServerSelectObserver(MainActivity activity) {
        this.activity = activity;
    }
}
