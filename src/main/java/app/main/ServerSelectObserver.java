/*
 * Copies each observed Server into the view model's selectedServer, so the view model follows
 * whatever source this observer is attached to. A null value is passed along unchanged.
 */
package app.main;

import androidx.lifecycle.Observer;
import com.telnono.freevpnpro.network.model.Server;
import com.telnono.freevpnpro.ui.vpn.MainActivity;

public final class ServerSelectObserver implements Observer<Object> {
    public final MainActivity activity;

    @Override
    public final void onChanged(Object o) {
        Server server = (Server) o;
        activity.getViewModel().selectedServer.setValue(server);
    }

    public ServerSelectObserver(MainActivity activity) {
        this.activity = activity;
    }
}
