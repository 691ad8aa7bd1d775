/*
 * Shows a promotions menu with two entries, "my promotions" and "available promotions", each a
 * LinearLayout holding a label and an icon. When the activity is created, the widgets are bound
 * and filled, click listeners hand navigation to PromotionHelper, and the fragment's dashboard
 * menu item is stored in the session promo cache. Each card load fetches the promotion
 * configuration from the server, and its Y flags decide which entries are shown. The response
 * handler uses myPromos and availablePromos, so initialize must have assigned them before a card
 * loads.
 */
package com.i2c.mcpcc.managepromotions.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managepromotions.PromotionHelper;
import com.i2c.mcpcc.managepromotions.dao.ManagePromoConfig;
import com.i2c.mcpcc.managepromotions.service.PromoService;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import retrofit2.Call;

public class ManagePromotions extends MCPBaseFragment {

    private LabelWidget lblMyPromoTitle;
    private ImageWidget imgMyPromo;
    private LabelWidget lblAvailablePromoTitle;
    private ImageWidget imgAvailablePromo;

    /**
     * Clickable containers for the two entries; the label and image widgets above are found inside
     * them.
     */
    private LinearLayout myPromos;
    private LinearLayout availablePromos;

    private void configureViewData() {
        // Titles come from message keys through BaseMethods.getMessages, and both entries use the
        // same icon drawable.
        lblMyPromoTitle.setText(BaseMethods.getMessages(getContext(), "12442"));//lblMyPromoTitle
        imgMyPromo.setImageResource(R.drawable.ic_available_pormotions_icon);
        lblAvailablePromoTitle.setText(BaseMethods.getMessages(getContext(), "12554"));
        imgAvailablePromo.setImageResource(R.drawable.ic_available_pormotions_icon);
    }

    private void fetchPromotionsConfigs() {
        // Builds the Retrofit call from PromoService, shows a progress dialog and enqueues the
        // call asynchronously; the success path and the error path both hide the dialog.
        Call<ServerResponse<ManagePromoConfig>> call = AppManager.getServiceManager()
                .getService(PromoService.class)
                .fetchPromotionsConfigs();

        showProgressDialog();

        call.enqueue(new RetrofitCallback<ServerResponse<ManagePromoConfig>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                // The base class's error handling runs first, and only then is the dialog
                // dismissed.
                super.onError(responseCodes);
                ManagePromotions.this.hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<ManagePromoConfig> response) {
                ManagePromotions.this.hideProgressDialog();
                // The payload can be null, and handlePromoOpts does nothing in that case.
                handlePromoOpts(response.getResponsePayload());
            }
        });
    }

    private void handlePromoOpts(ManagePromoConfig managePromoConfig) {
        if (managePromoConfig != null) {
            // The constant is compared first, so a null flag gives false instead of throwing. "Y"
            // or "y" shows the entry, and any other value hides it.
            if ("Y".equalsIgnoreCase(managePromoConfig.getShowMyPromotionsMenu())) {
                myPromos.setVisibility(View.VISIBLE);
            } else {
                myPromos.setVisibility(View.GONE);
            }
            // This check can only make the entry visible; any other flag value leaves its current
            // visibility as it is.
            if ("Y".equalsIgnoreCase(managePromoConfig.getShowAvailablePromotionsMenu())) {
                availablePromos.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initialize() {
        myPromos = contentView.findViewById(R.id.myPromoAnchorId);
        availablePromos = contentView.findViewById(R.id.availablePromoView);

        // Both containers use the same child ids, lblPromoTitle and imgPromo, so each lookup is
        // scoped to its own container; contentView.findViewById would return only the first match.
        View promoView = myPromos.findViewById(R.id.lblPromoTitle);
        // The found view is a BaseWidgetView wrapper, and getWidgetView returns the inner widget
        // cast to its concrete type; a different layout would throw ClassCastException here.
        lblMyPromoTitle = (LabelWidget) ((BaseWidgetView) promoView).getWidgetView();

        promoView = myPromos.findViewById(R.id.imgPromo);
        imgMyPromo = (ImageWidget) ((BaseWidgetView) promoView).getWidgetView();

        promoView = availablePromos.findViewById(R.id.lblPromoTitle);
        lblAvailablePromoTitle = (LabelWidget) ((BaseWidgetView) promoView).getWidgetView();
        promoView = availablePromos.findViewById(R.id.imgPromo);
        imgAvailablePromo = (ImageWidget) ((BaseWidgetView) promoView).getWidgetView();

        configureViewData();
    }

    private void setupListeners() {
        myPromos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each container opens its own task through PromotionHelper, keyed by its menu id.
                PromotionHelper.navigateToPromotionTask(ManagePromotions.this, "m_MyPromotions", "1");
            }
        });

        availablePromos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromotionHelper.navigateToPromotionTask(ManagePromotions.this, "m_AvlbPromotions", "1");
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        setupListeners();
        // Keeps the dashboard menu item in the session-wide promo cache under managePromotionMenu,
        // where other code can read it.
        SessionCacheManager.getInstance().putPromoData("managePromotionMenu", getDashboardMenuItem());
    }

    @Override
    public void onCardLoad(CardDao card) {
        super.onCardLoad(card);
        // The configuration is fetched again on every card load, so entry visibility follows the
        // current card.
        fetchPromotionsConfigs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate, so it is already set while the base class's
        // onCreate runs.
        vc_id = ManagePromotions.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view; contentView is
        // kept for the later findViewById calls.
        contentView = inflater.inflate(R.layout.manage_promotions_fragment, container, false);
        return contentView;
    }
}
