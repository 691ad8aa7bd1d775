/*
 * Static helpers that build and show Android dialogs: a progress overlay, one-button OK messages,
 * error dialogs, AlertDialog builders and a custom dialog with up to three buttons. Methods that
 * return a Dialog or Builder leave showing to the caller; the show and generic methods show their
 * own dialog, most only when the context is an Activity that is neither finishing nor destroyed.
 * ResponseCodes steer the error path: NPC switches to an app-upgrade dialog, NRF builds the dialog
 * without showing it, and CS or ST log the user out when OK is pressed on a BaseActivity. Apart
 * from the two getAlertDialog builders, every dialog here is non-cancelable.
 */
package com.i2c.mobile.base.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.util.BaseMethods;

public final class DialogManager {


    /**
     * The private constructor prevents instances; the class holds only static methods.
     */
    private DialogManager() {
    }

    /**
     * Returns an unshown full-screen translucent dialog with no title. The message line is made
     * visible and filled only when message is non-empty, and back or outside touch cannot cancel
     * the dialog.
     */
    public static Dialog createProgressDialog(Context context, String message) {

        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.progress_view, null);
        dialog.setContentView(view);

        if (!TextUtils.isEmpty(message)) {
            TextView txtProgressMessage = (TextView) view.findViewById(R.id.txtProgressMessage);
            dialog.setContentView(view);
            txtProgressMessage.setVisibility(View.VISIBLE);
            txtProgressMessage.setText(message);
        }
        dialog.setCancelable(false);

        return dialog;
    }

    /**
     * A null context returns without building anything. Otherwise the dialog is shown at once,
     * with no Activity-state check, and OK only dismisses it.
     */
    public static void showDialog(Context context, String bodyMsg) {

        if (context == null) {
            return;
        }

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_ok_dialog);
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.txtBody)).setText(bodyMsg);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_yes);
        dialog.show();
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public static void showDialog(final Context context, ResponseCodes responseCodes) {

        if (context == null) {
            return;
        }

        // NPC is checked before anything else and replaces this dialog with the app-upgrade
        // dialog.
        if (responseCodes == ResponseCodes.NPC) {
            showInvalidCertificateDialog(context);
            return;
        }

        // These defaults stay when responseCodes is null or has no description. code then remains
        // null, so the NRF comparison below is false and the dialog is shown.
        String bodyMsg = "Error";
        String code = null;

        if (responseCodes != null && !BaseMethods.isNullOrEmptyString(responseCodes.getDescription())) {
            bodyMsg = responseCodes.getDescription();
            code = responseCodes.getCode();
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_ok_dialog);
        ((TextView) dialog.findViewById(R.id.txtBody)).setText(bodyMsg);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_yes);
        // Skipped for NRF or when the context is not a live Activity. For example, code NRF builds
        // the dialog and attaches the listener but never displays it.
        if (!ResponseCodes.NRF.getCode().equalsIgnoreCase(code) &&
                context instanceof Activity &&
                !((Activity) context).isFinishing() &&
                !((Activity) context).isDestroyed())
            dialog.show();
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // After dismissing, CS and ST raise a LOGOUT app event, but only when the context
                // is a BaseActivity.
                if (responseCodes == ResponseCodes.CS ||
                        responseCodes == ResponseCodes.ST) {
                    if (context instanceof BaseActivity)
                        ((BaseActivity) context).onAppEventReceived(BaseActivity.AppEvent.LOGOUT);
                }
            }
        });
    }

    /**
     * Offers an app upgrade: positive opens the app's store page and negative closes the Activity.
     * The cancel button is hidden because no cancel label is passed.
     */
    public static void showInvalidCertificateDialog(final Context ctx) {


        BaseDialogOnClickListener alertDialogClickListener = new BaseDialogOnClickListener() {


            @Override
            public void onPositiveButtonClicked(View v) {
                final String appPackageName = ctx.getPackageName();
                // The market: URI needs an installed app that handles it; on
                // ActivityNotFoundException the code falls back to the web store page for the same
                // package.
                try {
                    ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                // The current Activity is finished after the store launch in either branch.
                if (ctx instanceof Activity) {
                    ((Activity) ctx).finish();
                }
            }


            @Override
            public void onCancelButtonClicked(View v) {
                BaseMethods.debugLogI("INFO", "Empty Method");
            }

            @Override
            public void onNegativeButtonClicked(View v) {
                if (ctx instanceof Activity) {
                    ((Activity) ctx).finish();
                }
            }
        };

        DialogManager.getCustomAlertDialog(
                        ctx,
                        ctx.getString(R.string.app_name) + " App Upgrade",
                        ctx.getString(R.string.no_peer_certificate),
                        ctx.getString(R.string.update_app),
                        ctx.getString(R.string.close),
                        null,
                        alertDialogClickListener)
                .show();
    }

    /**
     * Both getAlertDialog variants return a Builder for the caller to show; here the positive
     * button has no listener, so tapping it only closes the dialog.
     */
    public static AlertDialog.Builder getAlertDialog(Context ctx, String title, String body, String ok) {

        return new AlertDialog.Builder(ctx).setTitle(title)
                .setMessage(body)
                .setPositiveButton(ok, null);
    }

    public static AlertDialog.Builder getAlertDialog(Context ctx, String title, String body, String ok, final DialogInterface.OnClickListener alertDialogListener) {

        return new AlertDialog.Builder(ctx).setTitle(title)
                .setMessage(body)
                .setPositiveButton(ok, alertDialogListener);
    }

    /**
     * Same as the listener variant of getAlertDialog but non-cancelable, so the dialog closes only
     * through its positive button.
     */
    public static AlertDialog.Builder getAlertDialogModuleRestriction(Context ctx,
                                                                      String title,
                                                                      String body,
                                                                      String ok,
                                                                      final DialogInterface.OnClickListener alertDialogListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(body)
                .setPositiveButton(ok, alertDialogListener);
        builder.setCancelable(false);
        return builder;
    }

    /**
     * Resolves resource ids to strings. A yes or no of 0 becomes an empty string, not null, so
     * that button stays visible with no label. title and body have no 0 guard and must be valid
     * ids. cancel is passed as null, so the cancel button is always hidden.
     */
    public static Dialog getCustomAlertDialog(final Context ctx, int title, int body, int yes, int no, final BaseDialogOnClickListener alertDialogListener) {

        Resources resources = ctx.getResources();

        String t9Title = resources.getString(title);
        String t9Body = resources.getString(body);
        String t9Yes = yes != 0 ? resources.getString(yes) : "";
        String t9No = no != 0 ? resources.getString(no) : "";

        return DialogManager.getCustomAlertDialog(ctx, t9Title, t9Body, t9Yes, t9No, null, alertDialogListener);
    }

    public static Dialog getCustomAlertDialog(final Context ctx, String title, String body, String yes, String no, String cancel, final BaseDialogOnClickListener alertDialogListener) {

        final Dialog dialog = new Dialog(ctx, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.custom_dialog);

        // One handler serves all three buttons: it runs the matching listener callback, and the
        // final cancel then closes the dialog whichever button was tapped.
        View.OnClickListener clickHandler = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();

                // For yes the dialog is cancelled before the callback runs.
                if (id == R.id.btn_yes) {
                    dialog.cancel();
                    if (alertDialogListener != null)
                        alertDialogListener.onPositiveButtonClicked(v);
                }
                if (id == R.id.btn_no) {
                    if (alertDialogListener != null)
                        alertDialogListener.onNegativeButtonClicked(v);
                }
                if (id == R.id.btn_cancel) {
                    if (alertDialogListener != null)
                        alertDialogListener.onCancelButtonClicked(v);
                }
                dialog.cancel();
            }
        };

        (dialog.findViewById(R.id.btn_yes)).setOnClickListener(clickHandler);
        (dialog.findViewById(R.id.btn_no)).setOnClickListener(clickHandler);
        (dialog.findViewById(R.id.btn_cancel)).setOnClickListener(clickHandler);

        // A null yes label falls back to the OK string, so the yes button is always visible.
        if (yes == null) {
            yes = ctx.getString(R.string.btn_ok);
        }

        ((Button) dialog.findViewById(R.id.btn_yes)).setText(yes);

        // A null no or cancel label hides that button with GONE, so it takes no space.
        if (no == null)
            dialog.findViewById(R.id.btn_no).setVisibility(View.GONE);
        else
            ((Button) dialog.findViewById(R.id.btn_no)).setText(no);

        if (cancel == null)
            dialog.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
        else
            ((Button) dialog.findViewById(R.id.btn_cancel)).setText(cancel);

        ((TextView) dialog.findViewById(R.id.txtTitle)).setText(title);

        // The title text is set first and the view is then hidden when the title is null or empty.
        if (BaseMethods.isNullOrEmptyString(title))
            dialog.findViewById(R.id.txtTitle).setVisibility(View.GONE);

        ((TextView) dialog.findViewById(R.id.txtBody)).setText(body);

        // Non-cancelable, so only the buttons close it; the caller must show the returned dialog.
        dialog.setCancelable(false);
        return dialog;
    }


    /**
     * Delegates with no dismissal callback.
     */
    public static void genericErrorDialog(Context ctx, ResponseCodes responseCode, String message) {
        genericErrorDialog(ctx, responseCode, message, null);
    }

    /**
     * Passes the response code to GenericErrorDialog as it is, without the message resolution done
     * in genericErrorDialog.
     */
    public static void genericErrorDialogSessionOut(Context ctx, ResponseCodes responseCode) {
        GenericErrorDialog dialog = new GenericErrorDialog(ctx, responseCode);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                dialog.show();
            }
        }
    }

    public static void genericErrorDialog(Context ctx, ResponseCodes responseCode, String message, DialogListener callback) {
        // The code's description wins over message. message is used only when the code is null or
        // has no description, and "Error" only when both are empty. For example, a description "A"
        // with message "B" shows "A".
        if (responseCode != null && !BaseMethods.isNullOrEmptyString(responseCode.getDescription())) {
            message = responseCode.getDescription();
        } else if (BaseMethods.isNullOrEmptyString(message)) {
            message = "Error";
        }
        GenericErrorDialog dialog = new GenericErrorDialog(ctx, message, callback);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // When ctx is not an Activity, or is finishing or destroyed, the dialog is built but not
        // shown, because a dialog window cannot attach to such an Activity.
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                dialog.show();
            }
        }
    }

    /**
     * Same message resolution as genericErrorDialog, shown through GenericHtmlErrorDialog.
     */
    public static void genericHtmlErrorDialog(Context ctx, ResponseCodes responseCode, String message) {
        if (responseCode != null && !BaseMethods.isNullOrEmptyString(responseCode.getDescription())) {
            message = responseCode.getDescription();
        } else if (BaseMethods.isNullOrEmptyString(message)) {
            message = "Error";
        }
        GenericHtmlErrorDialog dialog = new GenericHtmlErrorDialog(ctx, message);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                dialog.show();
            }
        }
    }

    /**
     * Takes a url instead of a message; uses the same Activity-state guard before showing.
     */
    public static void genericWebViewErrorDialog(Context ctx, String url) {
        GenericWebViewErrorDialog dialog = new GenericWebViewErrorDialog(ctx, url);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                dialog.show();
            }
        }
    }


    /**
     * Resolves messageId and returns the unshown progress dialog from createProgressDialog.
     */
    public static Dialog getProgressDialog(Context context, int messageId) {
        return createProgressDialog(context, context.getString(messageId));

    }

    /**
     * Shown only when context is a live Activity.
     */
    public static void showDialog(final Context context, String bodyMsg, final View.OnClickListener onClickListener) {
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_ok_dialog);
        ((TextView) dialog.findViewById(R.id.txtBody)).setText(bodyMsg);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_yes);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                dialog.show();
            }
        }
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Rebinding the OK button to the caller's listener and clicking it runs
                // onClickListener with the OK button as its view, after the dialog has been
                // dismissed.
                v.setOnClickListener(onClickListener);
                v.performClick();
            }
        });
    }

    /**
     * Same as the variant above, with a custom button label, but shown without checking the
     * Activity state.
     */
    public static void showDialog(final Context context, String bodyMsg, String positiveBtnText, final View.OnClickListener onClickListener) {
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_ok_dialog);
        ((TextView) dialog.findViewById(R.id.txtBody)).setText(bodyMsg);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_yes);
        btnOk.setText(positiveBtnText);
        dialog.show();
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                v.setOnClickListener(onClickListener);
                v.performClick();

            }
        });
    }


    /**
     * Callbacks for the custom_dialog buttons; each one fires only when its button is visible and
     * tapped, and the dialog closes right after.
     */
    public interface BaseDialogOnClickListener {

        void onPositiveButtonClicked(View v);

        void onNegativeButtonClicked(View v);

        void onCancelButtonClicked(View v);
    }
}
