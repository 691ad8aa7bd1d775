/*
 * Child row holder for the expandable menu list. It looks up a name label and an icon by id, and
 * either may be missing from the layout. setMenuIcon loads a resized icon and then optionally
 * recolours it using the dashboard config.
 */
package com.i2c.mobile.base.viewholders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.i2c.mobile.R;
import com.i2c.mobile.base.dashboard.DashboardConfig;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.BitmapUtil;

public class SubViewHolder extends ChildViewHolder {

    public TextView txtMenuName;
    public ImageView imgMenu;
    public Context mContext;

    /**
     * Constructor
     */
    public SubViewHolder(View itemView, Context context) {
        super(itemView);

        txtMenuName = (TextView) itemView.findViewById(R.id.txtMenuName);
        imgMenu = (ImageView) itemView.findViewById(R.id.imgMenuIcon);
        mContext = context;
    }

    public ImageView getImgMenu() {
        return imgMenu;
    }

    /**
     * The icon is placed first because the tint step reads it back via getDrawable. A config icon
     * colour of Integer.MAX_VALUE means no tint, so the untinted resized icon stays. Config is
     * dereferenced even when imgMenu is null.
     */
    public void setMenuIcon(int iconId, DashboardConfig config) {
        if (imgMenu != null) {
            imgMenu.setImageDrawable(BaseMethods.resizeImageDrawable(mContext, iconId, 0, 0));
        }
        if (imgMenu != null && config.getMenuIconColor() != Integer.MAX_VALUE) {
            Drawable newDrawable = BitmapUtil.changeDrawableColor(mContext, imgMenu.getDrawable(), config.getMenuIconColor());
            imgMenu.setImageDrawable(newDrawable);
        }

    }

}
