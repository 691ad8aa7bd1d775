/*
 * Runs the screen that starts a money transfer: the user picks a source card, enters an amount and
 * names a recipient by typing a phone number or email, choosing a device contact, or choosing a
 * Facebook friend. On continue, the contact is classified as mobile or email, or kept as Facebook,
 * and the server is asked to find matching customers. The result either opens a customer list
 * screen, or fetches the service fee, fills the confirmation data and opens the confirmation
 * screen. Contact and Facebook lookups fill the contact field directly when there is exactly one
 * candidate, and otherwise pass candidate lists to other screens through the module container's
 * shared data. The chosen option, recipient and Facebook contact are static, so each instance
 * shares them, and they are checked and reset whenever the screen becomes visible again.
 */
package com.i2c.mcpcc.sendmoney.fragments;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.facebook.FacebookException;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.sendmoney.api.SendMoneyApi;
import com.i2c.mcpcc.sendmoney.response.Customer;
import com.i2c.mcpcc.sendmoney.response.HuntCustomerResponse;
import com.i2c.mcpcc.sendmoney.response.SendReceiveMoneyOptionsResponse;
import com.i2c.mcpcc.sendmoney.response.ServiceFeeResponse;
import com.i2c.mcpcc.sendmoney.response.SocialMediaContact;
import com.i2c.mcpcc.sendmoney.response.SocialMediaContactResponse;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.socialmedia.fragments.SocialMedia;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.bo.Contact;
import com.i2c.mobile.base.bo.PhoneBO;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.social.LocalContactsHelper;
import com.i2c.mobile.social.SocialMediaHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

/**
 * Registers itself as its own social media callback in initialize, so Facebook login and profile
 * outcomes come back to the overrides in this class.
 */
public class SendMoney extends SocialMedia implements SocialMedia.SocialMediaCallback {

    /**
     * Service code sent with the card program id to the dynamic fee lookup in
     * fetchFeeAndShowCustomerScreen.
     */
    static final String SEND_PAYMENT = "m_SendMoney";
    /**
     * Option codes for how the recipient is identified; this value is sent to the server under
     * SRM_SEND_MONEY_OPTS_MAP_KEY and also drives which request keys and confirmation text are
     * used.
     */
    public static final String SEND_MONEY_OPTION_EMAIL = "E";
    public static final String SEND_MONEY_OPTION_MOBILE = "M";
    public static final String SEND_MONEY_OPTION_FACEBOOK = "F";
    /**
     * Neutral option meaning no email, mobile or Facebook flow is in progress; setMenuVisibility
     * restores it after an email or mobile flow.
     */
    private static final String SEND_MONEY_OPTION_EDIT = "ED";
    /**
     * Static and starts as the neutral option, so every instance reads and writes the same value,
     * and it keeps its value after this fragment is destroyed.
     */
    private static String selectedSendMoneyOption = "ED";

    //KEYS FOR send receive money api request
    static final String SRM_SEND_MONEY_OPTS_MAP_KEY = "sendReceiveMoney.sendMoneyOption";
    static final String SRM_EMAIL_ADDRESS_MAP_KEY = "sendReceiveMoney.emailAddress";
    static final String SRM_MOBILE_NUMBER_MAP_KEY = "sendReceiveMoney.mobileNo";
    static final String SRM_SOCIAL_MEDIA_APP_NAME_MAP_KEY = "sendReceiveMoney.sclMdiaAppName";
    static final String SRM_SOCIAL_MEDIA_SITE_NAME_MAP_KEY = "sendReceiveMoney.sclMdiaSiteName";
    static final String SRM_SOCIAL_MEDIA_USER_ID_MAP_KEY = "sendReceiveMoney.sclMdiaUserId";
    /**
     * setupVerificationScreen reads the amount back from module data under this key and parses it
     * as a decimal, so a missing or non-numeric value fails there.
     */
    static final String SRM_SEND_MONEY_AMOUNT_MAP_KEY = "sendReceiveMoney.amount";
    //KEYS FOR SEND MONEY VERIFICATION SCREEN
    static final String FROM_CARD = "fromCard";
    static final String TO_CONTACT = "toContact";
    static final String AMOUNT = "amount";
    static final String DEBIT_AMOUNT = "debitAmount";
    static final String TRANSFER_FEE = "transferFee";
    //KEYS FOR social media contacts request
    private static final String ACCESS_TOKEN_MAP_KEY = "socialMediaRequest.accessToken";
    private static final String SOCIAL_MEDIA_SITE_NAME_MAP_KEY = "socialMediaRequest.socialMediaSiteName";
    private static final String SOCIAL_MEDIA_APP_NAME_MAP_KEY = "socialMediaRequest.socialMediaAppName";
    private static final String SOCIAL_MEDIA_USER_ID_MAP_KEY = "socialMediaRequest.socialMediaUserId";
    //KEYS FOR shared data between send money screens
    static final String SEND_MONEY_CONTACT = "sendMoneyContact";
    static final String CUSTOMERS = "customers";
    static final String ONE_CONTACT_FOUND = "oneContactFound";
    /**
     * Boolean in shared objects; when it is true as the screen becomes visible, inputs and shared
     * data are wiped and the flag is set back to false.
     */
    static final String CLEAR_DATA = "clearData";
    static final String PRIMARY_PHONE_CONTACTS = "primaryPhoneContacts";
    static final String OTHER_PHONE_CONTACTS = "otherPhoneContacts";
    static final String CONTACT_DISPLAY_IMG = "contactDisplayImg";
    static final String CONTACT_NAME ="contactName";
    static final String SOCIAL_MEDIA_CONTACTS = "socialMediaContacts";
    static final String CLEAR_SEND_MONEY_CONTACT = "clearSendMoneyContact";

    /**
     * Request code that onActivityResult matches to pick up the device contact chosen in the
     * system picker.
     */
    private static final int SELECT_CONTACT = 798;

    /**
     * Static, like the option and recipient below, so each instance shares one value; set only
     * when a Facebook friend is chosen, and read whenever the option is Facebook.
     */
    private static SocialMediaContact selectedSocialMediaContact;
    /**
     * Null until a search finds exactly one customer; findRecipients and setupCustomerScreen clear
     * it before the next choice.
     */
    private static Customer selectedRecipient;
    private DefaultInputWidget contactInput;
    private DefaultInputWidget amountInput;
    private ButtonWidget btnCont, btnCancel;
    private LinearLayout cardPkrPrntLyt;

    /**
     * Source card, taken from the session cache at start and replaced by the card picker and
     * refresh callbacks; the fee lookup and the confirmation text read it without a null check, so
     * it must be set by then.
     */
    private CardDao currentCard;
    /**
     * Last device contact picked; setMenuVisibility nulls it when data is cleared, and whether it
     * is null decides whether the utility buttons are reset.
     */
    private Contact contact;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initialize must run before setupListeners, because the listeners are attached to the
        // widgets that initialize looks up.
        initialize();
        setupListeners();
    }

    private void initialize() {
        // Registered before any Facebook login can start, so every login callback reaches this
        // instance.
        setCallback(this);

        cardPkrPrntLyt = contentView.findViewById(R.id.cardBg);
        currentCard = SessionCacheManager.getInstance().getCurrentCard();

        // Each widget is looked up as a BaseWidgetView wrapper and then cast to its inner widget
        // type; a layout change of type would fail here with a ClassCastException.
        btnCont = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnCont)).getWidgetView();
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        contactInput = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.contactInput)).getWidgetView();
        amountInput = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.amountInput)).getWidgetView();
        // Draws the current card into the picker container; later card changes update this view
        // through onCardChanged instead of drawing it again.
        CardVCUtil.renderCardFromDao(currentCard, cardPkrPrntLyt, R.layout.vc_widget_card_picker, this, "CardPickerView");

        // Fetched on every creation, so the list of social buttons on the contact field follows
        // the server's current options.
        fetchSendReceiveMoneyOptions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in the inherited field so initialize and setMenuVisibility can search and clear
        // this layout.
        contentView = inflater.inflate(R.layout.fragment_send_money, container, false);
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs, so the identifier is already in place while the base
        // class's onCreate executes.
        vc_id = SendMoney.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    /**
     * Shared by the picker and load callbacks: it stores the card as the source and redraws the
     * picker from a data map built from the card.
     */
    private void onCardChanged(CardDao card) {
        currentCard = card;
        Map<String, String> cardDataMap = CardVCUtil.buildCardDataMap(card);
        CardVCUtil.updateCardView(cardPkrPrntLyt, cardDataMap);
    }

    @Override
    public void onCardSelected(CardDao card) {
        super.onCardSelected(card);
        onCardChanged(card);
    }

    @Override
    public void onCardLoad(CardDao card) {
        onCardChanged(card);
    }

    @Override
    public void onUtilityBtnClicked(String takenAction, String takenData) {
        super.onUtilityBtnClicked(takenAction, takenData);
        // The keyboard is hidden before either action, since both hand control to another screen
        // or dialog.
        hideKeyborad();
        // The Facebook action marks that another app is being opened, starts login, and makes the
        // contact field not focusable in touch mode while a friend is chosen; the login result
        // arrives in the callbacks below.
        if ("Movocash_fb".equals(takenAction)) {
            SessionCacheManager.getInstance().setCalledAnotherApp(true);
            loginWithFacebook();
            contactInput.getEdInputField().setFocusableInTouchMode(false);
        } else if ("CONTACTS".equals(takenAction)) {
            requestAppPermissions(new String[]{Manifest.permission.READ_CONTACTS});
            contactInput.getEdInputField().setFocusableInTouchMode(true);
        }
    }

    private void setupListeners() {
        btnCont.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // Reset to false before every search; only a single-customer result or a not-found
                // response sets it to true.
                moduleContainerCallback.addSharedDataObj(ONE_CONTACT_FOUND, Boolean.FALSE);
                final Map<String, String> data = getParametersValues();

                // An empty parameter map is treated as missing input and flagged on the amount
                // field, and no request is sent.
                if (data.isEmpty()) {
                    amountInput.showError();
                    return;
                }

                // The card reference is added only when a card with a non-empty reference exists,
                // so later screens may find it absent.
                if (currentCard != null && !BaseMethods.isNullOrEmptyString(currentCard.getCardReferenceNo())) {
                    data.put("cardReferenceNo", currentCard.getCardReferenceNo());
                }

                // Contact text, the full parameter map and the card object are all stored before
                // the search, so the customer list and confirmation screens can read them.
                baseModuleCallBack.addWidgetSharedData(SEND_MONEY_CONTACT, data.get(SEND_MONEY_CONTACT));
                moduleContainerCallback.addData(data);
                moduleContainerCallback.addSharedDataObj("selectedCard", currentCard);
                
                if (!SEND_MONEY_OPTION_FACEBOOK.equalsIgnoreCase(getSelectedSendMoneyOption())) {
                    if (BaseMethods.isValidPhoneNumber(data.get(SEND_MONEY_CONTACT))) {
                        setSelectedSendMoneyOption(SEND_MONEY_OPTION_MOBILE);
                    } else if (BaseMethods.isValidEmail(data.get(SEND_MONEY_CONTACT))) {
                        setSelectedSendMoneyOption(SEND_MONEY_OPTION_EMAIL);
                    } else {
                        contactInput.showError();
                        return;
                    }
                }

                findRecipients();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        cardPkrPrntLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCardPicker(currentCard,null, "showAllCards", "");
            }
        });
    }

    /**
     * Keeps at most the last ten characters, so "0015551234567" (13 characters) gives
     * "5551234567", and strings of ten or fewer characters come back unchanged; the input must be
     * non-null.
     */
    private String lastDigitsOfMobile(String mobileNumber) {
        if (mobileNumber.length() > 10) {
            return mobileNumber.substring(mobileNumber.length() - 10);
        }
        return mobileNumber;
    }

    /**
     * Sends the customer search for the current option and routes the result: not-found or one
     * customer goes to the fee lookup, and several customers go to the customer list screen.
     */
    private void findRecipients() {
        // Cleared so that a recipient from an earlier search is never reused for this one.
        selectedRecipient = null;
        // ConcurrentHashMap throws NullPointerException on a null value, so the stored contact, or
        // the chosen friend's user id, must be non-null when it is put below.
        Map<String, String> requestParams = new ConcurrentHashMap<>();

        if (SEND_MONEY_OPTION_EMAIL.equalsIgnoreCase(getSelectedSendMoneyOption())) {
            requestParams.put(SRM_EMAIL_ADDRESS_MAP_KEY, moduleContainerCallback.getData(SEND_MONEY_CONTACT));
        } else if (SEND_MONEY_OPTION_MOBILE.equals(getSelectedSendMoneyOption())) {
            requestParams.put(SRM_MOBILE_NUMBER_MAP_KEY, moduleContainerCallback.getData(SEND_MONEY_CONTACT));
        } else if (SEND_MONEY_OPTION_FACEBOOK.equalsIgnoreCase(getSelectedSendMoneyOption())) {
            // The Facebook branch identifies the friend by app name, from a localized message
            // lookup, by site name and by user id, instead of by email or phone.
            requestParams.put(SRM_SOCIAL_MEDIA_APP_NAME_MAP_KEY, BaseMethods.getMessages(activity, "11423"));
            requestParams.put(SRM_SOCIAL_MEDIA_SITE_NAME_MAP_KEY, "FACEBOOK");
            requestParams.put(SRM_SOCIAL_MEDIA_USER_ID_MAP_KEY, getSelectedSocialMediaContact().getUserId());
        }

        // The option is always sent, including when none of the branches above matched and only
        // this key is present.
        requestParams.put(SRM_SEND_MONEY_OPTS_MAP_KEY, getSelectedSendMoneyOption());
        Call<ServerResponse<HuntCustomerResponse>> request =
                AppManager.getServiceManager().getService(SendMoneyApi.class).huntCustomer(requestParams);
        showProgressDialog();
        request.enqueue(new RetrofitCallback<ServerResponse<HuntCustomerResponse>>(activity) {
            @Override
            public void showFailureError(ResponseCodes responseCodes) {
                hideProgressDialog();
                // A not-found code does not stop the flow: it is treated as a single contact found
                // and continues to the fee lookup, with selectedRecipient left null.
                if (responseCodes.getCode().equalsIgnoreCase(ResponseCodes.NRF.getCode())) {
                    moduleContainerCallback.addSharedDataObj(ONE_CONTACT_FOUND, Boolean.TRUE);
                    fetchFeeAndShowCustomerScreen();
                } else {
                    // Any other failure code gets the base callback's default error handling.
                    super.showFailureError(responseCodes);
                }
            }

            @Override
            protected void onSuccess(ServerResponse<HuntCustomerResponse> response) {
                hideProgressDialog();
                // A null response or payload ends without navigating.
                if (response == null || response.getResponsePayload() == null) {
                    return;
                }
                List<Customer> customers = response.getResponsePayload().getCustomersList();
                // An empty or null customer list ends silently; the progress dialog is already
                // hidden above.
                if (customers != null && !customers.isEmpty()) {
                    // Exactly one customer is chosen at once and skips the list; two or more are
                    // handed to the list screen to choose from.
                    if (customers.size() == 1) {
                        moduleContainerCallback.addSharedDataObj(ONE_CONTACT_FOUND, Boolean.TRUE);
                        selectedRecipient = customers.get(0);
                        fetchFeeAndShowCustomerScreen();
                    } else {
                        setupCustomerScreen(customers);
                    }
                }
            }
        });
    }

    /**
     * Fetches the fee for the current card's program and, on a non-empty fee, fills the
     * confirmation data and jumps to the confirmation screen.
     */
    private void fetchFeeAndShowCustomerScreen() {

        // Reads currentCard without a null check, so a card must have been selected or loaded
        // before this runs.
        Call<ServerResponse<ServiceFeeResponse>> call = AppManager
                .getServiceManager()
                .getService(SendMoneyApi.class)
                .fetchDynamicServiceFee(SEND_PAYMENT, currentCard.getCardProgramId());
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<ServiceFeeResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes errorCodes) {
                super.onError(errorCodes);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<ServiceFeeResponse> response) {
                // Only a non-empty fee moves on to confirmation; an empty fee hides the dialog and
                // stays on this screen, as does a null payload.
                if (response != null && response.getResponsePayload() != null
                        && !BaseMethods.isNullOrEmptyString(response.getResponsePayload().getServiceFee())) {
                        // The confirmation data is written before the jump, so the confirmation
                        // screen finds it in place when it opens.
                        setupVerificationScreen(response.getResponsePayload().getServiceFee());
                        moduleContainerCallback.jumpTo(SendMoneyConfirmation.class.getSimpleName());
                }
                hideProgressDialog();
            }
        });
    }

    /**
     * Puts the candidate list in shared objects, marks that confirmation was not reached through
     * back navigation, and leaves the recipient null so the list screen's choice decides it.
     */
    private void setupCustomerScreen(List<Customer> customers) {
        moduleContainerCallback.addSharedDataObj("confirmationBackPress", Boolean.FALSE);
        moduleContainerCallback.addSharedDataObj(CUSTOMERS, customers);
        selectedRecipient = null;
        moduleContainerCallback.jumpTo(SendMoneyCustomerList.class.getSimpleName());
    }

    /**
     * Builds the confirmation fields from the current card, the option, the module data and the
     * fee string returned by the server.
     */
    private void setupVerificationScreen(String fee) {
        String cardNumber;
        // A blank holder name becomes a single space, so the first line of the from-card text is
        // never empty.
        String cardHolderName = BaseMethods.isNullOrEmptyString(currentCard.getCardHolderName()) ? " " : currentCard.getCardHolderName();
        cardNumber = currentCard.getMaskedCardNo();
        // The from-card text is two lines: holder name, then the masked card number and the
        // currency code separated by a space.
        baseModuleCallBack.addWidgetSharedData(FROM_CARD, cardHolderName + "\n" + cardNumber + " " + currentCard.getCurrencyCode());
        // Email and mobile show the typed contact, and Facebook shows the friend's first and last
        // name; for any other option, TO_CONTACT keeps whatever value it already had.
        if (SEND_MONEY_OPTION_MOBILE.equalsIgnoreCase(getSelectedSendMoneyOption()) || SEND_MONEY_OPTION_EMAIL.equalsIgnoreCase(selectedSendMoneyOption)) {
            baseModuleCallBack.addWidgetSharedData(TO_CONTACT, moduleContainerCallback
                    .getData(SEND_MONEY_CONTACT));
        } else if (SEND_MONEY_OPTION_FACEBOOK.equalsIgnoreCase(getSelectedSendMoneyOption())) {
            baseModuleCallBack.addWidgetSharedData(TO_CONTACT, getSelectedSocialMediaContact().getFirstName()
                    + " " + getSelectedSocialMediaContact().getLastName());
        }
        baseModuleCallBack.addWidgetSharedData(AMOUNT, moduleContainerCallback.getData(SRM_SEND_MONEY_AMOUNT_MAP_KEY));
        // Debit amount is amount plus fee as exact decimals, e.g. "10.00" and "1.50" give 11.5,
        // stored as the string "11.5"; either value failing to parse throws NumberFormatException.
        final double totalAmount = new BigDecimal(moduleContainerCallback.getData(SRM_SEND_MONEY_AMOUNT_MAP_KEY).trim())
                .add(new BigDecimal(fee.trim())).doubleValue();
        // String.valueOf on the double yields the shortest form, so whole sums show one decimal,
        // for example 12.0.
        baseModuleCallBack.addWidgetSharedData(DEBIT_AMOUNT, String.valueOf(totalAmount));
        // The fee is stored exactly as the server returned it, without trimming or formatting.
        baseModuleCallBack.addWidgetSharedData(TRANSFER_FEE, fee);
    }

    /**
     * Loads the allowed send options and passes them to the contact field, which builds its social
     * buttons from them; a null payload leaves the buttons unchanged.
     */
    private void fetchSendReceiveMoneyOptions() {
        Call<ServerResponse<SendReceiveMoneyOptionsResponse>> call = AppManager
                .getServiceManager()
                .getService(SendMoneyApi.class)
                .fetchSendReceiveMoneyOptions();

        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<SendReceiveMoneyOptionsResponse>>(activity) {

            @Override
            protected void onError(ResponseCodes errorCodes) {
                super.onError(errorCodes);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<SendReceiveMoneyOptionsResponse> response) {
                if (response != null && response.getResponsePayload() != null) {
                    contactInput.setSocialButton(response.getResponsePayload().getSendReceiveMoneyOptionsList());
                }
                hideProgressDialog();
            }
        });
    }

    @Override
    public void onFacebookUserProfileLoaded(Contact facebookUser) {
        fetchFaceBookContacts(SocialMediaHelper.getFacebookAccessToken(activity), facebookUser.getId());
    }

    /**
     * Asks the server for the user's Facebook friends, identified by token, site name, app name
     * and user id, and passes the list on to showFacebookContactPicker.
     */
    private void fetchFaceBookContacts(String accessToken, String userId) {

        SendMoneyApi sendMoneyApi = AppManager.getServiceManager().getService(SendMoneyApi.class);
        // As in findRecipients, a null token or user id would throw from ConcurrentHashMap before
        // any request is made.
        Map<String, String> requestParams = new ConcurrentHashMap<>();
        requestParams.put(ACCESS_TOKEN_MAP_KEY, accessToken);
        requestParams.put(SOCIAL_MEDIA_SITE_NAME_MAP_KEY, "FACEBOOK");
        requestParams.put(SOCIAL_MEDIA_APP_NAME_MAP_KEY, BaseMethods.getMessages(activity, "11423"));
        requestParams.put(SOCIAL_MEDIA_USER_ID_MAP_KEY, userId);
        Call<ServerResponse<SocialMediaContactResponse>> call = sendMoneyApi.fetchSocialMediaContacts(requestParams);

        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<SocialMediaContactResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes errorCodes) {
                super.onError(errorCodes);
                hideProgressDialog();
                // On error the contact is cleared in both the module and widget stores, the
                // utility buttons are reset and the source data is reloaded, the same recovery
                // used by the Facebook failure callbacks.
                baseModuleCallBack.addWidgetSharedData(SEND_MONEY_CONTACT, "");
                moduleContainerCallback.addWidgetSharedData(SEND_MONEY_CONTACT, "");
                resetUtilityBtns();
                loadSourceData();
            }

            @Override
            protected void onSuccess(ServerResponse<SocialMediaContactResponse> response) {
                if (response == null || response.getResponsePayload() == null) {
                    return;
                }
                showFacebookContactPicker(response.getResponsePayload().getSocialMedialContactsList());
            }
        });
    }

    /**
     * Routes by list size: one friend fills the field directly, several go to the friend list
     * screen, and none shows an error and resets the field.
     */
    private void showFacebookContactPicker(List<SocialMediaContact> socialMediaContacts) {
        if (socialMediaContacts != null && !socialMediaContacts.isEmpty()) {
            if(socialMediaContacts.size() ==1){
                hideProgressDialog();
                // The single friend becomes the static selection, the option becomes Facebook, and
                // the full name is written to both stores before the field is reloaded.
                setSelectedSocialMediaContact(socialMediaContacts.get(0));
                String facebookContactName = getSelectedSocialMediaContact().getFirstName() + " "
                        + getSelectedSocialMediaContact().getLastName();

                setSelectedSendMoneyOption(SEND_MONEY_OPTION_FACEBOOK);
                moduleContainerCallback.addData(SEND_MONEY_CONTACT, facebookContactName);
                baseModuleCallBack.addWidgetSharedData(SEND_MONEY_CONTACT, facebookContactName);
                loadSourceData();
                return;
            }
            // The friend list is put in shared objects before the jump, so the friend list screen
            // can read it.
            moduleContainerCallback.addSharedDataObj(SOCIAL_MEDIA_CONTACTS, socialMediaContacts);

            moduleContainerCallback.jumpTo(SendMoneyFriendList.class.getSimpleName());
        } else {
            hideProgressDialog();
            showErrorDialogueBox(BaseMethods.getMessages(activity, "11376"));
            baseModuleCallBack.addWidgetSharedData(SEND_MONEY_CONTACT, "");
            moduleContainerCallback.addWidgetSharedData(SEND_MONEY_CONTACT, "");
            resetUtilityBtns();
            loadSourceData();
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        super.onPermissionsGranted(requestCode);
        SessionCacheManager.getInstance().setCalledAnotherApp(true);
        showContactPicker();
    }

    private void showContactPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // If no app can handle the pick intent, nothing happens and no result will arrive.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            startActivityForResult(intent, SELECT_CONTACT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Cursor cursor = null;
        switch (requestCode) {
            case SELECT_CONTACT:
                if (data != null) {
                    Uri contactUri = data.getData();
                    ContentResolver cr = activity.getContentResolver();
                    if (contactUri != null) {
                        cursor = cr.query(contactUri, null, null, null, null);
                    }
                    if (cursor == null) {
                        return;
                    }
                    if (cursor.getCount() > 0) {
                        // For each row returned by the picked URI, a Contact is built with its
                        // phone numbers and emails, read through separate queries by contact id.
                        while (cursor.moveToNext()) {
                            contact = new Contact();
                            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                            String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            contact.setName(displayName);
                            contact.setId(contactId);
                            Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                            if (phones != null) {
                                List<PhoneBO> phoneList = new ArrayList<>();
                                while (phones.moveToNext()) {
                                    PhoneBO phoneBO = new PhoneBO();
                                    // Spaces are removed from each phone number here; further
                                    // cleanup happens only when the number is used directly below.
                                    phoneBO.setUserContactInfo(phones.getString(
                                            phones.getColumnIndex(
                                                    ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", ""));
                                    phoneBO.setType(ContactsContract.CommonDataKinds.Phone.getTypeLabel(getResources(),
                                            phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)), "")
                                            .toString());
                                    // Phone entries are tagged with the mobile option and email
                                    // entries with the email option, so a later chooser knows the
                                    // type of each entry.
                                    phoneBO.setSendMoneyOption(SEND_MONEY_OPTION_MOBILE);
                                    phoneList.add(phoneBO);
                                }
                                contact.setPhoneNumbers(phoneList);
                                phones.close();
                            }
                            Cursor emails = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{contactId}, null);
                            if (emails != null) {
                                List<PhoneBO> phoneList = new ArrayList<>();
                                while (emails.moveToNext()) {
                                    String emailAddress = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                                    phoneList.add(new PhoneBO(emailAddress,
                                            ContactsContract.CommonDataKinds.Email.getTypeLabel(getResources(),
                                                    emails.getInt(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE)), "")
                                                    .toString(), SEND_MONEY_OPTION_EMAIL));
                                }
                                contact.setEmails(phoneList);
                                emails.close();
                            }
                            // The contact id from the contacts table is parsed as a long to load
                            // the display photo.
                            contact.setDisplayImage(LocalContactsHelper
                                    .getDisplayPhoto(activity, Long.parseLong(contactId)));
                            // Exactly one phone and no emails, or no phones and exactly one email,
                            // fill the field directly; any other mix goes to the detail chooser.
                            if (contact.getPhoneNumbers().size() == 1 && contact.getEmails().isEmpty()) {
                                // "+1 (555) 123-4567" loses '-', ' ', '(' and ')' to become
                                // "+15551234567", then '+' becomes "00" giving "0015551234567",
                                // and the last ten digits, "5551234567", are kept.
                                String phoneNumber = lastDigitsOfMobile(contact.getPhoneNumbers().get(0)
                                        .getUserContactInfo().replace("-", "").replace(" ", "")
                                        .replace("(", "").replace(")", "")
                                        .replace("+", "00"));
                                moduleContainerCallback.addData(SEND_MONEY_CONTACT, phoneNumber);
                                baseModuleCallBack.addWidgetSharedData(SEND_MONEY_CONTACT, phoneNumber);
                                loadSourceData();
                            } else if (contact.getPhoneNumbers().isEmpty() && contact.getEmails().size() == 1) {
                                String emailAddress = contact.getEmails().get(0).getUserContactInfo();
                                moduleContainerCallback.addData(SEND_MONEY_CONTACT, emailAddress);
                                baseModuleCallBack.addWidgetSharedData(SEND_MONEY_CONTACT, emailAddress);
                                loadSourceData();
                            } else {
                                showContactDetailPicker();
                            }
                        }
                    }
                    // Closed after all rows are processed; the phone and email cursors are closed
                    // inside the loop.
                    cursor.close();
                }
                break;
        }
    }

    /**
     * Sends the picked contact's entries to the contact list screen, split into primary and other
     * entries, together with the contact's name and photo.
     */
    private void showContactDetailPicker() {
        List<PhoneBO> primaryPhoneContacts = new ArrayList<>();
        List<PhoneBO> otherPhoneContacts = new ArrayList<>();
        // A contact with neither a phone nor an email shows an error, clears the field and
        // reloads, without opening any screen.
        if (contact.getPhoneNumbers().isEmpty() && contact.getEmails().isEmpty()) {
            showErrorDialogueBox(BaseMethods.getMessages(activity, "11375"));
            baseModuleCallBack.addWidgetSharedData(SEND_MONEY_CONTACT, "");
            moduleContainerCallback.addWidgetSharedData(SEND_MONEY_CONTACT, "");
            resetUtilityBtns();
            loadSourceData();
            return;
        }
        // The first phone and the first email become primary entries, and the rest become others;
        // phones [A, B] with emails [C] give primary [A, C] and other [B]. The removals change the
        // lists held by contact.
        if (!contact.getPhoneNumbers().isEmpty()) {
            primaryPhoneContacts.add(contact.getPhoneNumbers().get(0));
            contact.getPhoneNumbers().remove(0);
        }
        if (!contact.getEmails().isEmpty()) {
            primaryPhoneContacts.add(contact.getEmails().get(0));
            contact.getEmails().remove(0);
        }
        otherPhoneContacts.addAll(contact.getPhoneNumbers());
        otherPhoneContacts.addAll(contact.getEmails());
        moduleContainerCallback.addSharedDataObj(OTHER_PHONE_CONTACTS, otherPhoneContacts);
        moduleContainerCallback.addSharedDataObj(PRIMARY_PHONE_CONTACTS, primaryPhoneContacts);
        moduleContainerCallback.addSharedDataObj(CONTACT_DISPLAY_IMG, contact.getDisplayImage());
        moduleContainerCallback.addSharedDataObj(CONTACT_NAME, contact.getName());
        moduleContainerCallback.jumpTo(SendMoneyContactList.class.getSimpleName());
    }

    /**
     * Safe to call before initialize has run: without the contact field it does nothing. Otherwise
     * it restores the buttons and makes the field editable by touch again.
     */
    private void resetUtilityBtns() {
        if (contactInput != null) {
            contactInput.resetUtilityBtns();
            contactInput.getEdInputField().setFocusableInTouchMode(true);
        }
    }

    @Override
    public void onFacebookLoginCancelled() {
        baseModuleCallBack.addWidgetSharedData(SEND_MONEY_CONTACT, "");
        moduleContainerCallback.addWidgetSharedData(SEND_MONEY_CONTACT, "");
        resetUtilityBtns();
        loadSourceData();
    }

    @Override
    public void onFacebookUserProfileLoadingFailed() {
        showErrorDialogueBox(BaseMethods.getMessages(activity, "11327"));
        baseModuleCallBack.addWidgetSharedData(SEND_MONEY_CONTACT, "");
        moduleContainerCallback.addWidgetSharedData(SEND_MONEY_CONTACT, "");
        resetUtilityBtns();
        loadSourceData();
    }

    @Override
    public void onFacebookLoginFailed(FacebookException exception) {
        // The error is shown only while the fragment is attached, but the contact and field are
        // reset either way.
        if (isAdded()) {
            showErrorDialogueBox(exception.getMessage());
        }
        baseModuleCallBack.addWidgetSharedData(SEND_MONEY_CONTACT, "");
        moduleContainerCallback.addWidgetSharedData(SEND_MONEY_CONTACT, "");
        resetUtilityBtns();
        loadSourceData();
    }

    /**
     * Builds a non-cancelable error dialog with a transparent window background, and shows it only
     * while the activity exists and is not finishing.
     */
    private void showErrorDialogueBox(String message) {
        GenericErrorDialog alertDialog = new GenericErrorDialog(activity, message);
        alertDialog.setCancelable(false);
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        if (activity != null && !activity.isFinishing()) {
            alertDialog.show();
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), SendMoney.class.getSimpleName());
            // With the clear flag set, the inputs, both shared stores and the module data are
            // wiped, the flag is written back as false, the picked contact is dropped, and the
            // card is refreshed from the session cache.
            if (moduleContainerCallback.getSharedObjData(CLEAR_DATA) != null && (boolean) moduleContainerCallback.getSharedObjData(CLEAR_DATA)) {
                clearParametersValues((ViewGroup) contentView);
                baseModuleCallBack.clearSharedData();
                moduleContainerCallback.clearSharedData();
                if (moduleContainerCallback.getData() != null) {
                    moduleContainerCallback.clearData();
                }
                moduleContainerCallback.addSharedDataObj(CLEAR_DATA, Boolean.FALSE);
                contact = null;
                onCardLoad(updateSelectedCard());
            }

            // An email or mobile flow is reset to the neutral option and its contact is removed
            // from module data, so the next search must classify the input again.
            if (SEND_MONEY_OPTION_EMAIL.equalsIgnoreCase(getSelectedSendMoneyOption()) || SEND_MONEY_OPTION_MOBILE
                    .equalsIgnoreCase(selectedSendMoneyOption)) {
                setSelectedSendMoneyOption(SEND_MONEY_OPTION_EDIT);
                moduleContainerCallback.removeData(SEND_MONEY_CONTACT);
            }

            // A stored contact is loaded back into the field; otherwise a set clear-contact flag
            // empties the contact in both stores and resets the field.
            if (!BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData(SEND_MONEY_CONTACT))) {
                loadSourceData();
            } else if (!BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData(CLEAR_SEND_MONEY_CONTACT))) {
                baseModuleCallBack.addWidgetSharedData(SEND_MONEY_CONTACT, "");
                moduleContainerCallback.addWidgetSharedData(SEND_MONEY_CONTACT, "");
                resetUtilityBtns();
                loadSourceData();
            }
            // The buttons are reset when no device contact is held and the option is not Facebook,
            // or when the option is Facebook but the stored contact is empty.
            if ((contact == null && !SEND_MONEY_OPTION_FACEBOOK.equalsIgnoreCase(getSelectedSendMoneyOption())) ||
                    (BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData(SEND_MONEY_CONTACT)) &&
                            SEND_MONEY_OPTION_FACEBOOK.equalsIgnoreCase(selectedSendMoneyOption))) {
                resetUtilityBtns();
            }
        }
    }

    /**
     * Replaces currentCard with the session cache entry that has the same reference number, so
     * refreshed card data is shown; if no entry matches or the list is null, the old card is kept.
     * currentCard must be non-null whenever the list is non-null.
     */
    private CardDao updateSelectedCard() {
        List<CardDao> cards = SessionCacheManager.getInstance().getCardList();
        if (cards != null) {
            for (int index = 0; index < cards.size(); index++) {
                if (currentCard.getCardReferenceNo().equals(cards.get(index).getCardReferenceNo())) {
                    currentCard = cards.get(index);
                    return currentCard;
                }
            }
        }
        return currentCard;
    }

    @Override
    public void onResume() {
        // The refresh runs on resume only for an email or mobile option (any value other than
        // Facebook or the neutral option); Facebook and neutral states wait for the container to
        // make the screen visible.
        super.onResume();
        if (!SEND_MONEY_OPTION_FACEBOOK.equalsIgnoreCase(getSelectedSendMoneyOption())
                && !SEND_MONEY_OPTION_EDIT.equalsIgnoreCase(selectedSendMoneyOption)) {
            setMenuVisibility(true);
        }
    }

    /**
     * Static accessors over the shared state; every instance of this class reads and writes the
     * same values through them.
     */
    public static String getSelectedSendMoneyOption() {
        return selectedSendMoneyOption;
    }

    public static void setSelectedSendMoneyOption(String sendMoneyOption) {
        selectedSendMoneyOption = sendMoneyOption;
    }

    public static Customer getSelectedRecipient() {
        return selectedRecipient;
    }

    public static void setSelectedRecipient(Customer customer) {
        selectedRecipient = customer;
    }

    public static SocialMediaContact getSelectedSocialMediaContact() {
        return selectedSocialMediaContact;
    }

    public static void setSelectedSocialMediaContact(SocialMediaContact contact) {
        selectedSocialMediaContact = contact;
    }
}
