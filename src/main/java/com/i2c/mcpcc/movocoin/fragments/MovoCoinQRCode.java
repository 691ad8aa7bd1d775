/*
 * Displays the parent card and a QR code that encodes the selected coin's card number, and sends
 * the user back to the coin list. Each time the fragment becomes visible, it reads the shared
 * "CardDao" and "SELECTED_COIN" objects and redraws both. The "show my card" button sets the
 * shared "showMyCoin" flag and jumps to MovoCoinMain, whose refresh then consumes the flag and
 * expands that coin.
 */
package com.i2c.mcpcc.movocoin.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ImageWidget;

public class MovoCoinQRCode extends DynamicFormFragment {

    /**
     * Tag strings that locate the QR image widget and the button inside the dynamic form layout.
     */
    private static final String TAG_IMAGE_VIEW_QR_CODE = "3";
    private static final String TAG_BTN_SHOW_MY_CARD = "4";
    private LinearLayout cardBg;
    private BaseWidgetView imgViewQRCode;
    private CardDao defaultCard;

    /**
     * Setting "showMyCoin" before going back is what makes MovoCoinMain expand the coin on its
     * next refresh.
     */
    private final IWidgetTouchListener mShowMyCardsBtnClickListener = new IWidgetTouchListener() {

		@Override
		public void onClick(View view) {
			moduleContainerCallback.addSharedDataObj("showMyCoin",true);
			onLeftButtonClicked();
		}
	};

	@Override
	protected String getVCID() {
		return MovoCoinQRCode.class.getSimpleName();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // setManualDataFL runs before initView, which looks up its widgets by tag in
        // dynamicFormLayout.
        setManualDataFL(R.id.llMain);
        initView();
		initMandatoryWidgets();
	}

	private void initView() {
        cardBg = (LinearLayout) this.contentView.findViewById(R.id.card_view);
        if (MCPAppManager.getMcpManager() != null && MCPAppManager.getMcpManager().getCurrentCard() != null) {
            defaultCard = MCPAppManager.getMcpManager().getCurrentCard();
            if (defaultCard != null) {
                CardVCUtil.renderCardFromDao(defaultCard, cardBg, R.layout.vc_widget_card_picker,
                        MovoCoinQRCode.this, "CardPickerView");
            }
        }

        // Kept as a field so that setMenuVisibility can place the generated bitmap into it later.
        imgViewQRCode = (BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_IMAGE_VIEW_QR_CODE);


		BaseWidgetView showMyCardsBtn = (BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_BTN_SHOW_MY_CARD);
		// The button widget is cast to ButtonWidget so the touch listener can be attached to the
		// inner view.
		ButtonWidget btnShowMyCards = (ButtonWidget) showMyCardsBtn.getWidgetView();
		btnShowMyCards.setTouchListener(mShowMyCardsBtnClickListener);

	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        contentView = inflater.inflate(getViewResId(), container, false);
		return contentView;
	}

	@Override
	protected int getViewResId() {
		return R.layout.fragment_qrcode_movo_coin;
	}

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        vc_id = MovoCoinQRCode.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCardLoad(CardDao card) {
        super.onCardLoad(card);
        defaultCard = card;
        if (defaultCard != null) {
            CardVCUtil.renderCardFromDao(defaultCard, cardBg, R.layout.vc_widget_card_picker,
                    MovoCoinQRCode.this, "CardPickerView");
        }
    }

	//Back button click handler.
	@Override
	public boolean onLeftButtonClicked() {
        // Always returns to the coin list screen by name, whatever screen came before.
        moduleContainerCallback.jumpTo(MovoCoinMain.class.getSimpleName());
        return false;
	}

	/**
	 * Method to generate the QR code Bitmap.
	 * @param textToParse is the value of the QR code.
	 * @return the generated bitmap
	 */
	private Bitmap generateBarCode(String textToParse) {
		// Encodes the text as a 450 by 450 QR matrix and copies it pixel by pixel into an RGB_565
		// bitmap, with set modules black and the rest white.
		QRCodeWriter writer = new QRCodeWriter();
		BitMatrix bitMatrix = null;
		try {

			bitMatrix = writer.encode(textToParse, BarcodeFormat.QR_CODE, 450, 450);


		} catch (WriterException e) {
			// An encoding failure is only logged; bitMatrix stays null, and the width and height
			// stay 0.
			BaseMethods.debugLogE("Error", Log.getStackTraceString(e));
		}

		int width = 0;
		int height = 0;
		if (bitMatrix != null) {
			width = bitMatrix.getWidth();
			height = bitMatrix.getHeight();
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		return bitmap;
	}

	@Override
	public void setMenuVisibility(final boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (menuVisible) {
			moduleContainerCallback.updateParentNavigation(getContext(), MovoCoinQRCode.class.getSimpleName());
            // The parent card comes from the "CardDao" shared object published by MovoCoinMain and
            // is rendered in the read-only banner style here.
            defaultCard = (CardDao) (moduleContainerCallback).getSharedObjData("CardDao");
            CardDao selectedCard = (CardDao) (moduleContainerCallback).getSharedObjData("SELECTED_COIN");
            if (defaultCard != null) {
                CardVCUtil.renderCardFromDao(defaultCard, cardBg, R.layout.vc_widget_card_picker,
                        MovoCoinQRCode.this, "CardPickerReadOnlyView");
            }
            // A QR code is drawn only when the selected coin has a non-empty card number;
            // otherwise the image widget keeps its previous content.
            if (selectedCard != null && !BaseMethods.isNullOrEmptyString(selectedCard.getCardNo())) {
				Bitmap qrBMP = generateBarCode(selectedCard.getCardNo());
				ImageWidget objImageWidget = (ImageWidget) imgViewQRCode.getWidgetView();
				objImageWidget.setBitmapImage(qrBMP);
			}

		}
	}
}
