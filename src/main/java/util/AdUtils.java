/*
 * Reads the advertising id by binding directly to the system's advertising id service, sending one
 * Binder transaction and reading a string from the reply; each failure it handles gives an empty
 * string.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.TimeUnit;

import ad.placement.AdLoadToken;
import ad.placement.BinderQueueConnection;

/**
 * The advertising id of this device, read from the system's advertising id service.
 */
public final class AdUtils {
    private static final String SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String SERVICE_PACKAGE = "com.google.android.gms";
    private static final String SERVICE_DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    private AdUtils() {
    }

    /**
     * Blocks for up to 2 s; gives "" when no service can be bound or it does not answer.
     */
    public static String getAdvertisingId(Context context) {
        Intent intent = new Intent(SERVICE_ACTION).setPackage(SERVICE_PACKAGE);
        // No service on the device answers this intent, so nothing is bound and nothing needs
        // unbinding.
        if (context.getPackageManager().resolveService(intent, 0) == null) {
            return "";
        }
        BinderQueueConnection connection = new BinderQueueConnection(new AdLoadToken());
        try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return "";
            }
            // Set only after bindService returns true, so the finally block unbinds exactly when a
            // bind was made.
            connection.bound = true;
            // Waits up to 2 s for the connection to hand over the service's binder; null means the
            // wait timed out.
            IBinder binder = connection.binderQueue.poll(2, TimeUnit.SECONDS);
            if (binder == null) {
                return "";
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(SERVICE_DESCRIPTOR);
                binder.transact(1, data, reply, 0);
                // Rethrows any exception the service wrote into the reply; the catch below turns
                // it into an empty result.
                reply.readException();
                String id = reply.readString();
                return id == null ? "" : id;
            } finally {
                data.recycle();
                reply.recycle();
            }
        } catch (Exception e) {
            return "";
        } finally {
            if (connection.bound) {
                context.unbindService(connection);
            }
        }
    }
}
