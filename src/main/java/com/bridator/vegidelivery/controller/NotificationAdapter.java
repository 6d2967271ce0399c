/*
 * A RecyclerView adapter that shows a list of NotificationDTO.Result items in
 * list_item_notification rows. Each row displays a title, a message parsed as HTML, an optional
 * remote image, a formatted creation date and a delete icon that appears only when
 * notification_status is "1". Each bind attaches a click listener that reports the row position to
 * the item callback. All of the work in onBindViewHolder runs inside one try block, so an
 * exception is printed and the steps after it are skipped for that row only.
 */
package com.bridator.vegidelivery.controller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.model.NotificationDTO;
import com.bridator.vegidelivery.model.NotificationDeleteDto;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.util.OnItemClickListener;
import com.bridator.vegidelivery.util.Utilities;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> implements
        AppConstants {
    /**
     * Kept by reference; getItemCount and onBindViewHolder both read the list as it stands when
     * they run.
     */
    private List<NotificationDTO.Result> notificationList;
    private List<NotificationDeleteDto> notificationDeleteDtoList;
    private android.content.Context context;
    private OnItemClickListener.OnItemClickCallback onItemClickCallback;
    /**
     * Stored from the constructor and not read by any of the methods shown here.
     */
    private OnItemClickListener.OnItemClickCallback onClickDelete;
    private Utilities utilities;
    private AppSession appSession;

    public NotificationAdapter(android.content.Context context, List<NotificationDTO.Result> dataSet,
                               OnItemClickListener.OnItemClickCallback onItemClickCallback,
                               OnItemClickListener.OnItemClickCallback onClickDelete) {
        this.onClickDelete = onClickDelete;
        this.context = context;
        this.notificationList = dataSet;
        this.onItemClickCallback = onItemClickCallback;
        utilities = Utilities.getInstance(context);
        appSession = new AppSession(context);
        Log.i(getClass().getName(), "MyAdapter ");
    }

    // Create new views (invoked by the layout manager)
    @Override
    public NotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_notification, viewGroup, false);

        // create ViewHolder

        return new ViewHolder(itemLayoutView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        try {
            // - get data from your itemsData at this position
            // - replace the contents of the view with that itemsData
            final NotificationDTO.Result dto = notificationList.get(position);
            // Both branches apply app_gray and the ic_notification1 icon, so every row starts with
            // the same background and icon.
            if (position % 2 == 0) {
                viewHolder.rl_item.setBackgroundColor(context.getResources().getColor
                        (R.color.app_gray));
                viewHolder.iv_faq.setImageResource(R.drawable.ic_notification1);
            } else {
                viewHolder.rl_item.setBackgroundColor(context.getResources().getColor
                        (R.color.app_gray));
                viewHolder.iv_faq.setImageResource(R.drawable.ic_notification1);
            }

            if (dto.getSeen().equals("NO")) {

            }
            // A new listener is made on each bind and carries the position as bound; the
            // callback receives that index.
            viewHolder.rl_item.setOnClickListener(new OnItemClickListener(position, onItemClickCallback));
            // The tag holds the holder so that code receiving the clicked view can reach its child
            // views.
            viewHolder.rl_item.setTag(viewHolder);
            viewHolder.tvTitle.setText(dto.getTitle());
            // The message is parsed as HTML, so markup in it is rendered as styled text rather
            // than shown as raw tags.
            viewHolder.tvMsg.setText(Html.fromHtml(dto.getMessage()));
            // A null or empty filename hides the image; any other value is loaded by Picasso as
            // the image location, with ic_cart shown while loading and on error.
            if (dto.getFilename() == null || dto.getFilename().equals("")) {
                viewHolder.ivNotification.setVisibility(View.GONE);
            } else {
                viewHolder.ivNotification.setVisibility(View.VISIBLE);
                Log.i("dfd", "" + dto.getFilename());
                Picasso.with(context)
                        .load(dto.getFilename())
                        .error(R.drawable.ic_cart)
                        .placeholder(R.drawable.ic_cart)
                        .into(viewHolder.ivNotification);
            }

            // Runs after the gray background is set, so a row whose deleteStatus is "1" ends up
            // red.
            if (dto.getDeleteStatus() != null && dto.getDeleteStatus().equals("1")) {
                viewHolder.rl_item.setBackgroundColor(context.getResources().getColor(R.color.app_red_color));
            }
            // The delete icon is shown only when the status is exactly "1"; a null or any other
            // value hides it.
            if (notificationList.get(position).getNotification_status() != null && notificationList.get(position).getNotification_status().equals("1")) {
                viewHolder.ivDeleteNotification.setVisibility(View.VISIBLE);
                Picasso.with(context).load(R.drawable.ic_cancle).into(viewHolder.ivDeleteNotification);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not
                // shift when the icon is hidden.
                viewHolder.ivDeleteNotification.setVisibility(View.INVISIBLE);
            }

            // The raw createdAt value is converted into display text by Utilities.formateDateShow.
            viewHolder.tvCreatedAt.setText(Utilities.formateDateShow(dto.getCreatedAt()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // inner class to hold a reference to each item of RecyclerView
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle, tvMsg;
        ImageView iv_list_arrow;
        RelativeLayout rl_item;
        ImageView iv_faq;
        ImageView ivNotification, ivDeleteNotification;
        TextView tvCreatedAt;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            tvTitle = (TextView) itemLayoutView.findViewById(R.id.tv_title);
            tvMsg = (TextView) itemLayoutView.findViewById(R.id.tv_msg);
            rl_item = (RelativeLayout) itemLayoutView.findViewById(R.id.rl_item);
            iv_faq = (ImageView) itemLayoutView.findViewById(R.id.iv_faq);
            ivNotification = (ImageView) itemLayoutView.findViewById(R.id.iv_notification);
            ivDeleteNotification = (ImageView) itemLayoutView.findViewById(R.id.iv_delete_notification);
            tvCreatedAt = (TextView) itemLayoutView.findViewById(R.id.tv_created_at);
        }


    }

    // Return the size of your itemsData (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses view type 0, so all holders come from the same layout and can be recycled
        // for any position.
        return 0;
    }
}
