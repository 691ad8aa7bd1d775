/*
 * Wraps each alerts network call in its own new MutableLiveData. Each request method gets the
 * MRayAlertsApi service, enqueues the call asynchronously and returns the LiveData at once. Later
 * that LiveData receives the response code or payload on success, or null on either error path.
 * Callers must observe the returned object to get the result, and repeated calls start separate
 * requests with separate LiveData objects. The other methods update the session's cached card list
 * or caller-supplied lists after subscribe or unsubscribe actions, and re-read a selected card.
 */
package com.i2c.mcpcc.mrayalerts.viewmodel;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.i2c.mcpcc.mrayalerts.network.MRayAlertsApi;
import com.i2c.mcpcc.base.TermsAndConditionsInfoDAO;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.mrayalerts.model.MRayAlertsModel;
import com.i2c.mcpcc.mrayalerts.model.SubscribeMRayModel;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.List;

import retrofit2.Call;

public class MRayViewModel extends ViewModel {
    /**
     * Sends the command summary request; observers get the server response code string on success
     * and null on error or failure, so null must be treated as a failed request.
     */
    public MutableLiveData<String> getCommandSummaryMutableLiveData(String data, Activity activity) {

        final MutableLiveData<String> commandSummaryMutabaleLiveData = new MutableLiveData<>();
        MRayAlertsApi mrayAlertsApi = AppManager.getServiceManager().getService(MRayAlertsApi.class);
        Call<ServerResponse<String>> call = mrayAlertsApi.sendCommandSummary(data);
        call.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                // postValue delivers the value to observers on the main thread, whichever thread
                // this callback runs on.
                commandSummaryMutabaleLiveData.postValue(null);
            }

            @Override
            public void showFailureError(ResponseCodes responseCode) {
                super.showFailureError(responseCode);
                commandSummaryMutabaleLiveData.postValue(null);
            }

            @Override
            protected void onSuccess(ServerResponse<String> response) {
                // Only the response code is forwarded; any payload of this response is not used.
                commandSummaryMutabaleLiveData.postValue(response.getResponseCode());
            }
        });
        return commandSummaryMutabaleLiveData;
    }

    /**
     * Fetches the alert settings for the given data and emits the MRayAlertsModel payload on
     * success, or null when the call errors or fails.
     */
    public MutableLiveData<MRayAlertsModel> getMRayModelMutableLiveData(String data, Activity activity) {
        MRayAlertsApi mrayAlertsApi = AppManager.getServiceManager().getService(MRayAlertsApi.class);
        Call<ServerResponse<MRayAlertsModel>> call = mrayAlertsApi.fetchMRayAlertsData(data);
        MutableLiveData<MRayAlertsModel> subscribeMRayModelMutableLiveData = new MutableLiveData<>();
        call.enqueue(new RetrofitCallback<ServerResponse<MRayAlertsModel>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                subscribeMRayModelMutableLiveData.postValue(null);
            }

            @Override
            public void showFailureError(ResponseCodes responseCode) {
                super.showFailureError(responseCode);
                subscribeMRayModelMutableLiveData.postValue(null);
            }

            @Override
            protected void onSuccess(ServerResponse<MRayAlertsModel> response) {
                subscribeMRayModelMutableLiveData.postValue(response.getResponsePayload());
            }
        });
        return subscribeMRayModelMutableLiveData;
    }

    /**
     * Same pattern as the settings fetch, but for the subscribe request; the emitted payload
     * carries the subscription status.
     */
    public MutableLiveData<SubscribeMRayModel> getSubscribeMRayModelMutableLiveData(String data, Activity activity) {
        MRayAlertsApi mrayAlertsApi = AppManager.getServiceManager().getService(MRayAlertsApi.class);
        Call<ServerResponse<SubscribeMRayModel>> call = mrayAlertsApi.subscribeMRayAlerts(data);
        MutableLiveData<SubscribeMRayModel> subscribeMRayModelMutableLiveData = new MutableLiveData<>();
        call.enqueue(new RetrofitCallback<ServerResponse<SubscribeMRayModel>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                subscribeMRayModelMutableLiveData.postValue(null);
            }

            @Override
            public void showFailureError(ResponseCodes responseCode) {
                super.showFailureError(responseCode);
                subscribeMRayModelMutableLiveData.postValue(null);
            }

            @Override
            protected void onSuccess(ServerResponse<SubscribeMRayModel> response) {
                subscribeMRayModelMutableLiveData.postValue(response.getResponsePayload());
            }
        });
        return subscribeMRayModelMutableLiveData;
    }

    /**
     * Sends the unsubscribe request and, like the command summary call, emits only the response
     * code string or null.
     */
    public MutableLiveData<String> getUnsubscribedMutableLiveData(String Data, Activity activity) {
        MutableLiveData<String> unsubscribedMutableLiveData = new MutableLiveData<>();
        MRayAlertsApi mrayAlertsApi = AppManager.getServiceManager().getService(MRayAlertsApi.class);
        Call<ServerResponse<String>> call = mrayAlertsApi.unsubscribeMRayAlerts(Data);
        call.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                unsubscribedMutableLiveData.postValue(null);
            }

            @Override
            public void showFailureError(ResponseCodes responseCode) {
                super.showFailureError(responseCode);
                unsubscribedMutableLiveData.postValue(null);
            }

            @Override
            protected void onSuccess(ServerResponse<String> response) {
                unsubscribedMutableLiveData.postValue(response.getResponseCode());
            }
        });
        return unsubscribedMutableLiveData;
    }

    public MutableLiveData<TermsAndConditionsInfoDAO> getTermsAndConditionsInfoDAOMutableLiveData(String cardReferenceNo, Activity activity) {

        final MutableLiveData<TermsAndConditionsInfoDAO> termsAndConditionsInfoDAOMutableLiveData = new MutableLiveData<>();
        MRayAlertsApi mrayAlertsApi = AppManager.getServiceManager().getService(MRayAlertsApi.class);
        // The fixed second argument is sent to the terms endpoint together with the card reference
        // number.
        Call<ServerResponse<TermsAndConditionsInfoDAO>> call = mrayAlertsApi.fetchTermsAndConditionInfo(cardReferenceNo, "MR");
        call.enqueue(new RetrofitCallback<ServerResponse<TermsAndConditionsInfoDAO>>(activity) {
            // Unlike the other requests, these overrides do not call super, so the base
            // RetrofitCallback error handling is not invoked here and only null is posted.
            @Override
            protected void onError(ResponseCodes responseCode) {
                termsAndConditionsInfoDAOMutableLiveData.postValue(null);
            }

            @Override
            public void showFailureError(ResponseCodes responseCode) {
                termsAndConditionsInfoDAOMutableLiveData.postValue(null);
            }

            @Override
            protected void onSuccess(ServerResponse<TermsAndConditionsInfoDAO> response) {
                termsAndConditionsInfoDAOMutableLiveData.postValue(response.getResponsePayload());
            }
        });
        return termsAndConditionsInfoDAOMutableLiveData;
    }

    /**
     * Sets the maa subscription status of the first cached card whose reference number equals
     * cardId, ignoring case, to "Y", then writes the list back to the session cache. If no card
     * matches, the list is written back unchanged.
     */
    public void refreshCard(String cardId) {
        List<CardDao> AllCardsList = SessionCacheManager.getInstance().getCardList();
        for (int i = 0; i < AllCardsList.size(); i++) {
            if (AllCardsList.get(i).getCardReferenceNo().equalsIgnoreCase(cardId)) {
                AllCardsList.get(i).setMaaSubscriptionStatus("Y");
                break;
            }
        }
        SessionCacheManager.getInstance().setCardList(AllCardsList);
    }

    /**
     * Mirror of refreshCard that sets the status to "N", with the same case-insensitive match and
     * first-match stop.
     */
    public void refreshCardFailureUnsub(String cardId) {
        List<CardDao> AllCardsList = SessionCacheManager.getInstance().getCardList();
        for (int i = 0; i < AllCardsList.size(); i++) {
            if (AllCardsList.get(i).getCardReferenceNo().equalsIgnoreCase(cardId)) {
                AllCardsList.get(i).setMaaSubscriptionStatus("N");
                break;
            }
        }
        SessionCacheManager.getInstance().setCardList(AllCardsList);
    }

    /**
     * Removes the first card whose reference number equals cardId from each list, changing the
     * caller's lists in place. Matching here is case-sensitive, unlike the refresh methods.
     * Breaking right after remove avoids stepping over the element that shifts into index i; with
     * duplicates only the first entry per list is removed.
     */
    public void unsubscribeActionImplementation(
            List<CardDao> subscribeCardList, String cardId, List<CardDao> selectedCardList) {
        for (int i = 0; i < subscribeCardList.size(); i++) {
            if (subscribeCardList.get(i).getCardReferenceNo().equals(cardId)) {
                subscribeCardList.remove(i);
                break;
            }
        }
        for (int j = 0; j < selectedCardList.size(); j++) {
            if (selectedCardList.get(j).getCardReferenceNo().equals(cardId)) {
                selectedCardList.remove(j);
                break;
            }
        }
    }

    /**
     * Looks the selected card up again by reference number through Methods.findCardOrAccount;
     * returns null when no card is selected.
     */
    public CardDao updateUI(CardDao selectedCard) {
        if (selectedCard != null) {
            return Methods.findCardOrAccount(selectedCard.getCardReferenceNo());
        }
        return null;
    }
}
