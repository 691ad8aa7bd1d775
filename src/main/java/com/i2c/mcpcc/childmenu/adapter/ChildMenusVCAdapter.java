/*
 * Shows a flat list of dashboard menu items in a RecyclerView, each row with its name and an icon
 * looked up from its task ID. Tapping an item that has sub-menus calls expandCallback to open
 * them; any other item goes to menuClickListener. onCreateViewHolder inflates item_vc_menu and
 * resolves its label and image widgets once per holder, and onBindViewHolder fills them for each
 * position.
 */
package com.i2c.mcpcc.childmenu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.listener.MenuExpandCallback;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.modules.dashboard.IOnMenuClickListener;

import java.util.List;
import java.util.Map;

public class ChildMenusVCAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final List<DashboardMenuItem> menuList;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final IOnMenuClickListener menuClickListener;
    private final MenuExpandCallback expandCallback;

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return menuList != null ? menuList.size() : 0;
    }

    public ChildMenusVCAdapter(Context mContext, List<DashboardMenuItem> menuList, Map<String, Map<String, String>> appWidgetsProperties, IOnMenuClickListener menuClickListener, final MenuExpandCallback expandCallback) {
        this.mContext = mContext;
        this.menuList = menuList;
        this.appWidgetsProperties = appWidgetsProperties;
        this.menuClickListener = menuClickListener;
        this.expandCallback = expandCallback;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        // The cast holds because onCreateViewHolder returns only MenuViewHodler instances,
        // whatever the view type.
        MenuViewHodler holder = (MenuViewHodler) holder1;
        final DashboardMenuItem menuItem = menuList.get(position);
        holder.menuName.setText(menuItem.getMenuName());
        String taskId = menuItem.getTaskId();
        int iconId = MCPMethods.getMenuIconResId(mContext, taskId);
        // The icon is set only when the lookup yields a positive resource ID; otherwise the image
        // view is left as it is.
        if (iconId > 0) {
            holder.menuImage.setImageResource(iconId);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty sub-menu list counts as a leaf, so the tap goes to
                // menuClickListener instead of expanding.
                if (menuItem.getSubMenus() != null && menuItem.getSubMenus().size() > 0) {
                    expandCallback.expandMenuCallback(menuItem, true);
                } else {
                    // The adapter position is passed for both index arguments, with null for the
                    // second argument.
                    menuClickListener.onMenuClicked(menuItem, null, v, position, position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_vc_menu, parent, false);
        return new MenuViewHodler(v, appWidgetsProperties);
    }

    /**
     * Keeps the label and image widgets unwrapped from their BaseWidgetView containers so each
     * bind reuses them without repeating the findViewById lookups.
     */
    class MenuViewHodler extends BaseRecycleViewHolder {
        private final LabelWidget menuName;
        private final ImageWidget menuImage;
        /**
         * @param view                 the root view of the layout
         * @param appWidgetsProperties map of widget properties
         */
        public MenuViewHodler(View view, Map appWidgetsProperties) {
            super(view, appWidgetsProperties);
            // Each ID must resolve to a BaseWidgetView whose inner widget has the cast type, or
            // construction throws.
            menuName = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tvMenuName)).getWidgetView();
            menuImage = (ImageWidget) ((BaseWidgetView) view.findViewById(R.id.ivMenuIcon)).getWidgetView();
        }
    }
}
