/*
 * Base for client-side binder proxies. obtainRequestParcel starts a parcel stamped with the
 * service interface token, and a subclass appends its arguments. transactChecked then sends the
 * parcel and recycles both parcels, so callers must not touch the request parcel afterwards.
 */
package galvelia.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BaseProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected final Parcel obtainRequestParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    protected final void transactChecked(int code, Parcel parcel) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flag 0 makes this a blocking call, so readException can then rethrow any exception
            // the service wrote into the reply.
            this.remote.transact(code, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    protected BaseProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        // The descriptor argument is ignored; the interface token is always the tap-and-pay service.
        this.descriptor = "com.google.android.gms.tapandpay.internal.IGalveLiaService";
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}
