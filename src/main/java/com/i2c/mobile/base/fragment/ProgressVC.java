/*
 * Shows a full-screen, transparent loading dialog that cannot be cancelled, whose widget
 * properties and title text are read from the Room database off the main thread. The constructor
 * starts the property load. onCreate inflates the layout, applies whatever properties are loaded
 * at that moment and starts a separate title load. show and dismiss start and stop the loading
 * animation. When the properties arrive after onCreate, the posted callback applies them to the
 * view again and fetches the loading widget again, starting the animation if the dialog is
 * showing.
 */
package com.i2c.mobile.base.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.i2c.mobile.R;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LoadingWidget;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProgressVC extends Dialog {
  /**
   * Message id used to look up the dialog title text.
   */
  private static final String message_LOADING = "13038";
  /**
   * Stays null until the background load posts its result to the main thread.
   */
  private Map<String, Map<String, String>> appWidgetsProperties;
  /**
   * Null until onCreate; the property callback checks it to decide whether the view exists yet to
   * apply properties to.
   */
  private ViewGroup contentRoot;
  public LoadingWidget loadingWidget;
  
  public ProgressVC(@NonNull Context context) {
    super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    // The properties load on a background thread and are handed to the main looper; if onCreate
    // has already run, they are applied to the content view there.
    Handler mainHandler = new Handler(Looper.getMainLooper());
    Executors.newSingleThreadExecutor().execute(() -> {
      // Properties are looked up under the simple class name, so every ProgressVC instance reads
      // the same entry.
      final Map<String, Map<String, String>> properties = RoomDataBaseUtil.Companion.getVcPropertiesMap(ProgressVC.class.getSimpleName());
      mainHandler.post(() -> {
        appWidgetsProperties = properties;
        if (contentRoot != null) {
          BaseMethods.assignWidgetProperties(contentRoot, properties);
          loadingWidget = (LoadingWidget) ((BaseWidgetView) contentRoot.findViewById(R.id.loadingWidget)).getWidgetView();
          if (isShowing() && loadingWidget != null) {
            loadingWidget.startAnimation();
          }
        }
      });
    });
  }
  
  @Override
  public void dismiss() {
    super.dismiss();
    // Skipped while loadingWidget is null: before onCreate, or before the properties have arrived.
    if (loadingWidget != null) {
      loadingWidget.stopAnimation();
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    View contentView = LayoutInflater.from(getContext()).inflate(R.layout.loading_dialog_fragment, null);
    setContentView(contentView);
    contentRoot = (ViewGroup) contentView;
    // If the background load has not finished, appWidgetsProperties is still null here; the posted
    // callback applies the real properties later.
    BaseMethods.assignWidgetProperties((ViewGroup) contentView, appWidgetsProperties);
    getWindow().setLayout(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    // Removes the dim and the default background so that only the loading widget shows over the
    // screen beneath.
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    // From Android P on, the window may extend into short-edge display cutouts.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      getWindow().getAttributes().layoutInDisplayCutoutMode =
          WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
    // Back presses and outside touches cannot close the dialog; only dismiss does.
    setCancelable(false);
    loadingWidget = (LoadingWidget) ((BaseWidgetView) contentView.findViewById(R.id.loadingWidget)).getWidgetView();
    ExecutorService executor = Executors.newSingleThreadExecutor();
    Handler handler = new Handler(Looper.getMainLooper());
    // The title text is read off the main thread and set through the main looper, because setTitle
    // touches the view.
    executor.execute(() -> {
      final String messageText = RoomDataBaseUtil.Companion.getMessageText(message_LOADING);
      handler.post(() -> setTitle(messageText));
    });
  }
  
  @Override
  public void show() {
    super.show();
    // The animation starts after super.show, which runs onCreate the first time and thereby
    // assigns loadingWidget; without the properties yet, it starts when they arrive.
    if (loadingWidget != null) {
      loadingWidget.startAnimation();
    }
  }
}
