/*
 * Bottom-sheet dialog for entering a percentage. It reuses the amount selector layout and delivers
 * the typed text to a host fragment. The host sets the identifier, text to edit and callback
 * before showing it, and onActivityCreated then binds the number input, buttons, back-key handler,
 * drag lock and height cap, in that order. Done sends a KeyValuePair keyed TYPE_PERCENTAGE with
 * the input text and the identifier to the host's onDataSelectorSelected, then dismisses; cross
 * and back only dismiss. No currency sign is set, so the card passed to setCurrentCard is only
 * kept for its getter.
 */
package com.i2c.mcpcc.creditpayment.makepayment.selector;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.enums.ThemeType;
import com.i2c.mobile.base.fragment.BaseBottomDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.NumberInputWidget;

public class PercentageSelector extends BaseBottomDialog implements View.OnClickListener {

	/**
	 * Public key of the pair sent to the host on Done, so other classes can read it.
	 */
	public static final String TYPE_PERCENTAGE = "Percentage";
	/**
	 * Share of screen height the content may take before handleViewHeight fixes its height.
	 */
	private static final double SCREEN_PERCENTAGE = 0.6;

	private NumberInputWidget amntInptWgt;

	private BaseWidgetView btnDone;
	private BaseWidgetView btnCross;

	private String identifier;
	private CardDao currentCard;
	private String textToEdit;

	/**
	 * Host fragment for the Done result and for widget properties. Done throws a
	 * NullPointerException unless setCallBack supplied it first.
	 */
	private BaseFragment context;

	public PercentageSelector() {
		this.vcId = PercentageSelector.class.getSimpleName();

		// Calls fetchVcWidgetsProps, where AmountSelector calls fetchVcWidgetsPropsAwait.
		fetchVcWidgetsProps();
	}

	@Override
	public void assignWidgetProperties(ViewGroup mainView) {
		BaseMethods.assignWidgetProperties(mainView, appWidgetsProperties, context);
	}

	public CardDao getCurrentCard() {
		return currentCard;
	}

	public String getIdentifier() {
		return identifier;
	}

	private String getTextToEdit() {
		return textToEdit;
	}

	/**
	 * Runs once after the first layout. On an 1800 px screen the cap is (int)(1800 × 0.6) = 1080,
	 * so content 1080 px or taller becomes exactly 1080 px high and full width, and shorter
	 * content keeps its size.
	 */
	private void handleViewHeight() {
		BaseWidgetView content = contentView.findViewById(R.id.lytContent);
		ViewTreeObserver vto = content.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int height = (int) (BaseMethods.getScreenHeight(activity) * SCREEN_PERCENTAGE);
				if (content.getHeight() >= height) {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, height);
					content.setLayoutParams(layoutParams);

				}
				// Detaching here stops the check from repeating on each relayout.
				content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
	}

	private void initView() {
		// The layout id still names an amount input, but here it takes a percentage; the widget is
		// unwrapped from its BaseWidgetView.
		amntInptWgt = (NumberInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.amntInptWgt)).getWidgetView();

		btnDone = contentView.findViewById(R.id.btnDone);
		btnCross = contentView.findViewById(R.id.btnCross);

		// Values are copied into the widget only at this point, so the setters must run before the
		// dialog's activity is created.
		amntInptWgt.setIdentifier(getIdentifier());

		amntInptWgt.setTextToEdit(getTextToEdit());

		amntInptWgt.setByDefaultValueToField();

	}

	private void setListeners() {

		btnCross.setOnClickListener(this);
		btnDone.setOnClickListener(this);

	}

	private void setOnBackListener() {
		contentView.setFocusableInTouchMode(true);
		contentView.requestFocus();
		// Consumes every key event, because it always returns true, and dismisses only on the back
		// key's ACTION_DOWN.
		contentView.setOnKeyListener((view, i, keyEvent) -> {
			if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
				triggerBackPress();
			}
			return true;
		});
	}

	/**
	 * Keeps the sheet fully expanded: it cannot be cancelled or hidden, and a drag is immediately
	 * reset to STATE_EXPANDED.
	 */
	private void stopSlideDown() {
		LinearLayout rootView = contentView.findViewById(R.id.rootView);
		// The behavior belongs to the container that holds rootView, so the parent is passed to
		// BottomSheetBehavior.from.
		final View parent = (View) rootView.getParent();
		BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
		setCancelable(false);
		behavior.setHideable(false);
		behavior.setFitToContents(true);
		behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
			@Override
			public void onStateChanged(@NonNull View bottomSheet, int newState) {
				// Snap back to expanded as soon as the user starts dragging
				if (newState == BottomSheetBehavior.STATE_DRAGGING) {
					behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
				}
			}

			@Override
			public void onSlide(@NonNull View bottomSheet, float slideOffset) {

			}
		});
	}

	private void triggerBackPress() {
		dismiss();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// contentView from onCreateView must exist, and initView must precede setListeners, which
		// uses the buttons it finds.
		super.onActivityCreated(savedInstanceState);
		setOnBackListener();
		initView();
		setListeners();
		stopSlideDown();
		handleViewHeight();
	}

	@Override
	public void onClick(View v) {
		// Only Done passes the input text and identifier to the host; both buttons dismiss.
		if (v.getId() == R.id.btnDone) {

			context.onDataSelectorSelected(new KeyValuePair(TYPE_PERCENTAGE, amntInptWgt.getInputText()), getIdentifier());

			dismiss();
		} else if (v.getId() == R.id.btnCross) {
			dismiss();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// vcId is assigned again here, with the same value the constructor already set, before the
		// theme and super.onCreate.
		this.vcId = PercentageSelector.class.getSimpleName();
		this.selectedTheme = ThemeType.SELECTOR_THEME_WHITE.getThemeTypes();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The same layout as AmountSelector; the percentage meaning comes only from the key sent
		// on Done.
		this.contentView = inflater.inflate(R.layout.fragment_amount_selector, container, false);
		return contentView;
	}

	/**
	 * Stores the listener in the inherited callBack field and keeps the fragment that onClick
	 * reports to.
	 */
	public void setCallBack(DialogListener listener, BaseFragment context) {
		this.callBack = listener;
		this.context = context;
	}

	public void setCurrentCard(CardDao currentCard) {
		this.currentCard = currentCard;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public void setTextToEdit(String textToEdit) {
		this.textToEdit = textToEdit;
	}
}
