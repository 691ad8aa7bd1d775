// Stand-in for the customised build of circleindicator (me.relex) that the app uses: the served 2.1.6
// has no selected-indicator size or tint, so this Config carries them too. Setters the code calls only.
package me.relex.circleindicator;

public class Config {
    int width = -1;
    int height = -1;
    int selectedWidth = -1;
    int selectedHeight = -1;
    int margin = -1;
    int backgroundResId;
    int unselectedBackgroundId;
    int selectedColor;
    int unselectedColor;
    boolean hasSelectedColor;
    boolean hasUnselectedColor;

    Config() {
    }

    public static class Builder {
        private final Config mConfig = new Config();

        public Builder width(int width) {
            mConfig.width = width;
            return this;
        }

        public Builder height(int height) {
            mConfig.height = height;
            return this;
        }

        /** Width of the selected indicator. */
        public Builder g(int selectedWidth) {
            mConfig.selectedWidth = selectedWidth;
            return this;
        }

        /** Height of the selected indicator. */
        public Builder f(int selectedHeight) {
            mConfig.selectedHeight = selectedHeight;
            return this;
        }

        public Builder drawable(int backgroundResId) {
            mConfig.backgroundResId = backgroundResId;
            return this;
        }

        public Builder drawableUnselected(int unselectedBackgroundId) {
            mConfig.unselectedBackgroundId = unselectedBackgroundId;
            return this;
        }

        /** Tint of the selected indicator. */
        public Builder e(int selectedColor) {
            mConfig.selectedColor = selectedColor;
            mConfig.hasSelectedColor = true;
            return this;
        }

        /** Tint of the unselected indicators. */
        public Builder h(int unselectedColor) {
            mConfig.unselectedColor = unselectedColor;
            mConfig.hasUnselectedColor = true;
            return this;
        }

        public Config build() {
            return mConfig;
        }
    }
}
