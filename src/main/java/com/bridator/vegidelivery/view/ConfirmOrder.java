/*
 * Checkout screen that shows the cart, adds up subtotal, GST and shipping, loads the user's saved
 * addresses and reward balance from the server, lets the user choose how many reward points to
 * redeem, and posts the finished order. onViewCreated copies order details out of the arguments,
 * then initView wires the views and starts GetCartSession, which computes Total and GSt_TAXPrice
 * off the UI thread and shows the totals. callAddress and callTaskReward start network tasks whose
 * callbacks fill the address list and the reward card. The total fields and reward fields are
 * shared state: getTotalAmount must fill Total and GSt_TAXPrice before setTotalPrice or callTask
 * read them, and callTask sends whatever values they hold when confirm is tapped.
 */
package com.bridator.vegidelivery.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.container.MainActivity;
import com.bridator.vegidelivery.controller.CartListAdapter;
import com.bridator.vegidelivery.controller.ShopAddressAdapter;
import com.bridator.vegidelivery.model.AddressDTO;
import com.bridator.vegidelivery.model.CartListDTO;
import com.bridator.vegidelivery.model.CodDTO;
import com.bridator.vegidelivery.model.ResponseDTO;
import com.bridator.vegidelivery.model.RewardHistoryDTO;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.util.BaseUrlTask;
import com.bridator.vegidelivery.util.OnItemClickListener;
import com.bridator.vegidelivery.util.OnTaskCompleted;
import com.bridator.vegidelivery.util.UtilMethod;
import com.bridator.vegidelivery.util.Utilities;
import com.bridator.vegidelivery.util.YourAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that also serves as the single click listener for its views, so onClick routes by view
 * id; BASE_URL comes from the AppConstants interface it implements.
 */
public class ConfirmOrder extends Fragment implements AppConstants, View.OnClickListener {
    private View parentView;
    LinearLayoutManager mLinearLayoutManager;
    LinearLayoutManager mLinearLayoutManager2;
    RecyclerView rv_list;
    CartListAdapter adapter2;
    Utilities utilities;
    Context context;
    AppSession appSession;
    /**
     * Cart items read from AppSession once in onViewCreated; the same list instance is handed to
     * CartListAdapter and summed by getTotalAmount.
     */
    List<CartListDTO.CartItem> cartList;

    private TextView tvTotal, tvGrandTotal, tvVatTax, tvShippingCharge, tvVatTaxTxt, tv_reward_price;
    private TextView tvAddress, tv_apply_rewards, tv_your_rewards;
    ImageButton ibMinusShip, ibPlusShip;
    EditText etShipping;
    LinearLayout ll_main2;

    private RadioGroup rg1;
    RadioButton rbCod, rbOnline;
    private TextView btShopConfirm;
    /**
     * Addresses from the address_list call; the selected one is marked by a status of "1", and
     * callTask reads shipping details from this list by index.
     */
    List<AddressDTO.Result> addressDTOArrayList = new ArrayList<>();
    private ShopAddressAdapter shopAddressAdapter;
    RecyclerView rvShop;
    private EditText etShopInstruction;
    JSONArray shipping_details;
    Fragment fragment;
    ImageView ivCOD, ivOnline;

    /**
     * Filled from argument keys in onViewCreated; each keeps its empty default when its key is
     * absent, and totalprice, shippingcharge and subtotalprice are later overwritten by
     * GetCartSession.
     */
    String shipping = "", discount = "", orderId = "", bidId = "", storeId = "", storeName = "", totalprice = "", subtotalprice = "";
    String spinnerItem = "", saltKEy = "", merchentKey = "", PAID_TO = "", shippingcharge = "", jsonCartItem = "";
    String spslInst;
    Bundle bundle;
    ProgressDialog mProgressDialog;
    /**
     * pos is the index of the address chosen at confirm, kept so onActivityResult can resend the
     * order for the same address; totalRewardPoint is the user's balance from rewards_history and
     * caps the plus button.
     */
    int pos = 0, totalRewardPoint = 0;
    CardView ll_main;
    private MenuItem mFilterAction;
    private MenuItem mFilterAction1;
    double latitude = 0, longitude = 0;
    /**
     * 2 when the ivCOD image is chosen and 1 for ivOnline; setTotalPrice computes the extra online
     * charge only when it is not 2.
     */
    int mode = 2;
    /**
     * Cart subtotal before tax and shipping, rebuilt from zero on each getTotalAmount call.
     */
    float Total = 0;
    /**
     * GSt_TAX holds the percentage text from server config; rewardprice is the redeemed point
     * count sent as used_reward_points and rewardpoint the value sent as get_reward_points, both
     * "0" until rewards are applied.
     */
    String GSt_TAX = "", rewardprice = "0", rewardpoint = "0";
    float GSt_TAXPrice = 0, shipping_charge = 0;
    /**
     * isOpen tracks whether the reward entry panel ll_main2 is showing, so one tap on
     * tv_apply_rewards opens it and the next applies the points.
     */
    boolean isOpen = false, isShingAdd = false;
    /**
     * Current reward-point count shown in etShipping, changed by the plus and minus buttons and
     * written back to the field when rewards are applied.
     */
    private int shipChrge = 0;
    /**
     * grandTotal is what the order posts as total; grandTotalOnline adds the online charge but is
     * not shown or sent in this class.
     */
    float grandTotal = 0, grandTotalOnline = 0;
    float onlineCharge = 0;
    Boolean success;
    private HashMap<String, String> hashMap;

    private Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        try {
            // If inflation throws, the exception is only logged and parentView is returned as it
            // is.
            parentView = inflater.inflate(R.layout.list_shop_address_2, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity is kept as context for resources, dialogs and AppSession; it also has
        // to be a MainActivity because initToolbar and the order callback cast it.
        context = getActivity();
        utilities = Utilities.getInstance(context);
        appSession = new AppSession(context);
        cartList = appSession.getCartList();
        setHasOptionsMenu(true);
        bundle = getArguments();
        // Without arguments every order field keeps its empty default; jsonCartItem matters most,
        // since callTask parses it into the item_details array.
        if (bundle != null) {
            if (bundle.containsKey("jsoncart")) {
                jsonCartItem = bundle.getString("jsoncart");
            }
            if (bundle.containsKey("total")) {
                totalprice = bundle.getString("total");
            }
            if (bundle.containsKey("DISCOUNT")) {
                discount = bundle.getString("DISCOUNT");
            }
            if (bundle.containsKey("order_id")) {
                orderId = bundle.getString("order_id");
            }
            if (bundle.containsKey("order_bid_id")) {
                bidId = bundle.getString("order_bid_id");
            }
            if (bundle.containsKey("store_id")) {
                storeId = bundle.getString("store_id");
            }
            if (bundle.containsKey("store_name")) {
                storeName = bundle.getString("store_name");
            }
            if (bundle.containsKey("SPINNER_ITEM")) {
                spinnerItem = bundle.getString("SPINNER_ITEM");
            }
            if (bundle.containsKey("Shipping")) {
                shippingcharge = bundle.getString("Shipping");
            }
            if (bundle.containsKey("merchant_key")) {
                merchentKey = bundle.getString("merchant_key");
            }
            if (bundle.containsKey("salt_key")) {
                saltKEy = bundle.getString("salt_key");
            }
            if (bundle.containsKey("paid")) {
                PAID_TO = bundle.getString("paid");
            }
        }
        // Views have to be bound before the two network calls start, because their callbacks write
        // to rvShop, ll_main and the reward text views.
        initView(view);
        initToolbar();
        callAddress();
        callTaskReward();
    }

    private void initView(View view) {
        tvTotal = (TextView) view.findViewById(R.id.tvTotal);
        tvGrandTotal = (TextView) view.findViewById(R.id.tvGrandTotal);
        tvVatTax = (TextView) view.findViewById(R.id.tvVatTax);
        tvShippingCharge = (TextView) view.findViewById(R.id.tvShippingCharge);
        tvVatTaxTxt = (TextView) view.findViewById(R.id.tvVatTaxTxt);
        ll_main2 = (LinearLayout) view.findViewById(R.id.ll_main2);

        // GSt_TAX is assigned before the shipping charge is parsed, so a non-numeric
        // SHIPPINGCHARGE leaves the GST percentage set and shipping_charge at its default of 0.
        try {
            GSt_TAX = appSession.getUrls().getResult().getGST_PERCENTAGE();
            shipping_charge = Float.parseFloat(appSession.getUrls().getResult().getSHIPPINGCHARGE());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Shipping is shown right away from config, while the subtotal and GST appear only after
        // GetCartSession completes.
        tvShippingCharge.setText(context.getResources().getString(R.string.Rs) + " " + utilities.getFormatedAmountString(Float.valueOf(shipping_charge)));

        ivCOD = (ImageView) view.findViewById(R.id.ivCOD);
        ivOnline = (ImageView) view.findViewById(R.id.ivOnline);

        rv_list = (RecyclerView) view.findViewById(R.id.rv_list);
        mLinearLayoutManager2 =
                new LinearLayoutManager(context);
        rv_list.setLayoutManager(mLinearLayoutManager2);
        adapter2 = new CartListAdapter(ConfirmOrder.this.getActivity(), cartList);
        rv_list.setAdapter(adapter2);

        rvShop = (RecyclerView) view.findViewById(R.id.rv_shop_address);
        mLinearLayoutManager =
                new LinearLayoutManager(context);
        rvShop.setLayoutManager(mLinearLayoutManager);
        etShopInstruction = (EditText) view.findViewById(R.id.et_shop_inst);
        tvAddress = (TextView) view.findViewById(R.id.tvAddress);
        tvAddress.setOnClickListener(this);

        btShopConfirm = (TextView) view.findViewById(R.id.bt_shop_confirm);
        btShopConfirm.setOnClickListener(this);

        ll_main = (CardView) view.findViewById(R.id.cardview_reward);
        tv_apply_rewards = (TextView) view.findViewById(R.id.tv_apply_rewards);
        tv_apply_rewards.setOnClickListener(this);
        tv_your_rewards = (TextView) view.findViewById(R.id.tv_your_rewards);

        ibPlusShip = (ImageButton) view.findViewById(R.id.ib_plus_ship);
        ibPlusShip.setOnClickListener(this);

        etShipping = (EditText) view.findViewById(R.id.et_shipping_charge);

        tv_reward_price = (TextView) view.findViewById(R.id.tv_reward_price);
        ibMinusShip = (ImageButton) view.findViewById(R.id.ib_minus_ship);
        ibMinusShip.setOnClickListener(this);


        // First reward display comes from the cached user profile; parseResponceReward later
        // replaces it with the balance from the server. A non-zero balance shows the reward card
        // with the entry panel ll_main2 collapsed.
        if (appSession.getUser().getResult().getRewardPoints() != null && !appSession.getUser().getResult().getRewardPoints().equals("0")) {
            ll_main.setVisibility(View.VISIBLE);
            tv_your_rewards.setText(context.getResources().getString(R.string.your_reward) + appSession.getUser().getResult().getRewardPoints());
            tv_reward_price.setText(context.getResources().getString(R.string.Rs) + utilities.getFormatedAmountString(Float.valueOf(Float.parseFloat("0.00"))));
            ll_main2.setVisibility(View.GONE);
        } else {
            tv_reward_price.setText(context.getResources().getString(R.string.Rs) + utilities.getFormatedAmountString(Float.valueOf(Float.parseFloat("0.00"))));
            ll_main.setVisibility(View.GONE);
        }


        // Runs getTotalAmount behind a blocking loader and then fills in the total views.
        new GetCartSession().execute();

    }


    /**
     * Background task that only computes totals; all view updates happen in onPostExecute on the
     * UI thread.
     */
    private class GetCartSession extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // Loader with empty title and message, restyled with a custom layout and transparent
            // window, and not cancelable, so the screen cannot be used until totals are shown.
            mProgressDialog = ProgressDialog.show(context, null, null);
            mProgressDialog.setContentView(R.layout.progress_loader);
            mProgressDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            mProgressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            // Fills Total and GSt_TAXPrice; the return value is not used.
            getTotalAmount();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                tvTotal.setText(context.getResources().getString(R.string.Rs) + utilities.getFormatedAmountString(Float.valueOf(Total)));
                tvVatTaxTxt.setText("Gst (" + GSt_TAX + "%): ");
                // Grand total is subtotal plus tax plus shipping, with no rewards yet: for Total
                // 200, GST 5% giving 10 and shipping 30, grandTotal is 240.
                grandTotal = Total + GSt_TAXPrice + shipping_charge;
                // These overwrite the values passed in the arguments; subtotalprice keeps a
                // leading space and is sent as sub_total in the order.
                totalprice = "" + utilities.getFormatedAmountString(grandTotal);
                shippingcharge = "" + shipping_charge;
                subtotalprice = " " + utilities.getFormatedAmountString(Total);
                tvGrandTotal.setText(context.getResources().getString(R.string.Rs) + utilities.getFormatedAmountString(Float.valueOf(grandTotal)));
                tvVatTax.setText(context.getResources().getString(R.string.Rs) + utilities.getFormatedAmountString(Float.valueOf(GSt_TAXPrice)));
            } catch (Exception e) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Recomputes grandTotal after redeeming points and shows the discount. Each point is worth the
     * server's reward_point rate: 10 points at 0.5 gives 5 off, so 240 becomes 235. In online mode
     * a 2% charge is added to grandTotalOnline: 235 / 100 * 2 = 4.7, giving 239.7, while the
     * screen still shows grandTotal. A parse failure is logged and leaves the totals as they were.
     */
    private void setTotalPrice(String points) {
        try {
            Float price = Float.parseFloat(points) * Float.parseFloat(appSession.getUrls().getResult().getReward_point());
            // Records the point count, not the rupee value, and callTask sends it as
            // used_reward_points.
            rewardprice = "" + points;
            if (mode == 2) {
                grandTotal = shipping_charge + Total + GSt_TAXPrice - price;
            } else {
                grandTotal = shipping_charge + Total + GSt_TAXPrice - price;
                onlineCharge = (grandTotal / 100) * 2;
                grandTotalOnline = grandTotal + onlineCharge;
            }
            tvGrandTotal.setText(context.getResources().getString(R.string.Rs) + utilities.getFormatedAmountString(Float.valueOf(grandTotal)));
            tv_reward_price.setText(context.getResources().getString(R.string.Rs) + utilities.getFormatedAmountString(Float.valueOf(Float.parseFloat("" + price))));
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initToolbar() {
        //set back button on toolbar
        ((MainActivity) getActivity()).createBackButton(getResources().getString(R.string.checkout).toUpperCase());
        ColorDrawable colorDrawable
                = new ColorDrawable();
        colorDrawable.setColor(getResources().getColor(R.color.base_color));
    }

    /**
     * Sums price times quantity for each cart item into Total, then derives GSt_TAXPrice from it.
     * Items with offer status "1" are priced through utilities.calculatePrice using their offer
     * type and offer value; other items use their plain price, so two items at 50 add 100. Any
     * item that throws stops the loop and leaves the partial Total in place.
     */
    void getTotalAmount() {
        try {
            Total = 0;
            if (cartList.size() != 0) {
                for (int i = 0; i < cartList.size(); i++) {
                    if (cartList.get(i).getOfferStatus().equals("1")) {
                        Total = Total + utilities.calculatePrice(cartList.get(i).getOfferType(), Float.parseFloat(cartList.get(i).getOffer()), Float.parseFloat(cartList.get(i).getPrice())) * Float.parseFloat(cartList.get(i).getQuantity());
                    } else {
                        Total = Total + Float.parseFloat(cartList.get(i).getPrice()) * Float.parseFloat(cartList.get(i).getQuantity());
                    }
                }
                try {
                    // The percentage is parsed as an integer, so a value such as "5.5" throws and
                    // leaves GSt_TAXPrice at its previous value; for 200 at 5% this gives 200 * 5
                    // / 100 = 10.
                    GSt_TAXPrice = Total * Integer.parseInt(GSt_TAX) / 100.0F;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                // An empty cart only resets the session cart count; Total stays 0 and the tax is
                // not recomputed.
                appSession.setTotalCart("0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Requests the user's saved addresses. When the web service directory is not yet known, it
     * starts BaseUrlTask to fetch the base URLs again and shows a connection dialog instead; the
     * address request is not retried here.
     */
    private void callAddress() {
        try {
            if (!utilities.isNetworkAvailable()) {
                utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.network_error), getString(R.string.ok), false);
            } else {
                if (appSession.getUrls() != null && appSession.getUrls().getResult().getWebServiceDirectory() != null && (!appSession.getUrls().getResult().getWebServiceDirectory().equals(""))) {
                    ArrayList paramsListOrder = new ArrayList<>();
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    // Sends an empty parameter list with the user's auth token;
                    // onTaskCompletedAddressList handles the response.
                    new YourAsyncTask(getActivity(), onTaskCompletedAddressList, paramsListOrder, appSession.getUser().getResult().getAuthToken(), "2").execute(appSession.getUrls().getResult().getWebServiceDirectory() + "customer/address_list");
                } else {
                    new BaseUrlTask(getActivity(), false).execute(BASE_URL, "", "");
                    utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.check_connection), getString(R.string.ok), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens AddAddress with the tapped address's fields in its arguments, so that screen starts
     * filled with that address.
     */
    private OnItemClickListener.OnItemClickCallback onClickEdit = new OnItemClickListener.OnItemClickCallback() {

        @Override
        public void onItemClicked(View view, int position) {
            try {
                AddAddress shopFragment = new AddAddress();
                Bundle bundle = new Bundle();
                bundle.putString("id", addressDTOArrayList.get(position).getAddressId());
                bundle.putString("name", addressDTOArrayList.get(position).getName());
                bundle.putString("mobileNumber", addressDTOArrayList.get(position).getMobileNumber());
                bundle.putString("pincode", addressDTOArrayList.get(position).getPincode());
                bundle.putString("address", addressDTOArrayList.get(position).getAddress());
                bundle.putString("country", addressDTOArrayList.get(position).getCountry());
                bundle.putString("state", addressDTOArrayList.get(position).getState());
                bundle.putString("city", addressDTOArrayList.get(position).getCity());
                shopFragment.setArguments(bundle);
                showFragment(shopFragment, "AddAddress");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Keeps exactly one address selected: the tapped row gets status "1" and every other row "0",
     * and the confirm button later looks for that "1".
     */
    private OnItemClickListener.OnItemClickCallback onItemClickCallback = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {
            try {
                for (int i = 0; i < addressDTOArrayList.size(); i++) {
                    if (position == i) {
                        addressDTOArrayList.get(i).setStatus("1");
                    } else {
                        addressDTOArrayList.get(i).setStatus("0");
                    }
                }
                shopAddressAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Parses the address list with Gson. Only a successful, non-empty result replaces
     * addressDTOArrayList and sets a new adapter. A null or empty result shows the server message
     * as a toast, and a response with success false shows nothing.
     */
    OnTaskCompleted onTaskCompletedAddressList = new OnTaskCompleted() {
        @Override
        public void onTaskCompleted(String response) {
            try {
                if (response != null) {
                    Gson gson = new Gson();
                    AddressDTO addressDTO = gson.fromJson(response.toString(), AddressDTO.class);
                    if (addressDTO != null) {
                        if (addressDTO.getSuccess()) {
                            if (addressDTO.getResult() == null) {
                                // Address-API response is empty
                                Toast.makeText(context, Html.fromHtml(addressDTO.getMessage()), Toast.LENGTH_LONG).show();
                            } else {
                                if (addressDTO.getResult() != null && addressDTO.getResult().size() > 0) {
                                    // The list is replaced, not appended to, so the selection
                                    // callback and callTask index into the latest server data.
                                    addressDTOArrayList = addressDTO.getResult();

                                    if (addressDTOArrayList.size() > 0) {
                                        shopAddressAdapter = new ShopAddressAdapter(context, addressDTOArrayList, onItemClickCallback);
                                        rvShop.setAdapter(shopAddressAdapter);
                                    }
                                } else {
                                    Toast.makeText(context, Html.fromHtml(addressDTO.getMessage()), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    } else {
                        utilities.dialogOK2(ConfirmOrder.this.getActivity(), getResources().getString(R.string.Whoops), "something_went_wrong", getString(R.string.ok), false);
                    }
                } else {
                    utilities.dialogOK2(ConfirmOrder.this.getActivity(), getResources().getString(R.string.Whoops), getString(R.string.server_error), getString(R.string.ok), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onClick(View v) {
        boolean isSelect = false;
        switch (v.getId()) {
            // The first tap opens the entry panel. The second tap puts the current counter into
            // etShipping, checks it against 0 to MAX_REWARD_POINT, and if it is in range hides the
            // panel and applies it through setTotalPrice. An out-of-range value only shows a
            // toast.
            case R.id.tv_apply_rewards:
                try {
                    if (isOpen) {
                        isOpen = false;
                        etShipping.setText("" + shipChrge);
                        tv_apply_rewards.setText(context.getResources().getString(R.string.change_reward));
                        // The value is read back from the field just after shipChrge was written
                        // into it, so the applied points equal the counter value and not text
                        // typed over it.
                        rewardpoint = etShipping.getText().toString().trim();
                        int maxRewardPoint = Integer.parseInt(appSession.getUrls().getResult().getMAX_REWARD_POINT());
                        int enteredPoints = Integer.parseInt(etShipping.getText().toString());
                        if (enteredPoints <= maxRewardPoint && enteredPoints >= 0) {
                            ll_main2.setVisibility(View.GONE);
                            // "", "0" and "00" all mean no points redeemed, and setTotalPrice("0")
                            // restores the undiscounted total; "00" is what the minus button
                            // writes into an empty field.
                            if (rewardpoint != null && (!rewardpoint.equals("")) && (!rewardpoint.equals("0")) && (!rewardpoint.equals("00"))) {
                                setTotalPrice(rewardpoint);
                            } else {
                                rewardpoint = "0";
                                setTotalPrice("0");
                            }
                        } else {
                            Toast.makeText(context, getResources().getString(R.string.plz_select_valid_reward), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        isOpen = true;
                        tv_apply_rewards.setText(context.getResources().getString(R.string.set_reward));
                        ll_main2.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.tvAddress:
                showFragment(new AddAddress(), "AddAddress");
                break;
            case R.id.ivCOD:
                mode = 2;
                ivCOD.setImageResource(R.drawable.check_circle);
                ivOnline.setImageResource(R.drawable.uncheck_circle);
                break;
            case R.id.ivOnline:
                mode = 1;
                ivOnline.setImageResource(R.drawable.check_circle);
                ivCOD.setImageResource(R.drawable.uncheck_circle);
                break;
            // Adds one point and reprices at once. The count stops when it reaches the user's
            // balance (totalRewardPoint) or MAX_REWARD_POINT, which defaults to 10 if the config
            // value is not numeric. For a balance of 25 and a max of 20, taps go up to 20 and then
            // stop.
            case R.id.ib_plus_ship:
                try {
                    if (etShipping.getText() != null && (!etShipping.getText().toString().equals(""))) {
                        shipChrge = Integer.parseInt(etShipping.getText().toString());
                        int maxRewardPoint = 10;
                        try {
                            maxRewardPoint = Integer.parseInt(appSession.getUrls().getResult().getMAX_REWARD_POINT());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // The check uses != against the max rather than <, so only a count that
                        // has reached the max exactly is blocked.
                        if (shipChrge < totalRewardPoint && shipChrge != maxRewardPoint) {
                            shipChrge = shipChrge + 1;
                            etShipping.setText("" + shipChrge);
                            setTotalPrice("" + shipChrge);
                        }
                    } else
                        etShipping.setText("0");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;

            // Removes one point and reprices, down to 0; at 0 nothing changes. An empty field is
            // set to "00", which the apply step treats as zero.
            case R.id.ib_minus_ship:
                if (etShipping.getText() != null && (!etShipping.getText().toString().equals(""))) {
                    try {
                        shipChrge = Integer.parseInt(etShipping.getText().toString());
                        if (shipChrge != 0) {
                            shipChrge = shipChrge - 1;
                            if (shipChrge <= 0) {
                                etShipping.setText("" + shipChrge);
                            } else {
                                etShipping.setText("" + shipChrge);
                            }
                            setTotalPrice("" + shipChrge);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else
                    etShipping.setText("00");
                break;
            case R.id.bt_shop_confirm:
                try {
                    // The loop does not stop at the first match, so if several rows carry status
                    // "1" the last one becomes pos.
                    for (int i = 0; i < addressDTOArrayList.size(); i++) {
                        if (addressDTOArrayList.get(i).getStatus() != null && addressDTOArrayList.get(i).getStatus().equals("1")) {
                            addressDTOArrayList.get(i).setStatus("1");
                            pos = i;
                            isSelect = true;
                        }
                    }

                    if (isSelect) {
                        // This button always submits a cash-on-delivery order with an empty
                        // transaction result, which makes callTask mark it unpaid.
                        spinnerItem = "COD";
                        callTask(pos, "");
                    } else {
                        utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.select_address), getString(R.string.ok), false);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Builds and posts the order for the address at index num. A non-empty result is treated as
     * online transaction details and marks the order paid; an empty one marks it unpaid. The
     * current grandTotal, GST amount and reward fields are sent as they are at call time.
     */
    void callTask(int num, String result) {
        try {
            if (!utilities.isNetworkAvailable()) {
                utilities.dialogOK2(context, getString(R.string.validation_title), getString(R.string.network_error), getString(R.string.ok), false);
            } else {
                if (appSession.getUrls() != null && appSession.getUrls().getResult().getWebServiceDirectory() != null && (!appSession.getUrls().getResult().getWebServiceDirectory().equals(""))) {
                    // Special instructions are read when the order is sent, so later edits to the
                    // field are not included.
                    spslInst = etShopInstruction.getText().toString();
                    ArrayList paramsListOrder = new ArrayList<>();
                    JSONObject customer = new JSONObject();
                    try {
                        // shipping_details takes the city, state and country display names from
                        // the address, not the ids that onClickEdit passes to AddAddress.
                        customer.put("shipping_name", addressDTOArrayList.get(num).getName());
                        customer.put("shipping_mobile", addressDTOArrayList.get(num).getMobileNumber());
                        customer.put("shipping_address", addressDTOArrayList.get(num).getAddress());
                        customer.put("shipping_city", addressDTOArrayList.get(num).getCityName());
                        customer.put("shipping_state", addressDTOArrayList.get(num).getStateName());
                        customer.put("shipping_country", addressDTOArrayList.get(num).getCountryName());

                        customer.put("shipping_latitude", addressDTOArrayList.get(num).getLatitude());
                        customer.put("shipping_longitude", addressDTOArrayList.get(num).getLongitude());
                        customer.put("shipping_pincode", addressDTOArrayList.get(num).getPincode());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONObject jsonObjects = new JSONObject();
                    try {
                        jsonObjects.put("longitude", "" + longitude);
                        jsonObjects.put("latitude", "" + latitude);
                        // If jsonCartItem is empty or not a JSON array, the JSONException skips
                        // every remaining put in this block, and the order is sent with only
                        // longitude and latitude.
                        jsonObjects.put("item_details", new JSONArray(jsonCartItem.toString()));
                        jsonObjects.put("shipping", "" + utilities.getFormatedAmountString(Float.valueOf(shipping_charge)));
                        jsonObjects.put("sub_total", subtotalprice);
                        // The grand total is sent as raw float text, while shipping and the tax
                        // amount go through getFormatedAmountString.
                        jsonObjects.put("total", "" + grandTotal);
                        // The GST_PERCENTAGE key carries the computed tax amount, not the
                        // percentage.
                        jsonObjects.put("GST_PERCENTAGE", "" + utilities.getFormatedAmountString(Float.valueOf(GSt_TAXPrice)));
                        jsonObjects.put("order_status_id", "1");
                        jsonObjects.put("used_reward_points", rewardprice);
                        jsonObjects.put("get_reward_points", rewardpoint);
                        jsonObjects.put("shipping_method", spinnerItem);
                        jsonObjects.put("shipping_details", new JSONObject(customer.toString()));
                        jsonObjects.put("comment", spslInst);
                        jsonObjects.put("txnid", "");
                        if (!result.equals("")) {
                            jsonObjects.put("txn_details", result);
                            jsonObjects.put("paid", "yes");
                            jsonObjects.put("paid_date", "");
                        } else {
                            jsonObjects.put("txn_details", new JSONArray());
                            jsonObjects.put("paid", "no");
                            jsonObjects.put("paid_date", "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The whole order travels as one form parameter named order_json, which holds
                    // the serialized JSON.
                    hashMap = new HashMap<String, String>();
                    hashMap.put("name", "order_json");
                    hashMap.put("value", jsonObjects.toString());
                    paramsListOrder.add(hashMap);
                    new YourAsyncTask(context, onTaskCompleted, paramsListOrder, appSession.getUser().getResult().getAuthToken(), "2").execute(appSession.getUrls().getResult().getWebServiceDirectory() + "order/create");

                } else {
                    new BaseUrlTask(getActivity(), false).execute(BASE_URL, "", "");
                    utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.check_connection), getString(R.string.ok), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the order response twice: as ResponseDTO to check success, then as CodDTO for the
     * final success flag and message. On success it clears the session cart count, hides the cart
     * badge, clears the back stack and opens Home with the server message in a dialog.
     */
    private OnTaskCompleted onTaskCompleted = new OnTaskCompleted() {
        @Override
        public void onTaskCompleted(String response) {
            Log.i(getClass().getName(), "response " + response);
            try {
                if (response != null) {
                    Gson gson = new Gson();
                    ResponseDTO responseDTO = gson.fromJson(response.toString(), ResponseDTO.class);
                    if (responseDTO != null) {
                        if (responseDTO.getSuccess()) {
                            appSession.setTotalCart("");
                            CodDTO codDTO = gson.fromJson(response.toString(), CodDTO.class);
                            if (codDTO != null) {
                                if (codDTO.getSuccess()) {
                                    ((MainActivity) context).tv_quantity.setVisibility(View.GONE);
                                    FragmentManager fm = getActivity().getSupportFragmentManager();
                                    // popBackStack queues one pop for each entry that exists now,
                                    // so every earlier screen, this checkout included, is removed
                                    // before Home is added.
                                    for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                                        fm.popBackStack();
                                    }
                                    showFragment(new Home(), "Home");
                                    utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), codDTO.getMessage(), getString(R.string.ok), false);
                                } else {
                                    utilities.dialogOK(getActivity(), getResources().getString(R.string.Whoops), codDTO.getMessage(), getString(R.string.ok), false);
                                }
                            } else {
                                utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getString(R.string.server_error), getString(R.string.ok), false);
                            }
                        } else {
                            utilities.dialogOK(getActivity(), getResources().getString(R.string.Whoops), responseDTO.getMessage(), getString(R.string.ok), false);
                        }
                    } else {
                        utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getString(R.string.server_error), getString(R.string.ok), false);
                    }
                } else {
                    utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getString(R.string.server_error), getString(R.string.ok), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Replaces the content of R.id.container and pushes the change under the same tag, so Back
     * returns to this screen.
     */
    private void showFragment(Fragment fragment, String strClass) {
        try {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment, strClass)
                    .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(strClass)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the pair requestCode 99 and resultCode 5 resubmits the order. It passes the
        // txn_details extra and the address index saved in pos to callTask, so the order is posted
        // as paid.
        if (requestCode == 99) {
            try {
                Log.i(getClass().getName(), "requestCode " + requestCode);
                Log.i(getClass().getName(), "requestCode " + resultCode);
                if (resultCode == 5) {

                    Log.i(getClass().getName(), "requestCode2 " + resultCode);
                    String result = data.getStringExtra("txn_details");
                    callTask(pos, result);

                    Log.i(getClass().getName(), "resulteee " + result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onResume() {

        super.onResume();
        // Rebuilds the activity's options menu, since this fragment turned on its own menu with
        // setHasOptionsMenu.
        getActivity().invalidateOptionsMenu();

    }

    /**
     * Checks the GPS and network location providers and treats any exception as disabled. If both
     * are off, a dialog offers to open the system location settings; cancel just closes it.
     */
    public void gpsON() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        if (!gps_enabled && !network_enabled) {
            // notify user
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setMessage("GPS Network not enabled");
            dialog.setPositiveButton("Open Location Settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    getActivity().startActivity(myIntent);
                }
            });
            dialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {

                }
            });
            dialog.show();
        }
    }


    /**
     * Requests the user's reward history; the URL is built from the customer base path even though
     * the guard checks the web service directory.
     */
    private void callTaskReward() {
        try {
            if (!utilities.isNetworkAvailable()) {
                utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.network_error), getString(R.string.ok), false);
            } else {
                if (appSession.getUrls() != null && appSession.getUrls().getResult().getWebServiceDirectory() != null && (!appSession.getUrls().getResult().getWebServiceDirectory().equals(""))) {
                    ArrayList paramsList = new ArrayList<>();
                    new YourAsyncTask(getActivity(), onTaskCompletedReward, paramsList, appSession.getUser().getResult().getAuthToken(), "1").execute(appSession.getUrls().getResult().getCustomer() + "rewards_history");
                } else {
                    new BaseUrlTask(getActivity(), false).execute(BASE_URL, "", "");
                    utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.check_connection), getString(R.string.ok), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the request URL and raw response, then hands parsing to parseResponceReward.
     */
    OnTaskCompleted onTaskCompletedReward = new OnTaskCompleted() {
        @Override
        public void onTaskCompleted(String response) {
            try {
                Log.i("fdsf", "sdfsd>>" + appSession.getUrls().getResult().getCustomer() + "rewards_history");
                Log.i("fdsf", "sdfsd" + response);
                parseResponceReward(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Shows the reward card only when user_reward_points parses to a positive integer, and saves
     * it in totalRewardPoint so the plus button can stop at the balance. Any other value hides the
     * card. A non-numeric value throws and is only logged, leaving the card as initView set it and
     * totalRewardPoint at 0.
     */
    private void parseResponceReward(String response) {
        Log.i(getClass().getName(), "response " + response);
        try {
            if (!UtilMethod.isStringNullOrBlank(response)) {
                Gson gson = new Gson();
                RewardHistoryDTO rewardHistoryDTO = gson.fromJson(response.toString(), RewardHistoryDTO.class);
                if (rewardHistoryDTO != null) {
                    if (rewardHistoryDTO.getUser_reward_points() != null && (!rewardHistoryDTO.getUser_reward_points().equals("")) && Integer.parseInt(rewardHistoryDTO.getUser_reward_points()) > 0) {
                        ll_main.setVisibility(View.VISIBLE);
                        totalRewardPoint = Integer.parseInt(rewardHistoryDTO.getUser_reward_points());
                        tv_your_rewards.setText(context.getResources().getString(R.string.your_reward) + " " + rewardHistoryDTO.getUser_reward_points());
                        tv_reward_price.setText(context.getResources().getString(R.string.Rs) + utilities.getFormatedAmountString(Float.valueOf(Float.parseFloat("0.00"))));
                    } else {
                        // Zero or empty points still update the balance text before the card is
                        // hidden.
                        tv_your_rewards.setText(context.getResources().getString(R.string.your_reward) + " " + rewardHistoryDTO.getUser_reward_points());
                        tv_reward_price.setText(context.getResources().getString(R.string.Rs) + " " + utilities.getFormatedAmountString(Float.valueOf(Float.parseFloat("0.00"))));
                        ll_main.setVisibility(View.GONE);
                    }
                } else {
                    utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getString(R.string.server_error), getString(R.string.ok), false);
                }
            } else {
                utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getString(R.string.server_error), getString(R.string.ok), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
