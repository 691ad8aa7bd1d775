/*
 * Shows an image-selection captcha inside a form widget: it fetches a CaptchaModel for a task id
 * with a form-encoded POST, renders the items in a four-column grid where the user picks one item
 * per row, and checks that choice in validate. loadCaptcha is the hub. The refresh button, the
 * accessibility focus handler and both loadCaptchaDetails entry points all lead to it. The
 * isRefreshing flag keeps a second reload from starting while one is pending, and it is cleared
 * when a load succeeds, fails or is skipped. A cached wrong-tries count per task id decides
 * whether a request is made at all. getView must run before the property and loading methods,
 * because they use the views it looks up.
 */
package com.i2c.mobile.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.CaptchaWidgetDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.CaptchaWidgetCallback;
import com.i2c.mobile.base.model.CaptchaItems;
import com.i2c.mobile.base.model.CaptchaModel;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.networking.service.RetrofitServiceManager;
import com.i2c.mobile.base.util.BaseMethods;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class CaptchaWidget extends AbstractWidget {
    /**
     * Four items per row. It sets the grid's column count, bounds each row in setSelectedIndex and
     * splits positions into rows for spoken labels.
     */
    private static final int itemsInARow = 4;
    private static final String INFO_IMG = "ic_info_dark";
    private static final String REFRESH_IMG = "ic_refresh_small";
    /**
     * Suffix for the cache file each clip is written to before playback, so the audio for item 2
     * goes to "2_audio.ogg" in the activity's cache directory.
     */
    private static final String AUDIO_FILE_NAME = "_audio.ogg";
    private CaptchaAdapter adapter;
    private Callback callback;
    private MediaPlayer mediaPlayer;
    private GridView gridView;
    private CaptchaModel captchaModel;
    private View layoutCaptcha;
    private LinearLayout layoutGrid;

    /**
     * Handler and pending Runnable that delay audio playback. The Runnable is replaced on each
     * focus change, so only the latest one runs.
     */
    private Handler mediaHandler;
    private Runnable mediaRunnable;


    /**
     * Colors read from properties and applied per cell by the adapter. The selected fill may be
     * one color or two comma-separated colors that form a gradient.
     */
    private String itemSelectedBackgroundColor,
            itemSelectedImageColor,
            itemUnSelectedBackgroundColor,
            itemUnSelectedImageColor;
    /**
     * Verification id from the last response that carried a non-empty one. A load without one
     * leaves the earlier value in place.
     */
    public String encCaptchaId;
    /**
     * True while a load started from refresh or accessibility focus is pending. It gates the
     * progress dialog and stops a second reload from being queued.
     */
    boolean isRefreshing = false;
    /**
     * Records whether touch exploration was on at the last load, which is also the audio flag that
     * load sent.
     */
    boolean audioHit = false;
    /**
     * Task id given to loadCaptchaDetails(String). When it is empty, reloads fall back to the
     * fragment's dashboard menu item.
     */
    private String taskId;
    private String borderWidth, borderColor;
    private TextView txtError;
    private String errorFontName;
    private TranslateAnimation txtErrorShowAnimation, txtErrorHideAnimation;
    private WebView txtTitle;
    ImageView infoButton,refreshButton;


    /**
     * Sets the label GONE only when the hide animation ends, so the slide up finishes before the
     * view collapses.
     */
    Animation.AnimationListener txtErrorAnimListener = new Animation.AnimationListener() {


        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            txtError.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
    private CaptchaWidgetCallback captchaWidgetCallback;


    /**
     * All setup is left to the base class; the views are looked up later in getView.
     */
    public CaptchaWidget(final Context context, Map<String, String> properties, final BaseFragment parentFragment) {
        super(context, properties, parentFragment);

    }

    /**
     * The show animation slides the label down from 25 pixels above over 100 ms, and the hide
     * animation slides it back up over 200 ms before its listener sets it GONE. Both are built in
     * setupGridView, so they exist once a captcha has been rendered.
     */
    private void initErrorAnimation() {
        // TranslateAnimation(xFrom, xTo, yFrom, yTo)
        txtErrorShowAnimation = new TranslateAnimation(0, 0, -25, 0);
        txtErrorShowAnimation.setDuration(100);

        txtErrorHideAnimation = new TranslateAnimation(0, 0, 0, -25);
        txtErrorHideAnimation.setDuration(200);
        txtErrorHideAnimation.setAnimationListener(txtErrorAnimListener);


    }

    /**
     * Looks up the views that the other methods use. The tag on txtError combines vcId and
     * widgetId, so each widget instance gets its own label tag.
     */
    private void initializeView(View view) {
        layoutCaptcha = view.findViewById(R.id.layoutCaptcha);
        txtTitle = (WebView) view.findViewById(R.id.txtTitle);
        gridView = (GridView) view.findViewById(R.id.gridview);
        layoutGrid = (LinearLayout) view.findViewById(R.id.layoutGrid);
        txtError = (TextView) view.findViewById(R.id.txtError);
        txtError.setTag("Label:" + vcId + widgetId);
        infoButton = (ImageView) view.findViewById(R.id.info_img_name);
        refreshButton = (ImageView) view.findViewById(R.id.refresh_img);

        infoButton.setContentDescription(BaseMethods.getMessages(context, "13095")+" "+BaseMethods.getMessages(context, "10740"));
        refreshButton.setContentDescription(BaseMethods.getMessages(context, "11137")+" "+BaseMethods.getMessages(context, "13095"));

        // getIdentifier returns 0 when no drawable of that name exists, and in that case the image
        // from the layout stays in place.
        int id = getResources().getIdentifier(INFO_IMG, "drawable", context.getPackageName());
        if (id > 0) {
            infoButton.setImageResource(id);
        }

         id = getResources().getIdentifier(REFRESH_IMG, "drawable", context.getPackageName());
        if (id > 0) {
            refreshButton.setImageResource(id);
        }

        infoButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                              Dialog dialog = new CaptchaWidgetDialog(context, CaptchaWidget.this);

                                              // Non-cancelable, so the back key does not dismiss
                                              // the dialog.
                                              dialog.setCancelable(false);
                                              ((BaseActivity) parentFragment.activity).showBlurredDialog(dialog);
                                          }
                                      }

        );


        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Blocks repeated taps while a load runs; loadCaptcha's response paths clear the
                // flag. A stored taskId is preferred, and without one the dashboard menu item's id
                // is used.
                if (!isRefreshing) {
                    isRefreshing = true;
                    if (BaseMethods.isNullOrEmptyString(taskId))
                        loadCaptchaDetails();
                    else
                        loadCaptchaDetails(taskId);
                    // Hides a shown error, since the new captcha needs a fresh selection.
                    if (txtError.getVisibility() == View.VISIBLE) {
                        txtError.startAnimation(txtErrorHideAnimation);
                    }
                }
            }
        });

    }


    /**
     * Needs getView to have run, since it uses layoutGrid and txtError, and the cast requires the
     * grid's background to be a GradientDrawable. Color values go through Color.parseColor, which
     * throws IllegalArgumentException for a string it cannot parse.
     */
    private void loadProperties() {
        GradientDrawable drawable = (GradientDrawable) layoutGrid.getBackground();


        if (isPropertyConfigured(PropertyId.CAPTCHA_SELECTED_FILL_COLOR.getPropertyId()))
            itemSelectedBackgroundColor = getPropertyValue(PropertyId.CAPTCHA_SELECTED_FILL_COLOR.getPropertyId());

        if (isPropertyConfigured(PropertyId.CAPTCHA_SELECTED_TINT_COLOR.getPropertyId()))
            itemSelectedImageColor = getPropertyValue(PropertyId.CAPTCHA_SELECTED_TINT_COLOR.getPropertyId());

        if (isPropertyConfigured(PropertyId.CAPTCHA_UNSELECTED_FILL_COLOR.getPropertyId()))
            itemUnSelectedBackgroundColor = getPropertyValue(PropertyId.CAPTCHA_UNSELECTED_FILL_COLOR.getPropertyId());

        if (isPropertyConfigured(PropertyId.CAPTCHA_UNSELECTED_TINT_COLOR.getPropertyId()))
            itemUnSelectedImageColor = getPropertyValue(PropertyId.CAPTCHA_UNSELECTED_TINT_COLOR.getPropertyId());

        if (isPropertyConfigured(PropertyId.BG_COLOR.getPropertyId()))
            drawable.setColor(Color.parseColor(getPropertyValue(PropertyId.BG_COLOR.getPropertyId())));

        if (isPropertyConfigured(PropertyId.BORDER_WIDTH.getPropertyId()))
            borderWidth = getPropertyValue(PropertyId.BORDER_WIDTH.getPropertyId());

        if (isPropertyConfigured(PropertyId.BORDER_COLOR.getPropertyId()))
            borderColor = getPropertyValue(PropertyId.BORDER_COLOR.getPropertyId());


        // The border is drawn only when both width and color are configured. The dash length 2.5
        // and gap 5 are scaled by widthAdjustment, like the width.
        if (!BaseMethods.isNullOrEmptyString(borderWidth) && !BaseMethods.isNullOrEmptyString(borderColor)) {
            // dashed border around the grid
            drawable.setStroke(widthAdjustment(borderWidth), Color.parseColor(borderColor), (float) widthAdjustment("2.5"), (float) widthAdjustment("5"));
            drawable.setCornerRadius(widthAdjustment("4"));
        }

        if (isPropertyConfigured(PropertyId.ERROR_MSG.getPropertyId()))
            txtError.setText(getPropertyValue(PropertyId.ERROR_MSG.getPropertyId()));

        if (isPropertyConfigured(PropertyId.ERROR_TXT_COLOR.getPropertyId()))
            txtError.setTextColor(Color.parseColor(getPropertyValue(PropertyId.ERROR_TXT_COLOR.getPropertyId())));

        if (isPropertyConfigured(PropertyId.ERROR_FONT.getPropertyId()))
            errorFontName = getPropertyValue(PropertyId.ERROR_FONT.getPropertyId());

        if (isPropertyConfigured(PropertyId.ERROR_FONT_SIZE.getPropertyId()))
            txtError.setTextSize(Float.parseFloat(getPropertyValue(PropertyId.ERROR_FONT_SIZE.getPropertyId())));

        // Runs after ERROR_FONT is read, so errorFontName is already set.
        setErrorTypeFace();
    }

    /**
     * Plays an item's clip by writing its bytes to a cache file and handing that file's descriptor
     * to the MediaPlayer, whose prepare() blocks until the clip is ready. An out-of-range index or
     * an item without audio does nothing. mediaPlayer must already exist; the accessibility
     * delegate creates it before it schedules this call. An IOException is logged and playback is
     * skipped.
     */
    private void playAudioFile(int index) {

        if (captchaModel != null && captchaModel.getCaptchaItems().size() > index && captchaModel.getCaptchaItems().get(index) != null && captchaModel.getCaptchaItems().get(index).getCaptchaItemAudio() != null) {
            try {
                File mp3 = new File(parentFragment.activity.getCacheDir(), index + AUDIO_FILE_NAME);
                // createNewFile does nothing if the file exists; the stream below overwrites its
                // content either way.
                mp3.createNewFile();
                mp3.deleteOnExit();
                FileOutputStream fos = new FileOutputStream(mp3);
                fos.write(captchaModel.getCaptchaItems().get(index).getCaptchaItemAudio());
                fos.close();
                // reset returns the player to idle, so a new data source can be set after an
                // earlier clip.
                mediaPlayer.reset();
                FileInputStream fileInputStream = new FileInputStream(mp3);
                mediaPlayer.setDataSource(fileInputStream.getFD());
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                BaseMethods.debugLogE(CaptchaWidget.class.getSimpleName(), e.getMessage());
            }

        }

    }

    /**
     * The message is rendered as HTML in a WebView with a transparent background, so the widget's
     * background shows through.
     */
    private void setCaptchaTitle() {

        txtTitle.setBackgroundColor(Color.TRANSPARENT);
        txtTitle.loadDataWithBaseURL("", captchaModel.getMessage(), "text/html", "UTF-8", null);
    }

    private void setErrorTypeFace() {


        if (!BaseMethods.isNullOrEmptyString(errorFontName)) {
            Typeface typeface = BaseMethods.get(context, errorFontName);

            if (typeface != null) {
                txtError.setTypeface(typeface);
            }
        }
    }

    /**
     * Called only after a successful load with no wrong tries left. It shows the grid that
     * invalidateCaptchaView hid, binds a new adapter to the current items and shows the captcha
     * container.
     */
    private void setupGridView() {
        if (gridView.getVisibility() != View.VISIBLE)
            gridView.setVisibility(View.VISIBLE);
        gridView.setNumColumns(CaptchaWidget.itemsInARow);
        setCaptchaModels(captchaModel.getCaptchaItems());
        initErrorAnimation();
        layoutCaptcha.setVisibility(View.VISIBLE);

    }

    @Override
    protected void applyProperties() {
        // Base properties are applied first, then the captcha-specific ones.
        super.applyProperties();
        loadProperties();
    }

    public String getEncCaptchaId() {
        return encCaptchaId;
    }

    /**
     * Joins the ids of selected items with commas in list order, with no leading comma: selected
     * ids "a" and "b" give "a,b". Returns an empty string when nothing is selected or no model is
     * loaded.
     */
    public String getSelectedIds() {
        String str = "";
        if (captchaModel != null && captchaModel.getCaptchaItems() != null) {
            for (int i = 0; i < captchaModel.getCaptchaItems().size(); i++) {
                if (captchaModel.getCaptchaItems().get(i).isSelected())
                    str = str.concat("".equals(str) ? captchaModel.getCaptchaItems().get(i).getCaptchaId() : ",".concat(captchaModel.getCaptchaItems().get(i).getCaptchaId()));
            }
        }
        return str;
    }

    @Override
    protected String getTalkBackLabel() {
        // The second message is added only when the first is non-empty, so a space appears only
        // between two parts.
        StringBuilder label = new StringBuilder();
        label.append(BaseMethods.getMessages(context, "13095"));

        if (!BaseMethods.isNullOrEmptyString(label.toString())) {
            label.append(' ');
            label.append(BaseMethods.getMessages(context, "12979"));
        }


        return label.toString();
    }

    @Override
    public View getView() {
        // Sets MATCH_PARENT params on the widget itself, then wires the inflated views.
        View view = getLayoutInflater().inflate(R.layout.captcha_widget, null, false);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        initializeView(view);
        return view;
    }

    /**
     * Shows a loading text in the title and hides the grid. INVISIBLE keeps the grid's space, so
     * the layout does not jump, and setupGridView makes it visible again.
     */
    public void invalidateCaptchaView() {
        txtTitle.loadDataWithBaseURL("", "Loading...", "text/html", "UTF-8", null);
        gridView.setVisibility(View.INVISIBLE);

    }

    /**
     * Reports the outcome through captchaWidgetCallback.onCaptchaLoaded. An empty id reports false
     * and makes no request.
     */
    public void loadCaptcha(String taskId) {
        if (BaseMethods.isNullOrEmptyString(taskId)) {
            if (captchaWidgetCallback != null) {
                captchaWidgetCallback.onCaptchaLoaded(false);
            }

        } else {
            // Audio is requested only when touch exploration is on, and audioHit keeps that choice
            // for the focus handler.
            AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            boolean isAccessibilityEnabled = am.isTouchExplorationEnabled();
            audioHit = isAccessibilityEnabled;
            // Count cached from the last response, where -1 means none is cached or it is not a
            // number. A request is sent only for -1 or 0; with "3" cached, no request is made and
            // the load reports false.
            int wrongTriesLeft = -1;
            if (!BaseMethods.isNullOrEmptyString(CacheManager.getInstance().getEncryptData(taskId)) && BaseMethods.isNumber(CacheManager.getInstance().getEncryptData(taskId))) {
                wrongTriesLeft = Integer.parseInt(CacheManager.getInstance().getEncryptData(taskId));
            }
            // Drops the old model and passes null to callback, so validate sees no captcha while
            // the request is in flight.
            captchaModel = null;
            if (callback != null) callback.validate(null);

            if (isRefreshing && parentFragment != null) {
                parentFragment.showProgressDialog();
            }
            if (wrongTriesLeft == -1 || wrongTriesLeft == 0) {

                RetrofitServiceManager.getInstance().getService(AppService.class).loadCaptchaDetails(taskId, isAccessibilityEnabled
                ).enqueue(new RetrofitCallback<ServerResponse<CaptchaModel>>(context) {
                    @Override
                    protected void onSuccess(ServerResponse<CaptchaModel> response) {


                        if (isRefreshing && parentFragment != null) {
                            parentFragment.hideProgressDialog();
                        }
                        isRefreshing = false;
                        // The wrong-tries count is cached under the task id for later loads. The
                        // captcha is rendered only when that count is 0, yet any non-null model
                        // still reports true.
                        captchaModel = response.getResponsePayload();
                        if (captchaModel != null) {
                            CacheManager.getInstance().addEncryptData(taskId, String.valueOf(captchaModel.getWrongTriesLeft()));
                            if (captchaModel.getWrongTriesLeft() == 0) {
                                setCaptchaTitle();
                                setupGridView();
                                if (captchaModel.getEncCaptchaVerId() != null && !captchaModel.getEncCaptchaVerId().equalsIgnoreCase(""))
                                    setEncCaptchaId(captchaModel.getEncCaptchaVerId());
                            }
                            if (captchaWidgetCallback != null) {
                                captchaWidgetCallback.onCaptchaLoaded(true);
                            }
                        } else {
                            if (captchaWidgetCallback != null) {
                                captchaWidgetCallback.onCaptchaLoaded(false);
                            }
                        }
                        // Without a listener the container is hidden, both here after the response
                        // and at the end of loadCaptcha, which runs before any response arrives.
                        if (captchaWidgetCallback == null) {
                            layoutCaptcha.setVisibility(View.GONE);
                        }


                    }

                    // A failure reports false and clears the refresh state, leaving the grid
                    // untouched.
                    @Override
                    public void showFailureError(ResponseCodes code) {
                        if (captchaWidgetCallback != null) {
                            captchaWidgetCallback.onCaptchaLoaded(false);
                        }

                        if (isRefreshing && parentFragment != null) {
                            parentFragment.hideProgressDialog();
                        }

                        isRefreshing = false;
                    }
                });

            } else {

                // A skipped request ends the same way as a failed one.
                if (captchaWidgetCallback != null) {
                    captchaWidgetCallback.onCaptchaLoaded(false);
                }

                if (isRefreshing && parentFragment != null) {
                    parentFragment.hideProgressDialog();
                }

                isRefreshing = false;
            }
        }
        if (captchaWidgetCallback == null) {
            layoutCaptcha.setVisibility(View.GONE);
        }
    }


    /**
     * Uses the task id of the fragment's dashboard menu item and does nothing when the fragment,
     * the item or the id is missing. The id is not stored in taskId.
     */
    public void loadCaptchaDetails() {
        if (parentFragment != null && parentFragment.getDashboardMenuItem() != null && !BaseMethods.isNullOrEmptyString(parentFragment.getDashboardMenuItem().getTaskId())) {
            loadCaptcha(parentFragment.getDashboardMenuItem().getTaskId());
        }
    }


    /**
     * Forwards the dismissal to the hosting activity, which must be a BaseActivity for the cast to
     * succeed.
     */
    public void onBlurredDialogueDismissed() {
        ((BaseActivity) parentFragment.activity).onDialogDismissed();
    }

    /**
     * Clears every selection and redraws the grid; callback is not told.
     */
    public void resetCaptcha() {
        if (captchaModel != null && captchaModel.getCaptchaItems() != null) {
            if (captchaModel.getCaptchaItems().size() > 0) {
                for (int i = 0; i < captchaModel.getCaptchaItems().size(); i++) {
                    if (captchaModel.getCaptchaItems().get(i).isSelected())
                        captchaModel.getCaptchaItems().get(i).setSelected(false);
                }
            }
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setAccessibilityData() {
        super.setAccessibilityData();
        String label = getTalkBackLabel();
        // layoutCaptcha is null until getView has run.
        if (layoutCaptcha != null) layoutCaptcha.setContentDescription(label);


    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Replaces the adapter on each call. The grid itself is kept out of the accessibility tree, so
     * each cell is focused on its own.
     */
    public void setCaptchaModels(List<CaptchaItems> captchaItems) {
        adapter = new CaptchaAdapter(getContext(), captchaItems);
        gridView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        gridView.setAdapter(adapter);
    }

    public void setCaptchaWidgetListener(CaptchaWidgetCallback captchaWidgetCallback) {
        this.captchaWidgetCallback = captchaWidgetCallback;
    }

    public void setEncCaptchaId(String captchaId) {
        this.encCaptchaId = captchaId;
    }

    /**
     * Passes at once when IS_VISIBLE is configured as "0". Otherwise, with a loaded model, the
     * number of selected items must equal the number of rows: 8 items need exactly 2 selections,
     * and 7 items also need 2, since ceil(7/4) is 2. A mismatch slides the error in if it is
     * hidden and fails. With no model loaded, validation passes.
     */
    public boolean validate() {

        if (isPropertyConfigured(PropertyId.IS_VISIBLE.getPropertyId())) {

            boolean isVisible = "0".equals(getPropertyValue(
                    PropertyId.IS_VISIBLE.getPropertyId()));
            if (isVisible) {
                return true;
            }
        }


        if (captchaModel != null && captchaModel.getCaptchaItems() != null) {

            // one selected item is required per row
            int requiredItems = (int) Math.ceil((double) captchaModel.getCaptchaItems().size() / 4.0);
            int counter = 0;
            for (int i = 0; i < captchaModel.getCaptchaItems().size(); i++) {
                if (captchaModel.getCaptchaItems().get(i).isSelected())
                    counter++;
            }

            if (requiredItems != counter) {
                if (txtError.getVisibility() == View.GONE) {
                    txtError.startAnimation(txtErrorShowAnimation);
                    txtError.setVisibility(View.VISIBLE);
                }
                return false;
            }
        }

        return true;
    }


    /**
     * Stores the id so refresh and the focus handler reuse it; an empty id is ignored.
     */
    public void loadCaptchaDetails(String taskId) {

        if (!BaseMethods.isNullOrEmptyString(taskId)) {
            this.taskId = taskId;
            loadCaptcha(taskId);
        }

    }

    /**
     * Receives null when a load starts and the current model after each selection change.
     */
    public interface Callback {
        void validate(CaptchaModel captchaModel);
    }

    /**
     * Binds the captcha items to grid cells and keeps each selection on the item object itself.
     */
    class CaptchaAdapter extends ArrayAdapter<CaptchaItems> {

        private final List<CaptchaItems> items;

        public CaptchaAdapter(Context context, List<CaptchaItems> items) {
            super(context, 0, items);
            this.items = items;

        }

        @Override
        public int getCount() {
            return items.size();
        }



        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh cell and rebuilds its background, so after
            // notifyDataSetChanged the look follows the item's current selected flag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_captcha_widget, null);
            ImageView itemImageView = (ImageView) convertView.findViewById(R.id.imgBtn);
            LinearLayout llCapParent = (LinearLayout) convertView.findViewById(R.id.llCapParent);

            GradientDrawable drawable = new GradientDrawable();

            if (isPropertyConfigured(PropertyId.CORNER_RADIUS.getPropertyId()))
                drawable.setCornerRadius(widthAdjustment(getPropertyValue(PropertyId.CORNER_RADIUS.getPropertyId())));

            final CaptchaItems item = getItem(position);
            // decodeByteArray returns null for bytes it cannot decode, which leaves the image
            // empty.
            itemImageView.setImageBitmap(BitmapFactory.decodeByteArray(item.getCaptchaItemImage(), 0, item.getCaptchaItemImage().length));

            if (item.isSelected()) {

                // One color fills the cell. Two comma-separated colors, such as "#FF0000,#0000FF",
                // form a left-to-right linear gradient, and any other count leaves the fill unset.
                String[] colorPairs = itemSelectedBackgroundColor.split(",");
                if (colorPairs.length == 1) {
                    drawable.setColor(Color.parseColor(itemSelectedBackgroundColor));
                } else if (colorPairs.length == 2) {
                    int[] colors = {Color.parseColor(colorPairs[0]),
                            Color.parseColor(colorPairs[1])};
                    drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    drawable.setColors(colors);
                }
                itemImageView.setBackground(drawable);
                BaseMethods.changeImageColor(itemImageView, Color.parseColor(itemSelectedImageColor));
            } else {

                drawable.setColor(Color.parseColor(itemUnSelectedBackgroundColor));
                itemImageView.setBackground(drawable);
                BaseMethods.changeImageColor(itemImageView, Color.parseColor(itemUnSelectedImageColor));
            }

            itemImageView.setOnClickListener(new OnClickListener() {

                @Override

                public void onClick(View v) {
                    // Tapping hides a shown error before the selection changes.
                    if (txtError.getVisibility() == View.VISIBLE) {
                        txtError.startAnimation(txtErrorHideAnimation);
                    }
                    setSelectedIndex(position);
                }
            });
            // Same tag pattern as the error label, with an "Image:" prefix.
            itemImageView.setTag("Image:" + vcId + widgetId);
            itemImageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

            // The parent layout, not the image, is the focusable accessibility node for the cell.
            llCapParent.setFocusable(true);
            llCapParent.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);

            llCapParent.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    String CaptchaModelRow = "";
                    if (captchaModel != null && captchaModel.getCaptchaItems() != null && captchaModel.getCaptchaItems().size() > position) {
                        // Only two rows are told apart: positions 0 to 3 are row 1 and any later
                        // position is row 2, so position 5 is read as row 2, item 6.
                        int rowNumber = position < itemsInARow ? 1 : 2;
                        CaptchaModelRow = BaseMethods.getMessages(context, "13165");
                        if (!BaseMethods.isNullOrEmptyString(CaptchaModelRow)) {
                            CaptchaModelRow = CaptchaModelRow + " " + rowNumber + ", ";
                        }
                        if (captchaModel.getCaptchaItems().get(position).isSelected()) {
                            // Adds a selected or unselected message after the row and item number.
                            // Without a matching item, only the item number is given.
                            info.setText(CaptchaModelRow + BaseMethods.getMessages(context, "13004") + (position + 1) + ", " + BaseMethods.getMessages(context, "12183"));
                        } else {
                            info.setText(CaptchaModelRow + BaseMethods.getMessages(context, "13004") + (position + 1) + ", " + BaseMethods.getMessages(context, "13147"));
                        }
                    } else {
                        info.setText(BaseMethods.getMessages(context, "13004") + (position + 1));
                    }


                }

                @Override
                public void sendAccessibilityEvent(View host, int eventType) {
                    // On accessibility focus, any playing clip stops. If the item has audio, the
                    // pending playback is cancelled and a new one is scheduled 3000 ms later, so
                    // moving focus quickly plays only the last item. If it has none, no load is
                    // pending and the last load did not request audio, the captcha is reloaded,
                    // and that reload asks for audio when touch exploration is now on.
                    if (eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                        if (mediaPlayer == null) {
                            mediaPlayer = new MediaPlayer();

                        }

                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }

                        if (captchaModel != null && captchaModel.getCaptchaItems().size() > position && captchaModel.getCaptchaItems().get(position) != null && captchaModel.getCaptchaItems().get(position).getCaptchaItemAudio() != null) {
                            if (mediaHandler == null)
                                mediaHandler = new Handler();
                            mediaHandler.removeCallbacks(mediaRunnable);
                            mediaRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    playAudioFile(position);
                                }
                            };
                            mediaHandler.postDelayed(mediaRunnable, 3000);
                        } else if (!isRefreshing && !audioHit) {
                            isRefreshing = true;
                            if (BaseMethods.isNullOrEmptyString(taskId))
                                loadCaptchaDetails();
                            else
                                loadCaptchaDetails(taskId);
                        }
                    }

                    // The event is still passed on, so normal focus handling happens.
                    super.sendAccessibilityEvent(host, eventType);
                }
            });


            return convertView;
        }


        // toggles the tapped item and clears the other items of its row
        public void setSelectedIndex(int position) {

            // Works out the tapped item's row: position 6 gives row 1, covering indexes 4 to 7,
            // capped at the list size. Every item in that row is set unselected except the tapped
            // one, whose flag flips, so taps leave at most one selected item per row and a second
            // tap clears it.
            int currentIndex = position / itemsInARow;
            for (int i = currentIndex * itemsInARow; i < (currentIndex + 1) * itemsInARow && i < items.size(); i++) {
                CaptchaItems item = items.get(i);
                if (item != null) {
                    item.setSelected(i == position && !item.isSelected());
                }
            }
            if (callback != null)
                callback.validate(captchaModel);
            notifyDataSetChanged();
        }
    }

    /**
     * Retrofit service for the captcha load, a form-encoded POST that sends the task id and
     * whether audio clips are wanted.
     */
    private interface AppService {
        @FormUrlEncoded
        @POST("loadCaptchaDetails.action")
        Call<ServerResponse<CaptchaModel>> loadCaptchaDetails(@Field("appReqBean.taskId") String taskId,
                @Field("appReqBean.isAudioRequired") boolean isAudioRequired);
    }


}
