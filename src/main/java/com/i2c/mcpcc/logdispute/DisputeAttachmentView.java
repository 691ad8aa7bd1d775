/*
 * Shows a dispute attachment section where the user picks a document type from a selector, taps
 * upload to open an image or file picker, and sees the attached items grouped per type in a list.
 * setDisputeAttachmentConfig must be called first, because initView and every handler read the
 * AttachmentConfig it stores. A tap on upload runs openAttachmentSelector, which checks the
 * per-type count and writes size and format placeholders into CacheManager widget data. The picker
 * callbacks then check the extension, call addAttachment to change config.attachments in place,
 * and call refreshList to rebuild the adapter. The adapter receives this view, and refreshAll
 * re-syncs after outside changes such as a deletion.
 */
package com.i2c.mcpcc.logdispute;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.logdispute.adapter.DisputeAttachmentsAdapter;
import com.i2c.mcpcc.logdispute.model.CellClickListener;
import com.i2c.mcpcc.logdispute.model.ChDocTypesVo;
import com.i2c.mcpcc.logdispute.model.ImageObjectVo;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.fragment.ImageSelector;
import com.i2c.mobile.base.listener.DataSelectionListener;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.cachapa.expandablelayout.ExpandableLayout;

public class DisputeAttachmentView extends LinearLayout {

    private SelectorInputWidget docSelector;

    private ButtonWidget uploadButton;

    private RecyclerView attachmentList;

    private LinearLayout attachmentContainer;

    private AttachmentConfig config;

    private ExpandableLayout expandableLayout;

    /**
     * Property map for the list cells, loaded once on the first refreshList and reused for every
     * adapter built afterwards.
     */
    private Map<String, Map<String, String>> cellProperties;
    /**
     * Any pick in the document selector re-enables upload; the per-type count limit is enforced
     * later, when openAttachmentSelector runs on tap.
     */
    private final DataSelectionListener selectionListener = new DataSelectionListener() {
        @Override
        public void onDataSelected(KeyValuePair keyValuePair, String input) {
            uploadButton.setEnable(true);
        }
    };
    /**
     * Tapping the upload button goes straight to openAttachmentSelector, which may stop early with
     * a count error dialog.
     */
    IWidgetTouchListener touchListener = v -> openAttachmentSelector();

    public DisputeAttachmentView(Context context) {
        super(context);
    }

    /**
     * Finds the doc type whose code matches the key, ignoring case, and returns its allowed file
     * count. If nothing matches, for example because docTypes is empty, the limit falls back to
     * 10.
     */
    private int getAllowedFileCount(KeyValuePair keyValuePair) {
        for (int i = 0; i < config.docTypes.size(); i++) {
            if (keyValuePair.getKey().equalsIgnoreCase(config.docTypes.get(i).getDocumentType())) {
                return config.docTypes.get(i).getAlwdFileCount();
            }
        }
        return 10;
    }

    /**
     * Integer division truncates, so 5,242,880 bytes gives 5 and 3,000,000 bytes gives 2. Anything
     * under 1,048,576 bytes gives 0.
     */
    private int bytesToMegabytes(int sizeInBytes) {
        return sizeInBytes / (1024 * 1024); // Convert bytes to megabytes
    }

    /**
     * The bitmap wins when present, and the uri is used only for document files where bitmap is
     * null. Key and display text come from the selector's selection at call time, so it must not
     * change between picking and adding.
     */
    private ImageObjectVo createImageObject(Uri uri, SelectorInputWidget docSelector, String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            return new ImageObjectVo(uri, docSelector.getSelectedKey(), fileName, docSelector.getSelectedValue());
        } else {
            return new ImageObjectVo(bitmap, docSelector.getSelectedKey(), fileName, docSelector.getSelectedValue());
        }
    }

    /**
     * Removes at most one group: the first whose item list is null or empty, then stops. If groups
     * remain, the one now at index 0 is expanded.
     */
    private void removeEmptyDocType() {
        for (int i = 0; i < config.attachments.size(); i++) {
            if (config.attachments.get(i).getImageObjectVos() == null || config.attachments.get(i).getImageObjectVos().size() == 0) {
                config.attachments.remove(i);
                if (!config.attachments.isEmpty()) {
                    config.attachments.get(0).setExpand(true);
                }
                break;
            }
        }
    }

    /**
     * Disables upload only when the selected type's group, matched ignoring case, holds exactly
     * maxFileCount items; in all other cases it enables it. It does nothing before initView has
     * built the button or while attachments is null.
     */
    private void updateUploadButton() {
        if (uploadButton != null && config.attachments != null) {
            for (int i = 0; i < config.attachments.size(); i++) {
                if (config.attachments.get(i).getDocumentType().equalsIgnoreCase(docSelector.getSelectedKey())
                        && config.attachments.get(i).getImageObjectVos() != null && config.attachments.get(i).getImageObjectVos().size() == config.maxFileCount) {
                    uploadButton.setEnable(false);
                    return;
                }
            }
            uploadButton.setEnable(true);
        }
    }

    // Method to build KeyValuePairs for the selector dropdown

    private List<KeyValuePair> buildKeyValuePairs(List<ChDocTypesVo> docTypes) {
        // Each doc type becomes one selector entry: key is the type code, value its description,
        // and it is marked selected when isDefault is "Y" in any case. A null list yields an empty
        // result.
        List<KeyValuePair> keyValuePairs = new ArrayList<>();
        if (docTypes != null) {
            for (int i = 0; i < docTypes.size(); i++) {
                KeyValuePair k = new KeyValuePair();
                k.setKey(docTypes.get(i).getDocumentType());
                k.setValue(docTypes.get(i).getDocumentTypeDesc());
                k.setSelected("Y".equalsIgnoreCase(docTypes.get(i).getIsDefault()) ? true : false);
                keyValuePairs.add(k);

            }
        }
        return keyValuePairs;
    }

    /**
     * Splits on "$" and tries each piece as a "$piece$" key in widget data. For "Max $FileSize$
     * MB" with $FileSize$ set to "5", the pieces are "Max ", "FileSize" and " MB"; only
     * "$FileSize$" is found, giving "Max 5 MB".
     */
    private String replacePlaceholders(String message) {
        String[] values = message.split("\\$");

        String result = message;

        if (values.length > 0) {
            String messageToReplace;
            for (String value : values) {
                messageToReplace = null;
                if (CacheManager.getInstance().getWidgetData().containsKey("$" + value + "$")) {
                    if (CacheManager.getInstance().getWidgetData().get("$" + value + "$") != null) {
                        messageToReplace = CacheManager.getInstance().getWidgetData().get("$" + value + "$");
                    }
                }

                // A placeholder with no entry, or with a null value, is left in the text
                // unchanged.
                if (messageToReplace != null) {
                    result = result.replace("$" + value + "$", messageToReplace);
                }
            }
        }
        return result;
    }

    /**
     * Builds a fresh adapter over the current attachments on every call instead of notifying an
     * existing one, so the list always reflects config.attachments. A null or empty list hides
     * both the container and the RecyclerView.
     */
    private void refreshList() {
        if (cellProperties == null) {
            cellProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("AttachmentNameCell");
        }
        if (config.attachments != null && !config.attachments.isEmpty()) {
            attachmentList.setVisibility(VISIBLE);
            if (config.attachments != null && !config.attachments.isEmpty()) {
                attachmentContainer.setVisibility(View.VISIBLE);
            }
            DisputeAttachmentsAdapter attachmentsAdapter = new DisputeAttachmentsAdapter(config.fragment.activity, config.attachments, cellProperties, config.fragment, DisputeAttachmentView.this, config);
            attachmentList.setLayoutManager(new LinearLayoutManager(this.getContext()));
            attachmentList.setAdapter(attachmentsAdapter);
        } else {
            attachmentContainer.setVisibility(View.GONE);
            attachmentList.setVisibility(View.GONE);
        }
    }

    /**
     * Appends the new item to the group of the selected type and expands it, collapsing every
     * other group. If no group of that type exists, a new one is created.
     */
    private void addAttachment(Bitmap bitmap, String fileName, Uri uri) {


        ImageObjectVo p = createImageObject(uri, docSelector, fileName, bitmap);
        boolean alreadyExists = false;
        for (int i = 0; i < config.attachments.size(); i++) {
            // The match here is case-sensitive, unlike the count checks in openAttachmentSelector
            // and updateUploadButton.
            if (config.attachments.get(i).getDocumentType().equals(docSelector.getSelectedKey())) {
                config.attachments.get(i).getImageObjectVos().add(p);
                config.attachments.get(i).setExpand(true);
                // The button is disabled only when the group reaches exactly maxFileCount after
                // this add.
                if ((config.attachments.get(i).getImageObjectVos().size()) == config.maxFileCount) {
                    uploadButton.setEnable(false);
                }
                alreadyExists = true;
            } else {
                config.attachments.get(i).setExpand(false);
            }
        }
        if (!alreadyExists) {
            List<ImageObjectVo> list = new ArrayList<>();
            list.add(p);
            // A new type's group is inserted at index 0 and expanded, so the most recently started
            // type shows on top.
            config.attachments.add(0, new ChDocTypesVo(docSelector.getSelectedKey(), list, true));
            if ((config.attachments.get(0).getImageObjectVos().size()) == config.maxFileCount) {
                uploadButton.setEnable(false);
            }
        }

    }

    /**
     * Looks up the selected doc type by exact key and publishes its limits as widget-data
     * placeholders. They are later read as $file_formats$ for the picker and substituted by
     * replacePlaceholders in the size error. If no type matches, or it has no extensions, earlier
     * values stay in the cache. For example, "pdf,jpg" is stored as "pdf, jpg".
     */
    private void updateFileLimits() {
        ChDocTypesVo chDocType = null;
        for (int i = 0; i < config.docTypes.size(); i++) {
            if (config.docTypes.get(i).getDocumentType().equals(docSelector.getSelectedKey())) {
                chDocType = config.docTypes.get(i);
                break;
            }
        }

        if (chDocType != null) {
            CacheManager.getInstance().addWidgetData("$max_file_size$", String.valueOf(bytesToMegabytes(chDocType.getFileSizeBytes())));
            CacheManager.getInstance().addWidgetData("$FileSize$", String.valueOf(bytesToMegabytes(chDocType.getFileSizeBytes())));
            if (!BaseMethods.isNullOrEmptyString(chDocType.getAllowedExtns())) {
                String formats = chDocType.getAllowedExtns().replaceAll(",", ", ");
                CacheManager.getInstance().addWidgetData("$file_formats$", formats);
            }
        }
    }

    /**
     * Clears and rebuilds the whole child hierarchy from the layout, so repeated calls do not
     * stack views. It needs config.fragment for the inflater. It registers the doc types as the
     * "document_list" selector data set and wires the widgets out of their BaseWidgetView
     * wrappers.
     */
    private void initView() {
        removeAllViews();
        View view = config.fragment.getLayoutInflater().inflate(R.layout.view_dispute_attachment_cell, null);
        Map<String, Map<String, String>> parentProps = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("DisputFileAttachmentView");
        BaseMethods.assignWidgetProperties((ViewGroup) view, parentProps);
        List<KeyValuePair> pairs = buildKeyValuePairs(config.docTypes);
        AppManager.getCacheManager().addSelectorDataSets("document_list", pairs);

        attachmentList = view.findViewById(R.id.rv_attachment);
        attachmentContainer = view.findViewById(R.id.attachmentView);
        expandableLayout = view.findViewById(R.id.expandableView);

        BaseWidgetView btnw = view.findViewById(R.id.btnUpload);
        uploadButton = (ButtonWidget) btnw.getWidgetView();

        BaseWidgetView lablew = view.findViewById(R.id.lblAttach);
        LabelWidget labelWidget = (LabelWidget) lablew.getWidgetView();

        BaseWidgetView lableSw = view.findViewById(R.id.lblAttachText);
        LabelWidget labelWidgetSel = (LabelWidget) lableSw.getWidgetView();


        BaseWidgetView docsw = view.findViewById(R.id.selectorDocs);
        docSelector = (SelectorInputWidget) docsw.getWidgetView();
        docSelector.setSelectionListener(selectionListener);
        if (!pairs.isEmpty()) {
            KeyValuePair keyValuePairInitial = pairs.get(0);
            // The last entry flagged as default wins; if none is flagged, the first entry is
            // selected.
            for (int j = 0; j < pairs.size(); j++) {
                if (pairs.get(j).isSelected()) {
                    keyValuePairInitial = pairs.get(j);
                }
            }
            docSelector.onDataSelected(keyValuePairInitial);
        }
        uploadButton.setTouchListener(touchListener);
        this.addView(view);
        // The section starts collapsed and hidden. In read-only mode the selector, upload button
        // and its hint label are hidden, so only the list of existing attachments is shown.
        expandableLayout.setExpanded(false);
        expandableLayout.setVisibility(View.GONE);
        docSelector.setVisibility(config.isReadOnly() == true ? GONE : VISIBLE);
        uploadButton.setVisibility(config.isReadOnly() == true ? GONE : VISIBLE);
        labelWidgetSel.setVisibility(config.isReadOnly() == true ? GONE : VISIBLE);
        // A click on the heading reports the current expanded state to the listener; expanding or
        // collapsing is left to whoever handles it, through setExpanded.
        labelWidget.setOnClickListener(v -> {
            if (config.getListener() != null) {
                config.getListener().cellClicked(expandableLayout.isExpanded());
            }
        });
        refreshList();
        labelWidget.adjustTouchTarget();
    }

    // Show the dialog for file type error

    private void showFileTypeError() {
        GenericInfoDialog fileTypeErrorDialog = new GenericInfoDialog(config.fragment.activity, "FileTypeErrorDialog", config.fragment);
        ((BaseActivity) config.fragment.activity).showBlurredDialog(fileTypeErrorDialog);
    }

    /**
     * Enforces the per-type count, refreshes the limit placeholders, then opens the picker as a
     * blurred bottom dialog. Results arrive later through the callbacks set below.
     */
    private void openAttachmentSelector() {
        int fileSelectionCount = 0;

        if (config.attachments != null && !config.attachments.isEmpty()) {
            // The count check runs only when some attachments already exist, so the first pick
            // always opens the picker.
            int fileAttachAllowed = getAllowedFileCount(docSelector.getSelectedKeyValue());

            // Counts items across every group whose type matches the selected key, ignoring case;
            // groups with a null type are skipped.
            for (int i = 0; i < config.attachments.size(); i++) {
                if (config.attachments.get(i).getDocumentType() != null) {
                    if (docSelector.getSelectedKeyValue().getKey().equalsIgnoreCase(config.attachments.get(i).getDocumentType())) {
                        fileSelectionCount = fileSelectionCount + config.attachments.get(i).getImageObjectVos().size();
                    }
                }
            }

            // Check if the selected file count reaches the allowed count
            if (fileSelectionCount >= fileAttachAllowed) {
                CacheManager.getInstance().addWidgetData("$FileCount$", Integer.toString(fileSelectionCount));
                GenericInfoDialog fileCountErrorDialog = new GenericInfoDialog(config.fragment.activity, "FileCountErrorDialog", config.fragment);
                ((BaseActivity) config.fragment.activity).showBlurredDialog(fileCountErrorDialog);
                return;
            }
        }

        // Proceed with updating file limits and showing the image selector
        updateFileLimits();

        ImageSelector.ImageSelectorConfiguration configuration = new ImageSelector.ImageSelectorConfiguration();
        configuration.setTextMsg(BaseMethods.getMessages(config.fragment.activity, "11993"));

        String formatsStr = CacheManager.getInstance().getWidgetData().get("$file_formats$");
        configuration.setFormatsStr(formatsStr);
        configuration.setSelectorType(ImageSelector.SelectorType.ImgWithFile);

        // File size exceed callback
        configuration.setFileSizeCallback(new ImageSelector.FileSizeExceedCallback() {
            @Override
            public void onFileSizeExceed() {
                // The size-exceeded text runs through replacePlaceholders, so the size
                // placeholders written by updateFileLimits are filled in.
                GenericErrorDialog dialog = new GenericErrorDialog(config.fragment.activity, replacePlaceholders(BaseMethods.getMessages(config.fragment.activity, "10951")));
                dialog.setCancelable(false);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                // The dialog is shown only while the host activity exists and is not finishing.
                if (config.fragment.activity != null && !config.fragment.activity.isFinishing()) {
                    dialog.show();
                }
            }

            @Override
            public void onInvalidFileFormat() {
                // The invalid-format text is shown as stored, without placeholder substitution.
                GenericErrorDialog dialog = new GenericErrorDialog(config.fragment.activity, BaseMethods.getMessages(config.fragment.activity, "10953"));
                dialog.setCancelable(false);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                if (config.fragment.activity != null && !config.fragment.activity.isFinishing()) {
                    dialog.show();
                }
            }
        });

        final ImageSelector selector = new ImageSelector();
        selector.setCallBack(new ImageSelector.ImageSelectorCallback() {
            @Override
            public void onImageAttached(Bitmap bitmap, Bitmap thumb, String fileName) {
                selector.dismiss();
                // The extension runs from the last dot, so "scan.v2.pdf" yields ".pdf"; the
                // check is a substring test against allowedExtensions, and a name with no dot
                // gives an empty extension.
                String ext = !BaseMethods.isNullOrEmptyString(fileName) && fileName.lastIndexOf('.') >= 0 ? fileName.substring(fileName.lastIndexOf('.')) : "";
                if (!ext.isEmpty() && !BaseMethods.isNullOrEmptyString(config.allowedExtensions)) {
                    if (!config.allowedExtensions.contains(ext)) {
                        showFileTypeError();
                        return;
                    }
                }

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                thumb.compress(Bitmap.CompressFormat.JPEG, 60, stream);
                // The thumbnail, not the full bitmap, is kept as the attachment, with no uri.
                addAttachment(thumb, fileName, null);
                refreshList();
            }

            @Override
            public void onDocFileAttached(Uri fileUri, String fileName) {
                selector.dismiss();
                // Same last-dot extension rule as for images: "a.b.pdf" gives ".pdf", and a
                // name without a dot gives an empty extension.
                String ext = !BaseMethods.isNullOrEmptyString(fileName) && fileName.lastIndexOf('.') >= 0 ? fileName.substring(fileName.lastIndexOf('.')) : "";
                if (!ext.isEmpty() && !BaseMethods.isNullOrEmptyString(config.allowedExtensions)) {
                    if (!config.allowedExtensions.contains(ext)) {
                        showFileTypeError();
                        return;
                    }
                }
                // Document files are kept by uri only, and createImageObject takes the uri branch
                // because bitmap is null.
                addAttachment(null, fileName, fileUri);
                refreshList();
            }

            @Override
            public void onDeleteImage(Bitmap bitmap, Object... args) {
                // Only opens the confirmation dialog; nothing is removed from config.attachments
                // here.
                GenericInfoDialog fileDeleteDialog = new GenericInfoDialog(config.fragment.activity, "RemoveDisputeAttachments", config.fragment);
                ((BaseActivity) config.fragment.activity).showBlurredDialog(fileDeleteDialog);
            }

        }, config.fragment, configuration);
        config.fragment.showBottomDialogWithBlurredBackground(config.fragment.getChildFragmentManager(), selector);
    }

    /**
     * Returns the config's own list reference, so changes made by the caller show up in this view
     * on the next refresh.
     */
    public List<ChDocTypesVo> getSelectedAttachments() {
        return config != null ? config.attachments : null;
    }

    /**
     * Flattens every group's items into one new list, in group order.
     */
    public List<ImageObjectVo> getSelectedImagesVOs() {
        List<ImageObjectVo> imageObjectVos = new ArrayList<>();
        if (config != null && !config.attachments.isEmpty())
            for (int i = 0; i < config.attachments.size(); i++) {
                imageObjectVos.addAll(config.attachments.get(i).getImageObjectVos());
            }

        return imageObjectVos;
    }

    /**
     * Valid only after setDisputeAttachmentConfig, since expandableLayout is created in initView.
     */
    public boolean isExpanded() {
        return expandableLayout.isExpanded();
    }

    /**
     * The empty group is dropped first so that the upload-button check and the rebuilt adapter
     * both see the current list.
     */
    public void refreshAll() {
        removeEmptyDocType();
        updateUploadButton();
        refreshList();
    }

    /**
     * Stores the config and rebuilds the view at once, so it must be set with fragment, doc types
     * and attachments already filled in.
     */
    public void setDisputeAttachmentConfig(AttachmentConfig config) {
        this.config = config;
        initView();  // Initialize the view with the provided configuration
    }

    /**
     * Before the view is built this does nothing. Expanding also makes the section visible and
     * re-applies the selector's current pick to it.
     */
    public void setExpanded(boolean isExpand) {

        if (expandableLayout != null) {
            expandableLayout.setExpanded(isExpand);
            expandableLayout.setVisibility(isExpand ? VISIBLE : GONE);
            if (isExpand) {
                if (docSelector.getSelectedKeyValue() != null)
                    docSelector.onDataSelected(docSelector.getSelectedKeyValue());
            }
        }
    }

    public DisputeAttachmentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Configuration class for managing attachments within the DisputeAttachmentView.
     */
    public static class AttachmentConfig {

        /**
         * The host fragment supplies the activity for dialogs, the inflater and the child fragment
         * manager used for the picker.
         */
        private MCPBaseFragment fragment;
        /**
         * Groups of attachments, one ChDocTypesVo per document type, changed in place by this
         * view.
         */
        private List<ChDocTypesVo> attachments;
        private CellClickListener listener;
        /**
         * Extensions such as ".pdf" are matched as substrings of this string; when it is null or
         * empty, no extension check is made.
         */
        private String allowedExtensions;
        /**
         * Used by addAttachment and updateUploadButton to disable upload. The tap-time check uses
         * each doc type's own allowed count from getAllowedFileCount instead.
         */
        private int maxFileCount = 5;
        private boolean readOnly = false;
        /**
         * Doc types offered in the selector, also the source of size, format and count limits;
         * empty by default.
         */
        private List<ChDocTypesVo> docTypes = new ArrayList<>();

        public CellClickListener getListener() {
            return listener;
        }

        public boolean isReadOnly() {
            return readOnly;
        }

        public void setAllowedExtensions(String allowedExtensions) {
            this.allowedExtensions = allowedExtensions;
        }

        public void setListener(CellClickListener listener) {
            this.listener = listener;
        }

        public void setDocTypes(List<ChDocTypesVo> docTypes) {
            this.docTypes = docTypes;
        }

        public void setAutoExpand(boolean autoExpand) {
        }

        public void setFragment(MCPBaseFragment fragment) {
            this.fragment = fragment;
        }

        public void setReadOnly(boolean readOnly) {
            this.readOnly = readOnly;
        }

        /**
         * Sets the list of ChDocTypesVo objects representing the attachments.
         *
         * @param attachments The list of ChDocTypesVo objects to be set as attachments.
         */
        public void setAttachments(List<ChDocTypesVo> attachments) {
            this.attachments = attachments;
        }

    }
}
