/*
 * Shows saved addresses in a RecyclerView using the address_item layout, with a delete button and
 * an edit icon on each row. The constructor takes two callbacks, and onBindViewHolder wires them
 * per row so that each one receives the row's position. The caller can then map a tap back to the
 * matching list entry. Each row shows the name, the mobile number and one description line joined
 * from address, city, state, country and pincode.
 */
package com.bridator.vegidelivery.controller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AppConstants {

    /**
     * Addresses shown as rows, stored as passed; a null list gives zero rows.
     */
    private List<AddressDTO.Result> list;
    private Context context;
    AppSession appSession;
    Utilities utilities;
    /**
     * Called with the row position when the delete button is tapped; onClickEdit does the same for
     * the edit icon.
     */
    private OnItemClickListener.OnItemClickCallback onClickDelete;
    private OnItemClickListener.OnItemClickCallback onClickEdit;
    private OnItemClickListener.OnItemClickCallback onItemClickCallback;

    public AddressAdapter(Context context, List<AddressDTO.Result> list, OnItemClickListener.OnItemClickCallback onClickDelete, OnItemClickListener.OnItemClickCallback onClickEdit) {
        this.list = list;
        this.context = context;
        appSession = new AppSession(context);
        utilities = Utilities.getInstance(context);
        this.onClickDelete = onClickDelete;
        this.onClickEdit = onClickEdit;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_item, parent, false);
        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            CustomViewHolder customViewHolder = (CustomViewHolder) holder;
//setting click
            customViewHolder.ivDelete.setOnClickListener(new OnItemClickListener(position, onClickDelete));
            customViewHolder.ivEdit.setOnClickListener(new OnItemClickListener(position, onClickEdit));
            AddressDTO.Result result = list.get(position);
            customViewHolder.tv_address_name.setText(result.getName());
            customViewHolder.tv_address_mobile.setText(result.getMobileNumber());
            if (result != null) {
                Log.i("address", "address"+result.getAddress());
                Log.i("city", "city"+result.getCityName());
                Log.i("state", "state"+result.getStateName());
                Log.i("country", "country"+result.getCountryName());
                // The five parts are joined in a fixed order with ", ", for example "12 Main St,
                // Pune, Maharashtra, India, 411001".
                customViewHolder.tv_address_description.setText(result.getAddress() + ", " + result.getCityName() + ", " +
                        result.getStateName() + ", " +
                        result.getCountryName() + ", " +result.getPincode());
            } else {
                customViewHolder.tv_address_description.setText("");
            }


        } catch (Exception e) {
            // Any failure while binding is printed, and views not yet set keep what the recycled
            // row last showed.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != list ? list.size() : 0);
    }

    /**
     * Holds the row's views; the casts must match the widget types in address_item, with delete as
     * a Button and edit as an ImageView, or construction throws ClassCastException.
     */
    static class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView tv_address_name, tv_address_mobile, tv_address_description;
        Button ivDelete;
        ImageView ivEdit;

        public CustomViewHolder(View view) {
            super(view);
            this.tv_address_name = (TextView) view.findViewById(R.id.tv_address_name);
            this.tv_address_mobile = (TextView) view.findViewById(R.id.tv_address_mobile);
            this.tv_address_description = (TextView) view.findViewById(R.id.tv_address_description);
            ivDelete = (Button) view.findViewById(R.id.iv_delete);
            ivEdit = (ImageView) view.findViewById(R.id.iv_edit);
        }
    }


}
