/*
 * Starts the dispute flow by showing an HTML message with Proceed and Cancel buttons, and on
 * Proceed it fetches the dispute setup data for the current session card. A successful response
 * that carries a dispute-types map is stored in the module's shared data under
 * TAG_DSPUTE_RESPONSE, and the flow then jumps to DisputeTypeSelection. Any other outcome leaves
 * the user on this screen. When the fragment becomes visible and the shared "manageDispute" value
 * is "Y", it skips ahead to DisputeAttachments instead.
 */
package com.i2c.mcpcc.logdispute.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.disputetransactions.models.LogDisputeData;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.logdispute.api.LogDisputeApi;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.WebKitWidget;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class ClaimResolver extends MCPBaseFragment {

    /**
     * Key for the fetched LogDisputeData; ViewDisputeAttachments writes the same "DisputePayload"
     * key when it reopens a dispute for editing.
     */
    public final static String TAG_DSPUTE_RESPONSE = "DisputePayload";

    public static final String KEY_DISPUTE_TRANSACTIONS_INFO = "DisputeTransactionInfo";
    public static final String KEY_DISPUTE_CONSENT = "DisputeConsent";
    public static final String KEY_DISPUTE_CARD_USAGE_INFO = "DisputeCardUsageInfo";
    public static final String KEY_TREANSACTION_REASONS = "TransactionReasons";

    public static final String KEY_SELECTED_CARD = "DisputeSelectedCard";
    public static final String KEY_SELECTED_TRANS = "DisputeSelectedTrans";

    public static final String ADDITIONAL_NOTE_TEXT = "additional_note_text";
    public static final String CASE_LEVEL_ATTACHMENTS = "case_level_attachments";
    public static final String SELECTED_DISPUTE_CASE_TYPE = "selectedDisputeType";
    public static final String REVIEW_MODEL_LIST = "reviewModelList";
    public static final String FROM_DISPUTE_TYPES_SCREEN = "fromdisputetypescreen";

    @Override
    public void setMenuVisibility(final boolean visibility) {
        super.setMenuVisibility(visibility);
        // Checked only when the fragment becomes visible; any value other than exactly "Y",
        // including null or empty, keeps this screen shown.
        if (visibility) {
            String manageCase = moduleContainerCallback.getData("manageDispute");
            if (!BaseMethods.isNullOrEmptyString(manageCase) && manageCase.equals("Y"))
                moduleContainerCallback.jumpTo(DisputeAttachments.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(final Bundle savedInstance) {
        // vc_id is assigned before super.onCreate, so it is already set while the base class's
        // onCreate runs.
        vc_id = ClaimResolver.class.getSimpleName();
        super.onCreate(savedInstance);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI looks its views up in contentView, so it relies on onCreateView having inflated
        // the layout earlier.
        initUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_claim_resolver, container, false);
        return contentView;
    }

    private void initUI() {
        BaseWidgetView btnProceedWidgetView = contentView.findViewById(R.id.btnProceed);
        BaseWidgetView webKitViewDisputeWidgetView = contentView.findViewById(R.id.webKitViewDispute);
        // The cancel button's id comes from the com.i2c.mobile resources, unlike the other two
        // ids, which come from this app's R.
        BaseWidgetView btnCancelWidgetView = contentView.findViewById(com.i2c.mobile.R.id.btnCancel);

        WebKitWidget webKitWidget = (WebKitWidget) webKitViewDisputeWidgetView.getWidgetView();
        ButtonWidget btnProceed = (ButtonWidget) btnProceedWidgetView.getWidgetView();
        ButtonWidget btnCancel = (ButtonWidget) btnCancelWidgetView.getWidgetView();
        // The message text is looked up by its id and rendered as HTML, and setView is called only
        // after the content is set.
        webKitWidget.setHtml(BaseMethods.getMessages(getContext(), "13262"));
        webKitWidget.setView();
        // Touch is turned off only when the widget exposes a touch web view, and the null check
        // avoids a crash when it doesn't.
        if (webKitWidget.getTouchWebView() != null) {
            webKitWidget.getTouchWebView().setTouchEnable(false);
        }

        btnProceed.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                proceedClaim();
            }
        });

        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void proceedClaim() {
        CardDao currentCard = SessionCacheManager.getInstance().getCurrentCard();
        // Without a current card nothing is sent and no progress dialog appears, so Proceed does
        // nothing.
        if (currentCard == null) return;
        Map<String, String> map = new ConcurrentHashMap<>();
        // cardReferenceNo is added only when it is non-empty; otherwise the request goes out with
        // an empty parameter map.
        if (currentCard != null && !BaseMethods.isNullOrEmptyString(currentCard.getCardReferenceNo())) {
            map.put("cardReferenceNo", currentCard.getCardReferenceNo());
        }
        LogDisputeApi logDisputeApi = AppManager.getServiceManager().getService(LogDisputeApi.class);
        Call<ServerResponse<LogDisputeData>> call = logDisputeApi.fetchLogDisputeData(map);
        // Shown just before the call is enqueued and hidden again in both onSuccess and onError,
        // so every outcome closes it.
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<LogDisputeData>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<LogDisputeData> response) {
                if (response != null && response.getResponsePayload() != null) {

                    // Navigation needs the dispute-types map, so a payload without one is dropped
                    // and the user stays here, though the progress dialog still closes below.
                    if (response != null && response.getResponsePayload() != null && response.getResponsePayload().getDisputeTypesMap() != null) {

                        moduleContainerCallback.addSharedDataObj(TAG_DSPUTE_RESPONSE, response.getResponsePayload());
                        moduleContainerCallback.jumpTo(DisputeTypeSelection.class.getSimpleName());
                    }
                }
                hideProgressDialog();
            }

            @Override
            protected void onError(ResponseCodes rc) {
                // The base callback's error handling runs first, and then the progress dialog is
                // hidden.
                super.onError(rc);
                hideProgressDialog();
            }
        });
    }
}
