package app.server.ui;

import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnono.freevpnpro.manager.VpsDataManager;
import com.telnono.freevpnpro.network.model.Server;
import com.telnono.freevpnpro.ui.server.ServerActivity;

import java.util.List;
import java.util.Objects;

public final class SmartClickListener implements View.OnClickListener {
    public final ServerActivity activity;

    public SmartClickListener(ServerActivity serverActivity) {
        this.activity = serverActivity;
    }

    @Override
    public final void onClick(View view) {
        // Every server equal to selectedServer is selected and passed to changeServer, and every
        // other server is deselected.
        List<Server> servers = VpsDataManager.serverList.getValue();
        if (servers != null) {
            for (Server server : servers) {
                if (Objects.equals(VpsDataManager.selectedServer.getValue(), server)) {
                    server.setSelected(true);
                    this.activity.changeServer(server);
                    continue;
                }
                server.setSelected(false);
            }
        }
        // The modified list is written back to VpsDataManager.serverList so its new selection flags
        // are published.
        if (servers != null) {
            VpsDataManager.serverList.setValue(servers);
        }
        FirebaseAnalytics.getInstance(this.activity).logEvent("Server_smart_click", null);
    }
}
