/*
 * Shows one dispute case as a list of transaction categories and handles what the user can do with
 * it: view or download attachments, sign off, withdraw and reopen. Case data comes either from
 * shared module data when the screen becomes visible or from a refetch reported to
 * disputeCaseFetchCallback. Both paths store the payload, the sign-off flags and the case id, then
 * call loadDisputedCase to rebuild the adapter. transDaoList is the working copy of the case's
 * transactions, and selection toggles, attachment edits and server requests all read or write it.
 * Confirmation dialogs report back through onButtonClick, which starts the matching network call,
 * and each call's success opens a result dialog or the next screen.
 */
package com.i2c.mcpcc.disputedcases.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.disputeapi.DisputeCaseApi;
import com.i2c.mcpcc.disputedcases.callback.AttachmentDataView;
import com.i2c.mcpcc.disputedcases.callback.DisputeCaseCallback;
import com.i2c.mcpcc.disputedcases.callback.DisputeDetailView;
import com.i2c.mcpcc.disputepdf.PdfPageRenderer;
import com.i2c.mcpcc.disputedcases.adapters.DisputeCaseDetailCategoriesAdapter;
import com.i2c.mcpcc.disputedcases.dialogs.DisputedTransInfoDlg;
import com.i2c.mcpcc.disputedcases.models.disputedetaildao.DisputeAttachmentDao;
import com.i2c.mcpcc.disputedcases.models.disputedetaildao.DisputeAttachmentParentDao;
import com.i2c.mcpcc.disputedcases.models.disputedetaildao.DisputeAttachmentPayLoad;
import com.i2c.mcpcc.disputedcases.models.disputedetaildao.DisputeDetailResponsePayload;
import com.i2c.mcpcc.disputedcases.models.disputedetaildao.DisputeTransDao;
import com.i2c.mcpcc.disputetransactions.models.LogDisputeData;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.logdispute.model.ChDocTypesVo;
import com.i2c.mcpcc.logdispute.model.DisputeSuccessResponse;
import com.i2c.mcpcc.logdispute.model.ImageObjectVo;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.fragment.ImageSelector;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class DisputeCaseDetail extends MCPBaseFragment implements DisputeDetailView, DialogCallback, AttachmentDataView, DisputeCaseDetailCategoriesAdapter.TransactionTabSelectionCallback, DisputeCaseCallback {
    /**
     * Data key set to "Y" after a refetch, so the case list screen can tell that the cases
     * changed.
     */
    public static final String TO_REFRESH_DISPUTE_CASES = "toRefreshDisputeCases";
    private RecyclerView rvDisputeCategories;
    /**
     * Working copy of the case's transactions, refilled by loadDisputedCase. Positions reported by
     * the adapter index into this list, and the sign-off, withdraw and reopen requests are built
     * from it.
     */
    private final List<DisputeTransDao> transDaoList = new ArrayList<>();
    /**
     * Shared with the bulk log-dispute module that showAttachments opens. One instance is reused
     * for every transaction, so its dispute transaction id is overwritten on each launch.
     */
    final TransactionHistory transactionHistory = new TransactionHistory();
    private DisputeCaseDetailCategoriesAdapter disputeCategoriesAdapter;
    /**
     * Starts empty, so the first visible pass with a shared case id loads the case in
     * setMenuVisibility.
     */
    private String caseID = "";
    private static final String PDF_FILE_EXTENSION = ".pdf";
    private DisputeDetailResponsePayload disputeDetailObj;
    private static final String writtenDate = "";
    private static final String regulationType = "";
    private String signOffStatus = "";
    private String signOffRequired = "";
    public static final String PENDING_SIGN_OFF = "Y";
    /**
     * Number of attachment downloads still outstanding in the current batch. prepareDownload
     * resets and counts it, and each successful download counts it down.
     */
    private int pendingDownloads = 0;

    private ButtonWidget btnBack;

    @Override
    public void downloadAttachment(String binaryId, String disputeTransId) {
        downloadLetterFile(binaryId, disputeTransId);
    }

    /**
     * Fetches a dispute attachment and shows it as a PDF or an image.
     *
     * @param binaryFileId fileId
     */
    private void downloadLetterFile(String binaryFileId, String disputeTransId) {
        // Needs a file id, a case id and a card reference number on the shared card. If any of
        // them is null or empty, nothing is requested and no progress dialog is shown.
        if (!BaseMethods.isNullOrEmptyString(binaryFileId)
                && !BaseMethods.isNullOrEmptyString(caseID)
                && !BaseMethods.isNullOrEmptyString(((CardDao) moduleContainerCallback.getSharedObjData("Card")).getCardReferenceNo())) {
            showProgressDialog();
            MCPAppManager.getServiceManager().getService(DisputeCaseApi.class).fetchDisputeAttachment(binaryFileId, caseID,
                    (String) moduleContainerCallback.getSharedObjData("cardReferenceNo"), disputeTransId).enqueue(new RetrofitCallback<ServerResponse<DisputeAttachmentPayLoad>>(activity) {
                @Override
                protected void onError(ResponseCodes errorResponse) {
                    super.onError(errorResponse);
                    hideProgressDialog();
                }

                @Override
                protected void onFailure(ResponseCodes failureResponse) {
                    super.onFailure(failureResponse);
                    hideProgressDialog();
                }

                @Override
                protected void onSuccess(ServerResponse<DisputeAttachmentPayLoad> response) {
                    hideProgressDialog();
                    if (response != null && response.getResponsePayload().getDisputeAttachmentData() != null && response.getResponsePayload().getDisputeAttachmentData().getValue() != null && response.getResponsePayload().getDisputeAttachmentData().getFileDta() != null) {
                        //Writing byte array directly into pdf file and load in the pdf reader
                        String fileName = response.getResponsePayload().getDisputeAttachmentData().getValue();
                        // Matches a lowercase ".pdf" ending by checking the last four characters.
                        // For "letter.pdf" (length 10) the check starts at offset 6 and matches.
                        // "LETTER.PDF" goes to the image path. A name shorter than four characters
                        // gives a negative offset, so startsWith returns false.
                        if (fileName.startsWith(PDF_FILE_EXTENSION, fileName.length() - 4)) {
                            // The PDF bytes are handed over in shared data as a stream, with the
                            // "openPdf" flag, before createNewFile runs with the file name.
                            final ByteArrayInputStream bis = new ByteArrayInputStream(response.getResponsePayload().getDisputeAttachmentData().getFileDta());
                            moduleContainerCallback.addSharedDataObj("inputStream", bis);
                            moduleContainerCallback.addSharedDataObj("openPdf", "Y");
                            createNewFile(fileName);
                        } else {
                            //Show Image in image Selector dialog
                            showFetchedImage(response.getResponsePayload().getDisputeAttachmentData().getFileDta());

                        }
                    }

                }
            });
        }
    }

    /**
     * The result comes back through disputeCaseFetchCallback, which refreshes the screen.
     */
    private void fetchDisputeDetail() {

        // Passes the shared card reference number only when the shared card has one, otherwise
        // null.
        String regN = (!BaseMethods.isNullOrEmptyString((((CardDao) moduleContainerCallback.getSharedObjData("Card"))).getCardReferenceNo())) ? (String) moduleContainerCallback.getSharedObjData("cardReferenceNo") : null;
        MCPMethods.fetchDisputeCase(this, caseID, regN, this);

    }

    /**
     * Drops everything up to and including the first colon, so "12:Receipt" becomes "Receipt".
     * With no colon, indexOf returns -1 and the whole string is kept.
     */
    private String getDocCategoryName(final String docType) {
        return docType.substring(docType.indexOf(':') + 1);
    }

    private void initDisputeDetailView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        rvDisputeCategories = contentView.findViewById(R.id.rv_disputed_categories);
        rvDisputeCategories.setLayoutManager(linearLayoutManager);
        // Nested scrolling is off so the list scrolls together with its enclosing layout instead
        // of on its own.
        rvDisputeCategories.setNestedScrollingEnabled(false);

    }

    private void initUI() {
        BaseWidgetView back = contentView.findViewById(R.id.back_btn);
        // btnBack must be set here before initViews runs, because initViews adds its click
        // listener.
        btnBack = (ButtonWidget) back.getWidgetView();

    }


    private void initViews() {
        btnBack.setOnClickListener(view -> onLeftButtonClicked());
        initDisputeDetailView();
        // Starts collapsed; the expanded form is used only after the attachment module reports
        // success.
        loadDisputedCase(false);

    }


    /**
     * Does nothing until disputeDetailObj is set. Otherwise it builds a fresh adapter on each
     * call, so earlier adapter state such as expansion is discarded unless isExpanded asks for
     * section 1 again.
     */
    private void loadDisputedCase(boolean isExpanded) {
        if (disputeDetailObj != null) {
            disputeCategoriesAdapter = new DisputeCaseDetailCategoriesAdapter(getContext(), this, baseModuleCallBack, (CardDao) moduleContainerCallback.getSharedObjData("Card"), this);
            transDaoList.clear();
            transDaoList.addAll(disputeDetailObj.getDisputeTransList());
            for (DisputeTransDao dao : transDaoList) {
                // A transaction starts selected only when its e-sign-off flag is exactly "N"; a
                // null, empty or any other value leaves it unselected.
                dao.setTransactionAdded(!BaseMethods.isNullOrEmptyString(dao.geteSignOffProvided()) && dao.geteSignOffProvided().equals("N"));
            }
            disputeCategoriesAdapter.setDisputeDetailObj(disputeDetailObj);
            disputeCategoriesAdapter.setCurrecnyCode(disputeDetailObj.getCurrencyCode());
            disputeCategoriesAdapter.setCurrencySymbol(disputeDetailObj.getCurrencySymbol());
            disputeCategoriesAdapter.setCaseID(caseID);
            disputeCategoriesAdapter.setSignOffStatus(signOffStatus);

            disputeCategoriesAdapter.setRegulationType(writtenDate != null ? regulationType : null);
            disputeCategoriesAdapter.setWrittenDate(writtenDate != null ? writtenDate : null);

            disputeCategoriesAdapter.setIsSignOffRequired(signOffRequired);
            disputeCategoriesAdapter.setCallback(this);
            // Row types 1 through 8, which is eight entries. transactionsCellTabSelection switches
            // between this full set and a shorter one.
            List<Integer> dataTypes = new ArrayList<>();
            for (int i = 1; i < 9; i++) {
                dataTypes.add(i);
            }
            disputeCategoriesAdapter.setDataTypes(dataTypes);
            if (isExpanded) {
                disputeCategoriesAdapter.setExpanded(1);
            }
            rvDisputeCategories.setAdapter(disputeCategoriesAdapter);
        }
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    @Override
    public void onButtonClick(String id, String dialogName) {
        // Routes dialog buttons by dialog name. The confirmation dialogs act only when the button
        // id is "6"; any other id closes them with no request.
        if (dialogName.equals("DisputeSignOffSuccess")) {
            // After a successful sign-off, the back stack is cleared and the dashboard task is
            // opened.
            clearBackStackInclusive(null);
            goToFragment(getDashboardMenuItem().getTaskId(), null);
        } else if (dialogName.equals("DisputeSignOffDialogue") && "6".equalsIgnoreCase(id)) {
            logDispute();
        } else if (dialogName.equals("ReOpenConfirmationDialogue") && "6".equalsIgnoreCase(id)) {
            withdrawOrReopenDispute(false);

        } else if (dialogName.equals("WithdrawConfirmationDialogue") && "6".equalsIgnoreCase(id)) {
            withdrawOrReopenDispute(true);
        } else if (dialogName.equals("WithdrawSuccessDialogue") || dialogName.equals("ReOpenSuccessDialogue")) {
            // After a withdraw or reopen succeeds, the case is fetched again so the shown statuses
            // match the server.
            fetchDisputeDetail();
        }
    }

    @Override
    public void onCreate(final Bundle savedData) {
        String screenId = DisputeCaseDetail.class.getSimpleName();
        if (!BaseMethods.isNullOrEmptyString(screenId)) {
            // The screen id and its widget properties are set before super.onCreate runs.
            vc_id = screenId;
            appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(screenId);
        }
        super.onCreate(savedData);
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.fragment_disputed_case_detail, container, false);
        return contentView;
    }


    @Override
    public boolean onLeftButtonClicked() {
        // Came from card activity (flag present and not "N"): pop back to the caller. Otherwise
        // reset the flag to "N" and jump to the case list.
        if (moduleContainerCallback.getData() != null && !BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData().get("FROM_CARD_ACTIVITY")) && !"N".equalsIgnoreCase(moduleContainerCallback.getData().get("FROM_CARD_ACTIVITY"))) {
            moduleContainerCallback.popCurrentModule();
        } else {
            moduleContainerCallback.addData("FROM_CARD_ACTIVITY", "N");
            moduleContainerCallback.jumpTo(DisputedCases.class.getSimpleName());
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void openAttachment(DisputeAttachmentDao disputeAttachmentDao) {
        // Attachment bytes are already in memory here, so no request is made. They are shared as a
        // stream with the "openPdf" flag and opened by file name.
        final ByteArrayInputStream bis = new ByteArrayInputStream(disputeAttachmentDao.getFileDta());
        moduleContainerCallback.addSharedDataObj("inputStream", bis);
        moduleContainerCallback.addSharedDataObj("openPdf", "Y");
        createNewFile(disputeAttachmentDao.getFileName());

    }

    public void reopenTransactions() {
        // Clears any warning text left in the widget cache by signOffTransactions before the
        // confirmation dialog shows.
        CacheManager.getInstance().getWidgetData().put("transSelection", "");
        moduleContainerCallback.showDialogWithTextCallback("ReOpenConfirmationDialogue", this, new DynamicDialog.DialogTextEditorCallback() {
            @Override
            public void textUpdated(List<KeyValuePair> data) {
                // Keeps the reason text for the request sent after confirmation. If several pairs
                // arrive, the last pair's value is kept.
                for (KeyValuePair attrib : data) {
                    reasonMsg = attrib.getValue();
                }
            }
        });
    }

    private String reasonMsg = "";

    @Override
    public void selectTransaction(int position, boolean isChecked) {
        // position comes from the adapter and indexes transDaoList; this records the checkbox
        // state that the sign-off check and requests read.
        DisputeTransDao disputeTransDao = transDaoList.get(position);
        disputeTransDao.setTransactionAdded(isChecked);
        transDaoList.set(position, disputeTransDao);

    }

    @Override
    public void setAttachmentData(final TransactionHistory transactionHistory) {
        if (transactionHistory != null) {
            for (int i = 0; i < transDaoList.size(); i++) {
                DisputeTransDao transDao = transDaoList.get(i);
                // Matches by comparing the transaction's Integer id as text with the returned id.
                // A matched id is therefore numeric, so Integer.valueOf cannot fail on it.
                if (transDao.getDisputeTransId().toString().equals(transactionHistory.getDisputeTransId())) {
                    transDao.setDisputeTransId(Integer.valueOf(transactionHistory.getDisputeTransId()));
                    // Keeps the document types and images chosen in the attachment module, so
                    // reopening it for this transaction can show them in edit mode.
                    transDao.setChDocTypesVoList(transactionHistory.getChDocTypesVoList());
                    transDao.setImageObjectVoList(transactionHistory.getImageObjectVoList());
                    transDaoList.set(i, transDao);
                }

            }

        }

    }

    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Runs each time the fragment becomes visible, and reloads only when the shared case id
        // differs from the one already shown. Returning to the same case keeps the current state.
        if (menuVisible) {//showFragment
            moduleContainerCallback.updateParentNavigation(getContext(), DisputeCaseDetail.class.getSimpleName());
            if (this.caseID != null && !this.caseID.equals(String.valueOf(moduleContainerCallback.getSharedObjData("caseID")))) {
                disputeDetailObj = (DisputeDetailResponsePayload) moduleContainerCallback.getSharedObjData("disputeObject");
                this.signOffRequired = disputeDetailObj.getShowEsignOffDetail();
                this.signOffStatus = disputeDetailObj.getEsignOffStatus();
                this.caseID = String.valueOf(moduleContainerCallback.getSharedObjData("caseID"));
                initViews();
            }
        }
    }

    @Override
    public void showAlreadySignOffDialog() {
        moduleContainerCallback.showDialogVC("DisputeSignOffInfo", this);
    }

    @Override
    public void showAttachments(int position) {
        // Without required sign-off (flag null, empty or "N"), the transaction's existing
        // documents are downloaded and shown. Otherwise the bulk log-dispute module opens so
        // attachments can be edited.
        if (BaseMethods.isNullOrEmptyString(signOffRequired) || signOffRequired.equals("N")) {
            if (((disputeDetailObj.getDisputeTransList().get(position)).getCardHolderBinaryDocumentsMap() != null)) {
                setDocList((disputeDetailObj.getDisputeTransList().get(position)).getCardHolderBinaryDocumentsMap(), String.valueOf(disputeDetailObj.getDisputeTransList().get(position).getDisputeTransId()), position);
            }
        } else {
            final DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
            dashboardMenuItem.setTaskId("m_LogDisputeBulk");
            final BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, dashboardMenuItem);
            if (fragment instanceof ModuleContainer) {
                ModuleContainer moduleContainer = ((ModuleContainer) fragment);
                // Opened in manage mode, with this fragment registered as the attachment callback;
                // the module reports edited attachments through setAttachmentData.
                moduleContainer.addData("manageDispute", "Y");
                LogDisputeData logDisputeData = new LogDisputeData();
                transactionHistory.setDisputeTransId(transDaoList.get(position).getDisputeTransId().toString());
                // Only when attachments were already added is the module given the earlier lists
                // and switched to edit mode.
                if (transactionHistory.isAttachmentsAdded()) {
                    transactionHistory.setChDocTypesVoList(transDaoList.get(position).getChDocTypesVoList());
                    transactionHistory.setImageObjectVoList(transDaoList.get(position).getImageObjectVoList());
                    moduleContainer.addWidgetSharedData("EditMode", "Y");
                }
                logDisputeData.setChDocTypesList(disputeDetailObj.getChDocTypesList());

                logDisputeData.setLmtDispAttchmntCount(disputeDetailObj.getChDocLimit());
                moduleContainer.addSharedDataObj("DisputePayload", logDisputeData);
                moduleContainer.addSharedDataObj("transactionDetailObj", transactionHistory);
                moduleContainer.addSharedDataObj("attachmentCallback", this);
                fragment.setFragmentCallback(new BaseFragment.FragmentCallback() {
                    @Override
                    public void onSuccess(final Object... result) {
                        // On success the category list is rebuilt with section 1 expanded.
                        loadDisputedCase(true);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
                addFragmentOnTopWithFadeAnimation(fragment);
            }
        }
    }

    @Override
    public void showDisputeDetail(int position) {
        // With a non-empty document map, every attachment is downloaded first and the detail
        // screen opens once all have arrived. Otherwise the detail screen opens at once.
        if (disputeDetailObj.getDisputeTransList().get(position) != null && disputeDetailObj.getDisputeTransList().get(position).cardHolderBinaryDocumentsMap != null && (disputeDetailObj.getDisputeTransList().get(position)).cardHolderBinaryDocumentsMap.size() > 0) {
            setDocList((disputeDetailObj.getDisputeTransList().get(position)).cardHolderBinaryDocumentsMap, String.valueOf(disputeDetailObj.getDisputeTransList().get(position).getDisputeTransId()), position);
        } else {
            opneDisputeDetail(position);
        }

    }

    @Override
    public void showDueDatePassDialog() {
        moduleContainerCallback.showDialogVC("DisputeSignOffDueDate", this);
    }

    @Override
    public void showInfoDialog() {
        GenericInfoDialog dialogFragment = new GenericInfoDialog(activity, "DisputeDisableTransactionDialog", this);
        this.showDialogWithBlurredBackground(dialogFragment);
    }

    @Override
    public void showInfoDlg(int position) {
        // The status dialog is shown only when the transaction has a status-change date; otherwise
        // the tap does nothing.
        if (!BaseMethods.isNullOrEmptyString(disputeDetailObj.getDisputeTransList().get(position).getChDispTransStatusChngDate())) {
            DisputedTransInfoDlg dialogFragment = new DisputedTransInfoDlg(getContext(), disputeDetailObj.getDisputeTransList().get(position).getDisputeStatus(), disputeDetailObj.getDisputeTransList().get(position).getDisputeStatusDescription(), disputeDetailObj.getDisputeTransList().get(position).getChDispTransStatusChngDate(), disputeDetailObj.getDisputeTransList().get(position).getRejectReason(), this);
            this.showDialogWithBlurredBackground(dialogFragment);
        }

    }

    public void signOffTransactions() {
        // If any transaction is unselected, the confirmation dialog carries the message for key
        // "12995" in the widget cache; with all selected or none listed, the text is empty.
        final boolean disable = singleTransactionDisbale();
        if (disable) {
            CacheManager.getInstance().getWidgetData().put("transSelection", BaseMethods.getMessages(activity, "12995"));
            moduleContainerCallback.showDialogOfOtherModule("DisputeSignOffDialogue", this);

        } else {

            CacheManager.getInstance().getWidgetData().put("transSelection", "");
            moduleContainerCallback.showDialogOfOtherModule("DisputeSignOffDialogue", this);
        }

    }

    @Override
    public void transactionsCellTabSelection(final boolean isSelected) {
        // The bound is exclusive. Selected gives row types 1 and 2, and the back button is hidden
        // with section 1 expanded. Unselected restores types 1 through 8 and the back button.
        int i = isSelected ? 3 : 9;
        if (isSelected) {
            btnBack.setVisibility(View.GONE);
            disputeCategoriesAdapter.setExpanded(1);
        } else {
            btnBack.setVisibility(View.VISIBLE);
        }
        List<Integer> integers = new ArrayList<>();
        for (int index = 1; index < i; index++) {
            integers.add(index);
        }
        disputeCategoriesAdapter.updateDataTypes(integers);
    }

    public void withdrawTransactions() {
        CacheManager.getInstance().getWidgetData().put("transSelection", "");
        moduleContainerCallback.showDialogWithTextCallback("WithdrawConfirmationDialogue", this, new DynamicDialog.DialogTextEditorCallback() {
            @Override
            public void textUpdated(List<KeyValuePair> data) {
                for (KeyValuePair attrib : data) {
                    reasonMsg = attrib.getValue();
                }
            }
        });
    }

    /**
     * Puts the transaction, the reason-change flag and the whole case into shared data before
     * jumping, so the detail screen can read them.
     */
    private void opneDisputeDetail(int position) {
        moduleContainerCallback.addSharedDataObj("disputeDetailObject", disputeDetailObj.getDisputeTransList().get(position));
        moduleContainerCallback.addSharedDataObj("allowReason", disputeDetailObj.getAlwDispRsnChange());
        moduleContainerCallback.addSharedDataObj("disputeObject", disputeDetailObj);
        moduleContainerCallback.jumpTo(DisputeDetail.class.getSimpleName());
    }

    /**
     * Starts one request per attachment and counts them in pendingDownloads. Categories with a
     * null or empty list add nothing. Example: categories with 2 and 1 attachments start 3
     * requests, and the third success opens the detail.
     */
    private void prepareDownload(List<DisputeAttachmentParentDao> docCategories, String disputeTransId, int position) {
        showProgressDialog();
        pendingDownloads = 0;
        for (int i = 0; i < docCategories.size(); i++) {

            if (docCategories.get(i).getAttachmentList() != null && !docCategories.get(i).getAttachmentList().isEmpty()) {
                for (int j = 0; j < docCategories.get(i).getAttachmentList().size(); j++) {
                    pendingDownloads++;
                    downLoadAttachment(i, j, docCategories.get(i).getAttachmentList().get(j).getBinaryfileId(), docCategories, disputeTransId, position);
                }
            }
        }
    }

    private void downLoadAttachment(int parentPos, int childPos, int fileId, List<DisputeAttachmentParentDao> docCategories, String disputeTransId, int position) {
        // The file id is sent as text, together with the case id, the shared card reference
        // number, the transaction id and "T".
        MCPAppManager.getServiceManager().getService(DisputeCaseApi.class).fetchDisputeAttachmentByTrans(String.valueOf(fileId), caseID,
                (String) moduleContainerCallback.getSharedObjData("cardReferenceNo"), disputeTransId, "T").enqueue(new RetrofitCallback<ServerResponse<DisputeAttachmentPayLoad>>(getContext()) {
            @Override
            protected void onError(ResponseCodes errorResponse) {
                super.onError(errorResponse);
                hideProgressDialog();

            }

            @Override
            protected void onFailure(ResponseCodes failureResponse) {
                super.onFailure(failureResponse);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<DisputeAttachmentPayLoad> response) {
                if (response != null && response.getResponsePayload().getDisputeAttachmentData() != null && response.getResponsePayload().getDisputeAttachmentData().getValue() != null && response.getResponsePayload().getDisputeAttachmentData().getFileDta() != null) {
                    byte[] fileDta = response.getResponsePayload().getDisputeAttachmentData().getFileDta();
                    String fileName = response.getResponsePayload().getDisputeAttachmentData().getValue();
                    Bitmap bitmap;
                    // Uses the same ".pdf" suffix check as downloadLetterFile. A PDF shows as a
                    // bitmap of its first page; any other file is decoded as an image.
                    if (fileName.startsWith(PDF_FILE_EXTENSION, fileName.length() - 4)) {
                        PdfPageRenderer.Companion companion = PdfPageRenderer.companion;
                        bitmap = companion.renderFirstPage(activity, fileDta);
                    } else {
                        bitmap = BitmapFactory.decodeByteArray(fileDta, 0, fileDta.length);
                    }
                    // The bitmap is stored on the attachment object itself, which the final pass
                    // below reads back.
                    docCategories.get(parentPos).getAttachmentList().get(childPos).setBitmap(bitmap);
                }
                    // Once the last attachment has arrived, open the detail screen with all of them
                    if (--pendingDownloads == 0) {
                        // Builds one document-type entry per category. The type starts as the
                        // category key, but each attachment overwrites it, so the last
                        // attachment's document type wins. Every image is labelled with the
                        // category's display name.
                        hideProgressDialog();
                        List<ChDocTypesVo> chDocTypesVo = new ArrayList<>();
                        for (int i = 0; i < docCategories.size(); i++) {
                            List<DisputeAttachmentDao> attachmentDaoList = docCategories.get(i).getAttachmentList();
                            List<ImageObjectVo> imageObjectVoList = new ArrayList<>();
                            String type = docCategories.get(i).getKey();
                            for (int j = 0; j < attachmentDaoList.size(); j++) {
                                type = attachmentDaoList.get(j).getDocumentType();
                                imageObjectVoList.add(new ImageObjectVo(attachmentDaoList.get(j).getBitmap(), attachmentDaoList.get(j).getDocumentType(), attachmentDaoList.get(j).getFileName(), docCategories.get(i).getName()));
                            }
                            chDocTypesVo.add(new ChDocTypesVo(type, imageObjectVoList, true));
                        }
                        // The downloaded attachments are attached to the case's transaction at
                        // this position before opening, so the detail screen gets them through the
                        // shared case object.
                        disputeDetailObj.getDisputeTransList().get(position).setDownloadedAttachments(chDocTypesVo);
                        opneDisputeDetail(position);
                    }
            }


        });
    }

    private void setDocList(final Map<String, List<DisputeAttachmentDao>> cardHolderBinaryDocumentsMap, String disputeTransId, int position) {
        List<DisputeAttachmentParentDao> docCategories = new ArrayList<>();
        if (cardHolderBinaryDocumentsMap != null) {
            for (Map.Entry<String, List<DisputeAttachmentDao>> entry : cardHolderBinaryDocumentsMap.entrySet()) {
                // Each map key becomes a category keeping the full key, plus a display name with
                // the part up to the first colon removed.
                DisputeAttachmentParentDao disputeTransDao = new DisputeAttachmentParentDao(entry.getKey(), getDocCategoryName(entry.getKey()), entry.getValue(), true);
                docCategories.add(disputeTransDao);
            }
        }
        // With an empty or null map nothing is downloaded.
        if (!docCategories.isEmpty()) {
            prepareDownload(docCategories, disputeTransId, position);
        }
    }

    private void showFetchedImage(byte[] fileData) {
        // The image opens read-only: delete and actions are turned off and the attach callbacks
        // are empty. Closing it is passed on to the activity.
        ImageSelector imageSelector = new ImageSelector();
        // A null byte array shows nothing.
        if (fileData != null) {
            imageSelector.setBitmap(BitmapFactory.decodeByteArray(fileData, 0, fileData.length));
            ImageSelector.ImageSelectorConfiguration configuration = new ImageSelector.ImageSelectorConfiguration();
            configuration.setDeleteMode(false);
            configuration.setAllowAction(false);
            imageSelector.setCallBack(new ImageSelector.ImageSelectorCallback() {
                @Override
                public void onDeleteImage(Bitmap bitmap, Object... params) {
                }

                @Override
                public void onDocFileAttached(Uri uri, String fileName) {
                }

                @Override
                public void onImageAttached(Bitmap bitmap, Bitmap thumbnail, String fileName) {
                }
            }, new DialogListener() {
                @Override
                public void onDialogDismissed() {
                    ((BaseActivity) DisputeCaseDetail.this.getActivity()).onDialogDismissed();
                }
            }, configuration);
            ((BaseActivity) getActivity()).showBottomBlurredDialog(getChildFragmentManager(), imageSelector);
        }
    }

    private boolean singleTransactionDisbale() {
        boolean isDisabled = false;
        // Stops at the first unselected transaction and returns true. It returns false when every
        // transaction is selected or the list is empty.
        for (DisputeTransDao dao : transDaoList) {
            isDisabled = !dao.isTransactionAdded();
            if (!dao.isTransactionAdded()) break;
        }
        return isDisabled;
    }

    private void withdrawOrReopenDispute(boolean isWithdraw) {
        // Missing card reference, case id or reason each become an empty string in the request
        // instead of null.
        String regNumber = BaseMethods.isNullOrEmptyString(((CardDao) moduleContainerCallback.getSharedObjData("Card")).getCardReferenceNo()) ? "" : (String) moduleContainerCallback.getSharedObjData("cardReferenceNo");
        String caseId = (!BaseMethods.isNullOrEmptyString(caseID)) ? caseID : "";
        String reason = BaseMethods.isNullOrEmptyString(reasonMsg) ? "" : reasonMsg;
        Map<String, String> map = new ConcurrentHashMap<>();
        if (!transDaoList.isEmpty()) {
            // The transaction id map is built from the current selection state in transDaoList;
            // with no transactions it stays an empty map.
            map = MCPMethods.buildTransIdMap(transDaoList);
        }
        DisputeCaseApi disputeCaseApi = AppManager.getServiceManager().getService(DisputeCaseApi.class);
        // The withdraw call is built first and replaced by the reopen call when isWithdraw is
        // false; only one of them is enqueued.
        Call<ServerResponse<String>> serverCall = disputeCaseApi.withdrawDispute(regNumber, caseId, map, reason);
        if (!isWithdraw) {
            serverCall = disputeCaseApi.reopenDispute(regNumber, caseId, map, reason);
        }
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {

            @Override
            protected void onError(final ResponseCodes errorResponse) {
                hideProgressDialog();
                super.onError(errorResponse);
            }

            @Override
            protected void onSuccess(final ServerResponse<String> response) {
                hideProgressDialog();
                // The success dialog name decides the follow-up in onButtonClick: either name
                // leads to fetchDisputeDetail.
                if (isWithdraw) {
                    GenericInfoDialog successDialog = new GenericInfoDialog(activity, "WithdrawSuccessDialogue", DisputeCaseDetail.this, DisputeCaseDetail.this);
                    showDialogWithBlurredBackground(successDialog);
                } else {
                    GenericInfoDialog successDialog = new GenericInfoDialog(activity, "ReOpenSuccessDialogue", DisputeCaseDetail.this, DisputeCaseDetail.this);
                    showDialogWithBlurredBackground(successDialog);
                }
            }

        });

    }

    private void logDispute() {
        Map<String, RequestBody> requestBodyMap = new ConcurrentHashMap<>();
        ArrayList<MultipartBody.Part> dispTransactions = new ArrayList<>();
        ArrayList<MultipartBody.Part> esignImageObjectDao = new ArrayList<>();
        // Card reference and case id parts are added only when present, so an empty value is left
        // out of the request.
        if (!BaseMethods.isNullOrEmptyString(((CardDao) moduleContainerCallback.getSharedObjData("Card")).getCardReferenceNo())) {
            requestBodyMap.put("requestBean.cardReferenceNo", RequestBody.create((String) moduleContainerCallback.getSharedObjData("cardReferenceNo"), MediaType.parse("text/plain")));
        }
        if (!BaseMethods.isNullOrEmptyString(caseID)) {
            requestBodyMap.put("requestBean.caseId", RequestBody.create(caseID, MediaType.parse("text/plain")));
        }

        if (!transDaoList.isEmpty()) {
            // The helper fills dispTransactions with file parts and returns the text fields, which
            // are merged into the same map.
            requestBodyMap.putAll(MCPMethods.buildDisputeTransParams(this, dispTransactions, transDaoList, "text/plain"));
        }
        // Attachments are read from the adapter's attachment view only when the adapter and its
        // view exist; otherwise the request carries none.
        if (disputeCategoriesAdapter != null && disputeCategoriesAdapter.getAttachmentView() != null) {
            List<ChDocTypesVo> chDocTypesVoList = disputeCategoriesAdapter.getAttachmentView().getSelectedAttachments();
            if (chDocTypesVoList != null) {
                requestBodyMap.putAll(MCPMethods.buildChDocParams(this, esignImageObjectDao, chDocTypesVoList, "text/plain"));
            }
        }

        Call<ServerResponse<DisputeSuccessResponse>> serverCall = AppManager.getServiceManager().getService(DisputeCaseApi.class).signOffDispute(dispTransactions, requestBodyMap, esignImageObjectDao);
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<DisputeSuccessResponse>>(activity) {
            @Override
            protected void onError(final ResponseCodes errorResponse) {
                hideProgressDialog();
                super.onError(errorResponse);
            }

            @Override
            protected void onSuccess(final ServerResponse<DisputeSuccessResponse> response) {
                hideProgressDialog();
                // The credit due date is reformatted from "yyyy-MM-dd" to "MMM dd, yyyy" and
                // stored under "$DisputeDate$" for the success dialog's text.
                String date = Methods.convertDate(disputeDetailObj.getPvCreditDueDate(), "yyyy-MM-dd", "MMM dd, yyyy");
                CacheManager.getInstance().addWidgetData("$DisputeDate$", date);
                moduleContainerCallback.showDialogVC("DisputeSignOffSuccess", DisputeCaseDetail.this);
            }

        });
    }

    @Override
    public void onTextChange(String text) {
    }

    public void setData(int position) {
    }

    @Override
    public void disputeCaseFetchCallback(DisputeDetailResponsePayload disputeDetailResponsePayload, String caseId) {
        // A fetch result replaces the shown detail, including a refetch of the case already shown.
        if (this.caseID != null) {
            // The case id is read again from shared data rather than from the caseId argument. The
            // list is rebuilt collapsed, and the case list is flagged for a refresh.
            this.disputeDetailObj = disputeDetailResponsePayload;
            this.signOffRequired = disputeDetailObj.getShowEsignOffDetail();
            this.signOffStatus = disputeDetailObj.getEsignOffStatus();
            this.caseID = String.valueOf(moduleContainerCallback.getSharedObjData("caseID"));
            loadDisputedCase(false);
            moduleContainerCallback.addData(TO_REFRESH_DISPUTE_CASES, "Y");
        }

    }
}
