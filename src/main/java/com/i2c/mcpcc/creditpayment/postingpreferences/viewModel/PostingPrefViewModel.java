/*
 * Orders a parent card's child cards by a priority list and sends posting-preference updates, with
 * the update result delivered through LiveData. getFilteredList reads child cards from the session
 * cache and changes nothing else. updatePostingPref starts an asynchronous request and returns a
 * LiveData at once. That LiveData later receives the server's response description, or null if the
 * error or failure callbacks run.
 */
package com.i2c.mcpcc.creditpayment.postingpreferences.viewModel;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.i2c.mcpcc.creditpayment.model.PriorityList;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.postingpreferences.api.PostingPreferencesService;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The type Posting pref view model.
 */
public class PostingPrefViewModel extends ViewModel {
    /**
     * Gets filtered list.
     *
     * @param priorityList the priority list
     * @param dao          the dao
     * @return the filtered list
     */
    public List<CardDao> getFilteredList(List<PriorityList> priorityList, CardDao dao) {
        // Stays empty unless dao, priorityList and a non-empty child list are all present; if it
        // is still empty at the end, the unsorted child list is returned instead.
        List<CardDao> cardDaos = new ArrayList<>();
        if (dao != null) {
            List<CardDao> defaultList = SessionCacheManager.getInstance().getChildCardsOf(dao);
            if (priorityList != null) {
                // Keyed by card reference number, so a reference repeated in the child list keeps
                // only its last card.
                Map<String, CardDao> defaultMap = new ConcurrentHashMap<>();
                if (defaultList != null && !defaultList.isEmpty()) {
                    for (int i = 0; i < defaultList.size(); i++) {
                        defaultMap.put(defaultList.get(i).getCardReferenceNo(), defaultList.get(i));
                    }
                    // Walks the priority list in order and moves each matching card out of the
                    // map. Because the card is removed, a reference repeated in the priority list
                    // is added once, and references with no child card are skipped. Example:
                    // children A, B, C with priorities C, X, A give C, A, then B.
                    for (int j = 0; j < priorityList.size(); j++) {
                        if (defaultMap.get(priorityList.get(j).getCardReferenceNo()) != null) {
                            cardDaos.add(defaultMap.get(priorityList.get(j).getCardReferenceNo()));
                            defaultMap.remove(priorityList.get(j).getCardReferenceNo());
                        }
                    }
                    // Children missing from the priority list go after the ordered ones;
                    // ConcurrentHashMap iteration order is unspecified, so their relative order is
                    // not fixed.
                    cardDaos.addAll(defaultMap.values());
                }
            }
            if (cardDaos.isEmpty()) {
                // Covers a null priority list or no matches; when the cached child list is itself
                // null, null is returned.
                cardDaos = defaultList;
            }
        }
        return cardDaos;
    }

    /**
     * Update posting pref mutable live data.
     *
     * @param params   the params
     * @param activity the activity
     * @return the mutable live data
     */
    public MutableLiveData<String> updatePostingPref(Map<String, String> params,
                                                     Activity activity) {
        // Returned before the request completes; observers see the value when a callback posts it.
        MutableLiveData<String> postingPrefMutableData = new MutableLiveData<>();
        AppManager.getServiceManager().getService(PostingPreferencesService.class).
                updatePostingPreferences(params).enqueue(
                new RetrofitCallback<ServerResponse<String>>(activity) {
                    @Override
                    protected void onError(ResponseCodes errorCode) {
                        super.onError(errorCode);
                        // Null is the signal for both the error and failure paths; only a success
                        // posts the response description.
                        postingPrefMutableData.postValue(null);
                    }

                    @Override
                    public void showFailureError(ResponseCodes error) {
                        super.showFailureError(error);
                        postingPrefMutableData.postValue(null);
                    }

                    @Override
                    protected void onSuccess(ServerResponse<String> response) {
                        // Unlike the two error overrides, this one does not call super.
                        postingPrefMutableData.postValue(response.getResponseDescription());
                    }
                }
        );
        return postingPrefMutableData;
    }
}
