/*
 * Bottom-sheet dialog that lets the user type a number or text on a KeyboardWidget and hands the
 * result to a BaseSelectorCallback. The caller sets precision, starting text, max length, currency
 * code, title, amount mode and callbacks through the setters before the dialog is shown.
 * onCreateView inflates the layout. onActivityCreated then wires back-key handling, the keyboard
 * and buttons, a sheet that cannot be dragged away, and a height cap. Done reports the entered
 * value, parsed to a decimal in amount mode; both Done and Cancel dismiss the sheet.
 */
package com.i2c.mobile.base.dialog;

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
import com.i2c.mobile.R;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.enums.ThemeType;
import com.i2c.mobile.base.fragment.BaseBottomDialog;
import com.i2c.mobile.base.listener.BaseSelectorCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.KeyboardWidget;
import com.i2c.mobile.base.widget.LabelWidget;

public class AmountKeyboard extends BaseBottomDialog implements View.OnClickListener {

    /**
     * Decimal places used both to format the starting text and to parse the result on Done.
     */
    private int precision;
    private String textToEdit;
    private String maxLength;
    private boolean isAmountInput;
    private String currencyCode;
    private boolean currencyVisibility;
    private String title;
    private LabelWidget lblTitle;
    /**
     * Share of the screen height the sheet may take; on a 2000 px screen the cap is (int)(2000 *
     * 0.85) = 1700 px.
     */
    private static final double SCREEN_PERCENTAGE = 0.85;

    private int getPrecision() {
        return precision;
    }

    /**
     * In amount mode the stored text is formatted to precision decimals by one of two BaseMethods
     * formatters. The grouping variant is chosen only when the prelogin response exists and its
     * separator flag equals "Y", ignoring case; a missing response picks the variant without
     * grouping separator. Outside amount mode the raw text is returned.
     */
    private String getTextToEdit() {
        if (isAmountInput()) {
            if (CacheManager.getInstance().getPreloginInfoResponse() != null &&
                    "Y".equalsIgnoreCase(CacheManager.getInstance().getPreloginInfoResponse().getShowAmountSeperatorForInput()))
                return BaseMethods.formatDecimals(textToEdit, precision);
            else
                return BaseMethods.formatDecimalsWithoutGroupingSeparator(textToEdit, precision);
        } else {
            return textToEdit;
        }
    }

    /**
     * Uses a layout listener because the root's real height is known only after a layout pass.
     */
    private void handleViewHeight() {
        // cap the sheet height at a share of the screen height
        LinearLayout rootView = (LinearLayout) contentView.findViewById(R.id.rootView);
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int maxHeight = (int) (BaseMethods.getScreenHeight(activity) * SCREEN_PERCENTAGE);
                // Only a root at or above the cap is resized: with a 1700 px cap, an 1800 px root
                // becomes 1700 px and a 1500 px root is left as is.
                if (rootView.getHeight() >= maxHeight) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, maxHeight);
                    rootView.setLayoutParams(params);
                }
                // The listener removes itself after the first pass, so the new layout params do
                // not run this check again on later passes.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private KeyboardWidget keyboardView;
    private BaseSelectorCallback dialogCallback;
    private BaseWidgetView cancel_button;
    private BaseWidgetView done_button;

    /**
     * Assigns the inherited vcId first, so it is already set when fetchVcWidgetsPropsAwait is
     * called.
     */
    public AmountKeyboard(String vcId) {
        this.vcId = vcId;
        fetchVcWidgetsPropsAwait();
    }

    /**
     * Leaves vcId unset and skips the widget-properties fetch.
     */
    public AmountKeyboard() {
    }

    /**
     * Expects contentView from onCreateView and the public setters to have run, since their values
     * are copied into the keyboard here; setView is called only after all four values are applied.
     */
    private void initView() {

        keyboardView = (KeyboardWidget) ((BaseWidgetView) contentView.findViewById(R.id.keyboardView)).getWidgetView();
        lblTitle = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblTitle)).getWidgetView();


        if (keyboardView != null) {
            keyboardView.setPrecision(getPrecision());
            keyboardView.setCurrencyCode(getCurrencyCode());
            keyboardView.setText(getTextToEdit());
            keyboardView.setMaxLength(getMaxLength());
            keyboardView.setView();
        }

        // The buttons are looked up here, so setListeners must run after this method.
        cancel_button = (BaseWidgetView) contentView.findViewById(R.id.cancel_button);
        done_button = (BaseWidgetView) contentView.findViewById(R.id.done_button);

    }

    /**
     * The keyboard is also routed to onClick, but onClick acts only on the cancel and done ids.
     */
    private void setListeners() {

        done_button.setOnClickListener(this);
        cancel_button.setOnClickListener(this);
        if (keyboardView != null) {
            keyboardView.setOnClickListener(this);
        }
    }

    private void setOnBackListener() {
        // Focus is requested so key events are delivered to contentView's key listener.
        contentView.setFocusableInTouchMode(true);
        contentView.requestFocus();
        contentView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                triggerBackPress();
            }
            // Returns true for every key, so all key events reaching this view are consumed;
            // acting only on ACTION_DOWN dismisses once per press rather than on both down and up.
            return true;
        });
    }

    private void stopSlideDown() {
        // stop slide down on a bottom sheet
        View view = (View) ((LinearLayout) contentView.findViewById(R.id.rootView)).getParent();

        // Turns off the dialog's own dismissal on back or outside touch; back is handled by
        // setOnBackListener instead.
        setCancelable(false);

        // BottomSheetBehavior.from throws if this parent view has no BottomSheetBehavior, so
        // rootView must stay a direct child of the sheet.
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(view);
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.setFitToContents(true);

        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Any drag is answered by snapping back to expanded, which together with
                // setHideable(false) keeps the sheet from being swiped away.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    private void triggerBackPress() {
        dismiss();
    }

    /**
     * callBack is the inherited DialogListener; dialogCallback receives the Done result and must
     * be set before Done is tapped, as onClick calls it without a null check.
     */
    public void setCallBack(BaseSelectorCallback dialogCallback, DialogListener callBack) {
        this.callBack = callBack;
        this.dialogCallback = dialogCallback;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public void setTextToEdit(String textToEdit) {
        this.textToEdit = textToEdit;
    }

    public void currencyVisibility(boolean currencyVisibility) {
        this.currencyVisibility = currencyVisibility;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getMaxLength() {
        return maxLength;
    }

    /**
     * Kept as a String and passed to the keyboard unchanged.
     */
    public void setMaxLength(String maxLength) {
        this.maxLength = maxLength;
    }

    public boolean isAmountInput() {
        return isAmountInput;
    }

    public void setAmountInput(boolean amountInput) {
        isAmountInput = amountInput;
    }

    public boolean getCurrencyVisibility() {
        return currencyVisibility;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        // Order matters: initView fills the button fields that setListeners uses and assigns
        // lblTitle, so the title is set last.
        super.onActivityCreated(savedInstanceState);

        setOnBackListener();
        initView();
        setListeners();
        stopSlideDown();
        handleViewHeight();

        // A null or empty title leaves the label's text from the layout.
        if (!BaseMethods.isNullOrEmptyString(getTitle()))
            lblTitle.setText(getTitle());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel_button) {
            dismiss();
        } else if (id == R.id.done_button) {

            // In amount mode the input is parsed with the same precision used to format it;
            // otherwise the raw keyboard text is passed. The flag argument is always true from
            // here.
            dialogCallback.onDataSelected(isAmountInput() ? BaseMethods.parseToDecimal(keyboardView.getInputText(), precision) : keyboardView.getInputText(), true);
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate so the theme value is already in place when the base
        // class's onCreate runs.
        selectedTheme = ThemeType.SELECTOR_THEME_WHITE.getThemeTypes();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.dialog_amount_keyboard, container, false);
        return contentView;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
