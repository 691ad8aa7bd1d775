/*
 * Shows a bottom sheet where the user enters the amount of a new or edited transaction split, and
 * checks it against a remaining amount that other code stores in CacheManager widget data.
 * setCallback and setCreateSplit supply the state before the dialog is shown. onActivityCreated
 * then binds the widgets, locks the sheet open, caps its height and runs the first check.
 * onTextChanged attaches the save listener only while the typed amount is valid. Save sends a
 * create or edit request, passes the result to the category's split callback and dismisses the
 * dialog. Dismissal clears the cached split keys.
 */
package com.i2c.mcpcc.expenseanalyzer.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.i2c.mcpcc.expenseanalyzer.models.CardSplitState;
import com.i2c.mcpcc.expenseanalyzer.models.CategoryTransactionResponse;
import com.i2c.mcpcc.expenseanalyzer.models.ExpenseAction;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.expenseanalyzer.network.ExpenseAnalyzerApi;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.fragment.BaseBottomDialog;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.TextChangeCallback;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.Map;

import retrofit2.Call;

/**
 * Create /edit split pop up dialog
 */
public class SplitTransactionDialog extends BaseBottomDialog implements TextChangeCallback {
    /**
     * Holds the card, category, source id and split state pair. It is read by onTextChanged and
     * the save request, so setCallback must run before onActivityCreated.
     */
    CardSplitState configuration;
    private ButtonWidget saveBtn, cancelBtn;
    private LabelWidget remainingAmount;
    private DefaultInputWidget amount;
    /**
     * Defaults to false, so the save request edits an existing split unless setCreateSplit(true)
     * was called.
     */
    private boolean createSplit;
    /**
     * Owns the progress dialog. It is hidden from the request callbacks, which can run after this
     * dialog has been dismissed.
     */
    private MCPBaseFragment parentFragment;

    public SplitTransactionDialog() {
        vcId = SplitTransactionDialog.class.getSimpleName();
        // Loads the widget properties for this vcId, which the input widget later reads for its
        // error messages.
        fetchVcWidgetsPropsAwait();
    }

    private void handleViewHeight() {
        LinearLayout contentLayout = contentView.findViewById(R.id.lytContent);
        // Waits for the first layout pass, because the content height is only known after
        // measuring.
        contentLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Limit the content to 70% of the screen height
                                int screenHeight = (int) (BaseMethods.getScreenHeight(activity) * 0.7);
                                if (contentLayout.getHeight() >= screenHeight) {
                                    LinearLayout.LayoutParams linearParams =
                                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight);
                                    contentLayout.setLayoutParams(linearParams);
                                }
                                // Removes the listener after one run. Otherwise each later layout
                                // pass, including the one caused by the new layout params, would
                                // run the check again.
                                contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
    }

    private void initializeViews() {
        saveBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.saveSplitBtn)).getWidgetView();
        cancelBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.splitCancelBtn)).getWidgetView();
        amount = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.splitAmount)).getWidgetView();
        // Routes every text change in the amount field to onTextChanged.
        amount.setCallback(this);
        remainingAmount = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.splitRemAmount)).getWidgetView();
    }

    private void setOnBackListener() {
        // The content view must be focusable and hold focus, or it does not receive key events
        // such as back.
        contentView.setFocusableInTouchMode(true);
        contentView.requestFocus();
        contentView.setOnKeyListener(
                (view, i, keyEvent) -> {
                    if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        dismissDialog();
                    }
                    // Returns true for every key, so every key event that reaches the content view
                    // is consumed here. Only a back press on ACTION_DOWN closes the dialog, so the
                    // cache is cleared once and not again on ACTION_UP.
                    return true;
                });
    }

    private void setupClickListeners() {
        saveBtn.setTouchListener(saveBtnTouchListener);
        cancelBtn.setTouchListener(
                new IWidgetTouchListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                    }
                });
        // Takes over back handling because stopSlideDown makes the dialog non-cancelable.
        setOnBackListener();
    }

    private void stopSlideDown() {
        // The parent of the root view is the bottom sheet container that BottomSheetBehavior is
        // attached to.
        View linearLayout = (View) contentView.findViewById(R.id.splitTransRootView).getParent();
        // Stops a tap outside the sheet or the dialog's own back handling from closing it, so the
        // dialog is closed only through dismissDialog.
        this.setCancelable(false);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(linearLayout);
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.setFitToContents(true);
        bottomSheetBehavior.addBottomSheetCallback(
                new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View view, int i) {
                        // snap back to expanded as soon as the user starts dragging
                        if (i == BottomSheetBehavior.STATE_DRAGGING) {
                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    }
                });
    }

    /**
     * Listen on split save btn actions
     */
    private final IWidgetTouchListener saveBtnTouchListener =
            new IWidgetTouchListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onClick(View v) {
                    // Reads the form values through the base dialog. When they come back null or
                    // empty, nothing is sent and the dialog stays open.
                    Map<String, String> hm = getParametersValues();
                    if (hm != null && !hm.isEmpty()) {
                        ExpenseAnalyzerApi expenseAnalyzerApi = AppManager.getServiceManager().getService(ExpenseAnalyzerApi.class);
                        // Both requests send the source id and the second value of the state pair.
                        // Only the edit request also sends the first value.
                        Call<ServerResponse<CategoryTransactionResponse>> call =
                                createSplit ? expenseAnalyzerApi
                                        .splitTransaction(configuration.getSourceId(), configuration.getState().getSecond(), hm) : expenseAnalyzerApi
                                        .editSplittedTransaction(configuration.getSourceId(),
                                                configuration.getState().getSecond(),
                                                configuration.getState().getFirst(),
                                                hm);
                        // The progress dialog lives on the parent fragment because this dialog is
                        // dismissed right after the request is queued.
                        parentFragment.showProgressDialog();
                        call.enqueue(new RetrofitCallback<ServerResponse<CategoryTransactionResponse>>(activity) {
                            @Override
                            protected void onError(ResponseCodes responseError) {
                                // The base callback handles the error first, then the progress
                                // dialog is hidden.
                                super.onError(responseError);
                                parentFragment.hideProgressDialog();
                            }

                            @Override
                            protected void onSuccess(ServerResponse<CategoryTransactionResponse> serverResponse) {
                                // Passes the response payload, the configured count and the action
                                // type to the category, which handles the result.
                                configuration.getCategory().splitSuccessCallback(serverResponse.getResponsePayload(),
                                        configuration.getCount(),
                                        createSplit ? ExpenseAction.Split : ExpenseAction.EditSplit);
                                parentFragment.hideProgressDialog();
                            }
                        });
                        // Runs as soon as the request is queued, without waiting for the response.
                        dismissDialog();
                    }
                }
            };

    public void dismissDialog() {
        // Clears the remaining amount, description, amount and min and max values from the shared
        // cache, so the next split dialog does not reuse them.
        CacheManager.getInstance().removeWidgetData(WidgetSource.REMAINING_AMOUNT.getValue());
        CacheManager.getInstance().removeWidgetData(WidgetSource.SPLIT_DESCRIPTION.getValue());
        CacheManager.getInstance().removeWidgetData(WidgetSource.SPLIT_AMOUNT.getValue());
        CacheManager.getInstance().removeWidgetData(PropertyId.MIN_VALUE.getPropertyId());
        CacheManager.getInstance().removeWidgetData(PropertyId.MAX_VALUE.getPropertyId());
        dismiss();
    }

    /**
     * initializeViews must run before setupClickListeners. setupClickListeners attaches the save
     * listener, so the prefilled text is checked after it, and the remaining label and the save
     * state match the initial value. That check needs configuration to be set first.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeViews();
        stopSlideDown();
        handleViewHeight();
        setupClickListeners();
        // Runs the check once on any prefilled text, since no change event fires for it.
        onTextChanged(amount.getText());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in the base class field that every findViewById call in this dialog reads.
        contentView = inflater.inflate(R.layout.fragment_split_transaction_dialog, container, false);
        return contentView;
    }

    @Override
    public void onTextChanged(String s) {
        // Empty input shows the cached remaining amount unchanged and leaves the save listener as
        // it was.
        if (!BaseMethods.isNullOrEmptyString(s)) {
            // When no remaining amount is cached, non-empty input changes nothing: no error, no
            // label update and no change to the save listener.
            if (CacheManager.getInstance().getWidgetData().get(WidgetSource.REMAINING_AMOUNT.getValue()) != null) {
                // Typed text that is not a plain number yet, such as "." or "-", detaches save.
                // Float.parseFloat still throws if the cached remaining amount is not a plain
                // number. Example: cached "100.00" with input "30" gives 70.0.
                float typedAmount;
                try {
                    typedAmount = Float.parseFloat(s);
                } catch (NumberFormatException e) {
                    saveBtn.setTouchListener(null);
                    return;
                }
                float remainingText =
                        Float.parseFloat(CacheManager.getInstance()
                                .getWidgetData().get(WidgetSource.REMAINING_AMOUNT.getValue())) - typedAmount;
                // Zero or negative amounts show the plain error message. Example: an input of "0"
                // or "-5" detaches save.
                if (typedAmount <= 0) {
                    amount.showError(amount.getPropertyValue(PropertyId.ERROR_MSG.getPropertyId()));
                    saveBtn.setTouchListener(null);
                } else if (remainingText >= 0) {
                    remainingAmount.setAmountText(configuration.getCard().getCurrencyCode(),
                            configuration.getCard().getCurrencySymbol(),
                            String.valueOf(remainingText));
                    amount.hideError();
                    saveBtn.setTouchListener(saveBtnTouchListener);
                } else {
                    // Reached when the amount exceeds the remaining value. Example: cached
                    // "100.00" with input "120" gives -20, which shows the min or max message and
                    // sets the label to 0.00. An input of exactly "100" gives 0 and is still
                    // valid.
                    amount.showError(amount.replacePlaceHolder(amount.getPropertyValue(PropertyId.MIN_MAX_ERROR_MSG.getPropertyId())));
                    remainingAmount.setAmountText(configuration.getCard().getCurrencyCode(),
                            configuration.getCard().getCurrencySymbol(), "0.00");
                    saveBtn.setTouchListener(null);
                }
            }
        } else {
            // The remaining amount passed here comes straight from the cache and may be null if
            // none was stored.
            remainingAmount.setAmountText(configuration.getCard().getCurrencyCode(),
                    configuration.getCard().getCurrencySymbol(), CacheManager.getInstance()
                            .getWidgetData().get(WidgetSource.REMAINING_AMOUNT.getValue()));
        }
    }

    /**
     * Also stores the dialog listener in the base class field callBack.
     */
    public void setCallback(CardSplitState state, DialogListener callback, MCPBaseFragment baseFragment) {
        callBack = callback;
        configuration = state;
        this.parentFragment = baseFragment;
    }

    /**
     * Must be set before the user taps save, because the save listener reads it when choosing
     * between splitTransaction and editSplittedTransaction.
     */
    public void setCreateSplit(boolean createSplit) {
        this.createSplit = createSplit;
    }
}
