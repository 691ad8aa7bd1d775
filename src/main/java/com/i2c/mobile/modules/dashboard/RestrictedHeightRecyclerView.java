/*
 * A RecyclerView that can cap its own height from a maxHeight layout attribute. The cap replaces
 * the parent's height spec during measuring whenever it is positive.
 */
package com.i2c.mobile.modules.dashboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mobile.R;

public class RestrictedHeightRecyclerView extends RecyclerView
{

	/**
	 * Stays 0 when the single-argument constructor is used, because that path skips initialize, so
	 * no cap applies.
	 */
	private int mMaxHeight;

	public RestrictedHeightRecyclerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initialize(context, attrs);
	}

	public RestrictedHeightRecyclerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialize(context, attrs);
	}

	public RestrictedHeightRecyclerView(Context context)
	{
		super(context);
	}

	private void initialize(Context context, AttributeSet attrs)
	{
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
		// If maxHeight is given as match_parent or wrap_content, the value is negative, the check
		// in onMeasure fails, and no cap is applied.
		mMaxHeight = a.getLayoutDimension(R.styleable.MaxHeightScrollView_maxHeight, mMaxHeight);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int heightSpec;

		// For example, maxHeight 300px with 500px of content measures at most 300px. This holds
		// even when the parent offered an exact height.
		if (mMaxHeight > 0) heightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
		else heightSpec = heightMeasureSpec;

		super.onMeasure(widthMeasureSpec, heightSpec);
	}
}
