package app.server.adapter;

import com.telnono.freevpnpro.network.model.Server;

import java.util.List;

public final class ServerItem extends h.f.a.a.a.g.a.b {
    public final Server server;

    public ServerItem(Server server) {
        this.server = server;
    }

    /**
     * A server item has no child nodes.
     */
    @Override
    public List<h.f.a.a.a.g.a.b> a() {
        return null;
    }
}
