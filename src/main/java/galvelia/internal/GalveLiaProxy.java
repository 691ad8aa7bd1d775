/*
 * Client-side proxy for the tap-and-pay service. Each method writes its arguments after the
 * interface token, appends the callback binder, and sends the parcel under its own transaction
 * code through transactChecked. The reply only signals a remote exception. Actual results arrive
 * later as calls on the GalveLiaCallbacks object passed in, which GalveLiaStub decodes. Callers
 * get this proxy from the connected client, as ProvisionCallback does.
 */
package galvelia.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.tapandpay.issuer.CreatePushTokenizeSessionRequest;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;

public final class GalveLiaProxy extends BaseProxy implements IInterface {
    GalveLiaProxy(IBinder binder) {
        super(binder, "com.google.android.gms.tapandpay.internal.IGalveLiaService");
    }

    public final void getTokens(GalveLiaCallbacks callback) throws RemoteException {
        Parcel parcel = this.obtainRequestParcel();
        // The callback binder is always the last value written in each request here.
        ParcelHelper.writeStrongInterface(parcel, callback);
        // Transaction codes are fixed per method and must equal the service's numbering; this
        // request, code 21, carries only the callback.
        this.transactChecked(21, parcel);
    }

    public final void requestPaymentCredentials(int type, String id, GalveLiaCallbacks callback) throws RemoteException {
        Parcel parcel = this.obtainRequestParcel();
        // Write order is the wire format: type, then id, then callback. Reordering these lines
        // makes the service read the fields as the wrong values.
        parcel.writeInt(type);
        parcel.writeString(id);
        ParcelHelper.writeStrongInterface(parcel, callback);
        this.transactChecked(22, parcel);
    }

    /**
     * Used by ProvisionCallback. The two strings are adjacent, so passing accountId and
     * referenceId swapped would compile and reach the service reversed.
     */
    public final void startTokenization(int type, String id, String referenceId, int index, GalveLiaCallbacks callback) throws RemoteException {
        Parcel parcel = this.obtainRequestParcel();
        parcel.writeInt(type);
        parcel.writeString(id);
        parcel.writeString(referenceId);
        parcel.writeInt(index);
        ParcelHelper.writeStrongInterface(parcel, callback);
        this.transactChecked(23, parcel);
    }

    public final void cancelTokenization(int type, String id, GalveLiaCallbacks callback) throws RemoteException {
        Parcel parcel = this.obtainRequestParcel();
        parcel.writeInt(type);
        parcel.writeString(id);
        ParcelHelper.writeStrongInterface(parcel, callback);
        this.transactChecked(25, parcel);
    }

    /**
     * pushTokenize and createPushTokenizeSession share this layout, request object then callback,
     * but use codes 28 and 67.
     */
    public final void pushTokenize(PushTokenizeRequest request, GalveLiaCallbacks callback) throws RemoteException {
        Parcel parcel = this.obtainRequestParcel();
        ParcelHelper.writeParcelable(parcel, request);
        ParcelHelper.writeStrongInterface(parcel, callback);
        this.transactChecked(28, parcel);
    }

    public final void getWalletState(GalveLiaCallbacks callback) throws RemoteException {
        Parcel parcel = this.obtainRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, callback);
        this.transactChecked(29, parcel);
    }

    public final void getActiveCards(GalveLiaCallbacks callback) throws RemoteException {
        Parcel parcel = this.obtainRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, callback);
        this.transactChecked(30, parcel);
    }

    public final void createPushTokenizeSession(CreatePushTokenizeSessionRequest request, GalveLiaCallbacks callback) throws RemoteException {
        Parcel parcel = this.obtainRequestParcel();
        ParcelHelper.writeParcelable(parcel, request);
        ParcelHelper.writeStrongInterface(parcel, callback);
        this.transactChecked(67, parcel);
    }

    public final void removeToken(String id, GalveLiaCallbacks callback) throws RemoteException {
        Parcel parcel = this.obtainRequestParcel();
        parcel.writeString(id);
        ParcelHelper.writeStrongInterface(parcel, callback);
        this.transactChecked(68, parcel);
    }

    public final void getWalletSettings(GalveLiaCallbacks callback) throws RemoteException {
        Parcel parcel = this.obtainRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, callback);
        this.transactChecked(74, parcel);
    }

    public final void isReady(GalveLiaCallbacks callback) throws RemoteException {
        Parcel parcel = this.obtainRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, callback);
        this.transactChecked(10, parcel);
    }
}
