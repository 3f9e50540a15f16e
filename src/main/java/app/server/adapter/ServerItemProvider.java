/*
 * Binds each ServerItem row of the server list and handles taps on it. convert fills the name,
 * ping label and color, row background and check mark from the wrapped Server. onClick either
 * posts a ChangeServerEvent on the default EventBus or opens SubActivity, depending on the
 * server's VIP flag and AdSwitch.isSubUser.
 */
package app.server.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnono.freevpnpro.R;
import com.telnono.freevpnpro.billing.SubActivity;
import com.telnono.freevpnpro.network.model.Server;

import org.greenrobot.eventbus.EventBus;

import app.billing.AdSwitch;
import app.server.ui.ChangeServerEvent;

/**
 * Binds ServerItem rows, and its type must equal the value ServerMultiAdapter.getItemType returns
 * for items.
 */
public final class ServerItemProvider extends BaseNodeProvider {
    public final int itemType;
    public final int layoutResId;

    // Bits set in defaults select the default item type (bit 0) and layout (bit 1).
    public ServerItemProvider(int itemType, int layoutResId, int defaults) {
        // ServerMultiAdapter passes defaults 3, which sets both bits, so the type becomes 2 and
        // the layout becomes item_server_second and both arguments are ignored; with defaults 0
        // the arguments are kept.
        int resolvedItemType = (defaults & 1) != 0 ? 2 : itemType;
        int resolvedLayoutResId = (defaults & 2) != 0 ? R.layout.item_server_second : layoutResId;
        this.itemType = resolvedItemType;
        this.layoutResId = resolvedLayoutResId;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, BaseNode node) {
        // The cast holds only while this provider's view type is used for ServerItem nodes alone.
        Server server = ((ServerItem) node).server;
        baseViewHolder.setText(R.id.tv_server_country, server.getAlisa_name());
        // The float ping is truncated for display, so 187.9 shows as 187.
        baseViewHolder.setText(R.id.tv_server_ping, getContext().getString(R.string.time_delay, String.valueOf((int) server.getPing())));
        // The threshold is strict: a ping of 200.0 keeps #33D16B and 200.1 gets #EE8B36.
        baseViewHolder.setTextColor(R.id.tv_server_ping, Color.parseColor(server.getPing() > 200.0f ? "#EE8B36" : "#33D16B"));
        // Both branches set a background because rows are recycled; only the row whose adapter
        // position equals ServerGroupProvider.lastItemPosition gets the rounded-bottom shape.
        if (baseViewHolder.getAdapterPosition() == ServerGroupProvider.lastItemPosition) {
            baseViewHolder.itemView.setBackgroundResource(R.drawable.shape_bottom_radius_bg);
        } else {
            baseViewHolder.itemView.setBackgroundColor(Color.parseColor("#212121"));
        }
        ((ImageView) baseViewHolder.getView(R.id.iv_server_check)).setSelected(server.getSelected());
    }

    @Override
    public int getItemViewType() {
        return this.itemType;
    }

    @Override
    public int getLayoutId() {
        return this.layoutResId;
    }

    @Override
    public void onClick(BaseViewHolder baseViewHolder, View view, BaseNode node, int position) {
        Server server = ((ServerItem) node).server;
        // Non-VIP servers always post ChangeServerEvent, while VIP servers post it only when
        // AdSwitch.isSubUser is set.
        if (!server.isVip()) {
            EventBus.getDefault().post(new ChangeServerEvent(server));
        } else if (!AdSwitch.isSubUser) {
            // VIP servers without a subscription open the subscription screen.
            getContext().startActivity(new Intent(getContext(), SubActivity.class));
        } else {
            EventBus.getDefault().post(new ChangeServerEvent(server));
        }
    }
}
