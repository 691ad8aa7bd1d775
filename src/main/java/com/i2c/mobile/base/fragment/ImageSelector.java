/*
 * Shows a bottom sheet where the user can take a photo or pick an image or document, crop the
 * image, and hand the result to an ImageSelectorCallback. The host sets a configuration, callbacks
 * and optionally a server bitmap or uri before the view is built. initView then picks one of three
 * starts: a preview of that bitmap, a rendered first PDF page, or an empty cropper. Picker and
 * camera results come back through four activity-result launchers, which check size and format and
 * then send images to the cropper, PDFs to a page render and other files to a file label. The main
 * button either starts a capture or crops, depending on the shared isCameraView flag, and a chosen
 * document skips cropping through selectedUrilFile.
 */
package com.i2c.mobile.base.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.fenchtose.nocropper.CropMatrix;
import com.fenchtose.nocropper.CropState;
import com.fenchtose.nocropper.CropperCallback;
import com.fenchtose.nocropper.CropperView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.i2c.mobile.R;
import com.i2c.mobile.base.application.BaseApplication;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.enums.ThemeType;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.BitmapUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bottom sheet for selecting an image from the camera or the gallery, or a document, and cropping it.
 * <p>
 * In ViewOnly mode the given image is only shown and nothing can be selected.
 */
public class ImageSelector extends BaseBottomDialog implements DataFetcherCallback, DialogListener {
    private static final String TAG = "ImageSelector";

    /**
     * Heights are passed as strings to BaseMethods.heightAdjustment. CROPPER_HEIGHT sizes the
     * cropper container in default mode, and OCR_MODE_HEIGHT sizes it in OCR and ViewOnly modes,
     * as chosen by initView and adjustReltvViewHeight.
     */
    private static final String CROPPER_HEIGHT = "400";
    private static final String OCR_MODE_HEIGHT = "200";
    /**
     * Fraction of the screen height that handleViewHeight caps the content at; a 2400 px screen
     * gives 1968 px.
     */
    private static final double SCREEN_PERCENTAGE = 0.82;

    /**
     * Widget wrappers looked up in initView. cropImage is the main action button, and its icon and
     * meaning change with isCameraView.
     */
    private BaseWidgetView openGallery, openDocuments, openCamera, cropImage, imagDragView, lblFileDesc, btnCross, btnDelete;
    private RelativeLayout relCropperView;
    private LinearLayout defaultImageSelectorView;
    private CropperView cropperView;
    /**
     * When true the main button starts a capture; when false it crops the image or confirms the
     * chosen file. handleCameraViewVisibility, generateDocumentSelectedView and
     * generateImageFromPdf switch it.
     */
    private boolean isCameraView = true;
    /**
     * Crop matrices saved just before a picker opens, keyed by currentFilePath, so loadNewImage
     * can restore the crop when a bitmap with the same key loads again.
     */
    private final ConcurrentHashMap<String, CropMatrix> matrixMap = new ConcurrentHashMap<>();
    /**
     * Bitmap given by the host through setBitmap; when non-null, initView shows it instead of the
     * empty selector.
     */
    private Bitmap serverBitmap;
    /**
     * currentFilePath holds the byte count of the last loaded bitmap as text and is used only as
     * the matrixMap key; imageName is the display name sent with the results.
     */
    private String currentFilePath, imageName;
    /**
     * Content uri the camera writes to, set in dispatchTakePictureIntent and read by
     * cameraResultLauncher; the picker callbacks declare a local of the same name that hides it.
     */
    private Uri imageUri;
    /**
     * Last bitmap returned by the cropper; it stays null until a crop succeeds and is passed to
     * the delete and attach callbacks.
     */
    private Bitmap croppedBitmap;

    private ImageSelectorConfiguration configuration;

    private ImageSelectorCallback dialogCallback;

    /**
     * Distinct request codes, so onPermissionsGranted(int) can tell which action to resume after a
     * grant.
     */
    private static final int CAMERA_REQUEST_CODE = 20, REQUEST_GALLERY = 21, REQUEST_CODE_READ_PERMISSION = 22;

    private SelectorButtonsCallback buttonsCallback;

    // default constructor

    public ImageSelector() {
        vcId = ImageSelector.class.getSimpleName();
        fetchVcWidgetsPropsAwait();
    }


    /**
     * Uri given through setUri; initView renders its first PDF page when no server bitmap is set.
     */
    Uri selectedUri = null;
    /**
     * Registered in a field initializer, so registration happens while the fragment is created,
     * which AndroidX requires before the fragment starts. It handles results from the gallery
     * pickers, rejecting oversized files or formats outside configuration.formats only when a
     * FileSizeExceedCallback is set, and then branches on the MIME type.
     */
    ActivityResultLauncher<Intent> openGalleryResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {

                        // A RESULT_OK with no data intent carries no uri, so nothing is loaded.
                        if (result.getData() == null) {
                            return;
                        }

                        Uri imageUri = result.getData().getData();

                        ContentResolver resolver = getContext().getContentResolver();

                        String mimeType = resolver.getType(imageUri);

                        // check file size
                        if (configuration != null && configuration.getFileSizeCallback() != null) {
                            // Size is checked before format, so an oversized file of a wrong type
                            // reports only onFileSizeExceed, and a null MIME type skips the format
                            // check. For example, "image/png" maps to "png" through checkFileType
                            // and passes when formats contains "png", while "text/plain" maps to
                            // "", which a list such as pdf,jpg does not contain, so
                            // onInvalidFileFormat fires.
                            if (isFileSizeExceeding(imageUri, resolver)) {
                                configuration.getFileSizeCallback().onFileSizeExceed();
                                return;
                            } else if (mimeType != null && !Arrays.asList(configuration.formats).contains(checkFileType(mimeType))) {
                                configuration.getFileSizeCallback().onInvalidFileFormat();
                                return;
                            }
                        }

                        // The display name is read before branching, so every accepted type,
                        // documents included, carries it to the callbacks.
                        imageName = getFileName(imageUri);

                        try {
                            // mimeType can be null here when the resolver does not know the type;
                            // such a file is then treated as a document.
                            if (mimeType != null && mimeType.endsWith("pdf")) {
                                // A PDF keeps its uri in selectedUrilFile, so confirming sends the
                                // file itself to onDocFileAttached while the first page serves
                                // only as a preview.
                                selectedUrilFile = imageUri;
                                generateImageFromPdf(imageUri);
                            } else if (mimeType != null && (mimeType.endsWith("jpg") || mimeType.endsWith("jpeg") || mimeType.endsWith("png"))) {
                                // Clearing the document uri makes the next confirm crop this
                                // bitmap instead of sending an earlier file.
                                selectedUrilFile = null;
                                // BitmapUtil returns a sampled and rotated bitmap, or null, in
                                // which case the current view stays as it is.
                                Bitmap bitmap = BitmapUtil.handleSamplingAndRotationBitmap(activity, result.getData().getData());
                                if (bitmap != null) {
                                    loadNewImage(bitmap);
                                }
                            } else {
                                // Any other type, including one whose MIME type is unknown, is
                                // kept as a document and shown by name only.
                                selectedUrilFile = imageUri;
                                cropperView.g();
                                generateDocumentSelectedView(imageUri);
                            }

                        } catch (IOException e) {
                            // On an IOException nothing is loaded and the view keeps its previous
                            // state.
                            e.getLocalizedMessage();
                        }
                    }
                }
            });

    /**
     * Non-null while a PDF or other document is selected; cropImageAsync then sends this uri
     * instead of cropping. It is set to null whenever an image is chosen.
     */
    Uri selectedUrilFile = null;
    /**
     * Receives results from the ACTION_OPEN_DOCUMENT picker started by the documents button.
     * Checks and type branching match openGalleryResultLauncher, but this launcher also calls
     * handleCameraViewVisibility(false) after whichever branch ran.
     */
    ActivityResultLauncher<Intent> startActivityForResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {

                if (result.getResultCode() == Activity.RESULT_OK) {

                    if (result.getData() == null) {
                        return;
                    }

                    Uri imageUri = result.getData().getData();

                    ContentResolver resolver = getContext().getContentResolver();

                    String mimeType = resolver.getType(imageUri);

                    // check file size

                    if (null != configuration && null != configuration.getFileSizeCallback()) {
                        if (isFileSizeExceeding(imageUri, resolver)) {
                            configuration.getFileSizeCallback().onFileSizeExceed();
                            return;
                        } else if (mimeType != null && !Arrays.asList(configuration.formats).contains(checkFileType(mimeType))) {
                            configuration.getFileSizeCallback().onInvalidFileFormat();
                            return;
                        }
                    }

                    imageName = getFileName(imageUri);

                    try {
                        if (mimeType != null && mimeType.endsWith("pdf")) {
                            selectedUrilFile = imageUri;
                            generateImageFromPdf(imageUri);
                        } else if (mimeType != null && (mimeType.endsWith("jpg") || mimeType.endsWith("jpeg") || mimeType.endsWith("png"))) {
                            selectedUrilFile = null;
                            Bitmap bitmap = BitmapUtil.handleSamplingAndRotationBitmap(activity, result.getData().getData());
                            if (bitmap != null) {
                                loadNewImage(bitmap);
                            }
                        } else {
                            selectedUrilFile = imageUri;
                            cropperView.g();
                            generateDocumentSelectedView(imageUri);
                        }

                        // In default mode this runs after generateDocumentSelectedView and
                        // replaces its settings: it hides defaultImageSelectorView, sets a black
                        // cropper background and shows the drag hint and retake button.
                        handleCameraViewVisibility(false);
                    } catch (IOException e) {
                        e.getLocalizedMessage();
                    }
                }
            });

    /**
     * Receives results from the ACTION_GET_CONTENT picker in choosePhotoFromDocuments, with the
     * same checks and branching as openGalleryResultLauncher.
     */
    ActivityResultLauncher<Intent> externalStorage = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),

            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {

                        if (result.getData() == null) {
                            return;
                        }

                        Uri imageUri = result.getData().getData();
                        ContentResolver resolver = getContext().getContentResolver();

                        String mimeType = resolver.getType(imageUri);
                        // check file size

                        if (null != configuration && null != configuration.getFileSizeCallback()) {
                            if (isFileSizeExceeding(imageUri, resolver)) {
                                configuration.getFileSizeCallback().onFileSizeExceed();
                                return;
                            } else if (mimeType != null && !Arrays.asList(configuration.formats).contains(checkFileType(mimeType))) {
                                configuration.getFileSizeCallback().onInvalidFileFormat();
                                return;
                            }
                        }


                        imageName = getFileName(imageUri);

                        try {
                            if (mimeType != null && mimeType.endsWith("pdf")) {
                                selectedUrilFile = imageUri;
                                generateImageFromPdf(imageUri);
                            } else if (mimeType != null && (mimeType.endsWith("jpg") || mimeType.endsWith("jpeg") || mimeType.endsWith("png"))) {
                                selectedUrilFile = null;
                                Bitmap bitmap = BitmapUtil.handleSamplingAndRotationBitmap(activity, result.getData().getData());
                                if (bitmap != null) {
                                    loadNewImage(bitmap);
                                }
                            } else {
                                selectedUrilFile = imageUri;
                                cropperView.g();
                                generateDocumentSelectedView(imageUri);
                            }

                        } catch (IOException e) {
                            e.getLocalizedMessage();
                        }
                    }
                }
            }
    );

    /**
     * Receives the camera result. The photo is not in the result intent; it is read from the
     * imageUri field, which dispatchTakePictureIntent set as EXTRA_OUTPUT before launching.
     */
    ActivityResultLauncher<Intent> cameraResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),

            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        try {
                            // With no stored output uri there is no file to read.
                            if (imageUri == null) return;

                            Bitmap bitmap = BitmapUtil.handleSamplingAndRotationBitmap(activity, imageUri);
                            if (bitmap != null) {
                                loadNewImage(bitmap);
                            }
                        } catch (IOException e) {
                            e.getLocalizedMessage();
                        }
                    }
                }
            }
    );


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is assigned before super.onCreate, so it is already set when the superclass
        // code runs.
        selectedTheme = ThemeType.SELECTOR_THEME_WITHOUT_CORNERS.getThemeTypes();
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the selector layout.
     *
     * @param inflater           layout inflater
     * @param container          container view holder
     * @param savedInstanceState saved state
     * @return the inflated content view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Kept in contentView because initView, the listeners and the height methods all look up
        // views through it.
        contentView = inflater.inflate(R.layout.fragment_image_selector, container, false);
        return contentView;

    }

    /**
     * UI interaction
     *
     * @param savedInstanceState state
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initView must look up the views before setListeners attaches to them and
        // before the height methods resize relCropperView.
        setOnBackListener();
        initView();
        setListeners();
        stopSlideDown();
        handleViewHeight();
        adjustReltvViewHeight(false);
    }


    private void setOnBackListener() {
        // The root takes focus so its key listener receives the back key. The listener returns
        // true for every key, so none reaches other handlers, and back dismisses only on the down
        // event.
        contentView.setFocusableInTouchMode(true);
        contentView.requestFocus();
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        triggerBackPress();
                    }
                }
                return true;
            }
        });
    }

    private void stopSlideDown() {
        final LinearLayout rootView = contentView.findViewById(R.id.rootView);
        View parent = (View) rootView.getParent();
        // The dialog cannot be cancelled, and the sheet cannot be hidden by dragging. Any drag is
        // answered by forcing STATE_EXPANDED, so the sheet stays open until dismiss is called.
        setCancelable(false);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(parent);
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.setFitToContents(true);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    private void triggerBackPress() {
        dismiss();
    }

    /**
     * this method will initialize all views
     */
    private void initView() {
        cropperView = contentView.findViewById(R.id.ivCookieCutter);

        LinearLayout llOpenGallery = contentView.findViewById(R.id.llOpenGallery);
        RelativeLayout llCameraRetake = contentView.findViewById(R.id.llCameraRetake);
        LinearLayout llOpenDocument = contentView.findViewById(R.id.llOpenDocuments);

        openGallery = contentView.findViewById(R.id.openGallery);
        openDocuments = contentView.findViewById(R.id.openDocuments);
        openCamera = contentView.findViewById(R.id.camera_retake);

        cropImage = contentView.findViewById(R.id.saveImage);
        btnCross = contentView.findViewById(R.id.btnCross);
        btnDelete = contentView.findViewById(R.id.btnDelete);

        relCropperView = contentView.findViewById(R.id.rel_CropperView);
        imagDragView = contentView.findViewById(R.id.imagDragView);
        lblFileDesc = contentView.findViewById(R.id.lblFileDesc);
        defaultImageSelectorView = contentView.findViewById(R.id.defaultImageSelectorView);

        ImageView backroundImageSelectorView = contentView.findViewById(R.id.previewImage);  // shows the server image in ocr and view only modes

        // Starts in the capture state; the branches below may change it for a server bitmap or a
        // PDF.
        handleCameraViewVisibility(true);
        if (serverBitmap != null) {

            // In OCR mode the server bitmap goes into the plain preview image, the cropper is
            // hidden, the container takes the short height and the main button shows the recapture
            // icon.
            if (configuration != null && configuration.isoCRMode()) {
                relCropperView.getLayoutParams().height = BaseMethods.heightAdjustment(OCR_MODE_HEIGHT, getContext()); // cropper  view layout height
                cropperView.f(true);
                ((ButtonWidget) cropImage.getWidgetView()).setImage(R.drawable.ic_recapture);
                backroundImageSelectorView.setImageBitmap(serverBitmap);
                cropperView.setVisibility(View.GONE);

            }

            // ViewOnly also uses the preview image and the short height, and it adjusts the cross
            // button's margins.
            if (configuration != null && configuration.getViewMode() == ViewMode.ViewOnly) {

                relCropperView.getLayoutParams().height = BaseMethods.heightAdjustment(OCR_MODE_HEIGHT, getContext()); // cropper  view layout height
                cropperView.f(true);
                backroundImageSelectorView.setImageBitmap(serverBitmap);
                cropperView.setVisibility(View.GONE);

                // Rewrites the four comma-separated margins so the second value takes the fourth,
                // e.g. "10,20,30,40" becomes "10,40,30,40"; any other count leaves them unchanged.
                String margins = btnCross.getWidgetView().getWidgetMargins();
                if (!BaseMethods.isNullOrEmptyString(margins)) {
                    margins = btnCross.getWidgetView().getWidgetMargins();
                    if (!BaseMethods.isNullOrEmptyString(margins)) {
                        String[] marginAarray = margins.split(",");
                        if (marginAarray.length == 4) {
                            margins = marginAarray[0] + "," + marginAarray[3] + "," + marginAarray[2] + "," + marginAarray[3];
                            btnCross.getWidgetView().putPropertyValue(PropertyId.WIDGET_MARGIN_ANDROID.getPropertyId(), margins);
                        }
                    }
                }

                ((ButtonWidget) btnCross.getWidgetView()).applyProperties();
            }
            // The server bitmap is set on the cropper in every mode, even where the cropper itself
            // is hidden.
            cropperView.setImageBitmap(serverBitmap);
        } else if (selectedUri != null) {
            generateImageFromPdf(selectedUri);
        } else {

            // Empty state: CameraOnly hides the gallery button, and a configured text message
            // shows the default selector view.
            if (configuration != null) {

                if (configuration.getViewMode() == ViewMode.CameraOnly) {
                    openGallery.setVisibility(View.GONE);
                }

                if (!BaseMethods.isNullOrEmptyString(configuration.getTextMsg())) {
                    defaultImageSelectorView.setVisibility(View.VISIBLE);
                }

                cropperView.setBackgroundColor(Color.parseColor("#D8D8D8"));
            } else {
                // Without a configuration the avatar drawable becomes the cropper background.
                cropperView.setBackground(getResources().getDrawable(R.drawable.ic_avatar, null));
            }
        }

        // SDK_INT above S_V2 means API 33 or later. Only there is the separate documents button
        // shown, with negative top margins on the gallery and documents rows and the camera row
        // brought to the front with a bottom margin.
        if (configuration != null && configuration.getSelectorType() == SelectorType.ImgWithFile && Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            openDocuments.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llOpenGallery.getLayoutParams();
            params.topMargin = BaseMethods.heightAdjustment("-60", activity);

            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) llOpenDocument.getLayoutParams();
            params2.topMargin = BaseMethods.heightAdjustment("-20", activity);

            llCameraRetake.bringToFront();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llCameraRetake.getLayoutParams();
            layoutParams.bottomMargin = BaseMethods.heightAdjustment("22", activity);

        }
    }

    /**
     * this method will apply the listener on clicks
     */
    private void setListeners() {

        openCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In OCR mode with a buttons callback the host handles the capture; otherwise the
                // fragment captures itself.
                if (configuration != null && configuration.oCRMode && buttonsCallback != null) {    // dispatching the event on ocr mode only

                    buttonsCallback.onCameraClicked();
                } else {
                    captureFromCamera();
                }
            }
        });


        openGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhotoFromGallery();
            }
        });

        openDocuments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);


                final String[] mimetypes = new String[]{"application/pdf", "application/msword"};

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
                } else {
                    StringBuilder mimeTypes = new StringBuilder();
                    for (String aMimeTypes : mimetypes) {
                        mimeTypes.append(aMimeTypes).append("|");
                    }
                    intent.setType(mimeTypes.substring(0, mimeTypes.length() - 1));
                }

                startActivityForResult.launch(intent);
            }
        });

        cropImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // isCameraView decides what the button does: capture, or hand off in OCR mode,
                // before an image is loaded, and crop or confirm afterwards.
                if (isCameraView) {
                    if (configuration != null && configuration.oCRMode && buttonsCallback != null) {    // dispatching the event on ocr mode only

                        buttonsCallback.onCameraClicked();
                    } else {
                        captureFromCamera();
                    }
                } else {
                    cropImageAsync();
                }

            }
        });

        btnCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // croppedBitmap is null until a crop has succeeded, so a delete before any crop
                // sends null.
                dialogCallback.onDeleteImage(croppedBitmap, null);
            }
        });


        cropperView.setDebug(true);
        cropperView.setMakeSquare(false);
        cropperView.setGridCallback(new CropperView.GridCallback() {
            @Override
            public boolean onGestureStarted() {
                return true;
            }

            @Override
            public boolean onGestureCompleted() {
                return false;
            }
        });
    }

    /**
     * this will handle the visibility of view based on ocr mode or view only mode or default mode
     */
    private void handleCameraViewVisibility(boolean defaultMode) {
        // Branches are checked in the order OCR, no action allowed, delete mode, default, so OCR
        // wins when several flags are set. In OCR mode isCameraView stays true and the main button
        // keeps capturing; the no-action branch hides the main button, and delete mode shows only
        // delete.
        if (configuration != null && configuration.isoCRMode()) {    // for ocr mode



            cropperView.setGestureEnabled(false);
            openCamera.setVisibility(View.GONE);

            isCameraView = true;
            imagDragView.setVisibility(View.GONE);
            openGallery.setVisibility(View.GONE);
            btnDelete.setVisibility(View.VISIBLE);
        } else if (configuration != null && !configuration.isAllowAction()) { // for VIEW only mode

            btnDelete.setVisibility(View.GONE);
            cropperView.setGestureEnabled(false);
            openCamera.setVisibility(View.GONE);
            isCameraView = false;
            cropImage.setVisibility(View.GONE);
            imagDragView.setVisibility(View.GONE);
            openGallery.setVisibility(View.GONE);
        } else if (configuration != null && configuration.isDeleteMode()) {
            btnDelete.setVisibility(View.VISIBLE);
            cropperView.setGestureEnabled(false);
            openCamera.setVisibility(View.GONE);
            isCameraView = false;
            cropImage.setVisibility(View.GONE);
            imagDragView.setVisibility(View.GONE);
            openGallery.setVisibility(View.GONE);
        } else {  // for default mode
            // defaultMode true is the empty state: gestures off and a camera icon on the main
            // button. false is the state after a file is chosen: gestures on, retake button and
            // drag hint shown, a done icon, and the empty-state view hidden.
            if (defaultMode) {
                cropperView.setGestureEnabled(false);
                openCamera.setVisibility(View.GONE);

                isCameraView = true;
                cropImage.getWidgetView().putPropertyValue(PropertyId.IMG_NAME.getPropertyId(), "ic_camera_profile");
                ((ButtonWidget) cropImage.getWidgetView()).applyProperties();
                imagDragView.setVisibility(View.GONE);
            } else {

                cropperView.setGestureEnabled(true);
                openCamera.setVisibility(View.VISIBLE);
                isCameraView = false;
                cropImage.getWidgetView().putPropertyValue(PropertyId.IMG_NAME.getPropertyId(), "ic_done");
                ((ButtonWidget) cropImage.getWidgetView()).applyProperties();
                imagDragView.setVisibility(View.VISIBLE);
                cropperView.setBackgroundColor(getResources().getColor(R.color.black));
                defaultImageSelectorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * set the cropperView  height considering the screen size and also if image is decoded then it will also adjust the image content too.
     */
    private void adjustReltvViewHeight(boolean imageDecoded) {

        ImageSelectorConfiguration configuration = this.configuration;


        // With a decoded image the container takes the cropper's measured height; otherwise it
        // gets a fixed height for the mode.
        if (imageDecoded) {
            relCropperView.getLayoutParams().height = cropperView.getMeasuredHeight();
        } else {
            // OCR and ViewOnly use the 200 height string and every other case uses 400, matching
            // what initView set for the server bitmap.
            if (configuration != null && (configuration.isoCRMode() || configuration.getViewMode() == ViewMode.ViewOnly)) {
                relCropperView.getLayoutParams().height = BaseMethods.heightAdjustment(OCR_MODE_HEIGHT, getContext()); // cropper  view layout height

            } else {
                relCropperView.getLayoutParams().height = BaseMethods.heightAdjustment(CROPPER_HEIGHT, getContext()); // cropper  view layout height
            }
        }


    }

    /**
     * this will be provide cropped version of the image
     */
    private void cropImageAsync() {


        // A selected document skips cropping: its uri and name go straight to onDocFileAttached.
        if (selectedUrilFile != null) {
            dialogCallback.onDocFileAttached(selectedUrilFile, imageName);
            return;
        }
        // Cropping runs asynchronously. onCropped stores the bitmap in croppedBitmap before
        // calling uploadImage, so the callback receives the same bitmap twice. A null bitmap sends
        // nothing, and the out-of-memory callback does nothing.
        CropState status = cropperView.getCroppedBitmapAsync(new CropperCallback() {
            @Override
            public void onCropped(Bitmap bitmap) {

                if (bitmap != null) {
                    croppedBitmap = bitmap;
                    uploadImage(bitmap);
                }
            }

            @Override
            public void onOutOfMemoryError() {

            }
        });
        // If a pinch or drag is still running, the crop is refused and only a toast tells the
        // user.
        if (status == CropState.FAILURE_GESTURE_IN_PROCESS) {
            Toast.makeText(activity, "unable to crop. Gesture in progress", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * this will load new image in crop view
     */
    private void loadNewImage(Bitmap dstBmp) {

        // Switches the view to the crop state before the bitmap is shown.
        handleCameraViewVisibility(false);

        // The byte count is the matrixMap key; a 4000x3000 bitmap at 4 bytes per pixel gives
        // "48000000".
        currentFilePath = String.valueOf(dstBmp.getByteCount());

        // scale brings the longer side to 1280 px: 4000x3000 gives 3.125 and a 1280x960 result,
        // while 640x480 gives 0.5 and is enlarged to 1280x960.
        float scale = Math.max(dstBmp.getWidth(), dstBmp.getHeight()) / 1280f;

        // Max zoom follows the cropper width, so a 1080 px view gives 1080*4/1280 = 3.375. Before
        // layout the width is 0, so a one-shot pre-draw listener sets the zoom once the width is
        // known, using a factor of 2.
        if (cropperView.getWidth() != 0) {
            cropperView.setMaxZoom((cropperView.getWidth() * 4) / 1280f);
        } else {
            cropperView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    cropperView.getViewTreeObserver().removeOnPreDrawListener(this);
                    cropperView.setMaxZoom((cropperView.getWidth() * 2) / 1280f);
                    return true;
                }
            });
        }

        // The int casts round down: 3000x2001 has scale 2.34375 and becomes 1280x853.
        Bitmap newMap = Bitmap.createScaledBitmap(dstBmp, (int) (dstBmp.getWidth() / scale),
                (int) (dstBmp.getHeight() / scale), true);

        cropperView.setImageBitmap(newMap);

        //  this will help to adjust the height of the view based image dimension
        adjustReltvViewHeight(true);
        // also if some matrix is present for this case then it will load the existing photo with specified matrix
        final CropMatrix matrix = matrixMap.get(currentFilePath);
        // A saved matrix is applied 30 ms later through a Handler on the current thread's looper,
        // and the container height is computed again after it.
        if (matrix != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cropperView.setCropMatrix(matrix, true);
                    adjustReltvViewHeight(true);
                }
            }, 30);
        }

    }


    /**
     * this method returns the display name of the file, or the last path segment if none is found
     *
     * @param uri file uri
     * @return file name
     */
    public String getFileName(Uri uri) {
        String result = null;
        // Only content uris are queried for OpenableColumns.DISPLAY_NAME. A missing column, an
        // empty cursor or a failing read leaves result null.
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    try {
                        if (cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME) >= 0) {
                            result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                    }

                }
            }
        }
        // The fallback is the last path segment, so a path ending "/media/42" gives "42"; a path
        // without a slash is returned whole.
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    /**
     * this method is generate "file" view when user has select some file other then image.
     *
     * @param uri selected file uri
     */
    void generateDocumentSelectedView(Uri uri) {
        // Shows the file name on the label and turns the main button into confirm, so the next
        // press reaches cropImageAsync, which sends the document uri.
        imageName = getFileName(uri);
        ((LabelWidget) lblFileDesc.getWidgetView()).setText(imageName);
        if (configuration != null && !BaseMethods.isNullOrEmptyString(configuration.getTextMsg())) {
            defaultImageSelectorView.setVisibility(View.VISIBLE);
        }
        cropImage.getWidgetView().putPropertyValue(PropertyId.IMG_NAME.getPropertyId(), "ic_done");
        ((ButtonWidget) cropImage.getWidgetView()).applyProperties();
        isCameraView = false;
        cropperView.setBackgroundColor(Color.parseColor("#D8D8D8"));
    }

    /**
     * this method renders the first pdf page into the crop view and disables cropping gestures.
     *
     * @param uri pdf file uri
     */
    void generateImageFromPdf(Uri uri) {
        // Only page 0 is rendered, at its size in PDF points, so a 612x792-point page gives a
        // 612x792 ARGB_8888 bitmap of 1,938,816 bytes.
        final int pageNumber = 0;
        PdfiumCore pdfiumCore = new PdfiumCore(activity);
        try {
            // The file descriptor is opened read-only through the content resolver.
            PdfDocument pdfDocument = pdfiumCore.newDocument(activity.getContentResolver().openFileDescriptor(uri, "r"));
            pdfiumCore.openPage(pdfDocument, pageNumber);

            int width = pdfiumCore.getPageWidthPoint(pdfDocument, pageNumber);
            int height = pdfiumCore.getPageHeightPoint(pdfDocument, pageNumber);
            // ARGB_8888 - best quality, high memory usage, higher possibility of OutOfMemoryError
            // RGB_565 - little worse quality, twice less memory usage
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            pdfiumCore.renderPageBitmap(pdfDocument, bitmap, pageNumber, 0, 0, width, height);

            if (bitmap != null) {
                defaultImageSelectorView.setVisibility(View.GONE);
                cropperView.setImageBitmap(bitmap);

                // With no configuration set, for example when a uri is given through setUri
                // without setCallBack, the action is allowed as by default.
                if (configuration == null || configuration.isAllowAction()) {
                    cropImage.getWidgetView().putPropertyValue(PropertyId.IMG_NAME.getPropertyId(), "ic_done");
                    ((ButtonWidget) cropImage.getWidgetView()).applyProperties();
                    isCameraView = false;
                } else {
                    // When actions are not allowed the main button is hidden, leaving only a
                    // preview.
                    cropImage.setVisibility(View.GONE);
                }
                openCamera.setVisibility(View.GONE);
                imagDragView.setVisibility(View.GONE);
                // The retake button and drag hint are hidden and gestures are off for the rendered
                // page.
                cropperView.setGestureEnabled(false);


            }
            // The document is closed after rendering; IOException and IllegalStateException from
            // opening or rendering are only logged.
            pdfiumCore.closeDocument(pdfDocument);
        } catch (IOException | IllegalStateException io) {
            BaseMethods.debugLogE(ImageSelector.class.getSimpleName(), io.getLocalizedMessage());
        }


    }

    /**
     * this will initiate the ACTION_GET_CONTENT intent and wait for the result in openGalleryResultLauncher
     */

    private void choosePhotoFromGallery() {
        // Before leaving for the picker, the current crop matrix is saved under the current
        // bitmap's key.
        if (currentFilePath != null) matrixMap.put(currentFilePath, cropperView.getCropMatrix());

        // Without permission it only asks; the picker opens later from onPermissionsGranted.
        if (!hasGalleryPermission()) {// ask to user!
            askForGalleryPermission();
            return;
        }

        Intent intent = new Intent();
        String[] mimeTypes;

        // checking the need to modify the picker to filter additional types than media selection
        if (configuration != null && configuration.getFormats() != null && configuration.getFormats().length > 0) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                mimeTypes = new String[]{"image/*"}; // on API 33+ only images are picked here, documents have a separate picker
            } else {
                mimeTypes = getFormattedMimes();
            }
        } else {
            mimeTypes = new String[]{"image/*"};
        }

        intent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
        if (mimeTypes.length > 0) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }

        // The launcher callback reads the uri returned by ACTION_GET_CONTENT.
        intent.setAction(Intent.ACTION_GET_CONTENT);
        openGalleryResultLauncher.launch(intent);
    }

    /**
     * this will initiate the ACTION_GET_CONTENT intent and wait for the result in externalStorage
     */

    private void choosePhotoFromDocuments() {
        // Reached only from onPermissionsGranted(Map) when MANAGE_DOCUMENTS is among the grant
        // results; unlike choosePhotoFromGallery it uses the configured types on every API level.
        if (currentFilePath != null) matrixMap.put(currentFilePath, cropperView.getCropMatrix());

        if (!hasDocumentPermission()) {// ask to user!
            askForDocumentPermission();
            return;
        }

        Intent intent = new Intent();
        String[] mimeTypes;

        // checking the need to modify the picker to filter additional types than media selection
        if (configuration != null && configuration.getFormats() != null && configuration.getFormats().length > 0) {
            mimeTypes = getFormattedMimes();
        } else {
            mimeTypes = new String[]{"image/*"};
        }

        // Same type rules as the documents button; the joined string is for versions before
        // KITKAT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
            if (mimeTypes.length > 0) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            }
        } else {
            StringBuilder mimeTypeString = new StringBuilder();
            for (String mimeType : mimeTypes) {
                mimeTypeString.append(mimeType).append('|');
            }
            intent.setType(mimeTypeString.substring(0, mimeTypeString.length() - 1));
        }


        intent.setAction(Intent.ACTION_GET_CONTENT);
        externalStorage.launch(intent);

    }

    /**
     * this will build the mime types based on the formats configured.
     *
     * @return array of mime types to filter
     */
    private String[] getFormattedMimes() {
        // The array is sized for every type that can be added, and only the filled entries are
        // returned, so no null is passed as EXTRA_MIME_TYPES.
        String[] mimeTypes = new String[6];
        int tmp = 0;
        mimeTypes[tmp++] = "image/*";
        if (configuration.isPdfEnable()) {
            mimeTypes[tmp++] = "application/pdf";
        }
        if (configuration.isDoxEnabled()) {
            mimeTypes[tmp++] = "application/msword";
            mimeTypes[tmp++] = "application/vnd.ms-powerpoint";
            mimeTypes[tmp++] = "application/vnd.ms-excel";
            // the plain text type comes last
            mimeTypes[tmp++] = "text/plain";

        }
        return Arrays.copyOf(mimeTypes, tmp);
    }

    /**
     * Absolute path of the last temp file made by createImageFile.
     */
    String currentPhotoPath;

    /**
     * this will launch the capture intent and take the new picture from camera
     */
    private void captureFromCamera() {
        // Needs an attached activity. Without camera permission it only asks, and
        // onPermissionsGranted calls this method again after a grant.
        if (activity != null && activity.getContentResolver() != null) {
            if (!hasCameAndWritePermission()) {
                askForCameraAndWritePermission();
                return;
            }
            dispatchTakePictureIntent();

        }

    }

    // it request's camera permission from user if not available
    private void askForCameraAndWritePermission() {
        // Only CAMERA is requested, with CAMERA_REQUEST_CODE as the request code.
        final String[] requiredPermissions = new String[]{Manifest.permission.CAMERA};
        requestAppPermissions(requiredPermissions, CAMERA_REQUEST_CODE);
    }

    // it request's gallery permission from user if not available
    private void askForGalleryPermission() {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) { // API 33+ uses the media images permission
            requestAppPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, REQUEST_GALLERY);
        } else
            requestAppPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_GALLERY);
    }

    private void askForDocumentPermission() {
        // Uses REQUEST_GALLERY as its code, so a grant reported by code resumes startGalleryIntent
        // rather than the documents picker.
        requestAppPermissions(new String[]{Manifest.permission.MANAGE_DOCUMENTS}, REQUEST_GALLERY);
    }

    /**
     * it will check if camera permission is available or not.
     *
     * @return true in case camera permission is available
     */
    private boolean hasCameAndWritePermission() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasDocumentPermission() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.MANAGE_DOCUMENTS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * it will check gallery permission is available or not
     *
     * @return true in case read permission is available
     */
    private boolean hasGalleryPermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
        } else
            return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * it will be executed when a permission is granted by the user.
     *
     * @param requestCode request code which was used for this permission
     */
    @Override
    public void onPermissionsGranted(int requestCode) {
        super.onPermissionsGranted(requestCode);
        // Routes by request code: gallery and document requests share REQUEST_GALLERY and both
        // open startGalleryIntent, camera repeats captureFromCamera, and any other code only shows
        // a toast.
        if (requestCode == REQUEST_GALLERY) {
            startGalleryIntent();
        } else if (requestCode == CAMERA_REQUEST_CODE) {
            captureFromCamera();
        } else {
            Toast.makeText(activity, "permission not granted", Toast.LENGTH_SHORT).show();
        }
    }

    private void startGalleryIntent() {

        // Same flow as choosePhotoFromGallery, except the configured types are used on every API
        // level and a joined type string is built before KITKAT.
        if (currentFilePath != null) matrixMap.put(currentFilePath, cropperView.getCropMatrix());


        if (!hasGalleryPermission()) {// ask to user!

            askForGalleryPermission();
            return;
        }

        String[] mimeTypes;
        if (configuration != null && configuration.getFormats() != null && configuration.getFormats().length > 0) {
            mimeTypes = getFormattedMimes();
        } else {
            mimeTypes = new String[]{"image/*"};
        }

        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
            if (mimeTypes.length > 0) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            }
        } else {
            StringBuilder mimeTypeString = new StringBuilder();
            for (String mimeType : mimeTypes) {
                mimeTypeString.append(mimeType).append('|');
            }
            intent.setType(mimeTypeString.substring(0, mimeTypeString.length() - 1));
        }

        intent.setAction(Intent.ACTION_GET_CONTENT);
        openGalleryResultLauncher.launch(intent);
    }


    /**
     * Must be called before the view is created: initView, the listeners and the result callbacks
     * read configuration, and dialogCallback is called without a null check on crop, delete and
     * document confirm. The DialogListener goes to the inherited callBack field.
     */
    public void setCallBack(ImageSelectorCallback callBack, DialogListener listener, ImageSelectorConfiguration config) {
        this.callBack = listener;
        this.dialogCallback = callBack;
        this.configuration = config;
    }


    @Override
    public void onDataFetched(List<KeyValuePair> list) {
    }

    @Override
    public void onPermissionsGranted(Map<String, Boolean> grantResultList) {
        // Each permission named in the map starts its action and the Boolean values are not read;
        // READ_MEDIA_IMAGES and READ_EXTERNAL_STORAGE both open startGalleryIntent.
        for (String resultStr : grantResultList.keySet()) {

            if (resultStr.equalsIgnoreCase(Manifest.permission.CAMERA)) {

                captureFromCamera();
            } else if (resultStr.equalsIgnoreCase(Manifest.permission.READ_MEDIA_IMAGES)) {

                startGalleryIntent();

            } else if (resultStr.equalsIgnoreCase(Manifest.permission.MANAGE_DOCUMENTS)) {

                choosePhotoFromDocuments();

            } else if (resultStr.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                startGalleryIntent();
            }
        }
    }

    /**
     * if the server bitmap is null the default mode gets applied
     *
     * @param bitmap image to show
     */
    public void setBitmap(Bitmap bitmap) {
        // Read only by initView, so it takes effect only if set before the view is created.
        serverBitmap = bitmap;

    }

    public void setButtonsCallback(SelectorButtonsCallback buttonsCallback) {
        // Used only in OCR mode, where camera presses go to onCameraClicked instead of the
        // built-in capture.
        this.buttonsCallback = buttonsCallback;
    }


    public void setUri(Uri selectedUri) {
        // Read only by initView, which renders it as a PDF when no server bitmap was set.
        this.selectedUri = selectedUri;
    }

    /**
     * passes the cropped image to the dialog callback
     *
     * @param imageUri cropped bitmap
     */
    private void uploadImage(Bitmap imageUri) {

        // When called from cropImageAsync, both bitmap arguments are the same cropped bitmap.
        dialogCallback.onImageAttached(imageUri, croppedBitmap, imageName);

    }


    private void dispatchTakePictureIntent() {
        // resolveActivity checks for an app that handles image capture; without one nothing
        // happens.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // If the temp file cannot be created, photoFile stays null and no capture starts.
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority is the package id plus ".fileprovider" and must match a
                // FileProvider declared for the app. The content uri lets the camera app write the
                // file and is kept in imageUri for cameraResultLauncher.
                imageUri = FileProvider.getUriForFile(activity, BaseApplication.getAppConfiguration().getPackageId() + ".fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                cameraResultLauncher.launch(takePictureIntent);
            }
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat(
                "yyyyMMdd_HHmmss").format(new Date());
        // createTempFile adds a generated part between the prefix and ".jpg", so repeated captures
        // get distinct files in the app's external Pictures directory.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Save the file path
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onDialogDismissed() {

    }

   /**
    * Results reported to the host: a cropped image, a delete request, or a chosen document's uri
    * with its display name.
    */
   public interface ImageSelectorCallback {

        void onImageAttached(Bitmap bitmap, Bitmap serverBitmap, String imageName);

        void onDeleteImage(Bitmap bitmap, Object... args);

        void onDocFileAttached(Uri selectedUrilFile, String imageName);
    }

    /* CAMERA button has clicked */


    public interface SelectorButtonsCallback {
        /**
         * Lets the host take over camera presses in OCR mode.
         */
        void onCameraClicked();
    }


   public enum ViewMode {
        /**
         * ViewOnly shows the given bitmap in a short preview, and CameraOnly hides the gallery
         * button in the empty state.
         */
        Default, ViewOnly, CameraOnly
    }


    public enum SelectorType {
        /**
         * ImgWithFile adds the documents button on API 33 and later only.
         */
        ImageOnly,
        ImgWithFile,
    }

    public interface FileSizeExceedCallback {
        /**
         * Set on the configuration; when it is absent, picker results skip both the size and the
         * format checks.
         */
        void onFileSizeExceed();
        void onInvalidFileFormat();
    }

    // enum to hold file extensions with their content resolver types
    enum FileTypeExtensions {
        /**
         * Maps the MIME subtype after the slash to the extension that is compared with the
         * configured formats.
         */
        PDF("pdf", "pdf"), PNG("png", "png"), JPG("jpg", "jpg"),
        JPEG("jpeg", "jpeg"), DOC("doc", "msword"),
        DOCX("docx", "vnd.openxmlformats-officedocument.wordprocessingml.document"),
        XLX("xls", "vnd.ms-excel"),
        XLSX("xlsx", "vnd.openxmlformats-officedocument.spreadsheetml.sheet");

        private final String fileExtension, contentResolverType;

        FileTypeExtensions(String fileExtension, String contentResolverType) {
            this.fileExtension = fileExtension;
            this.contentResolverType = contentResolverType;
        }

        /**
         * Linear, case-insensitive search over the constants that returns "" on no match;
         * "vnd.ms-excel" gives "xls" and "plain" gives "".
         */
        public static String getFileExtension(String contentResolverType) {
            for (FileTypeExtensions fileType : FileTypeExtensions.values()) {
                // case-insensitive match
                if (fileType.contentResolverType.equalsIgnoreCase(contentResolverType)) {
                    return fileType.fileExtension;
                }
            }
            return "";
        }
    }

    /**
     * Extras Settings of Image picker.
     */
    public static final class ImageSelectorConfiguration {
        /**
         * Defaults are no OCR, Default view mode, images only, actions allowed and no delete mode.
         */
        boolean oCRMode = false;
        ViewMode viewMode = ViewMode.Default;
        SelectorType selectorType = SelectorType.ImageOnly;

        boolean allowAction = true, deleteMode = false;

        private String textMsg = null;

        public boolean isDeleteMode() {
            return deleteMode;
        }

        public void setDeleteMode(boolean deleteMode) {
            this.deleteMode = deleteMode;
        }


        public String[] getFormats() {
            // Returns a copy, so callers cannot change the stored formats; null until
            // setFormatsStr receives a non-empty value.
            return null == formats ? null : Arrays.copyOf(formats, formats.length);
        }

        FileSizeExceedCallback fileSizeCallback = null;
        /**
         * Limit in megabytes, compared strictly by isFileSizeExceeding, so a file of exactly 5 MB
         * passes.
         */
        int fileSize = 5; // default set for 5MB

        public FileSizeExceedCallback getFileSizeCallback() {
            return fileSizeCallback;
        }

        public void setFileSizeCallback(FileSizeExceedCallback fileSizeCallback) {
            this.fileSizeCallback = fileSizeCallback;
        }

        String[] formats = null;
        String formatsStr = null;

        public String getFormatsStr() {
            return formatsStr;
        }

        public void setFormatsStr(String formatsStr) {
            this.formatsStr = formatsStr;

            if (!BaseMethods.isNullOrEmptyString(formatsStr)) {
                // Spaces are removed before splitting, so "pdf, jpg" becomes {"pdf","jpg"}; a null
                // or empty string leaves formats unchanged.
                formats = formatsStr.replaceAll(" ", "").split(",");
            }
        }

        public boolean isoCRMode() {
            return oCRMode;
        }

        public ViewMode getViewMode() {
            return viewMode;
        }

        public boolean isImageOnly() {
            // This and the next two checks are substring tests on formatsStr, which must be
            // non-null; "docx" also enables isDoxEnabled.
            return formatsStr.contains("jpg") || formatsStr.contains("png") || formatsStr.contains("jpeg");
        }

        public boolean isPdfEnable() {
            return formatsStr.contains("pdf");
        }

        public boolean isDoxEnabled() {
            return formatsStr.contains("doc") || formatsStr.contains("dox");
        }

        public String getTextMsg() {
            return textMsg;
        }

        public void setTextMsg(String textMsg) {
            this.textMsg = textMsg;
        }

        public SelectorType getSelectorType() {
            return selectorType;
        }

        public void setSelectorType(SelectorType selectorType) {
            this.selectorType = selectorType;
        }

        /**
         * @param oCRMode is for ocr mode
         */
        public void setoCRMode(boolean oCRMode) {
            this.oCRMode = oCRMode;
        }

        /**
         * @param viewMode is the one as per defined in ViewMode.
         */
        public void setViewMode(ViewMode viewMode) {
            this.viewMode = viewMode;
        }


        public boolean isAllowAction() {
            return allowAction;
        }

        public void setAllowAction(boolean allowAction) {
            this.allowAction = allowAction;
        }
    }

    /**
     * this method returns the file extension for the given mime type.
     *
     * @param mimeType mime type from the content resolver
     * @return file extension, or an empty string if unknown
     */

    public String checkFileType(String mimeType) { //  here we will get the end point of mimetype
        // mimeType must be non-null. "image/jpeg" gives "jpeg", and a value without a slash
        // returns "" without a lookup.
        String mime = "";
        if (mimeType.contains("/")) { // it is like image/jpg  we needed the last portion only
            int lastIndex = mimeType.lastIndexOf('/');
            mime = mimeType.substring(lastIndex + 1);
            mime = FileTypeExtensions.getFileExtension(mime);
        }
        return mime;
    }

    public Boolean isFileSizeExceeding(Uri inputUri, ContentResolver contentResolver) {
        // Size comes from the stream's available() for content uris and from File.length for file
        // uris; other schemes and failures leave 0, which never exceeds the limit. 6,291,456 bytes
        // is 6.0 MB, above the default 5. configuration must be non-null.
        double fileSizeInMB = 0.0;

        String scheme = inputUri.getScheme();

        if ("content".equals(scheme)) {
            try {
                InputStream inputStream = contentResolver.openInputStream(inputUri);
                if (inputStream != null) {
                    double fileSizeInBytes = inputStream.available();
                    fileSizeInMB = fileSizeInBytes / 1024.0 / 1024.0;
                }
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        } else if ("file".equals(scheme)) {
            String path = inputUri.getPath();
            File file = null;
            try {
                file = new File(path);
            } catch (Exception e) {
                e.getLocalizedMessage();
            }

            if (file != null) {
                double fileSizeInBytes = file.length();
                fileSizeInMB = fileSizeInBytes / 1024.0 / 1024.0;
            }
        }

        return fileSizeInMB > configuration.fileSize;
    }

    private void handleViewHeight() {
        // Get the layout of the BaseWidgetView
        final BaseWidgetView rootView = contentView.findViewById(R.id.lytContent);

        // Add a global layout listener to change the height based on the condition
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once, after the first layout. With a 2400 px screen the target is 1968 px,
                // and the content is capped only when it has reached that height; shorter content
                // keeps its own height.
                int targetHeight = (int) (BaseMethods.getScreenHeight(activity) * SCREEN_PERCENTAGE); // 82% of the screen height

                if (rootView.getHeight() >= targetHeight) {
                    // Set the height to 82% of the screen height if the current height is greater than or equal to the target height
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, targetHeight);
                    rootView.setLayoutParams(layoutParams);
                }

                // Remove the layout listener to avoid repeated calls
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }
}
