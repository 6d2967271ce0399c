/*
 * Shows the ProductOption entries of a category product as dialog rows of an option name next to a
 * check or uncheck circle. Status "1" shows the check, any other status the empty circle, and when
 * no option carries a status the first row is the one shown as checked. Tapping anywhere on a row
 * passes its position to the callback given to the constructor; the adapter itself never changes a
 * status.
 */
package com.bridator.vegidelivery.controller;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.model.CategoryListDTO;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.OnItemClickListener;

import java.util.List;

public class DialogOptionListAdapter extends RecyclerView.Adapter<DialogOptionListAdapter.ViewHolder> implements AppConstants {

    Context context;
    private List<CategoryListDTO.CategoryProductList.ProductOption> optionList;
    OnItemClickListener.OnItemClickCallback onOptionListItemClick;

    public DialogOptionListAdapter(Context context, List<CategoryListDTO.CategoryProductList.ProductOption> optionList, OnItemClickListener.OnItemClickCallback onOptionListItemClick) {
        this.context = context;
        this.optionList = optionList;
        this.onOptionListItemClick = onOptionListItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = null;

        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_dialog_option_list, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Attached before the try, so a row stays tappable even if filling its text or icon
        // throws.
        holder.itemView.setOnClickListener(new OnItemClickListener(position, onOptionListItemClick));

        try {
            holder.tvCity.setText(optionList.get(position).getOptionName());
            Log.v("tvCity ", " tvCity " + optionList.get(position).getOptionName());
            Log.v("tvCity ", " tvCity " + optionList.get(position).getStatus());

            // Null is checked first so a missing status falls through to the position rule instead
            // of throwing on equals.
            if (optionList.get(position).getStatus() != null) {
                if (optionList.get(position).getStatus().equals("1")) {
                    Log.d("status 1", "adapter>>>>>>>>>>>");
                    holder.iv_select.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.check_circle));
                } else {
                    Log.d("status 0", "adapter>>>>>>>>>>>");
                    holder.iv_select.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.uncheck_circle));
                }
            } else {
                // Without a status, the first option is shown as selected
                if (position == 0) {
                    holder.iv_select.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.check_circle));
                } else {
                    holder.iv_select.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.uncheck_circle));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return optionList.size();
    }

    /**
     * Static so holders keep no reference to the adapter; it shares list_item_dialog_option_list
     * and its ids with the detail option adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCity;
        ImageView iv_select;

        public ViewHolder(View v) {
            super(v);
            tvCity = (TextView) v.findViewById(R.id.tv_dialog_city);
            iv_select = (ImageView) v.findViewById(R.id.iv_select);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
