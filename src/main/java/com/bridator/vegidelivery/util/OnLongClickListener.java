package com.bridator.vegidelivery.util;

import android.view.View;

/**
 * Forwards long clicks on a view to an {@link OnItemLongClickCallback} together with the item position.
 **/
public class OnLongClickListener implements View.OnLongClickListener
{
    /**
     * The position is fixed when the listener is built, so a rebound row needs a new listener.
     */
    private int position;
    private OnItemLongClickCallback onItemLongClickCallback;

    public OnLongClickListener(int position, OnItemLongClickCallback onItemLongClickCallback){

        this.position = position;
        this.onItemLongClickCallback = onItemLongClickCallback;
    }
    @Override
    public boolean onLongClick(View v)
    {
        this.onItemLongClickCallback.onItemLongClicked(v, this.position);
        // Returning false leaves the long click unconsumed, so other long-click handling may still
        // run.
        return false;
    }

    public interface OnItemLongClickCallback{
        void onItemLongClicked(View v, int position);
    }
}
