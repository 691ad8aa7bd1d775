/*
 * A Toolbar whose content is one inflated layout holding a left button, a title text view and a
 * right button. Every constructor calls initialize, which zeroes the content insets, adds that
 * layout at full size and looks up the three views. Title calls write to that text view instead of
 * the standard toolbar title, and a title given before initialize is kept in pendingTitle. Button
 * clicks go to an optional CenterTitleToolbarClickListener, and the show, hide and set methods
 * return the toolbar so calls can be chained, for example hideAllButtons().showLeftButton().
 */
package com.i2c.mobile.base.toolbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import com.i2c.mobile.R;
import com.i2c.mobile.base.widget.BaseButton;
import com.i2c.mobile.base.widget.BaseTextView;

public class CenterTitleToolbar extends Toolbar {

    private BaseButton btnRight, btnLeft;
    private BaseTextView txtTitle;
    private View customView;
    private CenterTitleToolbarClickListener toolbarClickListener;
    /**
     * Holds a title given while txtTitle is still null; it has no initializer, so a value stored
     * during the superclass constructor is not reset and survives until initialize applies it.
     */
    private CharSequence pendingTitle;

    public CenterTitleToolbar(Context context) {
        super(context);
        initialize();
    }

    public CenterTitleToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public CenterTitleToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        // Zero insets let the inflated layout span the toolbar's full width instead of starting
        // after the default start inset.
        setContentInsetsAbsolute(0, 0);
        customView = View.inflate(getContext(), R.layout.toolbar_center_title, null);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT);
        addView(customView, layoutParams);
        // findViewById searches the toolbar's children, so these IDs are found only because the
        // layout was added just above.
        btnRight = findViewById(R.id.btnRight);
        btnLeft = findViewById(R.id.btnLeft);
        txtTitle = findViewById(R.id.txtTitle);
        if (pendingTitle != null)
            txtTitle.setText(pendingTitle);

        btnRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click with no listener set does nothing.
                if (toolbarClickListener != null)
                    toolbarClickListener.onRightButtonClicked(btnRight);
            }
        });

        btnLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toolbarClickListener != null)
                    toolbarClickListener.onLeftButtonClicked(btnLeft);
            }
        });
    }

    public BaseButton getBtnLeft() {
        return btnLeft;
    }

    public BaseButton getBtnRight() {
        return btnRight;
    }

    public CenterTitleToolbarClickListener getToolbarClickListener() {
        return toolbarClickListener;
    }

    public BaseTextView getTxtTitle() {
        return txtTitle;
    }

    public CenterTitleToolbar hideAllButtons() {
        hideLeftButton().hideRightButton();
        return this;
    }

    public CenterTitleToolbar hideLeftButton() {
        btnLeft.setVisibility(GONE);
        return this;
    }

    public CenterTitleToolbar hideRightButton() {
        btnRight.setVisibility(GONE);
        return this;
    }

    /**
     * Paints the full-size inflated layout too, so it shows the same color as the toolbar behind
     * it.
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        customView.setBackgroundColor(color);
    }

    /**
     * The image goes before the text on the left; setRightButtonImage puts its image after the
     * text.
     */
    public CenterTitleToolbar setLeftButtonImage(Drawable drawable) {
        btnLeft.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    public CenterTitleToolbar setLeftButtonText(String btnText) {
        btnLeft.setText(btnText);
        return this;
    }

    public CenterTitleToolbar setRightButtonImage(Drawable drawable) {
        btnRight.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }

    public CenterTitleToolbar setRightButtonText(String btnText) {
        btnRight.setText(btnText);
        return this;
    }

    /**
     * Writes straight to the title view and keeps no pending value, unlike setTitle(CharSequence).
     */
    @Override
    public void setTitle(@StringRes int resId) {
        getTxtTitle().setText(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The superclass constructor may set the title before the custom layout is inflated.
        if (getTxtTitle() == null) {
            pendingTitle = title;
            return;
        }
        getTxtTitle().setText(title);
    }

    public void setToolbarClickListener(CenterTitleToolbarClickListener toolbarClickListener) {
        this.toolbarClickListener = toolbarClickListener;
    }

    public CenterTitleToolbar showLeftButton() {
        btnLeft.setVisibility(VISIBLE);
        return this;
    }

    public CenterTitleToolbar showRightButton() {
        btnRight.setVisibility(VISIBLE);
        return this;
    }

    public interface CenterTitleToolbarClickListener {

        void onLeftButtonClicked(BaseButton btn);

        void onRightButtonClicked(BaseButton btnRight);
    }
}
