/*
 * Launcher bound to one key of a registry, using raw types. launch marks the key as in flight in
 * the registry's launchedKeys and hands off to onLaunch with the key's current request code. Once
 * unregister has removed the mapping, it uses the code given at construction instead. unregister
 * delegates to the registry.
 */
package activity.result;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;

public class RegisteredLauncher extends ActivityResultLauncher {
    public final ActivityResultContract contract;
    public final String key;
    public final ActivityResultRegistry registry;
    public final int requestCode;

    public RegisteredLauncher(ActivityResultRegistry registry, String key, int requestCode, ActivityResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.requestCode = requestCode;
        this.contract = contract;
    }

    @Override
    public void launch(Object input, ActivityOptionsCompat options) {
        this.registry.launchedKeys.add(this.key);
        Integer code = this.registry.requestCodeByKey.get(this.key);
        this.registry.onLaunch(code != null ? code.intValue() : this.requestCode, this.contract, input, options);
    }

    @Override
    public void unregister() {
        this.registry.unregister(this.key);
    }
}
