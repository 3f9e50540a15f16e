package activity.result;

import android.annotation.SuppressLint;

import lib.core.app.LaunchOptions;

public abstract class ActivityResultLauncher<I> {
    public abstract void launch(@SuppressLint({"UnknownNullness"}) I input, LaunchOptions options);

    public abstract void unregister();
}
