/*
 * Node adapter for the grouped server list: it registers a group provider and an item provider,
 * then maps each node to a view type by its class.
 */
package app.server.adapter;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public final class ServerMultiAdapter extends BaseNodeAdapter {
    public ServerMultiAdapter() {
        super(null);
        addNodeProvider(new ServerGroupProvider(0, 0, 3));
        addNodeProvider(new ServerItemProvider(0, 0, 3));
    }

    @Override
    public int getItemType(List<? extends BaseNode> list, int position) {
        BaseNode node = list.get(position);
        if (node instanceof ServerGroup) {
            return 1;
        }
        // Type 2 matches the item provider built with defaults 3; any other node class maps to -1.
        return node instanceof ServerItem ? 2 : -1;
    }
}
