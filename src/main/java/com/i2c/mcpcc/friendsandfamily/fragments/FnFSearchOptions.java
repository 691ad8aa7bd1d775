/*
 * Builds a buddy search form with four selectors (email, name, account number, phone), each
 * showing only its own input fields. It sends the chosen criteria to the searchBuddies API and
 * hands the results to FnFSearchResults. Each time the screen becomes visible, setMenuVisibility
 * hides every field, clears the texts if "clear_fields_data" is "Y", reveals the selectors enabled
 * in widget shared data and preselects one. The search button calls fetchSearchedFnFList for page
 * "1": it validates the visible fields, records the entered values in module data and enqueues the
 * call. A non-null user list is stored as "searchResults" before the jump. Back goes to
 * AddIntExtMember or FnFList, depending on the "fnfConfig" flag.
 */
package com.i2c.mcpcc.friendsandfamily.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.friendsandfamily.SearchFnFDao;
import com.i2c.mcpcc.friendsandfamily.api.FnfBuddyApi;
import com.i2c.mcpcc.friendsandfamily.response.FnfAccountsResponse;
import com.i2c.mcpcc.friendsandfamily.response.SearchedBuddiesResponse;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.SelectorButtonWidget;

import java.util.List;

import retrofit2.Call;

public class FnFSearchOptions extends MCPBaseFragment {
    /**
     * These letters match the literals compared against the *SearchOption shared values in
     * setMenuVisibility, and setMenuVisibility uses them to pick the preselected option.
     */
    public static final String EMAIL = "e";
    public static final String NAME = "n";
    public static final String ACCOUNT_NO = "c";
    public static final String PHONE_NO = "p";
    /**
     * The page number is passed to the API as a string, and the search button always asks for this
     * first page.
     */
    public static final String PAGE_NO_1 = "1";

    public static final String SELECTED_OPTION = "selectedOption";
    public static final String SELECTED_BUDDY_SEARCHED = "selectedBuddySearched";

    /**
     * Module data keys under which fetchSearchedFnFList records the trimmed values of the input
     * fields.
     */
    public static final String SELECTED_MEDIUM_FIRST_NAME = "selectedMediumFirstName";
    public static final String SELECTED_MEDIUM_LAST_NAME = "selectedMediumLastName";
    public static final String SELECTED_MEDIUM_EMAIL = "selectedMediumEmail";
    public static final String SELECTED_MEDIUM_PHONE_NUMBER = "selectedMediumPhoneNumber";
    public static final String SELECTED_MEDIUM_ACCOUNT_NUMBER = "selectedMediumAccountNumber";

    private ButtonWidget btnFnfSearch, btnFnfCancel;
    private SelectorButtonWidget emailSelectorButton, profileSelectorButton, accountNumberSelectorButton,
            phoneNumberSelectorButton;
    private DefaultInputWidget etEmailInputField, etLastNameInputField, etFirstNameInputField,
            etAccountNumberInputField, etPhoneNumberInputField;

    /**
     * Holds only the last successful result, which is also published under "searchResults".
     */
    private List<SearchFnFDao> searchedBuddiesList;

    private final IWidgetTouchListener mBtnFnFSearchTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            fetchSearchedFnFList(PAGE_NO_1);
        }
    };

    private final IWidgetTouchListener mBtnFnFCancelTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            // Cancel leaves the typed text in place; only the "clear_fields_data" flag clears it
            // on a later visit.
            moduleContainerCallback.jumpTo(FnFList.class.getSimpleName());
        }
    };

    /**
     * To clear previously entered search field values
     */
    private void clearFieldsValue() {
        // All five fields are emptied, including ones hidden by the current option.
        etEmailInputField.setText("");
        etFirstNameInputField.setText("");
        etLastNameInputField.setText("");
        etAccountNumberInputField.setText("");
        etPhoneNumberInputField.setText("");
    }

    /**
     * API call to fetch the searched buddies on the basis of selected parameters in this screen
     */
    private void fetchSearchedFnFList(String PageNumber) {
        // Search API call
        FnfBuddyApi fnfBuddyApi = AppManager.getServiceManager().getService(FnfBuddyApi.class);
        // Stays null when any visible field fails validation, which skips both the progress dialog
        // and the network call below.
        Call<ServerResponse<SearchedBuddiesResponse>> serverCall = null;
        // A hidden field counts as valid, so only the fields of the selected option are checked.
        // For example, with only email shown, bad text left in the first-name field is ignored.
        // Because && short-circuits, checking stops at the first failing field, and later fields
        // are not validated.
        if ((etFirstNameInputField.getVisibility() != View.VISIBLE
                || etFirstNameInputField.validate()) &&
                (etLastNameInputField.getVisibility() != View.VISIBLE || etLastNameInputField.validate()) &&
                (etEmailInputField.getVisibility() != View.VISIBLE || etEmailInputField.validate()) &&
                (etPhoneNumberInputField.getVisibility() != View.VISIBLE || etPhoneNumberInputField.validate()) &&
                (etAccountNumberInputField.getVisibility() != View.VISIBLE || etAccountNumberInputField.validate())) {
            // Only the selected option's values are sent, and the rest go as null even if they
            // hold text. For example, with name selected the request carries the trimmed first and
            // last names, and email, phone and account are null.
            serverCall = fnfBuddyApi.searchBuddies(profileSelectorButton.isSelected() ?
                            etFirstNameInputField.getText().trim() : null,
                    profileSelectorButton.isSelected() ?
                            etLastNameInputField.getText().trim() : null,
                    emailSelectorButton.isSelected() ?
                            etEmailInputField.getText().trim() : null,
                    phoneNumberSelectorButton.isSelected() ?
                            etPhoneNumberInputField.getText().trim() : null,
                    accountNumberSelectorButton.isSelected() ?
                            etAccountNumberInputField.getText().trim() : null,
                    PageNumber);

            // These values are stored from the fields whether or not their option is selected. The
            // empty check runs on the untrimmed text, so a field holding only "  " passes the
            // check and stores "" after trimming.
            moduleContainerCallback.addData(SELECTED_MEDIUM_FIRST_NAME,
                    !BaseMethods.isNullOrEmptyString(etFirstNameInputField.getText()) ?
                            etFirstNameInputField.getText().trim() : null);
            moduleContainerCallback.addData(SELECTED_MEDIUM_LAST_NAME,
                    !BaseMethods.isNullOrEmptyString(etLastNameInputField.getText()) ?
                            etLastNameInputField.getText().trim() : null);
            moduleContainerCallback.addData(SELECTED_MEDIUM_EMAIL,
                    !BaseMethods.isNullOrEmptyString(etEmailInputField.getText()) ?
                            etEmailInputField.getText().trim() : null);
            moduleContainerCallback.addData(SELECTED_MEDIUM_PHONE_NUMBER,
                    !BaseMethods.isNullOrEmptyString(etPhoneNumberInputField.getText()) ?
                            etPhoneNumberInputField.getText().trim() : null);
            // The account number is stored trimmed without the empty check, so an empty field
            // stores an empty string where the other keys would get null.
            moduleContainerCallback.addData(SELECTED_MEDIUM_ACCOUNT_NUMBER, etAccountNumberInputField.getText().trim());
        }
        if (serverCall != null) {
            // The dialog is hidden again in both onError and onSuccess, so each outcome closes it.
            showProgressDialog();
            serverCall.enqueue(new RetrofitCallback<ServerResponse<SearchedBuddiesResponse>>(activity) {

                @Override
                protected void onError(ResponseCodes responseCode) {
                    hideProgressDialog();
                    // The dialog is closed before the base class's own error handling runs.
                    super.onError(responseCode);
                }

                @Override
                protected void onSuccess(ServerResponse<SearchedBuddiesResponse> response) {
                    hideProgressDialog();
                    // If the payload or its user list is null, the dialog closes and the screen
                    // stays as it is, without any navigation.
                    SearchedBuddiesResponse mSearchedBuddiesResponse = response.getResponsePayload();
                    // Check if response is not null and the payload list is not null
                    if (mSearchedBuddiesResponse != null && mSearchedBuddiesResponse.getUserList() != null) {

                        // set the searched buddies in here
                        searchedBuddiesList = mSearchedBuddiesResponse.getUserList();

                        // put in shared object data
                        moduleContainerCallback.addSharedDataObj("searchResults", searchedBuddiesList);

                        // jump to FnF Filter search results fragment
                        moduleContainerCallback.jumpTo(FnFSearchResults.class.getSimpleName());
                    }
                }
            });
        }
    }

    /**
     * Initializing the widgets of layout of this fragment here
     */
    private void initializeViews() {
        // initialize the selector buttons
        emailSelectorButton = (SelectorButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.emailSelectorButton)).getWidgetView();
        profileSelectorButton = (SelectorButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.profileSelectorButton)).getWidgetView();
        accountNumberSelectorButton = (SelectorButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.cardSelectorButton)).getWidgetView();
        phoneNumberSelectorButton = (SelectorButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.mobileNumberSelectorButton)).getWidgetView();

        // initialize the buttons
        btnFnfSearch = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnFnFSearch)).getWidgetView();
        // Search starts disabled. Only the email selector's handler re-runs initMandatoryWidgets
        // and buttonWgtCheckMandatoryFields; the other selectors just switch the fields.
        btnFnfSearch.setEnable(false);
        btnFnfCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnFnFcancel)).getWidgetView();

        // initialize the input fields
        etEmailInputField = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.etFnfEmailAddress)).getWidgetView();
        etFirstNameInputField = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.etFnfFirstName)).getWidgetView();
        etLastNameInputField = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.etFnfLastName)).getWidgetView();
        etAccountNumberInputField = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.etFnfCardNumber)).getWidgetView();
        etPhoneNumberInputField = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.etFnfPhoneNumber)).getWidgetView();
    }

    /**
     * Adding click listeners for the buttons and selector buttons of the layout of this fragment here
     */
    private void setListeners() {
        btnFnfSearch.setTouchListener(mBtnFnFSearchTouchListener);
        btnFnfCancel.setTouchListener(mBtnFnFCancelTouchListener);
        // After switching to the email field, the mandatory widgets are re-initialised so the
        // search button's enabled state follows the field now shown.
        emailSelectorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setInputField(true, false, false, false);
                initMandatoryWidgets();
                buttonWgtCheckMandatoryFields();
            }
        });
        profileSelectorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setInputField(false, true, false, false);
            }
        });
        accountNumberSelectorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setInputField(false, false, true, false);
            }
        });
        phoneNumberSelectorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setInputField(false, false, false, true);

            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initializeViews must run before setListeners, because setListeners attaches the
        // listeners to the widgets it binds.
        super.onActivityCreated(savedInstanceState);
        // initialize the layout views
        initializeViews();

        // initialize the layout listeners
        setListeners();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate so it is already set while the base class's
        // onCreate runs.
        vc_id = FnFSearchOptions.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_fnf_search_options, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // If "fnfConfig" is absent, or its external-FnF flag is anything but "Y", back goes to
        // FnFList.
        FnfAccountsResponse.MiscBuddyParamBean miscBuddyParamBean = (FnfAccountsResponse.MiscBuddyParamBean)
                moduleContainerCallback.getSharedObjData("fnfConfig");
        if (miscBuddyParamBean != null && "Y".equalsIgnoreCase(miscBuddyParamBean.getShowAddExternalFnF())) {
            moduleContainerCallback.jumpTo(AddIntExtMember.class.getSimpleName());
        } else {
            moduleContainerCallback.jumpTo(FnFList.class.getSimpleName());
        }
        return true;
    }

    /**
     * The name flag drives both the first-name and last-name fields. Every caller in this file
     * passes at most one true value, so at most one option's fields are shown and at most one
     * selector is marked.
     */
    public void setInputField(Boolean email, Boolean name, Boolean accountno, Boolean mobileNo) {
        etEmailInputField.setVisibility(email ? View.VISIBLE : View.GONE);
        etFirstNameInputField.setVisibility(name ? View.VISIBLE : View.GONE);
        etLastNameInputField.setVisibility(name ? View.VISIBLE : View.GONE);
        etAccountNumberInputField.setVisibility(accountno ? View.VISIBLE : View.GONE);
        etPhoneNumberInputField.setVisibility(mobileNo ? View.VISIBLE : View.GONE);

        emailSelectorButton.setSelected(email);
        profileSelectorButton.setSelected(name);
        accountNumberSelectorButton.setSelected(accountno);
        phoneNumberSelectorButton.setSelected(mobileNo);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // Hides every field first, so nothing stays visible if no option turns out to be
            // enabled.
            setInputField(false, false, false, false);

            // clear the previously entered fields when requested through widget shared data
            if (moduleContainerCallback.getWidgetSharedData("clear_fields_data") != null &&
                    "Y".equalsIgnoreCase(moduleContainerCallback.getWidgetSharedData("clear_fields_data"))) {
                // The texts are kept between visits unless the flag is "Y". The flag is then reset
                // to "N", so each clear request applies to one visit only.
                clearFieldsValue();
            }
            moduleContainerCallback.addWidgetSharedData("clear_fields_data", "N");
            // update navigation bar
            moduleContainerCallback.updateParentNavigation(getActivity(), FnFSearchOptions.class.getSimpleName());
            controller().hideRightMenuBtn();
            controller().hideLeftMenuBtn();

            // show the enabled search options; the last enabled one is preselected
            String selectedOption = "";
            // The checks run in the order phone, account, name, email, and each one overwrites
            // selectedOption, so the last enabled option wins. For example, with phone and email
            // both enabled, email is preselected. Selectors are only ever made visible here, never
            // hidden.
            if ("p".equalsIgnoreCase(moduleContainerCallback.getWidgetSharedData("phoneSearchOption"))) {
                selectedOption = PHONE_NO;
                phoneNumberSelectorButton.setVisibility(View.VISIBLE);
            }
            if ("c".equalsIgnoreCase(moduleContainerCallback.getWidgetSharedData("accountNoSearchOption"))) {
                selectedOption = ACCOUNT_NO;
                accountNumberSelectorButton.setVisibility(View.VISIBLE);
            }
            if ("n".equalsIgnoreCase(moduleContainerCallback.getWidgetSharedData("nameSearchOption"))) {
                selectedOption = NAME;
                profileSelectorButton.setVisibility(View.VISIBLE);
            }
            if ("e".equalsIgnoreCase(moduleContainerCallback.getWidgetSharedData("emailSearchOption"))) {
                selectedOption = EMAIL;
                emailSelectorButton.setVisibility(View.VISIBLE);
            }

            // If no option is enabled, none of the four constants match, so all four flags are
            // false and every field stays hidden.
            setInputField(EMAIL.equalsIgnoreCase(selectedOption),
                    NAME.equalsIgnoreCase(selectedOption),
                    ACCOUNT_NO.equalsIgnoreCase(selectedOption),
                    PHONE_NO.equalsIgnoreCase(selectedOption));
        }
    }
}
