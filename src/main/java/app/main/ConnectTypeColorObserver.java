/*
 * Repaints the four connection-type labels each time the observed connect type changes. The label
 * that matches the new ConnectType turns white and the other three turn grey, so at most one label
 * is highlighted.
 */
package app.main;

import androidx.lifecycle.Observer;
import android.graphics.Color;

import com.telnono.freevpnpro.ui.vpn.ConnectType;
import com.telnono.freevpnpro.ui.vpn.MainActivity;

public final class ConnectTypeColorObserver implements Observer<Object> {
    public final MainActivity activity;

    @Override
    public final void onChanged(Object o) {
        // The cast accepts null. A null type matches none of the four constants, so all labels
        // turn grey.
        ConnectType type = (ConnectType) o;

        activity.getBinding().tvAuto.setTextColor(
                Color.parseColor(
                        type == ConnectType.AUTO ? "#FFFFFF"
                                : "#A5A5A5"
                )
        );

        activity.getBinding().tvIkev2.setTextColor(
                Color.parseColor(
                        type == ConnectType.IKEV2 ? "#FFFFFF"
                                : "#A5A5A5"
                )
        );

        activity.getBinding().tvUdp.setTextColor(
                Color.parseColor(
                        type == ConnectType.OPEN_UDP ? "#FFFFFF"
                                : "#A5A5A5"
                )
        );

        // The test is written the other way round but gives the same result: white only for
        // OPEN_TCP.
        activity.getBinding().tvTcp.setTextColor(
                Color.parseColor(
                        type != ConnectType.OPEN_TCP ? "#A5A5A5"
                                : "#FFFFFF"
                )
        );
    }

    public ConnectTypeColorObserver(MainActivity activity) {
        this.activity = activity;
    }
}
