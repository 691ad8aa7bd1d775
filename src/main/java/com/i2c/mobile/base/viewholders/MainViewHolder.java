/*
 * Holds one expandable parent row of a menu list. The constructor looks up a grid selector widget,
 * a name label, an icon and a drop-down arrow by id, and any of them may be absent, so most
 * setters check for null first. When setExpanded runs, the arrow rotates between 0 and -90
 * degrees. If changeColor is on, the label colour also swaps between selectedColor and
 * unSelectedColor, so both colours should be set before expansion changes. Both colours start at
 * 0, which Android draws as fully transparent text.
 */
package com.i2c.mobile.base.viewholders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.dashboard.DashboardConfig;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.BitmapUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.util.Map;

public class MainViewHolder extends BaseRecycleViewHolder {

    /**
     * Arrow angle in degrees for a collapsed row; an expanded row uses INITIAL_POSITION.
     */
    private static final float ROTATED_POSITION = -90f;
    private static final float INITIAL_POSITION = 0f;
    /**
     * View.setRotation needs API 11. Below that, setExpanded only updates the base state and
     * leaves the arrow and colour untouched.
     */
    private static final boolean HONEYCOMB_AND_ABOVE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    private final Context mContext;
    private final BaseWidgetView selectorButtonWidget;
    private final TextView txtMenuName;
    private final ImageView imgMenu;
    private final ImageView mParentDropDownArrow;
    private int unSelectedColor;
    private int selectedColor;
    private boolean changeColor = false;

    /**
     * Constructor
     */
    public MainViewHolder(View itemView, Context context,Map<String, Map<String, String>> vcPropertiesMap) {
        super(itemView,vcPropertiesMap);
        mContext = context;

        selectorButtonWidget = itemView.findViewById(R.id.gridSelectorMenuItem);
        txtMenuName = (TextView) itemView.findViewById(R.id.txtMenuName);
        imgMenu = (ImageView) itemView.findViewById(R.id.imgMenuIcon);
        mParentDropDownArrow = (ImageView) itemView.findViewById(R.id.imgArrow);
        // Only layouts that contain the grid selector widget get extra icon padding, a
        // height-adjusted "10" above and below the icon.
        if(selectorButtonWidget!= null) {
            imgMenu.setPadding(0, BaseMethods.heightAdjustment("10", mContext), 0, BaseMethods.heightAdjustment("10", mContext));
        }
    }

    /**
     * Applies selectedColor or unSelectedColor to the label, whichever was last stored by its
     * setter.
     */
    private void setMenuColorSelelcted(boolean colorSelected) {
        if (txtMenuName != null) {
            if (colorSelected) {
                txtMenuName.setTextColor(selectedColor);
            } else {
                txtMenuName.setTextColor(unSelectedColor);
            }
        }
    }

    public ImageView getImgMenu() {
        return imgMenu;
    }

    public boolean isChangeColor() {
        return changeColor;
    }

    public void setChangeColor(boolean changeColor) {
        this.changeColor = changeColor;
    }

    public void setDropDownArrowVisibility(int visibility) {
        if (mParentDropDownArrow != null) {
            mParentDropDownArrow.setVisibility(visibility);
        }
    }

    @Override
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);

        // Returns only after super.setExpanded, so the base expansion state is recorded even on
        // old platforms.
        if (!HONEYCOMB_AND_ABOVE) {
            return;
        }
        if (mParentDropDownArrow != null) {
            if (expanded) {
                mParentDropDownArrow.setRotation(INITIAL_POSITION);
                // Colour follows expansion only when the caller has enabled changeColor; otherwise
                // just the arrow moves.
                if (changeColor) {
                    setMenuColorSelelcted(true);
                }
            } else {
                mParentDropDownArrow.setRotation(ROTATED_POSITION);
                if (changeColor) {
                    setMenuColorSelelcted(false);
                }
            }
        }
    }

    public void setMenuIcon(int iconId, DashboardConfig config) {
        if (imgMenu != null) {
            // The icon is set before tinting so that the tint step can read it back through
            // getDrawable.
            imgMenu.setImageDrawable(BaseMethods.resizeImageDrawable(mContext, iconId, 0, 0));
        }
        // Integer.MAX_VALUE in the config means no icon colour, so the resized icon is kept as is.
        if (imgMenu != null && config.getMenuIconColor() != Integer.MAX_VALUE) {
            Drawable newDrawable = BitmapUtil.changeDrawableColor(mContext, imgMenu.getDrawable(), config.getMenuIconColor());
            imgMenu.setImageDrawable(newDrawable);
        }
    }

    public void setMenuName(String menuName) {
        if (txtMenuName != null) {
            txtMenuName.setText(menuName);
        }

    }

    /**
     * Selection is applied to the selector widget's inner view, not to the row itself. Rows
     * without that widget ignore the call.
     */
    public void setSelected() {
        if (selectorButtonWidget != null && selectorButtonWidget.getWidgetView() != null) {
            selectorButtonWidget.getWidgetView().setSelected(true);
        }
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setUnSelected() {
        if (selectorButtonWidget != null && selectorButtonWidget.getWidgetView() != null) {
            selectorButtonWidget.getWidgetView().setSelected(false);
        }
    }

    public void setUnSelectedColor(int unSelectedColor) {
        this.unSelectedColor = unSelectedColor;
    }
}
