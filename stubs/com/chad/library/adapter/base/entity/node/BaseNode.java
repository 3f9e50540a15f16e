// Stand-in for BaseRecyclerViewAdapterHelper 3.x BaseNode (com.chad.library.adapter.base.entity.node),
// with only the member the server list calls.
package com.chad.library.adapter.base.entity.node;

import java.util.List;

/**
 * A node of a tree of rows; the node adapter shows each node followed by its child nodes.
 */
public abstract class BaseNode {
    /** The child nodes, or null when the node has none. */
    public abstract List<BaseNode> getChildNode();
}
