/*
 * Shows a permission-explanation dialog whose label names the requested permissions and the app.
 * Its buttons either open the app's system settings page or close the dialog. The constructor
 * turns the given permission strings into one readable phrase and stores it with the permission
 * count. After super.updateUI() builds the widgets, updateUI puts that phrase into the label and
 * its accessibility description, and into the icon when there is one permission. Button taps
 * arrive through onButtonClick, keyed by widget tag.
 */
package com.i2c.mobile.base.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.ViewGroup;

import com.i2c.mobile.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.Permissions;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

public class PermissionDialogue extends DynamicDialog implements DialogCallback {
    private static final String DEF_TYPE = "drawable";
    private static final String APP_SCHEME = "package";
    private static final String PERMISSION_APP_KEY = "app_name";
    /**
     * Widget tags from the dialog layout; subclasses compare taps against the two protected button
     * tags.
     */
    protected static final String PERMISSION_CANCEL_BTN_TAG = "5";
    protected static final String PERMISSION_SETTING_BTN_TAG = "4";
    private static final String PERMISSION_INFO_LBL_TAG = "3";
    private static final String PERMISSION_AND_CONSTANT = " and ";
    private static final String PERMISSION_ID_PLACEHOLDER = "$PermissionID$";
    private static final String PERMISSION_APP_NAME_PLACEHOLDER = "$AppName$";
    private static final String PERMISSION_COMMA_CONSTANT = ", ";
    private static final String PERMISSION_ICON_TAG = "2";


    protected final Context context;
    /**
     * Count of array entries, empty ones included; updateUI changes the icon only when this is 1.
     */
    private int length = 0;
    private String placeHolder = "";

    public PermissionDialogue(Context context, String[] permissions, DialogListener dialogListener) {
        super(context);
        this.context = context;
        this.dialogListener = dialogListener;

        if (permissions != null) {
            length = permissions.length;
            for (int i = 0; i < length; i++) {
                if (!BaseMethods.isNullOrEmptyString(permissions[i])) {
                    // The first non-empty entry is added bare. Later ones are preceded by " and "
                    // if at the last array index, else by ", ". For example, three entries give
                    // "A, B and C", where each letter is that permission's configured message.
                    placeHolder = placeHolder.concat(BaseMethods.isNullOrEmptyString(placeHolder) ? getPermissionMessage(permissions[i]) : (i == length - 1 ? PERMISSION_AND_CONSTANT : PERMISSION_COMMA_CONSTANT) + getPermissionMessage(permissions[i]));
                }
            }
        }
    }

    private String getPermissionMessage(String permission) {
        // Uses the segment after the last dot as the key for the configured message;
        // "android.permission.CAMERA" yields "CAMERA". A string with no dot returns null.
        String[] split = permission.split("\\.");
        if (split.length > 1) {
            return AppManager.getConfigManager().getMessages(context, Permissions.getPermissionMsgIdEnum(split[split.length - 1]));
        }

        return null;
    }

    @Override
    protected String getVcId() {
        // Returns the runtime class name, so a subclass reports its own name unless it overrides
        // this.
        return getClass().getSimpleName();
    }

    @Override
    protected int getViewResId() {
        return R.layout.generic_permission_dialog;
    }


    @Override
    public void onButtonClick(String identifier, String features) {
        // Tag "4" opens this app's system details page through a package: URI and leaves the
        // dialog open; tag "5" dismisses it; any other tag does nothing.
        if (PERMISSION_SETTING_BTN_TAG.equals(identifier)) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts(APP_SCHEME, context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        } else if (PERMISSION_CANCEL_BTN_TAG.equals(identifier)) {
            this.dismiss();
        }
    }

    @Override
    public void onTextChange(String tag) {

    }

    @Override
    protected void updateUI() {
        super.updateUI();
        if (dynamicFormLayout != null) {
            LabelWidget labelWidget = (LabelWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(PERMISSION_INFO_LBL_TAG)).getWidgetView();

            if (!BaseMethods.isNullOrEmptyString(labelWidget.getText()) && !BaseMethods.isNullOrEmptyString(placeHolder)) {
                // With one permission, the lower-cased phrase is looked up as a drawable name.
                // getIdentifier returns 0 when no such drawable exists, and then the layout's icon
                // is kept.
                if (length == 1) {
                    ImageWidget imageWidget = (ImageWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(PERMISSION_ICON_TAG)).getWidgetView();
                    if (imageWidget != null) {
                        int resID = context.getResources().getIdentifier(placeHolder.toLowerCase(BaseConstants.Values.LOCALE), DEF_TYPE, context.getPackageName());
                        if (resID != 0) {
                            imageWidget.setImageResource(resID);
                        }
                    }
                }


                // Replaces the $AppName$ token with the app_name property and the $PermissionID$
                // token with the permission phrase.
                String text = labelWidget.getText().replace(PERMISSION_APP_NAME_PLACEHOLDER, BaseMethods.getAppProperty(PERMISSION_APP_KEY)).replace(PERMISSION_ID_PLACEHOLDER, placeHolder);
                labelWidget.setText(text);

                String des = labelWidget.getPropertyValue(PropertyId.ITEM_DESCRIPTION.getPropertyId());
                if (!BaseMethods.isNullOrEmptyString(des)) {
                    des = des.replace(PERMISSION_APP_NAME_PLACEHOLDER, BaseMethods.getAppProperty(PERMISSION_APP_KEY))
                            .replace(PERMISSION_ID_PLACEHOLDER, placeHolder);
                } else {
                    // Without a configured description, the label text is used, already
                    // substituted, with its first "Tap " turned into "Tap".
                    des = labelWidget.getText().replaceFirst("Tap ", "Tap");
                }

                // The description is stored before setAccessibilityData so that accessibility
                // reads the substituted text.
                labelWidget.putPropertyValue(PropertyId.ITEM_DESCRIPTION.getPropertyId(), des);
                labelWidget.setAccessibilityData();
            }

        }
    }
}
