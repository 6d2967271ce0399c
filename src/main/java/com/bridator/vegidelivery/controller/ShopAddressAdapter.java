/*
 * Shows saved addresses as selectable rows, each with a check or uncheck icon and one line joining
 * address, city, state, country and pincode. The entry whose status is "1" gets the check icon.
 * Tapping a row sends its position to onItemClickCallback. A null list counts as empty, and
 * exceptions while binding are only printed.
 */
package com.bridator.vegidelivery.controller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.model.AddressDTO;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.util.OnItemClickListener;
import com.bridator.vegidelivery.util.Utilities;

import java.util.List;

public class ShopAddressAdapter extends RecyclerView.Adapter<ShopAddressAdapter.ViewHolder> implements AppConstants {

    private List<AddressDTO.Result> list;
    AppSession appSession;
    private Context context;
    private OnItemClickListener.OnItemClickCallback onItemClickCallback;
    private OnItemClickListener.OnItemClickCallback onClickEdit, onClickDelete;
    Utilities utilities;
    int pos = 0;

    public ShopAddressAdapter(Context context, List<AddressDTO.Result> list, OnItemClickListener.OnItemClickCallback onItemClickCallback) {

        this.list = list;
        this.context = context;
        appSession = new AppSession(context);
        utilities = Utilities.getInstance(context);
        this.onItemClickCallback = onItemClickCallback;

    }

    /**
     * Same as the first constructor, but it also stores an edit callback. onClickDelete stays null
     * in both constructors.
     */
    public ShopAddressAdapter(Context context, List<AddressDTO.Result> list, OnItemClickListener.OnItemClickCallback onClickEdit, OnItemClickListener.OnItemClickCallback onItemClickCallback) {

        this.list = list;
        this.context = context;
        appSession = new AppSession(context);
        utilities = Utilities.getInstance(context);
        this.onClickEdit = onClickEdit;
        this.onItemClickCallback = onItemClickCallback;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_item2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        try {

            // The listener captures this position, so a tap reports the index the row had when it
            // was last bound.
            holder.itemView.setOnClickListener(new OnItemClickListener(position, onItemClickCallback));

            AddressDTO.Result addressDTO = list.get(position);

            // Only the exact string "1" counts as selected, and null or any other value shows the
            // unchecked icon. Both branches set an image because recycled rows would otherwise
            // keep the previous icon.
            if (addressDTO.getStatus() != null && addressDTO.getStatus().equals("1")) {
                holder.ivCheck.setImageResource(R.drawable.check_circle);
            } else {
                holder.ivCheck.setImageResource(R.drawable.uncheck_circle);
            }


            if(addressDTO != null) {
                // The parts are joined with ", " after a leading space. For example, address "X",
                // city "Y", state "Z", country "W" and pincode "123" give " X, Y, Z, W, 123", and
                // a null part appears as "null".
                holder.tv_address_description.setText( " "+ addressDTO.getAddress() + ", " + addressDTO.getCityName() + ", " + addressDTO.getStateName() + ", " + addressDTO.getCountryName() + ", " + addressDTO.getPincode());
            }else{
                holder.tv_address_description.setText("");
            }



        } catch (Exception e) {
            // Any exception is only printed, and the row keeps whatever was already set on it.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return (list != null ? list.size() : 0);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Only tv_address_description and ivCheck are looked up in the constructor, so the other
         * view fields stay null.
         */
        TextView tv_address_name, tv_address_description, tv_address_mobile;

        ImageView ivCheck;
        ImageView ivEdit;
        Button ivDelete;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_address_description = (TextView) itemView.findViewById(R.id.tv_address_description);
            ivCheck = (ImageView) itemView.findViewById(R.id.ivCheck);

        }
    }

}
