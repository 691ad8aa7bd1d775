/*
 * Builds dialogs whose widgets come from stored view-controller properties rather than from fixed
 * layout content. A subclass supplies a layout and an id. The constructor inflates the layout.
 * onCreate then loads that id's properties and sorted widget data on a background thread. Back on
 * the main thread it adds one BaseWidgetView per entry, collects the mandatory inputs and the
 * buttons that depend on them, and calls updateUI. Button clicks and label creation are routed to
 * the dialog itself when it implements DialogCallback. show and dismiss animate the content, and
 * dismiss also reports entered text and notifies the DialogListener.
 */
package com.i2c.mobile.base.dialog;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.i2c.mobile.R;
import com.i2c.mobile.animation.AnimationListener;
import com.i2c.mobile.animation.Animator;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.DynamicHelper;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.MandatoryInputWidgetListener;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.AbstractInputWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base class to create a dialogs dynamically
 */
public abstract class DynamicDialog extends Dialog {

    /**
     * Message id looked up in initialize; the text it returns becomes the dialog title.
     */
    private static final String message_DIALOG = "13035";
    /**
     * Root of the inflated layout, set in the constructor; show and dismiss animate it, and widget
     * properties are applied to it.
     */
    public View dialogView;
    protected DialogListener dialogListener = null;
    protected DialogTextEditorCallback textEditorCallback;
    /**
     * Per-widget properties for this dialog's id, loaded on the background thread in initialize;
     * stays null when both VC_ID and getVcId() are null or empty.
     */
    protected Map<String, Map<String, String>> appWidgetsProperties;
    /**
     * Sorted per-widget data derived from appWidgetsProperties; each key becomes the tag of one
     * BaseWidgetView in setManualDataFL.
     */
    protected Map<String, Map<String, String>> dynamicData;
    /**
     * Container that receives the generated widgets; subclasses find widgets in it by tag from
     * updateUI, so it is set only after the main-thread step of initialize has run.
     */
    protected ViewGroup dynamicFormLayout;
    /*Mandatory data for fields*/
    protected List<AbstractInputWidget> mandatoryInputFieldsList = new ArrayList<>();
    /**
     * Visible buttons flagged to check mandatory fields; they stay enabled only while every entry
     * of mandatoryInputFieldsList holds non-empty text.
     */
    protected List<ButtonWidget> mandatoryInputFieldsCheckButtonList = new ArrayList<>();
    /**
     * Attached to each mandatory input and called when its text changes. It stops at the first
     * empty field, then enables or disables all checking buttons together. For fields holding "a"
     * and "", the second one fails and every button is disabled. With no mandatory fields the flag
     * stays true, so the buttons are enabled.
     */
    MandatoryInputWidgetListener mandatoryFieldsTextChangelistener = new MandatoryInputWidgetListener() {
        @Override
        public void onTextChange() {
            if (mandatoryInputFieldsList != null) {
                boolean isAllMandatoryFilled = true;
                for (AbstractInputWidget dynamicWidgets : mandatoryInputFieldsList) {
                    String data = dynamicWidgets.getText();
                    isAllMandatoryFilled = !BaseMethods.isNullOrEmptyString(data);
                    if (!isAllMandatoryFilled) {
                        break;
                    }
                }
                if (isAllMandatoryFilled) {
                    for (ButtonWidget button : mandatoryInputFieldsCheckButtonList) {
                        button.setEnable(true);
                    }
                } else {
                    for (ButtonWidget button : mandatoryInputFieldsCheckButtonList) {
                        button.setEnable(false);
                    }
                }
            }
        }
    };
    /**
     * Id passed to the constructor; when non-empty it takes priority over getVcId() for loading
     * properties and for button callbacks.
     */
    private String VC_ID;
    private Context context;
    /**
     * Set by the first dismiss call so that later calls, such as the one made from onCancel or a
     * second click during the exit animation, return at once; show clears it.
     */
    private boolean dismissing = false;

    //Constructor without VC_ID
    public DynamicDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // getViewResId() runs here, inside the superclass constructor and before any subclass
        // field is assigned, so implementations must not depend on those fields.
        inflateView();
        if (getWindow() != null) {
            // A transparent window background at full-screen size leaves only the inflated
            // layout's own drawing visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    //Constructor with VC_ID
    public DynamicDialog(@NonNull Context context, String VC_ID) {
        super(context);
        this.context = context;
        this.VC_ID = VC_ID;
        inflateView();
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * The h2ShortMsg argument is stored as VC_ID; the callback receives mandatory-field text when
     * the dialog dismisses.
     */
    public DynamicDialog(Context context, String h2ShortMsg, DialogTextEditorCallback textEditorCallback) {
        super(context);
        this.context = context;
        VC_ID = h2ShortMsg;
        this.textEditorCallback = textEditorCallback;
        inflateView();
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void inflateView() {
        dialogView = LayoutInflater.from(context).inflate(getViewResId(), null);
        setContentView(dialogView);
    }


    /**
     * Inflate a dialog layout and call on important methods for creating it dynamically
     */
    private void initialize() {
        // Database reads run on this single background thread, and every view change is posted
        // back through the main-looper handler.
        ExecutorService executors = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executors.execute(() -> {
            // VC_ID wins when it is set; otherwise the subclass id from getVcId() is used.
            if (!BaseMethods.isNullOrEmptyString(VC_ID)) {
                appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMap(VC_ID);
            } else if (!BaseMethods.isNullOrEmptyString(getVcId())) {
                appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMap(getVcId());
            }
            // Depends on appWidgetsProperties, so it must run after the lookup above.
            loadDynamicData();
            String messageText = RoomDataBaseUtil.Companion.getMessageText(message_DIALOG);

            handler.post(() -> {
                BaseMethods.assignWidgetProperties((ViewGroup) dialogView, appWidgetsProperties);
                // Widgets must be built into R.id.llMain before updateUI, because subclasses look
                // them up by tag in dynamicFormLayout. setTitle runs last, so this title replaces
                // any title set in updateUI.
                setManualDataFL(R.id.llMain);
                updateUI();
                setTitle(messageText);
            });

        });
        //Cancelling the dialog dismisses it through the animated dismiss.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DynamicDialog.this.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs when the dialog is first created; the content view already exists from the
        // constructor, so only the data load and widget build start here.
        initialize();
    }

    /**
     * Return the unique value of dialog to get its value from db for appWidgetsProperties
     *
     * @return String value of unique VC_ID
     */
    protected abstract String getVcId();

    /**
     * Return the resource id of a layout that is being shown as dialog
     *
     * @return integer value of resource id
     */
    protected abstract int getViewResId();

    /**
     * Hook run on the main thread once the generated widgets are in dynamicFormLayout; subclasses
     * override it to fill widgets by tag.
     */
    protected void updateUI() {
        BaseMethods.debugLogI("INFO", "Empty Method");
    }

    /**
     * Turns the loaded properties into the ordered map that setManualDataFL iterates over.
     */
    private void loadDynamicData() {
        dynamicData = DynamicHelper.Companion.getSortedDynamicDataForVC(appWidgetsProperties);
    }

    protected void onStart() {
        super.onStart();
        View view = null;
        if (getWindow() != null)
            view = getWindow().getDecorView();

        if (view != null) {
            // Each time the dialog starts, the whole window grows from zero to full size and fades
            // in over 300 ms.
            ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1f),
                    PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1f),
                    PropertyValuesHolder.ofFloat("alpha", 0.0f, 1f));

            animation.setDuration(300);
            animation.start();
        }

    }

    @Override
    public void dismiss() {
        if (dismissing)
            return;
        dismissing = true;
        // Only mandatory inputs are reported, and only those with non-empty text, each keyed by
        // its widget id; the callback fires before the exit animation starts.
        if (textEditorCallback != null) {
            List<KeyValuePair> textList = new ArrayList<>();

            for (AbstractInputWidget widget : mandatoryInputFieldsList) {
                String data = widget.getText();
                if (!BaseMethods.isNullOrEmptyString(data))
                    textList.add(new KeyValuePair(widget.getWidgetId(), data));
            }
            textEditorCallback.textUpdated(textList);
        }
        if (dialogView != null) {
            // Shrinks the content from full size to zero over 300 ms; the real dismiss through the
            // superclass happens only when the animation stops.
            Animator.animate(dialogView)
                    .scale(1.0f, 0.5f, 0.0f)
                    .duration(300)
                    .onStop(new AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                            DynamicDialog.super.dismiss();
                        }
                    })
                    .start();
        } else
            super.dismiss();

        // The listener is notified immediately, not when the animation ends, so the window may
        // still be on screen at that moment.
        if (dialogListener != null)
            dialogListener.onDialogDismissed();
    }

    public void setBackgroundDrawable(Drawable drawable) {
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(drawable);
    }


    /**
     * Walks the view tree recursively and rebuilds the mandatory bookkeeping. An input counts as
     * mandatory when IS_MANDATORY is configured as 1 and IS_VISIBLE is either unconfigured or 1.
     * Other inputs lose the listener and leave the list, so repeated calls keep the list current.
     * A button joins the checking list only when IS_VISIBLE is configured as 1 and
     * CHECK_MANDATORY_FIELDS is 1. Values are read with Integer.parseInt, so a non-numeric value
     * throws NumberFormatException.
     */
    public void assignWidgetPropertiesM(ViewGroup _rootView) {
        if (_rootView != null) {
            int childcount = _rootView.getChildCount();
            for (int i = 0; i < childcount; i++) {

                View v = _rootView.getChildAt(i);
                // Input and button widgets are matched before plain ViewGroups, so their own
                // children are never walked; any other group is searched recursively.
                if (v instanceof ViewGroup) {
                    if (v instanceof AbstractInputWidget) {
                        AbstractInputWidget editText = (AbstractInputWidget) v;
                        if (editText != null) {
                            if ((!editText.isPropertyConfigured(PropertyId.IS_VISIBLE.getPropertyId())
                                    || Integer.parseInt(editText.getPropertyValue(PropertyId.IS_VISIBLE.getPropertyId())) == 1)
                                    && editText.isPropertyConfigured(PropertyId.IS_MANDATORY.getPropertyId())
                                    && Integer.parseInt(editText.getPropertyValue(PropertyId.IS_MANDATORY.getPropertyId())) == 1) {
                                editText.setMandatoryInputWidgetListener(mandatoryFieldsTextChangelistener);
                                mandatoryInputFieldsList.add(editText);
                            } else {
                                editText.setMandatoryInputWidgetListener(null);
                                mandatoryInputFieldsList.remove(editText);
                            }
                        }
                    } else if (v instanceof ButtonWidget) {
                        ButtonWidget buttonWidget = (ButtonWidget) v;
                        if (buttonWidget != null && buttonWidget.isPropertyConfigured(PropertyId.IS_VISIBLE.getPropertyId()) &&
                                Integer.parseInt(buttonWidget.getPropertyValue(PropertyId.IS_VISIBLE.getPropertyId())) == 1) {
                            if (buttonWidget.isPropertyConfigured(PropertyId.CHECK_MANDATORY_FIELDS.getPropertyId()) &&
                                    Integer.parseInt(buttonWidget.getPropertyValue(PropertyId.CHECK_MANDATORY_FIELDS.getPropertyId())) == 1) {
                                mandatoryInputFieldsCheckButtonList.add(buttonWidget);
                            }
                        }
                    } else
                        assignWidgetPropertiesM((ViewGroup) v);
                }
            }

            // Without mandatory fields the checking buttons are always enabled
            if ((mandatoryInputFieldsList == null || mandatoryInputFieldsList.isEmpty()) &&
                    (mandatoryInputFieldsCheckButtonList != null && !mandatoryInputFieldsCheckButtonList.isEmpty())) {
                // This check runs at every recursion level, after that level's children have been
                // handled.
                for (ButtonWidget button : mandatoryInputFieldsCheckButtonList) {
                    button.setEnable(true);
                }
            }
        }
    }

    /**
     * Assign the newly created view to the dialog using LinearLayout
     *
     * @param resId Integer value of resource id to be inflated
     */
    private void setManualDataFL(int resId) {
        // Fills the layout found by id, then scans the added widgets so the mandatory lists
        // reflect them.
        ViewGroup viewGroup = findViewById(resId);
        setManualDataFL(viewGroup);
        assignWidgetPropertiesM(dynamicFormLayout);
    }

    /**
     * Assign the newly created view to the dialog using LinearLayout
     *
     * @param viewGroup LinearLayout to be inflated with dynamic views
     */
    private void setManualDataFL(ViewGroup viewGroup) {
        // Creates one BaseWidgetView per dynamicData entry in the map's iteration order, using the
        // entry key as both identifier and tag; every widget receives the whole map.
        dynamicFormLayout = viewGroup;
        for (Map.Entry<String, Map<String, String>> entry : dynamicData.entrySet()) {
            BaseWidgetView view = new BaseWidgetView(context);
            view.setWidgetIdentifier(entry.getKey());
            view.setAppWidgetsProperties(dynamicData);
            view.setTag(entry.getKey());
            // A button click goes to this dialog's own onButtonClick with the button's tag and the
            // dialog id, which is VC_ID if non-empty and otherwise getVcId(); dialogs that do not
            // implement DialogCallback ignore clicks.
            if (view.getWidgetView() != null && view.getWidgetView() instanceof ButtonWidget) {
                ((ButtonWidget) view.getWidgetView())
                        .setTouchListener(new IWidgetTouchListener() {
                            @Override
                            public void onClick(View widget) {
                                if (DynamicDialog.this instanceof DialogCallback) {
                                    if (!BaseMethods.isNullOrEmptyString(VC_ID))
                                        ((DialogCallback) DynamicDialog.this)
                                                .onButtonClick(view.getTag().toString(), VC_ID);
                                    else
                                        ((DialogCallback) DynamicDialog.this)
                                                .onButtonClick(view.getTag().toString(), getVcId());
                                }
                            }
                        });
            }
            // Each label triggers one onTextChange call with its tag while it is built, letting a
            // DialogCallback subclass react to it.
            if (view.getWidgetView() != null && view.getWidgetView() instanceof LabelWidget && this instanceof DialogCallback)
                ((DialogCallback) this).onTextChange(view.getTag().toString());

            viewGroup.addView(view);
        }
    }

    /**
     * Set the dialogListener custom callback for notifying once dialog is dismissed
     *
     * @param dialogListener Object of DialogListener
     */
    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void show() {
        // Clearing the flag lets a dialog that was dismissed be shown and dismissed again.
        dismissing = false;
        super.show();
        if (dialogView != null) {
            // Settles the content from 0.8 through 0.9 to full scale over 300 ms, alongside the
            // window animation in onStart.
            Animator.animate(dialogView).scale(0.8f, 0.9f, 1.0f).duration(300).start();
        }
    }

    /**
     * Receives the widget-id and text pairs collected by dismiss.
     */
    public interface DialogTextEditorCallback {
        void textUpdated(List<KeyValuePair> textList);
    }
}
