// Stand-in for BaseRecyclerViewAdapterHelper 3.x BaseNodeAdapter (com.chad.library.adapter.base),
// with only the members the server list calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Shows a list of nodes as rows: each node, then its child nodes (all expanded). Each row is made
 * and bound by the provider registered for the item type that getItemType gives it.
 */
public abstract class BaseNodeAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final List<BaseNode> rows = new ArrayList<>();
    private final SparseArray<BaseNodeProvider> providers = new SparseArray<>();
    private Context context;

    public BaseNodeAdapter() {
        this(null);
    }

    public BaseNodeAdapter(List<BaseNode> nodeList) {
        if (nodeList != null) {
            flatten(nodeList, rows);
        }
    }

    /** The item type of the row at position, to pick its provider. */
    public abstract int getItemType(List<? extends BaseNode> data, int position);

    public void addNodeProvider(BaseNodeProvider provider) {
        provider.setAdapter(this);
        providers.put(provider.getItemViewType(), provider);
    }

    /** Replaces the rows with the given nodes and their child nodes, and redraws. */
    public void setList(Collection<? extends BaseNode> list) {
        rows.clear();
        if (list != null) {
            flatten(list, rows);
        }
        notifyDataSetChanged();
    }

    /** The context of the RecyclerView this adapter is shown in. */
    public Context getContext() {
        return context;
    }

    private static void flatten(Collection<? extends BaseNode> nodes, List<BaseNode> out) {
        for (BaseNode node : nodes) {
            out.add(node);
            List<BaseNode> children = node.getChildNode();
            if (children != null) {
                flatten(children, out);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        context = recyclerView.getContext();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(rows, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseNodeProvider provider = providers.get(viewType);
        if (provider == null) {
            throw new IllegalStateException("No provider for item type " + viewType);
        }
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(provider.getLayoutId(), parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                provider.onClick(holder, v, rows.get(position), position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        providers.get(holder.getItemViewType()).convert(holder, rows.get(position));
    }
}
