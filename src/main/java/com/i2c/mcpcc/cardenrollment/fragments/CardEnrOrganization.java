/*
 * Runs the card-enrollment step in which the user picks an organization, saves it to the server
 * and moves on to the next step. Each time the fragment becomes visible, setUI reads the shared
 * "Screen_info" enrollment response, finds this screen's entry, draws its fields and binds the
 * selector widget tagged "mblOrganization". Selector id "5" opens the organization list dialog,
 * and the chosen pair is pushed back into that widget. Continue stores the selected value as
 * shared widget data, then posts it with the screen's proc group id; a success that carries a
 * payload jumps to the next enrollment screen. Back navigation goes through the container
 * callback, and cancel asks for confirmation first.
 */
package com.i2c.mcpcc.cardenrollment.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.i2c.mcpcc.api.cardenrollment.CardEnrollmentApi;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.cardenrollment.dialogs.OrganizationSelector;
import com.i2c.mcpcc.cardenrollment.model.EnrScreenBean;
import com.i2c.mcpcc.cardenrollment.model.EnrollmentResponse;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CardEnrOrganization extends DynamicVerificationFragment implements
        DialogCallback {
    /**
     * Serves both as the view tag used to find the selector widget and as the key under which the
     * selection is shared.
     */
    private static final String ORGANIZATION_SELECTOR = "mblOrganization";
    private SelectorInputWidget organizationSelector;
    /**
     * Replaced in setUI by the matching screen's field list, which may be null.
     */
    private List<ProcOptFieldList> procGroupFieldsList = new ArrayList<>();
    /**
     * Stays null until setUI has read the shared response, and the selector dialog and save call
     * both read it.
     */
    private EnrollmentResponse enrollmentFlowResp;
    /**
     * Set only when a screen whose name matches this class is found; saveOrgInfo reads its proc
     * group id.
     */
    private EnrScreenBean enrScreenBean;

    @Override
    protected String getVCID() {
        return CardEnrOrganization.class.getSimpleName();
    }

    @Override
    protected int getViewResId() {
        return R.id.llMainOrgInfo;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_enrollment_organization_info, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before the superclass onCreate runs; it later identifies this screen when the
        // previous enrollment screen is looked up.
        vc_id = CardEnrOrganization.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setMenuVisibility(boolean visibility) {
        super.setMenuVisibility(visibility);
        // setUI runs on every show, so the shared response and the drawn fields are read again
        // each time the page becomes visible.
        if (visibility) {
            moduleContainerCallback.updateParentNavigation(getContext(),
                    CardEnrOrganization.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
            setUI();
        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
            String previousEnrScreen = Methods.getPreviousEnrScreen(enrollmentFlowResp,
                    this.vc_id);
            // With no previous screen in the flow, a set skip-carousel value clears the whole back
            // stack. Otherwise the fallback is the package design screen if it was shown, else the
            // card type screen.
            if (BaseMethods.isNullOrEmptyString(previousEnrScreen)) {
                if (!BaseMethods.isNullOrEmptyString(CardEnrType.getSkipCarousel())) {
                    // clear fragment stack
                    clearBackStackInclusive(null);
                    return true;
                } else if (CardEnrType.isPackageDesignDisplayed()) {
                    previousEnrScreen = CardEnrPackageDesign.class.getSimpleName();
                } else {
                    previousEnrScreen = CardEnrType.class.getSimpleName();
                }
            }
            moduleContainerCallback.jumpTo(previousEnrScreen);

        // Always reports the back press as handled.
        return true;
    }

    private void initUI() {
        ButtonWidget btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        ButtonWidget btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();

        btnContinue.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                // Continue does nothing while the selector is unbound or has no selected value.
                if (organizationSelector != null && !BaseMethods.isNullOrEmptyString(organizationSelector.getSelectedValue())) {
                    baseModuleCallBack.addWidgetSharedData(ORGANIZATION_SELECTOR, organizationSelector.getSelectedValue());
                    saveOrgInfo(organizationSelector.getSelectedValue());
                }

            }
        });

        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                confirmCancelEnrollment();
            }
        });
    }

    @Override
    public void setSelectorWidgetListener(SelectorInputWidget selectorInputWidget, String selectorId) {
        super.setSelectorWidgetListener(selectorId);
        // Only id "5" opens the organization list; other ids get only the superclass handling.
        if ("5".equalsIgnoreCase(selectorId)) {
            OrganizationSelector populateOrg = new OrganizationSelector(this, new DataSelectorCallback() {
                @Override
                public void onDataSelected(KeyValuePair keyValuePair) {
                    // The selector can still be unbound if setUI found no fields, hence the check.
                    if (organizationSelector != null)
                        organizationSelector.onDataSelected(keyValuePair);
                }
            }, enrollmentFlowResp.getOrganizationList());
            showBottomDialogWithBlurredBackground(getChildFragmentManager(), populateOrg);
        }

    }

    @Override
    public void onButtonClick(String tag, String eventName) {
        // Tag "4" from the confirmation dialog cancels the enrollment; every other tag is ignored.
        if ("4".equals(tag)) {
            cancelCardEnrollment();
        }
    }

    @Override
    public void onTextChange(String text) {

    }


    private void saveOrgInfo(String orgSelectedKey) {
        CardEnrollmentApi enrService = MCPAppManager.getServiceManager().getService(CardEnrollmentApi.class);
        Call<ServerResponse<String>> serverCall = enrService.saveOrganizationInfo(enrScreenBean.getProcGroupId(), orgSelectedKey);
        // The progress dialog is hidden on both the error path and the success path.
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {

            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<String> serverResponse) {
                // The screen only advances when the response has a payload; otherwise it stays put
                // and just hides the progress.
                if (serverResponse != null && serverResponse.getResponsePayload() != null) {
                    // The next screen is worked out from the ordered screen list relative to this
                    // screen's VC id.
                    String nextScreenVCId = Methods.getNextEnrScreen(enrollmentFlowResp.getScreenInfoBeanList(),
                            getVCID());
                    moduleContainerCallback.jumpTo(nextScreenVCId);
                }
                hideProgressDialog();
            }
        });
    }


    private void setUI() {

        enrollmentFlowResp = (EnrollmentResponse) moduleContainerCallback.getSharedObjData("Screen_info");
        if (enrollmentFlowResp != null) {
            List<EnrScreenBean> screens = enrollmentFlowResp.getScreenInfoBeanList();
            for (EnrScreenBean item : screens) {
                // The names are compared case-insensitively and the first match wins, because of
                // the break.
                if (item.getVCName().equalsIgnoreCase(CardEnrOrganization.class.getSimpleName())) {
                    procGroupFieldsList = item.getProcOptFieldList();
                    enrScreenBean = item;
                    break;
                }
            }

            // With no fields, nothing is drawn and any earlier selector binding is kept.
            if (procGroupFieldsList != null && !procGroupFieldsList.isEmpty()) {
                drawVerificationFields(procGroupFieldsList);
                // Relies on drawVerificationFields having created a widget tagged
                // "mblOrganization" among the drawn fields.
                BaseWidgetView organization = contentView.findViewWithTag(ORGANIZATION_SELECTOR);
                organizationSelector = (SelectorInputWidget) organization.getWidgetView();
                // Makes the selector report its taps back to this controller, which is how
                // setSelectorWidgetListener gets called.
                organizationSelector.setViewControllerListener( true);
            }
        }
    }

    private void confirmCancelEnrollment() {
        // The dialog is only shown while the activity is still alive, since a finishing or
        // destroyed activity cannot host it.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            GenericInfoDialog alertDialog = new GenericInfoDialog(activity,"CancelCardEnrollment", this);
            ((BaseActivity) activity).showBlurredDialog(alertDialog);
            // Registers this fragment so that onButtonClick receives the dialog's button tag.
            alertDialog.setClickCallBack(this);
        }


    }
}
