/*
 * Builds a vertical form of question widgets from a QuestionAnswerConfig and later turns the
 * answers into DynamicQuestionRequest objects. setQuestionAnswerConfig stores the config and calls
 * buildViews. buildViews loads the cached property templates, adds an optional header, then a view
 * for each question in sorted order, each followed by its children that have no trigger values,
 * then an optional footer. Every answerable widget is recorded in the widgets list, and
 * getParameters reads only that list. Radio questions get a callback that swaps in the children
 * matching the picked option and drops the replaced widgets from the list. Saved requests in the
 * config prefill matching questions.
 */
package com.i2c.mcpcc.view.questionanswers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.view.questionanswers.model.DynamicQuestionRequest;
import com.i2c.mcpcc.view.questionanswers.model.MultiOption;
import com.i2c.mcpcc.view.questionanswers.model.QuestionBean;
import com.i2c.mcpcc.view.questionanswers.model.QuestionControlType;
import com.i2c.mobile.base.databases.PropertyId;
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DynamicQuestionAnswerView extends LinearLayout {
    private QuestionAnswerConfig config;
    /**
     * Answerable widgets in creation order, and the only source getParameters reads. It is reset
     * by buildViews, appended to by createQuestionView and pruned by removeCollectedWidgets. The
     * header, the footer, label-only questions and the labels added for radio questions never
     * enter it.
     */
    private List<BaseWidgetView> widgets = new ArrayList<>();
    /**
     * The shared template last loaded by buildViews. Radio callbacks read this field when they
     * build child questions later, and createQuestionView copies it before anything is changed.
     */
    private Map<String, Map<String, String>> properties;

    public DynamicQuestionAnswerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns one request per visible collected widget, in list order, or null when the config or
     * its fragment is missing or when a widget fails its check. The loop stops at the first
     * failure, so later widgets are never validated and no partial list is returned.
     */
    public List<DynamicQuestionRequest> getParameters() {
        if (config == null || config.fragment == null)
            return null;

        List<DynamicQuestionRequest> requests = new ArrayList<>();
        boolean formValid = true;
        // A null callback only turns off writing into the shared widget data. Answers are still
        // collected.
        BaseModuleContainerCallback callBack = config.fragment.baseModuleCallBack;
        for (BaseWidgetView widget : widgets) {
            // Hidden widgets, such as conditional children a widget property has hidden, add no
            // request and are not validated.
            if (widget.getVisibility() != VISIBLE)
                continue;

            // createQuestionView sets this tag on every collected widget, so the cast holds for
            // any widget in the list.
            QuestionBean question = (QuestionBean) widget.getTag();
            DynamicQuestionRequest request = new DynamicQuestionRequest();
            request.setQuestionId(question.getQuestionCode());
            request.setQuestionDesc(question.getQuestionDesc());
            request.setQuestionType(question.getDataType());

            // The parent id is set only on child questions, by getRootQuestions or by the radio
            // callback, before their views are built.
            if (!BaseMethods.isNullOrEmptyString(question.getParentQuestionId())) {
                request.setParentQuestionId(question.getParentQuestionId());
            }

            if (widget.getWidgetView() instanceof AbstractInputWidget) {
                AbstractInputWidget inputWidget = (AbstractInputWidget) widget.getWidgetView();
                if (inputWidget.validate()) {
                    // saveIntoCache applies only to the plain-text branch below. The selector
                    // branch checks the callback itself and shares only a non-empty display value.
                    boolean saveIntoCache = callBack != null
                            && !BaseMethods.isNullOrEmptyString(inputWidget.getPropertyValue(PropertyId.SOURCE.getPropertyId()));
                    if (widget.getWidgetView() instanceof SelectorInputWidget) {
                        SelectorInputWidget selectorInputWidget = (SelectorInputWidget) inputWidget;

                        KeyValuePair selectedData = selectorInputWidget.getSelectedKeyValue();
                        String displayValue;
                        // With no selected pair, the display answer falls back to the selector's
                        // shown text and the server answer stays unset.
                        if (selectedData != null) {
                            displayValue = selectedData.getValue();
                            request.setServerAnswer(selectedData.getKey());
                        } else {
                            displayValue = selectorInputWidget.getSelectorValue();
                        }
                        request.setDisplayAnswer(displayValue);

                        if (callBack != null && selectorInputWidget.getSelectedKeyValue() != null && !BaseMethods.isNullOrEmptyString(selectorInputWidget.getSelectedKeyValue().getValue())) {
                            callBack.addWidgetSharedData(inputWidget.getPropertyValue(PropertyId.SOURCE.getPropertyId()),
                                    selectorInputWidget.getSelectedKeyValue().getValue());
                        }
                    } else {
                        String text = inputWidget.getText();
                        request.setDisplayAnswer(text);
                        request.setServerAnswer(text);

                        if (saveIntoCache) {
                            // This cast requires every non-selector input widget to be a
                            // DefaultInputWidget. The formatted text is shared when it is
                            // non-empty, and the raw text otherwise.
                            callBack.addWidgetSharedData(inputWidget.getPropertyValue(PropertyId.SOURCE.getPropertyId()),
                                    !BaseMethods.isNullOrEmptyString(((DefaultInputWidget) inputWidget).getFormattedText()) ? ((DefaultInputWidget) inputWidget).getFormattedText() : text);
                        }
                    }
                    // Time answers are sent to the server in a different format than displayed
                    if (QuestionControlType.Time.getShortCode().equalsIgnoreCase(request.getQuestionType())) {
                        // A second trace: "07:30 PM" becomes "19:30:00". If parsing fails, the
                        // stack trace is printed and the server answer stays as set above: the raw
                        // text for plain inputs, or the selected key (possibly unset) for
                        // selectors.
                        try {
                            String time = request.getDisplayAnswer();
                            // The display pattern uses 12-hour hh with a marker and the server
                            // pattern uses 24-hour HH with seconds. For example "09:15 AM" becomes
                            // "09:15:00".
                            DateFormat format = new SimpleDateFormat("hh:mm a");
                            DateFormat newFormat = new SimpleDateFormat("HH:mm:ss");
                            request.setServerAnswer(newFormat.format(format.parse(time)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!inputWidget.isPropertyConfigured(PropertyId.IS_VISIBLE.getPropertyId())) {
                    formValid = false;
                    break;
                }
            } else if (widget.getWidgetView() instanceof CheckedSelectorWidget) {
                CheckedSelectorWidget checkedSelectorWidget = (CheckedSelectorWidget) widget.getWidgetView();
                // A checked selector with nothing selected fails the whole form.
                if (checkedSelectorWidget == null || checkedSelectorWidget.selectedData == null) {
                    formValid = false;
                    break;
                }
                // The selected key becomes both answers only when a placeholder property is set.
                // Otherwise the request is added with no answers.
                if (!BaseMethods.isNullOrEmptyString(checkedSelectorWidget.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId()))) {
                    String value = checkedSelectorWidget.selectedData.getKey();
                    request.setDisplayAnswer(value);
                    request.setServerAnswer(value);
                }
            } else if (widget.getWidgetView() instanceof CaptchaWidget) {
                CaptchaWidget captchaWidget = (CaptchaWidget) widget.getWidgetView();
                if (captchaWidget == null || !captchaWidget.validate()) {
                    formValid = false;
                    break;
                }
                // The captcha's selected ids string is used as both the display and the server
                // answer.
                String value = captchaWidget.getSelectedIds();
                request.setDisplayAnswer(value);
                request.setServerAnswer(value);
            } else if (widget.getWidgetView() instanceof ToggleBtnWgt) {
                ToggleBtnWgt toggleButtonWgt = (ToggleBtnWgt) widget.getWidgetView();
                if (toggleButtonWgt == null || !toggleButtonWgt.validate()) {
                    formValid = false;
                    break;
                }
                String value = toggleButtonWgt.getSelectedValue();
                request.setDisplayAnswer(value);
                request.setServerAnswer(value);
            } else if (widget.getWidgetView() instanceof RadioBtnSelectorWidget) {
                RadioBtnSelectorWidget radioButtonWgt = (RadioBtnSelectorWidget) widget.getWidgetView();
                if (radioButtonWgt == null || !radioButtonWgt.validate()) {
                    formValid = false;
                    break;
                }
                // With no selection, or with an empty value or key, each answer defaults to an
                // empty string rather than null.
                String displayAnswer = "";
                if (radioButtonWgt.getSelectedKeyValue() != null && !BaseMethods.isNullOrEmptyString(radioButtonWgt.getSelectedKeyValue().getValue())) {
                    displayAnswer = radioButtonWgt.getSelectedKeyValue().getValue();
                }
                request.setDisplayAnswer(displayAnswer);

                String serverAnswer = "";
                if (radioButtonWgt.getSelectedKeyValue() != null && !BaseMethods.isNullOrEmptyString(radioButtonWgt.getSelectedKeyValue().getKey())) {
                    serverAnswer = radioButtonWgt.getSelectedKeyValue().getKey();
                }
                request.setServerAnswer(serverAnswer);
            }

            // Each widget that passes adds a request, even if the branches above left its answers
            // unset.
            requests.add(request);
        }

        return formValid ? requests : null;
    }

    /**
     * Fills the property template for date and time controls from the question. Only keys
     * already present in the template are overwritten. The map is this question's own copy (see
     * createQuestionView), so nothing carries over to a later question. properties must
     * hold an entry for controlId.
     */
    private void applyDateProperties(String controlId, QuestionBean question, Map<String, Map<String, String>> properties) {
        // A controlId with no template entry makes propertyMap null, and the next line then
        // throws.
        Map<String, String> propertyMap = properties.get(controlId);

        if (propertyMap.get(PropertyId.LBL_MSG_ID.getPropertyId()) != null && question.getQuestionDesc() != null) {
            propertyMap.put(PropertyId.LBL_MSG_ID.getPropertyId(), question.getQuestionDesc());
            propertyMap.put(PropertyId.PROPERTY_VALUE_TYPE.getPropertyId(), "value");
        }

        if (propertyMap.get(PropertyId.HINT_MSG.getPropertyId()) != null && question.getLabelValue() != null) {
            propertyMap.put(PropertyId.HINT_MSG.getPropertyId(), question.getLabelValue());
            propertyMap.put(PropertyId.PROPERTY_VALUE_TYPE.getPropertyId(), "value");
        }

        // The mandatory flag becomes "1" or "0" only when the template already defines the key.
        if (propertyMap.get(PropertyId.IS_MANDATORY.getPropertyId()) != null)
            propertyMap.put(PropertyId.IS_MANDATORY.getPropertyId(), question.isMandatory() ? "1" : "0");
    }

    /**
     * Same rules as applyDateProperties, and the entry for controlId must exist. Max length and
     * validation regex are also copied, again only for keys the template already has.
     */
    private void applyInputProperties(String controlId, QuestionBean question, Map<String, Map<String, String>> properties) {
        Map<String, String> propertyMap = properties.get(controlId);

        if (propertyMap.get(PropertyId.LBL_MSG_ID.getPropertyId()) != null && question.getQuestionDesc() != null) {
            propertyMap.put(PropertyId.LBL_MSG_ID.getPropertyId(), question.getQuestionDesc());
            propertyMap.put(PropertyId.PROPERTY_VALUE_TYPE.getPropertyId(), "value");
        }

        if (propertyMap.get(PropertyId.HINT_MSG.getPropertyId()) != null && question.getLabelValue() != null) {
            propertyMap.put(PropertyId.HINT_MSG.getPropertyId(), question.getLabelValue());
            propertyMap.put(PropertyId.PROPERTY_VALUE_TYPE.getPropertyId(), "value");
        }

        if (propertyMap.get(PropertyId.IS_MANDATORY.getPropertyId()) != null)
            propertyMap.put(PropertyId.IS_MANDATORY.getPropertyId(), question.isMandatory() ? "1" : "0");

        // A negative max length keeps the template value. For example, -1 leaves it unchanged,
        // while 0 writes "0".
        if (propertyMap.get(PropertyId.MAX_LENGTH.getPropertyId()) != null && question.getMaxLength() >= 0)
            propertyMap.put(PropertyId.MAX_LENGTH.getPropertyId(), Integer.toString(question.getMaxLength()));

        // An empty regex keeps the template's REGEX_ANDROID value.
        if (propertyMap.get(PropertyId.REGEX_ANDROID.getPropertyId()) != null && !BaseMethods.isNullOrEmptyString(question.getValidationRegex())) {
            propertyMap.put(PropertyId.REGEX_ANDROID.getPropertyId(), question.getValidationRegex());
        }
    }

    /**
     * Rebuilds the whole form from config, which must already hold a fragment, questions and a
     * child map. It can be called again, and it clears old views and the collected widget list
     * first. The fragment's mandatory and button-state checks run last because they need every
     * widget in place.
     */
    public void buildViews() {
        removeAllViews();
        widgets = new ArrayList<>();
        // Properties are cached in config after the first load; the apply methods change only each
        // question's own copy.
        this.properties = config.getProperties();
        if (config.isHeaderEnabled())
            addHeaderWidget(properties);
        Map<String, QuestionBean> questions = config.getQuestions();
        // Iteration follows the LinkedHashMap order that setQuestions builds, so views appear in
        // QuestionBean's sort order.
        for (String key : questions.keySet()) {
            QuestionBean question = questions.get(key);
            View questionView = createQuestionView(question, properties);
            if (questionView != null)
                addView(questionView);
            // Children without trigger values always show, placed right after their parent.
            // Conditional children appear only through the radio callback.
            List<QuestionBean> rootQuestionBeans = getRootQuestions(key);
            if (rootQuestionBeans != null && !rootQuestionBeans.isEmpty()) {
                for (QuestionBean rootQuestionBean : rootQuestionBeans) {
                    addView(createQuestionView(rootQuestionBean, properties));
                }
            }
        }
        if (config.isFooterEnabled())
            addFooterWidget(properties);

        config.getFragment().initMandatoryWidgets(this);
        config.getFragment().chkButtonWidgetsState();
    }

    /**
     * Returns an empty list, never null, when the parent has no children. As a side effect, it
     * stamps the parent key onto each returned child.
     */
    private List<QuestionBean> getRootQuestions(String parentKey) {
        List<QuestionBean> rootQuestions = new ArrayList<>();
        if (config.getChildQuestionMap().containsKey(parentKey)) {
            List<QuestionBean> questionBeans = config.getChildQuestionMap().get(parentKey);
            for (QuestionBean questionBean : questionBeans) {
                if (BaseMethods.isNullOrEmptyString(questionBean.getOnParentPossibleValues())) {
                    questionBean.setParentQuestionId(parentKey);
                    rootQuestions.add(questionBean);
                }
            }
        }
        return rootQuestions;
    }

    /**
     * Picks the control type from the question's data type. Date is matched ignoring case, and the
     * other types exactly. For a data type matching none of the seven branches, no identifier or
     * template change is applied here. The widget is still tagged, given properties, collected and
     * prefilled.
     */
    private View createQuestionView(QuestionBean question, Map<String, Map<String, String>> properties) {
        // Each question fills its own copy of the properties, so one question's texts, regex and
        // lengths do not carry over to the next question of the same control type.
        properties = new HashMap<>(properties);
        // Each control's map is copied one level deep. For example, if a TextInout question sets
        // max length 10 and the next TextInout question has -1, the second one still gets the
        // template value, not 10.
        properties.replaceAll((controlId, propertyMap) -> new HashMap<>(propertyMap));
        LayoutInflater inflater = config.getFragment().getLayoutInflater();
        View questionView = inflater.inflate(R.layout.dynamic_question_widget_view, null);
        BaseWidgetView widget = questionView.findViewById(R.id.questionWidget);
        boolean lblOnly = false;
        if (QuestionControlType.Radio.getShortCode().equals(question.getDataType())) {
            // The label widget is added straight to this layout, not into questionView. It
            // therefore lands after whatever this layout already holds when it is built.
            addLabelWidget(question, properties);
            widget.setWidgetIdentifier(QuestionControlType.Radio.getNumericCode());
        } else if (QuestionControlType.Date.getShortCode().equalsIgnoreCase(question.getDataType())) {
            widget.setWidgetIdentifier(QuestionControlType.Date.getNumericCode());
            applyDateProperties(QuestionControlType.Date.getNumericCode(), question, properties);
        } else if (QuestionControlType.Time.getShortCode().equals(question.getDataType())) {
            widget.setWidgetIdentifier(QuestionControlType.Time.getNumericCode());
            applyDateProperties(QuestionControlType.Time.getNumericCode(), question, properties);
        } else if (QuestionControlType.TextInout.getShortCode().equals(question.getDataType())) {
            widget.setWidgetIdentifier(QuestionControlType.TextInout.getNumericCode());
            applyInputProperties(QuestionControlType.TextInout.getNumericCode(), question, properties);
        } else if (QuestionControlType.AmountInout.getShortCode().equals(question.getDataType())) {
            widget.setWidgetIdentifier(QuestionControlType.AmountInout.getNumericCode());
            applyInputProperties(QuestionControlType.AmountInout.getNumericCode(), question, properties);
        } else if (QuestionControlType.SimpleText.getShortCode().equals(question.getDataType())) {
            widget.setWidgetIdentifier(QuestionControlType.SimpleText.getNumericCode());
            applyInputProperties(QuestionControlType.SimpleText.getNumericCode(), question, properties);
        } else if (QuestionControlType.LblOnly.getShortCode().equals(question.getDataType())) {
            widget.setWidgetIdentifier(QuestionControlType.LblOnly.getNumericCode());
            applyInputProperties(QuestionControlType.LblOnly.getNumericCode(), question, properties);
            lblOnly = true;
        }
        // getParameters reads the question back from this tag.
        widget.setTag(question);
        widget.setParentFragment(config.getFragment());
        BaseMethods.assignWidgetProperties(widget, properties);
        // label-only questions carry no answer, so they are not collected
        if (!lblOnly)
            widgets.add(widget);

        // Options and the change callback are bound only once properties have been assigned, when
        // the widget's view type is known.
        if (widget.getWidgetView() instanceof RadioBtnSelectorWidget) {
            bindRadioOptions(questionView, widget, question);
        }

        // Defaults run last, so radio options already exist when a saved key is selected.
        applyDefaultValue(widget, question);
        return questionView;
    }

    /**
     * Turns the question's combo options into unselected key/value pairs, skipping options with an
     * empty id. It then registers a callback that rebuilds this question's conditional children
     * each time the selection changes.
     */
    private void bindRadioOptions(View questionView, BaseWidgetView widget, QuestionBean question) {
        if (widget.getWidgetView() instanceof RadioBtnSelectorWidget
                && question.getDisputeCategoryQuestionComboControlBean() != null) {
            // When the combo bean is present, its option list must be non-null, because the loop
            // iterates it directly.
            List<MultiOption> options = question.getDisputeCategoryQuestionComboControlBean().getMultiOptionData();
            List<KeyValuePair> pairs = new ArrayList<>();
            for (MultiOption option : options) {
                if (!BaseMethods.isNullOrEmptyString(option.getId())) {
                    KeyValuePair keyValuePair = new KeyValuePair();
                    keyValuePair.setKey(option.getId());
                    keyValuePair.setValue(option.getDescription());
                    keyValuePair.setSelected(false);
                    pairs.add(keyValuePair);
                }
            }
            BaseWidgetView baseWidgetView = widget;
            baseWidgetView.getWidgetView().setParentFragment(config.getFragment());
            ((RadioBtnSelectorWidget) baseWidgetView.getWidgetView()).intiData(pairs);
            ((RadioBtnSelectorWidget) baseWidgetView.getWidgetView()).setQuestionCallback(new RadioBtnSelectorWidget.Callback() {
                @Override
                public void radioSelectorChange(String selectedOptionId) {
                    // Only children whose trigger list contains the picked option id are built.
                    // See getChildQuestions.
                    List<QuestionBean> childQuestions = getChildQuestions(question.getQuestionCode(), selectedOptionId);
                    LinearLayout optionalQuestionLayout = questionView.findViewById(R.id.llOptionalChildren);
                    // Stale child widgets leave the collected list before the views are removed.
                    // removeCollectedWidgets finds them by walking parents up to this container,
                    // and that walk would stop short once they are detached.
                    if (optionalQuestionLayout.getChildCount() > 0) {
                        removeCollectedWidgets(optionalQuestionLayout);
                        optionalQuestionLayout.removeAllViews();
                    }
                    if (childQuestions != null && childQuestions.size() > 0) {
                        for (QuestionBean childQuestion : childQuestions) {
                            childQuestion.setParentQuestionId(question.getQuestionCode());
                            // This reads the properties field, because this method has no such
                            // parameter. New child widgets are appended to the end of widgets, so
                            // their requests follow every widget built earlier. A nested radio
                            // child gets its own callback, so branching repeats at any depth.
                            View childQuestionView = createQuestionView(childQuestion, properties);
                            optionalQuestionLayout.addView(childQuestionView);
                        }
                    }
                }
            });
        }
    }


    /**
     * Walks backwards so a removal never shifts an index still to be visited. A widget is removed
     * when any ancestor is the container, so grandchildren of nested questions go too.
     */
    private void removeCollectedWidgets(ViewGroup container) {
        for (int i = widgets.size() - 1; i >= 0; i--) {
            ViewParent parent = widgets.get(i).getParent();
            while (parent != null && parent != container)
                parent = parent.getParent();
            if (parent == container)
                widgets.remove(i);
        }
    }

    /**
     * Returns the children of parentKey whose trigger values contain parentValue. The trigger
     * values are a comma-separated list compared whole, so "1" does not match "10,12".
     */
    private List<QuestionBean> getChildQuestions(String parentKey, String parentValue) {
        List<QuestionBean> childQuestions = new ArrayList<>();
        if (config.getChildQuestionMap().containsKey(parentKey)) {
            List<QuestionBean> questionBeans = config.getChildQuestionMap().get(parentKey);
            for (QuestionBean questionBean : questionBeans) {
                if (!BaseMethods.isNullOrEmptyString(questionBean.getOnParentPossibleValues())
                        && Arrays.asList(questionBean.getOnParentPossibleValues().split("\\s*,\\s*")).contains(parentValue)) {
                    childQuestions.add(questionBean);
                }
            }
        }
        return childQuestions;
    }

    /**
     * The cast assumes identifier "7" with these properties yields a LabelWidget. The text is then
     * set to the question description.
     */
    private void addLabelWidget(QuestionBean question, Map<String, Map<String, String>> properties) {
        BaseWidgetView baseWidgetView = new BaseWidgetView(config.getContext(), config.getFragment());
        baseWidgetView.setWidgetIdentifier("7");
        BaseMethods.assignWidgetProperties(baseWidgetView, properties);
        LabelWidget labelWidget = (LabelWidget) baseWidgetView.getWidgetView();
        labelWidget.setText(question.getQuestionDesc());
        addView(baseWidgetView);
    }

    /**
     * Inflates the footer layout, applies properties to its widgets, then forces the toggle to
     * mandatory. That comes after assignment, so the template cannot clear it. Footer widgets stay
     * out of the collected list, so getParameters never reports them.
     */
    private void addFooterWidget(Map<String, Map<String, String>> properties) {
        LayoutInflater inflater = config.getFragment().getLayoutInflater();
        View footerView = inflater.inflate(R.layout.dynamic_question_footer_view, null);
        BaseMethods.assignWidgetProperties((ViewGroup) footerView, properties);
        BaseWidgetView toggleDataView = footerView.findViewById(R.id.toggleView);
        toggleDataView.updateWidgetProperties(PropertyId.IS_MANDATORY.getPropertyId(), "1");
        addView(footerView);
    }

    /**
     * The header gets identifier "1" and is not collected, so it never produces a request.
     */
    private void addHeaderWidget(Map<String, Map<String, String>> properties) {
        BaseWidgetView baseWidgetView = new BaseWidgetView(config.getContext(), config.getFragment());
        baseWidgetView.setWidgetIdentifier("1");
        BaseMethods.assignWidgetProperties(baseWidgetView, properties);
        addView(baseWidgetView);
    }

    /**
     * Replacing the config always triggers a full rebuild, so the config must be fully populated
     * before this call.
     */
    public void setQuestionAnswerConfig(QuestionAnswerConfig config) {
        this.config = config;
        buildViews();
    }

    /**
     * Uses the question's default unless a saved request matches the question code, ignoring case,
     * and the last match wins. For example, default "A" plus a saved request for "q1" with server
     * "B" and display "Bee" gives inputs and radios "B" and selectors the pair B/Bee. When no
     * request matches, selectors receive an empty pair.
     */
    private void applyDefaultValue(BaseWidgetView widgetView, QuestionBean question) {
        String defaultValue = question.getDefaultValue();
        KeyValuePair keyValuePair = new KeyValuePair();
        if (config.getRequests() != null && config.getRequests().size() > 0) {
            for (DynamicQuestionRequest request : config.getRequests()) {
                if (request.getQuestionId() != null && request.getQuestionId().equalsIgnoreCase(question.getQuestionCode())) {
                    defaultValue = request.getServerAnswer();
                    keyValuePair.setKey(defaultValue);
                    keyValuePair.setValue(request.getDisplayAnswer());
                }
            }
        }
        // An empty resulting value leaves the widget untouched.
        if (widgetView != null && !BaseMethods.isNullOrEmptyString(defaultValue)) {
            if (widgetView.getWidgetView() instanceof LabelWidget) {
                ((LabelWidget) widgetView.getWidgetView()).setText(defaultValue);
            } else if (widgetView.getWidgetView() instanceof DefaultInputWidget) {
                ((DefaultInputWidget) widgetView.getWidgetView()).setText(defaultValue);
            } else if (widgetView.getWidgetView() instanceof SelectorInputWidget) {
                ((SelectorInputWidget) widgetView.getWidgetView()).setSelectedData(keyValuePair);
            } else if (widgetView.getWidgetView() instanceof RadioBtnSelectorWidget) {
                ((RadioBtnSelectorWidget) widgetView.getWidgetView()).setSelectedKey(defaultValue);
            }
        }
    }

    /**
     * Holds the inputs for one form. The view reads them on every build, and the property template
     * is cached here across rebuilds.
     */
    public static final class QuestionAnswerConfig {
        private Context context;
        private Map<String, QuestionBean> questions;
        private Map<String, List<QuestionBean>> childQuestions;
        /**
         * Loaded on first use and kept for the life of this config. Callers copy it before making
         * changes.
         */
        private Map<String, Map<String, String>> propertyCache = null;
        private boolean headerEnabled;
        private boolean footerEnabled;
        private List<DynamicQuestionRequest> requests = null;

        private MCPBaseFragment fragment;

        public void reset(String screenID) {
        }

        public MCPBaseFragment getFragment() {
            return fragment;
        }

        /**
         * The first call loads the property map stored under "QuestionsFormView". A null result
         * leaves the cache empty, so the next call tries the load again.
         */
        public Map<String, Map<String, String>> getProperties() {
            if (propertyCache == null) {
                propertyCache = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("QuestionsFormView");
            }
            return propertyCache;
        }

        public List<DynamicQuestionRequest> getRequests() {
            return requests;
        }

        public Map<String, QuestionBean> getQuestions() {
            return questions;
        }

        public Map<String, List<QuestionBean>> getChildQuestionMap() {
            return childQuestions;
        }

        public Context getContext() {
            return context;
        }

        public boolean isFooterEnabled() {
            return footerEnabled;
        }

        public boolean isHeaderEnabled() {
            return headerEnabled;
        }

        public void setFragment(MCPBaseFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Earlier answers, matched against question codes by applyDefaultValue, are used to
         * prefill the form.
         */
        public void setRequests(List<DynamicQuestionRequest> requests) {
            this.requests = requests;
        }

        /**
         * Copies the entries into a LinkedHashMap ordered by QuestionBean.compareTo.
         * Collections.sort is stable, so equal beans keep the input map's iteration order. A null
         * map throws at the entrySet call.
         */
        public void setQuestions(Map<String, QuestionBean> questions) {
            Set<Map.Entry<String, QuestionBean>> set = questions.entrySet();

            Comparator<Map.Entry<String, QuestionBean>> comparator = new Comparator<Map.Entry<String, QuestionBean>>() {
                @Override
                public int compare(Map.Entry<String, QuestionBean> e1, Map.Entry<String, QuestionBean> e2) {
                    return e1.getValue().compareTo(e2.getValue());
                }
            };

            List<Map.Entry<String, QuestionBean>> list = new ArrayList<>(set);

            Collections.sort(list, comparator);

            Map<String, QuestionBean> sortedQuestionMap = new LinkedHashMap<>(list.size());
            for (Map.Entry<String, QuestionBean> entry : list) {
                sortedQuestionMap.put(entry.getKey(), entry.getValue());
            }

            this.questions = sortedQuestionMap;
        }

        /**
         * Maps a parent to its child questions. It is looked up by question-map key in buildViews
         * and by question code in the radio callback, so both should be the same string. It must
         * be non-null before any build.
         */
        public void setChildQuestionMap(Map<String, List<QuestionBean>> childQuestions) {
            this.childQuestions = childQuestions;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public void setFooterEnabled(boolean footerEnabled) {
            this.footerEnabled = footerEnabled;
        }

        public void setHeaderEnabled(boolean headerEnabled) {
            this.headerEnabled = headerEnabled;
        }
    }
}
