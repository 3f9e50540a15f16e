/*
 * Abstract launcher: launch starts a request with an input and options, and unregister releases
 * it.
 */
package activity.result;

import android.annotation.SuppressLint;

import androidx.core.app.ActivityOptionsCompat;

public abstract class ActivityResultLauncher<I> {
    public abstract void launch(@SuppressLint({"UnknownNullness"}) I input, ActivityOptionsCompat options);

    public abstract void unregister();
}
