/*
 * Renders reward point history entries, each showing an order id, points, log type, remark and
 * creation date. A single view type, 0, is used, and getItemViewType, onCreateViewHolder and
 * onBindViewHolder each switch on it. Adding a row type therefore needs matching cases in all
 * three methods. Taps on the order id or the whole row report the position to one callback. Dates
 * are parsed with the YYYY_MM_DD_HH_MM_SS formatter and re-shown with DD_MMM_YYYY, both from
 * AppConstants.
 */
package com.bridator.vegidelivery.controller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.model.RewardHistoryDTO;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.util.OnItemClickListener;
import com.bridator.vegidelivery.util.Utilities;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class RewardHistoryAdapter extends RecyclerView.Adapter<RewardHistoryAdapter.ViewHolder> implements AppConstants {

    private List<RewardHistoryDTO.Result> rewardHistoryList;
    private Context context;
    private OnItemClickListener.OnItemClickCallback onItemClickCallback;
    private Utilities utilities;
    private AppSession appSession;


    public RewardHistoryAdapter(Context context, ArrayList<RewardHistoryDTO.Result> rewardHistoryList, OnItemClickListener.OnItemClickCallback onItemClickCallback) {
        this.rewardHistoryList = rewardHistoryList;
        this.context = context;
        utilities = Utilities.getInstance(context);
        appSession = new AppSession(context);
        this.onItemClickCallback = onItemClickCallback;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The value -1 survives only when viewType has no case, and inflating -1 would then fail.
        // Every type returned by getItemViewType needs a case here.
        int layout_id = -1;
        switch (viewType) {
            case 0:
                layout_id = R.layout.list_item_reward_history;
                break;
        }


        View view = LayoutInflater.from(parent.getContext()).inflate(layout_id, parent, false);
        ViewHolder custHolder = new ViewHolder(view);
        // The holder is also stored as the view's tag, so it can be fetched from the view itself.
        view.setTag(custHolder);
        return custHolder;
    }


    @Override
    public int getItemViewType(int position) {
        // Every position ends up as 0: the switch only names position 0, and all other positions
        // keep the initial 0.
        int viewType = 0;
        switch (position) {
            case 0:
                viewType = 0;
                break;
        }

        return viewType;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        int type = getItemViewType(position);

        switch (type) {

            case 0:

                // For example, order id 42 is shown as "#42".
                holder.tvOrderId.setText("#"+rewardHistoryList.get(position).getOrderId());
                holder.tvpoint.setText(rewardHistoryList.get(position).getPoints());
                holder.tvtype.setText(rewardHistoryList.get(position).getRewardLogsType());
                holder.tvremark.setText(rewardHistoryList.get(position).getRemark());

                // Both the id text and the rest of the row get a listener with the same position
                // and callback.
                holder.tvOrderId.setOnClickListener(new OnItemClickListener(position, onItemClickCallback));
                holder.itemView.setOnClickListener(new OnItemClickListener(position, onItemClickCallback));
                try {
                    // A created_at value that doesn't match the source pattern only prints the
                    // stack trace, and tvCreateOn keeps the text from the row's previous use.
                    holder.tvCreateOn.setText(DD_MMM_YYYY.format(YYYY_MM_DD_HH_MM_SS.parse(rewardHistoryList.get(position).getCreated_at())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }


    }

    @Override
    public int getItemCount() {
        // There is no null guard here, so rewardHistoryList must be non-null.
        return rewardHistoryList.size();
    }

    /**
     * View Holder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * All five text views are filled on every bind; view_line is looked up but not set here.
         */
        TextView tvOrderId, tvtype, tvpoint, tvremark, tvCreateOn;
        View view_line;


        public ViewHolder(View v) {
            super(v);

            tvOrderId = (TextView) v.findViewById(R.id.tv_order_id);
            tvtype = (TextView) v.findViewById(R.id.tv_pay_type);
            tvpoint = (TextView) v.findViewById(R.id.tv_price);
            tvremark = (TextView) v.findViewById(R.id.tv_remark);
            tvCreateOn = (TextView) v.findViewById(R.id.tv_create_on);
            view_line = (View) v.findViewById(R.id.view_line);


        }
    }

}
