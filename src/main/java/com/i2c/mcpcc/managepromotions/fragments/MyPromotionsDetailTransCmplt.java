/*
 * Lists the selected promotion's transactions in a scrolling list. On becoming visible,
 * setMenuVisibility takes the shared "transactionList", card and promotion item from the module
 * container, then either creates the TransactionsAdapter once or pushes the new list into the
 * existing one. manageTransactionResponse appends another page of results to that same list and
 * refreshes the adapter, so the adapter must already have been created by setMenuVisibility.
 */
package com.i2c.mcpcc.managepromotions.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managepromotions.adapters.TransactionsAdapter;
import com.i2c.mcpcc.managepromotions.dao.TransactionsResponse;
import com.i2c.mcpcc.managepromotions.models.MyPromotionsListItem;
import com.i2c.mcpcc.managepromotions.models.TransactionItem;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;

import java.util.ArrayList;
import java.util.List;

public class MyPromotionsDetailTransCmplt extends MCPBaseFragment {


    EndlessRecyclerView promoTransactionDetails;
    TransactionsAdapter transactionsAdapter;
    List<TransactionItem> promoTrans;
    CardDao selectedCard;
    MyPromotionsListItem selectedPromo;

    int totalTransCount;
    boolean isTransactionLoading;


    /**
     * promoTrans starts as an empty list so that setMenuVisibility can call clear on it the first
     * time.
     */
    private void initialize() {
        promoTransactionDetails = contentView.findViewById(R.id.promoTransactionDetails);
        promoTrans = new ArrayList<>();
    }

    /**
     * Resets the loading flag even for a null response or null list. After setMenuVisibility,
     * promoTrans is the shared list itself, so appended items also appear in shared data.
     */
    public void manageTransactionResponse(TransactionsResponse transactionsResponse) {
        isTransactionLoading = false;
        if (transactionsResponse != null && transactionsResponse.getTransactionsList() != null) {
            promoTrans.addAll(transactionsResponse.getTransactionsList());
            transactionsAdapter.updateDataSet(promoTrans, selectedCard);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = MyPromotionsDetailTransCmplt.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        contentView = inflater.inflate(R.layout.my_promotion_complete_transactions_fragment, container, false);
        return contentView;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // The old list is cleared before it is replaced, unless it is the same shared instance
            // that getSharedObjData returns, so the shared data is kept.
            List<TransactionItem> sharedTrans = (List<TransactionItem>) moduleContainerCallback.getSharedObjData("transactionList");
            if (promoTrans != sharedTrans) {
                promoTrans.clear();
            }

            promoTrans = sharedTrans;

            selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("selectedCard");
            selectedPromo = (MyPromotionsListItem) moduleContainerCallback.getSharedObjData("selectedPromoItem");

            // Holds the size of the shared list when the screen became visible, or 0 when there is
            // none.
            totalTransCount = promoTrans == null ? 0 : promoTrans.size();

            if (transactionsAdapter == null) {

                // Item properties are loaded under MyPromotionsDetail's name plus "Transactions",
                // not under this screen's own id.
                transactionsAdapter = new TransactionsAdapter(RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(MyPromotionsDetail.class.getSimpleName() + "Transactions"), promoTrans, selectedCard);
                promoTransactionDetails.setAdapter(transactionsAdapter);
                promoTransactionDetails.setLayoutManager(new LinearLayoutManager(activity));

            } else {
                transactionsAdapter.updateDataSet(promoTrans, selectedCard);
            }

            moduleContainerCallback.updateParentNavigation(getContext(), MyPromotionsDetailTransCmplt.class.getSimpleName());
        }
    }
}
