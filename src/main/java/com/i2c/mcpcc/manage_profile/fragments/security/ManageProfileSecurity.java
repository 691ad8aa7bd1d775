/*
 * Shows and edits two stored IP values, home and office, for the session's current card. On
 * activity creation the fragment reads the card reference and task id, binds its widgets, wires
 * listeners and then fetches the stored values. A successful fetch fills profileBean, savedHomeIP
 * and savedOfficeIP, and both the save path and chkButtonWidgetsState compare input text against
 * these. Each section switches between a dashed display view and an input row: the edit image
 * opens the input row, while cancel and the toggle bring back the display view. Save sends a value
 * only when it is non-empty and changed, and on success it shows a dialog and refreshes the saved
 * value and the shared widget data for that section.
 */
package com.i2c.mcpcc.manage_profile.fragments.security;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.manage_profile.models.UserProfileInfo;
import com.i2c.mcpcc.manage_profile.response.ProfileListData;
import com.i2c.mcpcc.profile.api2.ProfileApi;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import java.util.HashMap;

import retrofit2.Call;

public class ManageProfileSecurity extends MCPBaseFragment implements DialogListener {
    /**
     * HOME and OFFICE choose which input updateProfileSecurity reads parameters from and which
     * section its success handler refreshes.
     */
    private static final int HOME = 1;
    private static final int OFFICE = 2;
    /**
     * Tag given to the GenericInfoDialog that is shown after a successful save.
     */
    private static final String VC_SUCCESS_DIALOG = "profileSecuritySuccessDialog";
    private BaseWidgetView homeLabel, officeLabel;
    private BaseWidgetView officeIP, homeIP;
    private LinearLayout homeInputViewLnr, officeInputViewLnr;
    private BaseWidgetView homeDashedContainer;
    private BaseWidgetView officeDashedContainer;
    private BaseWidgetView homeEditView, officeEditView;
    private ButtonWidget homeIPSaveBtn, officeIPSaveBtn;
    private ButtonWidget officeIPCancelBtn, homeIPCancelBtn;
    private DefaultInputWidget homeIPInputView, officeIPInputView;
    private ToggleBtnWgt homeToggle, officeToggle;
    /**
     * showContainerView reads these flags to put the selected label colors back whenever any
     * section returns to its display view.
     */
    private boolean homeToggleEnable = false, officeToggleEnable = false;
    private String cardRefNo = "", taskId = "";
    /**
     * Values as last known from the server. They start empty, so a preset call made before the
     * fetch writes empty text; they change on fetch success and on save success for the saved
     * section.
     */
    private String savedHomeIP = "", savedOfficeIP = "";
    /**
     * Stays null until a fetch returns a full payload, and while it is null updateProfileSecurity
     * sends nothing.
     */
    private ProfileListData profileBean;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate runs, so it already holds the class's simple
        // name during the base class's onCreate.
        super.vc_id = ManageProfileSecurity.class.getSimpleName();
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_manage_profile_security, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        cardRefNo = SessionCacheManager.getInstance().getCurrentCard().getCardReferenceNo();
        // Falls back to "m_ProfileSecurity" when there is no dashboard menu item. The same taskId
        // goes to both the fetch call and the update call.
        taskId = getDashboardMenuItem() != null ? getDashboardMenuItem().getTaskId() : "m_ProfileSecurity";
        // Views must be bound before listeners are set on them. The fetch runs last, so its
        // callback writes into widgets that are already bound.
        initializeView();
        setClickListeners();
        initMandatoryWidgets();
        fetchProfileSecurity();

    }

    private void emptyCache() {
        // Uses the same keys that the preset methods write, and sets them to null when no profile
        // data is available.
        baseModuleCallBack.addWidgetSharedData("homeIP", null);
        baseModuleCallBack.addWidgetSharedData("officeIP", null);
    }

    private void fetchProfileSecurity() {
        Call<ServerResponse<UserProfileInfo>> call = AppManager.getServiceManager()
                .getService(ProfileApi.class)
                .fetchSecurityInfo(
                        cardRefNo,
                        taskId
                );
        // The progress dialog is shown before enqueue, and each of the two callbacks hides it.
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<UserProfileInfo>>(activity) {
            @Override
            protected void onError(ResponseCodes error) {
                super.onError(error);
                hideProgressDialog();
                emptyCache();
            }

            @Override
            protected void onSuccess(ServerResponse<UserProfileInfo> response) {
                // Any missing level in the response is treated like an error: the shared cache is
                // cleared and profileBean stays null. Later saves are then skipped and the button
                // check has no stored IP to compare against.
                if (response != null && response.getResponsePayload() != null && response.getResponsePayload().getProfileBean() != null) {
                    profileBean = response.getResponsePayload().getProfileBean();
                    savedHomeIP = profileBean.getMblHomeIP();
                    savedOfficeIP = profileBean.getMblOfficeIP();
                    setPresetHomeValues();
                    setPresetOfficeValues();
                } else {
                    emptyCache();
                }
                hideProgressDialog();
            }
        });

    }

    private void initializeView() {
        homeEditView = contentView.findViewById(R.id.homeEditImg);
        officeEditView = contentView.findViewById(R.id.officeEditImg);
        homeLabel = contentView.findViewById(R.id.homeLabel);
        officeLabel = contentView.findViewById(R.id.officeLabel);
        officeIP = contentView.findViewById(R.id.officeIP);
        homeIP = contentView.findViewById(R.id.homeIP);
        homeDashedContainer = contentView.findViewById(R.id.homeDashedContainer);
        officeDashedContainer = contentView.findViewById(R.id.officeDashedContainer);
        homeInputViewLnr = contentView.findViewById(R.id.homeInputViewLnr);
        officeInputViewLnr = contentView.findViewById(R.id.officeInputViewLnr);
        // Each layout view is a BaseWidgetView wrapper. getWidgetView unwraps it and the cast
        // assumes the widget type, so a layout holding another widget type would throw
        // ClassCastException here.
        homeIPSaveBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.homeIPSaveBtn)).getWidgetView();
        officeIPSaveBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.officeIPSaveBtn)).getWidgetView();
        homeIPCancelBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.homeIPCancelBtn)).getWidgetView();
        officeIPCancelBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.officeIPCancelBtn)).getWidgetView();
        homeIPInputView = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.homeIPInputView)).getWidgetView();
        officeIPInputView = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.officeIPInputView)).getWidgetView();
        homeToggle = (ToggleBtnWgt) ((BaseWidgetView) contentView.findViewById(R.id.homeToggle)).getWidgetView();
        officeToggle = (ToggleBtnWgt) ((BaseWidgetView) contentView.findViewById(R.id.officeToggle)).getWidgetView();
    }

    /**
     * enable true applies the selected text color to both views, and false resets both to their
     * default color. Every caller passes the section's label view as the parameter named toggle.
     */
    private void resetLabelColor(BaseWidgetView label, BaseWidgetView toggle, boolean enable) {
        if (!enable) {
            ((LabelWidget) label.getWidgetView()).resetFontColor();
            ((LabelWidget) toggle.getWidgetView()).resetFontColor();
        } else {
            ((LabelWidget) label.getWidgetView()).setSelectedTextColor();
            ((LabelWidget) toggle.getWidgetView()).setSelectedTextColor();
        }
    }

    private void setClickListeners() {

        // Both branches return the section to its display view. Disabling also hides the edit
        // image so the value cannot be opened for editing, and enabling reloads the saved value
        // into the input.
        homeToggle.setStateChangeListener(enable -> {

            if (enable) {
                showContainerView(homeDashedContainer, homeInputViewLnr, homeEditView);
                setPresetHomeValues();
            } else {
                showContainerView(homeDashedContainer, homeInputViewLnr, homeEditView);
                homeEditView.setVisibility(View.GONE);
            }
            // The colors are set before homeToggleEnable changes, so the showContainerView call
            // above still saw the previous flag value.
            resetLabelColor(homeIP, homeLabel, enable);
            homeToggleEnable = enable;
        });

        officeToggle.setStateChangeListener(enable -> {
            if (enable) {
                showContainerView(officeDashedContainer, officeInputViewLnr, officeEditView);
                setPresetOfficeValues();
            } else {
                showContainerView(officeDashedContainer, officeInputViewLnr, officeEditView);
                officeEditView.setVisibility(View.GONE);
            }
            resetLabelColor(officeIP, officeLabel, enable);
            officeToggleEnable = enable;
        });

        // The request runs only if the input's validate passes, and updateProfileSecurity then
        // skips it when nothing changed.
        IWidgetTouchListener homeSaveListener = view -> {
            if (homeIPInputView.validate())
                updateProfileSecurity(HOME);
        };

        IWidgetTouchListener officeSaveListener = view -> {
            if (officeIPInputView.validate())
                updateProfileSecurity(OFFICE);
        };

        // Cancel hides the input row without resetting its text. The typed text stays until the
        // next preset call, for example when the edit image is clicked again.
        IWidgetTouchListener homeCancelListener = view -> showContainerView(homeDashedContainer, homeInputViewLnr, homeEditView);

        IWidgetTouchListener officeCancelListener = view -> showContainerView(officeDashedContainer, officeInputViewLnr, officeEditView);

        homeEditView.setOnClickListener(this);
        officeEditView.setOnClickListener(this);
        homeIPSaveBtn.setTouchListener(homeSaveListener);
        officeIPSaveBtn.setTouchListener(officeSaveListener);
        homeIPCancelBtn.setTouchListener(homeCancelListener);
        officeIPCancelBtn.setTouchListener(officeCancelListener);
    }

    private void setPresetHomeValues() {
        // An empty or null saved value writes "" into the input, so setText never receives null.
        if (!BaseMethods.isNullOrEmptyString(savedHomeIP)) {
            homeIPInputView.setText(savedHomeIP);
        } else {
            homeIPInputView.setText("");
        }
        // Stores savedHomeIP under "homeIP" even when it is empty, then reapplies the properties
        // of the homeIP label widget.
        baseModuleCallBack.addWidgetSharedData("homeIP", savedHomeIP);
        ((LabelWidget) homeIP.getWidgetView()).applyProperties();

        if (homeIPInputView.getText() != null && !BaseMethods.isNullOrEmptyString(homeIPInputView.getText()))
            homeIPInputView.setSelection(homeIPInputView.getText().length());
    }

    private void setPresetOfficeValues() {
        if (!BaseMethods.isNullOrEmptyString(savedOfficeIP)) {
            officeIPInputView.setText(savedOfficeIP);
        } else {
            officeIPInputView.setText("");
        }
        baseModuleCallBack.addWidgetSharedData("officeIP", savedOfficeIP);
        ((LabelWidget) officeIP.getWidgetView()).applyProperties();

        if (officeIPInputView.getText() != null && !BaseMethods.isNullOrEmptyString(officeIPInputView.getText()))
            officeIPInputView.setSelection(officeIPInputView.getText().length());
    }

    /**
     * Applies to whichever section is passed in. Afterwards it restores the selected colors for
     * every section whose toggle flag is on, not only the section passed in.
     */
    private void showContainerView(BaseWidgetView dashedView, LinearLayout inputView, BaseWidgetView editView) {
        dashedView.setVisibility(View.VISIBLE);
        inputView.setVisibility(View.GONE);
        editView.setVisibility(View.VISIBLE);
        if (homeToggleEnable)
            resetLabelColor(homeIP, homeLabel, true);
        if (officeToggleEnable)
            resetLabelColor(officeIP, officeLabel, true);
    }

    /**
     * Does the opposite of showContainerView: it hides the display view and the edit image and
     * shows the input row.
     */
    private void showInputView(BaseWidgetView dashedView, LinearLayout inputView, BaseWidgetView editView) {
        dashedView.setVisibility(View.GONE);
        inputView.setVisibility(View.VISIBLE);
        editView.setVisibility(View.GONE);
    }

    /**
     * Builds a map with at most one entry, keyed "profileBean.mblHomeIP" or
     * "profileBean.mblOfficeIP". A value is added only when the input is non-empty and differs
     * from the stored value ignoring case; a stored "abc" with input "ABC" adds nothing.
     */
    private void updateProfileSecurity(int homeOrOffice) {
        HashMap<String, String> params = new HashMap<>();

        if (homeOrOffice == HOME && profileBean != null) {
            if (!BaseMethods.isNullOrEmptyString(homeIPInputView.getText()) && !homeIPInputView.getText().equalsIgnoreCase(profileBean.getMblHomeIP())) {
                String homeIP = "profileBean.mblHomeIP";
                params.put(homeIP, homeIPInputView.getText());
            }
        }

        if (homeOrOffice == OFFICE && profileBean != null) {
            if (!BaseMethods.isNullOrEmptyString(officeIPInputView.getText()) && !officeIPInputView.getText().equalsIgnoreCase(profileBean.getMblOfficeIP())) {
                String officeIP = "profileBean.mblOfficeIP";
                params.put(officeIP, officeIPInputView.getText());
            }
        }
        // Returns silently when profileBean is null, the input is empty or the value is unchanged.
        // In that case no request, progress dialog or message appears.
        if (params.isEmpty()) {
            return;
        }

        // The update takes params, taskId and cardRefNo in that order, which is not the same order
        // fetchSecurityInfo uses.
        Call<ServerResponse<UserProfileInfo>> call = AppManager.getServiceManager()
                .getService(ProfileApi.class)
                .updateSecurityInfo(
                        params,
                        taskId,
                        cardRefNo
                );
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<UserProfileInfo>>(activity) {
            @Override
            protected void onError(ResponseCodes error) {
                super.onError(error);
                // On error the saved values, profileBean and the open input row are left as they
                // are.
                hideProgressDialog();

            }

            @Override
            protected void onSuccess(ServerResponse<UserProfileInfo> response) {
                hideProgressDialog();
                // The fragment passes itself as the dialog's DialogListener.
                GenericInfoDialog vcSuccessDialog = new GenericInfoDialog(ManageProfileSecurity.this.activity, VC_SUCCESS_DIALOG, ManageProfileSecurity.this);

                ((BaseActivity) ManageProfileSecurity.this.activity).showBlurredDialog(vcSuccessDialog);
                // Only the saved section's value is taken from its input. The other input may
                // still hold canceled text, so its saved value is kept. Only the section that was
                // saved is then refreshed.
                if (homeOrOffice == OFFICE) savedOfficeIP = officeIPInputView.getText();
                // Only the saved section's value is taken from its input, so the other section
                // keeps its stored value even if its input holds canceled text.
                if (homeOrOffice == HOME) savedHomeIP = homeIPInputView.getText();
                // Both fields are written back so that profileBean matches the saved values. Later
                // comparisons in updateProfileSecurity and chkButtonWidgetsState then use the new
                // value.
                profileBean.setMblHomeIP(savedHomeIP);
                profileBean.setMblOfficeIP(savedOfficeIP);
                // Refreshes only the saved section, which rewrites its input text, its shared data
                // entry and its label properties.
                if (homeOrOffice == HOME) {
                    setPresetHomeValues();
                }
                if (homeOrOffice == OFFICE) {
                    setPresetOfficeValues();
                }
            }
        });

    }

    /**
     * For each section, Save is disabled when the input is empty or equals the stored value
     * ignoring case. It is enabled when the text is non-empty and differs, or when profileBean is
     * null. A null input view leaves the button unchanged; for example, stored "a" with input "A"
     * disables it.
     */
    @Override
    public void chkButtonWidgetsState() {
        //Home IP Save button on change cases
        if (homeIPInputView != null && !BaseMethods.isNullOrEmptyString(homeIPInputView.getText()) && profileBean != null && homeIPInputView.getText().equalsIgnoreCase(profileBean.getMblHomeIP())) {
            homeIPSaveBtn.setEnableWithTouch(false);
        } else if (homeIPInputView != null && BaseMethods.isNullOrEmptyString(homeIPInputView.getText())) {
            homeIPSaveBtn.setEnableWithTouch(false);
        } else if (homeIPInputView != null && !BaseMethods.isNullOrEmptyString(homeIPInputView.getText())) {
            homeIPSaveBtn.setEnableWithTouch(true);
        }

        //Office IP Save button on change cases
        if (officeIPInputView != null && !BaseMethods.isNullOrEmptyString(officeIPInputView.getText()) && profileBean != null && officeIPInputView.getText().equalsIgnoreCase(profileBean.getMblOfficeIP())) {
            officeIPSaveBtn.setEnableWithTouch(false);
        } else if (officeIPInputView != null && BaseMethods.isNullOrEmptyString(officeIPInputView.getText())) {
            officeIPSaveBtn.setEnableWithTouch(false);
        } else if (officeIPInputView != null && !BaseMethods.isNullOrEmptyString(officeIPInputView.getText())) {
            officeIPSaveBtn.setEnableWithTouch(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first, and then the switch on the view id picks the section.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.homeEditImg:
                // Opens the input row and then reloads the saved value over any leftover canceled
                // text. The cursor move below repeats what setPresetHomeValues already did and
                // gives the same result.
                showInputView(homeDashedContainer, homeInputViewLnr, homeEditView);
                setPresetHomeValues();
                if (homeIPInputView.getText() != null && !BaseMethods.isNullOrEmptyString(homeIPInputView.getText()))
                    homeIPInputView.setSelection(homeIPInputView.getText().length());
                break;
            case R.id.officeEditImg:
                // Mirrors the home case for the office section: it opens the input row and refills
                // it from savedOfficeIP.
                showInputView(officeDashedContainer, officeInputViewLnr, officeEditView);
                setPresetOfficeValues();
                if (officeIPInputView.getText() != null && !BaseMethods.isNullOrEmptyString(officeIPInputView.getText()))
                    officeIPInputView.setSelection(officeIPInputView.getText().length());
                break;
        }
    }
}
