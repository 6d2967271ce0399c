/*
 * Lists DialogShoppingListDTO names in a dialog, one text row per entry from
 * list_item_dialog_shopping_list. Only the name text is clickable, not the whole row, and a tap
 * passes that row's position to the callback supplied to the constructor, which decides what
 * selecting a shopping list does.
 */
package com.bridator.vegidelivery.controller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.model.DialogShoppingListDTO;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.OnItemClickListener;

import java.util.ArrayList;

public class DialogShoppingListAdapter extends RecyclerView.Adapter<DialogShoppingListAdapter.ViewHolder> implements AppConstants {

    Context context;
    private ArrayList<DialogShoppingListDTO> dialogShoppingList;
    OnItemClickListener.OnItemClickCallback onShoppingListItemClick;

    public DialogShoppingListAdapter(Context context, ArrayList<DialogShoppingListDTO> dialogShoppingList, OnItemClickListener.OnItemClickCallback onShoppingListItemClick) {
        this.context = context;
        this.dialogShoppingList = dialogShoppingList;
        this.onShoppingListItemClick = onShoppingListItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = null;

        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_dialog_shopping_list, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The listener sits on the text view, so taps on other parts of the row report nothing.
        holder.tvCity.setOnClickListener(new OnItemClickListener(position, onShoppingListItemClick));
        try {
            // Any exception while reading the name is printed and the row keeps whatever text it
            // had before.
            holder.tvCity.setText(dialogShoppingList.get(position).getName());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The list is read directly, so it must be non-null by the time the RecyclerView asks for
        // the count.
        return dialogShoppingList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox cbDialog;

        TextView tvCity;

        public ViewHolder(View v) {
            super(v);
            // tv_dialog_city is the name text inside list_item_dialog_shopping_list.
            tvCity = (TextView) v.findViewById(R.id.tv_dialog_city);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
