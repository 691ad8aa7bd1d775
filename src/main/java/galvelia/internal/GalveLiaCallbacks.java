/*
 * Declares the full set of results a remote tap-and-pay service can report back to this process.
 * An implementation of this interface travels with each GalveLiaProxy request as a binder. When
 * the service answers, GalveLiaStub decodes the transaction and calls one of these methods.
 * Subclasses such as TokenInfoCallback override the methods they need and complete a task from
 * them. Every method can throw RemoteException because it runs as part of a binder transaction.
 */
package galvelia.internal;

import android.os.Bundle;
import android.os.IInterface;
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
 * Callback interface the service calls back on. Most methods take the Status first, then an
 * optional result. GalveLiaStub dispatches incoming codes to these methods.
 */
public interface GalveLiaCallbacks extends IInterface {
    /**
     * Reached from code 9, and carries a Status and nothing else.
     */
    void onAck(Status status) throws RemoteException;

    void onSessionEnded(Status status) throws RemoteException;

    void onWalletInfo(Status status, zzz result) throws RemoteException;

    void onTokenDeleted(Status status) throws RemoteException;

    void onCardDataLoaded(Status status, zzar result) throws RemoteException;

    /**
     * Boolean result methods such as this one, reached from code 26, receive a value decoded by
     * ParcelHelper.readBoolean right after the Status.
     */
    void onServiceChecked(Status status, boolean result) throws RemoteException;

    void onEligibilityChecked(Status status, boolean result) throws RemoteException;

    void onUnlinked(Status status) throws RemoteException;

    /**
     * Reached from code 50. The array comes from Parcel.createTypedArray and is null when the
     * service sent a negative length, so implementations must accept null as well as an empty
     * array. TokenInfoCallback turns it into a task's list result.
     */
    void onTokensLoaded(Status status, TokenInfo[] result) throws RemoteException;

    void onRecordLoaded(Status status, zzp result) throws RemoteException;

    /**
     * Reached from code 20, with the TokenStatus decoded through its own CREATOR after the Status.
     */
    void onTokenStatusReceived(Status status, TokenStatus result) throws RemoteException;

    void onTokenizeCompleted(Status status) throws RemoteException;

    void onUpdateFinished(Status status) throws RemoteException;

    void onBundleResult(Status status, Bundle result) throws RemoteException;

    void onAuthorized(Status status) throws RemoteException;

    void onOperationDone(Status status) throws RemoteException;

    void onPaymentDataLoaded(Status status, zzg result) throws RemoteException;

    void onMetadataLoaded(Status status, zzj result) throws RemoteException;

    void onPaymentEnabledChecked(Status status, boolean result) throws RemoteException;

    void onFlagUpdated(Status status, boolean result) throws RemoteException;

    void onDataLoaded(Status status, zzad result) throws RemoteException;

    void onRequirementsLoaded(Status status, zzn result) throws RemoteException;

    /**
     * String result methods, this one from code 24, receive Parcel.readString output and can
     * therefore get null.
     */
    void onReferenceIdReceived(Status status, String result) throws RemoteException;

    void onSettingsLoaded(Status status, zzt result) throws RemoteException;

    void onInfoLoaded(Status status, zzx result) throws RemoteException;

    void onWalletConfigLoaded(Status status, QuickAccessWalletConfig result) throws RemoteException;

    void onRemoved(Status status) throws RemoteException;

    void onSyncDone(Status status) throws RemoteException;

    void onTokenIdReceived(Status status, String result) throws RemoteException;

    void onDefaultChecked(Status status, boolean result) throws RemoteException;

    void onIdLoaded(Status status, String result) throws RemoteException;

    void onCancelled(Status status) throws RemoteException;

    void onDeviceConfigured(Status status) throws RemoteException;

    /**
     * The only method with no Status. Code 10 carries no arguments at all, so an implementation
     * learns only that the event happened.
     */
    void onTransactionEvent() throws RemoteException;

    void onStringUpdated(Status status, String result) throws RemoteException;

    void onStatusLoaded(Status status, zzr result) throws RemoteException;

    void onAppInfoLoaded(Status status, zzap result) throws RemoteException;

    void onConfirmed(Status status) throws RemoteException;

    void onPaymentInfoLoaded(Status status, zzv result) throws RemoteException;

    void onNameLoaded(Status status, String result) throws RemoteException;

    void onTransferLoaded(Status status, zzl result) throws RemoteException;

    void onActionCardsLoaded(Status status, GetGlobalActionCardsResponse result) throws RemoteException;

    void onRequestCompleted(Status status) throws RemoteException;

    void onPassLoaded(Status status, zzab result) throws RemoteException;

    /**
     * Reached from code 17, and the response object follows the Status in the parcel.
     */
    void onCredentialsRetrieved(Status status, RetrieveInAppPaymentCredentialResponse result) throws RemoteException;
}
