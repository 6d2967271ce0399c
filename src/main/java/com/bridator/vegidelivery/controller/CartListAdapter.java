/*
 * Renders cart or order lines in a RecyclerView with the cart_list_item2 layout, in one of two
 * modes fixed by the constructor used. The two-argument constructor sets isStaticList to 1 for a
 * read-only view: it shows a quantity label and hides the quantity controls and the delete icon.
 * The full constructor stores five callbacks, for row tap, delete, plus, minus and image tap, and
 * each one is reported the row position. onBindViewHolder fills in the title, the price with any
 * offer discount, the quantity, the image and the option lines. The image comes from base_url plus
 * a relative path when the network and a session user are present, and otherwise from stored bytes
 * or the image field used as a full URL.
 */
package com.bridator.vegidelivery.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.model.CartListDTO;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.util.OnItemClickListener;
import com.bridator.vegidelivery.util.Utilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class CartListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AppConstants {

    ArrayList<HashMap<String, String>> parameterList = new ArrayList<HashMap<String, String>>();
    private int n = 0;
    private int m = 0;
    private int l = 0;
    private int k = 0;
    private int pos = -1;
    private int mpos = -1;
    private int mpos3 = -1;
    private int mpos4 = -1;
    float subTotal = 0;
    /**
     * Cart lines shown as rows, stored as passed; a null list gives zero rows.
     */
    private List<CartListDTO.CartItem> list;
    private Context context;
    AppSession appSession;
    Utilities utilities;
    private OnItemClickListener.OnItemClickCallback onItemClickCallback;
    private OnItemClickListener.OnItemClickCallback onClickDelete;
    private OnItemClickListener.OnItemClickCallback onClickPlus;
    private OnItemClickListener.OnItemClickCallback onClickMinus;
    private OnItemClickListener.OnItemClickCallback onItemImage;
    /**
     * 1 selects the read-only mode set by the two-argument constructor, and the default 0 selects
     * the editable mode; only onBindViewHolder reads it.
     */
    int isStaticList = 0;

    /**
     * Read-only constructor: the callbacks stay null, and bind checks isStaticList so no listener
     * is ever built from them.
     */
    public CartListAdapter(Context context, List<CartListDTO.CartItem> list) {


        this.list = list;
        this.context = context;
        appSession = new AppSession(context);
        utilities = Utilities.getInstance(context);
        isStaticList = 1;
    }

    /**
     * Editable constructor: isStaticList keeps its default 0, so bind attaches all five callbacks
     * to every row.
     */
    public CartListAdapter(Context context, List<CartListDTO.CartItem> list, OnItemClickListener.OnItemClickCallback onItemClickCallback
            , OnItemClickListener.OnItemClickCallback onClickDelete, OnItemClickListener.OnItemClickCallback onClickPlus
            , OnItemClickListener.OnItemClickCallback onClickMinus, OnItemClickListener.OnItemClickCallback onItemImage) {
        this.list = list;
        this.context = context;
        appSession = new AppSession(context);
        utilities = Utilities.getInstance(context);
        this.onItemClickCallback = onItemClickCallback;
        this.onClickDelete = onClickDelete;
        this.onClickPlus = onClickPlus;
        this.onClickMinus = onClickMinus;
        this.onItemImage = onItemImage;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_list_item2, parent, false);

        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            CustomViewHolder customViewHolder = (CustomViewHolder) holder;

            if (isStaticList == 1) { // order details static view with out update, delete etc
                customViewHolder.tvQtyStatic.setVisibility(View.VISIBLE);
                customViewHolder.relativeUpdateQty.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the delete icon's space, so the rest of the row
                // keeps the same position as in editable mode.
                customViewHolder.ivDelete.setVisibility(View.INVISIBLE);
            } else {
                // An adapter instance never changes mode, so its holders are never switched back
                // to static visibility, and this branch only needs to attach listeners for the
                // current position.
                customViewHolder.ivDelete.setOnClickListener(new OnItemClickListener(position, onClickDelete));
                customViewHolder.ivCirclePlus.setOnClickListener(new OnItemClickListener(position, onClickPlus));
                customViewHolder.ivCircleMinus.setOnClickListener(new OnItemClickListener(position, onClickMinus));
                customViewHolder.itemView.setOnClickListener(new OnItemClickListener(position, onItemClickCallback));
                customViewHolder.ivCartitem.setOnClickListener(new OnItemClickListener(position, onItemImage));
            }


            // A null title leaves the text that the recycled holder last showed.
            if (list.get(position).getTitle() != null) {
                customViewHolder.tvItemNameeng.setText(list.get(position).getTitle());
            }

            // Offer status "1" shows the discounted price computed by calculatePrice from the
            // offer type, the offer and the price. Both offer and price must parse as floats, or
            // the bind stops in the catch below.
            if(list.get(position).getOfferStatus() != null && list.get(position).getOfferStatus().equals("1")){
                customViewHolder.tvDiscount.setVisibility(View.VISIBLE);
                customViewHolder.tvDiscount.setText(context.getResources().getString(R.string.Rs)+""+
                        utilities.getFormatedAmountString(utilities.calculatePrice(
                                list.get(position).getOfferType(),Float.parseFloat(list.get(position).getOffer()),
                                Float.parseFloat(list.get(position).getPrice())))
                );
                customViewHolder.tvCartItemPrice.setText("Price: "+context.getResources().getString(R.string.Rs)+list.get(position).getPrice());
                // The strike-through flag is OR-ed in here and masked out in both other branches,
                // because a recycled TextView keeps its paint flags from the previous item.
                customViewHolder.tvCartItemPrice.setPaintFlags(customViewHolder.tvCartItemPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }else{
                if (list.get(position).getPrice() != null) {
                    customViewHolder.tvCartItemPrice.setPaintFlags(customViewHolder.tvCartItemPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    customViewHolder.tvCartItemPrice.setText("Price: "+context.getResources().getString(R.string.Rs)+list.get(position).getPrice());
                } else {
                    customViewHolder.tvCartItemPrice.setPaintFlags(customViewHolder.tvCartItemPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    // A null price shows the Rs string followed by 0.0, since a double
                    // concatenated to a string prints as "0.0".
                    customViewHolder.tvCartItemPrice.setText(context.getResources().getString(R.string.Rs) + 0.0);
                }
                // The discount view is hidden so that a recycled row from an offer item does not
                // show a stale discounted price.
                customViewHolder.tvDiscount.setVisibility(View.GONE);

            }



            // The quantity fills both the editable counter and the static label, so whichever one
            // the mode shows is correct; for example, "3" gives "Quantity: 3".
            if (list.get(position).getQuantity() != null) {
                customViewHolder.tvPoints.setText(list.get(position).getQuantity());
                customViewHolder.tvQtyStatic.setText("Quantity: " + list.get(position).getQuantity());

            }


            // With a network and a session user, the image path is relative and gets base_url from
            // the session prefix. An empty path shows the app logo, a null path the placeholder.
            if (utilities.isNetworkAvailable() && appSession.getUser() != null) {// Image from URL
                if (list.get(position).getImage() != null) {
                    if (!list.get(position).getImage().equals(""))
                        Picasso.with(context).load(appSession.getUrls().getResult().getBase_url()+list.get(position).getImage())
                                .error(R.drawable.placeholder_cart)
                                .into(customViewHolder.ivCartitem);
                    else Picasso.with(context).load(R.drawable.ic_logo)
                            .resize(90, 90)
                            .centerCrop()
                            .error(R.drawable.placeholder_cart)
                            .placeholder(R.drawable.placeholder_cart)
                            .into(customViewHolder.ivCartitem);
                } else {
                    Picasso.with(context).load(R.drawable.placeholder_cart)
                            .resize(90, 90)
                            .centerCrop()
                            .error(R.drawable.placeholder_cart)
                            .placeholder(R.drawable.placeholder_cart)
                            .into(customViewHolder.ivCartitem);
                }

            } else {
                // Offline, or with no session user, a stored byte array is decoded with
                // BitmapFactory and shown directly, and an empty array falls back to the
                // placeholder.
                if (list.get(position).getImageBlobFormat() != null && !list.get(position).getImageBlobFormat().equals("")) {// From Database local
                    byte[] imageblobformat = list.get(position).getImageBlobFormat();

                    if (imageblobformat != null && imageblobformat.length != 0) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(imageblobformat, 0, imageblobformat.length);
                        customViewHolder.ivCartitem.setImageBitmap(bitmap);
                        // Requests a garbage collection after decoding the bitmap; the runtime may
                        // ignore the request.
                        System.gc();
                    } else {
                        Picasso.with(context).load(R.drawable.placeholder_cart).error(R.drawable.placeholder_cart).placeholder(R.drawable.placeholder_cart).into(customViewHolder.ivCartitem);
                    }
                } else {
                    // Without stored bytes, a non-empty image field is loaded as it stands,
                    // without the base_url prefix, and fitted inside the view; an empty field
                    // shows the logo and a null one shows the placeholder.
                    if (list.get(position).getImage() != null) {

                        if (!list.get(position).getImage().equals(""))
                            Picasso.with(context).load(list.get(position).getImage())
                                    .fit()
                                    .centerInside()
                                    .error(R.drawable.placeholder_cart)
                                    .placeholder(R.drawable.placeholder_cart)
                                    .into(customViewHolder.ivCartitem);
                        else Picasso.with(context).load(R.drawable.ic_logo)
                                .resize(90, 90)
                                .error(R.drawable.placeholder_cart)
                                .placeholder(R.drawable.placeholder_cart)
                                .into(customViewHolder.ivCartitem);
                    } else
                        Picasso.with(context).load(R.drawable.placeholder_cart)
                                .resize(90, 90)
                                .centerCrop()
                                .error(R.drawable.placeholder_cart)
                                .placeholder(R.drawable.placeholder_cart)
                                .into(customViewHolder.ivCartitem);
                }

            }
            //handling itemselect option
            // Clears the container first because a recycled holder may still show another
            // item's options.
            customViewHolder.ll_option.removeAllViews();
            // The option field holds a JSON object string, and each key becomes one TextView line
            // "key: value"; for example {"Size":"Large"} adds the line "Size: Large".
            if (list.get(position).getOption() != null && !list.get(position).getOption().equals("")) {// From ItemOption Value
                Log.v("getOption ", "getOption " + position + "  " + list.get(position).getOption());

                // Both objects are parsed from the same string and so hold the same keys: jObject
                // supplies the key iterator and object supplies the value for each key.
                JSONObject object = new JSONObject(list.get(position).getOption());
                JSONObject jObject = new JSONObject(list.get(position).getOption());
                Iterator<?> keys = jObject.keys();
                do {
                    String key = "" + keys.next();
                    String value = object.getString(key + "");
                    TextView txtOpt = new TextView(context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    txtOpt.setLayoutParams(layoutParams);
                    txtOpt.setText(key + ": " + value);
                    // Lines are added in the iterator's key order, at 13 sp and in the
                    // app_transparent_dark colour.
                    txtOpt.setTextSize(13);
                    txtOpt.setTextColor(context.getResources().getColor(R.color.app_transparent_dark));
                    customViewHolder.ll_option.addView(txtOpt);
                    Log.d(key, value);

                } while (keys.hasNext());

            }


        } catch (Exception e) {
            // A malformed option string, a price that does not parse or any other failure is
            // printed here, and the views bound after that point keep their earlier state.
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != list ? list.size() : 0);
    }


    /**
     * Caches every view of cart_list_item2. The layout holds both the quantity controls and the
     * static quantity label, and bind chooses which ones are visible.
     */
    static class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCartitem;
        LinearLayout ll_option;
        TextView tvItemNameeng, tvCartItemPrice, tvQtyStatic, tvDiscount;
        RelativeLayout relativeUpdateQty;
        TextView tvPoints;
        ImageView ivCirclePlus, ivDelete, ivCircleMinus;
        private int iPlus = 1;

        public CustomViewHolder(View view) {
            super(view);


            ivCartitem = (ImageView) view.findViewById(R.id.iv_cart_item);
            ll_option = (LinearLayout) view.findViewById(R.id.ll_option);
            tvItemNameeng = (TextView) view.findViewById(R.id.tv_item_name_eng);
            tvCartItemPrice = (TextView) view.findViewById(R.id.tv_cart_item_price);
            tvQtyStatic = (TextView) view.findViewById(R.id.tvQtyStatic);
            relativeUpdateQty = (RelativeLayout) view.findViewById(R.id.relativeUpdateQty);
            tvPoints = (TextView) view.findViewById(R.id.tv_points);
            ivCirclePlus = (ImageView) view.findViewById(R.id.iv_circle_plus);
            ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
            ivCircleMinus = (ImageView) view.findViewById(R.id.iv_circle_minus);
            tvDiscount = (TextView) view.findViewById(R.id.tv_discount);
        }
    }

}
