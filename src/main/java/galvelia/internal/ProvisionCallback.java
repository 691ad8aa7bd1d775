/*
 * Carries the arguments of GalveLiaClient.tokenize until the library runs the call on a connected
 * client. accept casts the client to StorageKeys and fetches GalveLiaProxy from it. It then sends
 * startTokenization with a FrameworkType callback built from the stored Activity and request code.
 */
package galvelia.internal;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;

import com.google.android.gms.tasks.TaskCompletionSource;

final class ProvisionCallback implements RemoteCall {
    private final int provisionType;
    private final String accountId;
    private final String referenceId;
    private final int cardIndex;
    private final Activity activity;
    /**
     * Holds the request code passed to tokenize, not binder transaction flags.
     */
    private final int flags;

    @Override
    public final void accept(Object client, Object completionSource) throws RemoteException {
        int provisionType = this.provisionType;
        String accountId = this.accountId;
        String referenceId = this.referenceId;
        int cardIndex = this.cardIndex;
        Activity activity = this.activity;
        int flags = this.flags;
        // The cast requires the connected client to be a StorageKeys. Any other client type throws
        // ClassCastException before anything is sent.
        BaseGmsClient gmsClient = (StorageKeys) client;
        TaskCompletionSource resultSource = (TaskCompletionSource) completionSource;
        GalveLiaProxy proxy = (GalveLiaProxy) gmsClient.getService();
        proxy.startTokenization(provisionType, accountId, referenceId, cardIndex, new FrameworkType(activity, flags));
    }

    ProvisionCallback(int provisionType, String accountId, String referenceId, int cardIndex, Activity activity, int flags) {
        this.provisionType = provisionType;
        this.accountId = accountId;
        this.referenceId = referenceId;
        this.cardIndex = cardIndex;
        this.activity = activity;
        this.flags = flags;
    }
}
