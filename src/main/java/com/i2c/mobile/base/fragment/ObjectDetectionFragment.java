/*
 * Runs a camera capture screen hosted by ObjectDetectionActivity, which owns the camera, flash,
 * preview and file saving. The camera button shows a progress dialog and passes mPictureTaken to
 * takePhoto. That callback rotates and crops the picture, saves it through the activity and
 * returns the saved path as the "scannedResult" extra, then finishes the activity. The info button
 * stops the preview before showing a dialog, and onDialogDismissed starts it again. Header, footer
 * and side-column sizes are scaled on creation, and a delayed task later fills and positions the
 * two side labels. useAltText must be set before that task runs.
 */
package com.i2c.mobile.base.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mobile.R;
import com.i2c.mobile.base.activities.ObjectDetectionActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.Arrays;

public class ObjectDetectionFragment extends BaseFragment implements DialogListener {
  private static final String TAG_ENDORSEMENT_TEXT = "endorsementText";
  private static final String LBL_MSG_ID = "lbl_msg_id";
  
  /**
   * Runs whether or not the capture succeeded: on an error the result is never set, but the
   * progress dialog is still hidden and the activity still finished.
   */
  Camera.PictureCallback mPictureTaken = new Camera.PictureCallback() {
    
    @Override
    public void onPictureTaken(byte[] bytePicture, Camera mCamera) {
      Bitmap picture;
      try {
        picture = BitmapFactory.decodeByteArray(bytePicture, 0, bytePicture.length);
        Matrix matrix = new Matrix();
        // Rotates the decoded picture by 90 degrees before any crop values are taken, so the
        // widths and heights read below are those of the rotated bitmap.
        matrix.postRotate(90);
        picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
        Rect cropRect = new Rect();
        // The crop is a fixed fraction of the rotated size; top comes from the width. For a
        // 1080x1920 result: top 70, left 209, bottom 1641+70=1711, right 658+209=867, giving a
        // 658x1641 crop.
        cropRect.top = (int) (picture.getWidth() * 0.065);
        cropRect.left = (int) (picture.getWidth() * 0.194);
        cropRect.bottom = (int) (picture.getHeight() * 0.855) + cropRect.top;
        cropRect.right = (int) (picture.getWidth() * 0.61) + cropRect.left;
        Bitmap b = Bitmap.createBitmap(cropRect.right - cropRect.left, cropRect.bottom - cropRect.top, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Drawing the full picture shifted by (-left, -top) places exactly the crop rectangle onto
        // the new bitmap's origin.
        c.drawBitmap(picture, -cropRect.left, -cropRect.top, null);
        String path = ((ObjectDetectionActivity) activity).saveToInternalStorage(b);
        activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra("scannedResult", path));
      } catch (IllegalArgumentException | OutOfMemoryError e) {
        BaseMethods.debugLogE(getClass().getSimpleName(), e.getLocalizedMessage());
      } catch (Exception e) {
        BaseMethods.debugLogE(this.getClass().getSimpleName(), Arrays.toString(e.getStackTrace()));
      }
      hideProgressDialog();
      activity.finish();
    }
  };
  /**
   * Chooses between the two label sets applied in the delayed task in onActivityCreated.
   */
  boolean useAltText;
  
  
  /**
   * adjust the bitmap pixels values according to the intensity factor provided
   *
   * @param mBitmap          bitmap to be updated
   * @param contrastValue    contrast change value
   * @param brightnessFactor brightness factor change value
   * @return Bitmap
   */
  public static Bitmap changeBitmapContrastBrightness(Bitmap mBitmap, final float contrastValue, final float brightnessFactor) {
    // Each colour channel becomes channel*contrastValue + brightnessFactor, clamped to 0..255,
    // while alpha is kept. With contrast 1.5 and brightness 10, a channel of 100 becomes 160. The
    // source bitmap is left unchanged and a new one of the same size and config is returned.
    final ColorMatrix colorMatrix = new ColorMatrix(new float[]
        {
            contrastValue, 0, 0, 0, brightnessFactor,
            0, contrastValue, 0, 0, brightnessFactor,
            0, 0, contrastValue, 0, brightnessFactor,
            0, 0, 0, 1, 0
        });
    
    Bitmap ret = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), mBitmap.getConfig());
    Canvas canvas = new Canvas(ret);
    Paint paint = new Paint();
    paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    canvas.drawBitmap(mBitmap, 0, 0, paint);
    
    return ret;
  }
  
  @Override
  public String getVCid() {
    return "ImageScanner";
  }
  
  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    contentView.findViewById(R.id.btnInfo).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The stop is guarded by a type check, but the dialog call below casts without one.
        if (activity instanceof ObjectDetectionActivity) {
          ((ObjectDetectionActivity) activity).stopCameraPreview();
        }
        CheckScannerInfoDialogue checkScannerInfoDialogue = new CheckScannerInfoDialogue(activity, ObjectDetectionFragment.this);
        ((ObjectDetectionActivity) activity).showBlurredDialog(checkScannerInfoDialogue);
      }
    });
    contentView.findViewById(R.id.ivFlash).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        try {
          ((ObjectDetectionActivity) (activity)).updateFlashMode();
        } catch (Exception e) {
          contentView.findViewById(R.id.ivFlash).setVisibility(View.GONE);
        }
      }
    });
    contentView.findViewById(R.id.ivCamera).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showProgressDialog();
        // Blocks repeated capture taps for one second; the button is re-enabled by the posted task
        // whether or not the picture callback has run by then.
        contentView.findViewById(R.id.ivCamera).setEnabled(false);
        contentView.findViewById(R.id.ivCamera).setClickable(false);
        ((ObjectDetectionActivity) (activity)).takePhoto(mPictureTaken);
        new Handler().postDelayed(new Runnable() {
          public void run() {
            contentView.findViewById(R.id.ivCamera).setEnabled(true);
            contentView.findViewById(R.id.ivCamera).setClickable(true);
          }
        }, 1000);
      }
    });
    contentView.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        activity.finish();
      }
    });
    // Sizes are scaled per device by BaseMethods from the given values, and each view is
    // invalidated after its layout params change.
    contentView.findViewById(R.id.topHeader).getLayoutParams().height = BaseMethods.heightAdjustment("98", activity);
    contentView.findViewById(R.id.topHeader).invalidate();
    contentView.findViewById(R.id.bottomView).getLayoutParams().height = BaseMethods.heightAdjustment("158", activity);
    contentView.findViewById(R.id.bottomView).invalidate();
    
    contentView.findViewById(R.id.llLeftText).getLayoutParams().width = BaseMethods.widthAdjustment("73", activity);
    contentView.findViewById(R.id.llLeftText).invalidate();
    contentView.findViewById(R.id.llRightText).getLayoutParams().width = BaseMethods.widthAdjustment("73", activity);
    contentView.findViewById(R.id.llRightText).invalidate();
    
    // The 300 ms delay means the heights read below come after a layout pass; before the first
    // layout getHeight returns 0.
    new Handler().postDelayed(new Runnable() {
      public void run() {
        contentView.findViewById(R.id.dotedBorderView).invalidate();
        BaseWidgetView labelWidgetView = contentView.findViewById(R.id.tvTitle);
        BaseWidgetView descWidgetView = contentView.findViewById(R.id.tvDescription);
        
        if (useAltText) {
          // alternate msg ids
          labelWidgetView.updateWidgetProperties(LBL_MSG_ID, "12721");
          ((LabelWidget) labelWidgetView.getWidgetView())
              .setText(BaseMethods.getMessages(activity, "12721"));
          ///check if custom endorsement text is in cache or not
          if (!BaseMethods.isNullOrEmptyString(CacheManager.getInstance().getWidgetData()
              .get(TAG_ENDORSEMENT_TEXT))) {
            ((LabelWidget) descWidgetView.getWidgetView())
                .setText(CacheManager.getInstance().getWidgetData()
                    .get(TAG_ENDORSEMENT_TEXT));
          } else {
            descWidgetView.updateWidgetProperties(LBL_MSG_ID, "13106");
            ((LabelWidget) descWidgetView.getWidgetView())
                .setText(BaseMethods.getMessages(activity, "13106"));
          }
        } else {
          // general use case
          labelWidgetView.updateWidgetProperties(LBL_MSG_ID, "12720");
          ((LabelWidget) labelWidgetView.getWidgetView())
              .setText(BaseMethods.getMessages(activity, "12720"));
          descWidgetView.updateWidgetProperties(LBL_MSG_ID, "12841");
          ((LabelWidget) descWidgetView.getWidgetView())
              .setText(BaseMethods.getMessages(activity, "12841"));
        }
        // The description's width is set to the left column's height, and negative left margins
        // shift it back across the column. For a height of 600: width 600, left margin -255, top
        // margin 266.
        descWidgetView.getLayoutParams().width = contentView.findViewById(R.id.llLeftText).getHeight();
        ((LinearLayout.LayoutParams) descWidgetView.getLayoutParams())
            .setMargins((int) (-1 * descWidgetView.getLayoutParams().width / 2.35),
                (int) (descWidgetView.getLayoutParams().width / 2.25), 0, 0);
        
        // The label uses the right column's height for its width, but its top margin comes from
        // the left column's height. For 600: left margin -260, top margin 444.
        labelWidgetView.getLayoutParams().width = contentView.findViewById(R.id.llRightText).getHeight();
        ((LinearLayout.LayoutParams) labelWidgetView.getLayoutParams())
            .setMargins((int) (-1 * labelWidgetView.getLayoutParams().width / 2.3),
                (int) (contentView.findViewById(R.id.llLeftText).getHeight() / 1.35), 0, 0);
      }
    }, 300);
  }
  
  @Override
  public boolean onBackPressed() {
    activity.finish();
    return true;
  }
  
  @Override
  public void onCreate(Bundle savedInstance) {
    // vc_id is set before super.onCreate so that it is already in place while the base onCreate
    // runs.
    vc_id = getVCid();
    super.onCreate(savedInstance);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
    contentView = inflater.inflate(R.layout.fragment_object_detection, container, false);
    return contentView;
  }
  
  @Override
  public void onDialogDismissed() {
    // Notifies the activity only while it is still alive, then restarts the camera preview stopped
    // by the info button.
    if (activity != null && !activity.isFinishing()) ((ObjectDetectionActivity) activity).onDialogDismissed();
    if (activity instanceof ObjectDetectionActivity) ((ObjectDetectionActivity) activity).startCameraPreview();
  }
  
  public void setUseAltText(boolean useAltText) {
    this.useAltText = useAltText;
  }
}
