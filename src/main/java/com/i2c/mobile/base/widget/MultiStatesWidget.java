/*
 * Shows one of five configurable states (neutral, dirty, special, off and on) as text, an image,
 * both, or nothing, and reacts to touches using a click code and an action code for each state. A
 * property map must be passed to setWidgetProperties before applyProperties reads it.
 * applyProperties parses five-character flag strings and comma-separated lists into arrays indexed
 * 0 neutral, 1 dirty, 2 special, 3 off and 4 on, then shows the first enabled starting state. Each
 * state method sets currentState, and the off and on methods also set prevState, then picks array
 * entries and draws them through modifyStateView. The touch listener reads currentState to choose
 * between the click listener, a dialog, toggleStates, and pressed or released calls on the
 * input-widget interface, which is also told about off and on transitions.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.enums.MultiStateActionType;
import com.i2c.mobile.base.enums.MultiStateClickType;
import com.i2c.mobile.base.enums.MultiStateWidgetTypes;
import com.i2c.mobile.base.enums.MultiStateWidgetViewTypes;
import com.i2c.mobile.base.listener.MultiStateWidgetClickListener;
import com.i2c.mobile.base.listener.ToggleInputWidgetInterface;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.Map;

public class MultiStatesWidget extends AppCompatTextView {

  /**
   * Time in milliseconds that the view stays disabled after a callback tap; a disabled view gets
   * no OnTouchListener calls, so repeated taps inside this window reach the listener only once.
   */
  private static final int disableTimer = 1000;
  /**
   * Each character of the TOGGLE_STATES string is compared with this; any other character leaves
   * that state disabled.
   */
  private static final char TRUE = '1';
  private static final String ENABLED = "1";
  private static final String VALUE_SEPARATOR = ",";
  private static final String EMPTY_STRING = "";
  private final Context context;
  /**
   * Click-type code for each state, stored as a one-character string from TOGGLE_CLICK_TYPE in
   * state order; entries are null until applyProperties fills them.
   */
  private final String[] clickTypes = new String[5];
  /**
   * Action-type code for each state, filled from TOGGLE_ACTION_TYPE in the same state order as
   * clickTypes.
   */
  private final String[] actionTypes = new String[5];
  private final View.OnTouchListener onTouchListener = new OnTouchListener() {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
      // Every touch is ignored unless an input-widget interface is set, including the callback and
      // dialog actions that don't use it.
      if (inputWidgetInterface != null) {
        // Taps are handled on ACTION_UP; ACTION_DOWN matters only for the touch-and-hold special
        // state below.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
          if (currentState == MultiStateWidgetTypes.NEUTRAL_STATE.getValue()) {

            if (clickTypes[0].equals(MultiStateClickType.SINGLE_CLICK.getValue())) {
              if (actionTypes[0].equals(MultiStateActionType.CALL_BACK.getValue())) {
                if (multiStateWidgetClickListener != null) {
                  // The view is disabled before the callback and re-enabled by a Handler on the
                  // calling thread's looper after disableTimer, so a burst of taps yields only one
                  // onNeutralStateClick.
                  view.setEnabled(false);
                  multiStateWidgetClickListener.onNeutralStateClick();
                  new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                      view.setEnabled(true);
                    }
                  }, disableTimer);
                }
              } else if (actionTypes[0].equals(MultiStateActionType.OPEN_VC.getValue())) {
                // Opens a dialog built from the TOGGLE_TARGET_VC_ID property; the context is cast
                // to BaseActivity both to construct and to show it, so it must be one.
                GenericInfoDialog genericInfoDialog = new GenericInfoDialog(context, widgetProperties.get(
                    PropertyId.TOGGLE_TARGET_VC_ID.getPropertyId()), (BaseActivity) context);
                ((BaseActivity) context).showBlurredDialog(genericInfoDialog);
              }

            }
          } else if (currentState == MultiStateWidgetTypes.DIRTY_STATE.getValue()) {
            // The dirty state reads its own codes at index 1 but reports through
            // onNeutralStateClick, the same callback as the neutral state.
            if (clickTypes[1].equals(MultiStateClickType.SINGLE_CLICK.getValue())) {
              if (actionTypes[1].equals(MultiStateActionType.CALL_BACK.getValue())) {
                if (multiStateWidgetClickListener != null) {
                  view.setEnabled(false);
                  multiStateWidgetClickListener.onNeutralStateClick();
                  new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                      view.setEnabled(true);
                    }
                  }, disableTimer);
                }
              }
            }
          } else if (currentState == MultiStateWidgetTypes.ON_STATE.getValue()) {
            if (clickTypes[4].equals(MultiStateClickType.SINGLE_CLICK.getValue())) {
              // The state is toggled before the callback, so the flag reports the new state: a tap
              // in ON runs offState, currentState becomes OFF and onToggleState(false) is sent.
              toggleStates();
              if (actionTypes[4].equals(MultiStateActionType.CALL_BACK.getValue())) {
                if (multiStateWidgetClickListener != null) {
                  multiStateWidgetClickListener.onToggleState(
                      currentState == MultiStateWidgetTypes.ON_STATE.getValue());
                }
              } else if (actionTypes[4].equals(MultiStateActionType.REVEAL_TEXT.getValue()) || actionTypes[4].equals(
                  MultiStateActionType.TOGGLE_MASKING.getValue())) {
                if (inputWidgetInterface != null) {
                  // Leaving ON by a tap sends released, while leaving OFF below sends pressed, so
                  // a reveal or masking input alternates with each tap.
                  inputWidgetInterface.released(actionTypes[4]);
                }
              }
            }
          } else if (currentState == MultiStateWidgetTypes.OFF_STATE.getValue()) {
            if (clickTypes[3].equals(MultiStateClickType.SINGLE_CLICK.getValue())) {
              toggleStates();
              if (actionTypes[3].equals(MultiStateActionType.CALL_BACK.getValue())) {
                if (multiStateWidgetClickListener != null) {
                  multiStateWidgetClickListener.onToggleState(
                      currentState == MultiStateWidgetTypes.ON_STATE.getValue());
                }
              } else if (actionTypes[3].equals(MultiStateActionType.REVEAL_TEXT.getValue()) || actionTypes[3].equals(
                  MultiStateActionType.TOGGLE_MASKING.getValue())) {
                if (inputWidgetInterface != null) {
                  inputWidgetInterface.pressed(actionTypes[3]);
                }
              }
            }
          } else if (currentState == MultiStateWidgetTypes.SPECIAL_STATE.getValue()) {
            // In touch-and-hold mode ACTION_DOWN calls pressed and this ACTION_UP calls released,
            // so the effect lasts only while the finger is down.
            if (clickTypes[2].equals(MultiStateClickType.TOUCH_AND_HOLD.getValue())) {
              if (actionTypes[2].equals(MultiStateActionType.REVEAL_TEXT.getValue()) || actionTypes[2].equals(
                  MultiStateActionType.TOGGLE_MASKING.getValue())) {
                if (inputWidgetInterface != null) {
                  inputWidgetInterface.released(actionTypes[2]);
                }
              }
            } else if (clickTypes[2].equals(MultiStateClickType.SINGLE_CLICK.getValue())) {
              if (actionTypes[2].equals(MultiStateActionType.OPEN_VC.getValue())) {
                GenericInfoDialog genericInfoDialog = new GenericInfoDialog(context, widgetProperties.get(
                    PropertyId.TOGGLE_TARGET_VC_ID.getPropertyId()), (BaseActivity) context);
                ((BaseActivity) context).showBlurredDialog(genericInfoDialog);
              } else if (actionTypes[2].equals(MultiStateActionType.CALL_BACK.getValue())) {
                if (multiStateWidgetClickListener != null) {
                  view.setEnabled(false);
                  multiStateWidgetClickListener.onNeutralStateClick();
                  new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                      view.setEnabled(true);
                    }
                  }, disableTimer);
                }
              }
            }
          }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
          if (currentState == MultiStateWidgetTypes.SPECIAL_STATE.getValue()) {
            if (clickTypes[2].equals(MultiStateClickType.TOUCH_AND_HOLD.getValue())) {
              if (actionTypes[2].equals(MultiStateActionType.REVEAL_TEXT.getValue()) || actionTypes[2].equalsIgnoreCase(
                  MultiStateActionType.TOGGLE_MASKING.getValue())) {
                if (inputWidgetInterface != null) {
                  inputWidgetInterface.pressed(actionTypes[2]);
                }
              }
            }
          }
        }
      }
      // Returning true consumes every event, which keeps ACTION_UP coming after ACTION_DOWN and
      // stops the view's own click and long-press handling from running.
      return true;// return is important...
    }
  };
  /**
   * Must be set before applyProperties, getPropertyValue or isPropertyConfigured; those read it
   * without a null check.
   */
  private Map<String, String> widgetProperties;
  /**
   * Starts at -1 in the constructor, before any state method has run.
   */
  private int currentState;
  /**
   * Written only by offState and onState, so it holds the last off/on state while neutral, dirty
   * or special is shown; switchBetweenNeutralAndOnOff and isOnStateActive rely on that.
   */
  private int prevState;
  private int specialViewType;
  private int offViewType;
  private int neutralViewType;
  private int onViewType;
  private int neutralSecondViewType;
  private boolean isDirtyStateEnabled;
  private boolean isSpecialStateEnabled;
  private boolean isOffStateEnabled;
  private boolean isOnStateEnabled;
  private boolean isNeutralStateEnabled;
  /**
   * The message, image and colour arrays come from comma-separated lists and are indexed in state
   * order; a list with fewer entries than the index a state reads leaves that index out of range.
   */
  private String[] messageIds;
  private String[] imageIds;
  private String[] textColorList;
  private ToggleInputWidgetInterface inputWidgetInterface;
  private MultiStateWidgetClickListener multiStateWidgetClickListener;

  public MultiStatesWidget(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    currentState = -1;
  }

  private String getPropertyValue(final String value) {
    return widgetProperties.get(value);
  }

  /**
   * Reads the configured widget properties and shows the initial state.
   */
  public void applyProperties() {
    // The listener is attached here, so touches on the widget do nothing until applyProperties
    // runs.
    setOnTouchListener(onTouchListener);

    // For Widget Properties
    if (isPropertyConfigured(PropertyId.TOGGLE_TEXT_FONT.getPropertyId())) {
      setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.TOGGLE_TEXT_FONT.getPropertyId())));
    }
    if (isPropertyConfigured(PropertyId.TOGGLE_TEXT_SIZE.getPropertyId())) {
      setTextSize(BaseMethods.getAdjustedTextSize(getPropertyValue(PropertyId.TOGGLE_TEXT_SIZE.getPropertyId()),
          context));
    }
    if (isPropertyConfigured(PropertyId.TOGGLE_STATES.getPropertyId())) {
      final String toggleStates = getPropertyValue(PropertyId.TOGGLE_STATES.getPropertyId());
      if (!BaseMethods.isNullOrEmptyString(toggleStates)) {
        // The flag string needs at least five characters, or charAt throws; for example "10011"
        // enables neutral, off and on.
        isNeutralStateEnabled = toggleStates.charAt(0) == TRUE;
        isDirtyStateEnabled = toggleStates.charAt(1) == TRUE;
        isSpecialStateEnabled = toggleStates.charAt(2) == TRUE;
        isOffStateEnabled = toggleStates.charAt(3) == TRUE;
        isOnStateEnabled = toggleStates.charAt(4) == TRUE;
      }
    }
    if (isPropertyConfigured(PropertyId.TOGGLE_STATES_TYPES.getPropertyId())) {
      final String toggleStatesType = getPropertyValue(PropertyId.TOGGLE_STATES_TYPES.getPropertyId());
      if (!BaseMethods.isNullOrEmptyString(toggleStatesType)) {
        // Each character is parsed as a single digit view type, so a non-digit character throws
        // NumberFormatException and the string needs five characters.
        neutralViewType = Integer.parseInt(EMPTY_STRING + toggleStatesType.charAt(0));
        neutralSecondViewType = Integer.parseInt(EMPTY_STRING + toggleStatesType.charAt(1));
        specialViewType = Integer.parseInt(EMPTY_STRING + toggleStatesType.charAt(2));
        offViewType = Integer.parseInt(EMPTY_STRING + toggleStatesType.charAt(3));
        onViewType = Integer.parseInt(EMPTY_STRING + toggleStatesType.charAt(4));
      }
    }
    if (isPropertyConfigured(PropertyId.TOGGLE_TEXT_COLOR.getPropertyId())) {
      final String toggleColors = getPropertyValue(PropertyId.TOGGLE_TEXT_COLOR.getPropertyId());
      if (!BaseMethods.isNullOrEmptyString(toggleColors)) {
        // split drops trailing empty entries, so "a,b,,," yields only two colours.
        textColorList = toggleColors.split(VALUE_SEPARATOR);
      }

    }
    if (isPropertyConfigured(PropertyId.TOGGLE_TEXT_VALUES.getPropertyId())) {
      final String toggleTexts = getPropertyValue(PropertyId.TOGGLE_TEXT_VALUES.getPropertyId());
      if (!BaseMethods.isNullOrEmptyString(toggleTexts)) {
        messageIds = toggleTexts.split(VALUE_SEPARATOR);
      }
    }
    if (isPropertyConfigured(PropertyId.TOGGLE_IMAGES_VALUES.getPropertyId())) {
      final String toggleImageValues = getPropertyValue(PropertyId.TOGGLE_IMAGES_VALUES.getPropertyId());
      if (!BaseMethods.isNullOrEmptyString(toggleImageValues)) {
        this.imageIds = toggleImageValues.split(VALUE_SEPARATOR);
      }
    }
    if (isPropertyConfigured(PropertyId.TOGGLE_CLICK_TYPE.getPropertyId())) {
      final String toggleClickValue = getPropertyValue(PropertyId.TOGGLE_CLICK_TYPE.getPropertyId());
      if (!BaseMethods.isNullOrEmptyString(toggleClickValue)) {
        // Each character is turned into a one-character string so it can be compared with the
        // string values of MultiStateClickType.
        clickTypes[0] = EMPTY_STRING + toggleClickValue.charAt(0);
        clickTypes[1] = EMPTY_STRING + toggleClickValue.charAt(1);
        clickTypes[2] = EMPTY_STRING + toggleClickValue.charAt(2);
        clickTypes[3] = EMPTY_STRING + toggleClickValue.charAt(3);
        clickTypes[4] = EMPTY_STRING + toggleClickValue.charAt(4);
      }
    }
    if (isPropertyConfigured(PropertyId.TOGGLE_ACTION_TYPE.getPropertyId())) {
      final String toggleActionValue = getPropertyValue(PropertyId.TOGGLE_ACTION_TYPE.getPropertyId());
      if (!BaseMethods.isNullOrEmptyString(toggleActionValue)) {
        actionTypes[0] = EMPTY_STRING + toggleActionValue.charAt(0);
        actionTypes[1] = EMPTY_STRING + toggleActionValue.charAt(1);
        actionTypes[2] = EMPTY_STRING + toggleActionValue.charAt(2);
        actionTypes[3] = EMPTY_STRING + toggleActionValue.charAt(3);
        actionTypes[4] = EMPTY_STRING + toggleActionValue.charAt(4);
      }
    }
    // A single tap on the eye icon turns the touch-and-hold special state into an off/on toggle
    final String eye_tgl_info_clk_type = BaseMethods.getAppProperty("eye_tgl_info_clk_type");
    // This is read from the app-level properties, not from the widget's own map.
    if (!BaseMethods.isNullOrEmptyString(eye_tgl_info_clk_type)) {
      if ("singleTap".equalsIgnoreCase(eye_tgl_info_clk_type)) {
        if (actionTypes != null && actionTypes.length == 5) {
          if (actionTypes[2] != null && (actionTypes[2].equals(MultiStateActionType.REVEAL_TEXT.getValue()) || actionTypes[2].equals(
              MultiStateActionType.TOGGLE_MASKING.getValue()))) {
            // The conversion runs only when the special state is the sole one of the three
            // enabled; special is then replaced by an image-only off/on pair that switches on a
            // single tap and copies the special action, so taps alternate pressed and released.
            if (isSpecialStateEnabled && !isOffStateEnabled && !isOnStateEnabled) {
              isSpecialStateEnabled = false;
              isOffStateEnabled = true;
              isOnStateEnabled = true;
              this.offViewType = MultiStateWidgetViewTypes.IMAGE_ONLY.getValue();
              this.onViewType = MultiStateWidgetViewTypes.IMAGE_ONLY.getValue();
              this.clickTypes[3] = MultiStateClickType.SINGLE_CLICK.getValue();
              this.clickTypes[4] = MultiStateClickType.SINGLE_CLICK.getValue();
              this.actionTypes[3] = this.actionTypes[2];
              this.actionTypes[4] = this.actionTypes[2];
              // imageIds must already be non-null here; a shorter list is copied into a five-slot
              // array so indexes 3 and 4 can be written, and its existing entries are kept.
              if (this.imageIds.length < 5) {
                final String[] imageTemp = new String[5];
                System.arraycopy(imageIds, 0, imageTemp, 0, imageIds.length);
                imageIds = imageTemp;
              }
              // Off shows ic_view and on shows ic_hide; modifyStateView enlarges these two images
              // by default.
              this.imageIds[3] = "ic_view";
              this.imageIds[4] = "ic_hide";

            }
          }
        }
      }
    }

    // The starting state is chosen in the order neutral, special, off; dirty and on are never
    // shown first, and if none of the three is enabled nothing is drawn.
    if (isNeutralStateEnabled) {
      neutralState();
    } else if (isSpecialStateEnabled) {
      specialState();
    } else if (isOffStateEnabled) {
      offState();
    }
  }

  /**
   * Reads index 1 of each array with neutralSecondViewType; if the view type matches none of the
   * three kinds, currentState still changes but the display stays as it was. prevState is left
   * alone.
   */
  public void dirtyState() {
    if (isDirtyStateEnabled) {
      currentState = MultiStateWidgetTypes.DIRTY_STATE.getValue();
      if (neutralSecondViewType == MultiStateWidgetViewTypes.IMAGE_ONLY.getValue()) {
        modifyStateView(null, imageIds[1], null);
      } else if (neutralSecondViewType == MultiStateWidgetViewTypes.IMAGE_TEXT_BOTH.getValue()) {
        modifyStateView(messageIds[1], imageIds[1], textColorList[1]);
      } else if (neutralSecondViewType == MultiStateWidgetViewTypes.TEXT_ONLY.getValue()) {
        modifyStateView(messageIds[1], null, textColorList[1]);
      }
    }
  }

  public int getCurrentState() {
    return currentState;
  }

  public Map<String, String> getWidgetProperties() {
    return widgetProperties;
  }

  /**
   * Reads prevState rather than currentState, so it stays true while neutral or dirty is shown if
   * the last off/on state was on.
   */
  public boolean isOnStateActive() {
    return prevState == MultiStateWidgetTypes.ON_STATE.getValue();
  }

  /**
   * Call to check if property configured for this widget
   */
  public boolean isPropertyConfigured(final String propertyId) {
    // A missing key, null or empty value counts as not configured.
    return !BaseMethods.isNullOrEmptyString(widgetProperties.get(propertyId));
  }

  public void modifyStateView(String messageId, String imagePath, String textColor) {
    if (!BaseMethods.isNullOrEmptyString(textColor)) {
      // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
      // IllegalArgumentException on anything it cannot parse.
      setTextColor(Color.parseColor(textColor));
    }
    if (!BaseMethods.isNullOrEmptyString(messageId)) {
      StringBuilder messageTextBuilder;
      // In right-to-left locales a space is appended after the message text.
      if (AppManager.getCacheManager().getLocaleRTL()) {
        messageTextBuilder = new StringBuilder(AppManager.getConfigManager().getMessages(context,
            messageId)).append(BaseConstants.Values.SPACE);
        setText(messageTextBuilder.toString());
      } else {
        setText(AppManager.getConfigManager().getMessages(context, messageId));
      }

      // Single-line mode is set only when there is text; clearing the text leaves the line setting
      // unchanged.
      setSingleLine(true);
    } else {
      setText(EMPTY_STRING);
    }
    if (!BaseMethods.isNullOrEmptyString(imagePath)) {
      // The image is replaced by ic_back_arrow_grey only when no message list was configured, the
      // locale is right-to-left, and REVERSE_IMG_FOR_RTL is "1".
      if (messageIds == null && AppManager.getCacheManager().getLocaleRTL() && isPropertyConfigured(
          PropertyId.REVERSE_IMG_FOR_RTL.getPropertyId()) && "1".equals(getPropertyValue(
              PropertyId.REVERSE_IMG_FOR_RTL.getPropertyId()))) {
        imagePath = "ic_back_arrow_grey";
      }
      // getIdentifier returns 0 when no drawable has that name, and that 0 is passed on to
      // resizeImage.
      int resId = this.getResources().getIdentifier(imagePath, "drawable", context.getPackageName());
      int imageHeight = 0;
      if (isPropertyConfigured(PropertyId.TOGGLE_IMAGE_HEIGHT.getPropertyId())) {
        imageHeight = BaseMethods.heightAdjustment(getPropertyValue(PropertyId.TOGGLE_IMAGE_HEIGHT.getPropertyId()),
            context);
      } else {
        // Without a configured height, the image is as tall as the text, and ic_hide or ic_view
        // get 60% more; for a 40 px text size that is 24 + 40 = 64 px, while other images get 40
        // px.
        imageHeight = (("ic_hide".equalsIgnoreCase(imagePath)
            || "ic_view".equalsIgnoreCase(imagePath)) ? (int) (getTextSize() * 0.6) : 0)
            + (int) getTextSize();
      }
      final Drawable resizeImage = BaseMethods.resizeImage(context, resId, imageHeight);
      // The image is placed before the text at its intrinsic bounds, replacing any earlier
      // drawable.
      setCompoundDrawablesWithIntrinsicBounds(resizeImage, null, null, null);
    } else {
      setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }
  }

  /**
   * Shows the neutral state when it is enabled and images are configured.
   */
  public void neutralState() {
    // Drawing requires a non-empty imageIds even for TEXT_ONLY; without images only currentState
    // changes.
    if (isNeutralStateEnabled) {
      currentState = MultiStateWidgetTypes.NEUTRAL_STATE.getValue();
      if (imageIds != null && imageIds.length > 0) {
        if (neutralViewType == MultiStateWidgetViewTypes.IMAGE_ONLY.getValue()) {
          modifyStateView(null, imageIds[0], null);
        } else if (neutralViewType == MultiStateWidgetViewTypes.IMAGE_TEXT_BOTH.getValue()) {
          modifyStateView(messageIds[0], imageIds[0], textColorList[0]);
        } else if (neutralViewType == MultiStateWidgetViewTypes.TEXT_ONLY.getValue()) {
          modifyStateView(messageIds[0], null, textColorList[0]);
        }
      }
    }
  }

  public void offState() {
    if (isOffStateEnabled) {
      // Re-entering OFF does nothing: no redraw, no prevState write and no offState notice to the
      // input widget.
      if (currentState != MultiStateWidgetTypes.OFF_STATE.getValue()) {
        prevState = MultiStateWidgetTypes.OFF_STATE.getValue();
        currentState = MultiStateWidgetTypes.OFF_STATE.getValue();
        if (offViewType == MultiStateWidgetViewTypes.IMAGE_ONLY.getValue()) {
          modifyStateView(null, imageIds[3], null);
        } else if (offViewType == MultiStateWidgetViewTypes.IMAGE_TEXT_BOTH.getValue()) {
          modifyStateView(messageIds[3], imageIds[3], textColorList[3]);
        } else if (offViewType == MultiStateWidgetViewTypes.TEXT_ONLY.getValue()) {
          modifyStateView(messageIds[3], null, textColorList[3]);
        } else {
          // An off view type matching none of the three kinds clears both text and image; onState
          // has no such branch and leaves the display as it was.
          modifyStateView(null, null, null);// invisible
        }
        if (inputWidgetInterface != null) {
          // The input widget is told only after the new state is drawn.
          inputWidgetInterface.offState();
        }
      }
    }
  }

  public void onState() {
    if (isOnStateEnabled) {
      // Like offState, this skips everything when the widget is already ON, so it never redraws or
      // notifies twice in a row.
      if (currentState != MultiStateWidgetTypes.ON_STATE.getValue()) {
        prevState = MultiStateWidgetTypes.ON_STATE.getValue();
        currentState = MultiStateWidgetTypes.ON_STATE.getValue();
        if (onViewType == MultiStateWidgetViewTypes.IMAGE_ONLY.getValue()) {
          modifyStateView(null, imageIds[4], null);
        } else if (onViewType == MultiStateWidgetViewTypes.IMAGE_TEXT_BOTH.getValue()) {
          modifyStateView(messageIds[4], imageIds[4], textColorList[4]);
        } else if (onViewType == MultiStateWidgetViewTypes.TEXT_ONLY.getValue()) {
          modifyStateView(messageIds[4], null, textColorList[4]);
        }
        if (inputWidgetInterface != null) {
          inputWidgetInterface.onState();
        }
      }
    }
  }

  public void setInputWidgetInterface(ToggleInputWidgetInterface inputWidgetInterface) {
    this.inputWidgetInterface = inputWidgetInterface;
  }

  public void setMultiStateWidgetClickListener(MultiStateWidgetClickListener multiStateWidgetClickListener) {
    this.multiStateWidgetClickListener = multiStateWidgetClickListener;
  }

  public void setWidgetProperties(Map<String, String> widgetProperties) {
    this.widgetProperties = widgetProperties;
  }

  /**
   * Unlike offState and onState, this does not update prevState, so a later switch back can still
   * restore the last off/on state.
   */
  public void specialState() {
    if (isSpecialStateEnabled) {
      currentState = MultiStateWidgetTypes.SPECIAL_STATE.getValue();
      // The length checks require the three entries that reading index 2 needs. The colour is
      // taken from index 1, not 2.
      if (specialViewType == MultiStateWidgetViewTypes.IMAGE_ONLY.getValue() && imageIds.length >= 3) {
        modifyStateView(null, imageIds[2], null);
      } else if (specialViewType == MultiStateWidgetViewTypes.IMAGE_TEXT_BOTH.getValue() && imageIds.length >= 3 && messageIds.length
          >= 3) {
        modifyStateView(messageIds[2], imageIds[2], textColorList[1]);
      } else if (specialViewType == MultiStateWidgetViewTypes.TEXT_ONLY.getValue() && messageIds.length >= 3) {
        modifyStateView(messageIds[2], null, textColorList[1]);
      }
    }
  }

  /**
   * true always shows neutral; otherwise special wins if enabled. Failing both, the last off/on
   * state is restored only from neutral or dirty. For example, prevState ON with currentState
   * NEUTRAL runs onState, which draws because currentState is not ON.
   */
  public void switchBetweenNeutralAndOnOff(boolean isAlwaysVisible) {
    if (isAlwaysVisible) {
      neutralState();
    } else if (isSpecialStateEnabled) {
      specialState();
    } else {
      if (prevState == MultiStateWidgetTypes.OFF_STATE.getValue() && (currentState == MultiStateWidgetTypes.NEUTRAL_STATE
          .getValue() || currentState == MultiStateWidgetTypes.DIRTY_STATE.getValue())) {
        offState();
      } else if (prevState == MultiStateWidgetTypes.ON_STATE.getValue() && (currentState
          == MultiStateWidgetTypes.NEUTRAL_STATE.getValue() || currentState == MultiStateWidgetTypes.DIRTY_STATE.getValue())) {
        onState();
      }
    }
  }

  /**
   * Any state other than OFF, including neutral, special or the initial -1, goes to OFF; only OFF
   * goes to ON.
   */
  public void toggleStates() {
    if (currentState == MultiStateWidgetTypes.OFF_STATE.getValue()) {
      onState();
    } else {
      offState();
    }
  }

  /**
   * Takes a drawable resource id instead of a name. It adds no right-to-left space, sets no
   * single-line mode, never swaps in ic_back_arrow_grey, and defaults the image height to the text
   * size without the extra 60%.
   */
  public void modifyStateView(String messageId, int resId, String textColor) {
    if (!BaseMethods.isNullOrEmptyString(textColor)) {
      setTextColor(Color.parseColor(textColor));
    }
    if (!BaseMethods.isNullOrEmptyString(messageId)) {
      setText(AppManager.getConfigManager().getMessages(context, messageId));
    } else {
      setText(EMPTY_STRING);
    }
    // A zero id means no image and removes any existing drawable.
    if (resId != 0) {
      int imageHeight = (int) getTextSize();
      if (isPropertyConfigured(PropertyId.TOGGLE_IMAGE_HEIGHT.getPropertyId())) {
        imageHeight = BaseMethods.heightAdjustment(getPropertyValue(PropertyId.TOGGLE_IMAGE_HEIGHT.getPropertyId()),
            context);
      }
      final Drawable resizeImage = BaseMethods.resizeImage(context, resId, imageHeight);
      setCompoundDrawablesWithIntrinsicBounds(resizeImage, null, null, null);
    } else {
      setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }
  }
}
