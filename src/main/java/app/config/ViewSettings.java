/*
 * Serializable bundle of display options for the payment screens: animation, colours, when data
 * loads, display mode, the texts shown, cancel and auto-dismiss behaviour, and language. The class
 * declares getters only, so an instance reports the field initializers below, or whatever
 * deserialization restores.
 */
package app.config;

import app.api.ThemeAttrs;

import java.io.Serializable;

public class ViewSettings implements Serializable {
    /**
     * The defaults are: animated, colours from the ThemeAttrs constants, data loaded before the
     * screen is shown, DEFAULT display mode and English. The text fields start null, and
     * cancellable and autoDismiss start false.
     */
    private boolean animated = true;
    private int primaryColor = ThemeAttrs.colorPrimary;
    private int textColor = ThemeAttrs.actionBarTextColor;
    private LoadMode loadMode = LoadMode.PRELOAD;
    private DisplayMode displayMode = DisplayMode.DEFAULT;
    private String buttonText;
    private String title;
    private String header;
    private String message;
    private String footer;
    private boolean cancellable;
    private boolean autoDismiss;
    private String cancelText;
    private Language language = Language.en;

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getFooter() {
        return footer;
    }

    public String getCancelText() {
        return cancelText;
    }

    public LoadMode getLoadMode() {
        return loadMode;
    }

    public Language getLanguage() {
        return language;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getHeader() {
        return header;
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public boolean isAnimated() {
        return animated;
    }

    public boolean isAutoDismiss() {
        return autoDismiss;
    }

    public boolean isCancellable() {
        return cancellable;
    }
}
