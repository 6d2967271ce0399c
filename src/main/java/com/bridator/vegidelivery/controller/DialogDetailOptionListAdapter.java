/*
 * Shows OptionItemDTO entries as rows of an option name next to a check or uncheck circle, where
 * status "1" marks the selected option. Tapping a row hands its position to the supplied callback;
 * the adapter never changes a status itself, so the check mark moves only after the caller changes
 * the statuses and the rows are bound again.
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
import com.bridator.vegidelivery.model.OptionItemDTO;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.OnItemClickListener;

import java.util.List;

public class DialogDetailOptionListAdapter extends RecyclerView.Adapter<DialogDetailOptionListAdapter.ViewHolder> implements AppConstants {

    Context context;
    private List<OptionItemDTO> optionList;
    OnItemClickListener.OnItemClickCallback onOptionListItemClick;

    public DialogDetailOptionListAdapter(Context context, List<OptionItemDTO> optionList, OnItemClickListener.OnItemClickCallback onOptionListItemClick) {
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
        try {
            holder.tvCity.setText(optionList.get(position).getOptionName());

            // Any status other than "1" shows the empty circle. A null status throws here, and
            // because the click listener is attached later in the same try, that bind leaves the
            // row without a new listener.
            if (optionList.get(position).getStatus().equals("1")) {
                Log.d("status 1", "adapter>>>>>>>>>>>");
                holder.iv_select.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.check_circle));
            } else {
                holder.iv_select.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.uncheck_circle));
                Log.d("status 0", "adapter>>>>>>>>>>>");
            }

            // The position captured here is the one bound now; a recycled holder gets a new
            // listener on its next bind.
            holder.itemView.setOnClickListener(new OnItemClickListener(position, onOptionListItemClick));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return optionList.size();
    }

    /**
     * Static so holders keep no reference to the adapter; both lookups use ids from
     * list_item_dialog_option_list.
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
