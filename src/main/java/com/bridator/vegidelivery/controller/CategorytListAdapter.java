/*
 * Binds a list of category products into RecyclerView rows that all use one layout.
 * onCreateViewHolder inflates a row and ViewHolder caches its views once; onBindViewHolder then
 * fills the name, price, image, option selector and cart controls from the product at that
 * position. Each tappable view gets a listener built from the row position and one of the
 * callbacks passed to the constructor, so the caller decides what every tap does. Product images
 * are loaded with Picasso from the base URL held in AppSession joined to each product's filename.
 */
package com.bridator.vegidelivery.controller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.model.CategoryListDTO;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.util.OnItemClickListener;
import com.bridator.vegidelivery.util.OnItemClickListener.OnItemClickCallback;
import com.bridator.vegidelivery.util.Utilities;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategorytListAdapter extends RecyclerView.Adapter<CategorytListAdapter.ViewHolder> implements AppConstants {

    /**
     * Kept by reference, not copied, and read by index on every bind, so the caller's later edits
     * to this list show up once the rows are rebound.
     */
    private ArrayList<CategoryListDTO.CategoryProductList> productList;
    /**
     * Each callback is wrapped per bind in an OnItemClickListener together with the row position,
     * so one callback instance serves every row.
     */
    private OnItemClickCallback onItemClickCallback, onAddCartClickCallback, onImageClickCallback, onClickPersonalise;
    private OnItemClickCallback onClickPlus, onClickMinus, onClickShopList, onClickSpiner;
    private Context context;
    private Utilities utilities;
    private AppSession appSession;
    public static boolean productStatus;
    int spinnerPos = 0;

    public CategorytListAdapter(Context context, ArrayList<CategoryListDTO.CategoryProductList> productList, OnItemClickCallback onItemClickCallback, OnItemClickCallback onAddCartClickCallback, OnItemClickCallback onImageClickCallback, OnItemClickCallback onClickPlus, OnItemClickCallback onClickMinus, OnItemClickCallback onClickShopList, OnItemClickCallback onClickPersonalise, OnItemClickCallback onClickSpiner) {
        this.productList = productList;
        this.context = context;
        this.onItemClickCallback = onItemClickCallback;
        this.onAddCartClickCallback = onAddCartClickCallback;
        this.onImageClickCallback = onImageClickCallback;
        this.onClickPersonalise = onClickPersonalise;
        this.utilities = Utilities.getInstance(context);
        // Used while binding to look up the base URL that each product filename is appended to.
        appSession = new AppSession(context);
        this.onClickPlus = onClickPlus;
        this.onClickMinus = onClickMinus;
        this.onClickShopList = onClickShopList;
        this.onClickSpiner = onClickSpiner;
    }

    /**
     * getItemViewType always returns 0, so every row is inflated from list_item_category_list; the
     * holder is also stored as the view's tag.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = null;
        int id = -1;
        switch (viewType) {
            case 0:
                id = R.layout.list_item_category_list;
                break;
        }
        v = LayoutInflater.from(viewGroup.getContext()).inflate(id, viewGroup, false);
        final ViewHolder viewHolder = new ViewHolder(v);
        v.setTag(viewHolder);
        return viewHolder;
    }

    /**
     * Listeners are rebuilt on every bind because a recycled holder would otherwise still report
     * the position of the row it showed before.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.rl_spinner.setOnClickListener(new OnItemClickListener(position, onClickSpiner));
        holder.itemView.setOnClickListener(new OnItemClickListener(position, onItemClickCallback));
        holder.ivItemImage.setOnClickListener(new OnItemClickListener(position, onImageClickCallback));
        holder.ivCart.setOnClickListener(new OnItemClickListener(position, onAddCartClickCallback));
        holder.ivCirclePlus.setOnClickListener(new OnItemClickListener(position, onClickPlus));
        holder.ivCircleMinus.setOnClickListener(new OnItemClickListener(position, onClickMinus));
        holder.tv_personalise.setOnClickListener(new OnItemClickListener(position, onClickPersonalise));

        Utilities.hideKeyboard();
        // Only OutOfMemoryError from building the image request is caught here; it is printed and
        // binding carries on with the text fields.
        try {
            Log.i(getClass().getName(), "image path " + appSession.getUrls().getResult().getBase_url() + productList.get(position).getFilename());

            // A null or empty filename skips the network and loads the placeholder drawable
            // directly.
            if (productList.get(position).getFilename() == null || productList.get(position).getFilename().equals("")) {
                Picasso.with(context).load(R.drawable.placeholder_product)
                        .fit()
                        .centerInside()
                        .error(R.drawable.placeholder_product)
                        .placeholder(R.drawable.placeholder_product)
                        .into(holder.ivItemImage);
            } else {
                // The base URL and filename are joined with nothing between them, so a path
                // separator must already be part of one of them.
                Picasso.with(context).load(appSession.getUrls().getResult().getBase_url() + productList.get(position).getFilename())
                        .fit()
                        .centerInside()
                        .error(R.drawable.placeholder_product)
                        .into(holder.ivItemImage, new Callback() {
                            // The progress bar is hidden only on success and only if the row
                            // layout has one, since findViewById gives null when the id is
                            // missing.
                            @Override
                            public void onSuccess() {
                                if (holder.progressBar != null) {
                                    holder.progressBar.setVisibility(View.GONE);
                                }
                            }

                            // Left empty; Picasso itself shows the placeholder drawable given to
                            // error() when loading fails.
                            @Override
                            public void onError() {

                            }
                        });
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        holder.tvItemName.setText(productList.get(position).getTitle());

        String price;
        if (productList.get(position).getOptionPrice() != null && !productList.get(position).getOptionPrice().equals("")) {
            price = productList.get(position).getOptionPrice() + "";
        } else
            price = productList.get(position).getPrice() + "";

        // An empty price wins over everything: price "" with option price "35" still shows the
        // R.string.Rs prefix followed by "00.00". Otherwise a non-empty option price is shown
        // before the base price, so price "40" with option price "35" shows the prefix followed by
        // 35.
        if (productList.get(position).getPrice().equals("")) {
            holder.tvPrice.setText(context.getResources().getString(R.string.Rs) + "00.00");
        } else
        if (productList.get(position).getOptionPrice() != null && !productList.get(position).getOptionPrice().equals("")) {
            holder.tvPrice.setText(context.getResources().getString(R.string.Rs) + productList.get(position).getOptionPrice());
        } else
            holder.tvPrice.setText(context.getResources().getString(R.string.Rs) + productList.get(position).getPrice());

        // Both views get an explicit visibility in every branch because holders are recycled and
        // would keep the previous row's state.
        if (productList.get(position).getProductOptionGroup() != null && productList.get(position).getProductOptionGroup().size() > 0) {
            // Two or more option groups hide the inline selector and offer the personalise link
            // instead.
            if (productList.get(position).getProductOptionGroup().size() > 1) {
                Log.i("outer", "--size>--1----" + productList.get(position).getProductOptionGroup().size());
                holder.rl_spinner.setVisibility(View.GONE);
                holder.tv_personalise.setVisibility(View.VISIBLE);
            } else {
                // With exactly one group the selector label is the user's earlier choice stored in
                // spinnerItem, falling back to the first product option's name when none is
                // stored.
                if (productList.get(position).getSpinnerItem() != null && !productList.get(position).getSpinnerItem().equals("")) {
                    Log.i("outer", "--size>--12233----" + productList.get(position).getProductOption().get(0).getOptionName());
                    holder.tv_sp_value.setText(productList.get(position).getSpinnerItem());
                } else {
                    holder.tv_sp_value.setText(productList.get(position).getProductOption().get(0).getOptionName());
                    Log.i("outer", "--size>--12244----" + productList.get(position).getProductOption().get(0).getOptionName());
                }

                Log.i("outer", "--size>--122----" + productList.get(position).getProductOption().get(0).getOptionName());
                Log.i("outer", "--size---" + productList.get(position).getProductOptionGroup().size());
                holder.rl_spinner.setVisibility(View.VISIBLE);
                holder.tv_personalise.setVisibility(View.GONE);
            }
        } else {
            holder.rl_spinner.setVisibility(View.GONE);
            holder.tv_personalise.setVisibility(View.GONE);
            Log.i("inner", "--groups " + productList.get(position).getProductOptionGroup());
        }

        // Only cartStat "1" counts as in the cart; that swaps the add control for the quantity
        // block showing the cart quantity, and any other value, including null, shows the add
        // control.
        if (productList.get(position).getCartStat() != null && productList.get(position).getCartStat().equals("1")) {
            holder.ivCart.setVisibility(View.GONE);
            holder.ll_cart.setVisibility(View.VISIBLE);
            holder.tvPoints.setText(productList.get(position).getCart_quantity());
        } else {
            holder.ivCart.setVisibility(View.VISIBLE);
            holder.ll_cart.setVisibility(View.GONE);

        }


    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Looks up every child view once per inflated row so binding does not search the view tree
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView ivCart;
        ProgressBar progressBar;
        TextView tvItemName;
        TextView tv_sp_value;
        TextView tvItemNamehindi;
        TextView tvProductTwo, tvProductHindiTwo, tvPrice;
        ImageView ivItemImage;
        TextView tvDiscount;
        TextView tvPoints;
        ImageView ivCirclePlus;
        ImageView ivCircleMinus;
        LinearLayout ll_cart;
        ImageView ivShopList;
        TextView tv_personalise;
        Spinner spinner;
        RelativeLayout rl_spinner;

        public ViewHolder(View v) {
            super(v);
            // Each cast must match the widget type declared in the layout; iv_cart is bound as a
            // TextView here, and a mismatch fails when the holder is created.
            ivCart = (TextView) v.findViewById(R.id.iv_cart);
            progressBar = (ProgressBar) v.findViewById(R.id.avloadingIndicatorView);
            tvItemName = (TextView) v.findViewById(R.id.tv_item_name);
            tv_sp_value = (TextView) v.findViewById(R.id.tv_sp_value);
            tvItemNamehindi = (TextView) v.findViewById(R.id.tv_item_weight);
            tvPrice = (TextView) v.findViewById(R.id.tv_item_price);
            ivItemImage = (ImageView) v.findViewById(R.id.iv_item_image);
            tvDiscount = (TextView) v.findViewById(R.id.tv_discount);
            tvPoints = (TextView) v.findViewById(R.id.tv_points);
            ivCirclePlus = (ImageView) v.findViewById(R.id.iv_circle_plus);
            ivCircleMinus = (ImageView) v.findViewById(R.id.iv_circle_minus);
            ll_cart = (LinearLayout) v.findViewById(R.id.ll_iv);
            ivShopList = (ImageView) v.findViewById(R.id.iv_shop_list);
            tv_personalise = (TextView) v.findViewById(R.id.tv_personalise);
            rl_spinner = (RelativeLayout) v.findViewById(R.id.rl_spinner);

        }
    }



}
