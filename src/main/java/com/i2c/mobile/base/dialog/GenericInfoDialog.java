/*
 * Shows a dialog whose widgets load only from the h2ShortMsg id, because getVcId returns null.
 * Every button click is passed to the optional clickCallBack with its tag and id, and then the
 * dialog closes. The third constructor also gives a text callback to the base dialog, which sends
 * it the non-empty mandatory inputs on dismiss.
 */
package com.i2c.mobile.base.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.i2c.mobile.R;
import com.i2c.mobile.base.model.KeyValuePair;

import java.util.List;

public class GenericInfoDialog extends DynamicDialog implements DialogCallback,
        DialogListener, DynamicDialog.DialogTextEditorCallback {
    DialogCallback clickCallBack;
    /**
     * Shadows the base class field of the same name; only the third constructor sets either one,
     * and textUpdated forwards through this one.
     */
    DynamicDialog.DialogTextEditorCallback textEditorCallback;


    public GenericInfoDialog(@NonNull Context context,
                             String h2ShortMsg,
                             DialogListener dialogListener) {
        super(context, h2ShortMsg);
        this.dialogListener = dialogListener;
    }

    public GenericInfoDialog(@NonNull Context context,
                             String h2ShortMsg,
                             DialogListener dialogListener,
                             DialogCallback clickCallBack) {
        super(context, h2ShortMsg);
        this.dialogListener = dialogListener;
        this.clickCallBack = clickCallBack;
    }

    public GenericInfoDialog(@NonNull Context context,
                             String h2ShortMsg,
                             DialogListener dialogListener,
                             DialogCallback clickCallBack,
                             DialogTextEditorCallback textEditorCallback) {
        super(context, h2ShortMsg, textEditorCallback);
        this.dialogListener = dialogListener;
        this.clickCallBack = clickCallBack;
        this.textEditorCallback = textEditorCallback;
    }


    @Override
    protected String getVcId() {
        // With no fallback id, an empty h2ShortMsg leaves the widget properties unloaded.
        return null;
    }

    @Override
    protected int getViewResId() {
        return R.layout.generic_error_dialog;
    }

    @Override
    public void onDialogDismissed() {

    }

    @Override
    public void onButtonClick(String buttonTag, String h2ShortMsg) {
        if (clickCallBack != null) {
            clickCallBack.onButtonClick(buttonTag, h2ShortMsg);
        }
        // Closes after the callback runs, whatever the button tag.
        dismiss();
    }

    public void setClickCallBack(DialogCallback clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    @Override
    protected void updateUI() {
        super.updateUI();

    }

    @Override
    public void onTextChange(String tag) {

    }

    @Override
    public void textUpdated(List<KeyValuePair> textList) {
        textEditorCallback.textUpdated(textList);
    }
}
