/*
 * Shows a list of transfer-history search results that the parent module container shares, and
 * lets the user search again, download cheque images, load recurring-transfer details and cancel
 * transfers. When the fragment becomes visible, setMenuVisibility reads the shared lists and card
 * and binds the views. It then calls onResume, which builds the search accessory handle; onPause
 * and onStop hide and destroy that handle. A search filters the full list into a new results list
 * and rebuilds the adapter. A successful cancel removes the entry from both lists and shows a
 * success dialog, and updateAdapterView navigates back through the container.
 */
package com.i2c.mcpcc.trasnferhistory.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.model.RecTransDetailDao;
import com.i2c.mcpcc.model.TransferDAO;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.transfers.service.TransferHistoryService;
import com.i2c.mcpcc.trasnferhistory.adapters.SchTransferHistoryNewAdapter;
import com.i2c.mcpcc.trasnferhistory.dialog.SchTransferHistoryDeleteDialog;
import com.i2c.mcpcc.trasnferhistory.dialog.SchTransferHistorySuccessDialog;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.libraries.InputAccessoryView.InputAccessoryViewHandler;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SchTransferHistorySearchVC extends MCPBaseFragment {
    /**
     * Widget tags matched in onDynamicWidgetSelected to choose between the front and back cheque
     * image file id of the expanded row.
     */
    private static final String TAG_FRONT = "59";
    private static final String TAG_BACK = "61";
    private EndlessRecyclerView rvTransferHistory;
    private SchTransferHistoryNewAdapter schTransferHistoryNewAdapter;
    private BaseWidgetView emptyViewContainer;
    /**
     * Full list read from shared data under "AL". Every search filters this list. A cancel removes
     * entries from it, and recurring detail is written into its entries in place.
     */
    private List<TransferDAO> transferDAOList;
    /**
     * The list the adapter currently displays. It is first read under "SR" and is replaced by a
     * new ArrayList on each search in searchFromList.
     */
    private List<TransferDAO> transferDAOSearchedList;
    private CardDao card;
    /**
     * Null until the first onResume builds it through setSearchListener. Each later onResume
     * replaces it.
     */
    private InputAccessoryViewHandler.Handle handle;

    @Override public void onCreate(Bundle savedInstanceState) {
        vc_id = SchTransferHistorySearchVC.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in contentView because getSharedData, initialize and
        // setSearchListener look up views through it.
        return contentView = inflater.inflate(R.layout.fragment_th_searchresult, container, false);
    }

    @Override public void setMenuVisibility(boolean menuVisibility) {
        super.setMenuVisibility(menuVisibility);
        if (menuVisibility) {
            moduleContainerCallback.updateParentNavigation(activity, SchTransferHistorySearchVC.class.getSimpleName());
        }

        // Runs only once the fragment is attached. Every time it becomes visible, the shared lists
        // are reloaded and the adapter is rebuilt, and onResume is invoked directly so the search
        // accessory is created again.
        if (menuVisibility && activity != null) {
            getSharedData();
            onResume();
        }
    }

    @Override public void onDynamicWidgetSelected(String widgetTag, String data) {
        if (TAG_FRONT.equals(widgetTag)) {
            // The adapter's expanded position indexes the searched list, so both must exist. The
            // card is also read here, which relies on getSharedData having set it.
            if (schTransferHistoryNewAdapter != null && transferDAOSearchedList != null) {
                // The expanded row position is looked up in the searched list, which is the list
                // the adapter is built over by populateData.
                String fileId = transferDAOSearchedList.get(schTransferHistoryNewAdapter.getExpandedPosition()).getChequeFrontImageBinaryFileId();
                DownloadModel downloadModel = new DownloadModel();
                downloadModel.downloadAttachment(this, fileId, downloadModel.buildRequestParams(fileId, card.getCardReferenceNo(),
                        transferDAOSearchedList.get(schTransferHistoryNewAdapter.getExpandedPosition())));
            }
        }
        // Same lookup as the front tag, but takes the back image file id of the expanded entry.
        if (TAG_BACK.equals(widgetTag)) {
            if (schTransferHistoryNewAdapter != null && transferDAOSearchedList != null) {
                String fileId = transferDAOSearchedList.get(schTransferHistoryNewAdapter.getExpandedPosition()).getChequeBackImageBinaryFileId();
                DownloadModel downloadModel = new DownloadModel();
                downloadModel.downloadAttachment(this, fileId, downloadModel.buildRequestParams(fileId, card.getCardReferenceNo(),
                        transferDAOSearchedList.get(schTransferHistoryNewAdapter.getExpandedPosition())));
            }
        }
    }

    /**
     * The lists and card are read before initialize and populateData because populateData hands
     * the card and the searched list to the adapter. initialize must run first because
     * populateData toggles the views it finds.
     */
    private void getSharedData() {
        transferDAOSearchedList = (List<TransferDAO>) moduleContainerCallback.getSharedObjData("SR");
        transferDAOList = (List<TransferDAO>) moduleContainerCallback.getSharedObjData("AL");
        card = (CardDao) moduleContainerCallback.getSharedObjData("CD");
        initialize(contentView);
        populateData(transferDAOSearchedList);
    }

    /**
     * Updates only the first full-list entry whose recurring id equals recurringTransId, and skips
     * entries with a null recurring id. It copies the detail amounts, counts and dates and sets
     * both loaded flags, then refreshes the adapter. Lists built by searchFromList hold the same
     * objects, so the displayed row reflects the change.
     */
    private void handleRecTransResponse(RecTransDetailDao recTransDetailDao, String recurringTransId) {
        for (int i = 0; i < transferDAOList.size(); i++) {
            if (transferDAOList.get(i).getRecurringTransId() != null) {
                if (transferDAOList.get(i).getRecurringTransId().equals(recurringTransId)) {
                    transferDAOList.get(i).setRecFailedAmount(recTransDetailDao.getFailedAmount());
                    transferDAOList.get(i).setRecSuccessAmount(recTransDetailDao.getSuccessAmount());
                    transferDAOList.get(i).setRecCount(recTransDetailDao.getCount());
                    transferDAOList.get(i).setRecFailedCount(recTransDetailDao.getFailedCount());
                    transferDAOList.get(i).setRecFirstTransDate(recTransDetailDao.getFirstTransDate());
                    transferDAOList.get(i).setRecLastTransDate(recTransDetailDao.getLastTransDate());
                    transferDAOList.get(i).setRecDataSaved(true);
                    transferDAOList.get(i).setMoreDataLoaded(true);
                    if (schTransferHistoryNewAdapter != null) {
                        schTransferHistoryNewAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Only hides the accessory; the handle stays alive so onClick can show it again.
     */
    private void hideSearchView() {
        if (handle != null) {
            handle.hide();
        }
    }

    /**
     * Registers this fragment as the search button's click listener, so onClick can open the
     * search accessory.
     */
    private void initialize(View contentView) {
        rvTransferHistory = contentView.findViewById(R.id.ervTransferHistory);
        emptyViewContainer = contentView.findViewById(R.id.emptyViewNRF);
        rvTransferHistory.setLayoutManager(new LinearLayoutManager(activity));

        contentView.findViewById(R.id.btnSearchh).setOnClickListener(this);
    }

    /**
     * Case-insensitive substring test using the app locale, and false when either string is null
     * or empty. For example, text "Rent March" and keyword "rent" gives true, while an empty
     * keyword gives false.
     */
    private boolean containsText(String text, String keyword) {
        return !BaseMethods.isNullOrEmptyString(text) && !BaseMethods.isNullOrEmptyString(keyword) && text.toLowerCase(BaseConstants.Values.LOCALE).contains(keyword.toLowerCase(BaseConstants.Values.LOCALE));
    }

    /**
     * A transfer matches if any of its display fields contains the keyword. After that, priority 1
     * entries can also match on their recurring id and all others on their transfer id. For
     * example, a priority 1 entry with recurring id "R123" matches the keyword "123" even when no
     * other field contains it.
     */
    private boolean listContainsText(String keyword, TransferDAO transferDAO) {
        boolean isAnyGenericMatch = false;
        if (containsText(transferDAO.getToAccountNameForDisplay(), keyword) || containsText(transferDAO.getTransferDate
                (), keyword) || containsText(transferDAO.getAmount(), keyword) || containsText(transferDAO
                .getStatusDesc(), keyword) || containsText(transferDAO.getToAccountNoForDisplay(), keyword) ||
                containsText(transferDAO.getOwnerACHTypeDescription(activity), keyword) || containsText
                (transferDAO.getFee(), keyword) || containsText(transferDAO.getExchangeRate(), keyword) ||
                containsText(transferDAO.getComments(), keyword) || containsText(transferDAO
                .getFromAccountNameForDisplay(), keyword) || containsText(transferDAO
                .getFromAccountNoForDisplay(), keyword) || containsText(transferDAO.getToAccountNameForDisplay(),
                keyword) || containsText(transferDAO.getToAccountNoForDisplay(), keyword) || containsText
                (transferDAO.getRecFailedAmount(), keyword) || containsText(transferDAO.getRecCount(), keyword) ||
                containsText(transferDAO.getRecFirstTransDate(), keyword) || containsText(transferDAO
                .getRecLastTransDate(), keyword) || containsText(transferDAO.getNextRecuringDate(), keyword) ||
                containsText(transferDAO.getRecFailedCount(), keyword) || containsText(transferDAO
                .getRecSuccessAmount(), keyword) || containsText(transferDAO.getRecFailedCount(), keyword)) {
            isAnyGenericMatch = true;
        }

        // The id field searched depends on priority, so a priority 1 entry is never matched by its
        // transfer id alone.
        if (transferDAO.getPriority() == 1) {
            return isAnyGenericMatch || containsText(transferDAO.getRecurringTransId(), keyword);
        } else {
            return isAnyGenericMatch || containsText(transferDAO.getTransferId(), keyword);
        }
    }

    /**
     * A null or empty list shows the empty view, hides the recycler and leaves the previous
     * adapter in place. Otherwise every entry is collapsed before a new adapter is built, so no
     * stale expanded state carries over.
     */
    private void populateData(List<TransferDAO> arrayList) {
        if (arrayList == null || arrayList.isEmpty()) {
            emptyViewContainer.setVisibility(View.VISIBLE);
            rvTransferHistory.setVisibility(View.GONE);
            return;
        }
        emptyViewContainer.setVisibility(View.GONE);
        rvTransferHistory.setVisibility(View.VISIBLE);
        for (int i = 0; i < arrayList.size(); i++) {
            arrayList.get(i).setExpanded(false);
        }
        schTransferHistoryNewAdapter = new SchTransferHistoryNewAdapter(activity, this, card, arrayList, appWidgetsProperties);
        rvTransferHistory.setAdapter(schTransferHistoryNewAdapter);
    }

    /**
     * Removes at most one entry from each list. The condition groups as (transfer id set and
     * equal) or (recurring id set and equal), so an entry can match on either id.
     */
    private void removeSpecificTransId(TransferDAO transferDAO) {
        for (int i = 0; i < transferDAOList.size(); i++) {
            if (transferDAO.getTransferId() != null && transferDAO.getTransferId().equals(transferDAOList.get(i).getTransferId()) || transferDAO.getRecurringTransId() != null && transferDAO.getRecurringTransId().equals(transferDAOList.get(i).getRecurringTransId())) {
                transferDAOList.remove(i);
                break;
            }
        }

        // This loop reads transferDAOSearchedList, so that list must have been set by
        // getSharedData or a search.
        for (int i = 0; i < transferDAOSearchedList.size(); i++) {
            if (transferDAO.getTransferId() != null && transferDAO.getTransferId().equals(transferDAOSearchedList.get(i).getTransferId()) || transferDAO.getRecurringTransId() != null && transferDAO.getRecurringTransId().equals(transferDAOSearchedList.get(i).getRecurringTransId())) {
                transferDAOSearchedList.remove(i);
                break;
            }
        }
    }

    /**
     * A null or empty keyword, or an empty full list, leaves the current results unchanged but
     * still closes the search bar. Filtering always starts from the full list, so a second search
     * replaces the first instead of narrowing it.
     */
    private void searchFromList(Editable keyword) {
        if (keyword != null && !BaseMethods.isNullOrEmptyString(keyword.toString()) && transferDAOList != null && !transferDAOList.isEmpty()) {
            // The keyword is cached so the next setSearchListener can prefill it through
            // cachedSearch.
            AppManager.getCacheManager().setSearchedKeyWordTH(keyword.toString());
            transferDAOSearchedList = new ArrayList<>();
            for (int i = 0; i < transferDAOList.size(); i++) {
                if (listContainsText(keyword.toString(), transferDAOList.get(i))) {
                    transferDAOSearchedList.add(transferDAOList.get(i));
                }
            }
            populateData(transferDAOSearchedList);
        }
        hideSearchView();
    }

    /**
     * Builds a fresh accessory view each time it is called, so the listeners here are bound to the
     * new edit text and back button.
     */
    private void setSearchListener() {
        View view = LayoutInflater.from(activity).inflate(R.layout.accessory_view, null);
        EditText editText = view.findViewById(R.id.searchEditText);
        ImageButton imgBackBtn = view.findViewById(R.id.imgBackBtn);
        editText.setHint(BaseMethods.getMessages(activity, "10971"));
        imgBackBtn.setOnClickListener(view1 -> hideSearchView());
        editText.setOnEditorActionListener((textView, i, keyEvent) -> {
            // Only the GO and DONE actions hide the keyboard and run the search, and returning
            // true consumes them. Any other action returns false and falls through to the default
            // handling.
            if (i == EditorInfo.IME_ACTION_GO || i == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }

                searchFromList(editText.getText());
                return true;
            }
            return false;
        });
        // The handle uses the search button as its trigger and puts focus on the edit text. It is
        // prefilled with the last cached keyword.
        handle = new InputAccessoryViewHandler(activity)
                .with(this)
                .accessoryView(view)
                .trigger(contentView.findViewById(R.id.btnSearchh))
                .focus(editText)
                .cachedSearch(AppManager.getCacheManager().getSearchedKeyWordTH())
                .handle();
    }

    /**
     * Resolves the fragment for taskId, and only when it is a ModuleContainer attaches the
     * transfer, a flag and the card found from the transfer's from-reference id, then pushes it on
     * top. For any other fragment type nothing happens.
     */
    public void addFragmentWithData(String taskId, TransferDAO transferDAO) {
        DashboardMenuItem item = new DashboardMenuItem();
        item.setTaskId(taskId);
        BaseFragment baseFragment = BaseMethods.getFragmentForTaskId(activity, item);
        if (baseFragment instanceof ModuleContainer) {
            ModuleContainer moduleContainer = (ModuleContainer) baseFragment;
            moduleContainer.addSharedDataObj("bankTransferDao", transferDAO);
            moduleContainer.addSharedDataObj("true", true);
            moduleContainer.addSharedDataObj("CardDao", Methods.findCardAnyLevel(transferDAO.getFromReferenceId()));
            addFragmentOnTop(baseFragment);
        }
    }

    /**
     * Cancels a transfer on the server and, on success, drops it from the local lists.
     */
    public void cancelRecurringTrans(final TransferDAO transferDAO) {
        showProgressDialog();
        TransferHistoryService transferHistoryService = AppManager.getServiceManager().getService(TransferHistoryService.class);
        Call<ServerResponse<String>> call;

        // pinOrOTP is sent only when the external-card value equals "Y" ignoring case, and then it
        // carries that value. Otherwise it stays null.
        String pinOrOTP = null;
        if (!BaseMethods.isNullOrEmptyString(transferDAO.getIsExternalCard()) && ("Y".equalsIgnoreCase(transferDAO.getIsExternalCard()))) {
            pinOrOTP = transferDAO.getIsExternalCard();
        }

        // The owner ACH type picks the endpoint: "1" uses the recurring and transfer ids, "2" uses
        // the transfer id and the type itself, and any other value, null included, uses the plain
        // cancel call.
        if ("1".equals(transferDAO.getOwnerACHType()))
            call = transferHistoryService.cancelRecurringB2CTransfer(transferDAO.getRecurringTransId(), transferDAO
                    .getTransferId());
        else if ("2".equals(transferDAO.getOwnerACHType()))
            call = transferHistoryService.cancelRecurringC2BTransfer(transferDAO.getTransferId(), transferDAO
                    .getOwnerACHType());
        else
            call = transferHistoryService.cancelTransfer(transferDAO.getTransferId(), pinOrOTP);

        // Each callback path hides the progress dialog shown at the start.
        call.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {
            @Override
            protected void onError(ResponseCodes errorData) {
                super.onError(errorData);
                hideProgressDialog();
            }

            @Override
            protected void onFailure(ResponseCodes failLoad) {
                super.onFailure(failLoad);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<String> stringServerResponse) {
                // Local removal happens before the success dialog opens, so both lists already
                // exclude the cancelled transfer by then.
                removeSpecificTransId(transferDAO);
                hideProgressDialog();
                SchTransferHistorySuccessDialog dialog = new SchTransferHistorySuccessDialog(activity,
                        SchTransferHistorySearchVC.this, SchTransferHistorySearchVC.this);
                showDialogWithBlurredBackground(dialog);
            }
        });
    }

    /**
     * Returns to the previous screen of the module container instead of refreshing this list.
     */
    public void updateAdapterView() {
        moduleContainerCallback.goPrev();
    }

    /**
     * The dialog receives this fragment twice, once as the fragment and once as the listener
     * argument, around the transfer to cancel.
     */
    public void cancelRecurringTransDialog(TransferDAO transferDAO) {
        showDialogWithBlurredBackground(new SchTransferHistoryDeleteDialog(activity, this, transferDAO, this));
    }

    /**
     * Needs card, which getSharedData sets, to supply the card reference number for the request.
     */
    public void fetchRecTransDetails(final TransferDAO transferDAO) {
        showProgressDialog();
        TransferHistoryService transferHistoryService = AppManager.getServiceManager().getService(TransferHistoryService.class);
        transferHistoryService.fetchRecTransDetail(card.getCardReferenceNo(), transferDAO.getRecurringTransId()).enqueue(new RetrofitCallback<ServerResponse<RecTransDetailDao>>(activity) {
            @Override
            protected void onError(ResponseCodes errorData) {
                super.onError(errorData);
                hideProgressDialog();
            }

            @Override
            protected void onFailure(ResponseCodes failLoad) {
                super.onFailure(failLoad);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<RecTransDetailDao> serverResponse) {
                hideProgressDialog();
                // A missing response or payload is ignored once the progress dialog is hidden, so
                // the row keeps its earlier data.
                if (serverResponse != null && serverResponse.getResponsePayload() != null) {
                    handleRecTransResponse(serverResponse.getResponsePayload(), transferDAO.getRecurringTransId());
                }
            }
        });
    }

    /**
     * A new search handle is created on every resume. The handle left by onPause or onStop is
     * replaced here.
     */
    @Override public void onResume() {
        super.onResume();
        appControlActivityController().hideFadingEdge();
        setSearchListener();
    }

    /**
     * Same teardown as onPause. Whichever of the two runs, the handle is hidden and destroyed, and
     * the field is left pointing at it until the next onResume.
     */
    @Override public void onStop() {
        super.onStop();
        if (handle != null) {
            handle.hide();
            handle.destroy();
        }
    }

    @Override public void onPause() {
        super.onPause();
        if (handle != null) {
            handle.hide();
            handle.destroy();
        }
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        // Shows the search accessory only for the search button and only after onResume has
        // created a handle.
        if (v.getId() == R.id.btnSearchh && handle != null) {
            handle.show();
        }
    }
}
