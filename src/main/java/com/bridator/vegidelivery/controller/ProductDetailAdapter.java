/*
 * Shows product details as name/value rows in a RecyclerView, with a section header visible only
 * above the first row. Each row is inflated from list_item_fruit_description and filled from the
 * ProductDto at its position, with a colon added after the name. Any exception while binding is
 * caught and printed, so one bad row does not stop the list from drawing. A null list counts as
 * empty.
 */
package com.bridator.vegidelivery.controller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.model.ProductDto;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.util.OnItemClickListener;
import com.bridator.vegidelivery.util.Utilities;

import java.util.ArrayList;

public class ProductDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AppConstants {

    private ArrayList<ProductDto> list;
    AppSession appSession;
    private Context context;
    private OnItemClickListener.OnItemClickCallback onClickEdit, onClickDelete;
    private OnItemClickListener.OnItemClickCallback onItemClickCallback;
    Utilities utilities;


    /**
     * Only the list and context are supplied, so the callback fields stay null and no click
     * listeners are attached.
     */
    public ProductDetailAdapter(Context context, ArrayList<ProductDto> list) {

        this.list = list;
        this.context = context;
        appSession = new AppSession(context);
        utilities = Utilities.getInstance(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_fruit_description, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        try {

            // The cast holds because onCreateViewHolder always returns a CustomViewHolder.
            final CustomViewHolder customHolder = (CustomViewHolder) holder;
            ProductDto productDto = list.get(position);


            // Only position 0 shows the header. Every other row hides the header but still sets its
            // text.
            if(position == 0) {
                customHolder.tvHeader.setVisibility(View.VISIBLE);
                customHolder.tvHeader.setText(productDto.getProductHeader());
                // For example, name "Weight" with value "1 kg" shows as "Weight:" and "1 kg".
                customHolder.tvProductName.setText(productDto.getProductName() + ":");
                customHolder.tvProductValue.setText(productDto.getProductValue());

            }else{
                // GONE, not INVISIBLE, so the hidden header takes up no space. Position 0 must set
                // it back to VISIBLE because holders are recycled between positions.
                customHolder.tvHeader.setVisibility(View.GONE);

                customHolder.tvHeader.setText(productDto.getProductHeader());
                customHolder.tvProductName.setText(productDto.getProductName() + ":");
                customHolder.tvProductValue.setText(productDto.getProductValue());

            }



        } catch (Exception e) {
            // Any exception, such as an index out of range, is only printed, and the row keeps
            // whatever text was set before the failure.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return (list != null ? list.size() : 0);
    }

    static class CustomViewHolder extends RecyclerView.ViewHolder {

        public TextView tvHeader, tvProductName, tvProductValue ;

        public CustomViewHolder(View itemView) {
            super(itemView);

            tvHeader = (TextView) itemView.findViewById(R.id.tv_header);
            tvProductName = (TextView) itemView.findViewById(R.id.tv_product_name);
            tvProductValue = (TextView) itemView.findViewById(R.id.tv_product_value);


        }
    }

}
