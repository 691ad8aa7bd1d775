// Stand-in for the customised CircleIndicator fork (me.relex.circleindicator) that the app was built
// with: the served 2.1.6 lacks the fork's builder members for the selected dot's size and the
// selected/unselected colours (obfuscated names e/f/g/h kept as the app calls them).
package me.relex.circleindicator;

import android.view.Gravity;
import android.widget.LinearLayout;

public class Config {

    public int width = -1;
    public int height = -1;
    public int selectedWidth = -1;
    public int selectedHeight = -1;
    public int margin = -1;
    public int backgroundResId = 0;
    public int unselectedBackgroundId = 0;
    public int selectedColor = 0;
    public int unselectedColor = 0;
    public boolean hasSelectedColor;
    public boolean hasUnselectedColor;
    public int orientation = LinearLayout.HORIZONTAL;
    public int gravity = Gravity.CENTER;

    Config() {
    }

    public static class Builder {

        private final Config config = new Config();

        public Builder width(int width) {
            config.width = width;
            return this;
        }

        public Builder height(int height) {
            config.height = height;
            return this;
        }

        /** selected dot's width */
        public Builder g(int selectedWidth) {
            config.selectedWidth = selectedWidth;
            return this;
        }

        /** selected dot's height */
        public Builder f(int selectedHeight) {
            config.selectedHeight = selectedHeight;
            return this;
        }

        /** selected dot's colour */
        public Builder e(int selectedColor) {
            config.selectedColor = selectedColor;
            config.hasSelectedColor = true;
            return this;
        }

        /** unselected dots' colour */
        public Builder h(int unselectedColor) {
            config.unselectedColor = unselectedColor;
            config.hasUnselectedColor = true;
            return this;
        }

        public Builder margin(int margin) {
            config.margin = margin;
            return this;
        }

        public Builder drawable(int backgroundResId) {
            config.backgroundResId = backgroundResId;
            return this;
        }

        public Builder drawableUnselected(int unselectedBackgroundId) {
            config.unselectedBackgroundId = unselectedBackgroundId;
            return this;
        }

        public Builder orientation(int orientation) {
            config.orientation = orientation;
            return this;
        }

        public Builder gravity(int gravity) {
            config.gravity = gravity;
            return this;
        }

        public Config build() {
            return config;
        }
    }
}
