/*
 * Builds a segmented selector inside a linear layout, in one of two modes chosen from the widget's
 * properties. When a tab-name list is configured it shows text tabs; otherwise it shows image
 * buttons built from paired normal and selected drawable names. getView inflates the layout and
 * finds the container, and applyProperties then fills it. In both modes a click restyles the
 * children and reports the new index to the parent fragment through
 * onSegmentControlSelectorChanged.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SegmentControlWidget extends AbstractWidget {

	/**
	 * Container for every tab or button. It is set by initializeView and every loader below uses
	 * it, so the view must be inflated before properties are applied.
	 */
	private LinearLayout bgSegmentControlWidget;
	/**
	 * Text tabs in creation order, so a tab's list position equals the index passed to the
	 * fragment. The list is created only in tab mode.
	 */
	private List<TextView> allTabs;
	/**
	 * Index of the selected image button, used in image mode only. Text tabs track their selection
	 * through styling alone.
	 */
	private int selectedIndex = 0;
	public SegmentControlWidget(Context context, Map<String, String> propertyAttributes, BaseFragment parentFragment) {
		super(context, propertyAttributes, parentFragment);
	}

	@Override
	public View getView() {
		View v = getLayoutInflater().inflate(R.layout.segment_control_widget, null, false);
		setLayoutParams( new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		initializeView(v);
		return v;
	}

	private void initializeView(View view) {
		bgSegmentControlWidget = (LinearLayout) view.findViewById(R.id.bgSegmentControlWidget);
	}

	@Override
	protected void applyProperties() {
		super.applyProperties();
		loadProperties();

	}

	/**
	 * Tab mode wins whenever tab names are configured, and the background and image properties are
	 * then read only through the tab drawables. allTabs is created here, before makeTabItem adds
	 * to it.
	 */
	private void loadProperties() {
		if(isPropertyConfigured(PropertyId.TABS_NAME.getPropertyId())){
			allTabs = new ArrayList<>();
			loadTabWidgteProperties();
		}else{
			loadBgProperties();
			loadImages();
		}
	}

	private void loadTabWidgteProperties() {
		setTabsBackground();
			setTextItems();

	}

	private void loadBgProperties() {
		// Assumes the inflated layout's background is a GradientDrawable, so its color and radius
		// can be changed in place.
		GradientDrawable mainBg = (GradientDrawable) bgSegmentControlWidget.getBackground();
		if (isPropertyConfigured(PropertyId.BG_COLOR.getPropertyId())) {
			mainBg.setColor(Color
					.parseColor(getPropertyValue(PropertyId.BG_COLOR.getPropertyId())));
		}
		if (isPropertyConfigured(PropertyId.CORNER_RADIUS.getPropertyId())) {
			mainBg.setCornerRadius(widthAdjustment(getPropertyValue(PropertyId.CORNER_RADIUS.getPropertyId())));
		}
	}

	private void loadImages() {
		List<String> selectedImgNames = null;
		if (isPropertyConfigured(PropertyId.SELECTED_IMG_NAME.getPropertyId())) {
			selectedImgNames = BaseMethods.getCommaSeparatedList(getPropertyValue(PropertyId.SELECTED_IMG_NAME.getPropertyId()));
		}
		List<String> imgNames = null;
		if (isPropertyConfigured(PropertyId.IMG_NAME.getPropertyId())) {
			imgNames = BaseMethods.getCommaSeparatedList(getPropertyValue(PropertyId.IMG_NAME.getPropertyId()));
		}
		// Buttons are added only when both name lists exist and have the same length. A mismatch
		// or a missing list leaves the container empty.
		if (selectedImgNames != null && imgNames != null && selectedImgNames.size() == imgNames.size()) {
			for (int i = 0; i < selectedImgNames.size(); i++) {
				addItem(i, selectedImgNames.get(i), imgNames.get(i));
			}

		}
	}

	public void setTabsBackground(){
		// Container drawable: the configured corner radius or 0, the background color or white,
		// and a 1 px light grey stroke that is drawn only if a border width is configured.
		GradientDrawable drawable = getDrawableWithRadius((isPropertyConfigured(PropertyId.CORNER_RADIUS.getPropertyId())) ? widthAdjustment(getPropertyValue(PropertyId.CORNER_RADIUS.getPropertyId())) : 0, (isPropertyConfigured(PropertyId.BG_COLOR.getPropertyId())) ? getPropertyValue(PropertyId.BG_COLOR.getPropertyId()) : "#FFFFFF", 1, "#D8DDE4");
		bgSegmentControlWidget.setBackground(drawable);
	}

	private GradientDrawable getSelectedBG(){
		// Uses the same radius as the container, filled with the selected tab color (white by
		// default), with a 0-width stroke.
		return getDrawableWithRadius((isPropertyConfigured(PropertyId.CORNER_RADIUS.getPropertyId())) ? widthAdjustment(getPropertyValue(PropertyId.CORNER_RADIUS.getPropertyId())) : 0, (isPropertyConfigured(PropertyId.SELECTED_TAB_COLOR.getPropertyId())) ? getPropertyValue(PropertyId.SELECTED_TAB_COLOR.getPropertyId()) : "#FFFFFF", 0, "#D8DDE4");
	}

	private GradientDrawable getDrawableWithRadius(float cornerRadius, String color, int border, String idColor){
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(cornerRadius);
		if (!BaseMethods.isNullOrEmptyString(color)) {
			drawable.setColor(Color.parseColor(color));
		}

		// The stroke width comes from the border argument, not from the configured value. The
		// property only switches the stroke on.
		if (isPropertyConfigured(PropertyId.BORDER_WIDTH.getPropertyId())) {
			drawable.setStroke(border, Color.parseColor(idColor));
		}
		return  drawable;
	}

	private void setTextItems() {

		List<String> textItems = null;
		if(isPropertyConfigured(PropertyId.TABS_NAME.getPropertyId())){
			textItems = BaseMethods.getCommaSeparatedList(getPropertyValue(PropertyId.TABS_NAME.getPropertyId()));

		}

		if(textItems != null && !textItems.isEmpty()){
			for (int i = 0; i < textItems.size(); i++) {
				// Each comma-separated entry is treated as a message key and resolved to display
				// text before its tab is built.
				String txt = BaseMethods.getMessages(parentFragment.activity,textItems.get(i));
				final TextView tab = makeTabItem(i, txt);
				bgSegmentControlWidget.addView(tab);
			}
		}
	}

	/**
	 * Weight 1.0 with the other tabs splits the container width evenly among all tabs.
	 */
	private TextView makeTabItem(final int index, final String txt){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
				(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,1.0f);
		final TextView textView = new TextView(parentFragment.activity);
		textView.setPadding(widthAdjustment("20"), heightAdjustment("9"), widthAdjustment("20"), heightAdjustment("9"));
		textView.setTag("Label:"+vcId+widgetId);
		textView.setText(txt);
		textView.setGravity(Gravity.CENTER);
		if(isPropertyConfigured(PropertyId.INACTIVE_TEXT_COLOR.getPropertyId())){
			textView.setTextColor(Color.parseColor(getPropertyValue(PropertyId.INACTIVE_TEXT_COLOR.getPropertyId())));
		}
		if (isPropertyConfigured(PropertyId.FONT_NAME.getPropertyId())) {
			textView.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.FONT_NAME.getPropertyId())));
		}
		if (isPropertyConfigured(PropertyId.FONT_SIZE.getPropertyId())) {
			textView.setTextSize(textSizeAdjustment(PropertyId.FONT_SIZE.getPropertyId()));
		}
		textView.setLayoutParams(params);

		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing every tab first leaves exactly one tab highlighted. The clicked tab is
				// then restyled and its index reported, even if it was already selected.
				resetAllTabs();
				setSelectedTab(textView);
				parentFragment.onSegmentControlSelectorChanged(widgetId, index);
			}
		});

		//Taking this logic when a tab is added first time and it should matches with selected index
		if(index == 0){
			setSelectedTab(textView);
		}

		allTabs.add(textView);
		return  textView;
	}

	private void resetAllTabs(){
		if(allTabs != null && !allTabs.isEmpty()){
			for(TextView tab :allTabs){
				resetTab(tab);
			}
		}
	}


	private void resetTab(final TextView tab){
		// Unselected tabs get a transparent background so the container drawable shows through.
		tab.setBackgroundResource(android.R.color.transparent);
		if(isPropertyConfigured(PropertyId.INACTIVE_TEXT_COLOR.getPropertyId())){
			tab.setTextColor(Color.parseColor(getPropertyValue(PropertyId.INACTIVE_TEXT_COLOR.getPropertyId())));
		}
	}

	private void setSelectedTab(TextView tab){
		tab.setBackground(getSelectedBG());
		if(isPropertyConfigured(PropertyId.TEXT_COLOR.getPropertyId())){
			tab.setTextColor(Color.parseColor(getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId())));
		}
	}
	private void addItem(final int index, final String selectedImgName, final String imgName) {
		ImageButton imageButton = new ImageButton(parentFragment.activity);
		imageButton.setBackground(makeSelector(selectedImgName, imgName));
		imageButton.setId(index);
		// Only button 0 starts selected, since selectedIndex begins at 0.
		imageButton.setSelected(index == selectedIndex);
		imageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Button ids equal their child positions because the buttons are added in order,
				// so getChildAt(selectedIndex) finds the previous selection. Clicking the already
				// selected button does nothing.
				if (v.getId() != selectedIndex) {
					bgSegmentControlWidget.getChildAt(selectedIndex).setSelected(false);
					v.setSelected(true);
					selectedIndex = v.getId();
					parentFragment.onSegmentControlSelectorChanged(widgetId, selectedIndex);
				}
			}
		});
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Converts five density-independent pixels to pixels with integer math: at 480 dpi, 480 *
		// 5 / 160 = 15 px.
		params.leftMargin = context.getResources().getDisplayMetrics().densityDpi * 5 / DisplayMetrics.DENSITY_DEFAULT;
		bgSegmentControlWidget.addView(imageButton, params);

	}

	/**
	 * The selected state shows the selected image. The empty state set matches every other state,
	 * so it must be added last to act as the fallback. Both names are looked up as drawable
	 * resources in the app package.
	 */
	public StateListDrawable makeSelector(String selectedImgName, String imgName) {
		StateListDrawable res = new StateListDrawable();
		res.addState(new int[]{android.R.attr.state_selected},
				getResources().getDrawable(getResources().getIdentifier(selectedImgName, "drawable", context.getPackageName())));
		res.addState(new int[]{},
				getResources().getDrawable(getResources().getIdentifier(imgName, "drawable", context.getPackageName())));
		return res;
	}
}
