/*
 * Menu header for the signed-in side. It inflates its layout, keeps the username and email texts
 * and the settings and logout buttons, and sets button visibility once from the
 * is_to_show_setting_option app property. Callers use the getters to fill the texts and attach
 * click handlers, and the setters swap the stored references without touching the layout.
 */
package com.i2c.mcpcc.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.widget.BaseTextView;

public class SecureMenuHeaderView extends FrameLayout {

    private BaseTextView usernameText;
    private BaseTextView emailText;
    private ImageButton settingsButton;
    private ImageButton logoutButton;
    public SecureMenuHeaderView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.secure_menu_header_view, this);
        usernameText = findViewById(R.id.txt_menu_header_username);
        emailText = findViewById(R.id.txt_menu_header_email);
        settingsButton = findViewById(R.id.btnSettings);
        logoutButton = findViewById(R.id.btnLogout);

        // Value "1" shows settings and "2" shows logout, and each branch leaves the other button
        // as the layout declared it. Any other value hides both, including a missing one, because
        // the literal-first equalsIgnoreCase returns false for null.
        if ("1".equalsIgnoreCase(Methods.getAppProperty("is_to_show_setting_option"))) {
            settingsButton.setVisibility(View.VISIBLE);
        } else if ("2".equalsIgnoreCase(Methods.getAppProperty("is_to_show_setting_option"))) {
            logoutButton.setVisibility(View.VISIBLE);
        } else {
            logoutButton.setVisibility(View.GONE);
            settingsButton.setVisibility(View.GONE);
        }
    }

    public ImageButton getBtnLogout() {
        return logoutButton;
    }

    public ImageButton getBtnSettings() {
        return settingsButton;
    }

    /**
     * The stored field is a BaseTextView, which is returned here through its TextView type.
     */
    public TextView getTxtEmail() {
        return emailText;
    }

    public TextView getTxtUserName() {
        return usernameText;
    }

    public void setBtnLogout(ImageButton btnLogout) {
        this.logoutButton = btnLogout;
    }

    public void setBtnSettings(ImageButton btnSettings) {
        this.settingsButton = btnSettings;
    }
    
    public void setTxtEmail(BaseTextView txtEmail) {
        this.emailText = txtEmail;
    }

    public void setTxtUserName(BaseTextView txtUserName) {
        this.usernameText = txtUserName;
    }
}
