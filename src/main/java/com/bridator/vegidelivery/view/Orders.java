/*
 * Shows the user's orders as a paged list with one tab per order status. On a fresh view it
 * requests the first page of orders and the list of statuses. The statuses become tabs, and
 * choosing a tab stores that status id, resets the page to 1 and requests the list again. A reply
 * for page 1 replaces the list and its adapter, while later pages are appended by a scroll
 * listener that asks for the next page when the last row shows. The callbacks share orderStatusId,
 * pageNo and loading, and tapping an order opens its detail screen on the back stack.
 */
package com.bridator.vegidelivery.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.container.MainActivity;
import com.bridator.vegidelivery.controller.OrdersListAdapter;
import com.bridator.vegidelivery.interfaces.BaseApi;
import com.bridator.vegidelivery.model.OrderStatusDTO;
import com.bridator.vegidelivery.model.OrdersDTO;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.util.BaseUrlTask;
import com.bridator.vegidelivery.util.OnItemClickListener;
import com.bridator.vegidelivery.util.OnTaskCompleted;
import com.bridator.vegidelivery.util.Utilities;
import com.bridator.vegidelivery.util.YourAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Retrofit;

public class Orders extends Fragment implements AppConstants,TabLayout.OnTabSelectedListener {
    private TabLayout tabLayout;
    private SwipeRefreshLayout swipeView;
    Context context;
    Utilities utilities;
    private HashMap<String, String> hashMap;
    AppSession appSession;
    private RecyclerView rvOrders;
    private TextView tvOrderStatus;
    private LinearLayoutManager mLayoutManager;
    /**
     * Backing list, passed by reference to the adapter, so click positions index it directly; null
     * until the first non-empty page arrives.
     */
    ArrayList<OrdersDTO.OrderList> orderList;
    OrdersDTO ordersDTO;
    private RecyclerView.Adapter ordersListAdapter;
    private MenuItem mFilterAction;
    /**
     * Status entries in the same order as the tabs, so a tab's position indexes its entry; the
     * whole list is replaced when a status reply arrives.
     */
    ArrayList<OrderStatusDTO.Result> orderStatus = new ArrayList<>();
    /**
     * Page sent with the next list request; 1 makes the reply replace the list, and any higher
     * value makes it append.
     */
    int pageNo = 1;
    static boolean progressLoad;
    /**
     * Gate for scroll paging: closed when a page request goes out and reopened only when a
     * non-null reply for a page above 1 arrives, so a burst of scroll events sends at most one
     * request.
     */
    boolean loading = true;
    /**
     * Empty until a tab is chosen; the empty value is still sent to the server, but scroll paging
     * stays off while it is empty.
     */
    String orderStatusId="";

    BaseApi baseApi;
    private Retrofit retrofit = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_orders, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All setup is skipped when state is being restored, so the fields assigned below stay
        // unset in that case.
        if (savedInstanceState == null) {
            context = getActivity();
            utilities = Utilities.getInstance(context);
            appSession = new AppSession(context);
            setHasOptionsMenu(true);
            initView(view);
            initToolbar();
            // The first list request goes out before any tab exists, with no status chosen. The
            // statuses then make the tabs, and the first tab reloads the list. A view rebuilt on
            // return from an order starts again at page 1.
            pageNo = 1;
            callOrderListApi();
            callTaskForStatus();
            ((MainActivity) context).hideCart();
            ((MainActivity) context).hideAdd();
            ((MainActivity) context).hideDelete();

        }
    }
    /**
     * Runs before any tab exists, so the selection listener is already registered when tabs() adds
     * the first tab; the empty-state text starts hidden.
     */
    private void initView(View v) {
        tabLayout = (TabLayout) v.findViewById(R.id.tb_orders);
        tabLayout.setOnTabSelectedListener(this);
        rvOrders = (RecyclerView) v.findViewById(R.id.rv_orders);
        rvOrders.setHasFixedSize(true);
        tvOrderStatus = (TextView) v.findViewById(R.id.tv_no_order_found);
        tvOrderStatus.setVisibility(View.GONE);
        mLayoutManager = new LinearLayoutManager(context);
        rvOrders.setLayoutManager(mLayoutManager);
    }
    /**
     * Adding the first tab to an empty TabLayout selects it, which runs onTabSelected for the
     * first status. The layout adjustment is posted so it runs after the new tabs have been
     * measured.
     */
    private void tabs() {
        for (int i=0;i < orderStatus.size() ;i++){
            tabLayout.addTab(tabLayout.newTab().setText(orderStatus.get(i).getOrder_title()));

        }
        tabLayout.post(mTabLayout_config);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Posted rather than run directly because getWidth is 0 until layout. Both branches make the
     * tabs scrollable, and a bar narrower than the screen is also stretched to match its parent.
     * Any exception, for example getResources on a detached fragment, is only logged.
     */
    Runnable mTabLayout_config = new Runnable() {
        @Override
        public void run() {
            try{
                if(tabLayout.getWidth() < getResources().getDisplayMetrics().widthPixels){
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    ViewGroup.LayoutParams mParams = tabLayout.getLayoutParams();
                    mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    tabLayout.setLayoutParams(mParams);
                }else {
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    };
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE){
            tabLayout.post(mTabLayout_config);
        }else if(config.orientation == Configuration.ORIENTATION_PORTRAIT){
            tabLayout.post(mTabLayout_config);
        }
    }

    private void initToolbar() {
        ((MainActivity)getActivity()).creatMenuButton("My Orders");
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(getResources().getColor(R.color.base_color));
    }
    /**
     * Handles the status reply. If success is false, the server message appears in a dialog, and a
     * reply that is not a JSON object shows a generic server error. A null reply, or a missing or
     * empty result array, adds no tabs.
     */
    private OnTaskCompleted onTaskCompletedForStatus = new OnTaskCompleted() {
        @Override
        public void onTaskCompleted(String response) {
            Log.i(getClass().getName(), "response " + response);
            try {
                if (response != null) {
                    orderStatus = new ArrayList<>();
                    Object json = null;
                    json = new JSONTokener(response).nextValue();
                    if (json instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(response);
                        Boolean success = jsonObject.optBoolean("success");
                        String message = jsonObject.optString("message");
                        if (success == false) {
                            utilities.dialogOK(getActivity(), getResources().getString(R.string.Whoops), message, getString(R.string.ok), false);
                        } else {
                            Gson gson = new Gson();
                            if (jsonObject.optJSONArray("result") != null){
                                orderStatus = gson.fromJson(jsonObject.optJSONArray("result").toString(), new TypeToken<ArrayList<OrderStatusDTO.Result>>() {
                                }.getType());
                                Log.d("check",",,,,"+orderStatus);
                                // Because tabs() runs first, the selection it triggers has already
                                // set orderStatusId and pageNo to 1, so this request also targets
                                // the first status.
                                if (orderStatus != null && orderStatus.size() > 0) {
                                   tabs();
                                   callOrderListApi();
                                }
                            }
                            }
                        }
                    }else {
                        utilities.dialogOK(getActivity(), getResources().getString(R.string.Whoops), getString(R.string.server_error), getString(R.string.ok), false);
                    }

                    } catch(Exception e){
                        e.printStackTrace();
                    }

            }

    };
    /**
     * Requests the status list with an empty parameter list and an empty token. It checks the same
     * things as callOrderListApi. Without a network a dialog is shown. Without a stored web
     * service directory, a BaseUrlTask is started against BASE_URL and the user is asked to check
     * the connection; nothing here retries the request afterwards.
     */
    private void callTaskForStatus() {
        try {
            if (utilities.isNetworkAvailable() == false) {
                utilities.dialogOK2(context, getString(R.string.validation_title), getString(R.string.network_error), getString(R.string.ok), false);
            } else {
                if(appSession.getUrls() != null &&  appSession.getUrls().getResult().getWebServiceDirectory() != null && !appSession.getUrls().getResult().getWebServiceDirectory().equals("")){
                    Log.d("login success.......", "Hello");
                    ArrayList list = new ArrayList();
                    YourAsyncTask task = new YourAsyncTask(context, onTaskCompletedForStatus, list, "", "1");
                    task.execute(appSession.getUrls().getResult().getWebServiceDirectory()+ "order/order_status");
                }else {
                    new BaseUrlTask(getActivity(), false).execute(BASE_URL, "", "");
                    utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.check_connection), getString(R.string.ok), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Posts the current pageNo and orderStatusId as name/value pairs. Each pair is built in a
     * fresh map, so reusing the hashMap field does not overwrite the first pair. With pageNo 1 and
     * status id 3, for example, the list holds page=1 and order_status_id=3.
     */
    void callOrderListApi(){
        try {
            if (utilities.isNetworkAvailable() == false) {
                utilities.dialogOK2(context, getString(R.string.validation_title), getString(R.string.network_error), getString(R.string.ok), false);
            } else {
                if(appSession.getUrls() != null &&  appSession.getUrls().getResult().getWebServiceDirectory() != null && !appSession.getUrls().getResult().getWebServiceDirectory().equals("")){
                ArrayList list = new ArrayList();
                hashMap = new HashMap<>();
                hashMap.put("name", "page");
                hashMap.put("value", "" + pageNo);
                list.add(hashMap);
                hashMap = new HashMap<>();
                hashMap.put("name", "order_status_id");
                hashMap.put("value", orderStatusId);
                list.add(hashMap);
                // The branch reads pageNo when the reply arrives, not when the request was sent. A
                // null reply leaves loading false, so scroll paging stays stopped after it.
                OnTaskCompleted onOrderListCompleted = new OnTaskCompleted() {
                    @Override
                    public void onTaskCompleted(String response) {
                        Log.i(getClass().getName(), "response  data " + response);
                        if (response != null) {
                        try {
                            if (pageNo == 1) {
                                setOrders(response);
                            } else {
                                setupDataScroll(response);
                                loading = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                 }
                };
                // The session user's auth token goes with the list request; any exception in this
                // method, including a null session user, is caught and ignored without logging.
                YourAsyncTask task = new YourAsyncTask(context, onOrderListCompleted, list, "" + appSession.getUser().getResult().getAuthToken(), "2");
                task.execute(appSession.getUrls().getResult().getWebServiceDirectory()+ "order/list");
            }else {
                    new BaseUrlTask(getActivity(), false).execute(BASE_URL, "", "");
                    utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.check_connection), getString(R.string.ok), false);
                }
            }
        } catch (Exception e) {

        }
    }
    /**
     * Replaces the whole list for page 1. If success is false, or the order list is empty, the
     * list is hidden and the server message is shown as HTML. A reply that is not a JSON object
     * changes nothing on screen.
     */
    public void setOrders(String response) {
        Log.i(getClass().getName(), "response " + response);
        try {
            if (response != null) {
                Object json = null;
                json = new JSONTokener(response).nextValue();
                if (json instanceof JSONObject) {
                    JSONObject jsonObject = new JSONObject(response);
                    Boolean success = jsonObject.optBoolean("success");
                    String message = jsonObject.optString("message");
                    if (success == false) {
                        rvOrders.setVisibility(View.GONE);
                        tvOrderStatus.setVisibility(View.VISIBLE);
                        tvOrderStatus.setText(Html.fromHtml(message));
                    } else {
                        Gson gson = new Gson();
                        ordersDTO = gson.fromJson(response.toString(), OrdersDTO.class);
                        if (ordersDTO.getResult().getOrderList() != null && ordersDTO.getResult().getOrderList().size() > 0) {
                            if (orderList == null) {
                                orderList = new ArrayList<>();
                            }
                            // The same list object is refilled rather than replaced, since the
                            // click callback and the scroll listener read this field.
                            if (orderList.size() > 0) {
                                orderList.clear();
                            }
                            rvOrders.setVisibility(View.VISIBLE);
                            tvOrderStatus.setVisibility(View.GONE);
                            orderList.addAll(ordersDTO.getResult().getOrderList());
                            // A fresh adapter is attached for each first page. The scroll listener
                            // is attached only here, so paging starts only after a non-empty first
                            // page.
                            ordersListAdapter = new OrdersListAdapter(getActivity(), orderList, onClickItem);
                            rvOrders.setAdapter(ordersListAdapter);
                            rvOrders.addOnScrollListener(recyclerViewOnScrollListener);
                        } else {
                            rvOrders.setVisibility(View.GONE);
                            tvOrderStatus.setVisibility(View.VISIBLE);
                            tvOrderStatus.setText(Html.fromHtml(message));

                        }
                    }
                }
            }else {
                utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getString(R.string.server_error), getString(R.string.ok), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Appends a later page to the existing list and refreshes the adapter made by setOrders.
     * Unlike setOrders, a reply with a false success or an empty page changes nothing on screen
     * and its message is not shown.
     */
    public void setupDataScroll(String response) {
        Log.i(getClass().getName(), "response " + response);
        try {
            if (response != null) {
                Object json = null;
                json = new JSONTokener(response).nextValue();
                if (json instanceof JSONObject) {
                    JSONObject jsonObject = new JSONObject(response);
                    Boolean success = jsonObject.optBoolean("success");
                    jsonObject.optString("message");
                    if (success) {
                        Gson gson = new Gson();
                        ordersDTO = gson.fromJson(response.toString(), OrdersDTO.class);
                        if (ordersDTO.getResult().getOrderList() != null && ordersDTO.getResult().getOrderList().size() > 0) {
                            // This local list shadows the field; this.orderList is the list the
                            // adapter holds.
                            ArrayList<OrdersDTO.OrderList> orderList = new ArrayList<>();
                            orderList.addAll(ordersDTO.getResult().getOrderList());
                            if (!orderList.equals("")) {
                                this.orderList.addAll(orderList);
                                ordersListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }else {
                utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getString(R.string.server_error), getString(R.string.ok), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            final int totalItemCount = mLayoutManager.getItemCount();
            final int lastItemPosition = mLayoutManager.findLastVisibleItemPosition();
            // Pages hold 12 orders; a full last page means more may follow
            if (lastItemPosition == totalItemCount - 1 && loading && orderList.size()%12 == 0) {
                // The page counter advances and the gate closes only when a request is sent.
                if(orderStatusId != null && !orderStatusId.equals("")){
                    pageNo = pageNo+1;
                    loading = false;
                    callOrderListApi();
                }
            }
        }
    };

    /**
     * Tab positions match orderStatus indexes because tabs() adds them in list order. Resetting
     * pageNo to 1 makes the reply replace the list instead of appending to the previous status's
     * orders. A status with a null id leaves the previous filter in place.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Log.d("tab position", ",,,,,," + tab.getPosition());
        if (orderStatus.size()> 0 && orderStatus.get(tab.getPosition()).getOrderStatusId() != null){
            orderStatusId = orderStatus.get(tab.getPosition()).getOrderStatusId();
            pageNo = 1;
            callOrderListApi();

        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Tapping the current tab again does not reload its list.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Replaces the activity's container and adds the transaction to the back stack under the tag,
     * so Back returns to this list, whose view is then created anew.
     */
    private void showFragment(final Fragment fragment, String tag) {
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, fragment, tag).setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(tag).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private OnItemClickListener.OnItemClickCallback onClickItem = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View v, int position) {
            // The position comes from the adapter built on the same orderList, so it indexes the
            // order shown. Only that order's id is passed to the detail screen, under the key
            // order_id.
            Bundle bundle = new Bundle();
            OrderDetailPending orderDetailFragment = new OrderDetailPending();
            bundle.putString("order_id",orderList.get(position).getOrderId());
                orderDetailFragment.setArguments(bundle);
                showFragment(orderDetailFragment, "OrderDetailPending");
        }
    };
}
