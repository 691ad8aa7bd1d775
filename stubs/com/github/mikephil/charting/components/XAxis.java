// Stand-in for MPAndroidChart (bar charts only, the members the chart widget and its renderers use; short
// names where the app calls obfuscated ones): the x axis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private float mLabelRotationAngle;

    public XAxis() {
        mYOffset = dp(4f);
    }

    /** setLabelRotationAngle */
    public void V(float angle) {
        mLabelRotationAngle = angle;
    }

    public float getLabelRotationAngle() {
        return mLabelRotationAngle;
    }

    /** setPosition */
    public void W(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }
}
