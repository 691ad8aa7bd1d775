/*
 * Footer view for a menu. The constructor inflates a layout into this FrameLayout and keeps its
 * issuer-statement text, version text and logo image, so callers can fill them through the
 * getters. The setters only replace the stored references and do not add the given views to the
 * layout.
 */
package com.i2c.mcpcc.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.widget.BaseTextView;

public class MenuFooterView extends FrameLayout {

    private BaseTextView issuerStatement;
    private BaseTextView versionInfo;
    private ImageView logo;

    public MenuFooterView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated children here, which is what lets the
        // findViewById lookups below find them.
        inflate(getContext(), R.layout.menu_footer_view, this);
        issuerStatement = findViewById(R.id.tvIssuerStatement);
        versionInfo = findViewById(R.id.tvVersionInfo);
        logo = findViewById(R.id.imgLogo);
    }

    public ImageView getImgLogo() {
        return logo;
    }

    public BaseTextView getTvIssuerStatement() {
        return issuerStatement;
    }

    public BaseTextView getTvVersionInfo() {
        return versionInfo;
    }

    public void setImgLogo(ImageView imgLogo) {
        this.logo = imgLogo;
    }

    public void setTvIssuerStatement(BaseTextView tvIssuerStatement) {
        this.issuerStatement = tvIssuerStatement;
    }

    public void setTvVersionInfo(BaseTextView tvVersionInfo) {
        this.versionInfo = tvVersionInfo;
    }
}
