/*
 * A fragment that shows the products of one category in a two-column grid and lets the user change
 * their cart from each card. onViewCreated wires the host toolbar and the search box, then
 * callCategoryListApi loads the list through Retrofit and rebuilds the adapter with the row
 * callbacks declared below. The cart callbacks record the row and quantity in fields, post a
 * cart_json payload through YourAsyncTask, and onTaskCompletedAddToCart later uses those same
 * fields to update that row, the badge and the session total. Choosing an option follows the same
 * pattern: itempos and spinnerPos are stored first, then checked against the server by
 * callTaskOptionChanges.
 */
package com.bridator.vegidelivery.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.container.MainActivity;
import com.bridator.vegidelivery.controller.CategorytListAdapter;
import com.bridator.vegidelivery.controller.DialogOptionListAdapter;
import com.bridator.vegidelivery.interfaces.BaseApi;
import com.bridator.vegidelivery.model.CategoryListDTO;
import com.bridator.vegidelivery.model.OptionDTO;
import com.bridator.vegidelivery.model.OptionItemDTO;
import com.bridator.vegidelivery.model.ResponseDTO;
import com.bridator.vegidelivery.model.SpinnerOptionDTO;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.util.BaseFragment;
import com.bridator.vegidelivery.util.BaseUrlTask;
import com.bridator.vegidelivery.util.FullViewFragment;
import com.bridator.vegidelivery.util.OnItemClickListener;
import com.bridator.vegidelivery.util.OnTaskCompleted;
import com.bridator.vegidelivery.util.Utilities;
import com.bridator.vegidelivery.util.YourAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CategoryList extends BaseFragment implements AppConstants, View.OnFocusChangeListener {
    /**
     * Set to "2" before every add-to-cart request and passed to YourAsyncTask as its last
     * argument; because it is static, all instances of this fragment share the one value.
     */
    public static String strType = "";
    Context context;
    AppSession appSession;
    Utilities utilities;
    RecyclerView.Adapter dialogOptionListAdapter;
    Dialog optionDialog;
    BaseApi baseApi;
    View view;
    TextView tvError;
    private Retrofit retrofit = null;
    /**
     * Filled from the fragment arguments in onCreate: categoryId is sent with every list request,
     * and title becomes the toolbar back-button title.
     */
    private String categoryId = "", title = "";
    private RecyclerView rvProductList;
    /**
     * Sent as the page parameter of the list request; nothing in this class changes it, so every
     * request asks for page 1.
     */
    int page = 1;
    /**
     * Quantity sent by the last cart action. onTaskCompletedAddToCart reads it to decide whether
     * the row goes back to "not in cart" (0) or shows the new count.
     */
    int qun = 0;
    /**
     * Row index of the last cart action. The add-to-cart result handler updates this row, so it
     * has to be set before the request is sent.
     */
    int poscart = 0;
    int possitionsort = 0;
    /**
     * Lock against rapid taps: onClickPlus sets it and a Handler clears it one second later, while
     * onClickMinus only checks it.
     */
    private boolean isadd = false;
    ArrayList<CategoryListDTO.CategoryProductList> productList = new ArrayList<>();
    private CategorytListAdapter productAdapter;
    List<CategoryListDTO.CategoryProductList.ProductOption> dialogOptionList;
    private JSONArray cart_json;
    /**
     * While true, the next item or personalise click is consumed and the flag reset, instead of
     * opening the product details.
     */
    boolean isflag = false;
    private EditText etSearch;
    private LinearLayoutManager layoutManager;
    /**
     * spinnerPos is the index picked in the option dialog and itempos the product row whose dialog
     * was opened; the option-check request and its result handler read both.
     */
    int spinnerPos = 0;
    int itempos = 0;
    int wishPos = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are optional; without them categoryId and title stay "", and an empty
        // category id is sent with the list request.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            categoryId = bundle.getString("category_id");
            title = bundle.getString("subject");

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the soft keyboard when the fragment pauses, so it does not stay open over the
        // next screen.
        Utilities.hideKeyboard();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.category_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // context must be set before AppSession, Utilities and initView use it; the casts below
        // expect the host activity to be MainActivity and otherwise throw ClassCastException.
        context = getActivity();
        appSession = new AppSession(context);
        utilities = Utilities.getInstance(context);
        // initToolbar reads title, which onCreate has already set from the arguments.
        initToolbar();
        initView();
        ((MainActivity) context).showCart();
        ((MainActivity) context).hideAdd();
        ((MainActivity) context).rl_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new CartList(), "CartList");
            }
        });
        // The first load uses empty search text; later loads come from the search box watcher.
        callCategoryListApi("");
    }

    private void initView() {
        rvProductList = (RecyclerView) view.findViewById(R.id.rv_home);
        tvError = (TextView) view.findViewById(R.id.tv_error1);

        // Two columns. The field is typed LinearLayoutManager, which works because
        // GridLayoutManager extends it.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        rvProductList.setLayoutManager(layoutManager);

        etSearch = (EditText) view.findViewById(R.id.et_search);
        etSearch.setOnFocusChangeListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs on every edit, including deletions, so each keystroke clears the list and sends
            // its own request carrying the whole current text.
            @Override
            public void afterTextChanged(Editable s) {
                productList.clear();
                callCategoryListApi("" + s.toString());
            }
        });

        // The badge is shown only for a stored total that is non-empty and not "0"; for example
        // "3" shows 3, while "0" hides the badge.
        if (appSession.getTotalCart() != null && !appSession.getTotalCart().equals("") && !appSession.getTotalCart().equals("0")) {

            ((MainActivity) context).tv_quantity.setVisibility(View.VISIBLE);
            ((MainActivity) context).tv_quantity.setText(appSession.getTotalCart().toString());
        } else {
            ((MainActivity) context).tv_quantity.setVisibility(View.GONE);
            ((MainActivity) context).tv_quantity.setText(appSession.getTotalCart().toString());
        }


    }


    private void initToolbar() {
        ((MainActivity) getActivity()).createBackButton(title);
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(getResources().getColor(R.color.base_color));
    }

    /**
     * Loads the products for categoryId filtered by searchText and fills productList, deriving
     * each row's cart state and default option before handing the list to a new adapter. A guest
     * sends an empty user id and token. The request is asynchronous, so the views change only
     * inside the callback.
     */
    void callCategoryListApi(String searchText) {
        String userId = appSession.getUser() == null ? "" : appSession.getUser().getResult().getId();
        String token = appSession.getUser() == null ? "" : appSession.getUser().getResult().getAuthToken();
        // A new Retrofit client against BASE_URL is built on every call, so searches do not reuse
        // a client.
        retrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        baseApi = retrofit.create(BaseApi.class);
        Call<ResponseBody> call = baseApi.getCategoryList(categoryId, "" + page, searchText, userId, token);
        Log.v(" call ", " categoryId " + categoryId);
        Log.v(" call ", " page " + page);
        Log.v(" call ", " searchText " + searchText);
        Log.v(" call ", " userId " + userId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The loader is hidden as soon as any HTTP response arrives, before the body
                    // is parsed.
                    Utilities.hideLoader();
                    Log.i("request tag - ", "" + call.request().tag());
                    // The body can be read only once. Retrofit gives a null body for non-2xx
                    // responses, so such a response ends in the outer catch and leaves the views
                    // as they were.
                    String result = "" + response.body().string();
                    Log.i(getClass().getName(), "result " + result);
                    if (response.isSuccessful()) {
                        try {
                            if (result != null) {
                                Gson gson = new Gson();
                                JSONObject jsonObj = new JSONObject(result.toString());
                                // optBoolean returns false when "success" is missing, so such a
                                // response takes the error branch and shows the message.
                                Boolean success = jsonObj.optBoolean("success");
                                String message = jsonObj.optString("message");
                                Log.i("search", "visible error");
                                if (!success) {
                                    tvError.setVisibility(View.VISIBLE);
                                    // The message may contain HTML markup, so it is rendered
                                    // through Html.fromHtml rather than set as plain text.
                                    tvError.setText(Html.fromHtml(message));
                                    rvProductList.setVisibility(View.GONE);
                                } else {
                                    tvError.setVisibility(View.GONE);
                                    rvProductList.setVisibility(View.VISIBLE);
                                    // Only the "result" object is mapped to CategoryListDTO;
                                    // success and message have already been read from the outer
                                    // object.
                                    CategoryListDTO categoryListDTO = gson.fromJson(jsonObj.getJSONObject("result").toString(), CategoryListDTO.class);
                                    if (categoryListDTO.getCategoryProductList() != null && categoryListDTO.getCategoryProductList().size() > 0) {
                                        // Clearing before addAll replaces the old rows instead of
                                        // appending to them, since page stays 1.
                                        productList.clear();
                                        productList.addAll(categoryListDTO.getCategoryProductList());
                                        Log.i(getClass().getName(), "productList " + productList.size());
                                        // Derives the display state of each product: cart status
                                        // and quantity from the server's cartStatus entries, then
                                        // the option price and the preselected spinner item.
                                        for (int pos = 0; pos < productList.size(); pos++) {
                                            boolean statusadded = false;
                                            try {
                                                // The cart state comes from the first cartStatus
                                                // entry whose option text contains the first
                                                // option's name. For example, with first option "1
                                                // kg" and an entry with option "Weight: 1 kg", that
                                                // entry's status and quantity are copied. After a
                                                // match, later non-matching entries no longer reset
                                                // the row, because statusadded is true.
                                                for (int cart = 0; cart < productList.get(pos).getCartStatus().size(); cart++) {
                                                    if (productList.get(pos).getProductOption().get(0).getOptionName() != null && productList.get(pos).getCartStatus().get(cart).getOption() != null) {
                                                        if (productList.get(pos).getCartStatus().get(cart).getOption().contains(productList.get(pos).getProductOption().get(0).getOptionName())) {
                                                            productList.get(pos).setCartStat(productList.get(pos).getCartStatus().get(cart).getCartStatus());
                                                            productList.get(pos).setCart_quantity(productList.get(pos).getCartStatus().get(cart).getCartQuantity());
                                                            statusadded = true;
                                                        } else if (!statusadded) {
                                                            productList.get(pos).setCartStat("0");
                                                            productList.get(pos).setCart_quantity("");

                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                // The try wraps only the cart-status loop, so a
                                                // product with no options or no cartStatus list
                                                // fails here alone and still gets its option price
                                                // and spinner item set below.
                                                e.printStackTrace();
                                            }

                                            // The option price is cleared, so the card and
                                            // getJsonArray use the base price until an option
                                            // check returns a price.
                                            productList.get(pos).setOptionPrice("");
                                            // A first option is preselected only when there is a
                                            // real choice: with 3 options the spinner shows the
                                            // first name, while with 0 or 1 option it is "".
                                            if (productList.get(pos).getProductOption() != null && productList.get(pos).getProductOption().size() > 1) {
                                                productList.get(pos).setSpinnerItem(productList.get(pos).getProductOption().get(0).getOptionName());
                                            } else {
                                                productList.get(pos).setSpinnerItem("");
                                            }
                                            Log.i("dsfds", "dfgdgdfg>>>" + productList.get(pos).getSpinnerItem());

                                        }

                                        // A fresh adapter is built on each successful load. It
                                        // receives every row callback, in the order the adapter's
                                        // constructor expects.
                                        productAdapter = new CategorytListAdapter(getActivity(), productList, onPdtListItemClick, onAddCartClickCallback, onImageItemClick, onClickPlus, onClickMinus, onClickShopList, onClickPersonalise, onClickSpinner);
                                        rvProductList.setAdapter(productAdapter);

                                    } else {

                                        // No products: the error view is shown with whatever text
                                        // it already had, and the grid is hidden.
                                        tvError.setVisibility(View.VISIBLE);
                                        rvProductList.setVisibility(View.GONE);
                                    }


                                }
                            } else {

                                tvError.setVisibility(View.VISIBLE);
                                rvProductList.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure is only logged; the views keep their previous state.
                Log.i("request url error - ", "" + call.request().url());
                Log.i("Exception ", " " + call + " " + t);
            }
        });
    }

    /**
     * Opens ProductDetails for the tapped row, passing its id and title. While isflag is set, the
     * tap is consumed and the flag cleared.
     */
    private OnItemClickListener.OnItemClickCallback onPdtListItemClick = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int pos) {
            try {

                if (!isflag) {
                    Bundle bundle = new Bundle();
                    bundle.putString("product_id", productList.get(pos).getId());
                    bundle.putString("subject", productList.get(pos).getTitle());
                    Log.i("Title", "title" + productList.get(pos).getTitle());
                    ProductDetails fragment = new ProductDetails();
                    fragment.setArguments(bundle);
                    showFragment(fragment, "ProductDetails");

                } else {
                    isflag = false;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Raises the row's cart quantity by one and sends it through setQuintity, ignoring taps for
     * one second after each accepted tap.
     */
    private OnItemClickListener.OnItemClickCallback onClickPlus = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int pos) {
            Utilities.hideKeyboard();
            if (isadd) {
                return;
            }
            isadd = true;
            try {
                // cart_quantity must hold an integer string; for example "2" becomes 3. A
                // non-numeric value throws NumberFormatException, which is caught, and nothing is
                // sent.
                qun = Integer.parseInt(productList.get(pos).getCart_quantity());
                qun = qun + 1;
                // poscart is set before the request so onTaskCompletedAddToCart updates this row;
                // qun carries the new count to that handler.
                poscart = pos;
                setQuintity("" + qun, pos, "");
                // Clears the lock one second after the tap, so at most one increment is accepted
                // per second.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        isadd = false;
                    }
                }, 1000);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Lowers the row's cart quantity by one and sends it. For example "1" becomes 0, which
     * onTaskCompletedAddToCart then shows as not in cart.
     */
    private OnItemClickListener.OnItemClickCallback onClickMinus = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int pos) {
            Utilities.hideKeyboard();
            if (isadd) {
                return;
            }
            try {
                qun = Integer.parseInt(productList.get(pos).getCart_quantity());
                qun = qun - 1;
                // Guests get the deletion toast as soon as they tap, before the server has
                // answered.
                if (!appSession.isLogin()) {
                    if (qun == 0) {
                        Toast.makeText(context, "Item Deleted......", Toast.LENGTH_SHORT).show();
                    }
                }
                poscart = pos;

                // The row index is also stored in the session as a string.
                appSession.setCartPosition(poscart + "");

                // A quantity of 0 is still posted; the server decides what it means, and a
                // successful reply clears the row.
                setQuintity("" + qun, pos, "");
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        isadd = false;
                    }
                }, 1000);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Replaces the fragment in R.id.container and pushes it on the back stack under the same tag,
     * so back returns here. Exceptions, such as committing after the state has been saved, are
     * printed and the navigation is skipped.
     */
    @Override
    public void showFragment(Fragment fragment, String tag) {
        try {
            getActivity().getSupportFragmentManager().
                    beginTransaction().
                    replace(R.id.container, fragment, tag)
                    .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(tag)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a new quantity for one row to "product/add_to_cart" as a single cart_json form field.
     * This needs a stored web-service directory; without one, a BaseUrlTask is started to fetch
     * it, a connection dialog is shown, and this change is not sent. The auth token is read from
     * the logged-in user, so without a user the exception is caught and nothing is sent.
     */
    private void setQuintity(String qty, int position, String type) {
        try {
            if (appSession.getUrls() != null && appSession.getUrls().getResult().getWebServiceDirectory() != null && !appSession.getUrls().getResult().getWebServiceDirectory().equals("")) {
                strType = "2";
                ArrayList<Map<String, String>> data = new ArrayList<>();
                HashMap<String, String> result = new HashMap<>();
                // The body is a list of name/value maps; here it has one entry, cart_json, whose
                // value is the JSON array text from getJsonArray.
                cart_json = getJsonArray(position, qty);
                if (cart_json != null) {
                    Map<String, String> cartData = new HashMap<>();
                    cartData.put("name", "cart_json");
                    cartData.put("value", cart_json.toString());
                    data.add(cartData);
                }
                // Set again just before sending, so the result handler updates this row even if
                // poscart changed meanwhile.
                poscart = position;
                YourAsyncTask longOperation = new YourAsyncTask(getActivity(), onTaskCompletedAddToCart, data, appSession.getUser().getResult().getAuthToken(), strType);
                longOperation.execute(appSession.getUrls().getResult().getWebServiceDirectory() + "product/add_to_cart");

            } else {
                new BaseUrlTask(getActivity(), false).execute(BASE_URL, "", "");
                utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.check_connection), getString(R.string.ok), false);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Adds the fragment over the current one instead of replacing it, so the list stays
     * underneath. The back-stack entry is named after the current fragment's tag, which requires a
     * fragment in R.id.container.
     */
    public void addFragment(Fragment fragment, String tag) {
        String currentTag = getActivity().getSupportFragmentManager().findFragmentById(R.id.container).getTag();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, fragment, tag);
        transaction.addToBackStack(currentTag);
        transaction.commit();
    }

    /**
     * Builds the one-item cart array for row pos and also stores it in cart_json. For example, id
     * "12", no option price, price "40", no options and quantity "" give
     * [{"product_id":"12","type_id":"","price":"40","option":"","quantity":"1"}]. An empty
     * productList yields an empty array.
     */
    private JSONArray getJsonArray(int pos, String quantity) {
        try {
            cart_json = new JSONArray();

            if (productList.size() > 0) {
                JSONObject item = new JSONObject();
                try {
                    item.put("product_id", "" + productList.get(pos).getId());
                    try {
                        // type_id is sent as "" when it is missing or empty, and also when reading
                        // it throws.
                        if (productList.get(pos).getTypeId() != null && !productList.get(pos).getTypeId().isEmpty()) {
                            item.put("type_id", "" + productList.get(pos).getTypeId());
                        } else {
                            item.put("type_id", "");
                        }
                    } catch (Exception e) {
                        item.put("type_id", "");
                        e.printStackTrace();
                    }
                    // The option price set by an option check wins over the base price, so the
                    // cart is priced for the chosen option.
                    if (productList.get(pos).getOptionPrice() != null && !productList.get(pos).getOptionPrice().equals("")) {
                        item.put("price", "" + productList.get(pos).getOptionPrice());
                    } else {
                        item.put("price", "" + productList.get(pos).getPrice());
                    }

                    // Products without options send option as "". Otherwise option is the
                    // group-to-choice object from getJsonOptionObject.
                    if (productList.get(pos).getProductOption() == null || productList.get(pos).getProductOption().equals("")) {
                        Log.d("first", ">>>>>>>>>");
                        item.put("option", "");
                    } else if (productList.get(pos).getProductOption().size() == 0) {
                        Log.d("second", ">>>>>>>>>");
                        item.put("option", "");
                    } else {
                        Log.d("third", ">>>>>>>>>");
                        item.put("option", getJsonOptionObject(pos));
                    }

                    // "" comes from the add-to-cart button and means a first add of 1; the plus
                    // and minus buttons pass the explicit new count.
                    if (quantity.equals("")) {
                        item.put("quantity", "1");
                    } else {
                        item.put("quantity", quantity);
                    }

                    cart_json.put(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A non-JSON failure, such as an index error while building the option object, makes
            // this method return an empty array instead of a partial one.
            cart_json = new JSONArray();
        }
        return cart_json;
    }

    /**
     * Maps each option group name to the chosen option name for row pos. For groups, the options
     * are collected by matching group id. The spinner choice is used only when there is exactly
     * one group and the choice is non-empty; otherwise the first option in the group is used. For
     * example, group Weight with options "500 g" and "1 kg" and spinner item "1 kg" gives
     * {"Weight":"1 kg"}.
     */
    private JSONObject getJsonOptionObject(int pos) {
        JSONObject objOption = new JSONObject();
        try {
            if (productList.get(pos).getProductOption() != null && !productList.get(pos).getProductOption().equals("")) {
                if (productList.get(pos).getProductOptionGroup().size() > 0) {
                    ArrayList<OptionDTO> itemGroupObj = new ArrayList<>();
                    for (int i = 0; i < productList.get(pos).getProductOptionGroup().size(); i++) {
                        OptionDTO itemGroup = new OptionDTO();
                        itemGroup.setGroupId(productList.get(pos).getProductOptionGroup().get(i).getOptionGroupId());
                        itemGroup.setGroupName(productList.get(pos).getProductOptionGroup().get(i).getOptionGroupName());
                        ArrayList<OptionItemDTO> itemObj = new ArrayList<>();
                        for (int j = 0; j < productList.get(pos).getProductOption().size(); j++) {
                            OptionItemDTO item = new OptionItemDTO();
                            // An option belongs to a group when their group ids are equal; options
                            // of other groups are skipped for this group.
                            if (productList.get(pos).getProductOption().get(j).getOptionGroupId().equals(productList.get(pos).getProductOptionGroup().get(i).getOptionGroupId())) {
                                item.setOptionName(productList.get(pos).getProductOption().get(j).getOptionName());
                                itemObj.add(item);
                            }
                        }
                        String chosen = productList.get(pos).getSpinnerItem();
                        // A group with no matching options makes itemObj.get(0) throw
                        // IndexOutOfBoundsException. It is not a JSONException, so it is passed to
                        // the caller.
                        itemGroup.setSpinnerItem(productList.get(pos).getProductOptionGroup().size() == 1 && chosen != null && !chosen.isEmpty() ? chosen : itemObj.get(0).getOptionName());
                        itemGroup.setProductOption(itemObj);
                        itemGroupObj.add(itemGroup);
                    }
                    for (int i = 0; i < itemGroupObj.size(); i++) {
                        // Keys are group names, so two groups with the same name leave only the
                        // later choice in the object.
                        objOption.put(itemGroupObj.get(i).getGroupName(), itemGroupObj.get(i).getSpinnerItem());
                        Log.v(" option ", "option name 2 " + i + " " + itemGroupObj.get(i).getGroupName());
                        Log.v(" option ", "option id 2 " + itemGroupObj.get(i).getSpinnerItem());

                    }
                } else {
                    // No group list: the key is the first option's group name and the value is the
                    // current spinner item, which is "" when the product has only one option.
                    objOption.put(productList.get(pos).getProductOption().get(0).getOptionGroupName(), productList.get(pos).getSpinnerItem());
                    Log.v(" option ", "option name 3 " + productList.get(pos).getProductOption().get(0).getOptionGroupName());
                    Log.v(" option ", "option id 3 " + productList.get(pos).getSpinnerItem());

                }


            } else {
                objOption.put(productList.get(pos).getProductOption().get(0).getOptionGroupName(), productList.get(pos).getProductOption().get(0).getOptionName());
                Log.v(" option ", "option name 1 " + productList.get(pos).getProductOption().get(0).getOptionGroupName());
                Log.v(" option ", "option id 1 " + productList.get(pos).getProductOption().get(0).getOptionName());

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objOption;
    }

    /**
     * Handles a pick in the option dialog. The choice is stored, checked against the server for
     * the row in itempos, and the status flags are updated so the picked entry is "1" and all
     * others are "0". dialogOptionList is the product's own option list, so these flags stay on
     * the product after the dialog closes.
     */
    private OnItemClickListener.OnItemClickCallback onOptionListItemClick = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {
            try {
                CategorytListAdapter.productStatus = true;
                // spinnerPos must be set before callTaskOptionChanges, which reads it to set the
                // row's spinner item.
                spinnerPos = position;
                callTaskOptionChanges(itempos);
                for (int i = 0; i < dialogOptionList.size(); i++) {

                    if (position == i) {
                        dialogOptionList.get(i).setStatus("1");
                        Log.d("status 1",">>>>>>>>>>>");
                    } else {
                        dialogOptionList.get(i).setStatus("0");
                        Log.d("status 0",">>>>>>>>>>>");
                    }

                }
                dialogOptionListAdapter.notifyDataSetChanged();
                optionDialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Applies the add_to_cart reply to the row in poscart. On failure, the row is reset to not in
     * cart and the server message is shown. On success, the row shows qun, or is cleared when qun
     * is 0. Either way the badge and the session total take total_cart_item.
     */
    OnTaskCompleted onTaskCompletedAddToCart = new OnTaskCompleted() {
        @Override
        public void onTaskCompleted(String result) {
            if (result != null) {

                try {
                    Gson gson = new Gson();
                    ResponseDTO responseDTO = gson.fromJson(result.toString(), ResponseDTO.class);
                    if (responseDTO != null) {
                        if (!responseDTO.getSuccess()) {
                            // On failure the row is reset to not in cart with quantity "0",
                            // whatever it held before the tap.
                            productList.get(poscart).setCartStat("0");
                            productList.get(poscart).setCart_quantity("0");
                            productAdapter.notifyDataSetChanged();
                            utilities.dialogOK(context, context.getResources().getString(R.string.Whoops), responseDTO.getMessage(), context.getString(R.string.ok), false);

                            // A total of "0" hides the badge; any other value shows it with that
                            // number.
                            if (responseDTO.getTotal_cart_item().equals("0")) {
                                ((MainActivity) context).tv_quantity.setVisibility(View.GONE);
                                ((MainActivity) context).tv_quantity.setText(responseDTO.getTotal_cart_item().toString());
                                appSession.setTotalCart(responseDTO.getTotal_cart_item().toString());
                            } else {
                                ((MainActivity) context).tv_quantity.setVisibility(View.VISIBLE);
                                ((MainActivity) context).tv_quantity.setText(responseDTO.getTotal_cart_item().toString());
                                appSession.setTotalCart(responseDTO.getTotal_cart_item().toString());
                            }
                        } else {
                            // For example, a plus from "2" sets qun to 3, so the row shows "3"
                            // with status "1"; a minus from "1" leaves qun at 0 and the row shows
                            // not in cart.
                            if (qun == 0) {
                                appSession.getCartPosition();
                                productList.get(poscart).setCartStat("0");
                                productList.get(poscart).setCart_quantity("0");
                            } else {
                                productList.get(poscart).setCart_quantity("" + qun);
                                productList.get(poscart).setCartStat("1");
                            }

                            if (responseDTO.getTotal_cart_item().equals("0")) {
                                ((MainActivity) context).tv_quantity.setVisibility(View.GONE);
                            } else {
                                ((MainActivity) context).tv_quantity.setVisibility(View.VISIBLE);
                            }
                            ((MainActivity) context).tv_quantity.setText(responseDTO.getTotal_cart_item().toString());
                            appSession.setTotalCart(responseDTO.getTotal_cart_item().toString());
                            // Html.fromHtml removes markup from the server message before it is
                            // shown as a toast.
                            Toast.makeText(context, "" + Html.fromHtml(responseDTO.getMessage()), Toast.LENGTH_LONG).show();
                            productAdapter.notifyDataSetChanged();

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Opens the row's image in FullViewFragment, added on top of this list. Rows without a
     * filename ignore the tap.
     */
    private OnItemClickListener.OnItemClickCallback onImageItemClick = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int pos) {
            if (productList.get(pos).getFilename() != null && !productList.get(pos).getFilename().equals("")) {
                FullViewFragment fragment = new FullViewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("image", "" + productList.get(pos).getFilename());
                fragment.setArguments(bundle);
                addFragment(fragment, "FullViewFragment");
            }
        }
    };
    /**
     * The adapter needs this callback, but taps on this control do nothing here.
     */
    private OnItemClickListener.OnItemClickCallback onClickShopList = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int pos) {

        }
    };

    /**
     * Shows the options of row pos in a dialog; each pick goes to onOptionListItemClick. For
     * example, a first option in group "Weight" gives the title "Select Weight".
     */
    private void showDialogOptionList(List<CategoryListDTO.CategoryProductList.ProductOption> list, int pos) {
        dialogOptionList = new ArrayList<>();
        // The field points at the product's own option list rather than a copy, so status changes
        // made in the dialog are written to the product.
        dialogOptionList = list;
        optionDialog = new Dialog(context);
        final Window window = optionDialog.getWindow();
        optionDialog.setCanceledOnTouchOutside(true);
        optionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        optionDialog.setContentView(R.layout.dialog_option_list);
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        // Full screen width with a transparent window background, so only the dialog layout's own
        // drawing is visible; a tap outside cancels it.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView tv_title = (TextView) optionDialog.findViewById(R.id.tv_title);
        tv_title.setText("Select " + productList.get(pos).getProductOption().get(0).getOptionGroupName());
        RecyclerView rvOptionList = (RecyclerView) optionDialog.findViewById(R.id.rv_optionlist_list);
        rvOptionList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvOptionList.setLayoutManager(linearLayoutManager);
        dialogOptionListAdapter = new DialogOptionListAdapter(getActivity(), dialogOptionList, onOptionListItemClick);
        rvOptionList.setAdapter(dialogOptionListAdapter);
        ImageView cancelview = (ImageView) optionDialog.findViewById(R.id.iv_cancel);
        Utilities.hideKeyboard();
        optionDialog.show();
        cancelview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.hideKeyboard();
                optionDialog.dismiss();
            }
        });
    }

    /**
     * Remembers which row opened the dialog, because onOptionListItemClick receives only the
     * position inside the dialog.
     */
    private OnItemClickListener.OnItemClickCallback onClickSpinner = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int pos) {
            Utilities.hideKeyboard();
            itempos = pos;
            Log.i(getClass().getName(), "itempos " + itempos);
            showDialogOptionList(productList.get(pos).getProductOption(), pos);
        }
    };
    /**
     * First add of a row at quantity 1: getJsonArray gets "" and turns it into "1", and qun is set
     * to 1 so a successful reply marks the row with quantity 1. Unlike setQuintity, a guest sends
     * an empty token.
     */
    private OnItemClickListener.OnItemClickCallback onAddCartClickCallback = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int pos) {
            Utilities.hideKeyboard();
            strType = "2";
            ArrayList<Map<String, String>> data = new ArrayList<>();
            HashMap<String, String> result = new HashMap<>();
            // The payload is built before the URL check, so it reflects the row as it is at the
            // moment of the tap.
            cart_json = getJsonArray(pos, "");
            if (cart_json != null) {
                Map<String, String> cartData = new HashMap<>();
                cartData.put("name", "cart_json");
                cartData.put("value", cart_json.toString());
                data.add(cartData);
            }
            qun = 1;
            poscart = pos;

            appSession.setCartPosition(poscart + "");


            // Without a stored web-service directory, nothing is sent: a BaseUrlTask is started to
            // fetch it and a connection dialog is shown.
            if (appSession.getUrls() != null && appSession.getUrls().getResult().getWebServiceDirectory() != null && !appSession.getUrls().getResult().getWebServiceDirectory().equals("")) {
                YourAsyncTask longOperation = new YourAsyncTask(getActivity(), onTaskCompletedAddToCart, data, appSession.getUser() == null ? "" : appSession.getUser().getResult().getAuthToken(), strType);
                longOperation.execute(appSession.getUrls().getResult().getWebServiceDirectory() + "product/add_to_cart");
            } else {
                new BaseUrlTask(getActivity(), false).execute(BASE_URL, "", "");
                utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.check_connection), getString(R.string.ok), false);
            }
        }
    };
    /**
     * The personalise button behaves exactly like tapping the card, including the isflag check.
     */
    private OnItemClickListener.OnItemClickCallback onClickPersonalise = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int pos) {
            onPdtListItemClick.onItemClicked(view, pos);

        }
    };

    /**
     * Applies the check_cart_option reply to the row in itempos. When the chosen option is already
     * in the cart, the server's quantity and price are used. Otherwise the row is marked not in
     * cart and the option price is computed from the base price and the option's own price.
     */
    OnTaskCompleted onTaskCompletedOptionCheck = new OnTaskCompleted() {
        @Override
        public void onTaskCompleted(String result) {
            if (result != null) {
                try {
                    Gson gson = new Gson();
                    ResponseDTO responseDTO = gson.fromJson(result.toString(), ResponseDTO.class);
                    Log.v(" responseDTO ", "responseDTO option selected " + responseDTO.toString());
                    if (responseDTO.getSuccess()) {
                        // The same reply is parsed a second time as SpinnerOptionDTO to read its
                        // quantity and price.
                        SpinnerOptionDTO spinneroptiondto = gson.fromJson(result.toString(), SpinnerOptionDTO.class);
                        productList.get(itempos).setSpinnerItem(productList.get(itempos).getProductOption().get(spinnerPos).getOptionName());
                        productList.get(itempos).setCartStat("1");
                        productList.get(itempos).setCart_quantity(spinneroptiondto.getResult().getQuantity());
                        productList.get(itempos).setOptionPrice(spinneroptiondto.getResult().getPrice());
                        productAdapter.notifyDataSetChanged();
                    } else {
                        productList.get(itempos).setSpinnerItem(productList.get(itempos).getProductOption().get(spinnerPos).getOptionName());
                        productList.get(itempos).setCartStat("0");
                        productAdapter.notifyDataSetChanged();
                        if (productList.get(itempos).getSpinnerItem() != null || !productList.get(itempos).getSpinnerItem().equals("")) {

                            for (int i = 0; i < productList.get(itempos).getProductOption().size(); i++) {
                                if (productList.get(itempos).getSpinnerItem().equals(productList.get(itempos).getProductOption().get(i).getOptionName())) {
                                    String optprice = "";
                                    Float optionprice = 0f;
                                    // The prefix "+" adds the option price to the base price, and
                                    // any other prefix subtracts it; both strings must parse as
                                    // floats or the whole update is dropped by the catch below.
                                    if (productList.get(itempos).getProductOption().get(i).getPricePrefix().equals("+"))
                                        optionprice = Float.parseFloat(productList.get(itempos).getPrice()) + Float.parseFloat(productList.get(itempos).getProductOption().get(i).getPrice());
                                    else
                                        optionprice = Float.parseFloat(productList.get(itempos).getPrice()) - Float.parseFloat(productList.get(itempos).getProductOption().get(i).getPrice());

                                    // For example, base "50.00" and option "10" with prefix "+"
                                    // give 60.0f, whose string "60.0" is padded to "60.00"; with
                                    // another prefix the result is "40.00".
                                    optprice = "" + optionprice;
                                    // pad a single decimal digit to two
                                    if (optprice.lastIndexOf(".") == (optprice.length() - 2)) {
                                        optprice += "0";
                                    }
                                    Log.v(" responseDTO ", "responseDTO option selected price " + optprice);
                                    Log.v(" responseDTO ", "responseDTO option selected price itempos " + productList.get(itempos).getProductOption().get(i).getPrice());
                                    productList.get(itempos).setOptionPrice(optprice);
                                    productAdapter.notifyDataSetChanged();

                                }

                            }
                        }

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Sends product_id and the option object for row position to "product/check_cart_option"; the
     * reply goes to onTaskCompletedOptionCheck. The only caller passes itempos, so position and
     * itempos name the same row.
     */
    public void callTaskOptionChanges(int position) {
        try {
            // The spinner item is updated before the option object is built, so
            // getJsonOptionObject sends the new choice when the product has a single option group.
            productList.get(itempos).setSpinnerItem(productList.get(itempos).getProductOption().get(spinnerPos).getOptionName());
            ArrayList<Map<String, String>> data = new ArrayList<>();
            HashMap<String, String> result = new HashMap<>();
            Map<String, String> productData = new HashMap<>();
            productData.put("name", "product_id");
            productData.put("value", productList.get(position).getId());
            data.add(productData);
            Map<String, String> optionData = new HashMap<>();
            optionData.put("name", "option");
            optionData.put("value", getJsonOptionObject(position).toString());
            data.add(optionData);
            // The token is read from the logged-in user, so without a user the exception is caught
            // and no check is sent.
            YourAsyncTask longOperation = new YourAsyncTask(context, onTaskCompletedOptionCheck, data, appSession.getUser().getResult().getAuthToken(), "2");
            longOperation.execute(appSession.getUrls().getResult().getWebServiceDirectory() + "product/check_cart_option");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered only on the search box: the keyboard closes when the box loses focus, and gaining
     * focus changes nothing.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.et_search) {
            if (!hasFocus) {
                Utilities.hideKeyboard(context);
            }
        }
    }


}
