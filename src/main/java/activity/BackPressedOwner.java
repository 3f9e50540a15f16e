package activity;

import androidx.activity.OnBackPressedDispatcher;

import lib.lifecycle.LifecycleHolder;

/**
 * A lifecycle holder that also exposes the dispatcher that receives back presses.
 */
public interface BackPressedOwner extends LifecycleHolder {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
