/*
 * A BaseAdapter for a menu list that inflates each row from the layout id given to the constructor
 * and fills its name and icon from a list of MenuDto. getView builds or reuses a row and marks
 * position 0 as the highlighted row when it is bound. change is called separately after a
 * selection and restyles the rows that are currently attached to the list. getCount and getView
 * rely on the three-argument constructor, because the no-argument one leaves the inflater, context
 * and list unset.
 */
package com.bridator.vegidelivery.controller;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.model.MenuDto;

import java.util.List;

public class MenuCustomAdapter extends BaseAdapter {
    /**
     * Obtained once from the context's LAYOUT_INFLATER_SERVICE and reused for every new row that
     * getView inflates.
     */
    private LayoutInflater inflater;
    private Context context;
    private List<MenuDto> list;
    /**
     * Row layout to inflate, which must contain tv_menu_item_name, tv_menu_notification,
     * iv_menu_item_img, iv_setting and ll_menu, or the holder fields are left null.
     */
    private int resourceId;
    public MenuCustomAdapter(Context context, int textViewResourceId, List<MenuDto> list) {
        this.context = context;
        this.resourceId = textViewResourceId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is kept by reference, so getCount and getView read whatever it holds at the
        // time they run.
        this.list = list;
    }

    public MenuCustomAdapter() {
    }

    @Override
    public int getCount() {
        // Row count is the list size, so the list must be set before the adapter is attached.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so row 3 has id 3.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null view means the list has no row to recycle, so one is inflated and its child views
        // are looked up once and stored in its tag.
        if (view == null) {
            view = inflater.inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.tvItemName = (TextView) view.findViewById(R.id.tv_menu_item_name);
            viewHolder.tvNotification = (TextView) view.findViewById(R.id.tv_menu_notification);
            viewHolder.ivMenu = (ImageView) view.findViewById(R.id.iv_menu_item_img);
            viewHolder.iv_setting = (ImageView) view.findViewById(R.id.iv_setting);
            viewHolder.llMenu = (LinearLayout) view.findViewById(R.id.ll_menu);
            view.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder in the tag, which avoids repeating the
            // findViewById lookups on every bind.
            viewHolder = (ViewHolder) view.getTag();
        }
        // A position outside the list throws from get, so getCount and the list must agree.
        final MenuDto model = list.get(position);
        viewHolder.tvItemName.setText(model.getMenuItemName());
        // getMenuItemImage is used as a drawable resource id and applied as the icon's background,
        // not as its image source.
        viewHolder.ivMenu.setBackgroundResource(model.getMenuItemImage());

        //set selected background
        if (position == 0)
        {
            // Row 0 gets base_color, white text and the white home icon, so the first menu entry
            // starts out looking selected.
            viewHolder.llMenu.setBackgroundColor((context.getResources().getColor(R.color.base_color)));
            viewHolder.tvItemName.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.ivMenu.setBackground((context.getResources().getDrawable(R.drawable.ic_action_home_white)));
        }
        return view;
    }

    /**
     * Holds the child views of one inflated row so that getView can refill them without searching
     * the layout again.
     */
    public class ViewHolder {
        TextView tvItemName, tvNotification;
        ImageView ivMenu, iv_setting;
        LinearLayout llMenu;
    }

    /**
     * Restyles the attached child rows of listView. The row at child index pos gets base_color
     * and white text; the rest get a transparent background and black text. getChildAt counts only
     * attached children, so pos is a child index.
     */
    public void change(Context context, AdapterView<?> listView, View view, int pos)
    {
        // Only attached children are visited, so rows scrolled out of view are not restyled here
        // and take their look from getView when they are bound again.
        for (int i = 0; i < listView.getChildCount(); i++)
        {
            TextView tvText;
            tvText = (TextView) listView.getChildAt(i).findViewById(R.id.tv_menu_item_name);

            // Every row is first given base_color, a visible icon and white text, and the branch
            // below then sets the final look for each row.
            listView.getChildAt(i).findViewById(R.id.ll_menu).setBackgroundColor(context.getResources().getColor(R.color.base_color));
            listView.getChildAt(i).findViewById(R.id.iv_menu_item_img).setVisibility(View.VISIBLE);
            //change text color
            tvText.setTextColor(context.getResources().getColor(R.color.white));

            // The selected row keeps base_color and white text, and its icon is chosen from the
            // child index, from 0 to 8.
            if (i == pos)
            {
                //change background selected item
                listView.getChildAt(i).findViewById(R.id.ll_menu).setBackgroundColor((context.getResources().getColor(R.color.base_color)));
                //change text color
                tvText.setTextColor((context.getResources().getColor(R.color.white)));
                //change image src
                if (i == 0)
                {
                    // Index 0 is the only selected icon here that differs from the unselected one
                    // below: ic_action_home_white here, ic_action_home there.
                    listView.getChildAt(i).findViewById(R.id.iv_menu_item_img).setBackground((context.getResources().getDrawable(R.drawable.ic_action_home_white)));
                }
                else if (i == 1)
                {
                    listView.getChildAt(i).findViewById(R.id.iv_menu_item_img).setBackground((context.getResources().getDrawable(R.drawable.ic_my_order_white)));
                }
                else if (i == 2)
                {
                    listView.getChildAt(i).findViewById(R.id.iv_menu_item_img).setBackground((context.getResources().getDrawable(R.drawable.cart_menu)));
                }
                else if (i == 3)
                {
                    listView.getChildAt(i).findViewById(R.id.iv_menu_item_img).setBackground((context.getResources().getDrawable(R.drawable.address_book_white)));
                }
                else if (i == 4)
                {
                    listView.getChildAt(i).findViewById(R.id.iv_menu_item_img).setBackground((context.getResources().getDrawable(R.drawable.rewards_white)));
                }
                else if (i == 5)
                {
                    listView.getChildAt(i).findViewById(R.id.iv_menu_item_img).setBackground((context.getResources().getDrawable(R.drawable.ic_notification_white)));
                }
                else if (i == 6)
                {
                    listView.getChildAt(i).findViewById(R.id.iv_menu_item_img).setBackground((context.getResources().getDrawable(R.drawable.about_us_white)));
                }
                else if (i == 7)
                {
                    listView.getChildAt(i).findViewById(R.id.iv_menu_item_img).setBackground((context.getResources().getDrawable(R.drawable.ic_action_settings_white)));
                }
                else if (i == 8)
                {
                    listView.getChildAt(i).findViewById(R.id.iv_menu_item_img).setBackground((context.getResources().getDrawable(R.drawable.share_white)));
                }
            } else {
                //change background unselected item
                listView.getChildAt(i).findViewById(R.id.ll_menu).setBackgroundColor(Color.TRANSPARENT);
                //change text color
                tvText.setTextColor((context.getResources().getColor(R.color.black)));
                //change image src
                if (i == 0)
                {
                    listView.getChildAt(i).findViewById(R.id.iv_menu_item_img).setBackground((context.getResources().getDrawable(R.drawable.ic_action_home)));
                }
                else if (i == 1)
                {
                    listView.getChildAt(i).findViewById(R.id.iv_menu_item_img).setBackground((context.getResources().getDrawable(R.drawable.ic_my_order_white)));
                }
                else if (i == 2)
                {
                    listView.getChildAt(i).findViewById(R.id.iv_menu_item_img).setBackground((context.getResources().getDrawable(R.drawable.cart_menu)));
                }
                else if (i == 3)
                {
                    listView.getChildAt(i).findViewById(R.id.iv_menu_item_img).setBackground((context.getResources().getDrawable(R.drawable.address_book_white)));
                }
                else if (i == 4)
                {
                    listView.getChildAt(i).findViewById(R.id.iv_menu_item_img).setBackground((context.getResources().getDrawable(R.drawable.rewards_white)));
                }
                else if (i == 5)
                {
                    listView.getChildAt(i).findViewById(R.id.iv_menu_item_img).setBackground((context.getResources().getDrawable(R.drawable.ic_notification_white)));
                }
                else if (i == 6)
                {
                    listView.getChildAt(i).findViewById(R.id.iv_menu_item_img).setBackground((context.getResources().getDrawable(R.drawable.support)));
                }
                else if (i == 7)
                {
                    listView.getChildAt(i).findViewById(R.id.iv_menu_item_img).setBackground((context.getResources().getDrawable(R.drawable.about_us_white)));
                }
                else if (i == 8)
                {
                    listView.getChildAt(i).findViewById(R.id.iv_menu_item_img).setBackground((context.getResources().getDrawable(R.drawable.share_white)));
                }
            }
        }
    }
}
