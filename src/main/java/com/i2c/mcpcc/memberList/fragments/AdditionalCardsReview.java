/*
 * The final review step of the additional-card flow. It lists the cards from the shared
 * "AdditionalCards" list in a RecyclerView through AdditionalCardsReviewAdapter. On Continue it
 * flattens every card into one indexed request map, sends it with
 * AdditionalCardApi.generateAdditionalCard, and on success jumps to AdditionalCardsSuccess. Before
 * sending, it stores a card-count text as widget shared data under "$4 additional<br> cards$".
 * Cancel empties the shared list and returns to ManageAdditionalCards. Back and the left button
 * record "prevVc" and step back. setMenuVisibility re-reads the shared list each time the page
 * shows.
 */
package com.i2c.mcpcc.memberList.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.additionalcard.api.AdditionalCardApi;
import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.memberList.adapters.AdditionalCardsReviewAdapter;
import com.i2c.mcpcc.memberList.responses.AdditionalCards;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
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

import net.cachapa.expandablelayout.ExpandableLayout;

public class AdditionalCardsReview extends MCPBaseFragment {

    public RecyclerView additionalCardsReviewView;
    /**
     * Starts empty and is replaced by the shared "AdditionalCards" list whenever that is present.
     */
    private List<AdditionalCards> additionalCardsList = new ArrayList<>();
    List<KeyValuePair> tempList = new ArrayList<>();
    /**
     * Data key whose presence decides whether name fields go into the request.
     */
    private static final String IS_ENABLED = "isEnabled";
    /**
     * Shipping-toggle value meaning the shipping address differs from the physical one, so address
     * fields are sent.
     */
    private static final String NO = "N";

    /***
     * Builds the request parameters for all additional cards, sent in a single network call
     */
    public static Map<String, String> getCardsReferenceNumbers(List<AdditionalCards> additionalCardsList, String mIsEnabled, String mShowSuffix) {
        // Every key carries the card's list position, so all cards fit in one request. For
        // example, the second card's first name goes under
        // "requestBean.supplementryCardList[1].mblFirstName". Optional values are checked before
        // put, because ConcurrentHashMap throws on a null value. A null or empty list yields an
        // empty map.
        Map<String, String> referenceNoMap = new ConcurrentHashMap<>();
        if (additionalCardsList != null && !additionalCardsList.isEmpty()) {
            for (int i = 0; i < additionalCardsList.size(); i++) {
                AdditionalCards additionalCards = additionalCardsList.get(i);
                // Only the presence of the flag matters. Any non-null value, even "N", sends the
                // name fields.
                if (mIsEnabled != null) {
                    referenceNoMap.put("requestBean.supplementryCardList[" + i + "].mblFirstName", additionalCards.getFirstName());
                    if (!BaseMethods.isNullOrEmptyString(additionalCards.getMiddleName())) {
                        referenceNoMap.put("requestBean.supplementryCardList[" + i + "].mblMiddleName", additionalCards.getMiddleName());
                    } else {
                        // A missing middle name is sent as an empty string rather than left out.
                        referenceNoMap.put("requestBean.supplementryCardList[" + i + "].mblMiddleName", "");
                    }
                    referenceNoMap.put("requestBean.supplementryCardList[" + i + "].mblLastName", additionalCards.getLastName());
                    if (!BaseMethods.isNullOrEmptyString(additionalCards.getNameOnCard())) {
                        referenceNoMap.put("requestBean.supplementryCardList[" + i + "].mblNameOnCard", additionalCards.getNameOnCard());
                    }
                }
                if (!BaseMethods.isNullOrEmptyString(additionalCards.getSuffix())) {
                    referenceNoMap.put("requestBean.supplementryCardList[" + i + "].mblSuffix", additionalCards.getSuffix());
                } else {
                    // A missing suffix is sent as a single space, unlike the empty string used for
                    // the middle name.
                    referenceNoMap.put("requestBean.supplementryCardList[" + i + "].mblSuffix", " ");
                }
                referenceNoMap.put("requestBean.supplementryCardList[" + i + "].mblEmail", additionalCards.getEmail());
                // Each phone, the date of birth and the SSN are sent only when non-empty.
                // Otherwise their keys are absent from the request.
                if (!BaseMethods.isNullOrEmptyString(additionalCards.getCellPhone())) {
                    referenceNoMap.put("requestBean.supplementryCardList[" + i + "].mblMobilePhone", additionalCards.getCellPhone());
                }
                if (!BaseMethods.isNullOrEmptyString(additionalCards.getHomePhone())) {
                    referenceNoMap.put("requestBean.supplementryCardList[" + i + "].mblHomePhone", additionalCards.getHomePhone());
                }
                if (!BaseMethods.isNullOrEmptyString(additionalCards.getWorkPhone())) {
                    referenceNoMap.put("requestBean.supplementryCardList[" + i + "].mblWorkPhone", additionalCards.getWorkPhone());
                }
                if (!BaseMethods.isNullOrEmptyString(additionalCards.getDateOfBirth())) {
                    referenceNoMap.put("requestBean.supplementryCardList[" + i + "].mblDateOfBirth", additionalCards.getDateOfBirth());
                }
                if (!BaseMethods.isNullOrEmptyString(additionalCards.getSsn())) {
                    referenceNoMap.put("requestBean.supplementryCardList[" + i + "].mblSsn", additionalCards.getSsn());
                }
                if (!BaseMethods.isNullOrEmptyString(additionalCards.getToggleBtn())) {
                    referenceNoMap.put("requestBean.supplementryCardList[" + i + "].mblShipAddressSameAsPhysi", additionalCards.getToggleBtn());
                    if (NO.equals(additionalCards.getToggleBtn())) {
                        if (!BaseMethods.isNullOrEmptyString(additionalCards.getDefaultInputAddress1())) {
                            referenceNoMap.put("requestBean.supplementryCardList[" + i + "].mblAddressLine1", additionalCards.getDefaultInputAddress1());
                        }
                        if (!BaseMethods.isNullOrEmptyString(additionalCards.getDefaultInputAddress2())) {
                            referenceNoMap.put("requestBean.supplementryCardList[" + i + "].mblAddressLine2", additionalCards.getDefaultInputAddress2());
                        } else {
                            referenceNoMap.put("requestBean.supplementryCardList[" + i + "].mblAddressLine2", "");
                        }
                        if (!BaseMethods.isNullOrEmptyString(additionalCards.getDefaultInputCity())) {
                            referenceNoMap.put("requestBean.supplementryCardList[" + i + "].mblCity", additionalCards.getDefaultInputCity());
                        }
                        if (!BaseMethods.isNullOrEmptyString(additionalCards.getDefaultInputZipCode())) {
                            referenceNoMap.put("requestBean.supplementryCardList[" + i + "].mblZipCode", additionalCards.getDefaultInputZipCode());
                        }
                        if (!BaseMethods.isNullOrEmptyString(additionalCards.getSelectorCountryWidget())) {
                            referenceNoMap.put("requestBean.supplementryCardList[" + i + "].mblCountry", additionalCards.getSelectorCountryWidget());
                        }
                        if (!BaseMethods.isNullOrEmptyString(additionalCards.getSelectorStateWidget())) {
                            referenceNoMap.put("requestBean.supplementryCardList[" + i + "].mblState", additionalCards.getSelectorStateWidget());
                        }

                    } else {
                        referenceNoMap.put("requestBean.supplementryCardList[" + i + "].mblAddressLine1", "");
                        referenceNoMap.put("requestBean.supplementryCardList[" + i + "].mblAddressLine2", "");
                        referenceNoMap.put("requestBean.supplementryCardList[" + i + "].mblCity", "");
                        referenceNoMap.put("requestBean.supplementryCardList[" + i + "].mblZipCode", "");
                        referenceNoMap.put("requestBean.supplementryCardList[" + i + "].mblCountry", "");
                    }

                } else {
                    referenceNoMap.put("requestBean.supplementryCardList[" + i + "].mblShipAddressSameAsPhysi", "Y");
                }
            }

        }
        // The caller uses an empty map as the signal to skip the network call.
        return referenceNoMap;
    }

    /**
     * Needs contentView to be inflated, so it runs from onActivityCreated.
     */
    private void initAdditionalCardsReviewView() {

        /***
         * Initialize ButtonWidgets and set listeners on them
         */
        BaseWidgetView btnContinue = contentView.findViewById(R.id.additionalCardsReviewContinueBtn);
        BaseWidgetView btnCancel = contentView.findViewById(R.id.additionalCardsReviewCancelBtn);
        BaseWidgetView btnBack = contentView.findViewById(R.id.additionalCardsBackBtn);
        ButtonWidget widgetButtonContinue = (ButtonWidget) btnContinue.getWidgetView();
        ButtonWidget widgetButtonCancel = (ButtonWidget) btnCancel.getWidgetView();
        ButtonWidget widgetButtonBack = (ButtonWidget) btnBack.getWidgetView();
        widgetButtonContinue.setTouchListener(mBtnContinueClickListener);
        widgetButtonCancel.setTouchListener(mBtnCancelClickListener);
        widgetButtonBack.setTouchListener(mBtnBackClickListener);


        /***
         * Get the already entered additional card data from shared data object and initialize the adapter
         * with this data
         */
        if (moduleContainerCallback.getSharedObjData("AdditionalCards") != null) {
            additionalCardsList = (List<AdditionalCards>) moduleContainerCallback.getSharedObjData("AdditionalCards");

        }
        // The layout manager is set for an empty list too, so cards added to it later show.
        additionalCardsReviewView = contentView.findViewById(R.id.additionalCardsReviewRView);
        if (additionalCardsList != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            additionalCardsReviewView.setLayoutManager(layoutManager);
        }

        // The adapter receives this fragment, moduleContainerCallback and the list read above.
        AdditionalCardsReviewAdapter mAdapter = new AdditionalCardsReviewAdapter(appWidgetsProperties, baseModuleCallBack, this, additionalCardsList,moduleContainerCallback);
        additionalCardsReviewView.setAdapter(mAdapter);
    }

    IWidgetTouchListener mBtnContinueClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            sendGenerateCardRequest();
        }
    };

    private void sendGenerateCardRequest() {

        // The progress dialog is shown only when a request is made; its answer hides it.
        String mIsEnabled = moduleContainerCallback.getData(IS_ENABLED);
        String mShowSuffix = moduleContainerCallback.getData("ShowSuffix");
        Map<String, String> referenceNumbers = getCardsReferenceNumbers(additionalCardsList, mIsEnabled, mShowSuffix);

        if (additionalCardsList != null && !additionalCardsList.isEmpty()) {
            String cardsDetailsMsg1 = BaseMethods.getMessages(activity, "12325");
            String cardsDetailsMsg2 = BaseMethods.getMessages(activity, "12324");
            // Picks message 12325 for exactly one card and 12324 otherwise. For example, three
            // cards store "3 " followed by the 12324 text.
            if (additionalCardsList.size() == 1) {
                baseModuleCallBack.addWidgetSharedData("$4 additional<br> cards$", additionalCardsList.size() + " " + cardsDetailsMsg1);
            } else {
                baseModuleCallBack.addWidgetSharedData("$4 additional<br> cards$", additionalCardsList.size() + " " + cardsDetailsMsg2);
            }
        }

        // An empty map means no cards. In that case no request is sent, no dialog is shown and the
        // screen stays put.
        if (!referenceNumbers.isEmpty()) {
            showProgressDialog();
            AppManager.getServiceManager().getService(AdditionalCardApi.class).generateAdditionalCard(referenceNumbers)
                    .enqueue(new RetrofitCallback<ServerResponse<BaseModel>>(activity) {
                        @Override
                        protected void onError(ResponseCodes responseCode) {
                            // The base callback handles the error response first. The dialog is
                            // then hidden, and the user stays on the review screen.
                            super.onError(responseCode);
                            hideProgressDialog();
                        }

                        @Override
                        protected void onSuccess(ServerResponse<BaseModel> response) {
                            // The dialog is hidden before navigating, so it does not outlive this
                            // screen.
                            hideProgressDialog();
                            moduleContainerCallback.jumpTo(AdditionalCardsSuccess.class.getSimpleName());
                        }
                    });
        }
    }

    IWidgetTouchListener mBtnCancelClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            // Empties the shared list in place and drops the widget shared data under the same
            // key. The jump to ManageAdditionalCards happens even when there was no list.
            if (moduleContainerCallback.getSharedObjData("AdditionalCards") != null) {
                additionalCardsList = (List<AdditionalCards>) moduleContainerCallback.getSharedObjData("AdditionalCards");
                additionalCardsList.clear();
                moduleContainerCallback.removeWidgetSharedData("AdditionalCards");
                moduleContainerCallback.addData("Button", "");
            }
            moduleContainerCallback.jumpTo(ManageAdditionalCards.class.getSimpleName());
        }
    };
    /**
     * Unlike onLeftButtonClicked, this back path does not collapse an expanded row first.
     */
    IWidgetTouchListener mBtnBackClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            moduleContainerCallback.addData("prevVc", AdditionalCardsReview.class.getSimpleName());
            moduleContainerCallback.goPrev();

        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initAdditionalCardsReviewView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = AdditionalCardsReview.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_additional_cards_review, container, false);
        return contentView;
    }


    @Override
    public boolean onLeftButtonClicked() {

        // "ViewHolder" holds a row index as a decimal string. That row's expandable section is
        // collapsed before leaving, so it does not stay open on return. The index is used as a
        // child position among the RecyclerView's attached views.
        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("ViewHolder"))) {
            ExpandableLayout expandableLayout = additionalCardsReviewView.getChildAt(Integer.parseInt(moduleContainerCallback.getData("ViewHolder"))).findViewById(R.id.llExpandableLayout);
            expandableLayout.collapse(true);
        }

        moduleContainerCallback.addData("prevVc", AdditionalCardsReview.class.getSimpleName());
        moduleContainerCallback.goPrev();
        return true;
    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        //update additional cards list
        if (menuVisible) {
            // On becoming visible, the field is refreshed from shared data, and an already bound
            // adapter is told to redraw. Nothing happens when the page is hidden or the shared
            // list is absent.
            if (moduleContainerCallback.getSharedObjData("AdditionalCards") != null) {
                additionalCardsList = (List<AdditionalCards>) moduleContainerCallback.getSharedObjData("AdditionalCards");

                if (additionalCardsReviewView!=null && additionalCardsReviewView.getAdapter()!=null){
                    additionalCardsReviewView.getAdapter().notifyDataSetChanged();
                }
            }
        }

    }
}
