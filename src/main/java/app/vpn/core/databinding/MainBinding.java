/*
 * Inflates the home screen and resolves all of its views: the settings and location links, the
 * subscription icon, the status area, the Lottie connect animation with its label, four mode
 * buttons (auto, IKEv2, UDP, TCP) each paired with a label, the current server row with its image
 * and city, and the frame meant for a native ad. The home screen reads and changes these through
 * the fields.
 */
package app.vpn.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.telnono.freevpnpro.R;

/**
 * View binding for res/layout/main.xml, written by hand in the shape of a generated one.
 */
public final class MainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView toSetting;

    @NonNull
    public final ImageView ivSub;

    @NonNull
    public final TextView toLocation;

    @NonNull
    public final LinearLayout statusText;

    /**
     * The layout must declare a LottieAnimationView for this id; any other view class there makes
     * the constructor throw ClassCastException.
     */
    @NonNull
    public final LottieAnimationView connectView;

    @NonNull
    public final TextView tvConnect;

    @NonNull
    public final FrameLayout connectAuto;

    @NonNull
    public final TextView tvAuto;

    @NonNull
    public final FrameLayout connectIkev2;

    @NonNull
    public final TextView tvIkev2;

    @NonNull
    public final FrameLayout connectUdp;

    @NonNull
    public final TextView tvUdp;

    @NonNull
    public final FrameLayout connectTcp;

    @NonNull
    public final TextView tvTcp;

    @NonNull
    public final LinearLayout serverInfo;

    @NonNull
    public final ImageView ivServer;

    @NonNull
    public final TextView tvCity;

    @NonNull
    public final FrameLayout nativeAd;

    private MainBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.toSetting = find(rootView, R.id.to_setting, "to_setting");
        this.ivSub = find(rootView, R.id.iv_sub, "iv_sub");
        this.toLocation = find(rootView, R.id.to_location, "to_location");
        this.statusText = find(rootView, R.id.status_text, "status_text");
        this.connectView = find(rootView, R.id.connect_view, "connect_view");
        this.tvConnect = find(rootView, R.id.tv_connect, "tv_connect");
        // The four mode buttons are looked up as FrameLayout and TextView pairs; a layout edit
        // that changes either type for one of these ids breaks inflation.
        this.connectAuto = find(rootView, R.id.connect_auto, "connect_auto");
        this.tvAuto = find(rootView, R.id.tv_auto, "tv_auto");
        this.connectIkev2 = find(rootView, R.id.connect_ikev2, "connect_ikev2");
        this.tvIkev2 = find(rootView, R.id.tv_ikev2, "tv_ikev2");
        this.connectUdp = find(rootView, R.id.connect_udp, "connect_udp");
        this.tvUdp = find(rootView, R.id.tv_udp, "tv_udp");
        this.connectTcp = find(rootView, R.id.connect_tcp, "connect_tcp");
        this.tvTcp = find(rootView, R.id.tv_tcp, "tv_tcp");
        this.serverInfo = find(rootView, R.id.server_info, "server_info");
        this.ivServer = find(rootView, R.id.iv_server, "iv_server");
        this.tvCity = find(rootView, R.id.tv_city, "tv_city");
        this.nativeAd = find(rootView, R.id.native_ad, "native_ad");
    }

    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater) {
        // The root must be a LinearLayout; it is inflated without a parent, so nothing is attached
        // until the caller shows getRoot().
        return new MainBinding((LinearLayout) inflater.inflate(R.layout.main, null, false));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The NullPointerException carries the id's resource name, which points straight at the layout
     * entry that is missing.
     */
    private static <T extends View> T find(View root, int id, String name) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        return view;
    }
}
