/*
 * Shows a progress dialog while it runs a two-stage push-tokenize flow through a TapAndPayClient,
 * and reports each outcome to the host context, which must implement PushTokenizeSessionCallback.
 * When the view is created with neither id known, it fetches a wallet id, then gets a
 * PendingIntent for the request passed to newInstance and launches it. The returned session id
 * goes to callback d. The host then calls completePushTokenizeSession, which launches a second
 * PendingIntent for that session and passes the issuer token id to b. Stage-one failures go to c
 * and stage-two failures go to a.
 */
package com.google.android.gms.galvelia.issuer;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.common.api.Status;

import galvelia.internal.c;
import com.google.android.gms.tapandpay.TapAndPayClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class PushTokenizeSessionFragment extends DialogFragment {
    /**
     * Set in onAttach only while it is still null, so a client assigned before attach is kept.
     */
    @VisibleForTesting
    TapAndPayClient zza;
    private CreatePushTokenizeSessionRequest zzc;
    /**
     * Wallet id from the first client call. It is saved as wallet_id and passed to callback d with
     * the session id.
     */
    private String zzd;
    /**
     * Session id from the first activity's result or from saved state; completePushTokenizeSession
     * sends it to the client.
     */
    private String zze;
    /**
     * Host callback assigned in onAttach; every launcher result and task listener reports through
     * it.
     */
    private PushTokenizeSessionCallback zzb;
    /**
     * Registered during construction, because the Activity Result API requires registration before
     * the fragment is created. It receives the result of the session-creation intent.
     */
    private final ActivityResultLauncher<IntentSenderRequest> zzf = registerForActivityResult(


            new ActivityResultContracts.StartIntentSenderForResult(),
            result -> {
                int error = result.getResultCode();
                if (error == Activity.RESULT_OK) {
                    if (result.getData() != null) {
                        this.zze = result.getData().getStringExtra("extra_tokenization_session_id");
                        this.zzb.d(this.zze, this.zzd);
                        return;
                    }
                    // RESULT_OK is -1, so an OK result without data skips the cancel branch and is
                    // reported as status -1 with "Error creating session."
                    error = -1;
                }
                // A cancel result (0) becomes status 13 with a fixed message, and any other result
                // code is passed through as the status code.
                if (error == Activity.RESULT_CANCELED) {
                    this.zzb.c(new com.google.android.gms.common.api.ApiException(new Status(13, "Operation cancelled.")));
                    return;
                }
                this.zzb.c(new com.google.android.gms.common.api.ApiException(new Status(error, "Error creating session.")));
            });

    /**
     * Applies the same result-code mapping as zzf, but to the completion intent, and reports
     * through a and b.
     */
    private final ActivityResultLauncher<IntentSenderRequest> zzg = registerForActivityResult(

            new ActivityResultContracts.StartIntentSenderForResult(),
            result -> {
                int resultCode = result.getResultCode();
                if (resultCode == Activity.RESULT_OK) {
                    if (result.getData() != null) {
                        this.zzb.b(result.getData().getStringExtra("extra_issuer_token_id"));
                        return;
                    }
                    resultCode = -1;
                }
                if (resultCode == Activity.RESULT_CANCELED) {
                    this.zzb.a(new com.google.android.gms.common.api.ApiException(new Status(13, "Operation cancelled.")));
                    return;
                }
                this.zzb.a(new com.google.android.gms.common.api.ApiException(new Status(resultCode, "Error completing session.")));
            });


    @RecentlyNonNull
    public static PushTokenizeSessionFragment newInstance(@RecentlyNonNull CreatePushTokenizeSessionRequest request) {
        PushTokenizeSessionFragment fragment = new PushTokenizeSessionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("request", request);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Requests the completion PendingIntent for the stored session id and launches it through zzg.
     * A task failure is cast to ApiException and reported to a.
     */
    public void completePushTokenizeSession() {
        Task task = this.zza.g(this.zze);
        task.addOnSuccessListener((OnSuccessListener<PendingIntent>) intent -> {
            IntentSenderRequest request = new IntentSenderRequest.Builder(intent).build();
            this.zzg.launch(request);
        });
        task.addOnFailureListener(e -> this.zzb.a((com.google.android.gms.common.api.ApiException) e));
    }

    @Override
    public void onAttach(@RecentlyNonNull Context context) {
        super.onAttach(context);
        if (zza == null) {
            zza = new c(context);
        }
        if (context instanceof PushTokenizeSessionCallback) {
            this.zzb = (PushTokenizeSessionCallback) context;
            return;
        }
        String name = String.valueOf(context);
        // 43 is the length of the suffix appended below, so the builder never has to grow.
        StringBuilder sb = new StringBuilder(43 + String.valueOf(name).length());
        sb.append(name);
        sb.append(" must implement PushTokenizeSessionCallback");
        throw new ClassCastException(sb.toString());
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setStyle(1, com.i2c.mcpcc.lascoV32.R.style.GalveLiaTheme);
    }

    @Override
    @RecentlyNullable
    public View onCreateView(@RecentlyNonNull LayoutInflater inflater, @Nullable  ViewGroup container, @Nullable Bundle bundle) {
        return inflater.inflate(com.i2c.mcpcc.lascoV32.R.layout.tokenization_fragment, container, false);
    }

    @Override
    public void onSaveInstanceState(@RecentlyNonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("wallet_id", this.zzd);
        outState.putString("session_id", this.zze);
    }

    @Override
    public void onViewCreated(@RecentlyNonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((Animatable) ((ImageView) view.findViewById(com.i2c.mcpcc.lascoV32.R.id.tp_progress)).getDrawable()).start();
        if (getArguments() == null || getArguments().getParcelable("request") == null) {
            throw new IllegalStateException("Fragment must be initialized through newInstance()");
        }
        this.zzc = (CreatePushTokenizeSessionRequest) getArguments().getParcelable("request");
        if (savedInstanceState != null) {
            this.zzd = savedInstanceState.getString("wallet_id");
            this.zze = savedInstanceState.getString("session_id");
        }
        // The flow starts only when neither id is known. A restored wallet id without a session id
        // also skips it.
        if (this.zzd == null && this.zze == null) {
            Task task = this.zza.b();
            // The session request is sent only after the wallet id has arrived and been stored, so
            // that d can later report it.
            task.addOnSuccessListener((OnSuccessListener<String>) walletId -> {
                this.zzd = walletId;
                Task createPushTokenizeSessionTask = this.zza.i(this.zzc);
                createPushTokenizeSessionTask.addOnSuccessListener((OnSuccessListener<PendingIntent>) intent -> {
                    IntentSenderRequest request = new IntentSenderRequest.Builder(intent).build();
                    this.zzf.launch(request);
                });
                createPushTokenizeSessionTask.addOnFailureListener(e -> this.zzb.c((com.google.android.gms.common.api.ApiException) e));
            });
            task.addOnFailureListener(e -> this.zzb.c((com.google.android.gms.common.api.ApiException) e));
        }
    }

    /**
     * The host implements these callbacks: d gets the session and wallet ids, c gets
     * session-creation failures, b gets the issuer token id, and a gets completion failures.
     */
    public interface PushTokenizeSessionCallback {

        void a(@RecentlyNonNull com.google.android.gms.common.api.ApiException exception);


        void b(@RecentlyNonNull String issuerTokenId);


        void c(@RecentlyNonNull com.google.android.gms.common.api.ApiException exception);


        void d(@RecentlyNonNull String sessionId, @RecentlyNonNull String walletId);
    }
}
