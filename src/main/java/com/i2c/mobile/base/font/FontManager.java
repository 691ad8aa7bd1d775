/*
 * Sets a TextView's typeface from a font asset path. The path comes from the CustomFont text_font
 * attribute, from a string resource, or is passed directly. The attribute and resource overloads
 * first resolve the name and then delegate to the String overload. The single enum constant owns
 * one map shared by every call, so each asset path is loaded once and reused afterwards.
 */
package com.i2c.mobile.base.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.i2c.mobile.R;

import java.util.HashMap;
import java.util.Map;

public enum FontManager {

	INSTANCE;

	private final Map<String, Typeface> mCache = new HashMap<String, Typeface>();

	public static String getFontName(Context context, AttributeSet attrs) {

		TypedArray typedArray = context
				.obtainStyledAttributes(attrs, R.styleable.CustomFont);

		String fontName = typedArray
				.getString(R.styleable.CustomFont_text_font);

		typedArray.recycle();
		return fontName;

	}

	public void setFont(TextView textView, AttributeSet attrs) {
		// Returns early in edit mode, so no styled attributes or font assets are read while the
		// view is being previewed.
		if (textView.isInEditMode()) {
			return;
		}

		String fontName = getFontName(textView.getContext(), attrs);
		setFont(textView, fontName);
	}

	public void setFont(TextView textView, String fontName) {
		// A missing attribute arrives here as null and leaves the view's current typeface
		// unchanged.
		if (fontName == null) {
			return;
		}

		Typeface typeface = mCache.get(fontName);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(textView.getContext()
					.getAssets(), fontName);

			mCache.put(fontName, typeface);
		}

		textView.setTypeface(typeface);
	}

	public void setFont(TextView textView, int resId) {
		if (resId == 0) {
			return;
		}

		String fontname = textView.getContext().getString(resId);
		setFont(textView, fontname);
	}
}
