/*
 * Inflates the password_strength_meter layout into this frame when it is constructed and keeps a
 * reference only to the success label, whose text setSuccessLbl sets.
 */
package com.i2c.mcpcc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.widget.BaseTextView;

public class PasswordStrengthMeter extends FrameLayout {
	
    private BaseTextView successLabel;

    /**
     * The only constructor takes the (Context, AttributeSet) pair used for XML inflation.
     * Inflating here means setSuccessLbl can be used as soon as the view exists.
     */
    public PasswordStrengthMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
         initViews();
    }

	private void initViews() {
		inflate(getContext(), R.layout.password_strength_meter, this);
		ImageView capIm = findViewById(R.id.capIm);
		ImageView smallIm = findViewById(R.id.smallIm);
		ImageView numIm = findViewById(R.id.numIm);
		ImageView spcIm = findViewById(R.id.spcIm);
		ImageView lenIm = findViewById(R.id.lenIm);

		TextView capTx = findViewById(R.id.capTx);
		TextView smallTx = findViewById(R.id.smallTx);
		TextView numTx = findViewById(R.id.numTx);
		TextView spcTx = findViewById(R.id.spcTx);
		TextView lenTx = findViewById(R.id.lenTx);
		successLabel = findViewById(R.id.successLbl);

	}

    public void setSuccessLbl(String messageContent) {
        successLabel.setText(messageContent);
    }
}
