package com.i2c.mcpcc.cardenrollment.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import com.i2c.mcpcc.api.cardenrollment.CardEnrollmentApi;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.cardenrollment.dialogs.DeleteDocSuccessDialog;
import com.i2c.mcpcc.cardenrollment.dialogs.DeleteDocumentDialog;
import com.i2c.mcpcc.cardenrollment.model.EnrScreenBean;
import com.i2c.mcpcc.cardenrollment.model.EnrollmentError;
import com.i2c.mcpcc.cardenrollment.model.EnrollmentResponse;
import com.i2c.mcpcc.cardenrollment.model.QatarIDResponse;
import com.i2c.mcpcc.cardenrollment.model.ScanDocumentsResults;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DynamicDialog;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.ImageSelectorWgtListener;
import com.i2c.mobile.base.log.Logger;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ImageSelectorWidget;
import com.orbis.biokyc.BioKYCLib;
import com.orbis.biokyc.ID.ScanIDBothSides;
import com.orbis.biokyc.PassportScanning.PassportCamera;
import com.orbis.biokyc.Results.BiometricResult;
import com.orbis.biokyc.Results.ElectronicResult;
import com.orbis.biokyc.Results.OpticalResult;
import com.orbis.biokyc.Results.Result;
import com.orbis.biokyc.TakeMatchingVideo.TakeMatchingVideo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.http.PartMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CardEnrIdentificationDocuments extends DynamicVerificationFragment implements ImageSelectorWgtListener, DialogCallback {

    /**
     * Proc field ids compared with getProcFieldId() and getWidgetTypeId() to tell the passport, ID
     * front, ID back and selfie selectors apart.
     */
    private static final String TAG_PASSPORT_FILE = "mblPassportFile";
    private static final String TAG_PASSPORT = "Passport";
    private static final String TAG_CNIC_FRONT_FILE = "mblCNICFrontFile";
    private static final String TAG_CNIC_BACK_FILE = "mblCNICBackFile";
    private static final String TAG_PHOTO_FILE = "mblPhotoIdFile";
    /**
     * Keys under which sveDataFrNxtScrn publishes scanned values as shared widget data for later
     * enrollment screens.
     */
    private static final String TAG_FULL_NAME = "mblFirstName";
    private static final String TAG_GENDER = "mblGender";
    private static final String TAG_GENDER_KEY = "enrGender";
    private static final String TAG_ID_NUMBER = "mblIdNumber";
    private static final String TAG_PASSPORT_NUMBER = "cardEnrollment.mblIdNumber2";
    private static final String TAG_PASSPORT_EXPIRY = "cardEnrollment.mblExpiryDate2";
    private static final String TAG_QID = "QID";
    private static final String TAG_ID_NUMBER_TYPE = "mblIdNumberType";
    /**
     * Prefix of multipart part and parameter names; for field mblPassportFile the file part is
     * "cardEnrollment.mblPassportFile" and its companions are "cardEnrollment.mblPassportFileName"
     * and "cardEnrollment.mblPassportFileContentType".
     */
    private static final String CARD_ENROLLMENT_PREFIX = "cardEnrollment.";
    private static final String PLAIN_MEDIA_TEXT_TYPE = "text/plain";
    /**
     * Appended to the files-dir path to form the folder under the cache dir that attached
     * documents are copied into before upload.
     */
    private static final String IMAGE_DIRECTORY = "/demonuts_upload_gallery";
    /**
     * Chunk and buffer size used by copystream when copying an attached document.
     */
    private static final int BUFFER_SIZE = 2048;
    /**
     * Fields of this screen, copied from the matching screen bean in setUI and, in ORBIS mode,
     * filtered; displayDocumentsList lays out the selectors in this order.
     */
    private List<ProcOptFieldList> procGroupFieldsList=new ArrayList<>();
    private LinearLayout rvIdentificationDocument;
    /**
     * Selector views built by displayDocumentsList in field order; null until the first draw, and
     * read by checkMandatoryDocuments and the populated-document lookups.
     */
    private List<BaseWidgetView> imgSelectors=null;
    /**
     * Front and back images from the last successful ID scan; the back image stays non-null only
     * until the front upload succeeds and queues the back upload.
     */
    private Bitmap qidFrontDocImage;
    private Bitmap qidBckDocImage;
    private ButtonWidget btnContinue;
    /**
     * Read from the shared "ValidQID" object in ORBIS mode; it decides which documents are
     * offered, which scanned fields are required, and whether Continue queries the server before
     * moving on.
     */
    private boolean isValidQid;
    /**
     * Enrollment flow response taken from the shared "Screen_info" object; supplies screen list,
     * validation method, URLs, file limits and the minimum KYC score.
     */
    private EnrollmentResponse enrollmentFlowResp;
    /**
     * Scans with a lower classification score fail; for example 0.85 fails and 0.92 passes.
     */
    private static final double DEFAULT_CLASSIFICATION_SCORE = 0.90;
    /**
     * Result error codes that the selfie callback maps to specific messages; -1 is also treated as
     * the user cancelling a scan.
     */
    private static final int ERROR_CODE_INITIALIZATION = -8;
    private EnrScreenBean enrScreenBean;
    private ScanDocumentsResults scanResults;
    /**
     * Once the stored "auth_error" count has reached this value, another low-score scan cancels
     * the enrollment instead of showing an error.
     */
    private static final int WARNING_BFORE_CANCEL_ENROLLMENT = 3;
    private static final String TAG_CANCEL_OK = "5";
    private static final String TAG_DELETE_DOCUMENT = "5";
    private static final int ERROR_CODE_CANCEL = -1;
    private Bitmap faceImageBitmap;
    /**
     * Set once the back ID image upload has been queued, so that upload's success shows the front
     * and back combined; makeCollageOfImage clears it again.
     */
    private boolean combineImages=false;
    /**
     * Cleared on each setUI; set after the user enters an expiry date, so a second server
     * rejection shows the failure dialog instead of asking again.
     */
    private boolean fallBackForWrongExpiry;
    /**
     * Selector that launched the current BioKYC activity; both result callbacks read its type id
     * and upload into it.
     */
    private ImageSelectorWidget selectedImageSelector;

    @Override
    protected int getViewResId() {
        return R.id.rvIdentificationDocument;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is kept because initUI, which runs from onActivityCreated, looks up the list
        // container and buttons in it.
        contentView=inflater.inflate(R.layout.fragment_enr_identification_documents,container, false);
        return contentView;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = CardEnrIdentificationDocuments.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Buttons are wired once here, while the document grid is built later from setUI each time
        // the fragment becomes visible.
        initUI();
        vcSelfDraw=true;
    }

  /**
   * Binds Continue and Cancel; the handlers read enrollmentFlowResp, so they depend on setUI
   * having loaded it.
   */
  private void initUI(){
   rvIdentificationDocument=contentView.findViewById(R.id.rvIdentificationDocument);
   BaseWidgetView button=contentView.findViewById(R.id.btnContinue);
    btnContinue=(ButtonWidget)button.getWidgetView();
    BaseWidgetView button2=contentView.findViewById(com.i2c.mobile.R.id.btnCancel);
    ButtonWidget btnCancel=(ButtonWidget)button2.getWidgetView();
    // With "ORBIS" the scan checks run before navigation; with no validation method the screen
    // moves on directly; any other method value makes Continue do nothing.
    btnContinue.setTouchListener(widget -> {
        // if Orbis KYC
        if (!BaseMethods.isNullOrEmptyString(enrollmentFlowResp.getDocValidationMethod()) && "ORBIS".equalsIgnoreCase(enrollmentFlowResp.getDocValidationMethod())) {
            checkDateFromQID();
        } else if(enrollmentFlowResp.getDocValidationMethod() == null){
            moveToNextFragment();
        }
    });
        // Cancel asks for confirmation; the dialog reports its button back through onButtonClick
        // on this fragment.
        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                confirmCancelEnrollment();
            }
        });
    }

    /**
     * Each time the fragment becomes visible, navigation and background are updated and setUI
     * reloads the fields and redraws if needed; when hidden, only the background is switched off.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), CardEnrIdentificationDocuments.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
            setUI();
        }else{
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

    /**
     * Continue is enabled only if every selector whose IS_MANDATORY property is configured as "1"
     * holds an image; the first missing one disables it and stops the scan, and a screen with no
     * mandatory selectors keeps it enabled. imgSelectors must already be built.
     */
    private void checkMandatoryDocuments() {
        for (BaseWidgetView imgSelectorWgt: imgSelectors) {
            if (imgSelectorWgt.getWidgetView().isPropertyConfigured(PropertyId.IS_MANDATORY.getPropertyId()) && "1".equalsIgnoreCase(imgSelectorWgt.getWidgetView().getPropertyValue(PropertyId.IS_MANDATORY.getPropertyId()))) {
                if (!((ImageSelectorWidget)imgSelectorWgt.getWidgetView()).isImageSelected()) {
                    btnContinue.setEnable(false);
                    return;
                }
            }
        }
        btnContinue.setEnable(true);
    }

    /**
     * Loads this screen's configuration from the shared enrollment response, trims the document
     * list for ORBIS validation, and asks for the form to be drawn.
     */
    private void setUI(){
        // Each visit starts with the expiry fallback unused, so the first server rejection on
        // Continue prompts for an expiry again.
        fallBackForWrongExpiry = false;
        enrollmentFlowResp  = (EnrollmentResponse) moduleContainerCallback.getSharedObjData("Screen_info");
        if(enrollmentFlowResp != null){
            List<EnrScreenBean> list = enrollmentFlowResp.getScreenInfoBeanList();
            // The first screen bean whose VC name matches this class wins; if none matches, the
            // field list and enrScreenBean keep whatever they held before.
            for (EnrScreenBean screenInfoBeanList : list) {
                if(screenInfoBeanList.getVCName().equalsIgnoreCase(CardEnrIdentificationDocuments.class.getSimpleName())){
                    procGroupFieldsList =new ArrayList<>(screenInfoBeanList.getProcOptFieldList());
                    enrScreenBean = screenInfoBeanList;
                    break;
                }
            }
            if(procGroupFieldsList != null && !procGroupFieldsList.isEmpty()) {
                // Filtering only happens in ORBIS mode and when "ValidQID" has been shared;
                // otherwise the configured list is drawn unchanged.
                if (moduleContainerCallback.getSharedObjData("ValidQID") != null && enrollmentFlowResp.getDocValidationMethod() != null && "ORBIS".equalsIgnoreCase(enrollmentFlowResp.getDocValidationMethod())) {
                    isValidQid = (boolean) moduleContainerCallback.getSharedObjData("ValidQID");
                    //to remove fields of type "H" from scanning documents screen
                    ListIterator<ProcOptFieldList> listIterator = this.procGroupFieldsList.listIterator();
                    while (listIterator.hasNext()) {
                        ProcOptFieldList procOptFieldList = listIterator.next();
                        if ("H".equalsIgnoreCase(procOptFieldList.getFieldType())) {
                            listIterator.remove();
                        }
                    }
                    // A fresh iterator is needed because the one used to drop type "H" fields has
                    // reached the end of the list.
                    listIterator = this.procGroupFieldsList.listIterator();
                    // A valid-QID holder keeps the ID front and back selectors and loses the
                    // passport one; everyone else keeps the passport and loses both ID sides,
                    // while the selfie and other fields stay in both cases.
                    if (isValidQid) {
                        //to show appropriate scan message
                        CacheManager.getInstance().addWidgetData("docScanMsg", BaseMethods.getMessages(activity, "13588"));
                        //to remove passport document for valid qatar id holders
                        while (listIterator.hasNext()) {
                            ProcOptFieldList procOptFieldList = listIterator.next();
                            if (TAG_PASSPORT_FILE.equalsIgnoreCase(procOptFieldList.getProcFieldId())) {
                                listIterator.remove();
                            }
                        }
                    } else {
                        //to show appropriate scan message
                        CacheManager.getInstance().addWidgetData("docScanMsg", BaseMethods.getMessages(activity, "13587"));
                        //to remove qid document for invalid qatar id holders and non qatar id holders
                        while (listIterator.hasNext()) {
                            ProcOptFieldList procOptFieldList = listIterator.next();
                            if (TAG_CNIC_FRONT_FILE.equalsIgnoreCase(procOptFieldList.getProcFieldId()) || TAG_CNIC_BACK_FILE.equalsIgnoreCase(procOptFieldList.getProcFieldId())) {
                                listIterator.remove();
                            }
                        }
                    }
                    // Camera and audio permissions are requested before the user can start a scan
                    // or selfie capture.
                    requestPermissions();
                    // The one-time "Y" flag is consumed and the existing form is cleared, so
                    // drawVerificationFields rebuilds it from the newly filtered list instead of
                    // keeping the old grid.
                    if ("Y".equalsIgnoreCase(moduleContainerCallback.getWidgetSharedData("LOAD_DOCUMENTSFIRST_TIME_ONLY"))) {
                        moduleContainerCallback.removeWidgetSharedData("LOAD_DOCUMENTSFIRST_TIME_ONLY");
                        if (dynamicFormLayout != null && dynamicFormLayout.getChildCount() > 0) {
                            dynamicFormLayout.removeAllViews();
                        }
                    }
                }
                drawVerificationFields(procGroupFieldsList);
            }
        }
    }

    /**
     * Draws only while the form is empty, so repeated visibility changes do not add duplicate
     * selectors; after the base class draws, the document grid is built and the Continue state
     * updated.
     */
    @Override
    public void drawVerificationFields(List<ProcOptFieldList> procOptFieldLists) {
        if(dynamicFormLayout==null || dynamicFormLayout.getChildCount() <= 0){
        super.drawVerificationFields(procOptFieldLists);
        displayDocumentsList();
        checkMandatoryDocuments();}

    }

    /**
     * Builds rows of two weighted cells, one selector per field, attaches them to
     * rvIdentificationDocument, and pushes the allowed formats and size limit to the selectors and
     * the widget cache.
     */
    private void displayDocumentsList(){
        int ctr = 0, itemsPerRow=2;

        // For two items per row this is the ceiling of size/2; with 5 fields it gives 5/2 + 5%2 =
        // 2 + 1 = 3 rows, the last holding one selector and one blank cell.
        int rowsCount = procGroupFieldsList.size() / itemsPerRow + procGroupFieldsList.size()% itemsPerRow;
        imgSelectors = new ArrayList<>();
        for (int row = 0; row < rowsCount; row++) {
            LinearLayout layout = new LinearLayout(activity);
            LinearLayout.LayoutParams rLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(rLayoutParam);
            layout.setOrientation(LinearLayout.HORIZONTAL);

            String left = null;
            for (int col = 0; col < itemsPerRow; col++) {
                // ctr walks the field list across all rows; a field with no widget configuration
                // gets a null identifier and therefore a blank cell and no selector.
                if (ctr < procGroupFieldsList.size())
                    left = getWidgetIdentifier(procGroupFieldsList.get(ctr));
                else
                    left = null;

                // Both the selector cell and the blank filler have weight 1, so each row splits
                // into equal halves even when only one document is in it.
                if (left != null) {
                    LinearLayout innerLayout;
                    innerLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_enrollment_document, null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                    BaseWidgetView bsmImgSelectorWgt = innerLayout.findViewById(R.id.imgSelector);
                    bsmImgSelectorWgt.setWidgetIdentifier(left);
                    bsmImgSelectorWgt.setParentFragment(this);
                    // The field is set as tag on both the selector view and its item layout, so
                    // handlers can recover it either from the widget's own tag or from its
                    // parent's tag.
                    bsmImgSelectorWgt.setTag(procGroupFieldsList.get(ctr));
                    innerLayout.setTag(procGroupFieldsList.get(ctr));
                    innerLayout.setLayoutParams(params);
                    imgSelectors.add(bsmImgSelectorWgt);
                    layout.addView(innerLayout);
                } else {
                    LinearLayout innerLayout = new LinearLayout(activity);
                    innerLayout.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                    innerLayout.setLayoutParams(params);
                    layout.addView(innerLayout);
                }
                ctr++;
            }
            // Rows are appended to rvIdentificationDocument; this method never clears it, so the
            // once-only guard in drawVerificationFields is what keeps the grid from repeating.
            rvIdentificationDocument.addView(layout);
        }

        // Widget properties are applied after all selectors are attached so each newly created
        // selector receives its configuration.
        BaseMethods.assignWidgetProperties(rvIdentificationDocument, appWidgetsProperties);

        // Each image selector gets the allowed file formats so its picker can restrict what the
        // user may choose.
        if(imgSelectors != null && !imgSelectors.isEmpty()) {
            for(BaseWidgetView imgSelector:imgSelectors){
                if(imgSelector.getWidgetView() != null && imgSelector.getWidgetView() instanceof ImageSelectorWidget) {
                    ((ImageSelectorWidget)imgSelector.getWidgetView()).setTypes(enrollmentFlowResp.getAllowedFileFormats());
                }
            }
        }

        // The limits are also stored in the widget data cache under placeholder keys so other
        // widgets can show them in their texts.
        if(!BaseMethods.isNullOrEmptyString(enrollmentFlowResp.getMaxFileSize())) {
            CacheManager.getInstance().addWidgetData("$max_file_size$", enrollmentFlowResp.getMaxFileSize());
            CacheManager.getInstance().addWidgetData("$FileSize$", enrollmentFlowResp.getMaxFileSize());//fileSize of file
        }
        if(!BaseMethods.isNullOrEmptyString(enrollmentFlowResp.getAllowedFileFormats())) {
            CacheManager.getInstance().addWidgetData("$file_formats$", enrollmentFlowResp.getAllowedFileFormats());
        }
    }

    /**
     * Uses the field alias, or the proc field id when the alias is empty, and returns the key of
     * the first widget configuration whose WIDGET_TYPE_ID equals it ignoring case; returns null
     * for a null field or when nothing matches.
     */
    private String getWidgetIdentifier(ProcOptFieldList item) {
        if (item == null)
            return null;
        String alias = item.getProcFieldAlias();
        if (BaseMethods.isNullOrEmptyString(alias))
            alias = item.getProcFieldId();
        for(Map.Entry<String, Map<String, String>> entry: appWidgetsProperties.entrySet()) {
            if(entry.getValue().get(PropertyId.WIDGET_TYPE_ID.getPropertyId()).equalsIgnoreCase(alias)){
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Gallery or camera images take this path: the field comes from the widget's tag or its
     * parent's tag, the bitmap is re-encoded as JPEG at quality 40, and the file plus name and
     * content-type parts are uploaded; a null image uploads nothing.
     */
    @Override
    public void onImageSelectedListener(ImageSelectorWidget imgSelector, Bitmap selectedImage) {
        ProcOptFieldList list = (ProcOptFieldList) imgSelector.getTag();
        if(list == null){
            list = (ProcOptFieldList)((View)imgSelector.getParent()).getTag();
        }

        if (selectedImage != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            selectedImage.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
            MultipartBody.Part imageBody = null;
            Map<String, RequestBody> params = new ConcurrentHashMap<>();
            imageBody = getRequestBodyofImgSlector(bytes.toByteArray(), list.getProcFieldId());
            if (imageBody != null) {
                addRequestParam(params, list.getProcFieldId());
                saveIdetificationDocuments(imageBody,params,imgSelector,selectedImage,null);
            }
        }
    }

    /**
     * An attached PDF is copied from its content URI into the cache folder and uploaded with PDF
     * name and content type; the bitmap is kept only to show in the widget after the upload
     * succeeds.
     */
    @Override
    public void onDocumentAttachedListener(ImageSelectorWidget docSelectorWgt,Uri uri,Bitmap bitmap){
        uploadDocumentAttachment(docSelectorWgt,uri,bitmap);

    }
    private void uploadDocumentAttachment(ImageSelectorWidget docSelectorWgt,Uri uri,Bitmap bitmap){
        ProcOptFieldList list = (ProcOptFieldList) docSelectorWgt.getTag();
        if(list == null){
            list = (ProcOptFieldList)((View)docSelectorWgt.getParent()).getTag();
        }

        MultipartBody.Part fileBody = null;
        Map<String, RequestBody> params = new ConcurrentHashMap<>();
        // If the copy path cannot be made, getFilePathFromURI returns null and the File is built
        // from that value.
        fileBody=makePDFAttatchment(getFilePathFromURI(activity,uri),list.getProcFieldId());
        if (fileBody != null) {
            addRequestParamForDoc(params, list.getProcFieldId());
            saveIdetificationDocuments(fileBody,params,docSelectorWgt,bitmap,uri);
        }
    }
    /**
     * For field mblPhotoIdFile this adds "cardEnrollment.mblPhotoIdFileName" =
     * "mblPhotoIdFile.pdf" and "cardEnrollment.mblPhotoIdFileContentType" = "application/pdf",
     * both sent as text/plain parts.
     */
    private void addRequestParamForDoc(Map<String, RequestBody> params, String procFieldId) {
        String fileName= CARD_ENROLLMENT_PREFIX+procFieldId+"Name";
        String contentType= CARD_ENROLLMENT_PREFIX+procFieldId+"ContentType";
        RequestBody fileNameBody=RequestBody.create(procFieldId+".pdf",
                MediaType.parse(PLAIN_MEDIA_TEXT_TYPE));
        RequestBody contentTypeBody=RequestBody.create("application/pdf",
                MediaType.parse(PLAIN_MEDIA_TEXT_TYPE));
        params.put(fileName,fileNameBody);
        params.put(contentType,contentTypeBody);
    }
    /**
     * Uploads a bitmap produced by a scan or selfie into selectedImageSelector, using the given
     * widget type id as the field id; used for the front and back ID images, the passport and the
     * selfie.
     */
    private void uploadDocumentImage(Bitmap selectedImage,String widgetTypeId) {

            if (selectedImage != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                selectedImage.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
                MultipartBody.Part imageBody = null;
                Map<String, RequestBody> params = new ConcurrentHashMap<>();
                imageBody = getRequestBodyofImgSlector(bytes.toByteArray(), widgetTypeId);
                if (imageBody != null) {
                    addRequestParam(params, widgetTypeId);
                    saveIdetificationDocuments(imageBody,params,selectedImageSelector,selectedImage,null);
                }
            }
        }


    /**
     * The file part is named with the prefixed field id and carries the copied file's own name
     * with an application/pdf body.
     */
    private MultipartBody.Part makePDFAttatchment(String imgPathFromUri, String procFieldId) {

        String fieldName=  CARD_ENROLLMENT_PREFIX+procFieldId;
        File file = new File(imgPathFromUri);
        RequestBody requestBody=RequestBody.create(file,MediaType.parse("application/pdf"));
        return MultipartBody.Part.createFormData(fieldName,file.getName(), requestBody);
    }

    /**
     * Writes the JPEG bytes to "<fieldId>.jpeg" in the cache dir, replacing any earlier image for
     * the same field, and wraps that file as the part "cardEnrollment.<fieldId>"; write errors are
     * ignored and the part is still built.
     */
    private MultipartBody.Part getRequestBodyofImgSlector(byte[] bytes, String procFieldId) {
        if (bytes == null)
            return null;
        File mediaFile=new File(activity.getCacheDir(),procFieldId+".jpeg");
        try {
            mediaFile.createNewFile();
        } catch (IOException e) {
            e.getLocalizedMessage();
        }

        FileOutputStream fos= null;
        try {
            fos = new FileOutputStream(mediaFile);
            fos.write(bytes);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.getLocalizedMessage();
        }

        RequestBody reqFile = RequestBody.create(mediaFile, MediaType.parse("image/jpeg"));
        String str=  CARD_ENROLLMENT_PREFIX+procFieldId;
        return MultipartBody.Part.createFormData(str,mediaFile.getName(), reqFile);
    }

    /**
     * Image counterpart of addRequestParamForDoc: the name part is "<fieldId>.jpg" and the content
     * type part is "image/jpeg".
     */
    private void addRequestParam(Map<String, RequestBody> params, String procFieldId) {
        String fileName= CARD_ENROLLMENT_PREFIX+procFieldId+"Name";
        String contentType= CARD_ENROLLMENT_PREFIX+procFieldId+"ContentType";
        RequestBody.create(procFieldId+".jpg",MediaType.parse(PLAIN_MEDIA_TEXT_TYPE));
        RequestBody fileNameBody=RequestBody.create(procFieldId+".jpg",MediaType.parse(PLAIN_MEDIA_TEXT_TYPE));
        RequestBody contentTypeBody=RequestBody.create("image/jpeg", MediaType.parse(PLAIN_MEDIA_TEXT_TYPE));
        params.put(fileName,fileNameBody);
        params.put(contentType,contentTypeBody);
    }

    /**
     * Goes to the previous screen in the flow; with none, either clears the back stack when the
     * carousel is skipped or returns to the package-design or card-type screen. In doc-validation
     * mode the response and field list are dropped so setUI reloads them on the next visit.
     */
    @Override
    public boolean onLeftButtonClicked() {
        String prev = Methods.getPreviousEnrScreen(enrollmentFlowResp, vc_id);
        if (BaseMethods.isNullOrEmptyString(prev)) {
            if (!BaseMethods.isNullOrEmptyString(CardEnrType.getSkipCarousel())) {
                clearBackStackInclusive(null);
                return true;
            }
            Class prevClass = CardEnrType.class;
            if (CardEnrType.isPackageDesignDisplayed()) {
                prevClass = CardEnrPackageDesign.class;
            }
            prev = prevClass.getSimpleName();
        }
        if (enrollmentFlowResp != null && !BaseMethods.isNullOrEmptyString(enrollmentFlowResp.getDocValidationMethod())) {
            enrollmentFlowResp = null;
            procGroupFieldsList.clear();
        }

        moduleContainerCallback.jumpTo(prev);
        return true;
    }

    /**
     * Tag "4" cancels enrollment; tag "5" cancels only when it comes from the
     * "CardEnrBioKYCScoreDialog" dialog opened by expiryFailureDialogue.
     */
    @Override
    public void onButtonClick(String btnTag, String referenceTextKey) {
        if ("4".equals(btnTag)) {
            cancelCardEnrollment();
        }

        if (TAG_DELETE_DOCUMENT.equals(btnTag) && "CardEnrBioKYCScoreDialog".equalsIgnoreCase(referenceTextKey)) {
            cancelCardEnrollment();
        }
    }

    /**
     * The confirmation is skipped while the activity is finishing or destroyed, since a dialog
     * cannot be shown there.
     */
    private void confirmCancelEnrollment() {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            GenericInfoDialog dialog = new GenericInfoDialog(activity, "CancelCardEnrollment", this);
            ((BaseActivity)activity).showBlurredDialog(dialog);
            dialog.setClickCallBack(this);
        }
    }

    @Override
    protected String getVCID() {
        return CardEnrIdentificationDocuments.class.getSimpleName();
    }
    /**
     * Adds the screen id, posts the file part and parameters, and on success either queues the
     * pending back ID image or shows the uploaded image in the widget and rechecks mandatory
     * documents.
     */
    private void saveIdetificationDocuments(MultipartBody.Part filePart,@PartMap() Map<String, RequestBody> params,
                                            ImageSelectorWidget imgSelector,
                                            Bitmap bitmap,Uri uri){
        // The screen id comes from enrScreenBean, which setUI sets when it finds this screen's
        // bean.
        params.put("requestBean.screenId", RequestBody.create(enrScreenBean.getProcGroupId(),
                MediaType.parse(PLAIN_MEDIA_TEXT_TYPE)));

        Call<ServerResponse<String>> call = MCPAppManager.getServiceManager().getService(CardEnrollmentApi.class).saveIdentificationDocInfo(filePart,params);
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<String> result) {
                // Trace for an ID scan: the front upload succeeds with the back image pending, so
                // the back upload starts, the pending image is cleared and combineImages set; when
                // that succeeds, the front and back collage is shown in the widget.
                if (result != null && result.getResponsePayload() != null) {
                    if(qidBckDocImage != null){
                        uploadDocumentImage(qidBckDocImage,TAG_CNIC_BACK_FILE);
                        qidBckDocImage = null;
                        combineImages=true;
                    }else {
                        // For single images combineImages is false and the uploaded bitmap is
                        // shown as is.
                        Bitmap qidImage = combineImages?makeCollageOfImage(qidFrontDocImage, bitmap):bitmap;
                       setFileSelected(imgSelector, qidImage,uri);
                       checkMandatoryDocuments();
                    }
                }
                // The progress dialog stays up while a chained back upload is running;
                // makeCollageOfImage has already reset combineImages, so the final success hides
                // it. A success without payload leaves the widget unchanged.
                if(!combineImages){
                    hideProgressDialog();
                }
            }

            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
            }
        });
    }

    /**
     * The same bitmap is passed as both image arguments and the URI is kept only for PDF
     * attachments.
     */
    private void setFileSelected(ImageSelectorWidget imgSelector, Bitmap bitmap,Uri uri) {
        imgSelector.showImageWgtSelected(bitmap, bitmap,uri);
    }

    /**
     * Removing a document first asks for confirmation; only button tag "5" from that dialog sends
     * the delete request.
     */
    @Override
    public void unselectImageWidget(ImageSelectorWidget imgSelector) {
        GenericInfoDialog dialog = new GenericInfoDialog(activity, DeleteDocumentDialog.class.getSimpleName(), this);
        ((BaseActivity)activity).showBlurredDialog(dialog);
        dialog.setClickCallBack(new DialogCallback() {
            @Override
            public void onButtonClick(String btnTag, String referenceTextKey) {
                if (TAG_DELETE_DOCUMENT.equals(btnTag)) {
                    deleteDocument(imgSelector);
                }
            }

            @Override
            public void onTextChange(String referenceTextKey) {

            }
        });
    }

    /**
     * The delete request carries the screen id and "cardEnrollment.fieldId" set to the field taken
     * from the widget's tag or its parent's tag.
     */
    private void deleteDocument(ImageSelectorWidget imgSelector) {
        Map<String, String> params = new ConcurrentHashMap<>();
        ProcOptFieldList list = (ProcOptFieldList) imgSelector.getTag();
        if(list == null){
            list = (ProcOptFieldList)((View)imgSelector.getParent()).getTag();
        }
        params.put("requestBean.screenId", enrScreenBean.getProcGroupId());
        String str=  CARD_ENROLLMENT_PREFIX+"fieldId";
        params.put(str, list.getProcFieldId());
        deleteIdentificationDocument(imgSelector, params,list);
    }

    /**
     * The widget is cleared only after the server returns a payload; a missing payload or an error
     * keeps the document shown.
     */
    private void deleteIdentificationDocument(ImageSelectorWidget imgSelector,
                                              Map<String, String> params,
                                              ProcOptFieldList fieldList){

        Call<ServerResponse<String>> call = MCPAppManager.getServiceManager().getService(CardEnrollmentApi.class).deleteIdentificationDocInfo(params);
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<String> result) {
                // On a confirmed delete the widget is cleared, the success dialog names the
                // removed document and the progress dialog is hidden.
                if (result != null && result.getResponsePayload() != null) {
                    deletePreviousImage(imgSelector);
                    showDeleteDocSuccessDialog(fieldList);
                    hideProgressDialog();
                }else{
                    hideProgressDialog();
                }
            }

            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
            }
        });
    }

    /**
     * Clears the widget and re-evaluates Continue; clearing the passport or ID front also clears a
     * filled selfie locally, because the selfie is matched against the face from that document.
     */
    private void deletePreviousImage(ImageSelectorWidget imgSelector) {
        imgSelector.setUnselected();
        checkMandatoryDocuments();
        // Only these two documents supply the reference face for matchImageImage, so removing the
        // ID back leaves the selfie alone.
        if((isWidgetMatchedWithProvidedName(imgSelector,TAG_PASSPORT_FILE) || isWidgetMatchedWithProvidedName(imgSelector,TAG_CNIC_FRONT_FILE))) {
            BaseWidgetView baseWidgetView = getSelfieIfPopulated();
            if (baseWidgetView != null) {
                ((ImageSelectorWidget)baseWidgetView.getWidgetView()).setUnselected();
                checkMandatoryDocuments();
            }
        }
    }

    /**
     * Reads the field from the widget's parent view tag and compares its proc field id with the
     * given tag exactly, so case must match.
     */
    private boolean isWidgetMatchedWithProvidedName(ImageSelectorWidget imgSelector,String tag) {
        ProcOptFieldList list = (ProcOptFieldList)((BaseWidgetView) imgSelector.getParent()).getTag();
        return list != null && tag.equals(list.getProcFieldId());

    }

    /**
     * "$doc_name$" is cached before the dialog opens so the dialog text can show the field name of
     * the deleted document.
     */
    private void showDeleteDocSuccessDialog(ProcOptFieldList fieldList){
        CacheManager.getInstance().addWidgetData("$doc_name$",fieldList.getFieldName());
        GenericInfoDialog dialog = new GenericInfoDialog(activity, DeleteDocSuccessDialog.class.getSimpleName(), this);
        ((BaseActivity)activity).showBlurredDialog(dialog);
    }

    /**
     * Clears earlier BioKYC data and starts the two-sided ID scan; an empty URL starts nothing.
     */
    public void qidBoth(String url){

        BioKYCLib.resetData();
        if(!url.isEmpty()) {
            Intent intent = new Intent(getActivity(), ScanIDBothSides.class);
            intent.putExtra("URL", url);
            intent.putExtra("SCAN_CAPTION", BaseMethods.getMessages(getActivity(), "13547"));
            intent.putExtra("IS_IMAGE_BUTTONS", true);
            CNICFrontResultLauncher.launch(intent);
        }
    }

    /**
     * Result handler shared by ID and passport scans; it must be registered while the fragment is
     * being constructed, which a field initializer ensures.
     */
    ActivityResultLauncher<Intent> CNICFrontResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {

                boolean isFail = false;
                String errorMsg = null;
                // A non-OK result is a failure whose message key comes from mapping
                // Result.errorCode; when no key is mapped, Result.message itself is used as the
                // key.
                if (result.getResultCode() != Activity.RESULT_OK){
                    isFail = true;
                    String errorKey = EnrollmentError.lookup.resolve(String.valueOf(Result.errorCode));
                    errorMsg =  BaseMethods.getMessages(getActivity(), (BaseMethods.isNullOrEmptyString(errorKey)  ? Result.message: errorKey));
                }else {
                    // Scan output is read from OpticalResult's static fields; docName is the
                    // widget type id of the selector that started the scan.
                    qidFrontDocImage = OpticalResult.documentImage;
                    qidBckDocImage = OpticalResult.documentImageBack;
                    this.faceImageBitmap = OpticalResult.faceImage;
                    String docName = selectedImageSelector.getWidgetTypeId();
                    double classificationScore = OpticalResult.classificationScore;
                    Date currentDate = Calendar.getInstance().getTime();
                    String documentNumber = OpticalResult.documentNumber;
                    String nationality = OpticalResult.nationality;
                    String qidPassportNumber = OpticalResult.qidPassportNumber;
                    Date qidPassportExpiryDate = OpticalResult.qidPassportExpiryDate;
                    Date dob = OpticalResult.dateofBirth;
                    Date expiryDate = OpticalResult.dateOfExpiry;


                    // The checks below all run; each failure sets isFail and replaces errorMsg, so
                    // the last failing check decides the message shown.
                    if (DEFAULT_CLASSIFICATION_SCORE > classificationScore) {
                        isFail = true;
                        String errorKey = EnrollmentError.lookup.resolve(Objects.requireNonNull(EnrollmentError.LOW_CLASSIFICATION_SCORE.getCode()));
                        String errorText = BaseMethods.getMessages(getActivity(), errorKey);
                        errorMsg = errorText;
                        // With no stored count it starts at 1: the first low score stores 2, the
                        // second stores 3, and the third finds 3 and cancels. A successful scan
                        // resets the count to 1.
                        int errorCount = 1;
                        if (moduleContainerCallback.getWidgetSharedData("auth_error") != null)
                            errorCount = Integer.parseInt(moduleContainerCallback.getWidgetSharedData("auth_error"));
                        if (WARNING_BFORE_CANCEL_ENROLLMENT <= errorCount) {
                            cancelCardEnrollment();
                            return;
                        } else {
                            errorCount++;
                            moduleContainerCallback.addWidgetSharedData("auth_error", String.valueOf(errorCount));
                        }
                    }

                    // For valid-QID holders the scan must yield document number, nationality,
                    // passport number and passport expiry; for others only the document number is
                    // required.
                    if (isValidQid && ((BaseMethods.isNullOrEmptyString(documentNumber) || BaseMethods.isNullOrEmptyString(nationality)
                            || BaseMethods.isNullOrEmptyString(qidPassportNumber) || qidPassportExpiryDate == null))) {
                        isFail = true;
                        String errorKey = EnrollmentError.lookup.resolve(Objects.requireNonNull(EnrollmentError.READING_DOC_FAILURE.getCode()));
                        String errorText = BaseMethods.getMessages(getActivity(), errorKey);
                        errorMsg = errorText;
                    } else if ((!isValidQid) && (BaseMethods.isNullOrEmptyString(documentNumber))) {
                        isFail = true;
                        String errorKey = EnrollmentError.lookup.resolve(Objects.requireNonNull(EnrollmentError.READING_DOC_FAILURE.getCode()));
                        String errorText = BaseMethods.getMessages(getActivity(), errorKey);
                        errorMsg = errorText;
                    }

                    // Invalid birth dates or expiry dates earlier than now fail scans for non-QID
                    // holders; for QID holders they are only recorded as "N" in "valid_dob" and
                    // "valid_expiry", and removed when the date passes.
                    if ((!isValidQid)) {
                        if (dob != null && MCPMethods.isDateOfBirthInvalid(dob)) {
                            isFail = true;
                            errorMsg = BaseMethods.getMessages(getActivity(), "13586");
                        }

                        if (expiryDate != null && expiryDate.compareTo(currentDate) < 0) {
                            isFail = true;
                            errorMsg = BaseMethods.getMessages(getActivity(), "13552");
                        }
                    } else {
                        if (dob != null && MCPMethods.isDateOfBirthInvalid(dob))
                            moduleContainerCallback.addWidgetSharedData("valid_dob", "N");
                        else
                            moduleContainerCallback.removeWidgetSharedData("valid_dob");

                        if (expiryDate != null && expiryDate.compareTo(currentDate) < 0)
                            moduleContainerCallback.addWidgetSharedData("valid_expiry", "N");
                        else
                            moduleContainerCallback.removeWidgetSharedData("valid_expiry");
                    }

                    // On success a widget that already held an image is cleared first, then the
                    // front image is uploaded, with any back image following through
                    // saveIdetificationDocuments, and the scan fields are snapshotted.
                    if (!isFail) {
                        if(selectedImageSelector.getImageData() != null){
                            deletePreviousImage(selectedImageSelector);
                        }
                        uploadDocumentImage(qidFrontDocImage, docName);

                        // A successful scan resets the low-score counter, so the three-strike
                        // limit counts failures since the last good scan.
                        moduleContainerCallback.addWidgetSharedData("auth_error", String.valueOf(1));
                        cacheScanningData();
                    }
                }

                // Unless the scanner reports the cancel code, a failed rescan also clears the
                // widget's previous document before the error is shown.
                if (isFail) {
                    if(ERROR_CODE_CANCEL != Result.errorCode && selectedImageSelector.getImageData() != null){ //if error code is not -1 i.e, cancel, then only delete
                        deletePreviousImage(selectedImageSelector);
                    }
                    showAuthError(errorMsg, false);
                }

            });

    /**
     * Copies the static OpticalResult fields into scanResults; fetchUserIdentificationInfo and
     * sveDataFrNxtScrn read this snapshot, so a successful scan has to come before Continue.
     */
    void cacheScanningData() {
        scanResults = new ScanDocumentsResults();
        scanResults.setDocumentNumber(OpticalResult.documentNumber);
        scanResults.setDateOfExpiry(OpticalResult.dateOfExpiry);
        scanResults.setGivenNames(OpticalResult.givenNames);
        scanResults.setSurname(OpticalResult.surname);
        scanResults.setNationality(OpticalResult.nationality);
        scanResults.setGender(OpticalResult.gender);
        scanResults.setQidPassportNumber(OpticalResult.qidPassportNumber);
        scanResults.setQidPassportExpiryDate(OpticalResult.qidPassportExpiryDate);
        scanResults.setDateofBirth(OpticalResult.dateofBirth);
    }

    /**
     * Draws the first image at the top and the second directly below it, in a bitmap as wide as
     * the first, and resets combineImages for the upload chain.
     */
    public Bitmap makeCollageOfImage(Bitmap firstImage, Bitmap secondImage) {
        combineImages=false;
        // If the first is taller the height is the sum, otherwise twice the second's height;
        // heights 600 and 400 give 1000, while 400 and 600 give 1200.
        int height = firstImage.getHeight() > secondImage.getHeight() ? firstImage.getHeight() + secondImage.getHeight()  : secondImage.getHeight() + secondImage.getHeight();
        Bitmap result = Bitmap.createBitmap(firstImage.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(firstImage, 0f, 0f, null);
        canvas.drawBitmap(secondImage, 0f,firstImage.getHeight() , null);
        return result;
    }

    /**
     * True when the ID front selector holds image data; the field is read from the tag set on each
     * selector view in displayDocumentsList.
     */
    private boolean checkQIDIfPopulated(){
        if(imgSelectors != null && !imgSelectors.isEmpty()){
            for(BaseWidgetView imgSelector: imgSelectors){
                ProcOptFieldList procOptFieldList = (ProcOptFieldList) imgSelector.getTag();
                if(procOptFieldList != null && procOptFieldList.getProcFieldId().equals(TAG_CNIC_FRONT_FILE) && ((ImageSelectorWidget)imgSelector.getWidgetView()).getImageData() != null){
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * Same lookup as checkQIDIfPopulated, for the passport selector.
     */
    private Boolean checkPassportIfPopulated(){
        if(imgSelectors != null && !imgSelectors.isEmpty()){
            for(BaseWidgetView imgSelector: imgSelectors){
                ProcOptFieldList procOptFieldList = (ProcOptFieldList) imgSelector.getTag();
                if(procOptFieldList != null && procOptFieldList.getProcFieldId().equals(TAG_PASSPORT_FILE) && ((ImageSelectorWidget)imgSelector.getWidgetView()).getImageData() != null){
                    return true;
                }
            }
        }
        return false;

    }
    /**
     * Returns the selfie selector view when it holds an image, otherwise null; deletePreviousImage
     * uses it to clear the selfie.
     */
    private BaseWidgetView getSelfieIfPopulated(){
        if(imgSelectors != null && !imgSelectors.isEmpty()){
            for(BaseWidgetView imgSelector: imgSelectors){
                ProcOptFieldList procOptFieldList = (ProcOptFieldList) imgSelector.getTag();
                if(procOptFieldList != null && procOptFieldList.getProcFieldId().equals(TAG_PHOTO_FILE) && ((ImageSelectorWidget)imgSelector.getWidgetView()).getImageData() != null){
                    return imgSelector;
                }
            }
        }
        return null;

    }

    /**
     * Remembers the tapped selector for the result callbacks, then starts the ID or passport
     * scanner, or the selfie match once the document it needs has an image; other selector types
     * start nothing.
     */
    @Override
    public void selectImageByOrbis(View view,ImageSelectorWidget imgSelectorWgt) {
        //check if it is an id card (both sides), a passport or a selfie
        String url = enrollmentFlowResp.getDocValidationURL();
        this.selectedImageSelector = imgSelectorWgt;
        if(TAG_CNIC_FRONT_FILE.equalsIgnoreCase(imgSelectorWgt.getWidgetTypeId())) {
            qidBoth(url);
        }else if (TAG_PASSPORT_FILE.equalsIgnoreCase(imgSelectorWgt.getWidgetTypeId())) {
            passScan(url);
        }else if(TAG_PHOTO_FILE.equalsIgnoreCase(imgSelectorWgt.getWidgetTypeId())){
            // Valid-QID holders need the ID front uploaded before a selfie, others need the
            // passport; without it the initialization error message is shown.
            boolean flag = isValidQid ? !checkQIDIfPopulated() : !checkPassportIfPopulated();
            if(flag){
                String errorKey = EnrollmentError.lookup.resolve(Objects.requireNonNull(EnrollmentError.INITIALIZATION_ERROR.getCode()));
                String errorText = BaseMethods.getMessages(getActivity(), errorKey);
                showAuthError(errorText, false);
            }else {
               matchImageImage(url);
            }

        }
    }
    /**
     * Passport scan; results arrive in the same handler as ID scans, and an empty URL starts
     * nothing.
     */
    public void passScan(String URL) {
        BioKYCLib.resetData();
        if(!URL.isEmpty()) {
            Intent intent = new Intent(getActivity(), PassportCamera.class);
            intent.putExtra("URL", URL);
            intent.putExtra("SCAN_CAPTION",  BaseMethods.getMessages(getActivity(), "13546"));
            intent.putExtra("IS_IMAGE_BUTTONS", true);
            CNICFrontResultLauncher.launch(intent);
        }
    }

    /**
     * Sets the reference face for matching and opens the capture activity without enrollment.
     */
    public void matchImageImage(String URL) {
        boolean useVideoAsSelfie = !BaseMethods.isNullOrEmptyString(enrollmentFlowResp.getUseVideoAsSelfie()) && "Y".equalsIgnoreCase(enrollmentFlowResp.getUseVideoAsSelfie());
        // The face from an electronic read is used when present; otherwise the face captured by
        // the last optical scan.
        if(ElectronicResult.faceImage != null){
            BioKYCLib.setMatchingImage(ElectronicResult.faceImage);
        }else{
            BioKYCLib.setMatchingImage(this.faceImageBitmap);
        }
        Intent intent = new Intent(getActivity(), TakeMatchingVideo.class);
        intent.putExtra("url", URL);
        intent.putExtra("SELFIE_CAPTION",  BaseMethods.getMessages(getActivity(), "13548"));
        // When the response flag is "Y", the capture runs in video mode instead of taking a single
        // image.
        intent.putExtra("isImage", !useVideoAsSelfie);
        intent.putExtra("doEnroll", false);
        uploadSelfieLauncher.launch(intent);
    }

    ActivityResultLauncher<Intent> uploadSelfieLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                String errorMessage = RoomDataBaseUtil.Companion.getMessageText("13609");
                boolean error = false;

                // The captured image is uploaded into the photo widget and also shared as "image".
                if (result.getResultCode() == Activity.RESULT_OK){
                    moduleContainerCallback.addWidgetSharedData("LOAD_FIRST_TIME_ONLY", "Y");

                    Bitmap image = BiometricResult.CapturedImage;
                    String docName = selectedImageSelector.getWidgetTypeId();

                    uploadDocumentImage(image, docName);
                    moduleContainerCallback.addSharedDataObj("image", image);
                }
                else {
                    error = true;
                    // Only ERROR_CODE_CANCEL and ERROR_CODE_INITIALIZATION get a mapped message. Other
                    // failures show the default message.
                    if(ERROR_CODE_CANCEL == Result.errorCode || ERROR_CODE_INITIALIZATION == Result.errorCode) {
                        String errorKey = EnrollmentError.lookup.resolve(String.valueOf(Result.errorCode));
                        errorMessage = RoomDataBaseUtil.Companion.getMessageText(errorKey);
                    }
                }
                if (error) {
                    showAuthError(errorMessage, false);
                }
            });

    /**
     * Shows a non-cancelable error dialog with a transparent window background; doCallback decides
     * whether its button reaches onButtonClick, and every caller here passes false.
     */
    void showAuthError(String errorMessage, boolean doCallback){
        if (getActivity() != null && !getActivity().isFinishing()) {
            final GenericErrorDialog dialog = new GenericErrorDialog(getActivity(), errorMessage);
            dialog.setCancelable(false);
            // Without a window no background is changed, but the dialog is still shown.
            if(dialog.getWindow() != null)
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            if (getActivity() != null && !getActivity().isFinishing())
                dialog.show();

            if(doCallback) {
                dialog.setClickCallBack(this);
            } else {
                dialog.setClickCallBack(null);
            }
        }
    }

    /**
     * Jumps to the screen that follows this one in the flow's screen list.
     */
    void moveToNextFragment(){
        String nxt = Methods.getNextEnrScreen(enrollmentFlowResp.getScreenInfoBeanList(), CardEnrIdentificationDocuments.class.getSimpleName());
        moduleContainerCallback.jumpTo(nxt);
    }

    /**
     * Camera for scanning and capture, audio for video selfies.
     */
    void requestPermissions(){
        requestAppPermissions(new String[]{Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO});
    }

    /**
     * A match score below the minimum shows an error and stays here; otherwise valid-QID holders
     * are checked with the server first, and everyone else has scanned data saved and moves on.
     */
    private void checkDateFromQID() {
        boolean flag = validateFieldsForOrbis();
        String errorKey = "13508";
        String errorMessage = RoomDataBaseUtil.Companion.getMessageText(errorKey);
        if (flag) {
            showAuthError(errorMessage, false);
        }
        else if (isValidQid) {
            fetchUserIdentificationInfo("");
        }
        else {
            sveDataFrNxtScrn();
            moveToNextFragment();
        }
    }

    /**
     * Returns true when the last match score is below the configured minimum; a minimum of "0.8"
     * with score 0.75 blocks Continue, while 0.85 passes.
     */
    private boolean validateFieldsForOrbis() {
        return (BiometricResult.MatchScore < Double.parseDouble(enrollmentFlowResp.getKycMinScore()));
    }

    /**
     * Queries the server with type "QID", the scanned document number and an expiry in MM/dd/yyyy;
     * an empty argument means the scanned expiry is used.
     */
    public void fetchUserIdentificationInfo(String expiryDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy", BaseConstants.Values.LOCALE);

        String qidExpiry = expiryDate;
        // Both the scan's expiry and a user-entered one are sent in the same MM/dd/yyyy pattern.
        if(BaseMethods.isNullOrEmptyString(qidExpiry) && scanResults.getDateOfExpiry() != null)
            qidExpiry = simpleDateFormat.format(scanResults.getDateOfExpiry());

        Call<ServerResponse<QatarIDResponse>> call = MCPAppManager.getServiceManager().getService(CardEnrollmentApi.class)
                .fetchUserIdentificationInfo(TAG_QID, scanResults.getDocumentNumber(), qidExpiry);
        showProgressDialog();

        call.enqueue(new RetrofitCallback<ServerResponse<QatarIDResponse>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<QatarIDResponse> result) {
                hideProgressDialog();
                // With a payload, the server's first name replaces the scanned given names before
                // saving; a response without payload leaves the user on this screen.
                if(result.getResponsePayload() != null){
                    QatarIDResponse response = result.getResponsePayload();
                    scanResults.setGivenNames(response.getMblFirstName());

                    // The server's gender is matched case-insensitively against the keys of the
                    // "enrGender" selector set, and the matching item's value is stored; with no
                    // match the scanned gender stays.
                    if (!BaseMethods.isNullOrEmptyString(response.getMblGender())) {
                        List<KeyValuePair> genderList = AppManager.getCacheManager().getSelectorDataSet(TAG_GENDER_KEY);
                        if (genderList != null && !genderList.isEmpty()) {
                            for (KeyValuePair item : genderList) {
                                if (item.getKey().trim().toLowerCase(BaseConstants.Values.LOCALE).equalsIgnoreCase(response.getMblGender().trim().toLowerCase(BaseConstants.Values.LOCALE))) {
                                    scanResults.setGender(item.getValue());
                                    break;
                                }
                            }
                        }
                    }

                    // Birth date is parsed as MM/dd/yyyy; a parse failure keeps the scanned birth
                    // date.
                    if(!BaseMethods.isNullOrEmptyString(response.getMblDateOfBirth())) {
                        try {
                            Date date = simpleDateFormat.parse(response.getMblDateOfBirth());
                            scanResults.setDateofBirth(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    sveDataFrNxtScrn();
                    moveToNextFragment();
                }
            }

            @Override
            protected void onFailure(ResponseCodes responseCodes) {
                hideProgressDialog();
                super.onFailure(responseCodes);
            }

            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
            }

            // A server rejection first asks the user for the expiry date and retries; after one
            // such retry, a further rejection shows the failure dialog whose button cancels
            // enrollment.
            @Override
            protected void onShowCustomErrorMessage(ServerResponse<QatarIDResponse> errorResponse) {
                super.onShowCustomErrorMessage(errorResponse);
                hideProgressDialog();
                // fallBackForWrongExpiry limits the prompt to one per visit, since it is only
                // reset in setUI.
                if (fallBackForWrongExpiry) {
                    expiryFailureDialogue();
                } else {
                    moduleContainerCallback.showDialogWithTextCallback("CardEnrInputExpiryDialogue", CardEnrIdentificationDocuments.this, new DynamicDialog.DialogTextEditorCallback() {
                        @Override
                        public void textUpdated(List<KeyValuePair> items) {
                            // Each entered value is parsed as "MMM d, yyyy", reformatted to
                            // MM/dd/yyyy and sent; a value that fails to parse sends nothing.
                            for (KeyValuePair item : items) {
                                String expiryText = "";
                                Date expiryDate = null;
                                if (!BaseMethods.isNullOrEmptyString(item.getValue())) {
                                    try {
                                        SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy",BaseConstants.Values.LOCALE);
                                        expiryDate = format.parse(item.getValue());
                                        if (expiryDate != null)
                                            expiryText = simpleDateFormat.format(expiryDate);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The entered expiry also replaces the scanned one in scanResults
                                // and in shared data, so the next screen sees the corrected date.
                                if (!BaseMethods.isNullOrEmptyString(expiryText)) {
                                    fallBackForWrongExpiry = true;
                                    moduleContainerCallback.addSharedDataObj("DATE_OF_EXPIRY", expiryDate);
                                    scanResults.setDateOfExpiry(expiryDate);
                                    fetchUserIdentificationInfo(expiryText);
                                }
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Opens the "CardEnrBioKYCScoreDialog" dialog; its button reaches onButtonClick, where tag "5"
     * cancels enrollment.
     */
    private void expiryFailureDialogue() {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            GenericInfoDialog dialog = new GenericInfoDialog(activity, "CardEnrBioKYCScoreDialog", this);
            ((BaseActivity) activity).showBlurredDialog(dialog);
            dialog.setClickCallBack(this);
        }
    }

    /**
     * Publishes the scanned identity data as shared widget data and objects for later enrollment
     * screens.
     */
    private void sveDataFrNxtScrn() {
        String gender;

        // Old name and gender are removed first, so values from an earlier run do not survive when
        // this scan lacks them.
        baseModuleCallBack.removeWidgetSharedData(TAG_FULL_NAME);
        baseModuleCallBack.removeWidgetSharedData(TAG_GENDER);

        // Full Name
        if(!BaseMethods.isNullOrEmptyString(scanResults.getGivenNames())) {
            String fName = scanResults.getGivenNames();
            String lname = scanResults.getSurname();
            fName = BaseMethods.isNullOrEmptyString(fName)? "": fName.trim();
            // The name is given names plus two spaces and the surname, or the given names alone
            // when the surname is empty.
            lname = BaseMethods.isNullOrEmptyString(lname)? "": "  " + lname.trim();
            baseModuleCallBack.addWidgetSharedData(TAG_FULL_NAME, fName + lname);
        }

        // The scanned nationality is matched against the values of the "mblNationality" selector
        // and stored by its key.
        if(scanResults.getNationality() != null){
            String nationality = "";
            List<KeyValuePair> nationalityList = AppManager.getCacheManager().getSelectorDataSet("mblNationality");
            if (nationalityList != null && !nationalityList.isEmpty()) {
                for (KeyValuePair item : nationalityList) {
                    if (item.getValue().trim().toLowerCase(BaseConstants.Values.LOCALE).equalsIgnoreCase(scanResults.getNationality().trim().toLowerCase(BaseConstants.Values.LOCALE))) {
                        nationality = item.getKey();
                        break;
                    }
                }
            }
            // Without a match the raw scanned nationality is stored; unlike the other fields it
            // goes to the CacheManager widget data.
            if (BaseMethods.isNullOrEmptyString(nationality))
                nationality = scanResults.getNationality();

            if(!BaseMethods.isNullOrEmptyString(nationality))
                CacheManager.getInstance().addWidgetData("mblNationality", nationality);
        }

        if(scanResults.getDocumentNumber() != null){
            String idNo = scanResults.getDocumentNumber();

            if(!BaseMethods.isNullOrEmptyString(idNo))
                baseModuleCallBack.addWidgetSharedData(TAG_ID_NUMBER, idNo);
        }


        if(scanResults.getGender() != null){
             gender = scanResults.getGender();
            if(!BaseMethods.isNullOrEmptyString(gender))
                baseModuleCallBack.addWidgetSharedData(TAG_GENDER, gender);

    }

        // Valid-QID holders get id type "QID" plus the passport number and its MM/dd/yyyy expiry
        // from the scan; everyone else gets id type "Passport".
        if(isValidQid){
            baseModuleCallBack.addWidgetSharedData(TAG_ID_NUMBER_TYPE, TAG_QID);
            baseModuleCallBack.addWidgetSharedData(TAG_PASSPORT_NUMBER, scanResults.getQidPassportNumber());
            final SimpleDateFormat simpleDateFormat =  new SimpleDateFormat("MM/dd/yyyy", BaseConstants.Values.LOCALE);
            if(scanResults.getQidPassportExpiryDate() != null){
                String  passportExpiryDate= simpleDateFormat.format(scanResults.getQidPassportExpiryDate());
                baseModuleCallBack.addWidgetSharedData(TAG_PASSPORT_EXPIRY, passportExpiryDate);
            }
        } else {
            baseModuleCallBack.addWidgetSharedData(TAG_ID_NUMBER_TYPE, TAG_PASSPORT);
        }
        // Birth and expiry dates are shared as Date objects and may be null.
        moduleContainerCallback.addSharedDataObj("DATE_OF_BIRTH", scanResults.getDateofBirth());
        moduleContainerCallback.addSharedDataObj("DATE_OF_EXPIRY", scanResults.getDateOfExpiry());

    }

    /**
     * Copies the content at the URI into the cache folder under the URI's last path segment and
     * returns the copy's absolute path, or null when there is no name or the name would resolve
     * outside that folder.
     */
    private String getFilePathFromURI(Context context, Uri contentUri) {

        String fileName = getFileName(contentUri);

        // The child path is the files dir's full path plus IMAGE_DIRECTORY, so the folder sits
        // under the cache dir at that nested path.
        File wallpaperDirectory = new File(activity.getCacheDir(), context.getFilesDir() + IMAGE_DIRECTORY);
        // have the object build the directory structure, if needed.
        if (!wallpaperDirectory.exists()) {
            wallpaperDirectory.mkdirs();
        }
        // An empty or missing name yields null and nothing is copied.
        if (!TextUtils.isEmpty(fileName)) {
            File copyFile = new File(wallpaperDirectory + File.separator + fileName);
            try {
                // The copy must resolve directly inside the folder; a last segment of ".."
                // resolves elsewhere and returns null.
                if (!wallpaperDirectory.getCanonicalFile().equals(copyFile.getCanonicalFile().getParentFile())) {
                    return null;
                }
            } catch (IOException e) {
                Logger.e("Exception", e.getMessage());
                return null;
            }
            copy(context, contentUri, copyFile);
            return copyFile.getAbsolutePath();
        }
        return null;
    }

    /**
     * Returns the last path segment of the uri, or null if there is none.
     */
    private String getFileName(Uri uri) {
        if (uri == null) return null;
        String fileName;
        String path = uri.getPath();
        // A path ending in '/' yields an empty name, which getFilePathFromURI treats as no name.
        int cut = path.lastIndexOf('/');
        if (cut != -1) {
            fileName = path.substring(cut + 1);
        } else {
            fileName = null;
        }
        return fileName;
    }

    /**
     * @param context    to get access with ContentProvider
     * @param uri        to retrieve data
     * @param destinFile to copy the data to
     */
    private void copy(Context context, Uri uri, File destinFile) {
        // Copies the content resolver stream into the destination file; IO errors are logged and
        // the partial file is left in place.
        try {
            InputStream is = context.getContentResolver().openInputStream(uri);
            // A null stream copies nothing and creates no destination file.
            if (is == null) return;
            OutputStream os = new FileOutputStream(destinFile);
            copystream(is, os);
            is.close();
            os.close();
        } catch (IOException e) {
            Logger.e("Exception", e.getMessage());
        }
    }

    /**
     * @param input  to read data
     * @param output to write data
     */
    private int copystream(InputStream input, OutputStream output) {
        // Returns the number of bytes written; a 5000-byte input is read as 2048, 2048 and 904
        // bytes, giving 5000.
        int count = 0;
        byte[] buffer = new byte[BUFFER_SIZE];
        try (BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE)) {
            try (BufferedOutputStream out = new BufferedOutputStream(output, BUFFER_SIZE)) {
                // read returns -1 at end of stream, which ends the loop.
                for (int bytesRead = in.read(buffer, 0, BUFFER_SIZE); bytesRead != -1; bytesRead = in.read(buffer, 0, BUFFER_SIZE)) {
                    out.write(buffer, 0, bytesRead);
                    count += bytesRead;
                }
                out.flush();
            }
        } catch (IOException e) {
            Logger.e("Exception", e.getMessage());
        }
        // After an IOException the count reflects only the bytes copied before it.
        return count;
    }

    /**
     * No dialog on this screen edits text, so text changes need no handling.
     */
    @Override
    public void onTextChange(String referenceTextKey) {

    }
}
