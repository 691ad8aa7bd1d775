/*
 * Lets the user pick a dispute document type, attach image or document files to it through a
 * bottom-sheet selector, review them grouped by type in a list, and send the result back to the
 * transaction being disputed. When the fragment becomes visible, setMenuVisibility reads the
 * dispute payload, the transaction history and the attachment callback from the module container.
 * It then builds the widgets, the listeners, the selector and the list, in that order, because
 * each later step uses widgets that initView looks up. Picked files go into the shared working
 * list tempChDocTypes, which drives the adapter and the upload and submit buttons. Submit copies
 * that list onto the transaction history, and cancel leaves it untouched.
 */
package com.i2c.mcpcc.logdispute.fragments;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.disputedcases.callback.AttachmentDataView;
import com.i2c.mcpcc.disputetransactions.models.LogDisputeData;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.logdispute.adapter.AttachmentsAdapter;
import com.i2c.mcpcc.logdispute.model.ChDocTypesVo;
import com.i2c.mcpcc.logdispute.model.ImageObjectVo;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.WidgetProperties.ViewControllerDao;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.fragment.ImageSelector;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.WidgetVCUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * As the dialog callback for the file-type error and remove-attachment dialogs, this fragment only
 * dismisses them, whatever button is pressed.
 */
public class DisputeAttachments extends MCPBaseFragment implements DialogCallback {
    private RecyclerView        recyclerView;
    private SelectorInputWidget selectorDocs;
    /**
     * Working list of document-type groups, each holding the files picked for it. Groups made
     * during the session are inserted at index 0, so the newest type is shown first.
     */
    private List<ChDocTypesVo>  tempChDocTypes;
    /**
     * Stays null when the payload gives no extensions, and then the extension check in the
     * selector callbacks lets every file through.
     */
    private String              allowedExtensions;
    private boolean isEdit = false;
    private TransactionHistory transactionHistory;
    private AttachmentDataView disputedAttachmentsAdded;
    private ButtonWidget       btnUpload;
    private ButtonWidget       btnCancel;
    private ButtonWidget       btnSubmit;
    private ContainerWidget    dynamic_Container;
    /**
     * Per-type attachment limit taken from the payload, falling back to 5. showFetchedImage
     * instead compares it with the total across all groups.
     */
    private int                maxSize     = 5;
    private String             isFromManageDispute;
    /**
     * Widget properties for the "Attachments" view controller, loaded once and reused by every
     * adapter rebuild.
     */
    private Map<String, Map<String, String>> attachmentVCWidgetsProperties;

    /**
     * Submit counts as filled in only when at least one document-type group exists.
     */
    @Override protected boolean buttonWgtCheckMandatoryFields() {
        return tempChDocTypes != null && !tempChDocTypes.isEmpty();
    }


    /**
     * Each time the fragment becomes visible, all of its state is rebuilt from shared data, so
     * attachments that were picked but not submitted are dropped.
     */
    @Override public void setMenuVisibility(boolean menuVisible) {

        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            tempChDocTypes = new ArrayList<>();

            isFromManageDispute = moduleContainerCallback.getData("manageDispute");
            disputedAttachmentsAdded = (AttachmentDataView) moduleContainerCallback
                    .getSharedObjData("attachmentCallback");
            transactionHistory = (TransactionHistory) moduleContainerCallback
                    .getSharedObjData("transactionDetailObj");

            LogDisputeData logDisputeData = (LogDisputeData) moduleContainerCallback
                    .getSharedObjData("DisputePayload");

            if (!BaseMethods.isNullOrEmptyString(logDisputeData.getAllowedExtns()))
                allowedExtensions = logDisputeData.getAllowedExtns();
            // For example, a count of "3" gives a limit of 3, while a value that is not a number,
            // such as "abc", gives 5.
            maxSize = BaseMethods.isNumber(logDisputeData.getLmtDispAttchmntCount()) ?
                    Integer.parseInt(logDisputeData.getLmtDispAttchmntCount()) :
                    5;

            chDocTypesVoList = logDisputeData.getChDocTypesList();
            // The flag is reset to "N" straight away, so only this one showing runs in edit mode.
            if ("Y".equalsIgnoreCase(moduleContainerCallback.getWidgetSharedData("EditMode"))) {
                changeModuleTitle(BaseMethods.getMessages(activity, "12867"));
                moduleContainerCallback.addWidgetSharedData("EditMode", "N");
                // In edit mode the working list is a copy of the one stored on the transaction
                // history, each entry with its own file list, so cancel leaves the stored one as it
                // was. The first entry preselects the document selector.
                tempChDocTypes = null;
                // If the transaction has no stored groups, tempChDocTypes stays null and
                // setAdapter hides the list container.
                if (transactionHistory.getChDocTypesVoList() != null) {
                    tempChDocTypes = new ArrayList<>();
                    for (ChDocTypesVo docType : transactionHistory.getChDocTypesVoList()) {
                        // The file list is a new ArrayList, but the ImageObjectVo entries in it
                        // are the same objects as in the stored group.
                        ChDocTypesVo copy = new ChDocTypesVo(docType.getDocumentType(), docType.getImageObjectVos() != null ?
                                new ArrayList<>(docType.getImageObjectVos()) : null, docType.isExpand());
                        copy.setDocumentTypeDesc(docType.getDocumentTypeDesc());
                        tempChDocTypes.add(copy);
                    }
                }
                isEdit = true;
            }

            // initView must run first, because the three calls after it use the buttons, the
            // selector and the recycler view it assigns.
            initView();
            setListener();
            initDocSelector();
            setAdapter();

        }
    }

    /**
     * Overrides the view controller's title property with the given text as a literal value, then
     * refreshes the parent navigation and the tab pager so the new title shows.
     */
    public void changeModuleTitle(String update_disputes) {
        Map<String, ViewControllerDao> vcProps = moduleContainerCallback.getUpdatedVCProps(vc_id);
        ViewControllerDao viewControllerDao = new ViewControllerDao();
        viewControllerDao.setValueType("value");
        viewControllerDao.setPropertyValue(update_disputes);
        vcProps.put("vc_title_msg_id", viewControllerDao);
        moduleContainerCallback.updateParentNavigation(getContext(), vcProps, vc_id, true, true);
        moduleContainerCallback.updateNavigationTabPager();
    }


    /**
     * A bitmap means the file came from the image picker and a null bitmap means a document URI.
     * Either way, the selector's current key and value tag the entry with its document type.
     */
    private ImageObjectVo getImageObjVo(Uri filePath, SelectorInputWidget selectorDocs, String
            documentFileName, Bitmap bitmap) {
        ImageObjectVo imageObjectVo;
        if (bitmap == null) {
            imageObjectVo = new ImageObjectVo(filePath, selectorDocs.getSelectedKey(), documentFileName,
                    selectorDocs.getSelectedValue());
        } else {
            imageObjectVo = new ImageObjectVo(bitmap, selectorDocs.getSelectedKey(), documentFileName,
                    selectorDocs.getSelectedValue());
        }
        return imageObjectVo;
    }

    /**
     * Runs after a file has been taken out of a group. It drops the group if it is now empty,
     * rechecks the upload limit for the selected type and rebuilds the list.
     */
    public void removeSpecificObject() {
        handleTempArrayForDeletion();
        handleUpdateButton();
        setAdapter();
    }

    /**
     * Removes only the first empty group and stops, so the loop's index never runs past an element
     * that shifted. For example, [A with 0 files, B with 2 files] becomes [B], and B is expanded.
     */
    private void handleTempArrayForDeletion() {
        for (int i = 0 ; i < tempChDocTypes.size() ; i++) {
            if (tempChDocTypes.get(i).getImageObjectVos() == null || tempChDocTypes.get(i)
                    .getImageObjectVos()
                    .isEmpty()) {
                tempChDocTypes.remove(i);
                if (!tempChDocTypes.isEmpty()) tempChDocTypes.get(0).setExpand(true);
                break;
            }
        }
    }

    /**
     * Upload is disabled only when the selected type's group holds exactly maxSize files, and is
     * enabled in every other case, including when the type has no group yet. Type keys are
     * compared without regard to case.
     */
    private void handleUpdateButton() {
        if (btnUpload == null || tempChDocTypes == null) return;
        for (int i = 0 ; i < tempChDocTypes.size() ; i++) {
            if (tempChDocTypes.get(i).getDocumentType().equalsIgnoreCase(selectorDocs.getSelectedKey())) {
                if (tempChDocTypes.get(i).getImageObjectVos() != null && tempChDocTypes.get(i)
                        .getImageObjectVos()
                        .size() == maxSize) {
                    btnUpload.setEnable(false);
                    return;
                }
            }
        }
        btnUpload.setEnable(true);


    }

    /**
     * Registers every type from the payload under the "document_list" data set, which
     * loadSourceText then reads into the selector. In edit mode, the first stored group is
     * preselected.
     */
    private void initDocSelector() {
        selectorDocs.removeButtons();
        AppManager.getCacheManager()
                .addSelectorDataSets("document_list",
                        makeKeyValuePair(chDocTypesVoList));
        selectorDocs.loadSourceText();
        selectorDocs.clearSelection();
        if (isEdit && tempChDocTypes != null && !tempChDocTypes.isEmpty()) {
            selectorDocs.setSelectedData(new KeyValuePair(this.tempChDocTypes.get(0).getDocumentType(),
                    this.tempChDocTypes.get(0).getDocumentTypeDesc()));
            selectorDocs.setText(this.tempChDocTypes.get(0).getDocumentTypeDesc());
        }
    }

    /**
     * The bottom area is cleared before the recycler layout is inflated into it, so showing the
     * fragment again does not stack a second copy. Upload starts disabled until a document type is
     * picked.
     */
    private void initView() {
        dynamic_Container = (ContainerWidget) (((BaseWidgetView) contentView.findViewById(R.id.dynamic_Container))
                .getWidgetView());
        btnUpload = (ButtonWidget) (((BaseWidgetView) contentView.findViewById(R.id.btnUpload)).getWidgetView
                ());
        btnSubmit = (ButtonWidget) (((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnSubmit))
                .getWidgetView());
        btnCancel = (ButtonWidget) (((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel))
                .getWidgetView());
        selectorDocs = (SelectorInputWidget) (((BaseWidgetView) contentView.findViewById(R.id.selectorDocs))
                .getWidgetView
                ());
        LinearLayout bottomComponentView = (LinearLayout) contentView
                .findViewById(R.id.llViewWithVcId);
        bottomComponentView.removeAllViews();
        WidgetVCUtil.createWidgetVC(bottomComponentView, R.layout.attachment_recycler_view, null,
                this, "Attachments");
        recyclerView = (RecyclerView) bottomComponentView.findViewById(R.id.rv_attachment);
        btnUpload.setEnable(false);
    }

    /**
     * A null list gives an empty list, so the selector has no options instead of failing.
     */
    private List<KeyValuePair> makeKeyValuePair(List<ChDocTypesVo> chDocTypesVoList) {
        ArrayList<KeyValuePair> keyValuePairArrayList = new ArrayList<>();
        if (chDocTypesVoList != null) {
            for (int i = 0 ; i < chDocTypesVoList.size() ; i++) {
                KeyValuePair keyValuePair = new KeyValuePair();
                keyValuePair.setKey(chDocTypesVoList.get(i).getDocumentType());
                keyValuePair.setValue(chDocTypesVoList.get(i).getDocumentTypeDesc());
                keyValuePairArrayList.add(keyValuePair);
            }
        }
        return keyValuePairArrayList;
    }

    /**
     * A new adapter and layout manager are built on every call. With no groups, the list container
     * is hidden and submit is disabled.
     */
    private void setAdapter() {
        if (attachmentVCWidgetsProperties == null) {
            attachmentVCWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("Attachments");
        }
        if (tempChDocTypes != null && !tempChDocTypes.isEmpty()) {
            btnSubmit.setEnable(true);
            dynamic_Container.setVisibility(View.VISIBLE);
            AttachmentsAdapter myAdapter = new AttachmentsAdapter(activity, tempChDocTypes,
                    attachmentVCWidgetsProperties, DisputeAttachments.this, true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(myAdapter);
        } else {

            dynamic_Container.setVisibility(View.GONE);
            btnSubmit.setEnable(false);
        }
    }

    /**
     * Adds the file to the group whose key matches the selected type, expanding that group and
     * collapsing all the others. For example, with [A with 1 file, B with 2 files] and B selected,
     * B gets 3 files and is the only group expanded. If no group matches, a new expanded group
     * holding just this file is inserted at index 0.
     */
    private void setImageInRespectedObj(Bitmap bitmap, String documentFileName, Uri filePath) {
        ImageObjectVo imageObjectVo = getImageObjVo(filePath, selectorDocs, documentFileName, bitmap);
        boolean isMatch = false;
        for (int i = 0 ; i < tempChDocTypes.size() ; i++) {
            if (tempChDocTypes.get(i).getDocumentType().equals(selectorDocs.getSelectedKey())) {
                tempChDocTypes.get(i).getImageObjectVos().add(imageObjectVo);
                tempChDocTypes.get(i).setExpand(true);
                if (tempChDocTypes.get(i).getImageObjectVos().size() == maxSize) {
                    btnUpload.setEnable(false);
                }
                isMatch = true;
            } else tempChDocTypes.get(i).setExpand(false);
        }
        if (!isMatch) {
            List<ImageObjectVo> imageObjectVoList = new ArrayList<>();
            imageObjectVoList.add(imageObjectVo);
            tempChDocTypes
                    .add(0, new ChDocTypesVo(selectorDocs.getSelectedKey(), imageObjectVoList, true));
            // With a limit of 1, the first file in a new group disables upload at once.
            if (tempChDocTypes.get(0).getImageObjectVos().size() == maxSize) btnUpload.setEnable(false);
        }
    }

    private void setListener() {
        btnUpload.setTouchListener(uploadListener);
        btnSubmit.setTouchListener(submitListener);
        btnCancel.setTouchListener(cancelListener);
    }

    /**
     * Full list of document types from the payload, used to fill the selector and to look up each
     * type's size and format limits.
     */
    private List<ChDocTypesVo> chDocTypesVoList = new ArrayList<>();

    final IWidgetTouchListener uploadListener = view -> showFetchedImage();
    final IWidgetTouchListener submitListener = view -> submitImagesToPreviousVC();
    final IWidgetTouchListener cancelListener = view -> closeVC();

    /**
     * Marks that no attachment data is coming back before navigating away.
     */
    private void closeVC() {
        moduleContainerCallback.addSharedDataObj("fromTransactionDetail", false);
        onLeftButtonClicked();
    }

    /**
     * Publishes the selected type's byte limit and formats into the widget cache under placeholder
     * keys that the selector dialog reads. For example, "pdf,jpg" is stored as "pdf, jpg". If the
     * type has no extensions, the previous "$file_formats$" value stays in the cache.
     */
    private void setSizeAndFileFormat() {
        ChDocTypesVo selectedChDocObj = null;
        for (int i = 0 ; i < chDocTypesVoList.size() ; i++) {
            if (chDocTypesVoList.get(i).getDocumentType().equals(selectorDocs.getSelectedKey())) {
                selectedChDocObj = chDocTypesVoList.get(i);
                break;
            }
        }
        if (selectedChDocObj != null) {
            CacheManager.getInstance().addWidgetData("$max_file_size$",
                    String.valueOf(selectedChDocObj.getFileSizeBytes()));
            if (!BaseMethods.isNullOrEmptyString(selectedChDocObj.getAllowedExtns())) {
                String allowedExtns = selectedChDocObj.getAllowedExtns().replaceAll("," , ", ");
                CacheManager.getInstance().addWidgetData("$file_formats$", allowedExtns);
            }
        }
    }

    /**
     * Counts the files across all groups and does not open the selector once the total reaches
     * maxSize. For example, with a limit of 5, groups holding 2 and 3 files block it. A null or
     * empty list skips the count.
     */
    private void showFetchedImage() {
        int size = 0;
        if (tempChDocTypes != null && !tempChDocTypes.isEmpty()) {
            for (int i = 0 ; i < tempChDocTypes.size() ; i++) {
                if (tempChDocTypes.get(i).getImageObjectVos() != null) {
                    size += tempChDocTypes.get(i).getImageObjectVos().size();
                }
            }
            if (size >= maxSize) {
                return;
            }
        }
        setSizeAndFileFormat();
        ImageSelector.ImageSelectorConfiguration config = new ImageSelector.ImageSelectorConfiguration();
        // The text comes from message "11993", and the format string is the value
        // setSizeAndFileFormat just cached.
        config.setTextMsg(BaseMethods.getMessages(activity, "11993"));
        config.setFormatsStr(CacheManager.getInstance().getWidgetData()
                .get("$file_formats$"));

        ImageSelector imageSelector = new ImageSelector();
        imageSelector.setCallBack(new ImageSelector.ImageSelectorCallback() {
            @Override
            public void onImageAttached(Bitmap bitmap, Bitmap circularBitmap, String documentFileName) {
                imageSelector.dismiss();
                // A name without a dot has no extension to check
                String extension = !BaseMethods.isNullOrEmptyString(documentFileName)
                        && documentFileName.indexOf('.') >= 0 ?
                        documentFileName.substring(documentFileName.lastIndexOf('.')) :
                        "";

                // The extension is everything from the last dot, so "scan.v2.pdf" yields
                // ".pdf". It is tested with contains() against the whole allowed-extensions
                // string, and a name with no dot gives "", which skips the check.
                if (!extension.isEmpty() && !BaseMethods.isNullOrEmptyString(allowedExtensions) && !allowedExtensions
                        .contains(extension))
                    showFileErrorDialog();
                else {
                    // The circular bitmap, not the full one, is what is stored for the attachment.
                    setImageInRespectedObj(circularBitmap, documentFileName, null);
                    setAdapter();
                }
            }

            @Override
            public void onDocFileAttached(Uri filePath, String documentfileName) {
                // Follows the same extension check as onImageAttached, but keeps the file's URI
                // instead of a bitmap.
                imageSelector.dismiss();
                String extension = !BaseMethods.isNullOrEmptyString(documentfileName)
                        && documentfileName.indexOf('.') >= 0 ?
                        documentfileName.substring(documentfileName.lastIndexOf('.')) :
                        "";
                if (!extension.isEmpty() && !BaseMethods.isNullOrEmptyString(allowedExtensions) && !allowedExtensions
                        .contains(extension))
                    showFileErrorDialog();
                else {
                    setImageInRespectedObj(null, documentfileName, filePath);
                    setAdapter();
                }
            }

            @Override
            public void onDeleteImage(Bitmap circularBitmap, Object... referenceObjects) {
                // Shows the remove-attachment dialog, whose buttons this fragment only dismisses.
                GenericInfoDialog dialog = new GenericInfoDialog(activity,
                        "RemoveDisputeAttachments", DisputeAttachments.this);
                ((BaseActivity) activity).showBlurredDialog(dialog);
            }
        } , DisputeAttachments.this, config);
        showBottomDialogWithBlurredBackground(getChildFragmentManager(), imageSelector);
    }

    /**
     * Flattens the files of every group into one list, in group order. The transaction history
     * then takes both that list and the tempChDocTypes list object itself before it is republished
     * and the callback, if any, is told.
     */
    private void submitImagesToPreviousVC() {
        List<ImageObjectVo> imageObjectVoList = new ArrayList<>();
        if (!tempChDocTypes.isEmpty()) for (int i = 0 ; i < tempChDocTypes.size() ; i++) {
            imageObjectVoList.addAll(tempChDocTypes.get(i).getImageObjectVos());
        }
        // Tells the previous screen that attachment data is coming back, the opposite of closeVC.
        moduleContainerCallback.addSharedDataObj("fromTransactionDetail", true);
        transactionHistory.setImageObjectVoList(imageObjectVoList);
        transactionHistory.setChDocTypesVoList(tempChDocTypes);
        transactionHistory.setAttachmentsAdded(true);
        moduleContainerCallback
                .addSharedDataObj("transactionDetailObj", transactionHistory);
        if (disputedAttachmentsAdded != null) disputedAttachmentsAdded.setAttachmentData(transactionHistory);
        onLeftButtonClicked();
    }


    private void showFileErrorDialog() {
        // Shown when a file's extension is not in allowedExtensions. The file is not added.
        GenericInfoDialog dialog = new GenericInfoDialog(activity, "FileTypeErrorDialog", this);
        ((BaseActivity) activity).showBlurredDialog(dialog);
    }

    /**
     * Only calls the base implementation.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Coming from manage dispute with "Y" closes this module, and any other value jumps back to
     * the transaction detail screen. It always reports the click as handled.
     */
    @Override public boolean onLeftButtonClicked() {
        if (!BaseMethods.isNullOrEmptyString(isFromManageDispute) && isFromManageDispute.equals("Y"))
            moduleContainerCallback.popCurrentModule();
        else {
            moduleContainerCallback.jumpTo(DisputeTransactionsDetail.class.getSimpleName());
        }
        return true;
    }

    /**
     * Applies the same limit rule as handleUpdateButton, but to the key of the item just picked.
     * It does nothing until the widgets and the working list exist.
     */
    @Override
    public void onDataSelectorSelected(KeyValuePair item, SelectorInputWidget selectorWidget) {
        if (item == null || btnUpload == null || tempChDocTypes == null) return;
        for (int i = 0 ; i < tempChDocTypes.size() ; i++) {
            if (tempChDocTypes.get(i).getDocumentType().equalsIgnoreCase(item.getKey())) {
                if (tempChDocTypes.get(i).getImageObjectVos() != null && tempChDocTypes.get(i)
                        .getImageObjectVos()
                        .size() == maxSize) {
                    btnUpload.setEnable(false);
                    return;
                }
            }
        }
        btnUpload.setEnable(true);
    }

    // DIALOG CALL BACK
    @Override public void onTextChange(String currentText) {
    }

    /**
     * Every button in either dialog just closes it.
     */
    @Override public void onButtonClick(String identifier, String actionName) {
        dismissDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflated root in contentView, because initView looks up all widgets from it.
        contentView = inflater.inflate(R.layout.fragment_dispute_attachments, container, false);

        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is set before super.onCreate runs, so anything the base class reads during
        // creation already sees this fragment's identifier.
        vc_id = DisputeAttachments.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }
}
