/*
 * Holds the six views of the server layout, each looked up once in the constructor; inflate is the
 * only way to build one, and getRoot returns the LinearLayout root.
 */
package app.client.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.telnono.freevpnpro.R;

/**
 * View binding for res/layout/server.xml, written by hand in the shape of a generated one.
 */
public final class ServerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView startButton;

    @NonNull
    public final TextView refreshButton;

    @NonNull
    public final LinearLayout smartButton;

    @NonNull
    public final ImageView smartIcon;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ProgressBar loadingView;

    /**
     * Each lookup throws if its id is missing, so no field is ever left null.
     */
    private ServerBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.startButton = find(rootView, R.id.start_button, "start_button");
        this.refreshButton = find(rootView, R.id.refresh_button, "refresh_button");
        this.smartButton = find(rootView, R.id.smart_button, "smart_button");
        this.smartIcon = find(rootView, R.id.smart_icon, "smart_icon");
        this.recyclerView = find(rootView, R.id.recycler_view, "recycler_view");
        this.loadingView = find(rootView, R.id.loading_view, "loading_view");
    }

    @NonNull
    public static ServerBinding inflate(@NonNull LayoutInflater inflater) {
        // The view is inflated without a parent, so the caller must attach getRoot(); a root that
        // is not a LinearLayout fails this cast.
        return new ServerBinding((LinearLayout) inflater.inflate(R.layout.server, null, false));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The generic return lets each field take its declared type; a view of another class under
     * that id fails with ClassCastException at the assignment.
     */
    private static <T extends View> T find(View root, int id, String name) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        return view;
    }
}
