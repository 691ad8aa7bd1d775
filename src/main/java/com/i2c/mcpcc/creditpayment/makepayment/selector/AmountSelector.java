/*
 * Bottom-sheet dialog that lets the user type a money amount and hands it back to a host fragment.
 * The host sets the identifier, text to edit, card and callback before showing it. onCreateView
 * inflates the layout, and onActivityCreated then wires the input widget, buttons, back key, drag
 * lock and height cap in sequence. Done sends a KeyValuePair keyed TYPE_AMOUNT with the typed
 * text, plus the identifier, to the host's onDataSelectorSelected and closes the sheet. The cross
 * button and the back key only close it.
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

public class AmountSelector extends BaseBottomDialog implements View.OnClickListener {


	/**
	 * Used as the key of the KeyValuePair delivered to the host on Done.
	 */
	private static final String TYPE_AMOUNT = "Amount";

	/**
	 * Fraction of screen height the content area may reach before handleViewHeight caps it.
	 */
	private static final double SCREEN_PERCENTAGE = 0.6;

	private NumberInputWidget amntInptWgt;

	private BaseWidgetView btnDone;
	private BaseWidgetView btnCross;

	private String identifier;
	private CardDao currentCard;
	private String textToEdit;

	/**
	 * Fragment that receives the Done result and is passed to assignWidgetProperties. It is set
	 * only through setCallBack, so Done throws a NullPointerException if that was never called.
	 */
	private BaseFragment context;

	public AmountSelector() {
		this.vcId = AmountSelector.class.getSimpleName();

		fetchVcWidgetsPropsAwait();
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
	 * Caps the content once its first layout is known. With a 2000 px screen the limit is
	 * (int)(2000 × 0.6) = 1200, so content measuring 1400 or exactly 1200 is fixed at 1200 px high
	 * and full width, while 900 is left alone.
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
				// Removing the listener after the first pass makes the cap run once instead of on
				// every later layout.
				content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
	}

	private void initView() {
		// The layout holds a BaseWidgetView wrapper, and the NumberInputWidget is the view it
		// wraps.
		amntInptWgt = (NumberInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.amntInptWgt)).getWidgetView();

		// The currency comes from setCurrentCard, which must be called before onActivityCreated to
		// take effect; a null card skips it.
		if (currentCard != null) {
			amntInptWgt.setCurrencySign(currentCard.getCurrencySymbol(), currentCard.getCurrencyCode());
		}

		btnDone = contentView.findViewById(R.id.btnDone);
		btnCross = contentView.findViewById(R.id.btnCross);

		// Identifier and edit text are read only here, so setters called after onActivityCreated
		// never reach the widget.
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
		// The lambda returns true for every key, so all key events reaching this view are
		// consumed. Only a back press dismisses, and it acts on ACTION_DOWN.
		contentView.setOnKeyListener((view, i, keyEvent) -> {
			if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
				triggerBackPress();
			}
			return true;
		});
	}

	/**
	 * Locks the sheet open: it is not cancelable or hideable, and any drag is answered with
	 * STATE_EXPANDED, so only Done, cross or back close it.
	 */
	private void stopSlideDown() {
		LinearLayout rootView = contentView.findViewById(R.id.rootView);
		// BottomSheetBehavior is looked up on the sheet container, the parent of the layout root,
		// not on rootView itself.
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
		// Order matters: initView assigns the buttons that setListeners uses, and every step needs
		// the contentView made in onCreateView.
		super.onActivityCreated(savedInstanceState);
		setOnBackListener();
		initView();
		setListeners();
		stopSlideDown();
		handleViewHeight();
	}

	@Override
	public void onClick(View v) {
		// Done reports the raw input text and then dismisses; cross dismisses without reporting
		// anything.
		if (v.getId() == R.id.btnDone) {

			context.onDataSelectorSelected(new KeyValuePair(TYPE_AMOUNT, amntInptWgt.getInputText()), getIdentifier());

			dismiss();
		} else if (v.getId() == R.id.btnCross) {
			dismiss();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so it is already in place when the base onCreate
		// runs.
		this.selectedTheme = ThemeType.SELECTOR_THEME_WHITE.getThemeTypes();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.contentView = inflater.inflate(R.layout.fragment_amount_selector, container, false);
		return contentView;
	}

	/**
	 * The listener goes into the inherited callBack field, while context is the fragment that gets
	 * the Done result.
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
