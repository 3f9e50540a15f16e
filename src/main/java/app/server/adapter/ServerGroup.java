package app.server.adapter;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of the server list: a group row followed by its ServerItem rows.
 */
public final class ServerGroup extends BaseNode {
    private final List<BaseNode> items;

    public ServerGroup(List<BaseNode> items) {
        this.items = items;
    }

    public List<ServerItem> getServerItems() {
        List<ServerItem> serverItems = new ArrayList<>();
        for (BaseNode item : this.items) {
            serverItems.add((ServerItem) item);
        }
        return serverItems;
    }

    /**
     * The group's servers share one group_name, so the first one names the group.
     */
    public String getGroupName() {
        return this.items.isEmpty() ? null : ((ServerItem) this.items.get(0)).server.getGroup_name();
    }

    @Override
    public List<BaseNode> getChildNode() {
        return this.items;
    }
}
