/*
 * Shows a grid of dashboard menu items in a RecyclerView, using the item list, click and expand
 * listeners, widget properties and config passed to the constructor. The view is inflated into
 * contentView in onCreateView. onActivityCreated then builds the grid, so it depends on that
 * inflation having happened first. After the grid is built, a delayed accessibility focus event is
 * sent. The parent menu item is only stored and returned; the layout never reads it.
 */
package com.i2c.mobile.modules.dashboard;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.adapter.MenuAdapter;
import com.i2c.mobile.base.dashboard.DashboardConfig;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.MenuExpandCallback;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.List;
import java.util.Map;

public class MenuFragment extends BaseFragment
{
	private List<DashboardMenuItem> menusList;
	private IOnMenuClickListener menuClickListener;
	private Map<String, Map<String, String>> appWidgetProperties;
	private MenuExpandCallback expandListener;
	private DashboardConfig config;
	/**
	 * Starts as null and changes only through setParentMenuItem.
	 */
	private DashboardMenuItem parentMenu = null;

	/**
	 * With this constructor every data field stays null, and those nulls are what initUI hands to
	 * the adapter.
	 */
	public MenuFragment()
	{
	}

	private void initUI()
	{
		RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.menuListView);
		// The column count comes from the shared settings string, with 3 as the fallback when the
		// helper reports it empty; for example "4" gives a four-column grid. A non-numeric string
		// makes parseInt throw NumberFormatException.
		GridLayoutManager gridLayoutManager =
				new GridLayoutManager(activity, BaseMethods.isNullOrEmptyString(BaseMethods.getNumOfColumns()) ? 3 : Integer.parseInt(BaseMethods.getNumOfColumns()));
		recyclerView.setLayoutManager(gridLayoutManager);
		// The adapter gets every piece of constructor data. The click listener is attached
		// separately through its setter before the adapter is set on the list.
		MenuAdapter adapter = new MenuAdapter(getContext(), config, menusList, appWidgetProperties, expandListener);
		adapter.setMenuClickListener(menuClickListener);
		recyclerView.setAdapter(adapter);
	}

	public DashboardMenuItem getParentMenu()
	{
		return parentMenu;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Must run after onCreateView, because initUI looks up the list inside contentView.
		initUI();

		// The 200 ms delay lets the new layout settle before focus is announced. The null check
		// covers the view having been cleared by the time the runnable runs.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (contentView != null)
				{
					contentView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
				}
			}
		}, 200);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		contentView = inflater.inflate(R.layout.fragment_menu, container, false);
		return contentView;
	}

	public void setParentMenuItem(DashboardMenuItem parentMenu)
	{
		this.parentMenu = parentMenu;
	}

	public MenuFragment(List<DashboardMenuItem> menuList, IOnMenuClickListener listener, MenuExpandCallback expandListener,
			Map<String, Map<String, String>> appWidgetProperties, DashboardConfig config)
	{
		this.menusList = menuList;
		this.menuClickListener = listener;
		this.expandListener = expandListener;
		this.appWidgetProperties = appWidgetProperties;
		this.config = config;
	}
}
