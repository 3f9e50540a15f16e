// Stand-in for BaseRecyclerViewAdapterHelper 3.x BaseNodeProvider (com.chad.library.adapter.base.provider),
// with only the members the server list calls.
package com.chad.library.adapter.base.provider;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * Makes and binds the rows of one item type of a BaseNodeAdapter.
 */
public abstract class BaseNodeProvider {
    private BaseNodeAdapter adapter;

    /** The item type this provider serves, as the adapter's getItemType returns it. */
    public abstract int getItemViewType();

    /** The layout inflated for each row of this type. */
    public abstract int getLayoutId();

    /** Fills a row with the node it shows. */
    public abstract void convert(BaseViewHolder helper, BaseNode item);

    /** Called when a row of this type is clicked; does nothing unless overridden. */
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
    }

    /** The context of the RecyclerView the adapter is shown in. */
    public Context getContext() {
        return adapter == null ? null : adapter.getContext();
    }

    /** The adapter this provider was added to. */
    public BaseNodeAdapter getAdapter() {
        return adapter;
    }

    /** Called by BaseNodeAdapter.addNodeProvider. */
    public void setAdapter(BaseNodeAdapter adapter) {
        this.adapter = adapter;
    }
}
