/*
 * Shows the outcome of a completed QR payment and offers two ways to leave the screen. Each time
 * the fragment becomes visible, setUI reads the C2CTransferPaymentModel that the review screen
 * stored under "merchantPaymentResponse". It decodes the model's Base64 QR image into a bitmap,
 * publishes the transfer and transaction ids as widget shared data, and builds the details layout.
 * Both buttons clear the back stack before opening another fragment by its key, and the back
 * button only clears the back stack.
 */
package com.i2c.mcpcc.qrpayment.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.qrpayment.model.C2CTransferPaymentModel;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ImageWidget;

public class QrPaymentSuccess extends MCPBaseFragment {

    private LinearLayout llTransInfo;
    private ImageWidget imageWidgetQR;
    private C2CTransferPaymentModel c2CTransferPaymentModel;


    /**
     * Decodes the Base64 text into bytes and then into a Bitmap. Malformed Base64 throws
     * IllegalArgumentException, which is logged and turned into null.
     * BitmapFactory.decodeByteArray also returns null when the bytes are not an image, so callers
     * must check for null.
     */
    private Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (IllegalArgumentException e) {
            BaseMethods.debugLogE("ERROR", e.getMessage());
            return null;
        }
    }

    /**
     * Clears the back stack first and then opens the payment fragment by its "m_QrPayment" key.
     */
    IWidgetTouchListener mBtnMakePaymentClickListener = view -> {
        clearBackStackInclusive(null);
        goToFragment("m_QrPayment", "");
    };
    /**
     * Same pattern as the payment button, but opens the "m_TransHistory" fragment.
     */
    IWidgetTouchListener mBtnTransHistoryClickListener = view -> {
        clearBackStackInclusive(null);
        goToFragment("m_TransHistory", "");
    };

    private void initUI() {

        llTransInfo = contentView.findViewById(R.id.llTransInfo);
        // Relies on contentView, which onCreateView inflates before onActivityCreated calls
        // initUI.
        imageWidgetQR = (ImageWidget) ((BaseWidgetView) contentView.findViewById(R.id.imageQR)).getWidgetView();

        final ButtonWidget mBtnMakePayment = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnMakePayment)).getWidgetView();
        final ButtonWidget mBtnTransHistory = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnTransactionHistory)).getWidgetView();


        mBtnMakePayment.setTouchListener(mBtnMakePaymentClickListener);
        mBtnTransHistory.setTouchListener(mBtnTransHistoryClickListener);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_qr_payment_success, container, false);
        return contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id= QrPaymentSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    @Override
    public boolean onLeftButtonClicked() {
        // The back press clears the back stack and reports it as handled, without opening another
        // fragment.
        clearBackStackInclusive(null);
        return true;
    }

    @Override
    public void setMenuVisibility(boolean isVisible) {
        super.setMenuVisibility(isVisible);
        if (isVisible) {
            setUI();

        }
    }


    /**
     * Method sets final values to views once all component parts rcvd, i.e.
     * maps shared data elements to views held by layout for renderer to display.
     */
    private void setUI() {

        // The key string matches the QrPaymentReview.merchantPaymentResponse constant, under which
        // the review screen stores the payload.
        if (moduleContainerCallback.getSharedObjData("merchantPaymentResponse") != null) {
            c2CTransferPaymentModel = (C2CTransferPaymentModel) moduleContainerCallback
                    .getSharedObjData("merchantPaymentResponse");
        }


        // If no payload was ever stored, nothing is set and the details layout is not built.
        if (c2CTransferPaymentModel != null) {

            if (!BaseMethods.isNullOrEmptyString(c2CTransferPaymentModel.getQrImage())) {
                Bitmap bitmap = StringToBitMap(c2CTransferPaymentModel.getQrImage());
                // A failed decode leaves the image widget as it was.
                if (bitmap != null) {
                    imageWidgetQR.setBitmapImage(bitmap);
                }
            }
            // The ids are published only when non-empty, so an empty value leaves any earlier one
            // in place.
            if (!BaseMethods.isNullOrEmptyString(c2CTransferPaymentModel.getTransferId()))
                baseModuleCallBack.addWidgetSharedData(WidgetSource.TRANSFER_REFERENCE_ID.getValue(),
                        c2CTransferPaymentModel.getTransferId());

            if (!BaseMethods.isNullOrEmptyString(c2CTransferPaymentModel.getTransactionId()))
                baseModuleCallBack.addWidgetSharedData(WidgetSource.TRANSACTION_ID_QR.getValue(),
                        c2CTransferPaymentModel.getTransactionId());


            // Built after the ids are published so the details layout can show them.
            initializeFLVerifyScreen(llTransInfo, true, 1);
        }


    }
}
