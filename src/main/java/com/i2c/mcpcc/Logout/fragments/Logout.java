/*
 * Shows a logout screen whose logout button ends the session and whose cancel button goes back.
 * When there is no next task, a user is loaded and that user's rating-prompt flag is "Y", it also
 * prompts for an app rating. It first resets the flag on the backend and stores the app name as
 * widget data. After a short delay it clears the local flag and shows a rating dialog. From that
 * dialog the user can either open the store page or continue logging out.
 */
package com.i2c.mcpcc.Logout.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.api.rating.RatingApi;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;

import retrofit2.Call;

public class Logout extends DynamicFormFragment {

    /**
     * The button tags are looked up on the screen's content view, while the rating tags are dialog
     * button ids, so equal values do not clash.
     */
    private static final String TAG_BTN_LOGOUT = "4";
    private static final String TAG_BTN_CANCEL = "5";
    private static final String TAG_RATE_APP = "4";
    private static final String TAG_CONTINUE_LOGOUT = "5";

    /**
     * Delay before the rating dialog appears, in milliseconds.
     */
    private static int RATE_APP_DELAY_MS = 500;

    //region Private methods

    /**
     * Asks the user to rate the application.
     */
    private void askForRating() {

        // The prompt runs from a delayed runnable, so the activity may already be finishing or
        // destroyed by then; in that case no dialog is shown.
        if (activity != null
                && !activity.isFinishing()
                && !activity.isDestroyed()) {

            // The dialog is built from RateAppDialog's vc id, and this fragment is passed as the
            // third argument.
            GenericInfoDialog dialog = new GenericInfoDialog(activity,
                    RateAppDialog.class.getSimpleName(), this);

            ((BaseActivity) activity).showBlurredDialog(dialog);
            dialog.setClickCallBack(new DialogCallback() {
                @Override
                public void onTextChange(String s) {

                }

                @Override
                public void onButtonClick(String id, String actionId) {

                    // Ids other than the two tags are ignored, so the dialog stays as it is.
                    if (TAG_RATE_APP.equals(id)) {
                        goRateApp();
                    } else if (TAG_CONTINUE_LOGOUT.equals(id)) {
                        Methods.logout(activity);
                    }
                }
            });
        }
    }


    private void goRateApp() {

        String appPackageName = activity.getPackageName();

        // Tries the store app's market URI first; if no activity can handle it, the catch opens
        // the same package's store web page instead.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        // The store screen is kept out of history and opened as a separate task, so returning
        // leaves this app's stack unchanged.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    //endregion

    /**
     * Closes this module by going back.
     */
    public void closeModule() {
        onBackPressed();
    }

    @Override
    protected String getVCID() {
        return Logout.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers the main layout with the base form handling before the widgets below are
        // looked up.
        setManualDataFL(R.id.llMainView);
        if (!Methods.hasNextTask()
                && MCPAppManager.getMcpManager().getUser() != null
                && "Y".equalsIgnoreCase(MCPAppManager.getMcpManager().getUser().getShwRatingPrmpt())) {

            // The "$AppName$" value is cached before the dialog is shown, presumably so the dialog
            // text can include it.
            CacheManager.getInstance().addWidgetData("$AppName$",
                    Methods.getAppProperty("app_name"));
            //reset show rating flag at backend
            resetRatingInfo();
            // The local flag is cleared only when the delay fires, and only if a user is still
            // loaded.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (MCPAppManager.getMcpManager().getUser() != null) {
                        MCPAppManager.getMcpManager().getUser()
                                .setShwRatingPrmpt("N");
                    }
                    askForRating();
                }
            }, RATE_APP_DELAY_MS);

        }

        // Each widget is unwrapped from its BaseWidgetView holder; a missing view or tag would
        // throw here.
        ContainerWidget containerWidget = (ContainerWidget) ((BaseWidgetView) contentView
                .findViewById(R.id.containerView)).getWidgetView();
        containerWidget.scheduleLayoutAnimation();

        final ButtonWidget btnLogout = (ButtonWidget) ((BaseWidgetView) contentView
                .findViewWithTag(TAG_BTN_LOGOUT)).getWidgetView();
        final ButtonWidget btnCancel = (ButtonWidget) ((BaseWidgetView) contentView
                .findViewWithTag(TAG_BTN_CANCEL)).getWidgetView();

        btnLogout.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                Methods.logout(activity);
            }
        });

        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                onLeftButtonClicked();
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is set before super.onCreate so it is already in place when the base onCreate
        // runs.
        vc_id = Logout.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_logout, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Returning true marks the back action as handled after the module is closed.
        closeModule();
        return true;
    }

    /**
     * Resets the rating prompt information on the backend.
     */
    public void resetRatingInfo() {
        // The call is fire-and-forget: neither callback reads the response, and both only hide the
        // progress dialog.
        Call<ServerResponse<String>> serverCall =
                MCPAppManager.getServiceManager().getService(RatingApi.class).resetRatingInfo();
        // The progress dialog is hidden on both success and failure.
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<String> response) {
                hideProgressDialog();
            }

            @Override
            public void showFailureError(ResponseCodes responseCode, ServerResponse serverResponse) {
                hideProgressDialog();
            }
        });
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Only becoming visible refreshes the parent navigation, with this screen's vc id set
        // again first.
        if (menuVisible) {
            vc_id = Logout.class.getSimpleName();
            moduleContainerCallback.updateParentNavigation(activity, vc_id);
        }
    }

    @Override
    protected int getViewResId() {
        // Same layout that onCreateView inflates.
        return R.layout.fragment_logout;
    }
}
