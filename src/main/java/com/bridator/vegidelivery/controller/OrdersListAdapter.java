/*
 * Binds a list of order records into RecyclerView rows, one list_item_orders row per order. The
 * adapter keeps the caller's list by reference and reads it on every count and bind, so changes
 * the caller makes to that list show up on the next refresh. Each bind fills in the price, status,
 * item count, order id and a shipping or payment label. It colours the status by its value and
 * attaches a position-carrying OnItemClickListener that reports taps to the caller's callback. The
 * view holder only caches the row's views.
 */
package com.bridator.vegidelivery.controller;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.model.OrdersDTO;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.OnItemClickListener;
import com.bridator.vegidelivery.util.Utilities;

import java.util.ArrayList;

public class OrdersListAdapter extends RecyclerView.Adapter<OrdersListAdapter.OrderViewHolder> implements AppConstants {

    /**
     * Caller's list, held by reference, not copied; counting and binding both read it directly, so
     * it must be non-null.
     */
    private ArrayList<OrdersDTO.OrderList> ordersList;
    private Context context;
    private OnItemClickListener.OnItemClickCallback onItemClickCallback;
    Utilities utilities;

    public OrdersListAdapter(Context context, ArrayList<OrdersDTO.OrderList> ordersList, OnItemClickListener.OnItemClickCallback onItemClickCallback) {
        this.ordersList = ordersList;
        this.context = context;
        // Used in onBindViewHolder to format the order total for display.
        utilities = Utilities.getInstance(context);
        Log.i(getClass().getName(), "MyAdapter ");
        this.onItemClickCallback = onItemClickCallback;

    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself, while passing parent
        // still lets the row's layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_orders, parent, false);
        return new OrderViewHolder(view, context, ordersList);
    }


    @Override
    public int getItemViewType(int position) {
        // Every row uses view type 0, so all rows share one pool of recycled holders.
        return 0;
    }


    @Override
    public void onBindViewHolder(final OrderViewHolder holder, final int position) {

        // The total must be numeric text, because Float.parseFloat throws on null or non-numeric
        // strings. The Rs string resource is put before the formatted amount.
        holder.tvOrderPrice.setText(context.getResources().getString(R.string.Rs)+utilities.getFormatedAmountString(Float.parseFloat(ordersList.get(position).getTotal())));
        holder.tvOrderStatus.setText(ordersList.get(position).getOrderStatus());
        holder.tvOrdersNoItems.setText(ordersList.get(position).getNoOfProduct());


        // A new listener is built on each bind and captures this position, so a tap reports the
        // index the row had when it was last bound.
        holder.itemView.setOnClickListener(new OnItemClickListener(position, onItemClickCallback));


        // The status must be non-null, since equals and equalsIgnoreCase are called on it below.
        String str_status = ordersList.get(position).getOrderStatus();

        // This chain matches exact, case-sensitive values and sets colours only for Pending and
        // Canceled. Offered and other values keep the text colour already on the view unless the
        // second chain below matches.
        if (str_status.equals("Pending")) {
            holder.tvStorePaymentMethod.setVisibility(View.VISIBLE);
            holder.tvOrderStatus.setTextColor(context.getResources().getColor(R.color.pending_color));
        } else if (str_status.equals("Canceled")) {
            holder.tvStorePaymentMethod.setVisibility(View.VISIBLE);
            holder.tvOrderStatus.setTextColor(context.getResources().getColor(R.color.cancelled_color));
        } else if (str_status.equals("Offered")) {
            holder.tvStorePaymentMethod.setVisibility(View.VISIBLE);

        } else {
            holder.tvStorePaymentMethod.setVisibility(View.VISIBLE);
        }
        // This chain is case-insensitive, so "inprocess" or "DISPATCHED" also match. Its values
        // never overlap the first chain's, so at most one colour is set per bind.
        if (str_status.equalsIgnoreCase("Inprocess") || str_status.equalsIgnoreCase("Dispatched")) {
            holder.tvOrderStatus.setTextColor(context.getResources().getColor(R.color.inprocess_color));
        } else if (str_status.equalsIgnoreCase("Completed") || str_status.equalsIgnoreCase("Delivered")) {
            holder.tvOrderStatus.setTextColor(context.getResources().getColor(R.color.completed_color));
        }

        // A parent order id is shown when it is non-null, non-empty and not "0", otherwise the
        // order's own id. For example, parent "0" with order id "57" shows "57", while parent "12"
        // shows "12".
        if(ordersList.get(position).getParent_order_id() != null && !ordersList.get(position).getParent_order_id().equals("")
                && !ordersList.get(position).getParent_order_id().equals("0") ) {
            holder.tvOrderID.setText(ordersList.get(position).getParent_order_id());
        }else{
            holder.tvOrderID.setText(ordersList.get(position).getOrderId());

        }


        // The two known shipping codes get readable labels, and any other value is shown as
        // received. getShippingMethod must be non-null because equals is called on it.
        if (ordersList.get(position).getShippingMethod().equals("PICK_FROM_SHOP")) {
            holder.tvStorePaymentMethod.setText("Pick from shop");
        } else if (ordersList.get(position).getShippingMethod().equals("ONLINE_PAYMENT")) {
            holder.tvStorePaymentMethod.setText("Online payment");
        } else {
            holder.tvStorePaymentMethod.setText(ordersList.get(position).getShippingMethod());
        }

    }


    @Override
    public int getItemCount() {
        // There is no null guard here, so this throws if the constructor was given a null list.
        return ordersList.size();
    }

    /**
     * Adds the fragment into R.id.container and pushes it on the back stack under its tag, so Back
     * removes it. The context must be a FragmentActivity or the cast throws.
     */
    private void showFragment(Fragment fragment, String tag) {

        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment, tag)
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(tag).commit();

    }

    /*
    View Holder*/
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        public TextView tvOrderID;
        public TextView tvOrderPrice, tvOrderStatus, tvOrdersNoItems,tvStorePaymentMethod;
        ArrayList<OrdersDTO.OrderList> ordersList = new ArrayList<>();
        Context context;
        LinearLayout llOrderText;

        /**
         * Looks up each row view once so binding can set text without searching the view tree
         * again.
         */
        public OrderViewHolder(View view, Context context, ArrayList<OrdersDTO.OrderList> ordersList) {
            super(view);
            this.ordersList = ordersList;
            this.context = context;
            tvOrderID = (TextView) view.findViewById(R.id.tv_order_id);
            tvOrderPrice = (TextView) view.findViewById(R.id.tv_order_price);
            tvOrderStatus = (TextView) view.findViewById(R.id.tv_order_status);
            tvOrdersNoItems = (TextView) view.findViewById(R.id.tv_order_noitem);
            llOrderText = (LinearLayout) view.findViewById(R.id.ll_order_text);
            tvStorePaymentMethod = (TextView) view.findViewById(R.id.tv_store_order_payment);
        }

    }


}
