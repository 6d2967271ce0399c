/*
 * A RecyclerView adapter that shows the items of one order in list_item_order_detail rows. Each
 * row displays an image, an optional Hindi name, option lines built from a JSON object string, the
 * price, an offer price when one applies, the quantity and the subtotal. The image step and the
 * option step each run in their own try block, so a failure in either is printed and does not stop
 * the rest of the bind. The price, offer price and subtotal strings are passed to
 * Float.parseFloat, so they must hold numbers.
 */
package com.bridator.vegidelivery.controller;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.model.OrderDetailDTO;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.util.Utilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class OrderDetailListAdapter extends RecyclerView.Adapter<OrderDetailListAdapter.ViewHolder> implements AppConstants {
    /**
     * Kept by reference; its size is the row count, and each position indexes it directly.
     */
    private ArrayList<OrderDetailDTO.Result.OrderItem> orderDetailList;
    private android.content.Context context;
    Utilities utilities;
    /**
     * Supplies the base URL that is placed in front of each item's image path.
     */
    AppSession appSession;

    public OrderDetailListAdapter(android.content.Context context,
                                  ArrayList<OrderDetailDTO.Result.OrderItem> dataSet) {
        this.orderDetailList = dataSet;
        this.context = context;
        utilities = Utilities.getInstance(context);
        appSession = new AppSession(context);
        Log.i(getClass().getName(), "MyAdapter ");
    }

    // Create new views (invoked by the layout manager)
    @Override
    public OrderDetailListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_order_detail, viewGroup, false);

        // create ViewHolder

        return new ViewHolder(itemLayoutView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // - get data from your itemsData at this position
        // - replace the contents of the view with that itemsData
        try {
            // A non-empty image path is appended to the base_url from the session's stored URLs,
            // and the result is loaded into a 70 by 70 center-cropped image, with the order
            // drawable used as placeholder and on error.
            if (orderDetailList.get(position).getImage() != null && !orderDetailList.get(position).getImage().equals("")) {
                Picasso.with(context)
                        .load(appSession.getUrls().getResult().getBase_url() + orderDetailList.get(position).getImage())
                        .error(R.drawable.order)
                        .placeholder(R.drawable.order)
                        .resize(70, 70)
                        .centerCrop()
                        .into(viewHolder.ivOrderItem);

            } else {
                // Items with no image load the bundled order drawable through Picasso at the same
                // size, which replaces any image left on a recycled holder.
                Picasso.with(context)
                        .load(R.drawable.order)
                        .resize(70, 70)
                        .centerCrop()
                        .error(R.drawable.order)
                        .placeholder(R.drawable.order)
                        .into(viewHolder.ivOrderItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A null or empty Hindi name hides that text view; the text itself is set further down
            // in every case.
            if (orderDetailList.get(position).getHindiName() == null || orderDetailList.get(position).getHindiName().equals("")) {
                viewHolder.tvOrderDetailNAmeHindi.setVisibility(View.GONE);
            } else {
                viewHolder.tvOrderDetailNAmeHindi.setVisibility(View.VISIBLE);
            }
            // The option string must be a JSON object, and each pair becomes a 13sp "key: value"
            // line; for example {"Size":"1kg"} gives "Size: 1kg". Old lines are removed first, for
            // every row, so a recycled holder neither stacks them nor keeps another item's. A parse
            // error is caught below, leaving only the lines added before it.
            viewHolder.ll_option.removeAllViews();
            if (orderDetailList.get(position).getOption() != null && !orderDetailList.get(position).getOption().equals("")) {
                // The same string is parsed twice: mainObject supplies the keys and jsonObject
                // supplies the values, so both must parse for any line to be added.
                JSONObject jsonObject = new JSONObject(orderDetailList.get(position).getOption());
                JSONObject mainObject = new JSONObject(orderDetailList.get(position).getOption());
                Iterator<?> keys = mainObject.keys();
                while (keys.hasNext()) {
                    String key = "" + keys.next();
                    String value = jsonObject.getString("" + key);
                    TextView myTextView = new TextView(context);
                    LinearLayout.LayoutParams mParam;
                    mParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    myTextView.setLayoutParams(mParam);
                    myTextView.setText(key + ": " + value);
                    myTextView.setTextSize(13);
                    myTextView.setTextColor(context.getResources().getColor(R.color.app_transparent_dark));
                    viewHolder.ll_option.addView(myTextView);
                    Log.d(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When offerStatus is "1", the original price is shown struck through after "Price: " and
        // the currency string, and the offer price follows it after a comma; the amounts are
        // formatted by getFormatedAmountString.
        if (orderDetailList.get(position).getOfferStatus() != null && orderDetailList.get(position).getOfferStatus().equals("1")) {
            viewHolder.tvOrderDetailActualPrice.setText("Price: " + context.getResources().getString(R.string.Rs) + utilities.getFormatedAmountString(Float.parseFloat(orderDetailList.get(position).getPrice())));
            // The strike flag is added to the existing paint flags with a bitwise OR, so the
            // view's other paint flags are kept.
            viewHolder.tvOrderDetailActualPrice.setPaintFlags(viewHolder.tvOrderDetailActualPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.tvOrderDetailOfferPrice.setText(", " + context.getResources().getString(R.string.Rs) + utilities.getFormatedAmountString(Float.parseFloat(orderDetailList.get(position).getOfferPrice())));
            viewHolder.tvOrderDetailOfferPrice.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvOrderDetailOfferPrice.setVisibility(View.GONE);
            // The strike flag is cleared explicitly because a recycled holder may still carry it
            // from an offer row, and the other paint flags are left as they are.
            viewHolder.tvOrderDetailActualPrice.setPaintFlags(viewHolder.tvOrderDetailActualPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.tvOrderDetailActualPrice.setText("Price: " + context.getResources().getString(R.string.Rs) + utilities.getFormatedAmountString(Float.parseFloat(orderDetailList.get(position).getPrice())));
        }


        viewHolder.tvOrderDetailNAmeHindi.setText(orderDetailList.get(position).getHindiName());
        viewHolder.tvOrderDetailNAme.setText(orderDetailList.get(position).getName());
        viewHolder.tvOrderDetailQuantity.setText(orderDetailList.get(position).getQuantity());
        // The subtotal is parsed and formatted the same way as the prices, and is shown after
        // "Total Price: " and the currency string.
        viewHolder.tvOrderDetailSubPrice.setText("Total Price: " + context.getResources().getString(R.string.Rs) + utilities.getFormatedAmountString(Float.parseFloat(orderDetailList.get(position).getSubtotal())));
    }

    // inner class to hold a reference to each item of RecyclerView
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvOrderDetailNAme, tvOrderDetailNAmeHindi;
        public TextView tvOrderDetailQuantity;
        public TextView tvOrderDetailActualPrice;
        public TextView tvOrderDetailOfferPrice;
        public TextView tvOrderDetailSubPrice;
        ImageView ivOrderItem;
        /**
         * Container that receives one TextView per option pair; it is emptied at the start of each
         * bind.
         */
        LinearLayout ll_option;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            ivOrderItem = (ImageView) itemLayoutView.findViewById(R.id.iv_order_detail_item);
            tvOrderDetailNAme = (TextView) itemLayoutView.findViewById(R.id.tv_order_detail_itemname);
            tvOrderDetailNAmeHindi = (TextView) itemLayoutView.findViewById(R.id.tv_order_detail_itemname_hindi);
            tvOrderDetailQuantity = (TextView) itemLayoutView.findViewById(R.id.tv_order_detail_qty);
            tvOrderDetailActualPrice = (TextView) itemLayoutView.findViewById(R.id.tv_order_detail_actual_price);
            tvOrderDetailOfferPrice = (TextView) itemLayoutView.findViewById(R.id.tv_order_detail_offer_price);
            tvOrderDetailSubPrice = (TextView) itemLayoutView.findViewById(R.id.tv_order_detail_sub_price);

            ll_option = (LinearLayout) itemLayoutView.findViewById(R.id.ll_option);
        }


    }

    // Return the size of your itemsData (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return orderDetailList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, so every holder comes from list_item_order_detail and can be reused
        // for any position.
        return 0;
    }
}
