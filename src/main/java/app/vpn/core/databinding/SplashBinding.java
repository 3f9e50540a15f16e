/*
 * Inflates the splash layout, whose only resolved view is the Lottie animation, and exposes it as
 * animationView for the splash screen to drive.
 */
package app.vpn.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.telnono.freevpnpro.R;

/**
 * View binding for res/layout/splash.xml, written by hand in the shape of a generated one.
 */
public final class SplashBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LottieAnimationView animationView;

    private SplashBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // A missing animation_view id, or one that is not a LottieAnimationView, makes inflate
        // throw instead of returning a binding.
        this.animationView = find(rootView, R.id.animation_view, "animation_view");
    }

    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
        // The layout root is cast to LinearLayout and left unattached.
        return new SplashBinding((LinearLayout) inflater.inflate(R.layout.splash, null, false));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    private static <T extends View> T find(View root, int id, String name) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        return view;
    }
}
