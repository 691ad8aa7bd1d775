/*
 * Shows a final review of how a credit payment will be split across cards and submits it. When
 * visible, fetchData reads the shared card list and "DistributionType", setAdapter shows the list
 * only for "PRIORITY_DIST" or "MANUAL_DIST", and refreshUI redraws the dynamic form. Continue
 * calls submitPayment, which adds distribution fields to the shared data map, posts it through
 * MakePaymentService and jumps to "MakePaymentSuccess" on success. Cancel opens a confirm dialog;
 * its OK result clears cached payment data and the back stack, then reopens the make-payment menu.
 * isUpdatePostingSelection compares the chosen method and order with the stored ones to decide
 * whether the posting preference changes.
 */
package com.i2c.mcpcc.creditpayment.paymentdistribution.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.creditpayment.api.MakePaymentService;
import com.i2c.mcpcc.creditpayment.makepayment.fragments.MakePaymentSummary;
import com.i2c.mcpcc.creditpayment.model.MakePaymentResponse;
import com.i2c.mcpcc.creditpayment.model.PriorityList;
import com.i2c.mcpcc.creditpayment.paymentdistribution.adapters.ReviewPaymentDistributionAdapter;
import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.InfoWgt;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class ReviewPaymentDistribution extends DynamicFormFragment implements DialogCallback {
    private ButtonWidget btnContinue;
    private ButtonWidget btnCancel;
    private InfoWgt lblPriorityDesc;
    private RecyclerView reviewDistRecyclerVw;

    /**
     * Matched against the tag that the confirm dialog passes to onButtonClick.
     */
    private static final String TAG_OK = "5";
    private static final String TAG_CROSS = "6";
    /**
     * Cards in their final order, set by fetchData from "UPDATED_CARD_LIST" and read by the
     * adapter, the submission and the change check; it is null if nothing was shared.
     */
    private List<CardDao> distributionList;

    private final IWidgetTouchListener btnContinueListener = ( widget ) -> submitPayment();
    /**
     * Passes this fragment as the DialogCallback, so the dialog's button result arrives in
     * onButtonClick.
     */
    private final IWidgetTouchListener btnCancelListener = ( widget ) -> moduleContainerCallback.showDialogVC( "MakePaymentConfirmDialog", this );


    /**
     * The priority description label is shown only for "PRIORITY_DIST" (case-insensitive) and
     * hidden for any other method.
     */
    private void fetchData() {
        distributionList = ( List<CardDao> ) moduleContainerCallback.getSharedObjData( "UPDATED_CARD_LIST" );
        if ( "PRIORITY_DIST".equalsIgnoreCase( moduleContainerCallback.getData( "DistributionType" ) ) ) {
            lblPriorityDesc.setVisibility( View.VISIBLE );
        } else {
            lblPriorityDesc.setVisibility( View.GONE );
        }
    }

    /**
     * Widgets are resolved only once the layout is inflated; btnCancel's id comes from the base
     * library's R class, not the app's.
     */
    private void initView() {
        if ( contentView != null ) {
            btnContinue = ( ButtonWidget ) ( ( BaseWidgetView ) contentView.findViewById( R.id.btnContinue ) ).getWidgetView();
            btnCancel = ( ButtonWidget ) ( ( BaseWidgetView ) contentView.findViewById( com.i2c.mobile.R.id.btnCancel ) ).getWidgetView();
            lblPriorityDesc = ( InfoWgt ) ( ( BaseWidgetView ) contentView.findViewById( R.id.lblPriorityDesc ) ).getWidgetView();
            reviewDistRecyclerVw = contentView.findViewById( R.id.reviewDistRecyclerVw );
        }
    }

    /**
     * Adds entries to the given map in place. Every method gets the method name and a "Y"/"N"
     * update flag. Priority mode adds one indexed card reference per card, e.g. two cards give
     * priorityDistributionList[0].cardReferenceNo and [1]. Manual mode adds three keys per index:
     * card reference, paid amount and card serial number. Any other method adds no list keys.
     */
    private void loadDistributedDataIntoMap( Map<String, String> data ) {
        data.put( "paymentDistributionMethod", moduleContainerCallback.getData( "DistributionType" ) );
        data.put( "updatePostingPreference", isUpdatePostingSelection() ? "Y" : "N" );
        if ( "PRIORITY_DIST".equalsIgnoreCase( moduleContainerCallback.getData( "DistributionType" ) ) ) {
            int size = distributionList.size();
            for ( int i = 0; i < size; i++ ) {
                data.put( "priorityDistributionList[XYZ].cardReferenceNo".replace( "XYZ", String.valueOf( i ) ),
                        distributionList.get( i ).getCardReferenceNo() );
            }
        } else if ( "MANUAL_DIST".equalsIgnoreCase( moduleContainerCallback.getData( "DistributionType" ) ) ) {
            int size = distributionList.size();
            for ( int i = 0; i < size; i++ ) {
                data.put( "manualDistributionList[XYZ].cardReferenceNo".replace( "XYZ", String.valueOf( i ) ),
                        distributionList.get( i ).getCardReferenceNo() );
                data.put( "manualDistributionList[XYZ].creditCardStatementVo.paidAmount".replace( "XYZ", String.valueOf( i ) ),
                        distributionList.get( i ).getManualDistributedAmount() );
                data.put( "manualDistributionList[XYZ].cardSerialNo".replace( "XYZ", String.valueOf( i ) ),
                        distributionList.get( i ).getCardSerialNo() );
            }
        }
    }

    private void setAdapter() {
        // Cell properties are read from the local property store under
        // "ReviewPaymentDistributionCell" and passed to the adapter for each row.
        Map<String, Map<String, String>> cellFields = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait( "ReviewPaymentDistributionCell" );
        reviewDistRecyclerVw.setLayoutManager( new LinearLayoutManager( activity ) );
        // Unlike loadDistributedDataIntoMap, this match is case-sensitive; with no list or another
        // method, the RecyclerView is hidden.
        if ( distributionList != null && ( "PRIORITY_DIST".equals( moduleContainerCallback.getData( "DistributionType" ) )
                || "MANUAL_DIST".equals( moduleContainerCallback.getData( "DistributionType" ) ) ) ) {
            reviewDistRecyclerVw.setVisibility( View.VISIBLE );
            ReviewPaymentDistributionAdapter adapter = new ReviewPaymentDistributionAdapter( activity, cellFields, distributionList, moduleContainerCallback.getData( "DistributionType" ) );
            reviewDistRecyclerVw.setAdapter( adapter );
        } else {
            reviewDistRecyclerVw.setVisibility( View.GONE );
        }
    }

    private void setListeners() {
        btnContinue.setTouchListener( btnContinueListener );
        btnCancel.setTouchListener( btnCancelListener );
    }

    /**
     * Returns silently if the selected card or the shared data map is missing. Otherwise it fills
     * the map, enqueues the request, and shows a progress dialog that both callbacks hide.
     */
    private void submitPayment() {
        CardDao cardDao = ( CardDao ) moduleContainerCallback.getSharedObjData( "CardDao" );
        Map<String, String> data = moduleContainerCallback.getData();
        if ( cardDao == null || data == null ) {
            return;
        }
        loadDistributedDataIntoMap( data );
        MakePaymentService makePaymentService = AppManager.getServiceManager().getService( MakePaymentService.class );
        Call<ServerResponse<MakePaymentResponse>> loadCardsCall = makePaymentService.submitMakePayment( data );
        showProgressDialog();
        loadCardsCall.enqueue( new RetrofitCallback<ServerResponse<MakePaymentResponse>>( activity ) {
            @Override
            protected void onError( ResponseCodes error ) {
                // RetrofitCallback's own error handling runs first; afterwards only the progress
                // dialog is dismissed, so the user stays on this screen.
                super.onError( error );
                ReviewPaymentDistribution.this.hideProgressDialog();
            }

            @Override
            protected void onSuccess( ServerResponse<MakePaymentResponse> r ) {
                // The response body is not read; success only moves the flow to the
                // "MakePaymentSuccess" screen.
                ReviewPaymentDistribution.this.hideProgressDialog();
                ReviewPaymentDistribution.this.moduleContainerCallback.jumpTo( "MakePaymentSuccess" );
            }
        } );
    }

    @Override
    protected String getVCID() {
        return ReviewPaymentDistribution.class.getSimpleName();
    }

    /**
     * Text changes from the dynamic form are ignored on this screen.
     */
    @Override
    public void onTextChange( String text ) {
    }

    /**
     * Determines whether the posting preference should be updated: the distribution method differs from the
     * selected one, or the priority order differs from the stored priority list.
     */
    public boolean isUpdatePostingSelection() {
        // Examples: chosen "MANUAL_DIST" with stored "PRIORITY_DIST" gives true; both
        // "MANUAL_DIST" gives false; both "PRIORITY_DIST" returns whether the card order differs
        // from "PRIORITY_LIST".
        if ( ( moduleContainerCallback.getData( "DistributionType" ) ).equals( moduleContainerCallback.getData( "SELECTED_DISTRIBUTION_METHOD" ) ) ) {
            if ( "PRIORITY_DIST".equalsIgnoreCase( moduleContainerCallback.getData( "DistributionType" ) ) ) {
                List<PriorityList> priorityLists = ( List<PriorityList> ) moduleContainerCallback.getSharedObjData( "PRIORITY_LIST" );
                return notEqualLists( distributionList, priorityLists );
            }
            return false;
        }
        return true;
    }

    /**
     * Compares by position on card reference number only: a null list or a size mismatch gives
     * true; [A,B] against [B,A] gives true at index 0; [A,B] against [A,B] gives false.
     */
    public boolean notEqualLists( List<CardDao> dirtyList, List<PriorityList> priorityLists ) {
        if ( dirtyList != null && priorityLists != null ) {
            if ( dirtyList.size() != priorityLists.size() ) {
                return true;
            }
            int size = dirtyList.size();
            for ( int i = 0; i < size; i++ ) {
                if ( !dirtyList.get( i ).getCardReferenceNo().equals( priorityLists.get( i ).getCardReferenceNo() ) ) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );
        // Registers the dynamic form container before the widgets are bound; refreshUI later
        // redraws the same container id.
        setManualDataFL( R.id.distributionReviewDynamic );
        initView();
        setListeners();
    }

    /**
     * OK sets "FromReviewScreen", clears the cached summary data and the whole back stack, and
     * opens the "m_CrMakePayment" menu task; the cross only dismisses; other tags do nothing.
     */
    @Override
    public void onButtonClick( String tag, String dialogTag ) {
        if ( TAG_OK.equals( tag ) ) {
            dismissDialog();
            moduleContainerCallback.addWidgetSharedData( "FromReviewScreen", "Y" );
            MakePaymentSummary.clearCacheData();
            clearBackStackInclusive( null );
            Methods.openMenuTask( getContext(), new DashboardMenuItem(), "m_CrMakePayment", this );
        } else if ( TAG_CROSS.equals( tag ) ) {
            dismissDialog();
        }
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState ) {
        vc_id = getVCID();
        super.onCreate( savedInstanceState );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        contentView = inflater.inflate( getViewResId(), container, false );
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Goes back through "prevScreenNew", a different key from the "prevScreen" one
        // PriorityDistribution uses.
        moduleContainerCallback.jumpTo( moduleContainerCallback.getData( "prevScreenNew" ) );
        return true;
    }


    /**
     * fetchData must come before setAdapter, because the adapter is built from distributionList
     * and the method it loads.
     */
    @Override
    public void setMenuVisibility( final boolean visible ) {
        super.setMenuVisibility( visible );
        if ( visible ) {
            fetchData();
            setAdapter();
            refreshUI( R.id.distributionReviewDynamic );
        }

    }

    @Override
    protected int getViewResId() {
        return R.layout.review_payment_distribution;
    }
}
