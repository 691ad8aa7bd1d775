/*
 * Public entry point for the issuer-side wallet operations. Each method wraps a call object
 * holding its arguments in a TaskApiCall and hands it to GoogleApi.doWrite, which runs it once the
 * service connection is up. As ProvisionCallback shows, the call object gets GalveLiaProxy from
 * the connected client and sends the binder request with a callback that later completes the Task.
 * setFeatures lets the library refuse a call the connected service does not advertise, and
 * setMethodKey tags each call with a distinct key. Methods that start a user-facing flow take an
 * Activity and a request code and drop the Task.
 */
package galvelia.internal;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RegistrationMethods;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tapandpay.issuer.CreatePushTokenizeSessionRequest;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.TokenInfo;
import com.google.android.gms.tapandpay.issuer.TokenStatus;

import java.util.List;

import galvelia.GalveLia;
import galvelia.GalveLiaFeatures;
import galvelia.GalveLiaOperations;
import com.google.android.gms.tasks.Task;

public final class GalveLiaClient extends GoogleApi<Api.ApiOptions.NoOptions> implements GalveLiaOperations {
    public GalveLiaClient(Activity activity) {
        super(activity, GalveLia.API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    }
    public GalveLiaClient(Context context) {
        super(context, GalveLia.API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    @Override
    public final Task<List<TokenInfo>> listTokens() {
        // listTokens sets a required feature but no method key, unlike every other call in this
        // class.
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.run(new ListTokensCall(this));
        builder.setFeatures(GalveLiaFeatures.LIST_TOKENS);
        // doWrite returns a Task that stays pending until the callback used by the call object
        // completes it.
        return this.doWrite(builder.build());
    }

    @Override
    public final Task<String> getWalletId() {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.run(new WalletIdCall(this));
        builder.setMethodKey(2103);
        return this.doWrite(builder.build());
    }

    @Override
    public final void createWallet(Activity activity, int requestCode) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.run(new CreateWalletCall(activity, requestCode));
        builder.setMethodKey(2112);
        this.doWrite(builder.build());
    }

    @Override
    public final void requestSelectToken(Activity activity, String tokenId, int type, int requestCode) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        // SelectTokenCall takes its arguments in a different order than this method: type comes
        // before tokenId.
        builder.run(new SelectTokenCall(type, tokenId, activity, requestCode));
        builder.setMethodKey(2104);
        this.doWrite(builder.build());
    }

    @Override
    public final void pushTokenize(Activity activity, PushTokenizeRequest request, int requestCode) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.run(new PushTokenizeCall(request, activity, requestCode));
        builder.setMethodKey(2106);
        this.doWrite(builder.build());
    }

    @Override
    public final Task<PendingIntent> getTokenIntent(String tokenId) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.run(new TokenIntentCall(this, tokenId));
        // getTokenIntent requires the same PUSH_TOKENIZE_SESSION feature as
        // createPushTokenizeSession, so a service lacking it refuses both.
        builder.setFeatures(GalveLiaFeatures.PUSH_TOKENIZE_SESSION);
        builder.setMethodKey(2108);
        return this.doWrite(builder.build());
    }

    @Override
    public final Task<TokenStatus> getTokenStatus(int type, String tokenId) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.run(new TokenStatusCall(this, type, tokenId));
        builder.setMethodKey(2102);
        return this.doWrite(builder.build());
    }

    @Override
    public final Task<PendingIntent> createPushTokenizeSession(CreatePushTokenizeSessionRequest request) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.run(new PushTokenizeSessionCall(this, request));
        builder.setFeatures(GalveLiaFeatures.PUSH_TOKENIZE_SESSION);
        builder.setMethodKey(2107);
        return this.doWrite(builder.build());
    }

    /**
     * The listener is wrapped in a holder under the key "galveLiaDataChangedListener". The same
     * holder feeds the register call, so registration and unregistration refer to one listener.
     */
    @Override
    public final Task<Void> registerDataChangedListener(GalveLia.DataChangedListener listener) {
        ListenerHolder holder = this.registerListener(listener, "galveLiaDataChangedListener");
        RegistrationMethods.Builder builder = RegistrationMethods.builder();
        builder.withHolder(holder);
        builder.register(new RegisterListenerCall(holder));
        // Unregistration uses one shared instance, while registration gets a call built around
        // this listener's holder.
        builder.unregister(UnregisterListenerCall.INSTANCE);
        builder.setMethodKey(2155);
        return this.doRegisterEventListener(builder.build());
    }

    @Override
    public final Task<String> getEnvironment() {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.run(new EnvironmentCall(this));
        builder.setMethodKey(2109);
        return this.doWrite(builder.build());
    }

    @Override
    public final void tokenize(Activity activity, String accountId, int provisionType, String referenceId, int cardIndex, int requestCode) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        // The argument order changes here: ProvisionCallback takes provisionType before accountId.
        // requestCode ends up in its field named flags, which is passed on with the Activity.
        builder.run(new ProvisionCallback(provisionType, accountId, referenceId, cardIndex, activity, requestCode));
        builder.setMethodKey(2101);
        this.doWrite(builder.build());
    }
}
