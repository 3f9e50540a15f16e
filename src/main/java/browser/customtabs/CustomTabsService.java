/*
 * Binder interface for a Custom Tabs service with two calls, warmup and newSession. ServiceProxy
 * implements them by writing the interface token and arguments into a Parcel and sending it to the
 * remote binder. It then reads back an exception slot and an int treated as a boolean. ServiceStub
 * is the abstract Binder-side base.
 */
package browser.customtabs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.customtabs.ICustomTabsCallback;

public interface CustomTabsService extends IInterface {
    boolean newSession(ICustomTabsCallback callback) throws RemoteException;

    boolean warmup(long value) throws RemoteException;

    public static abstract class ServiceStub extends Binder implements CustomTabsService {
        public static class ServiceProxy implements CustomTabsService {
            public IBinder remote;

            public ServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean warmup(long value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeLong(value);
                    // Transaction code 2 selects warmup on the remote side. Flag 0 makes the call
                    // synchronous, so reply is filled when transact returns.
                    this.remote.transact(2, data, reply, 0);
                    // Rethrows any exception the remote side wrote before the result is read; any
                    // nonzero int means true.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean newSession(ICustomTabsCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // The callback must be a Stub, or this cast throws ClassCastException.
                    data.writeStrongBinder((ICustomTabsCallback.Stub) callback);
                    // Transaction code 3 selects newSession; the reply is handled as in warmup.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
