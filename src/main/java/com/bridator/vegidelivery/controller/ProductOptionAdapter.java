/*
 * Lists a product's option groups, one row per OptionDTO, showing the group name and the currently
 * chosen option. Tapping a row's rl_spinner area reports that row's position to the onClickSpiner
 * callback. The shown choice comes from getSpinnerItem when it is set, otherwise from the group's
 * first option. Exceptions while binding are printed rather than thrown.
 */
package com.bridator.vegidelivery.controller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.model.OptionDTO;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.util.OnItemClickListener;
import com.bridator.vegidelivery.util.Utilities;
import com.bridator.vegidelivery.view.ProductDetails;

import java.util.ArrayList;

public class ProductOptionAdapter extends RecyclerView.Adapter<ProductOptionAdapter.ViewHolder> implements AppConstants {

    ArrayList<OptionDTO> list;
    AppSession appSession;
    private Context context;
    private OnItemClickListener.OnItemClickCallback onClickSpiner;
    Utilities utilities;
    ProductDetails productDetails;


    public ProductOptionAdapter(Context context, ArrayList<OptionDTO> list, OnItemClickListener.OnItemClickCallback onClickSpiner) {

        this.list = list;
        this.context = context;
        appSession = new AppSession(context);
        utilities = Utilities.getInstance(context);
        productDetails = new ProductDetails();
        this.onClickSpiner = onClickSpiner;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.linear_layout_add, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        try {

            // The position is captured at bind time, so the callback receives the index this row
            // had when it was last bound.
            holder.rl_spinner.setOnClickListener(new OnItemClickListener(position, onClickSpiner));

            holder.tvOptions.setText(list.get(position).getGroupName());
            // get(0) requires every group to have at least one option. An empty or null option
            // list throws, and the catch below leaves the row partly bound.
            holder.spinner.setText(list.get(position).getProductOption().get(0).getOptionName());

            // A stored selection overrides the default. For example, a spinner item of "Large"
            // shows "Large", while null or "" falls back to the first option's name.
            if (list.get(position).getSpinnerItem() != null && !list.get(position).getSpinnerItem().equals("")) {
                holder.spinner.setText(list.get(position).getSpinnerItem());
            } else {
                holder.spinner.setText(list.get(position).getProductOption().get(0).getOptionName());

            }



        } catch (Exception e) {
            // Errors are only printed, and the row keeps whatever was already set on it.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return (list != null ? list.size() : 0);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvOptions;
        /**
         * A plain TextView that shows the chosen option's name; the choosing itself happens
         * through the click callback.
         */
        TextView spinner;
        RelativeLayout rl_spinner;


        public ViewHolder(View itemView) {
            super(itemView);

            tvOptions = (TextView) itemView.findViewById(R.id.tv_options);
            spinner = (TextView) itemView.findViewById(R.id.tv_product_options);
            rl_spinner = (RelativeLayout) itemView.findViewById(R.id.rl_spinner);


        }
    }
}
