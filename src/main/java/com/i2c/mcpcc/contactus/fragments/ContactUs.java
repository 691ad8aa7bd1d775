/*
 * Shows a contact form built from a dynamic form layout, fills it with stored branding and card
 * data, loads a list of subjects, and posts the entered values to a public or a secure endpoint
 * depending on whether a user is logged in. onCreate sets vc_id from getVCID before the base class
 * runs. onActivityCreated then caches the prefill values, builds the form, finds widgets by tag,
 * wires the send and cancel buttons and marks the mandatory widgets. The subject list is fetched
 * in onCardLoad and kept in the shared selector cache, so later openings reuse it. On send,
 * success swaps this screen for the success screen, and failure either reloads the captcha or
 * opens ContactUsFailure.
 */
package com.i2c.mcpcc.contactus.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.api.contactus.request.ContactUsApi;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.contactus.response.ContactUsSubject;
import com.i2c.mcpcc.contactus.response.MiscListOfDataResponse;
import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.listener.CaptchaWidgetCallback;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.CaptchaWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Implements CaptchaWidgetCallback so that the captcha widget reports back through onCaptchaLoaded
 * after it loads its details.
 */
public class ContactUs extends DynamicFormFragment implements CaptchaWidgetCallback {

    /**
     * Widget-cache keys under which cacheContactData stores the current card's first name, last
     * name and email for prefilling the secure form.
     */
    public static final String SECURE_CONTACT_US_FIRST_NAME = "secureContact.firstName";
    public static final String SECURE_CONTACT_US_LAST_NAME = "secureContact.lastName";
    public static final String SECURE_CONTACT_US_EMAIL = "secureContact.email";
    private static final String CONTACT_US_BY_PHONE_TASK_ID = "m_ContactUsByPhone";
    private static final String SOURCE_CONTACT_FAILURE = "contactInfo";
    /**
     * Tags used with findViewWithTag on dynamicFormLayout; a tag the form does not define yields
     * null, which setListeners guards against.
     */
    private static final String TAG_CANCEL_BUTTON = "11";
    private static final String TAG_EMAIL = "5";
    private static final String TAG_CAPTCHA = "9";
    private static final String TAG_SEND_BUTTON = "10";
    /**
     * Key of the subject list in the shared selector cache; getContactUsSubject both checks and
     * writes this key.
     */
    private static final String mSubjectSelectorMapKey = "ContactUsSubject";
    private BaseWidgetView mContactUsBtn;
    private BaseWidgetView mSendBtn;
    private BaseWidgetView mCancelBtn;
    private BaseWidgetView mCaptchaWidget;
    private List<ContactUsSubject> mContactUsSubjectList;
    /**
     * True only while the subject request is in flight, so onCaptchaLoaded does not hide a
     * progress dialog that the subject request still needs.
     */
    private boolean isLoading = false;
    private ScrollView mScrollView;
    private BaseWidgetView mContainer;
    /**
     * Opens the phone-contact task in a web view; if the public menu has no item for that task id,
     * a tap does nothing.
     */
    private final View.OnClickListener btnContactUsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DashboardMenuItem menuItem = Methods.getPublicMenuItem(CONTACT_US_BY_PHONE_TASK_ID);

            if (menuItem != null) BaseMethods.getWebViewActivity(getContext(), menuItem);
        }
    };
    /**
     * Both touch listeners are attached in setListeners, only when the matching button widget
     * exists.
     */
    private final IWidgetTouchListener mSendBtnTouchListener = view -> {
        sendContactUsData();
    };
    private final IWidgetTouchListener mCancelBtnTouchListener = view -> {
        onBackPressed();
    };

    /**
     * Applies fixed margin values, scaled through heightAdjustment, to the content container and
     * the phone button; handleContactUsBtnVisibility calls it only when that button is shown.
     */
    private void applyNewMargins() {
        mContainer.getWidgetView().applyMargins(
                BaseMethods.heightAdjustment("21", getContext()),
                0,
                BaseMethods.heightAdjustment("21", getContext()),
                BaseMethods.heightAdjustment("25", getContext()));
        mContactUsBtn.getWidgetView().applyMargins(
                BaseMethods.heightAdjustment("21", getContext()),
                0,
                BaseMethods.heightAdjustment("21", getContext()),
                BaseMethods.heightAdjustment("110", getContext()));

    }

    /**
     * cache the data in order to load fields automatic i.e populate them with data
     */
    private void cacheContactData() {
        /**
         * contact data
         */
        if (MCPAppManager.getMcpManager().getPreloginInfoResponse() != null &&
                MCPAppManager.getMcpManager().getPreloginInfoResponse().getMblBrandingVO() != null &&
                !BaseMethods.isNullOrEmptyString(MCPAppManager.getMcpManager().getPreloginInfoResponse().getMblBrandingVO().getPhone())) {
            // The branding phone number is cached under "contact" only when the prelogin response
            // and its branding data exist and the phone is non-empty.
            CacheManager.getInstance().addWidgetData("contact", MCPAppManager.getMcpManager().getPreloginInfoResponse().getMblBrandingVO().getPhone());
        }

        /**
         * secure contact data
         */

        if (MCPAppManager.getMcpManager().getUser() != null && SessionCacheManager.getInstance().getCurrentCard() != null) {
            // Secure prefill needs both a logged-in user and a current card, and each field is
            // cached only when non-empty.
            if (!BaseMethods.isNullOrEmptyString(SessionCacheManager.getInstance().getCurrentCard().getFirstName()))
                CacheManager.getInstance().addWidgetData(SECURE_CONTACT_US_FIRST_NAME, SessionCacheManager.getInstance().getCurrentCard().getFirstName());
            if (!BaseMethods.isNullOrEmptyString(SessionCacheManager.getInstance().getCurrentCard().getLastName()))
                CacheManager.getInstance().addWidgetData(SECURE_CONTACT_US_LAST_NAME, SessionCacheManager.getInstance().getCurrentCard().getLastName());
            if (!BaseMethods.isNullOrEmptyString(SessionCacheManager.getInstance().getCurrentCard().getEmail()))
                CacheManager.getInstance().addWidgetData(SECURE_CONTACT_US_EMAIL, SessionCacheManager.getInstance().getCurrentCard().getEmail());
        }

    }

    /**
     * Fetch contact us subject list.
     */
    private void getContactUsSubject() {

        // Skips the network call when the cache already holds a non-empty list under the subject
        // key; an empty cached list still triggers a fetch.
        if (AppManager.getCacheManager().getSelectorDataSets() != null &&
                AppManager.getCacheManager().getSelectorDataSets().get(mSubjectSelectorMapKey) != null &&
                !AppManager.getCacheManager().getSelectorDataSet(mSubjectSelectorMapKey).isEmpty())
            return;

        ContactUsApi contactUsApi = AppManager.getServiceManager().getService(ContactUsApi.class);
        Call<ServerResponse<MiscListOfDataResponse>> call;

        // A logged-in user gets the secure list endpoint; otherwise the public one is used.
        if (MCPAppManager.getMcpManager().getUser() != null) {
            call = contactUsApi.fetchSecureMiscListOfData();
        } else {
            call = contactUsApi.fetchMiscListOfData();
        }
        showProgressDialog();
        isLoading = true;
        call.enqueue(new RetrofitCallback<ServerResponse<MiscListOfDataResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
                isLoading = false;
            }

            @Override
            protected void onSuccess(ServerResponse<MiscListOfDataResponse> response) {
                hideProgressDialog();
                isLoading = false;
                // Subjects that are null or have an empty key or value are dropped. For example, 3
                // subjects of which one has an empty value give 2 cached pairs, and if every
                // subject is dropped an empty list is cached, which the check above treats as
                // absent next time.
                if (response.getResponsePayload() != null && response.getResponsePayload().getContactUsSubjectList() != null) {
                    List<KeyValuePair> keyValuePairs = new ArrayList<>();
                    mContactUsSubjectList = response.getResponsePayload().getContactUsSubjectList();
                    if (mContactUsSubjectList != null) {
                        for (ContactUsSubject s : mContactUsSubjectList) {
                            if (s != null && !BaseMethods.isNullOrEmptyString(s.getKey()) && !BaseMethods.isNullOrEmptyString(s.getValue())) {
                                KeyValuePair keyValuePair = new KeyValuePair();
                                keyValuePair.setKey(s.getKey());
                                keyValuePair.setValue(s.getValue());
                                keyValuePair.setShowOtherOption(s.getShowOtherOption());
                                keyValuePairs.add(keyValuePair);
                            }
                        }
                        AppManager.getCacheManager().addSelectorDataSets(mSubjectSelectorMapKey, keyValuePairs);
                    }
                }
            }
        });
    }

    /**
     * The phone button is shown and wired only when the phone task exists in the public menu;
     * otherwise it is removed from the layout with GONE.
     */
    private void handleContactUsBtnVisibility() {
        if (Methods.isPublicMenuTask(CONTACT_US_BY_PHONE_TASK_ID)) {
            mContactUsBtn.setVisibility(View.VISIBLE);
            mContactUsBtn.setOnClickListener(btnContactUsClickListener);
            applyNewMargins();

        } else {
            mContactUsBtn.setVisibility(View.GONE);
        }

    }

    /**
     * Reads a comma-separated app property, marks the listed screens as hidden alerts and removes
     * them from the module. For example, "A,B" gives ["A","B"]; split does not trim, so "A, B"
     * gives "A" and " B".
     */
    private void handleLastScreen() {
        String moduleHiddenVCList = Methods.readAppProperty(activity, "contact_us_hidden_vc_list");

        if (!BaseMethods.isNullOrEmptyString(moduleHiddenVCList)) {
            List<String> items = Arrays.asList(moduleHiddenVCList.split(","));
            SessionCacheManager.getInstance().setHiddenAlerts(items);
            moduleContainerCallback.removeVCFromModule(items);
        }
    }

    private void initializeViews() {
        // The email input gets the email regex from the prelogin response, and reApplyProperties
        // is called so the changed property takes effect on the widget.
        BaseWidgetView mEtName = dynamicFormLayout.findViewWithTag(TAG_EMAIL);
        mCaptchaWidget = dynamicFormLayout.findViewWithTag(TAG_CAPTCHA);
        // getVCID returns "ContactUs" only when no user is logged in, so the captcha listener is
        // set and captcha details are loaded only on the public form.
        if (!BaseMethods.isNullOrEmptyString(getVCID()) && getVCID().equals(ContactUs.class.getSimpleName())) {
            ((CaptchaWidget) mCaptchaWidget.getWidgetView()).setCaptchaWidgetListener(this);
            ((CaptchaWidget) mCaptchaWidget.getWidgetView()).loadCaptchaDetails("m_ContactUs");
        }
        mSendBtn = dynamicFormLayout.findViewWithTag(TAG_SEND_BUTTON);
        mCancelBtn = dynamicFormLayout.findViewWithTag(TAG_CANCEL_BUTTON);

        if (mEtName != null && mEtName.getWidgetView() != null &&
                MCPAppManager.getMcpManager().getPreloginInfoResponse() != null &&
                !BaseMethods.isNullOrEmptyString(MCPAppManager.getMcpManager().getPreloginInfoResponse().getEmailRegex())) {
            mEtName.getWidgetView().putPropertyValue(PropertyId.REGEX_ANDROID.getPropertyId(), MCPAppManager.getMcpManager().getPreloginInfoResponse().getEmailRegex());
            ((DefaultInputWidget) mEtName.getWidgetView()).reApplyProperties();
        }

        // These views come from contentView rather than from the dynamic form, and mContactUsBtn
        // must be assigned before handleContactUsBtnVisibility uses it.
        mScrollView = contentView.findViewById(R.id.ContactUsContainer);
        mContactUsBtn = contentView.findViewById(R.id.btnContactUs);
        mContainer = contentView.findViewById(R.id.contentContainer);
        handleContactUsBtnVisibility();
        handleLastScreen();
    }

    private void sendContactUsData() {
        Call<ServerResponse<String>> call = null;
        ContactUsApi contactUsApi = AppManager.getServiceManager().getService(ContactUsApi.class);
        Map<String, String> parameterMap = getParametersValues();

        // When getParametersValues returns null, no request is made and no dialog is shown.
        if (parameterMap != null) {
            if (MCPAppManager.getMcpManager().getUser() != null) {
                call = contactUsApi.secureContactUs(parameterMap);
            } else {
                call = contactUsApi.contactUs(parameterMap);
            }
            showProgressDialog();
            call.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {
                @Override
                public void showFailureError(ResponseCodes responseCode) {
                    hideProgressDialog();
                    // An IVV response shows the default error, decrements the captcha counter and
                    // reloads the captcha, so the user retries with a fresh challenge.
                    if (ResponseCodes.IVV.getCode().equalsIgnoreCase(responseCode.getCode())) {
                        super.showFailureError(responseCode);
                        if (mCaptchaWidget != null && mCaptchaWidget.getWidgetView() != null && mCaptchaWidget.getWidgetView() instanceof CaptchaWidget) {
                            Methods.decrementCaptchaCounter((CaptchaWidget) mCaptchaWidget.getWidgetView(), "m_ContactUs");
                            ((CaptchaWidget) mCaptchaWidget.getWidgetView()).setCaptchaWidgetListener(ContactUs.this);
                            ((CaptchaWidget) mCaptchaWidget.getWidgetView()).loadCaptchaDetails();
                        }
                    } else {
                        // For VFD, message 12540 is cached under the failure key before the dialog
                        // opens; every other code opens the dialog without it.
                        if (ResponseCodes.VFD.getCode().equalsIgnoreCase(responseCode.getCode())) {
                            CacheManager.getInstance().addWidgetData(SOURCE_CONTACT_FAILURE, BaseMethods.getMessages(activity, "12540"));
                        }
                        ContactUsFailure dialog = new ContactUsFailure(activity);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }

                @Override
                protected void onSuccess(ServerResponse<String> response) {
                    hideProgressDialog();
                    // popBackStack can throw IllegalStateException once the fragment state is
                    // saved; the exception is swallowed, so the success screen is still added.
                    try {
                        if (getActivity() != null) {
                            //It pops the current screen off the back stack
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                    } catch (IllegalStateException ex) {
                        ex.getLocalizedMessage();
                    }
                    //It adds the success screen on top
                    addFragmentOnTop("m_ContactUsSuccess");
                }
            });
        }

    }

    private void setListeners() {
        if (mSendBtn != null && mSendBtn.getWidgetView() != null)
            ((ButtonWidget) mSendBtn.getWidgetView()).setTouchListener(mSendBtnTouchListener);
        if (mCancelBtn != null && mCancelBtn.getWidgetView() != null)
            ((ButtonWidget) mCancelBtn.getWidgetView()).setTouchListener(mCancelBtnTouchListener);
    }

    /**
     * Chooses the form variant: "SecureContactUs" for a logged-in user and "ContactUs" otherwise.
     * onCreate and initializeViews both depend on this value.
     */
    @Override
    protected String getVCID() {
        if (MCPAppManager.getMcpManager().getUser() != null) {
            return "SecureContactUs";
        } else {
            return ContactUs.class.getSimpleName();
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: prefill data is cached before setManualDataFL builds the form, and
        // widgets must exist before initializeViews looks them up by tag and setListeners wires
        // them.
        cacheContactData();
        setManualDataFL(R.id.llMain);
        initializeViews();
        setListeners();
        initMandatoryWidgets();
    }

    @Override
    public void onCaptchaLoaded(boolean success) {
        if (!isLoading)
            hideProgressDialog();
        // When the cached value for "m_ContactUs" is a non-zero integer, the captcha is hidden and
        // flagged invisible. For example, "2" hides it, while "0", an empty value or a non-numeric
        // value leaves it shown.
        if (!BaseMethods.isNullOrEmptyString(CacheManager.getInstance().getEncryptData("m_ContactUs")) &&
                Methods.isInteger(CacheManager.getInstance().getEncryptData("m_ContactUs"))) {
            if (Integer.parseInt(CacheManager.getInstance().getEncryptData("m_ContactUs")) != 0) {
                mCaptchaWidget.getWidgetView().setVisibility(View.GONE);
                mCaptchaWidget.getWidgetView().putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
            }
        }
    }

    @Override
    public void onCardLoad(CardDao card) {
        super.onCardLoad(card);
        // The subject list is requested only after the base class has handled the card load.
        getContactUsSubject();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // vc_id is set before super.onCreate so the base class creation already sees the public or
        // secure id.
        vc_id = getVCID();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getViewResId(), container, false);
        return contentView;
    }

    @Override
    public void setMenuVisibility(boolean menuVisibility) {

        super.setMenuVisibility(menuVisibility);
        // Each time the screen becomes visible, the parent navigation is updated for the current
        // variant and the form scrolls back to the top.
        if (menuVisibility) {
            moduleContainerCallback.updateParentNavigation(getActivity(), getVCID());
            if (mScrollView != null) {
                mScrollView.scrollTo(0, 0);
            }
        }
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_contact_us_new;
    }
}
