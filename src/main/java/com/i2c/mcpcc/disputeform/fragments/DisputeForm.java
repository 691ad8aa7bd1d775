/*
 * Shows a card picker and downloads a dispute form for the chosen card. When the view is ready,
 * the session's current card becomes `selectedCard` and is drawn into the picker; picking or
 * loading a card replaces it and redraws the view. Tapping the download button, or a permission
 * grant, sends a Retrofit request keyed by that card's reference number. A successful reply
 * carrying both the content-type and content-disposition headers puts the file name and the body
 * stream into shared data and then calls `createNewFile`; any other reply shows an error dialog.
 */
package com.i2c.mcpcc.disputeform.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.dispute.api.DisputeFormApi;
import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DisputeForm extends DynamicFormFragment {


    /**
     * Prefix of the saved file name: for card reference "123" and extension "pdf", the name
     * becomes "DisputeForm123.pdf".
     */
    private static final String DEFAULT_FILE_NAME = "DisputeForm";

    /**
     * OkHttp looks header names up case-insensitively, so lowercase names match however the server
     * spells them.
     */
    private static final String HEADER_CONTENT_DISPOSITION = "content-disposition";
    private static final String HEADER_CONTENT_TYPE = "content-type";

    private LinearLayout cardPickerLayout;
    /**
     * Set from the session's current card when the view is created, replaced in `onCardSelected`,
     * and read by the download button and `onPermissionsGranted`.
     */
    private CardDao selectedCard;
    private final View.OnClickListener cardPickerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the current selection and the "showAllCards" option to the inherited picker.
            openCardPicker(selectedCard, null, "showAllCards", "");
        }
    };

    private final IWidgetTouchListener btnDownloadDisputeFormClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            // Without a selected card, a tap does nothing and no request is sent.
            if (selectedCard != null) {
                downloadDisputeForm(selectedCard.getCardReferenceNo());
            }
        }
    };

    @Override
    protected int getViewResId() {
        return R.layout.fragment_dispute_form;
    }

    @Override
    protected String getVCID() {
        return DisputeForm.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before `super.onCreate` so the id is already set while the base class creates
        // the fragment.
        vc_id = getVCID();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in the inherited `contentView` field because `onActivityCreated` finds every child
        // view through it.
        contentView = inflater.inflate(getViewResId(), container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setManualDataFL(R.id.instructionLayout);
        cardPickerLayout = contentView.findViewById(R.id.cardbg);
        cardPickerLayout.setOnClickListener(cardPickerClickListener);
        ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnDownloadDisputeForm)).getWidgetView()).setTouchListener(btnDownloadDisputeFormClickListener);

        // The button's own text is the fallback accessibility description when message "13215" is
        // null or empty.
        ButtonWidget btn = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnDownloadDisputeForm)).getWidgetView());
        // The picker starts on the card the session holds as current, before the user picks any
        // other card.
        CardDao cardDao = SessionCacheManager.getInstance().getCurrentCard();
        selectedCard = cardDao;
        CardVCUtil.renderCardFromDaoWithView(selectedCard, cardPickerLayout, com.i2c.mcpcc.lascoV32.R.layout.vc_widget_card_picker, this, "CardPickerView", contentView.findViewById(com.i2c.mobile.R.id.mainScrollView));

        ((BaseWidgetView) contentView.findViewById(R.id.btnDownloadDisputeForm)).getWidgetView().putPropertyValue(PropertyId.ITEM_DESCRIPTION.getPropertyId(), BaseMethods.isNullOrEmptyString(BaseMethods.getMessages(getContext(), "13215")) ? btn.getText() : BaseMethods.getMessages(getContext(), "13215"));
        ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnDownloadDisputeForm)).getWidgetView()).setAccessibilityData();
        // Lets the instruction block take focus, so accessibility navigation can reach it.
        contentView.findViewById(R.id.instructionLayout).setFocusable(true);
    }

    @Override
    public void onCardSelected(CardDao cardDao) {
        super.onCardSelected(cardDao);
        // Stored first, so the next download uses this card, and then the picker view is rebuilt
        // from the card's data map.
        selectedCard = cardDao;
        CardVCUtil.updateCardView(cardPickerLayout, CardVCUtil.buildCardDataMap(selectedCard));

    }

    @Override
    public void onCardLoad(CardDao cardDao) {
        super.onCardLoad(cardDao);
        // A loaded card is handled like a picked one, updating both the selection and the picker
        // view.
        onCardSelected(cardDao);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // The parent navigation is updated only when the fragment becomes visible, not when it is
        // hidden.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(activity, getVCID());
        }
    }

    /**
     * Shows a progress dialog first; each branch of `onResponse` and `onFailure` hides it again.
     */
    private void downloadDisputeForm(final String cardReferenceNo) {
        showProgressDialog();
        Call<ResponseBody> downloadDisputeFormCall = AppManager.getServiceManager().getService(DisputeFormApi.class).downloadDisputeForm(cardReferenceNo);
        downloadDisputeFormCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // A missing header set or a non-2xx status falls through to the generic message
                // "11551".
                if (response.headers() != null) {
                    if (response.isSuccessful()) {
                        String contentType = response.headers().get(HEADER_CONTENT_TYPE);
                        String contentDispositionHeader = response.headers().get(HEADER_CONTENT_DISPOSITION);

                        // Both headers must be present to treat the body as a file; otherwise the
                        // body is read as a JSON error.
                        if (!BaseMethods.isNullOrEmptyString(contentDispositionHeader) && !BaseMethods.isNullOrEmptyString(contentType)) {
                            // The extension comes from the content-disposition value, and the name
                            // joins the prefix, the reference number, a dot and that extension.
                            String extension = BaseMethods.getFileExt(contentDispositionHeader);
                            String fileName = DEFAULT_FILE_NAME + cardReferenceNo + "." + extension;
                            moduleContainerCallback.addSharedDataObj("serverFileName", fileName);
                            // Each link of the chain is checked before use, because `body()` and
                            // its source can be null.
                            if (response.body() != null && response.body().source() != null && response.body().source().inputStream() != null) {
                                hideProgressDialog();
                                InputStream inputStream = response.body().source().inputStream();
                                // The file name and the stream go into shared data before
                                // `createNewFile` is called with the same name.
                                moduleContainerCallback.addSharedDataObj("inputStream", inputStream);
                                createNewFile(fileName);
                            } else {
                                hideProgressDialog();
                                showErrorDialogueBox(BaseMethods.getMessages(activity, "11551"));
                            }
                        } else {
                            hideProgressDialog();
                            String errorMessage = null;
                            try {
                                String errorBody = response.body().string();
                                // Expects an error body shaped like
                                // {"responseObject":{"responseDescription":"..."}} and uses that
                                // description as the dialog text.
                                JSONObject jsonObjectResponseBody = new JSONObject(errorBody).getJSONObject("responseObject");
                                errorMessage = jsonObjectResponseBody.getString("responseDescription");

                            } catch (IOException | JSONException e) {
                                getVCID();
                                Arrays.toString(e.getStackTrace());
                            }
                            showErrorDialogueBox(errorMessage);

                        }
                    } else {
                        hideProgressDialog();
                        showErrorDialogueBox(BaseMethods.getMessages(activity, "11551"));
                    }
                } else {
                    hideProgressDialog();
                    showErrorDialogueBox(BaseMethods.getMessages(activity, "11551"));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network or transport failure only hides the progress dialog.
                hideProgressDialog();
            }
        });
    }


    /**
     * The base class's file-not-saved case shows the same generic message "11551" used for failed
     * downloads.
     */
    @Override
    protected void fileNotSavedDialog() {
        showErrorDialogueBox(BaseMethods.getMessages(activity, "11551"));
    }

    /**
     * The dialog is not cancelable and gets a transparent window background. It is shown only
     * while the activity exists and is not finishing, so no dialog attaches to a closing activity.
     */
    private void showErrorDialogueBox(String message) {
        GenericErrorDialog genericErrorDialog = new GenericErrorDialog(activity, message);
        genericErrorDialog.setCancelable(false);
        if (genericErrorDialog.getWindow() != null) {
            genericErrorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (activity != null && !activity.isFinishing()) {
            genericErrorDialog.show();
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        super.onPermissionsGranted(requestCode);
        // Repeats the download for the currently selected card whatever `requestCode` was granted.
        downloadDisputeForm(selectedCard.getCardReferenceNo());
    }
}
