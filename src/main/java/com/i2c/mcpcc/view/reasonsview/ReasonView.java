/*
 * Turns a reason template, words mixed with "$"-prefixed placeholders, into a row of label and
 * input widgets, and later reads the answers back out. setConfig stores a ReasonConfig and calls
 * buildWidgets, which splits the text on spaces, emits runs of plain words as labels and passes
 * each placeholder to renderToken. A placeholder with a preset answer becomes a label, while one
 * that matches a field definition becomes an input widget styled from the config's per-type
 * property maps. Only input widgets are kept in widgetViews. getParameters walks that list to
 * build one request per answer, then adds requests for preset answers and currency markers, and
 * getReasonString substitutes those answers back into the template.
 */
package com.i2c.mcpcc.view.reasonsview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mcpcc.view.questionanswers.model.DynamicQuestionRequest;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.BaseModuleContainerCallback;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.AbstractInputWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.CaptchaWidget;
import com.i2c.mobile.base.widget.CheckedSelectorWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.RadioBtnSelectorWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * getParameters and getReasonString return empty results until setConfig has supplied a config.
 */
public class ReasonView extends LinearLayout {

    /**
     * Null until setConfig is called; every building and reading method works from the property
     * maps, answers and fields held here.
     */
    private ReasonConfig config;
    /**
     * Holds input widgets only, in the order they were built; labels are never added, so they
     * produce no requests. buildWidgets replaces it with a new list each time.
     */
    private List<BaseWidgetView> widgetViews;

    public ReasonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void renderToken(String token) {
        /**
         * If the token is a placeholder with a given answer, render the answer as a label.
         * Otherwise render the matching dynamic question field.
         */
        token = token.replace("currencySymbol", "");
        // The answer key is matched exactly, but field IDs match ignoring case, so a token that is
        // both a preset answer and a field ID gets an input widget. Example: with answers
        // {amount=10} and currency label USD, token "amount" becomes the label "USD10", with no
        // space, unlike the text getReasonString builds.
        if (hasAnswerFor(token) && !hasProcField(token)) {
                addLabelWidget(config.getCurrencyLabel() + config.getAnswers().get(token), "6");
        } else {
            // Each field with a matching ID gets its own widget, so repeated IDs in the list give
            // several widgets carrying the same tag.
            for (int i = 0; config.getProcFields() != null && i < config.getProcFields().size(); i++) {
                if (config.getProcFields().get(i).getProcFieldId().equalsIgnoreCase(token)) {
                    addFieldWidget(config.getProcFields().get(i), token);
                }
            }
        }
    }

    /**
     * Builds one input widget for a field definition and tags it with the question ID so
     * getParameters can report it. Any preset answer is then filled in.
     */
    private void addFieldWidget(ProcOptFieldList field, String QuestionID) {
        if (config != null) {
            BaseWidgetView baseWidgetView = new BaseWidgetView(config.getContext(), config.getFragment());
            // A null type means the field kind is not supported here, and no widget is added to
            // the layout or to widgetViews.
            String widgetType = resolveWidgetType(field);
            if (!BaseMethods.isNullOrEmptyString(widgetType)) {
                baseWidgetView.setWidgetIdentifier(resolveWidgetType(field));
                // This copy of the shared map for the type is taken before applyFieldProperties
                // edits the original in place. It is put back afterwards, so the next field of the
                // same type starts from the stored defaults. The config must hold a map for each
                // type resolveWidgetType can return, since copying a null map throws.
                Map<String, String> baseProperties = new HashMap<>(config.getWidgetProperties().get(widgetType));
                applyFieldProperties(field, widgetType);
                baseWidgetView.setTag(QuestionID);
                addView(baseWidgetView);
                widgetViews.add(baseWidgetView);
                // Reads the edited map, so this has to run after applyFieldProperties and before
                // the restore on the next line.
                BaseMethods.assignWidgetProperties(baseWidgetView, config.getWidgetProperties());
                config.getWidgetProperties().put(widgetType, baseProperties);
            }
            // The prefill comes from the answer map; a blank or missing answer leaves the widget
            // empty.
            if (config.getAnswers() != null && !BaseMethods.isNullOrEmptyString(config.getAnswers().get(QuestionID))) {
                if (baseWidgetView.getWidgetView() instanceof DefaultInputWidget) {
                    DefaultInputWidget inputWidget = (DefaultInputWidget) baseWidgetView.getWidgetView();
                    inputWidget.setText(config.getAnswers().get(QuestionID));
                } else if (baseWidgetView.getWidgetView() instanceof SelectorInputWidget) {
                    if (config.getDynamicRequests() != null) {
                        for (DynamicQuestionRequest dynamicQuestionRequest : config.getDynamicRequests()) {
                            if (QuestionID.equalsIgnoreCase(dynamicQuestionRequest.getQuestionId())) {
                                // The server answer serves as both the key and the display value
                                // of the preselected pair.
                                KeyValuePair keyValuePair = new KeyValuePair(dynamicQuestionRequest.getServerAnswer(), dynamicQuestionRequest.getServerAnswer());
                                SelectorInputWidget selectorInputWidget = (SelectorInputWidget) baseWidgetView.getWidgetView();
                                selectorInputWidget.onDataSelected(keyValuePair);
                                DefaultInputWidget inputWidget = (DefaultInputWidget) baseWidgetView.getWidgetView();
                                inputWidget.setText(config.getAnswers().get(QuestionID));
                                // Only the first request whose ID matches, ignoring case, is used.
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The identifier must produce a LabelWidget or the cast throws. Labels are not tracked in
     * widgetViews, and empty text is allowed.
     */
    private void addLabelWidget(String text, String id) {
        BaseWidgetView baseWidgetView = new BaseWidgetView(config.getContext(), config.getFragment());
        baseWidgetView.setWidgetIdentifier(id);
        addView(baseWidgetView);
        BaseMethods.assignWidgetProperties(baseWidgetView, config.getWidgetProperties());
        ((LabelWidget) baseWidgetView.getWidgetView()).setText(text);
    }

    /**
     * Exact, case-sensitive key lookup; the answers map must be non-null here.
     */
    private boolean hasAnswerFor(String token) {
        return config.getAnswers().containsKey(token);

    }

    /**
     * Case-insensitive match against field IDs; returns false when the config or the field list is
     * null.
     */
    private boolean hasProcField(String token) {
        if (config != null) {
            if (config.getProcFields() != null) {
                for (int i = 0; i < config.getProcFields().size(); i++) {
                    if (config.getProcFields().get(i).getProcFieldId().equalsIgnoreCase(token)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Counts non-overlapping occurrences of the marker, and null or empty text gives 0. Example:
     * "$currencySymbol$fee and $currencySymbol$tax" gives 2, because each search resumes just past
     * the previous match.
     */
    private int countCurrencySymbols(String reasonText) {
        if (!BaseMethods.isNullOrEmptyString(reasonText)) {
            int index = 0, count = 0;
            while (index != -1) {
                index = reasonText.indexOf("currencySymbol", index);
                if (index != -1) {
                    count++;
                    index += "currencySymbol".length();
                }
            }
            return count;
        } else return 0;
    }

    /**
     * Maps field type plus data type to a widget identifier. T with T or N gives "2", S with D
     * gives "4", S with T gives "3", F with T gives "5", and any other pair gives null. The field
     * type must not be null, because a switch on a null String throws NullPointerException.
     */
    private String resolveWidgetType(ProcOptFieldList field) {
        String result = null;
        switch (field.getFieldType()) {
            case "T":
                if ("T".equals(field.getFieldDataType()) || "N".equals(field.getFieldDataType())) {
                    result = "2";
                }
                break;
            case "S":
                if ("D".equals(field.getFieldDataType())) {
                    result = "4";
                    break;
                } else if ("T".equals(field.getFieldDataType())) {
                    result = "3";
                }
                break;
            // Case "F" is the last case, so any data type other than T leaves the result null.
            case "F":
                if ("T".equals(field.getFieldDataType())) {
                    result = "5";
                    break;
                }
        }

        return result;
    }

    /**
     * The map taken here is the one stored in the config for this widget type, and it is changed
     * in place. The caller puts back the original map after each field is built. A value is only replaced
     * when the key is already present, so new keys are never added, except the value type and the
     * order.
     */
    private void applyFieldProperties(ProcOptFieldList field, String widgetType) {
        Map<String, String> fieldProperties = config.getWidgetProperties().get(widgetType);
        // Each override below runs only when the field supplies a non-blank value and the stored
        // map already holds that key.
        if (!BaseMethods.isNullOrEmptyString(field.getFieldValidRegex()) && fieldProperties.get(PropertyId.REGEX_ANDROID.getPropertyId()) != null) {
            fieldProperties.put(PropertyId.REGEX_ANDROID.getPropertyId(), field.getFieldValidRegex());
        }
        if (!BaseMethods.isNullOrEmptyString(field.getInvalidErrorMessage()) && fieldProperties.get(PropertyId.ERROR_MSG.getPropertyId()) != null) {
            fieldProperties.put(PropertyId.ERROR_MSG.getPropertyId(), field.getInvalidErrorMessage());
            fieldProperties.put(PropertyId.PROPERTY_VALUE_TYPE.getPropertyId(), "value");
        }

        if (!BaseMethods.isNullOrEmptyString(field.getMandatoryErrorMessage()) && fieldProperties.get(PropertyId.EMPTY_MSG_ID.getPropertyId()) != null) {
            fieldProperties.put(PropertyId.EMPTY_MSG_ID.getPropertyId(), field.getMandatoryErrorMessage());
            fieldProperties.put(PropertyId.PROPERTY_VALUE_TYPE.getPropertyId(), "value");
        }

        if (!BaseMethods.isNullOrEmptyString(field.getFieldDataType()) && fieldProperties.get(PropertyId.KEYBOARD_TYPE.getPropertyId()) != null) {
            // Data type N gives keyboard "2"; any other non-blank data type, such as T or D, gives
            // "5".
            fieldProperties.put(PropertyId.KEYBOARD_TYPE.getPropertyId(),
                    "N".equalsIgnoreCase(field.getFieldDataType()) ? "2" : "5");
        }

        if (!BaseMethods.isNullOrEmptyString(field.getFieldName())
                && fieldProperties.get(PropertyId.LBL_MSG_ID.getPropertyId()) != null) {
            // Label and hint both take the field name, so a map with both keys shows the same text
            // twice.
            fieldProperties.put(PropertyId.LBL_MSG_ID.getPropertyId(), field.getFieldName());
            fieldProperties.put(PropertyId.PROPERTY_VALUE_TYPE.getPropertyId(), "value");
        }

        if (!BaseMethods.isNullOrEmptyString(field.getFieldName())
                && fieldProperties.get(PropertyId.HINT_MSG.getPropertyId()) != null) {
            fieldProperties.put(PropertyId.HINT_MSG.getPropertyId(), field.getFieldName());
            fieldProperties.put(PropertyId.PROPERTY_VALUE_TYPE.getPropertyId(), "value");
        }

        // For type B with a name like "first;second", this block sets the label to the first part
        // and the next block sets it to the second part. When the map has both toggle keys, the
        // later block wins. A name without ";" leaves the label as set above.
        if (!BaseMethods.isNullOrEmptyString(field.getFieldValidRegex())
                && fieldProperties.get(PropertyId.TOGGLE_OFF_TEXT.getPropertyId()) != null) {
            if ("B".equalsIgnoreCase(field.getFieldType()) && field.getFieldName() != null) {
                String[] words = field.getFieldName().split(";");
                if (words != null && words.length > 1) {
                    fieldProperties.put(PropertyId.LBL_MSG_ID.getPropertyId(), words[0]);
                }
            }
        }

        if (!BaseMethods.isNullOrEmptyString(field.getFieldValidRegex())
                && fieldProperties.get(PropertyId.TOGGLE_ON_TEXT.getPropertyId()) != null) {

            if ("B".equalsIgnoreCase(field.getFieldType()) && field.getFieldName() != null) {
                String[] words = field.getFieldName().split(";");
                if (words != null && words.length > 1) {
                    fieldProperties.put(PropertyId.LBL_MSG_ID.getPropertyId(), words[1]);
                }
            }
        }

        if (!BaseMethods.isNullOrEmptyString(field.getFieldMinLength())
                && fieldProperties.get(PropertyId.MIN_LENGTH.getPropertyId()) != null) {
            fieldProperties.put(PropertyId.MIN_LENGTH.getPropertyId(), field.getFieldMinLength());
        }

        if (!BaseMethods.isNullOrEmptyString(field.getFieldMaxLength())
                && fieldProperties.get(PropertyId.MAX_LENGTH.getPropertyId()) != null) {
            fieldProperties.put(PropertyId.MAX_LENGTH.getPropertyId(), field.getFieldMaxLength());
        }

        if (!BaseMethods.isNullOrEmptyString(field.getIsMandatory()) &&
                fieldProperties.get(PropertyId.IS_MANDATORY.getPropertyId()) != null) {
            // Only "Y", in any case, marks the field mandatory; any other non-blank value stores
            // "0".
            if ("Y".equalsIgnoreCase(field.getIsMandatory())) {
                fieldProperties.put(PropertyId.IS_MANDATORY.getPropertyId(), "1");
            } else {
                fieldProperties.put(PropertyId.IS_MANDATORY.getPropertyId(), "0");
            }
        }

        if (fieldProperties.get(PropertyId.IS_VISIBLE.getPropertyId()) != null) {
            // Visibility is forced on only when the field type is blank; otherwise the stored
            // value stays.
            if (BaseMethods.isNullOrEmptyString(field.getFieldType())) {
                fieldProperties.put(PropertyId.IS_VISIBLE.getPropertyId(), "1");
            }
        }

        if (!BaseMethods.isNullOrEmptyString(field.getOrderBy())) {

            // The order is parsed as a decimal, truncated toward zero and raised by one: "2.0"
            // gives "3" and "1.7" gives "2". A non-numeric value throws NumberFormatException.
            fieldProperties.put(PropertyId.DYNAMIC_WIDGET_ORDER.getPropertyId(), Integer.toString(((int) Double.parseDouble(field.getOrderBy())) + 1));
        }
    }

    /**
     * Builds one request for each visible tracked widget, then one for each preset answer whose
     * key appears in the reason text, then one for each currency marker. It returns null as soon
     * as a checked widget fails validation or has no selection, so callers must treat null as an
     * incomplete form.
     */
    public List<DynamicQuestionRequest> getParameters() {
        boolean shareSource = false;
        List<DynamicQuestionRequest> dynamicQuestionRequests = new ArrayList<>();
        // With no config, fragment or built widgets there is nothing to read, so an empty list is
        // returned rather than null.
        if(config == null){
            return dynamicQuestionRequests;
        }
        if (config.fragment == null) {
            return dynamicQuestionRequests;
        }
        if(widgetViews==null){
            return dynamicQuestionRequests;
        }
        // May be null; values are then not shared.
        BaseModuleContainerCallback callBack = config.fragment.baseModuleCallBack;
        for (BaseWidgetView baseWidgetView : widgetViews) {
            // Hidden views are skipped entirely and add no request.
            if (baseWidgetView.getVisibility() == VISIBLE) {
                // The tag set in addFieldWidget is the question ID.
                String questionID = (String) baseWidgetView.getTag();
                DynamicQuestionRequest dynamicQuestionRequest = new DynamicQuestionRequest();
                dynamicQuestionRequest.setQuestionId(questionID);
                if (baseWidgetView.getWidgetView() instanceof AbstractInputWidget) {
                    AbstractInputWidget widget = (AbstractInputWidget) baseWidgetView.getWidgetView();
                    // An IS_VISIBLE value of "0" skips validation, and the request is then added
                    // with only its ID.
                    if (!"0".equals(widget.getPropertyValue(PropertyId.IS_VISIBLE.getPropertyId())) && widget.validate()) {
                        shareSource = false;
                        // shareSource is reset for each widget. It turns true only when a callback
                        // exists and the widget has a SOURCE property, which becomes the key the
                        // value is shared under.
                        if (callBack != null && !BaseMethods.isNullOrEmptyString(widget.getPropertyValue(PropertyId.SOURCE.getPropertyId()))) {
                            shareSource = true;
                        }
                        if (baseWidgetView.getWidgetView() instanceof SelectorInputWidget) {
                            String selectedText;
                            KeyValuePair keyValuePair = ((SelectorInputWidget) widget).getSelectedKeyValue();
                            if (keyValuePair != null) {
                                selectedText = keyValuePair.getValue();
                                dynamicQuestionRequest.setServerAnswer(keyValuePair.getKey());
                            } else {
                                selectedText = ((SelectorInputWidget) widget).getSelectorValue();
                            }
                            dynamicQuestionRequest.setDisplayAnswer(selectedText);

                            if (shareSource && ((SelectorInputWidget) widget).getSelectedKeyValue() != null) {
                                if (!BaseMethods.isNullOrEmptyString(((SelectorInputWidget) widget).getSelectedKeyValue().getValue())) {
                                    callBack.addWidgetSharedData(widget.getPropertyValue(PropertyId.SOURCE.getPropertyId()), ((SelectorInputWidget) widget).getSelectedKeyValue().getValue());
                                }
                            }
                        } else {
                            String text = widget.getText();
                            dynamicQuestionRequest.setDisplayAnswer(text);
                            dynamicQuestionRequest.setServerAnswer(text);
                            if (shareSource) {
                                String value;
                                String source = widget.getPropertyValue(PropertyId.SOURCE.getPropertyId());
                                DefaultInputWidget defaultInput = (DefaultInputWidget) widget;
                                // Shares the formatted text when present and the raw text
                                // otherwise. The cast requires every non-selector input widget
                                // reaching here to be a DefaultInputWidget.
                                if (!BaseMethods.isNullOrEmptyString(defaultInput.getFormattedText())) {
                                    value = defaultInput.getFormattedText();
                                } else {
                                    value = text;
                                }
                                callBack.addWidgetSharedData(source, value);
                            }
                        }
                    } else if (!widget.isPropertyConfigured(PropertyId.IS_VISIBLE.getPropertyId())
                            || "1".equals(widget.getPropertyValue(PropertyId.IS_VISIBLE.getPropertyId()))) {
                        return null;
                    }
                } else if (baseWidgetView.getWidgetView() instanceof CheckedSelectorWidget) {
                    CheckedSelectorWidget widget = (CheckedSelectorWidget) baseWidgetView.getWidgetView();
                    if (widget != null && widget.selectedData != null) {
                        String text;
                        // The selected key is used only when a placeholder property is set;
                        // otherwise the request keeps just its ID.
                        if (!BaseMethods.isNullOrEmptyString(widget.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId()))) {
                            text = widget.selectedData.getKey();
                            dynamicQuestionRequest.setDisplayAnswer(text);
                            dynamicQuestionRequest.setServerAnswer(text);
                        }
                    } else {
                        return null;
                    }
                } else if (baseWidgetView.getWidgetView() instanceof CaptchaWidget) {
                    CaptchaWidget widget = (CaptchaWidget) baseWidgetView.getWidgetView();
                    if (widget != null && widget.validate()) {
                        String text = widget.getSelectedIds();
                        dynamicQuestionRequest.setDisplayAnswer(text);
                        dynamicQuestionRequest.setServerAnswer(text);
                    } else {
                        return null;
                    }
                } else if (baseWidgetView.getWidgetView() instanceof ToggleBtnWgt) {
                    ToggleBtnWgt widget = (ToggleBtnWgt) baseWidgetView.getWidgetView();
                    if (widget != null && widget.validate()) {
                        String text = widget.getSelectedValue();
                        dynamicQuestionRequest.setDisplayAnswer(text);
                        dynamicQuestionRequest.setServerAnswer(text);
                    } else {
                        return null;
                    }
                } else if (baseWidgetView.getWidgetView() instanceof RadioBtnSelectorWidget) {
                    RadioBtnSelectorWidget widget = (RadioBtnSelectorWidget) baseWidgetView.getWidgetView();
                    if (widget != null && widget.validate()) {
                        // The display answer gets the selected value and the server answer gets
                        // its key.
                        String text = widget.getSelectedKeyValue().getValue();
                        dynamicQuestionRequest.setDisplayAnswer(text);
                        dynamicQuestionRequest.setServerAnswer(widget.getSelectedKeyValue().getKey());
                    } else {
                        return null;
                    }
                }

                // Widgets of any other kind also reach this line and add a request that carries
                // only the ID.
                dynamicQuestionRequests.add(dynamicQuestionRequest);
            }
        }

        if (config.getAnswers() != null) {
            // This is a substring test, not a token match, so a key counts whenever it occurs
            // anywhere in the text. A key that also has a field widget therefore gives a second
            // request with the same ID. The order follows the map's iteration.
            for (String key : config.getAnswers().keySet()) {
                if (!BaseMethods.isNullOrEmptyString(key) && !key.equalsIgnoreCase("currencySymbol")) {
                    if (!BaseMethods.isNullOrEmptyString(config.getReasonText()) && config.getReasonText().contains(key)) {
                        DynamicQuestionRequest dynamicQuestionRequest = new DynamicQuestionRequest();
                        dynamicQuestionRequest.setQuestionId(key);
                        dynamicQuestionRequest.setServerAnswer(config.getAnswers().get(key));
                        dynamicQuestionRequest.setDisplayAnswer(config.getAnswers().get(key));

                        dynamicQuestionRequests.add(dynamicQuestionRequest);
                    }
                }
            }

            if (config.getAnswers().containsKey("currencySymbol")) {
                // Adds one request per marker occurrence, each with the marker's answer as the
                // server answer and an empty display answer.
                for (int i = 0, j = countCurrencySymbols(config.getReasonText()); i < j; i++) {
                    DynamicQuestionRequest dynamicQuestionRequest = new DynamicQuestionRequest();
                    dynamicQuestionRequest.setQuestionId("currencySymbol");
                    dynamicQuestionRequest.setServerAnswer(config.getAnswers().get("currencySymbol"));
                    dynamicQuestionRequest.setDisplayAnswer("");
                    dynamicQuestionRequests.add(dynamicQuestionRequest);
                }
            }
        }
        return dynamicQuestionRequests;
    }

    public String getResult(){

        return null;
    }

    /**
     * Builds the display text by substituting answers into the template. It calls getParameters,
     * so it also runs widget validation and pushes shared data to the callback.
     */
    public String getReasonString() {
        if (config == null) {
            return "";
        }
        String finalStr = config.getReasonText();
        if (BaseMethods.isNullOrEmptyString(finalStr)) {
            finalStr = "";
        }

        // Null when a widget fails. The loop below is then skipped, leaving every placeholder
        // unreplaced apart from the stripped markers.
        List<DynamicQuestionRequest> requests = getParameters();


        if(config.getAnswers().containsKey("currencySymbol")){
            // The marker is removed before the per-id replacements run. Joined to an id, as in
            // "$currencySymbolamount", it leaves its "$" to the id ("$amount"); followed by "$" or
            // standing alone, it goes with its "$".
            finalStr = finalStr.replaceAll("\\$currencySymbol(?!\\w)|currencySymbol", "");
        }


        // Example: text "Fee $currencySymbol$amount due", answers {currencySymbol=USD, amount=10}
        // and label USD. Stripping the marker leaves "Fee $amount due". The amount request's ID is
        // an answer key, so it is replaced by "USD 10", giving "Fee USD 10 due".
        for (int i = 0; requests != null && i < requests.size(); i++) {
            String currentDOM = requests.get(i).getQuestionId();
            String answerToBeReplaced = requests.get(i).getDisplayAnswer();
          if(config.getAnswers().containsKey(currentDOM))
          {
              answerToBeReplaced = config.getCurrencyLabel()+" " + config.getAnswers().get(currentDOM);
          }
            // Every "$"+ID is replaced as a plain substring, so when one ID is a prefix of
            // another, the request that comes first also rewrites the longer placeholder. A null
            // answer removes the placeholder.
            finalStr = finalStr.replace("$" + currentDOM, answerToBeReplaced == null ? "" : answerToBeReplaced);
        }
        return finalStr;
    }

    /**
     * Rebuilds from scratch by clearing child views and the tracked list, so repeated calls never
     * duplicate widgets.
     */
    public void buildWidgets() {
        removeAllViews();
        widgetViews = new ArrayList<>();
        if (config.getReasonText() == null) {
            return;
        }
        boolean hasLastContent = true;
        // Splits on single spaces; runs of spaces give empty tokens, which end up in the label as
        // extra spaces.
        String[] tokens = config.getReasonText().split(" ");
        StringBuilder labelStrBuilder = new StringBuilder();
        for (int i = 0; i < tokens.length; i++) {
            if (tokens[i].startsWith("$")) {
                hasLastContent = false;
                // The pending text is flushed even when empty, so a template that starts with a
                // placeholder, or has two placeholders in a row, adds an empty label. Example:
                // "Fee $fee is due" gives the label "Fee ", the fee widget, then the label "is due
                // ".
                addLabelWidget(labelStrBuilder.toString(), "1");
                labelStrBuilder = new StringBuilder();
                // Every "$" in the token is removed, so "$currencySymbol$amount" reaches
                // renderToken as "currencySymbolamount" and is cut down there to "amount".
                // Punctuation attached to a placeholder stays in the ID.
                renderToken(tokens[i].replace("$", ""));
            } else {
                hasLastContent = true;
                labelStrBuilder.append(tokens[i]).append(" ");
            }
        }
        // Words after the last placeholder still need their own label.
        if (hasLastContent) {
            addLabelWidget(labelStrBuilder.toString(), "1");
        }
    }


    /**
     * The config's property maps must already be loaded, because building reads them at once.
     */
    public void setConfig(ReasonConfig config) {
        this.config = config;
        buildWidgets();
    }

    /**
     * Holds everything the view reads. The view keeps this same object, editing its property maps
     * while building and restoring them after each field.
     */
    public static final class ReasonConfig {

        /**
         * The outer key is the widget identifier the view resolves, and the inner maps go from
         * property ID to value.
         */
        private Map<String, Map<String, String>> widgetProperties;
        private Context context;
        /**
         * Placed before preset answers: joined directly in labels, and followed by a space in
         * getReasonString.
         */
        private String currencyLabel;
        /**
         * Preset answers keyed by placeholder ID; the key "currencySymbol" holds the currency
         * marker's answer.
         */
        private Map<String, String> answers;
        private BaseFragment fragment;
        private String reasonText;
        private List<ProcOptFieldList> procFields;
        /**
         * Earlier requests, matched to fields by question ID, whose server answers preselect
         * selector widgets.
         */
        private List<DynamicQuestionRequest> dynamicRequests;

        public Map<String, Map<String, String>> getWidgetProperties() {
            return widgetProperties;
        }

        public Context getContext() {
            return context;
        }

        public String getCurrencyLabel() {
            return currencyLabel;
        }

        public Map<String, String> getAnswers() {
            return answers;
        }

        public BaseFragment getFragment() {
            return fragment;
        }

        public String getReasonText() {
            return reasonText;
        }

        public List<ProcOptFieldList> getProcFields() {
            return procFields;
        }

        public List<DynamicQuestionRequest> getDynamicRequests() {
            return dynamicRequests;
        }

        public void setCurrencyLabel(String currencyLabel) {
            this.currencyLabel = currencyLabel;
        }

        public void setAnswers(Map<String, String> answers) {
            this.answers = answers;
        }

        public void setFragment(BaseFragment fragment) {
            this.fragment = fragment;
        }

        public void setReasonText(String reasonText) {
            this.reasonText = reasonText;
        }

        public void setProcFields(List<ProcOptFieldList> procFields) {
            this.procFields = procFields;
        }

        /**
         * Loads the per-type property maps through RoomDataBaseUtil for the fixed form name
         * "ReasonsDetailFormView". This must run before setConfig, which builds widgets from these
         * maps.
         */
        public void loadProperties(String fileName) {
            this.widgetProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("ReasonsDetailFormView");
        }

        public void setContext(Context context) {
            this.context = context;
        }

    }
}
