/*
 * Holds string keys and a default animation time of 300 as static constants; the class has no
 * behavior.
 */
package com.i2c.mobile.base.constants;

public class AnimationConstants {
	
	public static final String PREVIOUS_CONTAINER_HEIGHT = "previousContainerHeight";
	
	public static final String CONTAINER_TAG = "toBeMovedInVCProps";
	
	public static final int DEFAULT_ANIMATION_TIME = 300;
	
	public static final String FADE_EFFECT_ON_VC_VISIBLE = "FadeEffectOnVCVisible";
}
