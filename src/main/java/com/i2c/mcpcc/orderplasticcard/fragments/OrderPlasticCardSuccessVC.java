/*
 * Shows the confirmation screen after a plastic card order succeeds. When it becomes visible, it
 * builds the dynamic form configured for this screen's id. It then shows the card design bytes
 * that the review screen stored under plastic_card_image and calls refreshCardList. The left
 * navigation button is consumed without navigating, so the user cannot step back into the finished
 * order from here.
 */
package com.i2c.mcpcc.orderplasticcard.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;

import com.i2c.mobile.base.util.BaseMethods;

public class OrderPlasticCardSuccessVC extends MCPBaseFragment {

    private ImageWidget plasticCardImage;
    private LinearLayout successScreenDynamicView;


    public OrderPlasticCardSuccessVC() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = OrderPlasticCardSuccessVC.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        contentView = inflater.inflate(R.layout.order_plastic_card_success, container, false);
        return contentView;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(activity, OrderPlasticCardSuccessVC.class.getSimpleName());
            moduleContainerCallback.handleNavigationWidget(true);
            // The class's own simple name is the view-controller id whose stored properties build
            // the confirmation form.
            setDynamicView(OrderPlasticCardSuccessVC.class.getSimpleName(), successScreenDynamicView);
            // With no stored image, null is passed on, which hides the image widget.
            if (moduleContainerCallback.getSharedObjData("plastic_card_image") != null) {
                setCardDesign((byte[]) moduleContainerCallback.getSharedObjData("plastic_card_image"));
            }
            else{
                setCardDesign(null);
            }
            refreshCardList();

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUi();
    }

    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Returns true without navigating, so the click counts as handled and the screen stays
        // put.
        return true;
    }
    private void initUi() {
        plasticCardImage = (ImageWidget) ((BaseWidgetView) contentView.findViewById(R.id.plasticCardImage)).getWidgetView();
        successScreenDynamicView = contentView.findViewById(R.id.successScreenDynamicView);
    }

    private void setDynamicView(String vc_value, LinearLayout linearLayout) {
        Methods.populateDynamicWidgets(this, linearLayout, Methods.getSortedDynamicData(RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(vc_value)), baseModuleCallBack, true, 1);

    }
    /**
     * Null bytes hide the image; bytes that decode to no bitmap leave the widget unchanged.
     */
    private void setCardDesign(byte[] image) {
        Bitmap bitmapCardDesign = null;
        if (image != null) {
            bitmapCardDesign = BaseMethods.byteArrayToBitmap(image, getContext());
            if(bitmapCardDesign != null) {
                plasticCardImage.setBitmapImage(bitmapCardDesign);
            }

        }else{
            plasticCardImage.setVisibility(View.GONE);
        }
    }
}
