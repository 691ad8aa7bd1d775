/*
 * Shows a password panel with a styled title and container, plus a row of rule cells that each
 * pair a symbol with a description. The cells come from comma-separated symbol and description
 * keys and space-separated regular expressions. applyProperties needs the views that getView
 * looked up. It fills the rule list and the rule styling map, then inflates one cell per rule.
 * validate matches a password against each rule's regex and records the outcome on the rule. It
 * then recolours the symbols through updateUI and returns a strength from 0 to MAX_STRENGTH.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.TextGravity;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.Rules;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PasswordWidget extends AbstractWidget {

	/**
	 * Rule styling values copied from the configured properties by applyProperties and keyed by
	 * property id; updateUI reads the valid and invalid symbol colours from here.
	 */
	private Map<String, String> widgetProperties;
	private TextView titleLbl;
	private LinearLayout passwordWdgtllView;
	private LinearLayout passWgtDynamicView;
	/**
	 * Upper end of the strength scale that validate returns.
	 */
	public static final int MAX_STRENGTH = 100;
	/**
	 * Rules in the same order as the cells in passWgtDynamicView; it stays null until
	 * applyProperties runs, so validate does nothing before then.
	 */
	private List<Rules> rulesList;

	public PasswordWidget(Context context, Map<String, String> properties, BaseFragment parentFragment) {
		super(context, properties, parentFragment);
	}

	/**
	 * Recolours each rule symbol to the valid or invalid colour from its rule's last validation
	 * result; if that colour is not configured, the symbol keeps its current colour.
	 */
	private void updateUI() {
		int index = 0;
		TextView view;
		Rules rules;
		View parentLayout;
		if (passWgtDynamicView != null && passWgtDynamicView.getChildCount() > 0) {
			for (int i = 0; i <= passWgtDynamicView.getChildCount(); i++) {
				parentLayout = passWgtDynamicView.getChildAt(i);
				// Space views sit between the first cells, so they are skipped and index advances
				// only on rule cells, which keeps it aligned with rulesList; children cell, space,
				// cell, space, cell map to rules 0, 1 and 2.
				if (!(parentLayout instanceof Space)) {

					view = parentLayout != null ? (TextView) parentLayout.findViewById(R.id.ruleHeaderTv) : null;
					if (rulesList != null && view != null) {
						rules = rulesList.get(index);
						if (rules != null && rules.isValidated() && widgetProperties.containsKey(PropertyId.RULE_SYMBOL_VALID_TEXT_COLOR.getPropertyId())) {
							view.setTextColor(Color.parseColor(widgetProperties.get(PropertyId.RULE_SYMBOL_VALID_TEXT_COLOR.getPropertyId())));
						} else if (rules != null && !rules.isValidated() && widgetProperties.containsKey(PropertyId.RULE_SYMBOL_INVALID_TEXT_COLOR.getPropertyId())) {
							view.setTextColor(Color.parseColor(widgetProperties.get(PropertyId.RULE_SYMBOL_INVALID_TEXT_COLOR.getPropertyId())));
						}
						index++;
					}
				}
			}
		}
	}

	@Override
	protected void applyProperties() {
		super.applyProperties();
		// Corner radius, fill and border are collected on one drawable and set on the container
		// once, below.
		GradientDrawable shape = new GradientDrawable();
		if (isPropertyConfigured(PropertyId.CORNER_RADIUS.getPropertyId()))
			shape.setCornerRadius(widthAdjustment(getPropertyValue(PropertyId.CORNER_RADIUS.getPropertyId())));
		if (isPropertyConfigured(PropertyId.BG_COLOR.getPropertyId()))
			shape.setColor(Color.parseColor((getPropertyValue(PropertyId.BG_COLOR.getPropertyId()))));
		if (isPropertyConfigured(PropertyId.ALPHA.getPropertyId()))
			passwordWdgtllView.setAlpha(Float.parseFloat(getPropertyValue(PropertyId.ALPHA.getPropertyId())));
		// A border is drawn only when its width parses above zero and a border colour is also
		// configured.
		if (isPropertyConfigured(PropertyId.BORDER_WIDTH.getPropertyId())
				&& Integer.parseInt(getPropertyValue(PropertyId.BORDER_WIDTH.getPropertyId())) > 0
				&& isPropertyConfigured(PropertyId.BORDER_COLOR.getPropertyId())) {
			String bd = getPropertyValue(PropertyId.BORDER_COLOR.getPropertyId());
			shape.setStroke(Integer.parseInt(getPropertyValue(PropertyId.BORDER_WIDTH.getPropertyId())),
					Color.parseColor(bd));
		}
		passwordWdgtllView.setBackground(shape);
		if (isPropertyConfigured(PropertyId.TITLE.getPropertyId())) titleLbl.setText(getPropertyValue(PropertyId.TITLE.getPropertyId()));
		if (isPropertyConfigured(PropertyId.TEXT_ALIGNMENT.getPropertyId()))
			titleLbl.setGravity(TextGravity.getEnum(getPropertyValue(PropertyId.TEXT_ALIGNMENT.getPropertyId())));
		if (isPropertyConfigured(PropertyId.FONT_NAME.getPropertyId()))
			titleLbl.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.FONT_NAME.getPropertyId())));
		if (isPropertyConfigured(PropertyId.FONT_SIZE.getPropertyId()))
			titleLbl.setTextSize(textSizeAdjustment(PropertyId.FONT_SIZE.getPropertyId()));
		if (isPropertyConfigured(PropertyId.TEXT_COLOR.getPropertyId()))
			titleLbl.setTextColor(Color.parseColor(getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId())));
		if (isPropertyConfigured(PropertyId.ACCESSIBILITY_ENABLED.getPropertyId())
				&& !BaseMethods.isNullOrEmptyString(getPropertyValue(PropertyId.ACCESSIBILITY_ENABLED.getPropertyId()))) {
			// A value of "0" hides the container and all its children from accessibility services;
			// any other value leaves the default.
			if ("0".equalsIgnoreCase(getPropertyValue(PropertyId.ACCESSIBILITY_ENABLED.getPropertyId())))
				passwordWdgtllView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
		}
		//Rule properties
		widgetProperties = new HashMap<>();
		// Only configured rule styling goes into widgetProperties, and later steps test with
		// containsKey, so an absent entry leaves the layout's own styling in place.
		if (isPropertyConfigured(PropertyId.RULE_SYMBOL_FONT_SIZE.getPropertyId())) {
			widgetProperties.put(PropertyId.RULE_SYMBOL_FONT_SIZE.getPropertyId(), getPropertyValue(PropertyId.RULE_SYMBOL_FONT_SIZE.getPropertyId()));
		}
		if (isPropertyConfigured(PropertyId.RULE_DESC_FONT_SIZE.getPropertyId())) {
			widgetProperties.put(PropertyId.RULE_DESC_FONT_SIZE.getPropertyId(), getPropertyValue(PropertyId.RULE_DESC_FONT_SIZE.getPropertyId()));
		}
		if (isPropertyConfigured(PropertyId.RULE_SYMBOL_FONT_NAME.getPropertyId())) {
			widgetProperties.put(PropertyId.RULE_SYMBOL_FONT_NAME.getPropertyId(), getPropertyValue(PropertyId.RULE_SYMBOL_FONT_NAME.getPropertyId()));
		}
		if (isPropertyConfigured(PropertyId.RULE_DESC_FONT_NAME.getPropertyId())) {
			widgetProperties.put(PropertyId.RULE_DESC_FONT_NAME.getPropertyId(), getPropertyValue(PropertyId.RULE_DESC_FONT_NAME.getPropertyId()));
		}
		if (isPropertyConfigured(PropertyId.RULE_SYMBOL_INVALID_TEXT_COLOR.getPropertyId())) {
			widgetProperties.put(PropertyId.RULE_SYMBOL_INVALID_TEXT_COLOR.getPropertyId(), getPropertyValue(PropertyId.RULE_SYMBOL_INVALID_TEXT_COLOR.getPropertyId()));
		}
		if (isPropertyConfigured(PropertyId.RULE_SYMBOL_VALID_TEXT_COLOR.getPropertyId())) {
			widgetProperties.put(PropertyId.RULE_SYMBOL_VALID_TEXT_COLOR.getPropertyId(), getPropertyValue(PropertyId.RULE_SYMBOL_VALID_TEXT_COLOR.getPropertyId()));
		}
		if (isPropertyConfigured(PropertyId.RULE_DESC_TEXT_COLOR.getPropertyId())) {
			widgetProperties.put(PropertyId.RULE_DESC_TEXT_COLOR.getPropertyId(), getPropertyValue(PropertyId.RULE_DESC_TEXT_COLOR.getPropertyId()));
		}
		//All rules
		rulesList = new ArrayList<>();
		// Symbols and descriptions are comma-separated message keys, while regexes are split on
		// single spaces, so one regex cannot itself contain a space.
		List<String> rule_symbol = null, rule_desc = null, rule_regex = null;
		if (isPropertyConfigured(PropertyId.RULE_SYMBOL.getPropertyId())) {
			rule_symbol = Arrays.asList(getPropertyValue(PropertyId.RULE_SYMBOL.getPropertyId()).split(","));
		}
		if (isPropertyConfigured(PropertyId.RULE_DESC.getPropertyId())) {
			rule_desc = Arrays.asList(getPropertyValue(PropertyId.RULE_DESC.getPropertyId()).split(","));
		}
		if (isPropertyConfigured(PropertyId.RULE_REGEX_ANDROID.getPropertyId())) {
			rule_regex = Arrays.asList(getPropertyValue(PropertyId.RULE_REGEX_ANDROID.getPropertyId()).split(" "));
		}
		// Rule cells are built only when all three lists are configured; otherwise rulesList stays
		// empty and validate returns 0.
		if (rule_symbol != null && !rule_symbol.isEmpty() && rule_desc != null && !rule_desc.isEmpty() && rule_regex != null && !rule_regex.isEmpty()) {
			// Extra entries in the longer lists are ignored: 4 symbols, 3 descriptions and 5
			// regexes give 3 rules.
			int size = Math.min(rule_symbol.size(), Math.min(rule_desc.size(), rule_regex.size()));
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					Rules rules = new Rules();
					// Symbol and description keys are resolved to display text through the config
					// manager; when a key or its text is empty, the field stays unset and the cell
					// shows an empty string.
					String symbol = AppManager.getConfigManager().getMessages(context, rule_symbol.get(i));
					if (!BaseMethods.isNullOrEmptyString(rule_symbol.get(i)) && !BaseMethods.isNullOrEmptyString(symbol)) {
						rules.setRuleSymbol(symbol);
					}
					if (!BaseMethods.isNullOrEmptyString(rule_desc.get(i)) && !BaseMethods.isNullOrEmptyString(AppManager.getConfigManager().getMessages(context, rule_desc.get(i)))) {
						rules.setRuleDescription(AppManager.getConfigManager().getMessages(context, rule_desc.get(i)));
					}
					if (!BaseMethods.isNullOrEmptyString(rule_regex.get(i))) {
						rules.setRegex(rule_regex.get(i));
					}
					rulesList.add(rules);
				}
			}
			//To add multiple views in dynamic view
			float totalWeight = 0.0f;
			for (int i = 0; i < size; i++) {
				LayoutInflater inf = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inf.inflate(R.layout.pass_wgt_adapter, null);
				TextView ruleHeaderTxt = (TextView) view.findViewById(R.id.ruleHeaderTv);
				TextView ruleDescTxt = (TextView) view.findViewById(R.id.ruleDescTV);
				// Every rule cell in this widget gets the same two tags, built from vcId and
				// widgetId.
				ruleHeaderTxt.setTag("Image:" + vcId + widgetId);
				ruleDescTxt.setTag("Label:" + vcId + widgetId);

				//To add space between views
				Space space = new Space(context);
				space.setBackgroundColor(Color.WHITE);
				// A gap 10 pixels wide, filling the row's height.
				space.setLayoutParams(new FrameLayout.LayoutParams(10, ViewGroup.LayoutParams.MATCH_PARENT));

				// Properties to Views
				if (widgetProperties.containsKey(PropertyId.RULE_SYMBOL_FONT_SIZE.getPropertyId()))
					ruleHeaderTxt.setTextSize(BaseMethods.getAdjustedTextSize(widgetProperties.get(PropertyId.RULE_SYMBOL_FONT_SIZE.getPropertyId()), context));
				if (widgetProperties.containsKey(PropertyId.RULE_DESC_FONT_SIZE.getPropertyId()))
					ruleDescTxt.setTextSize(BaseMethods.getAdjustedTextSize(widgetProperties.get(PropertyId.RULE_DESC_FONT_SIZE.getPropertyId()), context));
				// Symbols start in the invalid colour because no password has been checked yet;
				// updateUI switches them after each validate.
				if (widgetProperties.containsKey(PropertyId.RULE_SYMBOL_INVALID_TEXT_COLOR.getPropertyId()))
					ruleHeaderTxt.setTextColor(Color.parseColor(widgetProperties.get(PropertyId.RULE_SYMBOL_INVALID_TEXT_COLOR.getPropertyId())));
				if (widgetProperties.containsKey(PropertyId.RULE_DESC_TEXT_COLOR.getPropertyId())) {
					ruleDescTxt.setTextColor(Color.parseColor(widgetProperties.get(PropertyId.RULE_DESC_TEXT_COLOR.getPropertyId())));
				}
				if (widgetProperties.containsKey(PropertyId.RULE_SYMBOL_FONT_NAME.getPropertyId())) {
					ruleHeaderTxt.setTypeface(BaseMethods.get(context, widgetProperties.get(PropertyId.RULE_SYMBOL_FONT_NAME.getPropertyId())));
				}
				if (widgetProperties.containsKey(PropertyId.RULE_DESC_FONT_NAME.getPropertyId())) {
					ruleDescTxt.setTypeface(BaseMethods.get(context, widgetProperties.get(PropertyId.RULE_DESC_FONT_NAME.getPropertyId())));
				}
				ruleHeaderTxt.setText(BaseMethods.isNullOrEmptyString(rulesList.get(i).getRuleSymbol()) ? "" : rulesList.get(i).getRuleSymbol());
				ruleDescTxt.setText(BaseMethods.isNullOrEmptyString(rulesList.get(i).getRuleDescription()) ? "" : rulesList.get(i).getRuleDescription());


				// Cells share the row by weight, and longer descriptions get more: up to 7
				// characters gives 0.85, 8 or 9 gives 1.05, and 10 or more gives 1.2. Descriptions
				// of 5, 8 and 12 characters give 0.85, 1.05 and 1.2, which sum to 3.1.
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
				String ruleDescText = ruleDescTxt.getText().toString();
				if (ruleDescText.length() <= 7) {
					param.weight = 0.85f;
				} else if (ruleDescText.length() > 9) {
					param.weight = 1.2f;
				} else
					param.weight = 1.05f;
				totalWeight += param.weight;
				view.setLayoutParams(param);

				passWgtDynamicView.addView(view);
				// Only the first two cells are followed by a space, so with three rules the gaps
				// fall between each pair of neighbouring cells.
				if (i == 0 || i == 1)
					passWgtDynamicView.addView(space);
			}
			// Setting the weight sum to the total of the cell weights makes the cells fill the row
			// exactly in proportion.
			passWgtDynamicView.setWeightSum(totalWeight);
		}
	}

	/**
	 * Rules without a regex are never checked but still count in the divisor, so they lower the
	 * highest strength a password can reach.
	 */
	public int validate(String password) {
		float strength = 0, validatedNum = 0;
		if (rulesList != null && !rulesList.isEmpty()) {
			for (Rules rules : rulesList) {
				if (rules != null && !BaseMethods.isNullOrEmptyString(rules.getRegex())) {
					// String.matches needs the whole password to match the regex, not just part of
					// it.
					if (password.matches(rules.getRegex())) {
						rules.setValidated(true);
						validatedNum++;
					} else
						rules.setValidated(false);
				}
			}
			if (validatedNum != 0) {
				// Strength is the share of matched rules scaled to MAX_STRENGTH and rounded on
				// return: 2 of 3 rules gives 66.67, returned as 67.
				strength = validatedNum / rulesList.size() * MAX_STRENGTH;
			}
			// Recolours the symbols at once so the shown state follows the flags just set.
			updateUI();
		}
		return Math.round(strength);
	}

	@Override
	protected View getView() {
		// Looks up the views that applyProperties styles and fills, so it has to run before
		// applyProperties.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.password_widget, null);
		titleLbl = (TextView) view.findViewById(R.id.titleLbl);
		passwordWdgtllView = (LinearLayout) view.findViewById(R.id.passwordWdgtView);
		passWgtDynamicView = (LinearLayout) view.findViewById(R.id.passWgDynamicView);
		titleLbl.setTag("Label:" + vcId + widgetId);

		return view;
	}

	@Override
	public void validateProperties() {

	}
}
