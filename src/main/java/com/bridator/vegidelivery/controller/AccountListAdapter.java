/*
 * Binds a list of account transaction records to rows of a RecyclerView, one list_item_account row
 * per record. The constructor stores the list, the context and one click callback.
 * onCreateViewHolder inflates a row and caches its text views in CustomViewHolder.
 * onBindViewHolder fills those views from the record at the given position and attaches a listener
 * that reports that position to the callback. The list is stored as passed, not copied, so changes
 * made to it elsewhere appear on the next bind.
 */
package com.bridator.vegidelivery.controller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.model.AccountDTO;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.util.OnItemClickListener;
import com.bridator.vegidelivery.util.Utilities;

import java.util.List;

public class AccountListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AppConstants {

    /**
     * Records shown as rows; a null list is allowed and getItemCount then reports zero.
     */
    private List<AccountDTO.Result> list;
    private Context context;
    AppSession appSession;
    Utilities utilities;
    /**
     * Receives the position of a tapped row, passed through an OnItemClickListener created in
     * onBindViewHolder.
     */
    private OnItemClickListener.OnItemClickCallback onItemClickCallback;

    public AccountListAdapter(Context context, List<AccountDTO.Result> list, OnItemClickListener.OnItemClickCallback onItemClickCallback) {
        this.list = list;
        this.context = context;
        appSession = new AppSession(context);
        utilities = Utilities.getInstance(context);
        this.onItemClickCallback = onItemClickCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_account, parent, false);
        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any failure while binding, such as an amount that Float.parseFloat rejects, is caught
        // and printed; the views after the failing step then keep the text a recycled row showed
        // before.
        try {
        CustomViewHolder customViewHolder = (CustomViewHolder) holder;
        // A fresh listener is attached on every bind because a recycled row is reused for other
        // positions, and each listener captures the position at bind time.
        customViewHolder.itemView.setOnClickListener(new OnItemClickListener(position, onItemClickCallback));
           AccountDTO.Result result = list.get(position);
            // The amount arrives as a string and is parsed to float before formatting, so "120"
            // becomes the Rs string followed by whatever getFormatedAmountString makes of 120.0.
            customViewHolder.tv_amount.setText(context.getResources().getString(R.string.Rs)+""+utilities.getFormatedAmountString(Float.parseFloat(result.getAmount())));
            // A null or empty order id shows the not_available string instead.
            if(result.getOrderId() != null && !result.getOrderId().equals(""))
                customViewHolder.tv_order_id.setText(result.getOrderId());
            else customViewHolder.tv_order_id.setText(context.getResources().getString(R.string.not_available));
            customViewHolder.tv_pay_methods.setText(result.getPaymentMethod());
            customViewHolder.tv_pay_type.setText(result.getPaymentType());
            customViewHolder.tv_type.setText(result.getType());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != list ? list.size() : 0);
    }

    /**
     * Caches the row's text views so each bind avoids repeating findViewById lookups.
     */
    static class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView tv_order_id, tv_amount, tv_type, tv_pay_methods, tv_acc_id, tv_pay_type;

        public CustomViewHolder(View view) {
            super(view);
            this.tv_order_id = (TextView) view.findViewById(R.id.tv_order_id);
            this.tv_amount = (TextView) view.findViewById(R.id.tv_price);
            this.tv_type = (TextView) view.findViewById(R.id.tv_type);
            this.tv_pay_methods = (TextView) view.findViewById(R.id.tv_pay_methods);
            this.tv_pay_type = (TextView) view.findViewById(R.id.tv_pay_type);
        }
    }
}
