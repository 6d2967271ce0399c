package com.bridator.vegidelivery.util;

import android.view.View;

/**
 * Forwards clicks on a view to an {@link OnItemClickCallback} together with the item position.
 **/
public class OnItemClickListener implements View.OnClickListener
{
    /**
     * The position is fixed when the listener is built, so a rebound row needs a new listener.
     */
    private int position;
    private OnItemClickCallback onItemClickCallback;

    public OnItemClickListener(int position, OnItemClickCallback onItemClickCallback){

        this.position = position;
        this.onItemClickCallback = onItemClickCallback;
    }
    @Override
    public void onClick(View v)
    {
        this.onItemClickCallback.onItemClicked(v, this.position);
    }

    public interface OnItemClickCallback{
        void onItemClicked(View v, int position);
    }
}
