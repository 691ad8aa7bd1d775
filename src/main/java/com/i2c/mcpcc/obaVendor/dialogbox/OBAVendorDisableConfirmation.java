/*
 * Confirmation dialog shown before a vendor is delinked. Button "6" dismisses the dialog and then
 * calls OBAVendorDetail.deLinkOBAVendor through the stored fragment. Button "7" calls
 * onBackPressed and then dismisses. updateUI fills the widgets tagged "3" and "4" with messages
 * 10887 and 10888, replacing $ServiceProvider$ with the name that
 * OBAVendorDetail.disableProviderService puts in CacheManager widget data before it opens the
 * dialog.
 */
package com.i2c.mcpcc.obaVendor.dialogbox;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.obaVendor.fragments.OBAVendorDetail;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

/**
 * This is a confirmation dialog box which will be displayed to get confirm from user to disable the
 * integration with provider.
 */
public class OBAVendorDisableConfirmation extends DynamicDialog implements DialogCallback, DialogListener {

    /**
     * Must be an OBAVendorDetail, because disableServiceProvider casts it to that type.
     */
    private final BaseFragment baseFragment;

    /**
     * Constructor for accessing the methods of OBAVendorDisableConfirmation class.
     *
     * @param context        instance of Context
     * @param dismissHandler instance of DialogListener
     * @param baseFragment
     */
    public OBAVendorDisableConfirmation(@NonNull Context context,
                                        DialogListener dismissHandler,
                                        BaseFragment baseFragment) {
        super(context);
        // Stores the handler in the inherited dialogListener field.
        dialogListener = dismissHandler;
        this.baseFragment = baseFragment;
    }

    @Override
    public void onDialogDismissed() {
    }

    @Override
    public void onButtonClick(String buttonId, String params) {
        // The dialog is dismissed before the delink request starts, so the fragment's progress
        // dialog is the only thing left on screen.
        if ("6".equals(buttonId)) {
            dismiss();
            disableServiceProvider();
        } else if ("7".equals(buttonId)) {
            onBackPressed();
            dismiss();
        }
    }

    @Override
    public void onTextChange(String text) {
    }

    @Override
    protected String getVcId() {
        return OBAVendorDisableConfirmation.class.getSimpleName();
    }

    @Override
    protected int getViewResId() {
        return R.layout.layout_obaservice_disable_confirmaion_dialog;
    }

    /**
     * This method calls the delink OBAVendor service.
     */
    public void disableServiceProvider() {
        ((OBAVendorDetail) baseFragment).deLinkOBAVendor();
    }

    @Override
    protected void updateUI() {
        super.updateUI();

        // The index reaches getChildCount, one past the last child, where getChildAt returns null.
        // The null branch below covers that pass.
        for (int i = 0; i <= dynamicFormLayout.getChildCount(); i++) {

            View view = dynamicFormLayout.getChildAt(i);
            BaseWidgetView childSepartor;
            BaseWidgetView label;

            if (view != null) {
                childSepartor = view.findViewWithTag("3");
                label = view.findViewWithTag("4");
            } else {
                label = null;
                childSepartor = null;
            }

            // Both messages are looked up again on every pass. The cached $ServiceProvider$ value
            // must be present, because String.replace throws on a null replacement.
            String LabelMessage = BaseMethods.getMessages(getContext(), "10887");
            String separatorMessage = BaseMethods.getMessages(getContext(), "10888");

            String labelMsg = LabelMessage.replace("$ServiceProvider$",(CharSequence)CacheManager.getInstance().getWidgetData().get("$ServiceProvider$"));
            String separatorMsg = separatorMessage.replace("$ServiceProvider$",(CharSequence)CacheManager.getInstance().getWidgetData().get("$ServiceProvider$"));

            // The widget tagged "3" receives the text from message 10887, and the one tagged "4"
            // receives the text from message 10888.
            if (childSepartor != null)
                ((LabelWidget) childSepartor.getWidgetView()).setText(labelMsg);
            if (label != null)
                ((LabelWidget) label.getWidgetView()).setText(separatorMsg);
        }
    }
}
