package browser.customtabs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The callback a Custom Tabs client hands to the service in {@code newSession}.
 */
public interface ICustomTabsCallback extends IInterface {

    /**
     * The local side of the callback: a Binder that is itself the callback, so it can be written
     * with {@code writeStrongBinder}.
     */
    public static class CallbackStub extends Binder implements ICustomTabsCallback {
        public static final String DESCRIPTOR = "android.support.customtabs.ICustomTabsCallback";

        public CallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
