/*
 * Wraps a single Server as a node of the grouped server list.
 */
package app.server.adapter;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.telnono.freevpnpro.network.model.Server;

import java.util.List;

public final class ServerItem extends BaseNode {
    public final Server server;

    public ServerItem(Server server) {
        this.server = server;
    }

    @Override
    public List<BaseNode> getChildNode() {
        // Null children mark this node as a leaf.
        return null;
    }
}
