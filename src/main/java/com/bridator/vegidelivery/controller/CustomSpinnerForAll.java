/*
 * Spinner adapter over a list of string maps that displays each map's "value" entry in a
 * spinner_textview row. getView draws the closed spinner in the text colour given to the
 * constructor, while getDropDownView draws the open list as black text on white, padded with two
 * spaces on each side. Both inflate a new row on every call and store it in the shared row field
 * before returning it.
 */
package com.bridator.vegidelivery.controller;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.util.AppSession;

import java.util.HashMap;
import java.util.List;

public class CustomSpinnerForAll extends ArrayAdapter<HashMap<String, String>> {
    Context mContext;
    int layoutResourceId;
    List<HashMap<String, String>> list;
    View row = null;
    AppSession appSession;
    int textColor;

    public CustomSpinnerForAll(Context context, int layoutResourceId, List<HashMap<String, String>> list, int textColor) {
        super(context, layoutResourceId, list);
        this.mContext = context;
        this.list = list;
        this.layoutResourceId = layoutResourceId;
        this.appSession = new AppSession(mContext);
        this.textColor = textColor;

    }

    /**
     * Routes the open list to its own builder so it can be styled apart from the closed view.
     */
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomDropDownView(position, convertView, parent);
    }

    /**
     * A null list makes list.size() throw; the catch turns that, or any error, into a count of 0
     * so the spinner shows nothing.
     */
    @Override
    public int getCount() {
        try {
            return list.size();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } catch (Error e) {
            e.printStackTrace();
            return 0;
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * convertView is not used; a fresh row is inflated each time from spinner_textview.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        try {
            // The context must be an Activity for this cast; on any exception the stack trace is
            // printed and the method returns the row field as it stands, which is null before the
            // first successful inflate.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(R.layout.spinner_textview, parent,
                    false);
            TextView textView = (TextView) row.findViewById(R.id.text);
            if (position == 0) {
                textView.setTextColor(textColor);
            } else {
                textView.setTextColor(textColor);
            }
            // A map without a "value" key gives null, which leaves the row with no text.
            textView.setText(list.get(position).get("value"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }

    public View getCustomDropDownView(int position, View convertView, ViewGroup parent) {

        try {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(R.layout.spinner_textview, parent,
                    false);
            TextView textView = (TextView) row.findViewById(R.id.text);
            final String value = list.get(position).get("value");
            // The two spaces on each side widen each drop-down entry, e.g. "Small" is shown as "
            // Small  ".
            textView.setText("  " + value + "  ");
            if (position == 0) {
                textView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                textView.setTextColor(mContext.getResources().getColor(R.color.app_black));
            } else {
                textView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                textView.setTextColor(mContext.getResources().getColor(R.color.app_black));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }

}
