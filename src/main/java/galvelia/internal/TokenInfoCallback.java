/*
 * Completes a Task of token lists when the service reports its tokens through onTokensLoaded.
 */
package galvelia.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tapandpay.issuer.TokenInfo;

import com.google.android.gms.tasks.TaskCompletionSource;

final class TokenInfoCallback extends StatusCallback {
    final TaskCompletionSource resultSource;

    TokenInfoCallback(GalveLiaClient client, TaskCompletionSource resultSource) {
        super();
        this.resultSource = resultSource;
    }

    @Override
    public final void onTokensLoaded(Status status, TokenInfo[] tokenInfo) {
        // TaskUtil sets the converted list as the result when the status succeeds. Otherwise it
        // fails the Task with an ApiException for that status.
        TaskUtil.setResultOrApiException(status, ListHelper.fromArray(tokenInfo), this.resultSource);
    }
}
