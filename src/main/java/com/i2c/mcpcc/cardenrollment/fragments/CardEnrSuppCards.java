/*
 * Shows the supplementary cards entered during card enrollment, and lets the user add, edit or
 * delete them before submitting. Card data lives in suppCardsList as one field-name-to-value map
 * per card. Each time the fragment becomes visible, setUI reads the shared "Screen_info" response,
 * finds this screen's bean, and rebuilds either the list view models and adapter or the empty
 * view. Adding and editing both jump to CardEnrSuppCardDetail and pass callBack through shared
 * data, so the detail screen can append or replace a map. Continue flattens the maps into indexed
 * request parameters, while skip sends an empty map, and both go through
 * saveSupplementaryCardInfo, which moves to the next enrollment screen on success.
 */
package com.i2c.mcpcc.cardenrollment.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.api.cardenrollment.CardEnrollmentApi;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.cardenrollment.adapters.EnrSuppCardsAdapter;
import com.i2c.mcpcc.cardenrollment.model.EnrScreenBean;
import com.i2c.mcpcc.cardenrollment.model.EnrollmentResponse;
import com.i2c.mcpcc.cardenrollment.model.SupplementaryCardView;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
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

public class CardEnrSuppCards extends MCPBaseFragment implements IWidgetTouchListener, DialogCallback {
    /**
     * Stops the add when the current card count has reached the maximum from the enrollment
     * response. In that case it stores the limit in the cache under "$4$" and shows the limit
     * dialog. Otherwise it blanks the detail widgets and opens the detail screen in add mode.
     */
    final IWidgetTouchListener addCardListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {

            // The count comes from allSuppCardsList, which was built at the last refresh. For
            // example, with a limit of "3" and three cards listed, a fourth tap shows the dialog
            // instead of the detail screen.
            if (enrollmentFlowResp != null && allSuppCardsList != null && allSuppCardsList.size() >= Integer.parseInt(enrollmentFlowResp.getMaxSuppCardsLimit())) {
                CacheManager.getInstance().addWidgetData("$4$", enrollmentFlowResp.getMaxSuppCardsLimit());
                addLimitCrossed();
                return;
            }
            // Without this step the detail screen could show values left in widget shared data by
            // an earlier edit.
            clearBaseModularCallback();
            moduleContainerCallback.addSharedDataObj("addSuppCardFlow", true);
            moduleContainerCallback.addSharedDataObj("enrSuppCallback", callBack);
            moduleContainerCallback.jumpTo(CardEnrSuppCardDetail.class.getSimpleName());
        }
    };

    /**
     * Picks the card map with the most keys as a template of field names and sets each of those
     * names to "" in widget shared data. The comparison is strict, so on a tie the earlier map is
     * kept. With a null or empty list nothing is cleared.
     */
    private void clearBaseModularCallback() {
        Map<String, String> keyValue = null;
        if (suppCardsList != null && !suppCardsList.isEmpty()) {
            keyValue = suppCardsList.get(0);
            for (Map<String, String> keyValueEntry : suppCardsList) {
                if (keyValueEntry.size() > keyValue.size()) {
                    keyValue = keyValueEntry;
                }
            }
        }
        if (keyValue != null) {
            for (String key : keyValue.keySet()) {
                baseModuleCallBack.addWidgetSharedData(key, "");
            }
        }
    }

    /**
     * Builds one view model per map, in list order. Each model's position equals its index in
     * suppCardsList, which is what updateSuppCard and deletion rely on. The address is set only
     * when the same-as-shipping flag is present and not true, so a missing flag leaves no address.
     */
    private List<SupplementaryCardView> getSuppCardsViewModel() {
        List<SupplementaryCardView> supplementaryCardViewList = new ArrayList<SupplementaryCardView>();
        if (suppCardsList == null) {
            return supplementaryCardViewList;
        }
        int position = 0;
        for (Map<String, String> map : suppCardsList) {

            SupplementaryCardView supplementaryCardView = new SupplementaryCardView();
            if (map.get(MAP_NAME_ON_CARD) != null) {
                supplementaryCardView.setNameOnCard(map.get(MAP_NAME_ON_CARD));
            }
            if (map.get(MAP_EMAIL) != null) {
                supplementaryCardView.setEmail(map.get(MAP_EMAIL));
            }
            String sameAsShipping = map.get(TAG_SAMESHIPPING_ADDRES);
            if (sameAsShipping != null) {
                if (!Methods.isTrueValue(sameAsShipping)) {
                    supplementaryCardView.setAddress(getAddressField(map));
                }
            }
            supplementaryCardView.setPosition(position++);
            supplementaryCardView.setMap(map);
            supplementaryCardViewList.add(supplementaryCardView);

        }
        return supplementaryCardViewList;
    }

    private String getAddressField(Map<String, String> map) {
        return MCPMethods.joinValues(map.get("mblSuplShipAddressLine1"), map.get("mblSuplShipAddressLine2")
                , map.get("mblSuplShipCity"), map.get("mblSuplShipState")
                , map.get("mblSuplShipZip"), map.get("mblSuplShipCountry"));
    }

    final IWidgetTouchListener cancelListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            confirmCancelEnrollment();
        }
    };
    final IWidgetTouchListener skipListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            // An empty map makes saveSupplementaryCardInfo mark the request as skippable.
            saveSupplementaryCardInfo(new ConcurrentHashMap<String, String>());
        }
    };
    private static final String DeleteCardErrorVC = "AdditionalCardsDeleteErrorDialog";
    private static final String AdditionalCardsErrorVC = "AdditionalCardsErrorDialog";
    final IWidgetTouchListener continueListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            Map<String, String> request = generateCardsReferenceNumbers();
            saveSupplementaryCardInfo(request);
        }
    };

    public static final String SUPPLEMENTARY_CARDS_LIST = "SupplementaryCards";
    public static final String MAP_NAME_ON_CARD = "mblSuplNameOnCard";
    public static final String MAP_EMAIL = "mblSuplEmail";
    public static final String TAG_SAMESHIPPING_ADDRES = "mblSuplShipAdrSameAsPri";

    public static final String UpdateSupplementaryCardPosition = "UpdateSupplCardPosition";

    /**
     * Holds the card data itself; the list views are derived from it. It stays null until the
     * first card is added through callBack.
     */
    private List<Map<String, String>> suppCardsList = null;

    private RecyclerView rvSuppCards;
    private ScrollView svEmptyView;
    private RelativeLayout rlSupplementaryCards;
    /**
     * View models rebuilt from suppCardsList on every refresh. After a save they are published
     * under SUPPLEMENTARY_CARDS_LIST.
     */
    private List<SupplementaryCardView> allSuppCardsList;
    /**
     * Index recorded by deleteSuppCard and used only when the delete dialog is confirmed; it stays
     * -1 until a delete is requested.
     */
    private int positionToDelete = -1;

    private EnrollmentResponse enrollmentFlowResp;
    private EnrScreenBean enrScreenBean;
    private EnrSuppCardsAdapter additionalCardsListAdapter;
    private static final String PARAM_SKIPPABLE = "requestBean.skippable";

    public static final String TAG_POSITIVE_BUTTON = "4";
    private ButtonWidget btnSkip;

    /**
     * Handed to the detail screen under "enrSuppCallback". addSuppCard creates the list on first
     * use. updateSuppCard replaces the map at the given index, so the list must already exist and
     * the index must be in range.
     */
    final CardEnrSuppCardDetail.SuppCardSaveCallback callBack = new CardEnrSuppCardDetail.SuppCardSaveCallback() {
        @Override
        public void addSuppCard(Map<String, String> parameterMap) {
            if (suppCardsList == null) {
                suppCardsList = new ArrayList<>();
            }
            suppCardsList.add(parameterMap);
        }

        @Override
        public void updateSuppCard(int position, Map<String, String> parameterMap) {
            suppCardsList.set(position, parameterMap);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so vc_id is already set while the base class's onCreate
        // runs.
        vc_id = CardEnrSuppCards.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_enrollment_supplementary_cards, container, false);
        return contentView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    /**
     * Both add buttons share addCardListener, and both cancel buttons share cancelListener.
     * btnCancel is looked up through the base library's R rather than the app's R.
     */
    private void initUI() {
        svEmptyView = contentView.findViewById(R.id.svEmptyView);
        rlSupplementaryCards = contentView.findViewById(R.id.rlSupplementaryCards);
        ButtonWidget btnAddCard = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnAddCard)).getWidgetView();
        btnSkip = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnSkip)).getWidgetView();
        ButtonWidget btnCancelEmpty = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnCancelEmpty)).getWidgetView();
        ButtonWidget btnAddAnotherCard = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnAddAnotherCard)).getWidgetView();
        ButtonWidget btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        ButtonWidget btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        btnAddCard.setTouchListener(addCardListener);
        btnCancelEmpty.setTouchListener(cancelListener);
        btnSkip.setTouchListener(skipListener);
        btnAddAnotherCard.setTouchListener(addCardListener);
        btnContinue.setTouchListener(continueListener);
        btnCancel.setTouchListener(cancelListener);
    }

    /**
     * Marks the request skippable "true" when the map is empty and "false" otherwise, then adds
     * the screen id. This changes the caller's map. enrScreenBean must already have been found by
     * setUI. The progress dialog shown here is hidden in both the error and the success callback.
     */
    private void saveSupplementaryCardInfo(Map<String, String> requestBody) {
        if (!requestBody.isEmpty()) {
            requestBody.put(PARAM_SKIPPABLE, "false");
        } else {
            requestBody.put(PARAM_SKIPPABLE, "true");
        }
        requestBody.put("requestBean.screenId", enrScreenBean.getProcGroupId());

        Call<ServerResponse<String>> call = MCPAppManager.getServiceManager().getService(CardEnrollmentApi.class).saveSupplementaryCardInfo(requestBody);

        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<String> response) {
                // The jump happens only when a payload came back. The card list is published to
                // shared data either way.
                if (response != null && response.getResponsePayload() != null) {
                    String nextVC = Methods.getNextEnrScreen(enrollmentFlowResp.getScreenInfoBeanList(), CardEnrSuppCards.this.getClass().getSimpleName());
                    moduleContainerCallback.jumpTo(nextVC);
                }
                moduleContainerCallback.addSharedDataObj(SUPPLEMENTARY_CARDS_LIST, allSuppCardsList);

                hideProgressDialog();
            }
        });
    }

    @Override
    public boolean onLeftButtonClicked() {

        String prevVc = Methods.getPreviousEnrScreen(enrollmentFlowResp, vc_id);
        if (BaseMethods.isNullOrEmptyString(prevVc)) {
            if (!BaseMethods.isNullOrEmptyString(CardEnrType.getSkipCarousel())) {
                clearBackStackInclusive(null);
                return true;
            }
            Class<?> vc_class;
            if (CardEnrType.isPackageDesignDisplayed()) {
                vc_class = CardEnrPackageDesign.class;
            } else {
                vc_class = CardEnrType.class;
            }
            prevVc = vc_class.getSimpleName();
        }
        moduleContainerCallback.jumpTo(prevVc);
        return true;
    }

    /**
     * Finds this screen's bean by a case-insensitive name match, and the first match wins. If the
     * shared response is missing, enrScreenBean keeps its previous value.
     */
    private void setUI() {
        enrollmentFlowResp = (EnrollmentResponse) moduleContainerCallback.getSharedObjData("Screen_info");
        if (enrollmentFlowResp != null) {
            for (EnrScreenBean screenBean : enrollmentFlowResp.getScreenInfoBeanList()) {
                if (screenBean.getVCName().equalsIgnoreCase(CardEnrSuppCards.class.getSimpleName())) {
                    enrScreenBean = screenBean;
                    break;
                }
            }
        }
        initSuppCardsView();
    }

    /**
     * With cards present, it shows the list, marks as swiped the card whose index is stored under
     * UpdateSupplementaryCardPosition, and reuses the adapter when one exists. With no cards, it
     * shows the empty view, and the skip button only when the minimum card limit is exactly "0".
     * The empty branch reads enrollmentFlowResp, so the response must be present.
     */
    private void initSuppCardsView() {
        allSuppCardsList = getSuppCardsViewModel();
        if (!allSuppCardsList.isEmpty()) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            rvSuppCards = contentView.findViewById(R.id.rvSuppCards);
            rvSuppCards.setLayoutManager(linearLayoutManager);

            svEmptyView.setVisibility(View.GONE);
            rlSupplementaryCards.setVisibility(View.VISIBLE);
            if (moduleContainerCallback.getSharedObjData(UpdateSupplementaryCardPosition) != null) {
                int position = (int) moduleContainerCallback.getSharedObjData(UpdateSupplementaryCardPosition);
                // A stored index at or beyond the list size is ignored. For example, after a
                // deletion leaves two cards, a stored 2 marks nothing.
                if (position < allSuppCardsList.size()) {
                    SupplementaryCardView supplementaryCardView = allSuppCardsList.get(position);
                    supplementaryCardView.setSwiped(true);
                }
            }
            if (additionalCardsListAdapter != null) {
                additionalCardsListAdapter.updateList(allSuppCardsList);
            } else {
                additionalCardsListAdapter = new EnrSuppCardsAdapter(allSuppCardsList, this);
                rvSuppCards.setAdapter(additionalCardsListAdapter);
            }
        } else {
            if (!BaseMethods.isNullOrEmptyString(enrollmentFlowResp.getMinSuppCardsLimit()) && enrollmentFlowResp.getMinSuppCardsLimit().equalsIgnoreCase("0")) {
                btnSkip.setVisibility(View.VISIBLE);
            } else {
                btnSkip.setVisibility(View.GONE);
            }
            svEmptyView.setVisibility(View.VISIBLE);
            rlSupplementaryCards.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), CardEnrSuppCards.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
            moduleContainerCallback.handleModuleTitle(true);
            setUI();
        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

    @Override
    public void onTextChange(String fieldName) {

    }


    /**
     * Dispatches on the dialog's name. The limit dialog needs no action. A confirmed delete
     * removes the recorded index from suppCardsList and rebuilds the list. A confirmed cancel ends
     * the enrollment.
     */
    @Override
    public void onButtonClick(String positiveButton, String vcName) {

        switch (vcName) {
            case AdditionalCardsErrorVC:
                break;
            case DeleteCardErrorVC:
                if (TAG_POSITIVE_BUTTON.equals(positiveButton)) {
                    suppCardsList.remove(positionToDelete);
                    initSuppCardsView();
                }
                break;
            case "CancelCardEnrollment":
                if (TAG_POSITIVE_BUTTON.equals(positiveButton)) {
                    cancelCardEnrollment();
                }
                break;
        }
    }

    /**
     * Only records the index and shows the confirmation dialog; the removal happens in
     * onButtonClick.
     */
    public void deleteSuppCard(SupplementaryCardView supplementary, int position) {
        positionToDelete = position;
        GenericInfoDialog genericInfoDialog = new GenericInfoDialog(activity, DeleteCardErrorVC, this, this);
        ((BaseActivity) activity).showBlurredDialog(genericInfoDialog);
    }

    public void addLimitCrossed() {
        GenericInfoDialog genericInfoDialog = new GenericInfoDialog(activity, AdditionalCardsErrorVC, this, this);
        ((BaseActivity) activity).showBlurredDialog(genericInfoDialog);
    }

    /**
     * Shows nothing when the activity is null, finishing or destroyed. The click callback is
     * attached after the dialog is shown.
     */
    private void confirmCancelEnrollment() {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            GenericInfoDialog genericInfoDialog = new GenericInfoDialog(activity, "CancelCardEnrollment", this);
            ((BaseActivity) activity).showBlurredDialog(genericInfoDialog);
            genericInfoDialog.setClickCallBack(this);
        }
    }

    /**
     * Flattens each card map into keys prefixed with the card's index. For example, two cards
     * whose first map holds mblSuplNameOnCard=A give
     * "cardEnrollment.supplementaryCardList[0].mblSuplNameOnCard"=A, and the second card's keys
     * use [1]. suppCardsList must not be null. ConcurrentHashMap rejects null values, so a field
     * holding null throws a NullPointerException.
     */
    public Map<String, String> generateCardsReferenceNumbers() {
        int position = 0;
        Map<String, String> requestParams = new ConcurrentHashMap<>();

        for (Map<String, String> map : suppCardsList) {
            for (String key : map.keySet()) {
                requestParams.put("cardEnrollment.supplementaryCardList[" + position + "]." + key, map.get(key));
            }
            ++position;
        }
        return requestParams;
    }

    /**
     * Flags update mode, passes the card's position and the callback, and preloads widget shared
     * data with the card's values so the detail screen opens filled in. A null card does nothing.
     */
    public void startEditFlow(SupplementaryCardView supplementaryCardView) {
        if (supplementaryCardView != null) {
            moduleContainerCallback.addSharedDataObj("updateSuppCard", true);
            moduleContainerCallback.addSharedDataObj("updatePosition", supplementaryCardView.getPosition());
            moduleContainerCallback.addSharedDataObj("enrSuppCallback", callBack);
            if (supplementaryCardView.getMap() != null && !supplementaryCardView.getMap().isEmpty()) {
                for (String key : supplementaryCardView.getMap().keySet()) {
                    baseModuleCallBack.addWidgetSharedData(key, supplementaryCardView.getMap().get(key));
                }
            }
            moduleContainerCallback.jumpTo(CardEnrSuppCardDetail.class.getSimpleName());

        }
    }
}
