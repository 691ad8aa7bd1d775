/*
 * Runs a bottom-sheet dialog where the user takes a photo or picks one from the gallery, crops it
 * in a CropperView, uploads the crop as a JPEG and hands the cropped bitmap back to a listener.
 * onActivityCreated wires the views, and the dialog starts in camera mode, where the save button
 * launches the camera. Both result launchers decode the returned image through BitmapUtil and pass
 * it to loadNewImage, which switches to crop mode. In crop mode the save button crops
 * asynchronously, uploads, and on success dismisses and reports. isCameraView, the captured image
 * URI and the currentFilePath/matrixMap pair are shared state across these steps, and a missing
 * permission is requested first, with the grant re-entering the same flow.
 */
package com.i2c.mcpcc.manage_profile.fragments.personalInformation

import android.Manifest
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.content.Intent.ACTION_PICK
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

import com.fenchtose.nocropper.CropMatrix
import com.fenchtose.nocropper.CropState
import com.fenchtose.nocropper.CropperCallback
import com.fenchtose.nocropper.CropperView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.transactions.listeners.DataSelectionListener2 as DataSelectionListener
import com.i2c.mcpcc.profile.api2.ProfileApi
import com.i2c.mobile.base.databases.PropertyId
import com.i2c.mobile.base.dialog.DialogListener
import com.i2c.mobile.base.dialog.DialogManager
import com.i2c.mobile.base.enums.ThemeType
import com.i2c.mobile.base.fragment.BaseBottomDialog
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.model.KeyValuePair
import com.i2c.mobile.base.networking.callback.RetrofitCallback
import com.i2c.mobile.base.networking.response.ResponseCodes
import com.i2c.mobile.base.networking.response.ServerResponse
import com.i2c.mobile.base.selector.callback.DataFetcherCallback
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.util.BitmapUtil
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

import kotlin.math.max

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class ImageSelectors : BaseBottomDialog(), DataFetcherCallback, View.OnClickListener, DialogListener {

    private var btnCross: BaseWidgetView? = null
    private var openCamera: BaseWidgetView? = null
    private var cropImage: BaseWidgetView? = null
    private var imagDragView: BaseWidgetView? = null
    private var openGallery: BaseWidgetView? = null
    private var cropperView: CropperView? = null
    private var rel_CropperView: RelativeLayout? = null

    /**
     * Chooses what the save button does: true launches the camera, false crops and uploads. It is
     * set only by handleCameraViewVisibility.
     */
    private var isCameraView = true

    private var serverBitmap: Bitmap? = null
    /**
     * Set in the crop callback just before uploadImage runs, and read back in onSuccess to build
     * the result map.
     */
    var croppedBitmap: Bitmap? = null

    /**
     * Key into matrixMap, holding the current bitmap's byte count as text rather than a path. It
     * stays null until an image is loaded, which turns off crop-matrix saving.
     */
    private var currentFilePath: String? = null
    /**
     * Remembers the crop position per key, so that a bitmap reloaded with the same byte count gets
     * its earlier framing back.
     */
    private val matrixMap: ConcurrentHashMap<String, CropMatrix> = ConcurrentHashMap()
    private var dialogCallback: DataSelectionListener? = null
    /**
     * The camera writes its output to the MediaStore entry held in image, which captureFromCamera
     * creates before launching. The decoded bitmap is read from that URI, not from the returned
     * intent, so a capture that returns no intent is still loaded. Without a target URI, nothing
     * is loaded.
     */
    private val requestCamera = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        if (activityResult.resultCode == Activity.RESULT_OK) {
            if (image != null) {
                try {
                    val bitmap = BitmapUtil.handleSamplingAndRotationBitmap(
                        activity,
                        image
                    )
                    if (bitmap != null) {
                        loadNewImage(bitmap)
                    }
                } catch (e: IOException) {
                    e.localizedMessage
                }
            }
        }
    }

    /**
     * Handles both gallery intents. The picked content URI comes from the returned intent, unlike
     * the camera path, so a result with no intent loads nothing.
     */
    private val requestGallery = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (data != null) {
                try {
                    val bitmap = BitmapUtil.handleSamplingAndRotationBitmap(
                        activity,
                        data.data
                    )
                    if (bitmap != null) {
                        loadNewImage(bitmap)
                    }
                } catch (e: IOException) {
                    e.localizedMessage
                }
            }
        }
    }
    var openGalleryResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> if (result.resultCode == Activity.RESULT_OK) result.data }

    var externalStorageResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> if (result.resultCode == Activity.RESULT_OK) result.data }

    var cameraResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> if (result.resultCode == Activity.RESULT_OK) result.data }


    /**
     * True sizes the container to the cropper's measured height, and cropperView must then already
     * be bound. False uses the fixed CROPPER_HEIGHT through BaseMethods.heightAdjustment.
     */
    private fun adjustReltvViewHeight(isCropperView: Boolean) {
        if (isCropperView) {
            rel_CropperView?.layoutParams?.height = cropperView!!.measuredHeight
        } else {
            rel_CropperView?.layoutParams?.height = BaseMethods.heightAdjustment(
                CROPPER_HEIGHT,
                context
            )
        }
    }

    /**
     * The request code is what lets onPermissionsGranted resume the camera flow after the grant.
     */
    private fun askForCameraAndWritePermission() {
        this.requestAppPermissions(
            arrayOf(
                Manifest.permission.CAMERA,
                WRITE_EXTERNAL_STORAGE
            ), CAMERA_REQUEST_CODE
        )
    }

    private fun askForGalleryPermission() {
        this.requestAppPermissions(
            arrayOf(
                READ_EXTERNAL_STORAGE
            ), REQUEST_CODE_READ_PERMISSION
        )
    }

    private var image: Uri? = null
    /**
     * With no activity there is no contentResolver and the call does nothing. Without permission
     * it only asks, and the grant calls this method again. Otherwise it inserts an empty
     * MediaStore row and passes its URI as EXTRA_OUTPUT, so the camera writes there and
     * requestCamera reads the same image field.
     */
    private fun captureFromCamera() {
        val contentResolver = activity?.contentResolver
        if (contentResolver != null) {
            if (!hasCameAndWritePermission()) {
                askForCameraAndWritePermission()
            } else {
                val values = ContentValues()
                image = contentResolver.insert(EXTERNAL_CONTENT_URI, values)
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, image)
                requestCamera.launch(intent)
            }
        }
    }

    private fun choosePhotoFromGallery() {
        // Saves the framing of the image now shown before it is replaced. cropperView must be
        // bound, because the !! throws otherwise.
        if (currentFilePath != null) {
            val cropMatrix = cropperView!!.cropMatrix
            matrixMap[currentFilePath!!] = cropMatrix
        }
        if (!hasGalleryPermission()) {
            askForGalleryPermission()
        } else {
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_GET_CONTENT
            requestGallery.launch(intent)
        }

    }

    private fun cropImageAsync() {
        val v = cropperView
        // getCroppedBitmapAsync reports its state at once. If a gesture is still running it
        // returns FAILURE_GESTURE_IN_PROCESS, so only a toast is shown and nothing is uploaded. If
        // cropperView is null the comparison is false and nothing happens.
        if (v?.getCroppedBitmapAsync(object : CropperCallback() {
                override fun onCropped(bitmap: Bitmap) {
                    croppedBitmap = bitmap
                    uploadImage(bitmap)
                }

                override fun onOutOfMemoryError() {}
            }) == CropState.FAILURE_GESTURE_IN_PROCESS) {
            Toast.makeText(activity, "unable to crop. Gesture in progress", Toast.LENGTH_SHORT)
                .show()
        }
    }


    /**
     * True means camera mode: gestures off, the retake button hidden, the camera icon on the save
     * button and the drag hint hidden. False means crop mode, which reverses each of these and
     * shows the done icon. The unchecked cast requires cropImage's widgetView to be a non-null
     * ButtonWidget, and it throws otherwise.
     */
    private fun handleCameraViewVisibility(isFirstTimeView: Boolean) {
        if (isFirstTimeView) {
            cropperView?.setGestureEnabled(false)
            openCamera?.visibility = View.GONE
            isCameraView = true
            cropImage?.widgetView?.putPropertyValue(
                PropertyId.IMG_NAME.propertyId,
                "ic_camera_profile"
            )
            (cropImage?.widgetView as ButtonWidget).applyProperties()
            imagDragView?.visibility = View.GONE
        } else {
            cropperView?.setGestureEnabled(true)
            openCamera?.visibility = View.VISIBLE
            isCameraView = false
            cropImage?.widgetView?.putPropertyValue(PropertyId.IMG_NAME.propertyId, "ic_done")
            (cropImage?.widgetView as ButtonWidget).applyProperties()
            imagDragView?.visibility = View.VISIBLE
            cropperView?.setBackgroundColor(resources.getColor(R.color.black))

        }
    }

    /**
     * Caps lytContent at SCREEN_PERCENTAGE of the screen height. For a 2000-pixel screen the cap
     * is 1640. The listener removes itself after its first layout pass, so the cap is checked only
     * once.
     */
    private fun handleViewHeight() {

        val b = contentView.findViewById<BaseWidgetView>(R.id.lytContent)


        b.viewTreeObserver.addOnGlobalLayoutListener(

            object :

                ViewTreeObserver.OnGlobalLayoutListener {

                override fun onGlobalLayout() {

                    val max =

                        (BaseMethods.getScreenHeight(activity) * SCREEN_PERCENTAGE).toInt()

                    if (b.height >= max) {

                        b.layoutParams =
                            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, max)

                    }

                    b.viewTreeObserver.removeOnGlobalLayoutListener(this)

                }
            })
    }

    /**
     * Both camera and write-storage permissions must be granted, matching the pair requested in
     * askForCameraAndWritePermission.
     */
    private fun hasCameAndWritePermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
            activity,
            WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun hasGalleryPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            activity,
            READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }


    /**
     * Must run after onCreateView has set contentView. serverBitmap is read only here, so
     * setBitmap has to be called before the dialog's activity is created for the server image to
     * appear. When there is no bitmap, the avatar drawable is set as the cropper's background.
     */
    private fun initView() {


        cropperView = contentView.findViewById(R.id.ivCookieCutter)
        openGallery = contentView.findViewById(R.id.openGallery)
        openCamera = contentView.findViewById(R.id.camera_retake)
        cropImage = contentView.findViewById(R.id.saveImage)
        btnCross = contentView.findViewById(R.id.btnCross)
        rel_CropperView = contentView.findViewById(R.id.rel_CropperView)
        imagDragView = contentView.findViewById(R.id.imagDragView)

        // Every dialog opens in camera mode, even when a server image is shown.
        handleCameraViewVisibility(true)
        if (serverBitmap != null) {
            cropperView?.setImageBitmap(serverBitmap)
        } else {
            cropperView?.background =
                resources.getDrawable(R.drawable.ic_avatar, null)

        }
    }

    /**
     * Scales the bitmap so its longer side becomes 1280. A 4000x3000 image gives mSampling 3.125
     * and becomes 1280x960, and a 640x480 image gives 0.5 and is enlarged to 1280x960.
     */
    private fun loadNewImage(mBitmapParam: Bitmap) {

        handleCameraViewVisibility(false)

        // The byte count serves as the matrixMap key. A 1280x960 ARGB_8888 source gives "4915200".
        currentFilePath = mBitmapParam.byteCount.toString()

        var mSampling = max(mBitmapParam.width, mBitmapParam.height).toFloat() / 1280
        // A cropper with width 0 has not been laid out yet, so max zoom is set on the next
        // pre-draw as width*2/1280. An already laid-out cropper gets width*4/1280, so a width of
        // 1080 gives 3.375.
        if (cropperView != null && cropperView!!.width == 0) {
            val vto: ViewTreeObserver = cropperView!!.viewTreeObserver
            vto.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    cropperView?.viewTreeObserver?.removeOnPreDrawListener(this)
                    if (cropperView != null) {
                        cropperView!!.setMaxZoom(cropperView!!.width * 2 / 1280.0f)
                    }
                    return true
                }
            })
        } else if (cropperView != null) {
            cropperView!!.setMaxZoom(cropperView!!.width * 4 / 1280.0f)
        }
        val bitmap = Bitmap.createScaledBitmap(mBitmapParam,
            (mBitmapParam.width / mSampling).toInt(),
            (mBitmapParam.height / mSampling).toInt(), true)

        cropperView?.setImageBitmap(bitmap)
        adjustReltvViewHeight(true)
        // A matrix is found only if choosePhotoFromGallery or startGalleryIntent stored one under
        // this key. It is applied after a 30 ms delay, once the new bitmap has been set, and the
        // height is then re-synced to the cropper.
        var matrix = matrixMap[currentFilePath]
        if (matrix != null) {
            Handler().postDelayed({
                cropperView?.setCropMatrix(matrix, true)
                adjustReltvViewHeight(true)
            }, 30)

        }
    }

    private fun setListeners() {
        openCamera?.setOnClickListener(this)
        openGallery?.setOnClickListener(this)
        cropImage?.setOnClickListener(this)
        btnCross?.setOnClickListener(this)
        // A grid callback is installed together with debug mode and free (non-square) cropping.
        cropperView?.setDebug(true)
        cropperView?.setMakeSquare(false)
        cropperView?.setGridCallback(GestureCallback())
    }

    /**
     * The view needs focus to receive key events. The listener returns true for every key, so all
     * keys are consumed here, and only a back-key press (ACTION_DOWN) dismisses.
     */
    private fun setOnBackListener() {

        contentView.isFocusableInTouchMode = true
        contentView.requestFocus()
        contentView.setOnKeyListener { _: View?, keyCode: Int, event: KeyEvent ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                triggerBackPress()
            }
            true
        }

    }

    /**
     * Called only after the gallery permission is granted. Like choosePhotoFromGallery, it stores
     * the current crop matrix before launching the picker.
     */
    private fun startGalleryIntent() {
        if (currentFilePath != null) {
            val cropMatrix = cropperView!!.cropMatrix
            matrixMap[currentFilePath!!] = cropMatrix
        }
        if (hasGalleryPermission()) {
            val intent = Intent(ACTION_PICK, EXTERNAL_CONTENT_URI)
            requestGallery.launch(intent)
        } else {
            askForGalleryPermission()
        }
    }

    /**
     * Makes the sheet non-cancelable and non-hideable, and snaps it back to expanded whenever a
     * drag starts, so the user cannot swipe it away. rootView's parent must be the bottom-sheet
     * view, because BottomSheetBehavior.from needs it.
     */
    private fun stopSlideDown() {
        val root: LinearLayout = contentView.findViewById(R.id.rootView)
        val bottomSheet = root.parent as View
        isCancelable = false
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.isHideable = false
        behavior.isFitToContents=true
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    private fun triggerBackPress() {
        dismiss()
    }

    private fun uploadImage(bitmap: Bitmap) {
        // Each upload reuses the same cache file name. FileOutputStream truncates it, so the file
        // holds only the latest crop, compressed as JPEG at quality 80.
        val f = File(activity.cacheDir, "signature.jpeg")
        try {
            f.createNewFile()
            //write the bytes in file
            val fos = FileOutputStream(f)
            val bos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos)
            fos.write(bos.toByteArray())
            fos.flush()
            fos.close()
        } catch (e: IOException) {
            e.localizedMessage
        }
        val context = activity
        // The progress dialog stays up until the request reports success or an error.
        val progress: Dialog = DialogManager.createProgressDialog(context,
            BaseMethods.getMessages(activity, "10189"))
        progress.show()

        val requestFile = f.asRequestBody("image/jpeg".toMediaTypeOrNull())

        // MultipartBody.Part is used to send also the actual file name
        val body = MultipartBody.Part.createFormData("profilePic", f.name, requestFile)

        // finally, execute the request
        val call = AppManager.getServiceManager().getService(ProfileApi::class.java)
            .editProfilePic(body)
        if (call != null) {
            call.enqueue(object : RetrofitCallback<ServerResponse<String>>(activity) {
                override fun onError(responseCode: ResponseCodes) {
                    // The progress dialog is dismissed only while it is showing and the activity
                    // is not finishing. The generic error dialog then appears, and the selector
                    // stays open for another try.
                    if (progress.isShowing && !activity.isFinishing) progress.dismiss()
                    DialogManager.genericErrorDialog(activity,
                        null,
                        BaseMethods.getMessages(activity, "10882"))

                }

                // Failures take the same path as errors.
                override fun showFailureError(responseCode: ResponseCodes) {
                    onError(responseCode)
                }

                // On success the progress dialog and this selector both close. The caller then
                // gets a map whose "croppedBitmap" entry is the crop just uploaded.
                override fun onSuccess(response: ServerResponse<String>) {
                    progress.dismiss()
                    this@ImageSelectors.dismiss()
                    val hashMap = ConcurrentHashMap<String, Any?>()
                    // croppedBitmap was assigned in onCropped before the upload, so the value is
                    // non-null, which ConcurrentHashMap requires.
                    hashMap["croppedBitmap"] = croppedBitmap
                    if (dialogCallback != null) {
                        dialogCallback!!.onDataSelected(hashMap as ConcurrentHashMap<String, Any>)
                    }
                }

            })
        }
    }

    /**
     * Order matters: initView binds the views that setListeners, handleCameraViewVisibility and
     * the height helpers use. adjustReltvViewHeight(false) gives the cropper its fixed starting
     * height until an image is loaded.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setOnBackListener()
        initView()
        setListeners()
        stopSlideDown()
        handleViewHeight()
        adjustReltvViewHeight(false)
    }

    override fun onClick(v: View) {
        val journeyId = v.id

        // Each known id maps to a lambda that is invoked below. Any other id maps to null, so the
        // click does nothing.
        val action = when (journeyId) {
            R.id.btnCross -> {
                {
                    dismiss()

                }
            }

            R.id.saveImage -> {
                {
                    // The same button captures while in camera mode and crops then uploads once an
                    // image is loaded.
                    if (isCameraView) {
                        captureFromCamera()
                    } else {
                        cropImageAsync()
                    }
                }

            }

            // Retake always goes back to the camera, and the captured image replaces the current
            // one through loadNewImage.
            R.id.camera_retake -> {
                {
                    captureFromCamera()
                }
            }

            R.id.openGallery -> {
                {
                    choosePhotoFromGallery()
                }

            }

            else -> null
        }
        action?.invoke()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // vcId and the theme are assigned before super.onCreate is called.
        this.vcId = ImageSelectors::class.java.simpleName
        selectedTheme = ThemeType.SELECTOR_THEME_WITHOUT_CORNERS.themeTypes
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        contentView = inflater.inflate(R.layout.fragment_image_selectors, container, false)


        return contentView
    }

    override fun onDataFetched(dataSet: List<KeyValuePair>) {
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onDialogDismissed() {
    }

    /**
     * Resumes whichever flow asked for permission: the gallery code opens the ACTION_PICK picker
     * and the camera code retries the capture. Any other code shows a toast.
     */
    override fun onPermissionsGranted(requestCode: Int) {
        super.onPermissionsGranted(requestCode)
        if (requestCode == REQUEST_CODE_READ_PERMISSION) {
            startGalleryIntent()
        } else if (requestCode == CAMERA_REQUEST_CODE) {
            captureFromCamera()
        } else {
            Toast.makeText(
                activity,
                "permission not granted",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Only stores the bitmap. It shows up only if this is called before initView runs.
     */
    fun setBitmap(bMap: Bitmap?) {
        serverBitmap = bMap

    }

    /**
     * callBack is the base dialog's listener field, and dialogCallback receives the cropped bitmap
     * on a successful upload.
     */
    fun setCallBack(dialogCallback: DataSelectionListener?, callBack: DialogListener?) {
        this.callBack = callBack
        this.dialogCallback = dialogCallback

    }

    /**
     * Gives the cropper fixed answers: true when a gesture starts and false when it completes.
     */
    class GestureCallback : CropperView.GridCallback {
        override fun onGestureStarted(): Boolean {
            return true
        }

        override fun onGestureCompleted(): Boolean {
            return false

        }
    }


    companion object {
        private const val TAG = "ImageSelector"
        /**
         * These two codes are how onPermissionsGranted tells a camera grant from a gallery grant.
         */
        private const val CAMERA_REQUEST_CODE = 20
        private const val REQUEST_CODE_READ_PERMISSION = 22
        /**
         * Fraction of the screen height that handleViewHeight allows for the content area.
         */
        private const val SCREEN_PERCENTAGE = 0.82
        /**
         * Passed as text to BaseMethods.heightAdjustment to give the cropper container its height
         * before any image is loaded.
         */
        private const val CROPPER_HEIGHT = "400"
    }
}
