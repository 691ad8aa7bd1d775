/*
 * Shows and edits the current card's profile privacy settings as a list. After the activity is
 * created, the card's reference number is sent to the fetch call, and the returned profile bean is
 * turned into seven PrivacyField rows: one header for overall profile access, then six items.
 * These rows are kept in privacyList and bound to the recycler view through PrivacyAdapter.
 * Tapping save sends every row's param key and state to the update call. On success the same row
 * objects are refreshed in place and a success dialog is shown, whose button redraws the list.
 * privacyList and adapter stay null until a fetch succeeds.
 */
package com.i2c.mcpcc.profileprivacy.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.billpayment.response.Row;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.manage_profile.response.ProfileListData;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.profileprivacy.adapter.PrivacyAdapter;
import com.i2c.mcpcc.profileprivacy.api.ProfilePrivacyApi;
import com.i2c.mcpcc.profileprivacy.model.PrivacyField;
import com.i2c.mcpcc.profileprivacy.response.FetchPrivacyResponse;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class ManageProfilePrivacy extends MCPBaseFragment  {
    /**
     * Param keys serve as the keys of the update map and as the only way updatePrivacyData matches
     * a row to the bean field it mirrors.
     */
    public static final String BASIC_INFO_PRIVACY_KEY = "profileBean.mblBasicInfoPrivacy";

    private static final String PROFILE_PICTURE_PRIVACY_KEY = "profileBean.mblProfilePicturePrivacy";
    // Profile access value that lets the user customize each privacy item
    private static final String CUSTOMIZE = "C";
    private static final String ADDRESS_INFO_PRIVACY_KEY = "profileBean.mblAddressInfoPrivacy";
    private static final String PHONE_INFO_PRIVACY_KEY = "profileBean.mblPhoneInfoPrivacy";
    public static final String PROFILE_ACCESS_KEY = "profileBean.mblProfileAccess";
    private static final String EMAIL_INFO_PRIVACY_KEY = "profileBean.mblEmailInfoPrivacy";
    private static final String ADDITIONAL_INFO_PRIVACY_KEY = "profileBean.mblAdditionalInfoPrivacy";
    /**
     * Passed to both the fetch and the update call.
     */
    private static final String TASK_ID = "m_ProfilePrivacy";
    /**
     * Rebuilt on every successful fetch; the success dialog reaches it through getAdapter to
     * redraw after an update.
     */
    private PrivacyAdapter adapter;
    /**
     * Null until the first successful fetch; the adapter holds this same list instance, so
     * in-place edits show once the adapter is notified.
     */
    private List<Row> privacyList;
    /**
     * Read from the session in initialize; its reference number identifies the card for both fetch
     * and update.
     */
    private CardDao currentCard;
    private EndlessRecyclerView rvPrivacy;

    /**
     * Builds one non-header row; the header row is assembled separately in setPrivacyData because
     * it needs setHeader(true) and has no title or description.
     */
    private PrivacyField createPrivacyListItem(String paramKey, String privacyState, boolean isCustomizable, String title, String description) {
        PrivacyField privacyField = new PrivacyField();
        privacyField.setParamKey(paramKey);
        privacyField.setPrivacyState(privacyState);
        privacyField.setCustomizable(isCustomizable);
        privacyField.setTitle(title);
        privacyField.setDescription(description);
        return privacyField;
    }

    /**
     * The progress dialog shown here is hidden on both the error and success paths.
     */
    private void fetchUserProfileInfo(final String cardNumber) {

        ProfilePrivacyApi profilePrivacyApi = AppManager.getServiceManager().getService(ProfilePrivacyApi.class);
        Call<ServerResponse<FetchPrivacyResponse>> call = profilePrivacyApi.fetchUserProfilePrivacyInfo(cardNumber, TASK_ID);
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<FetchPrivacyResponse>>(activity) {

            @Override
            protected void onError(ResponseCodes errorCode) {
                // The base callback's error handling runs first, then the progress dialog opened
                // before enqueue is closed.
                super.onError(errorCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<FetchPrivacyResponse> serverResponse) {
                // If the payload or bean is null, no list or adapter is created and the recycler
                // view stays empty.
                if (serverResponse.getResponsePayload() != null) {
                    if (serverResponse.getResponsePayload().getProfileBean() != null) {
                        setPrivacyData(serverResponse.getResponsePayload().getProfileBean());
                        populatePrivacyListView();
                    }
                }
                hideProgressDialog();

                // Focus moves to the container's left button only when a container callback is
                // attached.
                if (moduleContainerCallback != null) {
                    BaseMethods.setViewFocus(moduleContainerCallback.getLeftButton());
                }

            }
        });
    }

    /**
     * Needs contentView, so it must run after onCreateView; onActivityCreated calls it.
     */
    private void initialize() {
        currentCard = SessionCacheManager.getInstance().getCurrentCard();
        rvPrivacy = (EndlessRecyclerView) contentView.findViewById(R.id.rvPrivacy);
        rvPrivacy.setLayoutManager(new LinearLayoutManager(activity));
        fetchUserProfileInfo(currentCard.getCardReferenceNo());
    }

    /**
     * Creates a new adapter over the current privacyList each time rather than updating an
     * existing one.
     */
    private void populatePrivacyListView() {
        adapter = new PrivacyAdapter(activity, privacyList, appWidgetsProperties);
        rvPrivacy.setAdapter(adapter);
    }

    /**
     * Replaces privacyList with a fresh list, header first, then six items in display order. Null
     * or empty bean values become "", so no row starts with a null state. That matters because the
     * save handler stores states in a ConcurrentHashMap, which rejects null values.
     */
    private void setPrivacyData(ProfileListData profileInfo) {
        privacyList = new ArrayList<>();
        PrivacyField profileAccessItem = new PrivacyField();
        profileAccessItem.setHeader(true);
        profileAccessItem.setParamKey(PROFILE_ACCESS_KEY);
        profileAccessItem.setPrivacyState(BaseMethods.isNullOrEmptyString(profileInfo.getMblProfileAccess()) ? "" : profileInfo.getMblProfileAccess());
        privacyList.add(profileAccessItem);

        // Customizable is true only when profile access equals CUSTOMIZE ignoring case. An access
        // value of "c" gives true, while "" or null gives false, because equalsIgnoreCase(null)
        // returns false.
        PrivacyField privacyItem1 = createPrivacyListItem(
                PROFILE_PICTURE_PRIVACY_KEY,
                BaseMethods.isNullOrEmptyString(profileInfo.getMblProfilePicturePrivacy()) ? "" : profileInfo.getMblProfilePicturePrivacy(),
                CUSTOMIZE.equalsIgnoreCase(profileInfo.getMblProfileAccess()),
                BaseMethods.getMessages(activity, "10818"),
                BaseMethods.getMessages(activity, "10819"));
        privacyList.add(privacyItem1);

        // Basic info is passed false, so it is not customizable whatever the access value is.
        PrivacyField privacyItem2 = createPrivacyListItem(
                BASIC_INFO_PRIVACY_KEY,
                BaseMethods.isNullOrEmptyString(profileInfo.getMblBasicInfoPrivacy()) ? ""
                        : profileInfo.getMblBasicInfoPrivacy(),
                false,
                BaseMethods.getMessages(activity, "10820"),
                BaseMethods.getMessages(activity, "10821"));
        privacyList.add(privacyItem2);

        PrivacyField privacyItem3 = createPrivacyListItem(
                ADDRESS_INFO_PRIVACY_KEY,
                BaseMethods.isNullOrEmptyString(profileInfo.getMblAddressInfoPrivacy()) ? "" : profileInfo.getMblAddressInfoPrivacy(),
                CUSTOMIZE.equalsIgnoreCase(profileInfo.getMblProfileAccess()),
                BaseMethods.getMessages(activity, "10822"),
                BaseMethods.getMessages(activity, "10823"));
        privacyList.add(privacyItem3);

        PrivacyField privacyItem4 = createPrivacyListItem(
                PHONE_INFO_PRIVACY_KEY,
                BaseMethods.isNullOrEmptyString(profileInfo.getMblPhoneInfoPrivacy()) ? "" : profileInfo.getMblPhoneInfoPrivacy(),
                CUSTOMIZE.equalsIgnoreCase(profileInfo.getMblProfileAccess()),
                BaseMethods.getMessages(activity, "10824"),
                BaseMethods.getMessages(activity, "10825"));
        privacyList.add(privacyItem4);

        PrivacyField privacyItem5 = createPrivacyListItem(
                EMAIL_INFO_PRIVACY_KEY,
                BaseMethods.isNullOrEmptyString(profileInfo.getMblEmailInfoPrivacy()) ? "" : profileInfo.getMblEmailInfoPrivacy(),
                CUSTOMIZE.equalsIgnoreCase(profileInfo.getMblProfileAccess()),
                BaseMethods.getMessages(activity, "216"),
                BaseMethods.getMessages(activity, "10380"));
        privacyList.add(privacyItem5);

        PrivacyField privacyItem6 = createPrivacyListItem(
                ADDITIONAL_INFO_PRIVACY_KEY,
                BaseMethods.isNullOrEmptyString(profileInfo.getMblAdditionalInfoPrivacy()) ? "" : profileInfo.getMblAdditionalInfoPrivacy(),
                CUSTOMIZE.equalsIgnoreCase(profileInfo.getMblProfileAccess()),
                BaseMethods.getMessages(activity, "10826"),
                BaseMethods.getMessages(activity, "10827"));
        privacyList.add(privacyItem6);
    }

    /**
     * The save button is found inside its widget wrapper, and the listener is set on the wrapped
     * ButtonWidget.
     */
    private void setupClickListeners() {
        BaseWidgetView savePrivacyBtn = (BaseWidgetView) contentView.findViewById(R.id.savePrivacyBtn);
        ((ButtonWidget) savePrivacyBtn.getWidgetView()).setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // Gets one entry per row, header included, so the request carries profile access
                // plus six item states. The keys are distinct constants, so no entry overwrites
                // another.
                Map<String, String> updatePrivacyList = new ConcurrentHashMap<>();
                // Nothing is sent if save is tapped before the fetch has filled privacyList.
                if (privacyList == null) {
                    return;
                }
                for (Row item : privacyList) {
                    // The cast holds because setPrivacyData adds only PrivacyField instances.
                    PrivacyField privacyField = (PrivacyField) item;
                    updatePrivacyList.put(privacyField.getParamKey(), privacyField.getPrivacyState());
                }
                updateProfilePrivacy(updatePrivacyList);
            }
        });
    }

    /**
     * Updates the existing row objects instead of rebuilding the list, so the adapter's list gets
     * the new values. The screen redraws only when the success dialog calls notifyDataSetChanged.
     */
    private void updatePrivacyData(ProfileListData profileInfo) {
        if (privacyList == null || privacyList.isEmpty()) {
            return;
        }
        for (Row item : privacyList) {
            PrivacyField privacyField = (PrivacyField) item;
            // Applied to every row, header included. For example, an access value of "C" marks all
            // rows customizable, and the basic-info branch below then resets its row to false.
            privacyField.setCustomizable(CUSTOMIZE.equalsIgnoreCase(profileInfo.getMblProfileAccess()));
            // Keys are compared ignoring case. A row whose key matches no branch keeps its current
            // state.
            if (PROFILE_ACCESS_KEY.equalsIgnoreCase(privacyField.getParamKey())) {
                privacyField.setPrivacyState(BaseMethods.isNullOrEmptyString(profileInfo.getMblProfileAccess()) ? "" : profileInfo.getMblProfileAccess());
            } else if (PROFILE_PICTURE_PRIVACY_KEY.equalsIgnoreCase(privacyField.getParamKey())) {
                privacyField.setPrivacyState(BaseMethods.isNullOrEmptyString(profileInfo.getMblProfilePicturePrivacy()) ? "" : profileInfo.getMblProfilePicturePrivacy());
            } else if (BASIC_INFO_PRIVACY_KEY.equalsIgnoreCase(privacyField.getParamKey())) {
                privacyField.setPrivacyState(BaseMethods.isNullOrEmptyString(profileInfo.getMblBasicInfoPrivacy()) ? "" : profileInfo.getMblBasicInfoPrivacy());
                // Basic info is never customizable
                privacyField.setCustomizable(false);
            } else if (ADDRESS_INFO_PRIVACY_KEY.equalsIgnoreCase(privacyField.getParamKey())) {
                privacyField.setPrivacyState(BaseMethods.isNullOrEmptyString(profileInfo.getMblAddressInfoPrivacy()) ? "" : profileInfo.getMblAddressInfoPrivacy());
            } else if (PHONE_INFO_PRIVACY_KEY.equalsIgnoreCase(privacyField.getParamKey())) {
                privacyField.setPrivacyState(BaseMethods.isNullOrEmptyString(profileInfo.getMblPhoneInfoPrivacy()) ? "" : profileInfo.getMblPhoneInfoPrivacy());
            } else if (EMAIL_INFO_PRIVACY_KEY.equalsIgnoreCase(privacyField.getParamKey())) {
                privacyField.setPrivacyState(BaseMethods.isNullOrEmptyString(profileInfo.getMblEmailInfoPrivacy()) ? "" : profileInfo.getMblEmailInfoPrivacy());
            } else if (ADDITIONAL_INFO_PRIVACY_KEY.equalsIgnoreCase(privacyField.getParamKey())) {
                privacyField.setPrivacyState(BaseMethods.isNullOrEmptyString(profileInfo.getMblAdditionalInfoPrivacy()) ? "" : profileInfo.getMblAdditionalInfoPrivacy());
            }
        }
    }

    /**
     * Uses currentCard from initialize and sends the given map with the card's reference number
     * and TASK_ID.
     */
    private void updateProfilePrivacy(Map<String, String> privacyField) {
        ProfilePrivacyApi profilePrivacyApi = MCPAppManager.getServiceManager().getService(ProfilePrivacyApi.class);
        Call<ServerResponse<FetchPrivacyResponse>> call = profilePrivacyApi.updateUserProfilePrivacyInfo(currentCard.getCardReferenceNo(), TASK_ID, privacyField);
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<FetchPrivacyResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes errorCode) {
                super.onError(errorCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<FetchPrivacyResponse> serverResponse) {
                if (serverResponse.getResponsePayload() != null) {
                    // When the bean is missing, the rows keep the states the user set, but the
                    // success dialog is still shown.
                    if (serverResponse.getResponsePayload().getProfileBean() != null) {
                        updatePrivacyData(serverResponse.getResponsePayload().getProfileBean());
                    }
                }
                hideProgressDialog();
                Context context = getContext();
                // This fragment is passed both as the dialog's owner, through which the dialog
                // reaches getAdapter, and as its listener.
                ProfilePrivacySuccessDialog profilePrivacySuccessDialog = new ProfilePrivacySuccessDialog(context, ManageProfilePrivacy.this, ManageProfilePrivacy.this);
                showDialogWithBlurredBackground(profilePrivacySuccessDialog);
            }
        });
    }

    /**
     * Left empty; the card comes from the session cache in initialize instead.
     */
    @Override
    public void onCardLoad(CardDao card) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in the base field that initialize and setupClickListeners search for views.
        contentView = inflater.inflate(R.layout.fragment_manage_profile_privacy, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both calls look up views in contentView, which exists once onCreateView has returned.
        initialize();
        setupClickListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate, so it is already set while the base class's
        // onCreate runs.
        vc_id = ManageProfilePrivacy.class.getSimpleName();
        super.onCreate(savedInstanceState);

    }

    /**
     * Returns null until a fetch has succeeded and populatePrivacyListView has run.
     */
    protected PrivacyAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);

        // Parent navigation is updated with this fragment's simple name only when it becomes
        // visible, not when it is hidden.
        if (visible) {
            moduleContainerCallback.updateParentNavigation(getContext(), ManageProfilePrivacy.class.getSimpleName());
        }
    }
}
