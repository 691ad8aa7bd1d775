/*
 * Builds a toolbar whose content is an inflated layout with an upper bar and a lower bar. Each bar
 * has a title and a left and right button, and each button is a layout holding a text view and an
 * image. The constructors inflate and wire everything at once. Taps on the four button layouts are
 * forwarded to one ToolbarClickListener that callers supply. The remaining methods restyle, show
 * or hide the inflated views, and most of those setters return this so calls can be chained.
 */
package com.i2c.mcpcc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseTextView;

public class CustomToolbar extends Toolbar {
    private ToolbarClickListener toolbarClickListener;
    /**
     * Kept only so setTitleFontStyle can resolve a typeface by name.
     */
    private final Context mContext;
    /**
     * Root of the inflated layout; every other view field is looked up inside it, so it must be
     * set before initializeViews runs.
     */
    private View customView;
    private LinearLayout lytLeftBtn, lytRightBtn;
    private AutoResizeTextView tvLeftText, tvRightText, tvTitle;
    private ImageView ivLeftBtn, ivRightBtn;
    private LinearLayout upperActionBar;
    private LinearLayout lowerActionBar;
    private LinearLayout lytLowerLeftBtn;
    private LinearLayout lytLowerRightBtn;
    private AutoResizeTextView tvLowerLeftText;
    private AutoResizeTextView tvLowerRightText;
    private AutoResizeTextView tvLowerTitle;
    private ImageView ivLowerLeftBtn;
    private ImageView ivLowerRightBtn;

    /**
     * All three constructors end in initialize, so every view field is populated whichever one is
     * used, including the (Context, AttributeSet) form used by XML inflation.
     */
    public CustomToolbar(Context context) {
        super(context);
        this.mContext = context;

        initialize();

    }

    public CustomToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        initialize();
    }

    public CustomToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        initialize();
    }

    private void initialize() {
        // Drops Toolbar's default start and end content insets, so the inflated view begins at the
        // toolbar's edge instead of after an inset.
        setContentInsetsAbsolute(0, 0);
        //first inflate custom view
        customView = View.inflate(getContext(), R.layout.center_title_toolbar, null);
        //set custom view
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // MATCH_PARENT in both directions makes the inflated layout fill the whole toolbar area.
        addView(customView, params);

        // Must come before the listener setup below, which dereferences the four button layouts.
        initializeViews();

        //initialize all listeners

        lytLeftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each handler calls toolbarClickListener directly, so setToolbarClickListener has
                // to be called before the user can tap any of the four buttons.
                toolbarClickListener.onLeftButtonClick(lytLeftBtn);
            }
        });

        lytRightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbarClickListener.onRightButtonClick(lytRightBtn);
            }
        });

        lytLowerLeftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbarClickListener.onLowerLeftButtonClick(lytLowerLeftBtn);
            }
        });

        lytLowerRightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbarClickListener.onLowerRightButtonClick(lytLowerRightBtn);
            }
        });

    }

    /**
     * Every id must exist in center_title_toolbar; an id missing from that layout leaves its field
     * null, and the first setter or listener that touches it fails.
     */
    private void initializeViews() {
        upperActionBar = customView.findViewById(R.id.upperActionBar);
        lytLeftBtn = customView.findViewById(R.id.lytLeftBtn);
        lytRightBtn = customView.findViewById(R.id.lytRightBtn);
        tvLeftText = customView.findViewById(R.id.tvLeftText);
        tvRightText = customView.findViewById(R.id.tvRightText);
        tvTitle = customView.findViewById(R.id.txtTitle);
        ivLeftBtn = customView.findViewById(R.id.ivLeftImage);
        ivRightBtn = customView.findViewById(R.id.ivRightImage);

        // Lower-bar counterparts of the views above; whether the whole bar shows is controlled by
        // showLowerActionbar and hideLowerActionbar.
        lowerActionBar = customView.findViewById(R.id.lowerActionBar);
        lytLowerLeftBtn = customView.findViewById(R.id.lytLeftBtnLow);
        lytLowerRightBtn = customView.findViewById(R.id.lytRightBtnLow);
        tvLowerLeftText = customView.findViewById(R.id.tvLeftTextLow);
        tvLowerRightText = customView.findViewById(R.id.tvRightTextLow);
        tvLowerTitle = customView.findViewById(R.id.txtTitleLow);
        ivLowerLeftBtn = customView.findViewById(R.id.ivLeftImageLow);
        ivLowerRightBtn = customView.findViewById(R.id.ivRightImageLow);
    }

    public void setToolbarClickListener(ToolbarClickListener onClickListener) {
        this.toolbarClickListener = onClickListener;
    }

    @Override
    public void setBackgroundColor(int color) {
        // The inflated view covers the whole toolbar, so it gets the colour as well;
        // setUpperActionBarColor and setLowerActionBarColor can then paint the individual bars
        // over it.
        super.setBackgroundColor(color);
        //now setting color to custom toolbar view
        customView.setBackgroundColor(color);
    }

    @Override
    public void setTitle(CharSequence title) {

        // Both setTitle overloads write to the inflated title view rather than Toolbar's own title
        // view.
        getTxtTitle().setText(title);
    }

    @Override
    public void setTitle(@StringRes int resId) {
        getTxtTitle().setText(resId);
    }

    public ImageView getLeftButtonImage() {
        return ivLeftBtn;
    }

    public void setTitleFontStyle(String font) {
        // BaseMethods.get turns the font name into a Typeface using the stored context.
        getTxtTitle().setTypeface(BaseMethods.get(mContext, font));
    }

    public LinearLayout getLytLeftBtn() {
        return lytLeftBtn;
    }

    public LinearLayout getLytRightBtn() {
        return lytRightBtn;
    }

    public BaseTextView getLeftText() {
        return tvLeftText;
    }

    public BaseTextView getRightText() {
        return tvRightText;
    }

    public ToolbarClickListener getToolbarClickListener() {
        return this.toolbarClickListener;
    }

    public BaseTextView getTxtTitle() {
        return tvTitle;
    }

    /**
     * Hides only the two upper buttons; the lower buttons need hideLowerLeftButton and
     * hideLowerRightButton.
     */
    public CustomToolbar hideAllButtons() {
        hideLeftButton().hideRightButton();

        return this;
    }

    public CustomToolbar hideLeftButton() {
        // INVISIBLE keeps the button's space in the layout, so the other views do not shift;
        // showLeftButton reverses it.
        lytLeftBtn.setVisibility(INVISIBLE);
        return this;
    }

    public CustomToolbar hideRightButton() {
        lytRightBtn.setVisibility(INVISIBLE);
        return this;
    }

    public void setLowerActionBarColor(int color) {
        lowerActionBar.setBackgroundColor(color);
    }

    public void setUpperActionBarColor(int color) {
        upperActionBar.setBackgroundColor(color);
    }

    public void setUpperTitleFontColor(String color) {
        getTxtTitle().setTextColor(color);
    }

    public void setLowerTitleFontColor(String color) {
        getLowerTxtTitle().setTextColor(color);
    }

    public void setUpperTitleFontSize(float size) {
        // The size is read in scaled pixels, so 18 becomes 18sp and follows the user's font-size
        // setting.
        getTxtTitle().setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
    }

    public void setLowerTitleFontSize(float size) {
        getLowerTxtTitle().setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
    }

    public CustomToolbar setLeftBtnTextColor(int color) {
        tvLeftText.setTextColor(color);
        return this;
    }

    public CustomToolbar setLowerLeftBtnTextColor(int color) {
        tvLowerLeftText.setTextColor(color);
        return this;
    }

    public CustomToolbar setLowerRightBtnTextColor(int color) {
        tvLowerRightText.setTextColor(color);
        return this;
    }

    public CustomToolbar setLeftBtnTextColor(String color) {
        tvLeftText.setTextColor(color);
        return this;
    }

    public CustomToolbar setLowerLeftBtnTextColor(String color) {
        tvLowerLeftText.setTextColor(color);
        return this;
    }

    public CustomToolbar setLowerRightBtnTextColor(String color) {
        tvLowerRightText.setTextColor(color);
        return this;
    }

    public CustomToolbar setRightBtnTextColor(int color) {
        tvRightText.setTextColor(color);
        return this;
    }

    public CustomToolbar setRightBtnTextColor(String color) {
        tvRightText.setTextColor(color);
        return this;
    }

    public ImageView getLowerLeftButtonImage() {
        return ivLowerLeftBtn;
    }

    public ImageView getLowerRightButtonImage() {
        return ivLowerRightBtn;
    }

    public ImageView getRightButtonImage() {
        return ivRightBtn;
    }

    public BaseTextView getLowerLeftText() {
        return tvLowerLeftText;
    }

    public BaseTextView getLowerRightText() {
        return tvLowerRightText;
    }

    public CustomToolbar setLeftButtonImage(int image) {
        // With image 0 the icon is set to GONE and then cleared by setImageResource(0). A later
        // non-zero id only changes the drawable and does not make it visible again; that needs
        // getLeftButtonImage().setVisibility(VISIBLE).
        if (image == 0) {
            ivLeftBtn.setVisibility(GONE);
        }
        ivLeftBtn.setImageResource(image);
        return this;
    }

    public CustomToolbar setLowerLeftButtonImage(int image) {
        // Same zero rule as setLeftButtonImage: 0 hides and clears the icon, and a later non-zero
        // id does not unhide it.
        if (image == 0) {
            ivLowerLeftBtn.setVisibility(GONE);
        }
        ivLowerLeftBtn.setImageResource(image);

        return this;
    }

    public CustomToolbar setLowerRightButtonImage(int image) {
        // Same zero rule as setLeftButtonImage, applied to the lower right icon.
        if (image == 0) {
            ivLowerRightBtn.setVisibility(GONE);
        }
        ivLowerRightBtn.setImageResource(image);

        return this;
    }

    public CustomToolbar setRightButtonImage(int image) {
        // Same zero rule as setLeftButtonImage, applied to the upper right icon.
        if (image == 0) {
            ivRightBtn.setVisibility(GONE);
        }
        ivRightBtn.setImageResource(image);
        return this;
    }

    public CustomToolbar setLeftButtonText(String text) {
        tvLeftText.setText(text);
        return this;
    }

    public CustomToolbar setLowerLeftButtonText(String text) {
        tvLowerLeftText.setText(text);
        return this;
    }

    public CustomToolbar setLowerRightButtonText(String text) {
        tvLowerRightText.setText(text);
        return this;
    }

    public CustomToolbar setRightButtonText(String text) {
        tvRightText.setText(text);
        return this;
    }

    /**
     * Every callback receives the layout that was tapped. Implementers must supply all four
     * methods even when the lower bar is never shown.
     */
    public interface ToolbarClickListener {
        void onLeftButtonClick(LinearLayout btnLeft);

        void onRightButtonClick(LinearLayout btnRight);

        void onLowerLeftButtonClick(LinearLayout btnLeft);

        void onLowerRightButtonClick(LinearLayout btnRight);
    }

    public BaseTextView getLowerTxtTitle() {
        return tvLowerTitle;
    }

    public CustomToolbar showLeftButton() {
        lytLeftBtn.setVisibility(VISIBLE);
        return this;
    }

    public CustomToolbar showRightButton() {
        lytRightBtn.setVisibility(VISIBLE);
        return this;
    }

    public void showLowerActionbar() {
        // Undoes hideLowerActionbar; the lower buttons keep whatever visibility they were given
        // separately.
        lowerActionBar.setVisibility(VISIBLE);
    }

    public CustomToolbar showLowerLeftButton() {
        lytLowerLeftBtn.setVisibility(VISIBLE);
        return this;
    }

    public CustomToolbar showLowerRightButton() {
        lytLowerRightBtn.setVisibility(VISIBLE);
        return this;
    }

    public LinearLayout getLytLowerLeftBtn() {
        return lytLowerLeftBtn;
    }

    public LinearLayout getLytLowerRightBtn() {
        return lytLowerRightBtn;
    }

    public void hideLowerActionbar() {
        // GONE, unlike the INVISIBLE used for single buttons, removes the lower bar's space, so
        // the toolbar content shrinks to the upper bar.
        lowerActionBar.setVisibility(GONE);
    }

    public CustomToolbar hideLowerLeftButton() {
        lytLowerLeftBtn.setVisibility(INVISIBLE);
        return this;
    }

    public CustomToolbar hideLowerRightButton() {
        lytLowerRightBtn.setVisibility(INVISIBLE);
        return this;
    }

    /**
     * Lower-bar counterpart of setTitle; it writes only to the lower title view.
     */
    public void setLowerTitle(CharSequence title) {

        getLowerTxtTitle().setText(title);
    }

    public void setLowerTitle(@StringRes int resId) {
        getLowerTxtTitle().setText(resId);
    }

}
