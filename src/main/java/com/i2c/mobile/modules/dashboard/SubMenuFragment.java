/*
 * A fragment that builds a left-side sliding menu over its activity before the base setup runs.
 * Its own view is a single text view with fixed text.
 */
package com.i2c.mobile.modules.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SubMenuFragment extends BaseFragment
{
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// The sliding menu is fully configured here, before super.onActivityCreated is called.
		SlidingMenu sm = new SlidingMenu(getActivity());
		sm.setMode(SlidingMenu.LEFT);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// A fade degree of 0.35 sets how strongly the content behind the menu fades while it
		// slides.
		sm.setFadeDegree(0.35f);
		sm.setMenu(R.layout.dashboard_content_frame);
		sm.k();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		TextView tv = new TextView(getActivity());
		tv.setText("hello its menu - sub menu");
		return tv;
	}
}
