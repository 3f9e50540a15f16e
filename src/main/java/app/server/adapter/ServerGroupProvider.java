package app.server.adapter;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnono.freevpnpro.R;

/**
 * Binds ServerGroup rows, and its type must equal the value ServerMultiAdapter.getItemType returns
 * for groups.
 */
public final class ServerGroupProvider extends BaseNodeProvider {
    // The adapter position of the last row of the whole list, which ServerItemProvider gives the
    // rounded bottom background. Updated whenever a group row is bound.
    public static int lastItemPosition = -1;

    public final int itemType;
    public final int layoutResId;

    // Bits set in defaults select the default item type (bit 0) and layout (bit 1).
    public ServerGroupProvider(int itemType, int layoutResId, int defaults) {
        // With defaults = 3, as ServerMultiAdapter passes, both arguments are ignored, giving type
        // 1 and layout item_server_group.
        int resolvedItemType = (defaults & 1) != 0 ? 1 : itemType;
        int resolvedLayoutResId = (defaults & 2) != 0 ? R.layout.item_server_group : layoutResId;
        this.itemType = resolvedItemType;
        this.layoutResId = resolvedLayoutResId;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, BaseNode node) {
        lastItemPosition = getAdapter().getItemCount() - 1;
        baseViewHolder.setText(R.id.tv_group_name, ((ServerGroup) node).getGroupName());
    }

    @Override
    public int getItemViewType() {
        return this.itemType;
    }

    @Override
    public int getLayoutId() {
        return this.layoutResId;
    }
}
