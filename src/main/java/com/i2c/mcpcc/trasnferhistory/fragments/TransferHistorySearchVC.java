/*
 * Shows the results of a keyword search over transfer history and lets the user search again. Each
 * time the fragment becomes visible, setMenuVisibility reads the full list, the current results
 * and the card from the module container's shared objects under AL, SR and CD. It binds the
 * results to the recycler and rebuilds the search accessory bar. Submitting a keyword from that
 * bar filters the full list case-insensitively across ten display fields and rebinds the adapter;
 * no match shows the no-records view. Cheque image downloads read from the filtered list that the
 * adapter displays.
 */
package com.i2c.mcpcc.trasnferhistory.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.model.TransferDAO;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.trasnferhistory.adapters.TransferHistoryNewAdapter;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.libraries.InputAccessoryView.InputAccessoryViewHandler;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.util.ArrayList;
import java.util.List;

public class TransferHistorySearchVC extends MCPBaseFragment {
    /**
     * Command names that onDynamicWidgetSelected compares against to choose the front or back
     * cheque image.
     */
    private static final String TAG_FRONT = "34";
    private static final String TAG_BACK = "36";
    /**
     * Created anew on each populateData with a non-empty list; it is null until then.
     */
    TransferHistoryNewAdapter transferHistoryNewAdapter;
    /**
     * Created in onResume, hidden and destroyed in onPause and onStop, and null-checked before
     * each use.
     */
    private InputAccessoryViewHandler.Handle handle;
    private EndlessRecyclerView rvTransferHistory;
    private BaseWidgetView emptyViewContainer;
    /**
     * Full list that every search filters; it is never changed here.
     */
    private List<TransferDAO> transferDAOList;
    /**
     * List currently shown, holding the same TransferDAO objects as the full list; the cheque
     * downloads index into it.
     */
    private List<TransferDAO> transferDAOSearchedList;//search list
    private CardDao card;

    /**
     * Must run after contentView is inflated, because initialize looks up views in it; the casts
     * are unchecked.
     */
    private void getSharedData() {
        transferDAOSearchedList = (List<TransferDAO>) moduleContainerCallback.getSharedObjData("SR");
        transferDAOList = (List<TransferDAO>) moduleContainerCallback.getSharedObjData("AL");
        card = (CardDao) moduleContainerCallback.getSharedObjData("CD");
        initialize(contentView);
        populateData(transferDAOSearchedList);
    }

    private void initialize(View v) {
        rvTransferHistory = v.findViewById(R.id.ervTransferHistory);
        emptyViewContainer = v.findViewById(R.id.emptyViewNRF);
        // The search button click goes to this fragment's onClick, which shows the accessory bar.
        FrameLayout imgSearch = (BaseWidgetView) v.findViewById(R.id.btnSearchh);

        rvTransferHistory.setLayoutManager(new LinearLayoutManager(activity));

        imgSearch.setOnClickListener(this);

    }

    /**
     * True if any of the ten fields contains the keyword, checked in order with short-circuit OR;
     * null or empty fields simply do not match. E.g. the keyword "pend" matches the status
     * "Pending".
     */
    private boolean listContainsText(String keyword, TransferDAO transferDAO) {
        return containsText(transferDAO.getToAccountNameForDisplay(), keyword) ||
                containsText(transferDAO.getTransferDate(), keyword) ||
                containsText(transferDAO.getAmount(), keyword) ||
                containsText(transferDAO.getStatusDesc(), keyword) ||
                containsText(transferDAO.getToAccountNoForDisplay(), keyword) ||
                containsText(transferDAO.getTransferId(), keyword) ||
                containsText(transferDAO.getOwnerACHTypeDescription(activity), keyword) ||
                containsText(transferDAO.getFee() , keyword) ||
                containsText(transferDAO.getExchangeRate() , keyword) ||
                containsText(transferDAO.getComments() , keyword) ;
    }

    /**
     * A null or empty list shows the empty view; otherwise every entry is collapsed and a new
     * adapter is bound.
     */
    private void populateData(List<TransferDAO> entries) {
        if (entries == null || entries.isEmpty()) {
            // No Records found Scenario
            emptyViewContainer.setVisibility(View.VISIBLE);
            rvTransferHistory.setVisibility(View.GONE);
        } else {
            emptyViewContainer.setVisibility(View.GONE);
            rvTransferHistory.setVisibility(View.VISIBLE);

            // The entries are the same objects as in the full list, so this resets their expanded
            // flag there too.
            for(int i=0; i<entries.size(); i++){
                entries.get(i).setExpanded(false);
            }

            transferHistoryNewAdapter = new TransferHistoryNewAdapter(this, card, entries, appWidgetsProperties);
            rvTransferHistory.setAdapter(transferHistoryNewAdapter);
        }
    }

    /**
     * A blank keyword or an empty full list leaves the current results unchanged. Otherwise the
     * keyword is cached so the next accessory bar starts with it, and the filtered list replaces
     * the shown one. The bar is hidden in every case.
     */
    private void searchFromList(Editable s) {
        if (s != null && !BaseMethods.isNullOrEmptyString(s.toString())) {
            if (transferDAOList != null && !transferDAOList.isEmpty()) {
                String keyword = s.toString();
                AppManager.getCacheManager().setSearchedKeyWordTH(keyword);
                transferDAOSearchedList = new ArrayList<>();
                for (int index = 0; index < transferDAOList.size(); index++) {
                    if (listContainsText(keyword, transferDAOList.get(index))) {
                        transferDAOSearchedList.add(transferDAOList.get(index));
                    }
                }
                populateData(transferDAOSearchedList);
            }
        }
        if (handle != null)
            handle.hide();
    }

    /**
     * Inflates a new accessory view on each call; onResume calls it every time.
     */
    private void setSearchListener() {
        View customView = LayoutInflater.from(activity).inflate(R.layout.accessory_view, null);
        final EditText searchEditText = customView.findViewById(R.id.searchEditText);
        ImageButton ibBack = customView.findViewById(R.id.imgBackBtn);
        searchEditText.setHint(BaseMethods.getMessages(activity, "10971"));

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handle != null)
                    handle.hide();
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only GO or DONE submit the search; the keyboard is hidden first, and returning
                // true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    }
                    searchFromList(searchEditText.getText());
                    return true;
                }
                return false;
            }
        });

        // The bar is opened by the search button, focuses the edit text and is prefilled with the
        // cached keyword.
        handle = new InputAccessoryViewHandler(activity)
                .with(this)
                .accessoryView(customView)
                .trigger(contentView.findViewById(R.id.btnSearchh))
                .focus(searchEditText)
                .cachedSearch(AppManager.getCacheManager().getSearchedKeyWordTH())
                .handle();
    }

    /**
     * Resolves the fragment for navName as a menu task id; only a ModuleContainer result gets the
     * transfer, the flags and the card found from the transfer's from-reference id, and is pushed
     * on top. Any other result is ignored.
     */
    public void addFragmentWithData(String navName, TransferDAO transferDAO) {
        DashboardMenuItem selectedItem = new DashboardMenuItem();
        selectedItem.setTaskId(navName);
        BaseFragment remitanceVC = BaseMethods.getFragmentForTaskId(activity, selectedItem);
        if (remitanceVC instanceof ModuleContainer) {
            ModuleContainer moduleContainer = (ModuleContainer) remitanceVC;
            moduleContainer.addSharedDataObj("bankTransferDao", transferDAO);
            moduleContainer.addWidgetSharedData("true", "true");
            moduleContainer.addSharedDataObj("partialC2BShareTransfer", true);
            CardDao cardDao = Methods.findCardAnyLevel(transferDAO.getFromReferenceId());
            moduleContainer.addSharedDataObj("CardDao", cardDao);

            addFragmentOnTop(remitanceVC);
        }
    }

    /**
     * False when either string is null or empty. Otherwise both are lowercased with the app
     * locale, so "ach" matches "ACH Debit".
     */
    public boolean containsText(String src, String name) {
        if (BaseMethods.isNullOrEmptyString(src) || BaseMethods.isNullOrEmptyString(name))
            return false;

        return src.toLowerCase(BaseConstants.Values.LOCALE).contains(name.toLowerCase(BaseConstants.Values.LOCALE));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btnSearchh) {
            if (null != handle)
                handle.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = TransferHistorySearchVC.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_th_searchresult, container, false);
        return contentView;
    }

    /**
     * Both branches differ only in the file id read from the transfer; the request also carries
     * the card reference number. Nothing happens before an adapter and a list exist.
     */
    @Override
    public void onDynamicWidgetSelected(String commandName, String id) {
        // The expanded position indexes the filtered list that the adapter shows.
        if (TAG_FRONT.equals(commandName)) {
            if (transferHistoryNewAdapter != null && transferDAOSearchedList != null) {
                String attachmentId = transferDAOSearchedList.get(transferHistoryNewAdapter.getExpandedPosition()).getChequeFrontImageBinaryFileId();
                DownloadModel downloadModel = new DownloadModel();
                downloadModel.downloadAttachment(this, attachmentId, downloadModel.buildRequestParams(attachmentId, card.getCardReferenceNo(), transferDAOSearchedList.get(transferHistoryNewAdapter.getExpandedPosition())));
            }
        }
        if (TAG_BACK.equals(commandName)) {
            if (transferHistoryNewAdapter != null && transferDAOSearchedList != null) {
                String attachmentId = transferDAOSearchedList.get(transferHistoryNewAdapter.getExpandedPosition()).getChequeBackImageBinaryFileId();
                DownloadModel downloadModel = new DownloadModel();
                downloadModel.downloadAttachment(this, attachmentId, downloadModel.buildRequestParams(attachmentId, card.getCardReferenceNo(), transferDAOSearchedList.get(transferHistoryNewAdapter.getExpandedPosition())));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tears down the accessory bar; onResume builds a new one.
        if (null != handle) {
            handle.hide();
            handle.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        appControlActivityController().hideFadingEdge();
        setSearchListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != handle) {
            handle.hide();
            handle.destroy();
        }
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        // Refreshes shared data and results on every transition to visible. Skipping this while
        // activity is null avoids touching views before attachment, and calling onResume rebuilds
        // the search bar.
        if (isVisibleToUser) {
            moduleContainerCallback.updateParentNavigation(activity, TransferHistorySearchVC.class.getSimpleName());
            if (activity != null) {
                getSharedData();
                onResume();
            }
        }
    }
}
