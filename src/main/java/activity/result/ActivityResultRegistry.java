/*
 * Maps string keys to random request codes, launches contracts through the subclass's onLaunch,
 * and routes returned results back to the callback registered for a key. register allocates or
 * reuses the key's code and returns a launcher, and launch records the key as in flight.
 * dispatchResult later looks the code up, clears the in-flight mark, and either calls the callback
 * or parks the raw result. A parked result is delivered on the next register for that key, and
 * unregister drops callbacks, parked results and lifecycle observers.
 */
package activity.result;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.LifecycleEventObserver;

public abstract class ActivityResultRegistry {
    public Random random = new Random();
    /**
     * These two maps are kept as exact inverses: generateRequestCode adds to both, and unregister
     * removes from both.
     */
    public final Map<Integer, String> keyByRequestCode = new HashMap<>();
    public final Map<String, Integer> requestCodeByKey = new HashMap<>();
    public final Map<String, LifecycleContainer> lifecycleContainers = new HashMap<>();
    /**
     * Keys launched and still awaiting a result. A key appears once per launch, and dispatchResult
     * removes one occurrence per result.
     */
    public ArrayList<String> launchedKeys = new ArrayList<>();
    public final transient Map<String, CallbackHolder<?>> callbacksByKey = new HashMap<>();
    /**
     * Parsed results waiting for a callback; register delivers and clears them before any raw
     * result.
     */
    public final Map<String, Object> pendingResults = new HashMap<>();
    /**
     * Raw ActivityResult values stored by dispatchResult when no callback exists; register parses
     * them with the newly given contract.
     */
    public final Bundle pendingResultsBundle = new Bundle();

    public static class CallbackHolder<O> {
        public final ActivityResultCallback<O> callback;
        public final ActivityResultContract<?, O> contract;

        public CallbackHolder(ActivityResultCallback<O> callback, ActivityResultContract<?, O> contract) {
            this.callback = callback;
            this.contract = contract;
        }
    }

    public static class LifecycleContainer {
        public final Lifecycle lifecycle;
        public final ArrayList<LifecycleEventObserver> observers;

        public LifecycleContainer(Lifecycle lifecycle) {
            this.lifecycle = lifecycle;
            this.observers = new ArrayList<>();
        }
    }

    public abstract <I, O> void onLaunch(int requestCode, ActivityResultContract<I, O> contract, @SuppressLint({"UnknownNullness"}) I input, ActivityOptionsCompat options);

    /**
     * Returns false when the request code is not mapped, either because it was never allocated or
     * because unregister released it, so the caller can handle it. Otherwise it consumes the
     * result and returns true. Example: code 70000 mapped to key "pick" with no callback stores
     * ActivityResult(resultCode, data) under "pick".
     */
    public final boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        String key = this.keyByRequestCode.get(requestCode);
        if (key == null) {
            return false;
        }
        this.launchedKeys.remove(key);
        CallbackHolder callbackHolder = this.callbacksByKey.get(key);
        // A holder with a null callback counts as no receiver. Any parsed pending result for the
        // key is dropped before the raw one is stored, so only the newest result is kept.
        if (callbackHolder == null || callbackHolder.callback == null) {
            // No receiver yet: keep the result until someone registers for it
            this.pendingResults.remove(key);
            this.pendingResultsBundle.putParcelable(key, new ActivityResult(resultCode, data));
        } else {
            // The contract turns the raw code and Intent into the callback's output type.
            callbackHolder.callback.onActivityResult(callbackHolder.contract.parseResult(resultCode, data));
        }
        return true;
    }

    /**
     * Replaces any earlier callback for the same key and keeps the key's request code, because
     * generateRequestCode reuses an existing one. Parked results are delivered synchronously, so
     * the callback can fire before register returns.
     */
    public final <I, O> ActivityResultLauncher<I> register(String key, ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        int requestCode = generateRequestCode(key);
        this.callbacksByKey.put(key, new CallbackHolder<>(callback, contract));
        // Deliver results that arrived before this registration
        if (this.pendingResults.containsKey(key)) {
            Object parsedResult = this.pendingResults.get(key);
            this.pendingResults.remove(key);
            // Unchecked cast: the stored object is taken to be of type O.
            callback.onActivityResult((O) parsedResult);
        }
        ActivityResult pendingResult = this.pendingResultsBundle.getParcelable(key);
        if (pendingResult != null) {
            this.pendingResultsBundle.remove(key);
            callback.onActivityResult(contract.parseResult(pendingResult.resultCode, pendingResult.data));
        }
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input, ActivityOptionsCompat options) {
                launchedKeys.add(key);
                Integer code = requestCodeByKey.get(key);
                // Uses the key's current code while it is mapped. After unregister releases the
                // mapping, it falls back to the code captured at registration.
                onLaunch(code != null ? code.intValue() : requestCode, contract, input, options);
            }

            @Override
            public void unregister() {
                ActivityResultRegistry.this.unregister(key);
            }
        };
    }

    public final int generateRequestCode(String key) {
        Integer existing = this.requestCodeByKey.get(key);
        if (existing != null) {
            return existing.intValue();
        }
        // Pick a random unused request code of at least 0x10000
        int nextInt = this.random.nextInt(2147418112);
        while (true) {
            // nextInt(2147418112) yields 0 to 2147418111, so codes span 65536 to 2147483647
            // (Integer.MAX_VALUE) without overflow. A collision with an allocated code draws
            // again.
            int requestCode = nextInt + 65536;
            if (!this.keyByRequestCode.containsKey(Integer.valueOf(requestCode))) {
                this.keyByRequestCode.put(Integer.valueOf(requestCode), key);
                this.requestCodeByKey.put(key, Integer.valueOf(requestCode));
                return requestCode;
            }
            nextInt = this.random.nextInt(2147418112);
        }
    }

    /**
     * While a launch for the key is outstanding, its request code stays mapped so dispatchResult
     * still recognises a late result. With the callback removed, that result is parked in
     * pendingResultsBundle instead. Parked results are logged and dropped.
     */
    public final void unregister(String key) {
        if (!this.launchedKeys.contains(key)) {
            Integer requestCode = this.requestCodeByKey.remove(key);
            if (requestCode != null) {
                this.keyByRequestCode.remove(requestCode);
            }
        }
        this.callbacksByKey.remove(key);
        if (this.pendingResults.containsKey(key)) {
            Log.w("ActivityResultRegistry",
                    "Dropping pending result for request " + key + ": " + this.pendingResults.get(key));
            this.pendingResults.remove(key);
        }
        if (this.pendingResultsBundle.containsKey(key)) {
            Log.w("ActivityResultRegistry",
                    "Dropping pending result for request " + key + ": " + this.pendingResultsBundle.getParcelable(key));
            this.pendingResultsBundle.remove(key);
        }
        LifecycleContainer lifecycleContainer = this.lifecycleContainers.get(key);
        if (lifecycleContainer != null) {
            // Each observer is removed from the lifecycle before the list is cleared, so none
            // stays attached.
            for (LifecycleEventObserver observer : lifecycleContainer.observers) {
                lifecycleContainer.lifecycle.removeObserver(observer);
            }
            lifecycleContainer.observers.clear();
            this.lifecycleContainers.remove(key);
        }
    }
}
