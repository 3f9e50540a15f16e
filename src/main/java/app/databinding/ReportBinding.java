/*
 * Binds the report screen under a LinearLayout root: toolbar, server flag image, country name and
 * city texts, a connect status image, an ActionButton and an ad container. The seven views are
 * found once in the constructor, which only inflate calls.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.telnono.freevpnpro.R;
import com.telnono.freevpnpro.base.view.ActionButton;

/**
 * View binding for res/layout/report.xml, written by hand in the shape of a generated one.
 */
public final class ReportBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ImageView ivServerFlag;

    @NonNull
    public final TextView tvCountryName;

    @NonNull
    public final TextView tvCity;

    @NonNull
    public final ImageView ivConnectStatus;

    /**
     * A custom view class; its lookup still goes through find, which casts to ActionButton at the
     * assignment.
     */
    @NonNull
    public final ActionButton actionButton;

    @NonNull
    public final FrameLayout adContainer;

    /**
     * Lookups run in field order and the first absent id throws, so no partial binding is
     * returned.
     */
    private ReportBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.toolbar = find(rootView, R.id.toolbar, "toolbar");
        this.ivServerFlag = find(rootView, R.id.iv_server_flag, "iv_server_flag");
        this.tvCountryName = find(rootView, R.id.tv_country_name, "tv_country_name");
        this.tvCity = find(rootView, R.id.tv_city, "tv_city");
        this.ivConnectStatus = find(rootView, R.id.iv_connect_status, "iv_connect_status");
        this.actionButton = find(rootView, R.id.action_button, "action_button");
        this.adContainer = find(rootView, R.id.ad_container, "ad_container");
    }

    @NonNull
    public static ReportBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent; the caller attaches getRoot() itself.
        return new ReportBinding((LinearLayout) inflater.inflate(R.layout.report, null, false));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * A view of another class under an id passes this check and fails later as ClassCastException
     * at the field assignment.
     */
    private static <T extends View> T find(View root, int id, String name) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        return view;
    }
}
