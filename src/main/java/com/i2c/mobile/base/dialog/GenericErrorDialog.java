/*
 * Shows an error message in the shared error layout, placing the text in the label tagged "3" and
 * falling back to "Error" when the message is null or empty. Clicking the button tagged "4" or "5"
 * logs the user out through the hosting BaseActivity, but only when the dialog was built from a
 * ResponseCodes whose code matches CS, ST or USE. Tag "4" is also forwarded to clickCallBack, and
 * any click then dismisses the dialog.
 */
package com.i2c.mobile.base.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.i2c.mobile.R;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

public class GenericErrorDialog extends DynamicDialog implements DialogCallback {

    private static final String TAG_FIVE_BUTTON = "5";
    private static final String TAG_FOUR_BUTTON = "4";
    private static final String message_ERROR_DIALOG = "13036";
    private static final String MSG_ERROR = "Error";
    DialogCallback clickCallBack;
    private Context ctx;
    private ResponseCodes respCodes;
    private String message;

    public GenericErrorDialog(@NonNull Context context,
                              String message) {
        super(context);
        if (!BaseMethods.isNullOrEmptyString(message))
            this.message = message;
        else this.message = "Error";
    }

    public GenericErrorDialog(@NonNull Context context,
                              String message,
                              DialogListener dialogListener) {
        super(context);
        if (!BaseMethods.isNullOrEmptyString(message))
            this.message = message;
        else this.message = "Error";
        this.dialogListener = dialogListener;
    }

    public GenericErrorDialog(@NonNull Context context,
                              String message,
                              String h2ShortMsg) {
        super(context, h2ShortMsg);
        if (!BaseMethods.isNullOrEmptyString(message))
            this.message = message;
        else this.message = "Error";
    }

    /**
     * Only this constructor stores ctx and respCodes, so only it can lead to logout; a null
     * responseCodes returns early and leaves message unset.
     */
    public GenericErrorDialog(@NonNull Context context, ResponseCodes responseCodes) {
        super(context);
        if (responseCodes == null)
            return;
        if (!BaseMethods.isNullOrEmptyString(responseCodes.getDescription()))
            this.message = responseCodes.getDescription();
        else this.message = MSG_ERROR;
        respCodes = responseCodes;
        ctx = context;
    }

    @Override
    protected String getVcId() {
        // Properties load for this resource string unless the h2ShortMsg constructor supplied a
        // VC_ID, which takes priority.
        return getContext().getResources().getString(R.string.generic_error_dialog);
    }

    @Override
    protected int getViewResId() {
        return R.layout.generic_error_dialog;
    }

    @Override
    public void onButtonClick(String buttonTag, String h2ShortMsg) {
        if ((TAG_FIVE_BUTTON.equals(buttonTag))
                || (TAG_FOUR_BUTTON.equals(buttonTag))) {
            // Response codes are compared ignoring case, and logout also requires ctx to be a
            // BaseActivity.
            if (respCodes != null)
                if (ResponseCodes.CS.getCode().equalsIgnoreCase(respCodes.getCode())
                        || ResponseCodes.ST.getCode().equalsIgnoreCase(respCodes.getCode())
                        || ResponseCodes.USE.getCode().equalsIgnoreCase(respCodes.getCode())) {
                    if (ctx instanceof BaseActivity) {
                        ((BaseActivity) ctx).onAppEventReceived(BaseActivity.AppEvent.LOGOUT);
                    }
                }
        }
        if (TAG_FOUR_BUTTON.equals(buttonTag)) {
            if (clickCallBack != null) {
                clickCallBack.onButtonClick(buttonTag, h2ShortMsg);
            }
        }
        // Every button click ends here, including clicks on tags other than "4" and "5".
        dismiss();
    }

    public void setClickCallBack(DialogCallback clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    @Override
    protected void updateUI() {
        super.updateUI();

        // Tag "3" is the widget built from dynamic data; when it is absent the message is not
        // shown, and when present its widget view is cast to LabelWidget.
        BaseWidgetView errorWidget = (BaseWidgetView) dynamicFormLayout.findViewWithTag("3");
        if (errorWidget != null) {
            ((LabelWidget) errorWidget.getWidgetView()).setText(message);
        }
        setTitle(BaseMethods.getMessages(getContext(), message_ERROR_DIALOG));
    }

    @Override
    public void onTextChange(String tag) {

    }
}
