/*
 * Selects OPEN_TCP as the connection type. If the VPN is CONNECTED under another type, it first
 * disconnects, shows the change toast and calls startConnect with 500.
 */
package app.main;

import android.view.View;
import android.widget.Toast;

import com.module.vpncore.base.VPN;
import com.telnono.freevpnpro.R;
import com.telnono.freevpnpro.ui.vpn.ConnectType;
import com.telnono.freevpnpro.ui.vpn.MainActivity;

public final class TcpTypeClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        Object current = activity.getViewModel().connectType.getValue();
        ConnectType type = ConnectType.OPEN_TCP;
        // A null current type counts as different. Outside CONNECTED, only the stored type
        // changes.
        if (current != type && activity.getViewModel().vpnState.getValue() == VPN.VPNState.CONNECTED) {
            activity.getViewModel().disConnect();
            Toast.makeText(activity, activity.getString(R.string.change_connect_type_toast), Toast.LENGTH_SHORT)
                    .show();
            activity.getViewModel().startConnect(activity, 500L);
        }
        // Runs on every tap, even when OPEN_TCP was already selected.
        activity.getViewModel().connectType.setValue(type);
    }

    public TcpTypeClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
