/*
 * Turns binder transactions arriving on the callback channel into calls on GalveLiaCallbacks
 * methods, which a concrete subclass implements. dispatchTransaction receives each transaction's
 * code and data parcel. Its switch picks the case, unmarshals the Status and payload with
 * ParcelHelper or Parcel readers, and invokes the callback. The reply parcel is never written, so
 * no data flows back to the service. Adding a callback means a new interface method plus a case
 * whose reads mirror the service's writes exactly.
 */
package galvelia.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tapandpay.firstparty.RetrieveInAppPaymentCredentialResponse;
import com.google.android.gms.tapandpay.firstparty.zzab;
import com.google.android.gms.tapandpay.firstparty.zzad;
import com.google.android.gms.tapandpay.firstparty.zzap;
import com.google.android.gms.tapandpay.firstparty.zzar;
import com.google.android.gms.tapandpay.firstparty.zzg;
import com.google.android.gms.tapandpay.firstparty.zzj;
import com.google.android.gms.tapandpay.firstparty.zzl;
import com.google.android.gms.tapandpay.firstparty.zzn;
import com.google.android.gms.tapandpay.firstparty.zzp;
import com.google.android.gms.tapandpay.firstparty.zzr;
import com.google.android.gms.tapandpay.firstparty.zzt;
import com.google.android.gms.tapandpay.firstparty.zzv;
import com.google.android.gms.tapandpay.firstparty.zzx;
import com.google.android.gms.tapandpay.firstparty.zzz;
import com.google.android.gms.tapandpay.globalactions.GetGlobalActionCardsResponse;
import com.google.android.gms.tapandpay.issuer.TokenInfo;
import com.google.android.gms.tapandpay.issuer.TokenStatus;
import com.google.android.gms.tapandpay.quickaccesswallet.QuickAccessWalletConfig;

/**
 * Receives callback transactions from the service and dispatches them by code to the matching
 * GalveLiaCallbacks method. Each case reads the Status first, then the payload, in the order the
 * service wrote them.
 */
public abstract class GalveLiaStub extends RemoteStub implements GalveLiaCallbacks {
    /**
     * This callback interface descriptor differs from the service descriptor that BaseProxy stamps
     * on outgoing requests, so keep the two strings distinct when editing either.
     */
    public GalveLiaStub() {
        super("com.google.android.gms.tapandpay.internal.IGalveLiaServiceCallbacks");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The numbers must equal the codes the service sends, since the number alone picks both
        // the method and the argument layout to read.
        switch(code) {
            case 2:
                // Each case starts with ParcelHelper.createParcelable(data, Status.CREATOR). It
                // reads the Status and moves the parcel's read position, so any payload read next
                // begins right after it.
                this.onConfirmed(ParcelHelper.createParcelable(data, Status.CREATOR));
                throw null;
            case 3:
                // Worked case for code 3: data holds a Status followed by a Bundle. Java evaluates
                // arguments left to right, so the Status is read first and the Bundle second,
                // matching the write order. Swapping the two reads would decode the Status bytes
                // as a Bundle.
                this.onBundleResult(ParcelHelper.createParcelable(data, Status.CREATOR), ParcelHelper.createParcelable(data, Bundle.CREATOR));
                return true;
            case 4:
                this.onRecordLoaded(ParcelHelper.createParcelable(data, Status.CREATOR), ParcelHelper.createParcelable(data, zzp.CREATOR));
                throw null;
            case 5:
                this.onCancelled(ParcelHelper.createParcelable(data, Status.CREATOR));
                throw null;
            case 6:
                this.onRequestCompleted(ParcelHelper.createParcelable(data, Status.CREATOR));
                throw null;
            case 8:
                this.onMetadataLoaded(ParcelHelper.createParcelable(data, Status.CREATOR), ParcelHelper.createParcelable(data, zzj.CREATOR));
                throw null;
            case 9:
                // Code 9 carries only a Status, so nothing after it is read.
                this.onAck(ParcelHelper.createParcelable(data, Status.CREATOR));
                return true;
            case 10:
                // Code 10 reads nothing from data, because onTransactionEvent takes no Status or
                // payload.
                this.onTransactionEvent();
                return true;
            case 11:
                // Boolean payloads go through ParcelHelper.readBoolean rather than a Parcel typed
                // read, so the sender must use the matching encoding.
                this.onPaymentEnabledChecked(ParcelHelper.createParcelable(data, Status.CREATOR), ParcelHelper.readBoolean(data));
                throw null;
            case 12:
                this.onDeviceConfigured(ParcelHelper.createParcelable(data, Status.CREATOR));
                throw null;
            case 13:
                this.onDefaultChecked(ParcelHelper.createParcelable(data, Status.CREATOR), ParcelHelper.readBoolean(data));
                throw null;
            case 14:
                this.onAuthorized(ParcelHelper.createParcelable(data, Status.CREATOR));
                throw null;
            case 15:
                this.onTransferLoaded(ParcelHelper.createParcelable(data, Status.CREATOR), ParcelHelper.createParcelable(data, zzl.CREATOR));
                throw null;
            case 17:
                this.onCredentialsRetrieved(ParcelHelper.createParcelable(data, Status.CREATOR), ParcelHelper.createParcelable(data, RetrieveInAppPaymentCredentialResponse.CREATOR));
                throw null;
            case 18:
                // String payloads use Parcel.readString, which yields null when the service wrote
                // a null string, so string callbacks can receive null.
                this.onTokenIdReceived(ParcelHelper.createParcelable(data, Status.CREATOR), data.readString());
                throw null;
            case 19:
                this.onNameLoaded(ParcelHelper.createParcelable(data, Status.CREATOR), data.readString());
                return true;
            case 20:
                // Parcelable payloads each use their own type's CREATOR. Passing another type's
                // CREATOR would misread the bytes and shift every later read.
                this.onTokenStatusReceived(ParcelHelper.createParcelable(data, Status.CREATOR), ParcelHelper.createParcelable(data, TokenStatus.CREATOR));
                return true;
            case 21:
                this.onFlagUpdated(ParcelHelper.createParcelable(data, Status.CREATOR), ParcelHelper.readBoolean(data));
                throw null;
            case 22:
                this.onTokenDeleted(ParcelHelper.createParcelable(data, Status.CREATOR));
                throw null;
            case 23:
                this.onIdLoaded(ParcelHelper.createParcelable(data, Status.CREATOR), data.readString());
                return true;
            case 24:
                this.onReferenceIdReceived(ParcelHelper.createParcelable(data, Status.CREATOR), data.readString());
                throw null;
            case 25:
                this.onTokenizeCompleted(ParcelHelper.createParcelable(data, Status.CREATOR));
                throw null;
            case 26:
                this.onServiceChecked(ParcelHelper.createParcelable(data, Status.CREATOR), ParcelHelper.readBoolean(data));
                throw null;
            case 27:
                this.onDataLoaded(ParcelHelper.createParcelable(data, Status.CREATOR), ParcelHelper.createParcelable(data, zzad.CREATOR));
                throw null;
            case 28:
                this.onWalletInfo(ParcelHelper.createParcelable(data, Status.CREATOR), ParcelHelper.createParcelable(data, zzz.CREATOR));
                throw null;
            case 29:
                this.onUnlinked(ParcelHelper.createParcelable(data, Status.CREATOR));
                throw null;
            case 30:
                this.onStatusLoaded(ParcelHelper.createParcelable(data, Status.CREATOR), ParcelHelper.createParcelable(data, zzr.CREATOR));
                throw null;
            case 31:
                this.onRequirementsLoaded(ParcelHelper.createParcelable(data, Status.CREATOR), ParcelHelper.createParcelable(data, zzn.CREATOR));
                throw null;
            case 35:
                this.onPassLoaded(ParcelHelper.createParcelable(data, Status.CREATOR), ParcelHelper.createParcelable(data, zzab.CREATOR));
                throw null;
            case 36:
                this.onCardDataLoaded(ParcelHelper.createParcelable(data, Status.CREATOR), ParcelHelper.createParcelable(data, zzar.CREATOR));
                throw null;
            case 37:
                this.onUpdateFinished(ParcelHelper.createParcelable(data, Status.CREATOR));
                throw null;
            case 38:
                this.onRemoved(ParcelHelper.createParcelable(data, Status.CREATOR));
                throw null;
            case 39:
                this.onPaymentInfoLoaded(ParcelHelper.createParcelable(data, Status.CREATOR), ParcelHelper.createParcelable(data, zzv.CREATOR));
                throw null;
            case 40:
                this.onSyncDone(ParcelHelper.createParcelable(data, Status.CREATOR));
                throw null;
            case 41:
                this.onAppInfoLoaded(ParcelHelper.createParcelable(data, Status.CREATOR), ParcelHelper.createParcelable(data, zzap.CREATOR));
                throw null;
            case 42:
                // The response and config objects at codes 42 and 47 are read the same way as
                // other Parcelable payloads: Status first, then the object.
                this.onActionCardsLoaded(ParcelHelper.createParcelable(data, Status.CREATOR), ParcelHelper.createParcelable(data, GetGlobalActionCardsResponse.CREATOR));
                throw null;
            case 43:
                this.onStringUpdated(ParcelHelper.createParcelable(data, Status.CREATOR), data.readString());
                throw null;
            case 44:
                this.onOperationDone(ParcelHelper.createParcelable(data, Status.CREATOR));
                throw null;
            case 45:
                this.onSessionEnded(ParcelHelper.createParcelable(data, Status.CREATOR));
                throw null;
            case 46:
                this.onInfoLoaded(ParcelHelper.createParcelable(data, Status.CREATOR), ParcelHelper.createParcelable(data, zzx.CREATOR));
                throw null;
            case 47:
                this.onWalletConfigLoaded(ParcelHelper.createParcelable(data, Status.CREATOR), ParcelHelper.createParcelable(data, QuickAccessWalletConfig.CREATOR));
                throw null;
            case 48:
                this.onSettingsLoaded(ParcelHelper.createParcelable(data, Status.CREATOR), ParcelHelper.createParcelable(data, zzt.CREATOR));
                throw null;
            case 49:
                this.onEligibilityChecked(ParcelHelper.createParcelable(data, Status.CREATOR), ParcelHelper.readBoolean(data));
                throw null;
            case 50:
                // The token list arrives as a typed array. createTypedArray reads a length and
                // then that many TokenInfo records, and a negative length yields a null array, so
                // onTokensLoaded must handle null as well as zero-length input.
                this.onTokensLoaded(ParcelHelper.createParcelable(data, Status.CREATOR), data.createTypedArray(TokenInfo.CREATOR));
                return true;
            case 51:
                this.onPaymentDataLoaded(ParcelHelper.createParcelable(data, Status.CREATOR), ParcelHelper.createParcelable(data, zzg.CREATOR));
                throw null;
            default:
                // Codes with no case, such as 1, 7, 16 and 32 to 34, land here and return false,
                // reporting the transaction as not handled by this switch.
                return false;
        }
    }
}
