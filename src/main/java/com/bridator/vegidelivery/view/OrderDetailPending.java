/*
 * Shows one order fetched from the server by the id in the fragment arguments, and lets the user
 * cancel it with a reason. After the view is built, callTask sends an order/detail request whose
 * reply goes through onTaskCompleted into setOrderDetail. setOrderDetail parses the reply with
 * Gson into OrderDetailDTO and fills in the status, customer, amounts, shipping method, comment
 * and item list. The cancel button opens dialogConfirm, which sends order/order_cancel with the id
 * and the reason; onTaskCompletedCancel then closes the dialog and goes back on success, or shows
 * the server's message. Both requests need a non-empty web-service directory and the user's auth
 * token from AppSession, and share orderId, the dialog field and the views found in initView.
 */
package com.bridator.vegidelivery.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.container.MainActivity;
import com.bridator.vegidelivery.controller.OrderDetailListAdapter;
import com.bridator.vegidelivery.model.OrderDetailDTO;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.util.BaseUrlTask;
import com.bridator.vegidelivery.util.OnTaskCompleted;
import com.bridator.vegidelivery.util.Utilities;
import com.bridator.vegidelivery.util.YourAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implementing AppConstants makes BASE_URL available without qualification. The fragment itself is
 * the click listener for the cancel button.
 */
public class OrderDetailPending extends Fragment implements AppConstants, View.OnClickListener {

    /**
     * Root view inflated in onCreateView; onViewCreated gets the same view and passes it to
     * initView.
     */
    private View view;

    private TextView tvOrderDetailId, tvOrderDetailDate, tvOrderDetailInstructn, tvOrderStatus, tvNoOrders;
    private Button btOrderCancel;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter orderDetailListAdapter;
    private RecyclerView rvOrderDetail;
    private LinearLayout llOrderDetail, llInProcess, llSpecialInst;
    /**
     * Scratch map reused while building request parameters. Each parameter gets a fresh map, so
     * the parameter list never holds the same map twice.
     */
    private HashMap<String, String> hashMap;
    /**
     * Items shown in the RecyclerView. The list is created lazily in setOrderDetail and refilled
     * on each successful reply.
     */
    ArrayList<OrderDetailDTO.Result.OrderItem> orderDetailList;
    Utilities utilities;
    /**
     * Order id from the "order_id" argument. It stays empty if that argument is missing and is
     * sent as it is in both requests.
     */
    String orderId = "";
    AppSession appSession;
    Context context;
    Bundle bundle;
    private MenuItem mFilterAction;
    LinearLayout ll_customer_add;
    RelativeLayout rlNumOfItem, rlShip;
    TextView tvNumOfItem, tvOrderCousmerName, tvOrderCousmerMob, tvOrderCousmerEmail, tvOrderCousmerAdd, tvOrderCousmerShippingAdd, tv_total, tv_shipping_charge, tv_grand_total, tv_gst, tv_reward_price, tvStoreOrderShipping;
    private RelativeLayout rlShippimgMethod;
    ImageView iv_orderStatus, ivPending, ivOfferd, ivInproces, ivComplete;
    View vi_offerd2, vi_inproces2, viOfferd, viPending, viComplete, viInproces;
    TextView tvComplete;
    /**
     * The message field and the success field below hold the last cancel reply; only
     * onTaskCompletedCancel writes them.
     */
    String message;
    private boolean success;
    /**
     * Cancellation dialog created by dialogConfirm. The cancel callback can dismiss it on success
     * because a cancel request can only be sent from this dialog, so the field is always set by
     * then.
     */
    Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.order_detail, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        utilities = Utilities.getInstance(context);
        // initView must run before callTask, because both reply handlers write into the views it
        // looks up.
        initView(view);
        bundle = this.getArguments();
        // Without an "order_id" argument no toolbar is set up and orderId stays empty, yet the
        // detail request is still sent.
        if (bundle != null && bundle.containsKey("order_id")) {
            orderId = bundle.getString("order_id");
            // With a "type" argument the toolbar shows the menu button, otherwise a back button
            if (bundle.containsKey("type"))
                initToolbar("0");
            else
                initToolbar("1");
        }
        // Created before callTask, which reads the stored URLs and user from it.
        appSession = new AppSession(context);
        // Asks the host to include this fragment when building the options menu.
        setHasOptionsMenu(true);
        // Starts the detail request; the result arrives later in onTaskCompleted.
        callTask();
    }

    /**
     * Looks up every view the reply handlers use and sets their starting visibility: the
     * shipping-method row and the special-instructions block are shown, while the in-process block
     * and the no-orders text are hidden.
     */
    private void initView(View view) {

        ll_customer_add = (LinearLayout) view.findViewById(R.id.ll_customer_add);
        rlNumOfItem = (RelativeLayout) view.findViewById(R.id.rl_no_of_item);
        tv_reward_price = (TextView) view.findViewById(R.id.tv_reward_price);
        tvStoreOrderShipping = (TextView) view.findViewById(R.id.tv_store_order_shipping);
        tv_total = (TextView) view.findViewById(R.id.tv_total);
        tv_gst = (TextView) view.findViewById(R.id.tv_gst);
        tv_shipping_charge = (TextView) view.findViewById(R.id.tv_shiipping_charge);
        tv_grand_total = (TextView) view.findViewById(R.id.tv_grand_total);
        tvNumOfItem = (TextView) view.findViewById(R.id.tv_no_of_item);

        rlShip = (RelativeLayout) view.findViewById(R.id.rl_shipping);

        vi_inproces2 = (View) view.findViewById(R.id.vi_inproces2);
        vi_offerd2 = (View) view.findViewById(R.id.vi_offerd2);
        viComplete = (View) view.findViewById(R.id.vi_complete);

        ivPending = (ImageView) view.findViewById(R.id.iv_pending);
        ivOfferd = (ImageView) view.findViewById(R.id.iv_offerd);
        ivInproces = (ImageView) view.findViewById(R.id.iv_inproces);
        ivComplete = (ImageView) view.findViewById(R.id.iv_complete);

        viPending = (View) view.findViewById(R.id.vi_pending);
        viOfferd = (View) view.findViewById(R.id.vi_offerd);
        viInproces = (View) view.findViewById(R.id.vi_inproces);

        tvComplete = (TextView) view.findViewById(R.id.tv_complete);

        rlShippimgMethod = (RelativeLayout) view.findViewById(R.id.rl_shipping_method);
        rlShippimgMethod.setVisibility(View.VISIBLE);

        llOrderDetail = (LinearLayout) view.findViewById(R.id.ll_order_detail);

        tvNoOrders = (TextView) view.findViewById(R.id.tv_no_order_found);
        tvNoOrders.setVisibility(View.GONE);

        tvOrderStatus = (TextView) view.findViewById(R.id.tv_order_detail_status);
        tvOrderDetailId = (TextView) view.findViewById(R.id.tv_order_detail_id);
        tvOrderDetailDate = (TextView) view.findViewById(R.id.tv_order_detail_date);
        tvOrderDetailInstructn = (TextView) view.findViewById(R.id.tv_order_detail_inst);

        btOrderCancel = (Button) view.findViewById(R.id.bt_order_cancel);
        btOrderCancel.setOnClickListener(this);

        llInProcess = (LinearLayout) view.findViewById(R.id.ll_inprocess);
        llInProcess.setVisibility(View.GONE);
        llSpecialInst = (LinearLayout) view.findViewById(R.id.ll_special_inst);
        // Visible by default; setOrderDetail hides it again when the order has no comment.
        llSpecialInst.setVisibility(View.VISIBLE);

        rvOrderDetail = (RecyclerView) view.findViewById(R.id.rv_order_detail);
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter's contents
        // change; the linear layout manager lays items out in a vertical list.
        rvOrderDetail.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(context);
        rvOrderDetail.setLayoutManager(mLayoutManager);

        tvOrderCousmerName = (TextView) view.findViewById(R.id.tv_store_order_customer_name);
        tvOrderCousmerMob = (TextView) view.findViewById(R.id.tv_store_order_customer_mob);
        tvOrderCousmerEmail = (TextView) view.findViewById(R.id.tv_store_order_customer_email);
        tvOrderCousmerAdd = (TextView) view.findViewById(R.id.tv_store_order_customer_add);
        tvOrderCousmerShippingAdd = (TextView) view.findViewById(R.id.tv_store_order_shipping_charge);
        iv_orderStatus = (ImageView) view.findViewById(R.id.iv_orderStatus);

    }

    /**
     * A value of "1" gives a back button and any other value the menu button. Both show the
     * upper-cased order-detail title through MainActivity, so the host must be a MainActivity or
     * the cast throws ClassCastException.
     */
    private void initToolbar(String value) {
        if (value.equals("1")) {
            ((MainActivity) getActivity()).createBackButton(getResources().getString(R.string.order_detail).toUpperCase());
            ColorDrawable colorDrawable = new ColorDrawable();
            colorDrawable.setColor(getResources().getColor(R.color.base_color));
        } else {
            ((MainActivity) getActivity()).creatMenuButton(getResources().getString(R.string.order_detail).toUpperCase());
            ColorDrawable colorDrawable = new ColorDrawable();
            colorDrawable.setColor(getResources().getColor(R.color.base_color));
        }
    }

    /**
     * Takes one of three paths. With no network it shows a message. With a known, non-empty
     * web-service directory it sends the detail request with order_id as the only name/value
     * parameter. Otherwise it starts a BaseUrlTask against BASE_URL and shows a connection dialog.
     * Any exception, such as a null result in the stored URLs or user, is printed and the screen
     * stays without data.
     */
    private void callTask() {
        try {
            if (!utilities.isNetworkAvailable()) {
                utilities.dialogOK2(context, getString(R.string.validation_title), getString(R.string.network_error), getString(R.string.ok), false);

            } else if (appSession.getUrls() != null && appSession.getUrls().getResult().getWebServiceDirectory() != null && !appSession.getUrls().getResult().getWebServiceDirectory().equals("")) {
                Log.d("login success.......", "Hello");
                ArrayList<HashMap<String, String>> listParam = new ArrayList<HashMap<String, String>>();
                hashMap = new HashMap<String, String>();
                hashMap.put("name", "order_id");
                hashMap.put("value", orderId);
                listParam.add(hashMap);
                // The URL is the stored directory followed by "order/detail", and the reply is
                // passed to onTaskCompleted.
                new YourAsyncTask(context, onTaskCompleted, listParam, appSession.getUser().getResult().getAuthToken(), "2").execute(appSession.getUrls().getResult().getWebServiceDirectory() + "order/detail");
            } else {
                new BaseUrlTask(getActivity(), false).execute(BASE_URL, "", "");

                utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.check_connection), getString(R.string.ok), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Callback for the detail request. Any exception while filling the views is printed, so a bad
     * reply leaves the screen partly filled instead of crashing.
     */
    private OnTaskCompleted onTaskCompleted = new OnTaskCompleted() {

        @Override
        public void onTaskCompleted(String response) {
            // Inside the anonymous callback getClass() names the callback class, so that name, not
            // the fragment's, is the log tag.
            Log.i(getClass().getName(), "response " + response);
            try {
                setOrderDetail(response);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    public void onClick(View v) {
        // Only the cancel button registers this listener.
        if (v.getId() == R.id.bt_order_cancel) {

            dialogConfirm(context, getResources().getString(R.string.do_you_want_cancel));

        }
    }

    /**
     * Callback for the cancel request. A JSON object reply with success true closes the dialog and
     * goes back. A reply with success false shows the server's message, and a null or non-object
     * reply shows a generic server error.
     */
    private OnTaskCompleted onTaskCompletedCancel = new OnTaskCompleted() {

        @Override
        public void onTaskCompleted(String response) {
            Log.i(getClass().getName(), "response " + response);
            try {
                if (response != null) {
                    // JSONTokener reads only the first value, so a reply that is a JSON array or
                    // plain text fails this check and gets the server-error dialog.
                    if (new JSONTokener(response).nextValue() instanceof JSONObject) {

                        JSONObject object = new JSONObject(response);
                        // optBoolean gives false when "success" is missing, so a reply without it
                        // counts as a failure.
                        success = object.optBoolean("success");
                        message = object.optString("message");

                        if (success) {
                            dialog.dismiss();
                            // Returns from this screen the same way a Back press would, once the
                            // cancel has succeeded.
                            getActivity().onBackPressed();

                        } else {
                            // On failure the cancellation dialog stays open and the server's
                            // message is shown over it.
                            utilities.dialogOK(getActivity(), getResources().getString(R.string.Whoops), message, getString(R.string.ok), false);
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
     * Fills the screen from the detail reply. The details block is made visible first. It is
     * hidden again, with the server's message put in the no-orders text, when success is false,
     * the result is null or the order status is null.
     */
    public void setOrderDetail(String response) {
        llOrderDetail.setVisibility(View.VISIBLE);
        Log.i(getClass().getName(), "response " + response);
        try {
            if (response != null) {
                if (new JSONTokener(response).nextValue() instanceof JSONObject) {
                    JSONObject object = new JSONObject(response);
                    Boolean isSuccess = object.optBoolean("success");
                    String message = object.optString("message");
                    if (!isSuccess) {
                        llOrderDetail.setVisibility(View.GONE);
                        tvNoOrders.setVisibility(View.VISIBLE);
                        // The message is rendered as HTML, so markup sent by the server appears
                        // formatted.
                        tvNoOrders.setText(Html.fromHtml(message));
                    } else {
                        Gson gson = new Gson();
                        // Gson maps the whole reply onto OrderDetailDTO. A null getOrder() makes
                        // the next check throw, which ends in the outer catch.
                        OrderDetailDTO orderDetailDTO = gson.fromJson(response.toString(), OrderDetailDTO.class);
                        if (orderDetailDTO.getResult() != null) {
                            if (orderDetailDTO.getResult().getOrder().getOrderStatus() != null) {
                                // Cancel is offered only while the status is exactly "Pending" or
                                // "Inprocess" (case-sensitive); any other value hides the button.
                                if (orderDetailDTO.getResult().getOrder().getOrderStatus().equals("Pending") || orderDetailDTO.getResult().getOrder().getOrderStatus().equals("Inprocess")) {
                                    btOrderCancel.setVisibility(View.VISIBLE);
                                } else {
                                    btOrderCancel.setVisibility(View.GONE);
                                }

                                String status = orderDetailDTO.getResult().getOrder().getOrderStatus();
                                // Each known status picks an icon and a text colour. "Dispatched"
                                // sets only the icon, and an unrecognised status keeps the
                                // layout's defaults, but its text is still shown below.
                                if (status.equals("Pending")) {
                                    iv_orderStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.pending));
                                    tvOrderStatus.setTextColor(context.getResources().getColor(R.color.pending_color));
                                } else if (status.equals("Canceled")) {
                                    iv_orderStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.cancelled));
                                    tvOrderStatus.setTextColor(context.getResources().getColor(R.color.cancelled_color));
                                } else if (status.equalsIgnoreCase("Inprocess")) {
                                    iv_orderStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.inporcess));
                                    tvOrderStatus.setTextColor(context.getResources().getColor(R.color.inprocess_color));
                                } else if (status.equalsIgnoreCase("Dispatched")) {
                                    iv_orderStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.dispatched));
                                } else if (status.equalsIgnoreCase("Completed") || status.equalsIgnoreCase("Delivered")) {
                                    iv_orderStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.completed));
                                    tvOrderStatus.setTextColor(context.getResources().getColor(R.color.completed_color));
                                }
                                tvOrderStatus.setText(orderDetailDTO.getResult().getOrder().getOrderStatus());

                                ll_customer_add.setVisibility(View.VISIBLE);

                                // The progress track gets the same look for every status: the
                                // pending icon is green, and the other three icons and all six
                                // connector views are red.
                                ivComplete.setImageDrawable(context.getResources().getDrawable(R.drawable.complete_red));
                                ivInproces.setImageDrawable(context.getResources().getDrawable(R.drawable.process_red));
                                ivOfferd.setImageDrawable(context.getResources().getDrawable(R.drawable.offered_order_red));
                                ivPending.setImageDrawable(context.getResources().getDrawable(R.drawable.pending_oder_green));
                                viInproces.setBackgroundColor(context.getResources().getColor(R.color.red));
                                viPending.setBackgroundColor(context.getResources().getColor(R.color.red));
                                viOfferd.setBackgroundColor(context.getResources().getColor(R.color.red));
                                viComplete.setBackgroundColor(context.getResources().getColor(R.color.red));
                                vi_inproces2.setBackgroundColor(context.getResources().getColor(R.color.red));
                                vi_offerd2.setBackgroundColor(context.getResources().getColor(R.color.red));

                                tvOrderDetailId.setText(orderDetailDTO.getResult().getOrder().getOrderId());
                                // The formatted date is upper-cased and then "P.M." is replaced,
                                // so a time ending in "p.m." is shown ending in "PM".
                                tvOrderDetailDate.setText(Utilities.formateDateShow(orderDetailDTO.getResult().getOrder().getCreatedAt()).toUpperCase().replace("P.M.", "PM"));
                                tvOrderCousmerName.setText(orderDetailDTO.getResult().getOrderAddress().getShippingName());
                                tvOrderCousmerMob.setText(orderDetailDTO.getResult().getOrderAddress().getShippingMobile());
                                tvOrderCousmerEmail.setText(orderDetailDTO.getResult().getOrder().getPaymentEmail());

                                // Parts are joined with ", " whatever their value, so an empty
                                // city gives two separators in a row and a null part shows as
                                // "null".
                                tvOrderCousmerShippingAdd.setText(orderDetailDTO.getResult().getOrderAddress().getShippingAddress() + ", "
                                        + orderDetailDTO.getResult().getOrderAddress().getShippingCity() + ", "
                                        + orderDetailDTO.getResult().getOrderAddress().getShippingState() + ", "
                                        + orderDetailDTO.getResult().getOrderAddress().getShippingCountry() + ", "
                                        + orderDetailDTO.getResult().getOrderAddress().getShippingPincode());

                                // Each amount is parsed with Float.parseFloat. A null or
                                // non-numeric value throws, the outer catch stops the filling, and
                                // every field after it keeps its previous text.
                                tv_shipping_charge.setText(getActivity().getResources().getString(R.string.Rs) + utilities.getFormatedAmountString(Float.parseFloat(orderDetailDTO.getResult().getOrder().getShipping())));


                                tv_gst.setText(getActivity().getResources().getString(R.string.Rs) + utilities.getFormatedAmountString(Float.parseFloat(orderDetailDTO.getResult().getOrder().getGst())));
                                tv_reward_price.setText(getActivity().getResources().getString(R.string.Rs) + utilities.getFormatedAmountString(Float.parseFloat(orderDetailDTO.getResult().getOrder().getUsed_reward_points())));

                                // The grand total is the order's total as the server sent it; it
                                // is not worked out from the other amounts here.
                                float totalAmount = Float.parseFloat(orderDetailDTO.getResult().getOrder().getTotal());

                                tv_grand_total.setText(context.getResources().getString(R.string.Rs) + utilities.getFormatedAmountString(totalAmount));
                                tv_total.setText(context.getResources().getString(R.string.Rs) + utilities.getFormatedAmountString(Float.parseFloat(orderDetailDTO.getResult().getOrder().getSubTotal())));

                                // Two shipping-method codes get readable labels and any other
                                // value is shown as it is; a null method throws into the outer
                                // catch.
                                if (orderDetailDTO.getResult().getOrder().getShippingMethod().equals("PICK_FROM_SHOP")) {
                                    tvStoreOrderShipping.setText("Pick from Shop");
                                } else if (orderDetailDTO.getResult().getOrder().getShippingMethod().equals("ONLINE_PAYMENT")) {
                                    tvStoreOrderShipping.setText("Online payment");
                                } else {
                                    tvStoreOrderShipping.setText(orderDetailDTO.getResult().getOrder().getShippingMethod());
                                }

                                // A null or empty comment hides the special-instructions block;
                                // otherwise the comment fills it.
                                if (orderDetailDTO.getResult().getOrder().getComment() != null && !orderDetailDTO.getResult().getOrder().getComment().equals("")) {
                                    llSpecialInst.setVisibility(View.VISIBLE);
                                    tvOrderDetailInstructn.setText(orderDetailDTO.getResult().getOrder().getComment());
                                } else {
                                    llSpecialInst.setVisibility(View.GONE);
                                }

                                // The list is kept across calls and refilled, so a second call
                                // here (a rebuilt view) shows each item once.
                                if (orderDetailList == null) {
                                    orderDetailList = new ArrayList<>();
                                }
                                orderDetailList.clear();
                                // With no items the list stays empty and neither the count nor the
                                // adapter changes, so the RecyclerView keeps whatever adapter it
                                // had before.
                                if (orderDetailDTO.getResult().getOrderItem() != null && orderDetailDTO.getResult().getOrderItem().size() > 0) {
                                    orderDetailList.addAll(orderDetailDTO.getResult().getOrderItem());

                                    try {
                                        // The count is the number of item entries, not the sum of
                                        // their quantities.
                                        tvNumOfItem.setText(orderDetailList.size() + "");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // A new adapter is built on each reply instead of notifying
                                    // the old one.
                                    orderDetailListAdapter = new OrderDetailListAdapter(getActivity(), orderDetailList);
                                    rvOrderDetail.setAdapter(orderDetailListAdapter);
                                }

                            } else {
                                llOrderDetail.setVisibility(View.GONE);
                                tvNoOrders.setVisibility(View.VISIBLE);
                                tvNoOrders.setText(Html.fromHtml(message));
                            }
                        } else {
                            llOrderDetail.setVisibility(View.GONE);
                            tvNoOrders.setVisibility(View.VISIBLE);
                            tvNoOrders.setText(Html.fromHtml(message));
                        }

                    }
                } else {
                    // A null or non-object reply shows a generic error, and the details block made
                    // visible at the top stays visible.
                    utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getString(R.string.server_error), getString(R.string.ok), false);
                }
            } else {
                utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getString(R.string.server_error), getString(R.string.ok), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows the cancellation dialog. Submit checks the reason and the connection, then
     * sends order/order_cancel, while the close icon only dismisses the dialog. The dialog is kept
     * in the dialog field so that onTaskCompletedCancel can dismiss it.
     */
    public void dialogConfirm(final Context context, String message) {
        dialog = new Dialog(context);
        Window window = dialog.getWindow();
        // Touches outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        // requestWindowFeature must come before setContentView; Android throws if a window feature
        // is requested after the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cancellation);
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The window spans the full width, wraps to its content height and has a transparent
        // background, so only the inflated layout is drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvSubmit = (TextView) dialog.findViewById(R.id.tv_submit);
        ImageView ivCancel = (ImageView) dialog.findViewById(R.id.iv_cancel);
        final EditText etReason = (EditText) dialog.findViewById(R.id.et_reason);

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String reason = etReason.getText().toString();

                    // Only an exactly empty reason is rejected; a reason made of spaces passes and
                    // is sent as typed.
                    if (reason.equals("")) {
                        utilities.dialogOK2(context, getString(R.string.validation_title), "Please enter a Reason. ", getString(R.string.ok), false);

                    } else if (!utilities.isNetworkAvailable()) {
                        utilities.dialogOK2(context, getString(R.string.validation_title), getString(R.string.network_error), getString(R.string.ok), false);

                    } else if (appSession.getUrls() != null && appSession.getUrls().getResult().getWebServiceDirectory() != null && !appSession.getUrls().getResult().getWebServiceDirectory().equals("")) {
                        Log.d("login success.......", "Hello");
                        ArrayList<HashMap<String, String>> listParam = new ArrayList<HashMap<String, String>>();

                        hashMap = new HashMap<String, String>();
                        hashMap.put("name", "order_id");
                        hashMap.put("value", orderId);
                        listParam.add(hashMap);

                        hashMap = new HashMap<String, String>();
                        hashMap.put("name", "order_cancel_reason");
                        hashMap.put("value", reason);
                        listParam.add(hashMap);

                        // The dialog stays open while the request runs; only a success reply
                        // dismisses it.
                        new YourAsyncTask(context, onTaskCompletedCancel, listParam, appSession.getUser().getResult().getAuthToken(), "2").execute(appSession.getUrls().getResult().getWebServiceDirectory() + "order/order_cancel");
                    } else {
                        // Handled as in callTask: a BaseUrlTask is started against BASE_URL and a
                        // connection message is shown, and no cancel request is sent.
                        new BaseUrlTask(getActivity(), false).execute(BASE_URL, "", "");

                        utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.check_connection), getString(R.string.ok), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog without sending anything.
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Replaces the content of R.id.container with the given fragment and records the transaction
     * on the back stack under the tag, so Back brings this screen back.
     */
    private void showFragment(Fragment fragment, String tag) {
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, tag).setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(tag).commit();
    }

}
