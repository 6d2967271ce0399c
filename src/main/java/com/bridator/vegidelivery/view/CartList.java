/*
 * Shows the cart as a list, keeps its grand total and the host activity's quantity badge in step
 * with the server, and starts checkout. onViewCreated fetches the cart; onTaskCompleted fills
 * cartList, and GetCartSession then totals it on the main thread. Row callbacks from
 * CartListAdapter change a quantity, delete a row or open details; each sends a request, and its
 * completion callback edits cartList, the session copy and the labels. showDialog builds three
 * chained location spinners and posts an order from them. Shared fields such as pos, qun and the
 * location ids carry state from a tap to the callback that answers it.
 */
package com.bridator.vegidelivery.view;

import android.app.Activity;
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
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.container.MainActivity;
import com.bridator.vegidelivery.container.SplashActivity;
import com.bridator.vegidelivery.controller.CartListAdapter;
import com.bridator.vegidelivery.controller.CustomSpinnerForAll;
import com.bridator.vegidelivery.model.CartListDTO;
import com.bridator.vegidelivery.model.DialogCityDTO;
import com.bridator.vegidelivery.model.ResponseDTO;
import com.bridator.vegidelivery.model.ResultDTO;
import com.bridator.vegidelivery.model.SubTotalDto;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.util.BaseUrlTask;
import com.bridator.vegidelivery.util.FullViewFragment;
import com.bridator.vegidelivery.util.OnDialogConfirmListener;
import com.bridator.vegidelivery.util.OnItemClickListener;
import com.bridator.vegidelivery.util.OnTaskCompleted;
import com.bridator.vegidelivery.util.Utilities;
import com.bridator.vegidelivery.util.YourAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements View.OnClickListener for the two footer buttons that initView registers; AppConstants
 * supplies the BASE_URL passed to every BaseUrlTask fallback in the class.
 */
public class CartList extends Fragment implements AppConstants, View.OnClickListener {
    LinearLayout linearRequestForquote;
    AppSession appSession;
    RecyclerView rvList;
    private static final int VERTICAL_ITEM_SPACE = 5;
    LinearLayoutManager mLinearLayoutManager;
    int pageNo = 1;
    int pageSize = 10;
    CartListAdapter adapter;
    boolean bLoadMore = false;
    TextView tvTotal;
    TextView tvPriceOfItem;
    TextView tvTotalf;
    /**
     * cardId holds the cart_id of the row last sent for an edit or a delete, and goes into that
     * request's cart_id parameter.
     */
    String cardId = "";
    String Quantity = "";
    List<String> Arrayproduct;
    View rooView;
    /**
     * qun is the quantity asked for by the last plus or minus tap; pos is the row index of the
     * last plus, minus or delete tap. Both must still describe that tap when its response arrives,
     * because onTaskCompletedPlus and onTaskCompletedDelete index cartList with pos and write qun.
     */
    int qun = 0;
    int pos = 0;
    /**
     * Total is rebuilt from zero by getTotalAmount, and the request-for-quote branch reads it
     * right after that call to send it as the order total.
     */
    float Total = 0.0F;
    LinearLayout ll_total;
    /**
     * cartList is the list handed to CartListAdapter in setRecyclerView; the class changes it in
     * place (clear, addAll, remove, setQuantity) and then calls notifyDataSetChanged.
     */
    ArrayList<CartListDTO.CartItem> cartList = new ArrayList();
    /**
     * subTotalDtos feeds getJsonArrayForsubTotal, which turns each entry into one JSON object.
     */
    ArrayList<SubTotalDto> subTotalDtos = new ArrayList();
    SubTotalDto subTotalDto = new SubTotalDto();
    TextView tvReqforQuote;
    TextView tv_continue_shopping;
    private TextView tv_error;
    RelativeLayout rl_main;
    private MenuItem mFilterAction;
    /**
     * product_json and total_json keep the last arrays built by getJsonArray and
     * getJsonArrayForsubTotal; the OK button in showDialog sends their string forms.
     */
    JSONArray product_json;
    JSONArray total_json;
    String cityId = "";
    /**
     * dialogCityList holds the parsed available_city result; dialogCityList2 is a copy with each
     * status reset to "0", which the single-select callbacks then mark.
     */
    ArrayList<DialogCityDTO> dialogCityList = new ArrayList();
    ArrayList<DialogCityDTO> dialogCityList2 = new ArrayList();
    Context context;
    int currentAPIVersion;
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * utilities supplies the network check, the price arithmetic, amount formatting and the stock
     * dialogs used throughout the class.
     */
    Utilities utilities;
    TextView textView;
    TextView textView2;
    float subTotal = 0.0F;
    int totalItemCount;
    int lastVisibleItem;
    int firstVisibleItem;
    int visibleItemCount;
    int result0;
    int result1;
    int result2;
    int result3;
    private int n = 0;
    private int m = 0;
    private int l = 0;
    private int k = 0;
    private int pos2 = -1;
    private int mpos = -1;
    private int mpos3 = -1;
    private int mpos4 = -1;
    Spinner spnCountry;
    Spinner spnState;
    Spinner spnCity;
    /**
     * mProgressDialog is created in GetCartSession.onPreExecute and dismissed in its
     * onPostExecute, on both the normal and the exception path.
     */
    ProgressDialog mProgressDialog;
    private SwipeRefreshLayout swipeView;
    /**
     * The order request in showDialog sends latitude and longitude as text; with these defaults
     * that text is "0.0" for each.
     */
    double latitude = 0.0D;
    double longitude = 0.0D;
    /**
     * customSpinnerAdapter is reassigned whenever any of the three spinners is rebuilt, so it
     * always refers to the adapter built last, whichever spinner that was.
     */
    CustomSpinnerForAll customSpinnerAdapter;
    CustomSpinnerForAll customSpinnerAdapter2;
    CustomSpinnerForAll customSpinnerAdapter3;
    /**
     * countryList, stateList and cityList back the three spinners in showDialog; each row is a map
     * whose "name" key holds an id and whose "value" key holds a label, and row 0 is the
     * placeholder added when the list is built.
     */
    List<HashMap<String, String>> countryList;
    List<HashMap<String, String>> stateList;
    List<HashMap<String, String>> cityList;
    /**
     * resultList keeps the result of whichever of the three location requests answered last.
     */
    List<ResultDTO.Result> resultList;
    String tableName = "";
    RecyclerView.Adapter dialogCityAdapter;
    NestedScrollView svProductDetail;

    /**
     * Empty public no-argument constructor; the framework re-creates fragments through it, so
     * inputs come through getArguments, as initToolbar reads them.
     */
    public CartList() {
    }

    /**
     * Only inflates cart_list2 and keeps it in rooView; every view lookup happens later in
     * initView, which relies on rooView being set here.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rooView = inflater.inflate(R.layout.cart_list2, container, false);
        return this.rooView;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs each time the view is built, including when the user comes back to this fragment from
     * the back stack, where the instance and its fields survive; that is why cartList is cleared
     * and pageNo reset before the cart is fetched again.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // context must be set first: initView casts it to MainActivity to reach tv_quantity, and
        // AppSession and Utilities are built from it.
        this.context = this.getActivity();
        // Hides MainActivity's add, cart and delete actions while the cart is on screen; the casts
        // require the host to be MainActivity.
        if (this.context != null) {
            ((MainActivity)this.context).hideAdd();
            ((MainActivity)this.context).hideCart();
            ((MainActivity)this.context).hideDelete();
        }

        this.appSession = new AppSession(this.context);
        this.utilities = Utilities.getInstance(this.context);
        // initView must run before setRecyclerView, which uses rvList, and before any callback
        // that writes to the labels it finds.
        this.initView();
        this.initToolbar();
        this.Arrayproduct = new ArrayList();
        if (this.cartList != null) {
            this.cartList.clear();
        }

        this.pageNo = 1;
        // Notifying after the clear means a rebuilt view shows no rows from an earlier visit while
        // the fresh request is in flight.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }

        this.setRecyclerView();
        // The fetch starts last, once the adapter is attached, so onTaskCompleted can fill
        // cartList and notify the adapter.
        this.callTask();
    }

    /**
     * A "menu" key in the arguments, whatever its value, gives a menu button titled Cart; without
     * it the toolbar gets a back button with the same title.
     */
    private void initToolbar() {
        if (this.getArguments() != null && this.getArguments().containsKey("menu")) {
            ((MainActivity)this.getActivity()).creatMenuButton("Cart");
            new ColorDrawable().setColor(this.getResources().getColor(R.color.base_color));
        } else {
            ((MainActivity)this.getActivity()).createBackButton("Cart");
            new ColorDrawable().setColor(this.getResources().getColor(R.color.base_color));
        }

    }

    /**
     * Requests the cart from the product base URL with "cart" appended and no form parameters,
     * sending the user's auth token; onTaskCompleted receives the answer. Any exception while
     * building the call, such as a session with no user or URLs, is printed and no request is
     * made.
     */
    private void callTask() {
        try {
            ArrayList listParams = new ArrayList();
            new YourAsyncTask(this.getActivity(), this.onTaskCompleted, listParams, this.appSession.getUser().getResult().getAuthToken(), "1").execute(new String[]{this.appSession.getUrls().getResult().getProduct()+"cart"});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up every view of cart_list2 and wires the two footer buttons to onClick; it needs
     * rooView inflated and context set.
     */
    void initView() {
        this.svProductDetail = (NestedScrollView)this.rooView.findViewById(R.id.swipe_view1);
        // Nested scrolling is on for the outer NestedScrollView and off for the RecyclerView in
        // setRecyclerView, so the list moves with the page instead of scrolling on its own.
        this.svProductDetail.setNestedScrollingEnabled(true);
        this.svProductDetail.setSmoothScrollingEnabled(true);
        this.ll_total = (LinearLayout)this.rooView.findViewById(R.id.ll_total);
        this.linearRequestForquote = (LinearLayout)this.rooView.findViewById(R.id.linearRequestForquote);
        this.tv_error = (TextView)this.rooView.findViewById(R.id.tv_error);
        this.rl_main = (RelativeLayout)this.rooView.findViewById(R.id.rl_main);
        this.rvList = (RecyclerView)this.rooView.findViewById(R.id.rv_list);
        this.tvReqforQuote = (TextView)this.rooView.findViewById(R.id.tv_req_for_quote);
        this.tvReqforQuote.setOnClickListener(this);
        this.tv_continue_shopping = (TextView)this.rooView.findViewById(R.id.tv_continue_shopping);
        this.tv_continue_shopping.setOnClickListener(this);
        this.tvTotal = (TextView)this.rooView.findViewById(R.id.tv_total_amount);
        this.tvPriceOfItem = (TextView)this.rooView.findViewById(R.id.tvPriceOfItem);
        this.tvTotalf = (TextView)this.rooView.findViewById(R.id.tv_total_amountf);
        this.textView = ((MainActivity)this.context).tv_quantity;
    }

    /**
     * Attaches a vertical LinearLayoutManager and a CartListAdapter wired to five callbacks: row
     * click, delete, plus, minus and image click.
     */
    private void setRecyclerView() {
        this.mLinearLayoutManager = new LinearLayoutManager(this.context);
        this.rvList.setLayoutManager(this.mLinearLayoutManager);
        this.rvList.setNestedScrollingEnabled(false);
        this.adapter = new CartListAdapter(this.getActivity(), this.cartList, this.onItemClickCallback, this.onClickDelete, this.onClickPlus, this.onClickMinus, this.onItemClickCallbackImage);
        this.rvList.setAdapter(this.adapter);
        // On each scroll the listener stores the child count, item count and first and last
        // visible positions in fields.
        this.rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                CartList.this.visibleItemCount = recyclerView.getChildCount();
                CartList.this.totalItemCount = CartList.this.mLinearLayoutManager.getItemCount();
                CartList.this.firstVisibleItem = CartList.this.mLinearLayoutManager.findFirstVisibleItemPosition();
                CartList.this.lastVisibleItem = CartList.this.mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
                if (CartList.this.lastVisibleItem == CartList.this.totalItemCount - 1 && CartList.this.bLoadMore) {
                    ;
                }

                int pastVisibleItems = CartList.this.firstVisibleItem;
            }
        });
    }

    /**
     * Rebuilds Total from zero over every cart row and writes it, after the currency symbol, to
     * both total labels. A row not on offer adds price times quantity, so rows priced 40 with
     * quantity 3 and 25.5 with quantity 2 give 120 + 51 = 171. Any exception, such as a price that
     * Float.parseFloat rejects, ends the method silently with Total holding the partial sum and
     * the labels unchanged.
     */
    void getTotalAmount() {
        try {
            this.Total = 0.0F;
            // An empty cart also writes "0" to the badge and to the stored cart count, replacing
            // any count the server reported before this call.
            if (this.cartList.size() == 0) {
                this.textView.setText("0");
                this.appSession.setTotalCart("0");
                this.tvTotal.setText(this.context.getResources().getString(R.string.Rs) + "00.00");
                this.tvTotalf.setText(this.context.getResources().getString(R.string.Rs) + "00.00");
            } else {
                for(int i = 0; i < this.cartList.size(); ++i) {
                    if (this.cartList.get(i).getOfferStatus().equals("1")) {
                        // Items on offer are priced by the offer before multiplying by the quantity
                        this.Total += this.utilities.calculatePrice(this.cartList.get(i).getOfferType(), Float.parseFloat(this.cartList.get(i).getOffer()), Float.parseFloat(this.cartList.get(i).getPrice())) * Float.parseFloat(this.cartList.get(i).getQuantity());
                    } else {
                        this.Total += Float.parseFloat(this.cartList.get(i).getPrice()) * Float.parseFloat(this.cartList.get(i).getQuantity());
                    }
                }

                this.tvTotal.setText(this.context.getResources().getString(R.string.Rs) + this.utilities.getFormatedAmountString(Float.valueOf(this.Total)));
                this.tvTotalf.setText(this.context.getResources().getString(R.string.Rs) + this.utilities.getFormatedAmountString(Float.valueOf(this.Total)));
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Handles the two footer buttons registered in initView; any other id falls through the switch
     * without effect.
     */
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.tv_continue_shopping:
                try {
                    // popBackStack only queues a pop, so the count the loop reads stays the same
                    // and one pop is queued per entry; Home then replaces the container with its
                    // own back-stack entry.
                    FragmentManager fm = this.getActivity().getSupportFragmentManager();

                    for(int entry = 0; entry < fm.getBackStackEntryCount(); ++entry) {
                        fm.popBackStack();
                    }

                    this.showFragment(new Home(), "Home");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_req_for_quote:
                // Checkout needs both a network and a session user. When the user exists but
                // isLogin is false, the tap has no effect.
                if (this.utilities.isNetworkAvailable() && this.appSession.getUser() != null) {
                    if (this.appSession.isLogin()) {
                        // First and last names must each be non-null, non-empty and not the text
                        // "0"; a profile whose last name is "0", for example, gets the
                        // edit-profile prompt instead of checkout.
                        if (this.appSession.getUser().getResult().getFirstName() != null && this.appSession.getUser().getResult().getLastName() != null && !this.appSession.getUser().getResult().getFirstName().equals("") && !this.appSession.getUser().getResult().getLastName().equals("") && !this.appSession.getUser().getResult().getFirstName().equals("0") && !this.appSession.getUser().getResult().getLastName().equals("0")) {
                            ConfirmOrder confirmOrder = new ConfirmOrder();
                            Bundle args = new Bundle();
                            // getTotalAmount runs just before Total is read, so the total passed
                            // matches the cart as it is now; concatenation turns a Total of 171
                            // into the text "171.0".
                            args.putString("jsoncart", this.getJsonArray().toString());
                            this.getTotalAmount();
                            args.putString("total", "" + this.Total);

                            confirmOrder.setArguments(args);
                            // The replace is recorded on the back stack, so Back from ConfirmOrder
                            // returns to the cart.
                            this.showFragment(confirmOrder, "shopAddress");
                        } else {
                            this.dialogOKReq(this.context, this.getString(R.string.validation_title), this.getString(R.string.please_complete_profile), this.getString(R.string.edit_profile), this.getString(R.string.cancel), false);
                        }
                    }
                } else {
                    // The two checks are independent, so with no network and no user both dialogs
                    // are shown.
                    if (!this.utilities.isNetworkAvailable()) {
                        this.utilities.dialogOK2(this.context, this.getString(R.string.validation_title), this.getString(R.string.network_error), this.getString(R.string.ok), false);
                    }

                    if (this.appSession.getUser() == null) {
                        this.utilities.dialoggest(this.context, "", this.getString(R.string.guest_msg), this.getString(R.string.ok), this.getString(R.string.cancel), new OnDialogConfirmListener() {
                            public void onYes() {
                                // The guest session is cleared before the splash restarts, which
                                // leads to Login.
                                CartList.this.appSession.setLogin(false);
                                CartList.this.appSession.setUser(null);
                                Intent it = new Intent(CartList.this.context, SplashActivity.class);
                                it.putExtra("login", "login");
                                CartList.this.getActivity().finish();
                                CartList.this.startActivity(it);
                            }

                            public void onNo() {
                            }
                        });
                    }
                }
        }

    }

    /**
     * Serializes each cart row into the array sent as jsoncart and keeps it in product_json. Rows
     * with offer status "0" send empty offer fields and the plain price as both price and
     * offer_price; any other status computes offer_price with calculatePrice and bases subtotal on
     * it. An empty cart yields []. A JSONException on one row drops only that row, because adding
     * to the array is the last step inside the try.
     */
    private JSONArray getJsonArray() {
        this.product_json = new JSONArray();
        if (this.cartList.size() > 0) {
            for(int i = 0; i < this.cartList.size(); ++i) {
                JSONObject jObject = new JSONObject();

                try {
                    if (this.cartList.get(i).getOfferStatus().equals("0")) {
                        jObject.put("product_id", "" + this.cartList.get(i).getProductId());
                        jObject.put("name", "" + this.cartList.get(i).getTitle());
                        jObject.put("offer_id", "");
                        jObject.put("quantity", "" + this.cartList.get(i).getQuantity());
                        jObject.put("offer", "");
                        jObject.put("offer_type", "");
                        jObject.put("price", this.cartList.get(i).getPrice());
                        jObject.put("offer_price", this.cartList.get(i).getPrice());
                        // subtotal comes from calculateOfferPrice with the integer quantity and
                        // the plain price, then is formatted as text.
                        jObject.put("subtotal", "" + this.utilities.getFormatedAmountString(this.utilities.calculateOfferPrice(Integer.parseInt(this.cartList.get(i).getQuantity()), Float.valueOf(Float.parseFloat(this.cartList.get(i).getPrice())))));
                        jObject.put("reward", "1");
                    } else {
                        jObject.put("product_id", "" + this.cartList.get(i).getProductId());
                        jObject.put("name", "" + this.cartList.get(i).getTitle());
                        jObject.put("offer_id", "" + this.cartList.get(i).getOfferId());
                        jObject.put("quantity", "" + this.cartList.get(i).getQuantity());
                        jObject.put("offer", this.cartList.get(i).getOffer());
                        jObject.put("offer_type", "" + this.cartList.get(i).getOfferType());
                        jObject.put("price", this.cartList.get(i).getPrice());
                        float offerPrice = this.utilities.calculatePrice(this.cartList.get(i).getOfferType(), Float.parseFloat(this.cartList.get(i).getOffer()), Float.parseFloat(this.cartList.get(i).getPrice()));
                        jObject.put("offer_price", "" + this.utilities.getFormatedAmountString(offerPrice));
                        // The subtotal is the offer price times the quantity, as the cart shows it.
                        jObject.put("subtotal", "" + this.utilities.getFormatedAmountString(this.utilities.calculateOfferPrice(Integer.parseInt(this.cartList.get(i).getQuantity()), offerPrice)));
                        jObject.put("reward", "1");
                    }

                    // An empty option string is sent as "", any other is parsed as a JSON object
                    // and nested; text that is not a JSON object throws JSONException and drops
                    // the row.
                    if (this.cartList.get(i).getOption().equals("")) {
                        jObject.put("option", "");
                    } else {
                        JSONObject jsonOpt = new JSONObject(this.cartList.get(i).getOption());
                        jObject.put("option", jsonOpt);
                    }

                    this.product_json.put(jObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return this.product_json;
    }

    /**
     * Builds a JSON array with one {total, category_id} object per SubTotalDto and keeps it in
     * total_json; with no entries it returns []. The OK button in showDialog sends the string form
     * of total_json.
     */
    private JSONArray getJsonArrayForsubTotal() {
        this.total_json = new JSONArray();
        if (this.subTotalDtos.size() > 0) {
            for(int i = 0; i < this.subTotalDtos.size(); ++i) {
                JSONObject jObject = new JSONObject();
                Log.i("dfg", "sdfffgh" + this.total_json.toString());

                try {
                    jObject.put("total", "" + ((SubTotalDto)this.subTotalDtos.get(i)).getSubTotal());
                    jObject.put("category_id", ((SubTotalDto)this.subTotalDtos.get(i)).getCatGory());
                    this.total_json.put(jObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        Log.i("dfg", "sdf" + this.total_json.toString());
        return this.total_json;
    }

    /**
     * Adds the new fragment over the current one instead of replacing it, so the cart stays
     * underneath; the back-stack entry is named after the current fragment's tag, so a fragment
     * must already be in container.
     */
    public void addFragment(Fragment fragmentName, String TagName) {
        Fragment currentFragment = this.getActivity().getSupportFragmentManager().findFragmentById(R.id.container);
        String fragmentTag = currentFragment.getTag();
        FragmentTransaction transaction = this.getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, fragmentName, TagName);
        transaction.addToBackStack(fragmentTag);
        transaction.commit();
    }

    /**
     * Replaces the container and records the change under TagName, so Back restores the previous
     * fragment.
     */
    private void showFragment(Fragment fragmentName, String TagName) {
        this.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragmentName, TagName).setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(TagName).commit();
    }

    /**
     * The same replace without a back-stack entry, so Back does not return to the replaced
     * fragment.
     */
    private void showFragmentWithoutAdd(Fragment fragmentName, String TagName) {
        this.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragmentName, TagName).setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
    }

    /**
     * The notification item opens Notification with status "1"; the superclass is still called for
     * every item, that one included.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_notification) {
            Bundle args = new Bundle();
            args.putString("status", "1");
            Notification notification = new Notification();
            notification.setArguments(args);
            this.showFragment(notification, "Notification");
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests available_city from the web-service directory when there is a network and the
     * stored URLs are present; onTaskCompletedForDialog receives the answer. With no stored
     * directory it starts BaseUrlTask with BASE_URL and asks the user to check the connection.
     */
    private void callTaskForDialog() {
        try {
            if (!this.utilities.isNetworkAvailable()) {
                this.utilities.dialogOK2(this.getActivity(), this.getResources().getString(R.string.Whoops), this.getResources().getString(R.string.network_error), this.getString(R.string.ok), false);
            } else if (this.appSession.getUrls() != null && this.appSession.getUrls().getResult().getWebServiceDirectory() != null && !this.appSession.getUrls().getResult().getWebServiceDirectory().equals("")) {
                ArrayList listParams = new ArrayList();
                new YourAsyncTask(this.context, this.onTaskCompletedForDialog, listParams, this.appSession.getUser().getResult().getAuthToken(), "1").execute(new String[]{this.appSession.getUrls().getResult().getWebServiceDirectory() + "customer/available_city"});
            } else {
                (new BaseUrlTask(this.getActivity(), false)).execute(new String[]{BASE_URL, "", ""});
                this.utilities.dialogOK2(this.getActivity(), this.getResources().getString(R.string.Whoops), this.getResources().getString(R.string.check_connection), this.getString(R.string.ok), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a dialog of three chained spinners and, on OK, posts the cart to order/create. The
     * first spinner is loaded from available_state; picking row i > 0 there loads the second from
     * available_city with that row's id, and picking in the second loads the third from
     * available_sub_city. Row 0 of each is a placeholder whose selection clears the matching id
     * field, and OK needs all three ids.
     */
    private void showDialog(Context context, ArrayList<DialogCityDTO> dialogCityList) {
        final Dialog dialog = new Dialog(context);
        Window window = dialog.getWindow();
        // Touching outside cancels this dialog, unlike the delete confirmation in dialogConfirm.
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_city);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvOk = (TextView)dialog.findViewById(R.id.tv_ok);
        TextView tcCancel = (TextView)dialog.findViewById(R.id.tv_cancel);
        this.spnCountry = (Spinner)dialog.findViewById(R.id.spn_country);
        this.spnState = (Spinner)dialog.findViewById(R.id.spn_state);
        this.spnCity = (Spinner)dialog.findViewById(R.id.spn_city);
        this.countryList = new ArrayList();
        this.stateList = new ArrayList();
        this.cityList = new ArrayList();
        this.stateList.clear();
        this.cityList.clear();
        // The dialog is shown before its spinners are filled; loading happens afterwards, and the
        // network and URL checks below may put an error dialog over it.
        dialog.show();
        if (!this.utilities.isNetworkAvailable()) {
            this.utilities.dialogOK2(context, this.getString(R.string.validation_title), this.getString(R.string.network_error), this.getString(R.string.ok), false);
        } else if (this.appSession.getUrls() != null && this.appSession.getUrls().getResult().getWebServiceDirectory() != null && !this.appSession.getUrls().getResult().getWebServiceDirectory().equals("")) {
            // Each spinner gets only its placeholder row first, so position 0 exists before any
            // response arrives.
            this.countryList = new ArrayList();
            HashMap itemState = new HashMap();
            itemState.put("name", "country");
            itemState.put("value", this.getResources().getString(R.string.state));
            this.countryList.add(itemState);
            this.customSpinnerAdapter = new CustomSpinnerForAll(context, R.layout.spinner_textview, this.countryList, Color.BLACK);
            this.spnCountry.setAdapter(this.customSpinnerAdapter);
            this.stateList = new ArrayList();
            HashMap itemState2 = new HashMap();
            itemState2.put("name", "state");
            itemState2.put("value", this.getResources().getString(R.string.city));
            this.stateList.add(itemState2);
            this.customSpinnerAdapter = new CustomSpinnerForAll(context, R.layout.spinner_textview, this.stateList, Color.BLACK);
            this.spnState.setAdapter(this.customSpinnerAdapter);
            this.cityList = new ArrayList();
            HashMap itemCity = new HashMap();
            itemCity.put("name", "city");
            itemCity.put("value", this.getResources().getString(R.string.sub_city));
            this.cityList.add(itemCity);
            this.customSpinnerAdapter = new CustomSpinnerForAll(context, R.layout.spinner_textview, this.cityList, Color.BLACK);
            this.spnCity.setAdapter(this.customSpinnerAdapter);
            ArrayList listParams = new ArrayList();
            if (!this.utilities.isNetworkAvailable()) {
                this.utilities.dialogOK2(context, this.getString(R.string.validation_title), this.getString(R.string.network_error), this.getString(R.string.ok), false);
            } else if (this.appSession.getUrls() != null && this.appSession.getUrls().getResult().getWebServiceDirectory() != null && !this.appSession.getUrls().getResult().getWebServiceDirectory().equals("")) {
                // The state request uses the customer URL, not the web-service directory tested
                // above; onTaskCompletedCountry appends its rows to countryList.
                new YourAsyncTask(this.getActivity(), this.onTaskCompletedCountry, listParams, this.appSession.getUser().getResult().getAuthToken(), "2").execute(new String[]{this.appSession.getUrls().getResult().getCustomer() + "available_state"});
            } else {
                (new BaseUrlTask(this.getActivity(), false)).execute(new String[]{BASE_URL, "", ""});
                this.utilities.dialogOK2(this.getActivity(), this.getResources().getString(R.string.Whoops), this.getResources().getString(R.string.check_connection), this.getString(R.string.ok), false);
            }

            this.spnCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // status is false until the first real choice in either of the first two
                    // spinners; after that, each new selection here discards the second and third
                    // lists and rebuilds them as bare placeholders, so earlier choices further
                    // down are dropped.
                    if (CartList.this.status) {
                        CartList.this.stateList.clear();
                        CartList.this.cityList.clear();
                        CartList.this.customSpinnerAdapter.notifyDataSetChanged();
                        // stateList is replaced by a new list, while cityList is only cleared, so
                        // the city placeholder is appended to the same list object.
                        CartList.this.stateList = new ArrayList();
                        HashMap itemState2 = new HashMap();
                        itemState2.put("name", "state");
                        itemState2.put("value", CartList.this.getResources().getString(R.string.city));
                        CartList.this.stateList.add(itemState2);
                        CartList.this.customSpinnerAdapter = new CustomSpinnerForAll(context, R.layout.spinner_textview, CartList.this.stateList, Color.BLACK);
                        CartList.this.spnState.setAdapter(CartList.this.customSpinnerAdapter);
                        HashMap itemCity = new HashMap();
                        itemCity.put("name", "city");
                        itemCity.put("value", CartList.this.getResources().getString(R.string.sub_city));
                        CartList.this.cityList.add(itemCity);
                        CartList.this.customSpinnerAdapter = new CustomSpinnerForAll(context, R.layout.spinner_textview, CartList.this.cityList, Color.BLACK);
                        CartList.this.spnCity.setAdapter(CartList.this.customSpinnerAdapter);
                    }

                    // Row i > 0 stores its id in country and its label in countryName, then
                    // requests available_city with that id as "id"; onTaskCompletedState fills the
                    // second spinner. Row 0 clears country, so OK is refused.
                    if (i != 0) {
                        CartList.this.country = CartList.this.countryList.get(i).get("name");
                        CartList.this.countryName = CartList.this.countryList.get(i).get("value");
                        Log.i("df", "fgfdg" + CartList.this.country);
                        ArrayList listParams = new ArrayList();
                        HashMap<String, String> hashlogin = new HashMap();
                        HashMap<String, String> nameValue = new HashMap();
                        nameValue.put("name", "id");
                        nameValue.put("value", CartList.this.country);
                        listParams.add(nameValue);
                        new YourAsyncTask(CartList.this.getActivity(), CartList.this.onTaskCompletedState, listParams, CartList.this.appSession.getUser().getResult().getAuthToken(), "2").execute(new String[]{CartList.this.appSession.getUrls().getResult().getCustomer() + "available_city"});
                        CartList.this.status = true;
                    } else {
                        CartList.this.country = "";
                    }

                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                    CartList.this.utilities.dialogOK2(context, "", CartList.this.getResources().getString(R.string.please_select_country), CartList.this.getString(R.string.ok), false);
                }
            });
            this.spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Once status is true, a new choice here resets only the third spinner to its
                    // placeholder.
                    if (CartList.this.status) {
                        CartList.this.cityList.clear();
                        HashMap itemCity = new HashMap();
                        itemCity.put("name", "city");
                        itemCity.put("value", CartList.this.getResources().getString(R.string.sub_city));
                        CartList.this.cityList.add(itemCity);
                        CartList.this.customSpinnerAdapter = new CustomSpinnerForAll(context, R.layout.spinner_textview, CartList.this.cityList, Color.BLACK);
                        CartList.this.spnCity.setAdapter(CartList.this.customSpinnerAdapter);
                    }

                    // Row i > 0 stores its id in state and its label in stateName, then requests
                    // available_sub_city for that id; onTaskCompletedCity fills cityList.
                    if (i != 0) {
                        CartList.this.stateName = CartList.this.stateList.get(i).get("value");
                        CartList.this.state = CartList.this.stateList.get(i).get("name");
                        Log.i("df", "fgfdg" + CartList.this.state);
                        ArrayList listParams = new ArrayList();
                        HashMap<String, String> hashlogin = new HashMap();
                        HashMap<String, String> nameValue = new HashMap();
                        nameValue.put("name", "id");
                        nameValue.put("value", CartList.this.state);
                        listParams.add(nameValue);
                        new YourAsyncTask(CartList.this.getActivity(), CartList.this.onTaskCompletedCity, listParams, CartList.this.appSession.getUser().getResult().getAuthToken(), "2").execute(new String[]{CartList.this.appSession.getUrls().getResult().getCustomer() + "available_sub_city"});
                        CartList.this.status = true;
                    } else {
                        CartList.this.state = "";
                    }

                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                    CartList.this.utilities.dialogOK2(context, "", CartList.this.getResources().getString(R.string.please_select_state), CartList.this.getString(R.string.ok), false);
                }
            });
            this.spnCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    int index;
                    // When strId is set, the row whose label equals cityName is selected again;
                    // the loop stops at the first match.
                    if (!CartList.this.strId.equals("")) {
                        for(index = 0; index < CartList.this.cityList.size(); ++index) {
                            if (CartList.this.cityList.get(index).get("value").equals(CartList.this.cityName)) {
                                CartList.this.spnCity.setSelection(index);
                                break;
                            }
                        }
                    }

                    // Row i > 0 stores the label in city and the id in NEWCITY; the OK button
                    // sends NEWCITY as order_sub_city_id.
                    if (i != 0) {
                        CartList.this.city = CartList.this.cityList.get(i).get("value");
                        CartList.this.NEWCITY = CartList.this.cityList.get(i).get("name");
                        Log.i("df", "fgfdg" + CartList.this.NEWCITY);
                    } else {
                        CartList.this.city = "";
                    }

                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                    CartList.this.utilities.dialogOK2(context, "", CartList.this.getResources().getString(R.string.please_select_city), CartList.this.getString(R.string.ok), false);
                }
            });
        } else {
            (new BaseUrlTask(this.getActivity(), false)).execute(new String[]{BASE_URL, "", ""});
            this.utilities.dialogOK2(this.getActivity(), this.getResources().getString(R.string.Whoops), this.getResources().getString(R.string.check_connection), this.getString(R.string.ok), false);
        }

        tcCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // All three ids must be non-empty; otherwise the dialog stays open and a toast
                // asks for a city.
                if (!CartList.this.country.equals("") && !CartList.this.state.equals("") && !CartList.this.NEWCITY.equals("")) {
                    dialog.dismiss();
                    // Fields sent to order/create: the cart JSON, the totals JSON, both
                    // coordinates, the third spinner's id as order_sub_city_id and the second
                    // spinner's id as order_city_id; country is checked above but not sent.
                    ArrayList listParams = new ArrayList();
                    HashMap<String, String> nameValue = new HashMap();
                    HashMap<String, String> nameValue2 = new HashMap();
                    nameValue2.put("name", "product_json");
                    nameValue2.put("value", CartList.this.product_json.toString());
                    listParams.add(nameValue2);
                    HashMap<String, String> nameValue3 = new HashMap();
                    nameValue3.put("name", "total");
                    nameValue3.put("value", CartList.this.total_json.toString());
                    listParams.add(nameValue3);
                    HashMap<String, String> nameValue4 = new HashMap();
                    nameValue4.put("name", "longitude");
                    nameValue4.put("value", "" + CartList.this.longitude);
                    listParams.add(nameValue4);
                    HashMap<String, String> nameValue5 = new HashMap();
                    nameValue5.put("name", "latitude");
                    nameValue5.put("value", "" + CartList.this.latitude);
                    listParams.add(nameValue5);
                    HashMap<String, String> nameValue6 = new HashMap();
                    nameValue6.put("name", "order_sub_city_id");
                    nameValue6.put("value", CartList.this.NEWCITY);
                    listParams.add(nameValue6);
                    HashMap<String, String> nameValue7 = new HashMap();
                    nameValue7.put("name", "order_city_id");
                    nameValue7.put("value", CartList.this.state);
                    listParams.add(nameValue7);
                    if (!CartList.this.utilities.isNetworkAvailable()) {
                        CartList.this.utilities.dialogOK2(context, CartList.this.getString(R.string.validation_title), CartList.this.getString(R.string.network_error), CartList.this.getString(R.string.ok), false);
                    } else if (CartList.this.appSession.getUrls() != null && CartList.this.appSession.getUrls().getResult().getWebServiceDirectory() != null && !CartList.this.appSession.getUrls().getResult().getWebServiceDirectory().equals("")) {
                        // onTaskCompletedCreateOrder receives the order answer.
                        new YourAsyncTask(CartList.this.getActivity(), CartList.this.onTaskCompletedCreateOrder, listParams, CartList.this.appSession.getUser().getResult().getAuthToken(), "2").execute(new String[]{CartList.this.appSession.getUrls().getResult().getWebServiceDirectory() + "order/create"});
                    } else {
                        (new BaseUrlTask(CartList.this.getActivity(), false)).execute(new String[]{BASE_URL, "", ""});
                        CartList.this.utilities.dialogOK2(CartList.this.getActivity(), CartList.this.getResources().getString(R.string.Whoops), CartList.this.getResources().getString(R.string.check_connection), CartList.this.getString(R.string.ok), false);
                    }
                } else {
                    Toast.makeText(context, "" + context.getResources().getString(R.string.please_select_city), Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Checks the GPS and network location providers, treating an exception from either check as
     * disabled. Only when both are off does it show a dialog whose positive button opens the
     * system location settings; cancel just closes it.
     */
    public void gpsON() {
        LocationManager lm = (LocationManager)this.context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ignored) {
        }

        if (!gps_enabled && !network_enabled) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this.context);
            dialog.setMessage("GPS Network not enabled");
            dialog.setPositiveButton("Open Location Settings", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    CartList.this.getActivity().startActivity(myIntent);
                }
            });
            dialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                }
            });
            dialog.show();
        }

    }

    /**
     * Handles the cart response. The list is cleared and the adapter notified before success is
     * checked, so a failed reload leaves an empty list. On failure the totals, footer and list are
     * hidden, the message is shown as HTML and the badge shows the stored count. On success the
     * rows are appended, saved to the session with the server's item count, and GetCartSession
     * totals them.
     */
    OnTaskCompleted onTaskCompleted = new OnTaskCompleted() {
        public void onTaskCompleted(String response) {
            if (response != null) {
                try {
                    // Gson maps the raw JSON into CartListDTO; a parse failure is caught below
                    // before anything is cleared, so the screen stays as it was.
                    CartListDTO cartListDTO = new Gson().fromJson(response.toString(), CartListDTO.class);
                    if (cartListDTO != null) {
                        if (CartList.this.cartList != null) {
                            CartList.this.cartList.clear();
                        }

                        if (CartList.this.adapter != null) {
                            CartList.this.adapter.notifyDataSetChanged();
                        }

                        if (!cartListDTO.getSuccess()) {
                            CartList.this.ll_total.setVisibility(View.GONE);
                            CartList.this.linearRequestForquote.setVisibility(View.GONE);
                            CartList.this.tv_error.setVisibility(View.VISIBLE);
                            CartList.this.tv_error.setText(Html.fromHtml(cartListDTO.getMessage().toString()));
                            CartList.this.rl_main.setVisibility(View.GONE);
                            if (CartList.this.appSession.getTotalCart() != null) {
                                CartList.this.textView.setText(CartList.this.appSession.getTotalCart().toString());
                            }
                        } else {
                            CartList.this.ll_total.setVisibility(View.VISIBLE);
                            CartList.this.linearRequestForquote.setVisibility(View.VISIBLE);
                            CartList.this.tv_error.setVisibility(View.GONE);
                            CartList.this.rl_main.setVisibility(View.VISIBLE);
                            if (cartListDTO.getCartItem() != null && cartListDTO.getCartItem().size() > 0) {
                                if (CartList.this.cartList == null) {
                                    CartList.this.cartList = new ArrayList();
                                }

                                CartList.this.cartList.addAll(cartListDTO.getCartItem());
                                CartList.this.appSession.setCartList(CartList.this.cartList);
                            }

                            // When a success response has no rows, getTotalAmount inside
                            // GetCartSession then writes "0" to the badge and the stored count,
                            // replacing the value stored here.
                            CartList.this.appSession.setTotalCart(cartListDTO.getTotalCartItem());
                            (new CartList.GetCartSession()).execute(new String[0]);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };
    /**
     * Handles the order/create answer. A failure shows the server message. A success empties
     * cartList, stores a count of "0", hides the badge, list and footer and shows the error view
     * instead; confirming the success dialog finishes the activity and starts SplashActivity
     * again.
     */
    OnTaskCompleted onTaskCompletedCreateOrder = new OnTaskCompleted() {
        public void onTaskCompleted(String response) {
            if (response != null) {
                ResponseDTO responseDTO = new Gson().fromJson(response.toString(), ResponseDTO.class);
                if (responseDTO != null) {
                    if (!responseDTO.getSuccess()) {
                        CartList.this.utilities.dialogOK(CartList.this.context, CartList.this.context.getResources().getString(R.string.Whoops), responseDTO.getMessage(), CartList.this.context.getString(R.string.ok), false);
                    } else {
                        CartList.this.cartList.clear();
                        CartList.this.appSession.setTotalCart("0");
                        CartList.this.textView.setVisibility(View.GONE);
                        CartList.this.tv_error.setVisibility(View.VISIBLE);
                        CartList.this.rl_main.setVisibility(View.GONE);
                        CartList.this.linearRequestForquote.setVisibility(View.GONE);
                        CartList.this.ll_total.setVisibility(View.GONE);
                        CartList.this.utilities.dialogOKre(CartList.this.context, CartList.this.context.getResources().getString(R.string.congratulation), responseDTO.getMessage(), CartList.this.context.getString(R.string.ok), new OnDialogConfirmListener() {
                            public void onYes() {
                                CartList.this.getActivity().finish();
                                CartList.this.startActivity(new Intent(CartList.this.getActivity(), SplashActivity.class));
                            }

                            public void onNo() {
                            }
                        });
                    }
                }
            }

        }
    };
    /**
     * Opens ProductDetails for the tapped row, passing its product id, its title as subject and
     * cart_id set to the text "cart".
     */
    private OnItemClickListener.OnItemClickCallback onItemClickCallback = new OnItemClickListener.OnItemClickCallback() {
        public void onItemClicked(View v, int position) {
            Bundle dataInDetail = new Bundle();
            dataInDetail.putString("product_id", CartList.this.cartList.get(position).getProductId());
            dataInDetail.putString("subject", CartList.this.cartList.get(position).getTitle());
            dataInDetail.putString("cart_id", "cart");
            ProductDetails productDetails = new ProductDetails();
            productDetails.setArguments(dataInDetail);
            CartList.this.showFragment(productDetails, "ProductDetails");
        }
    };
    /**
     * Shows the row's image full screen; addFragment is used instead of showFragment, so the cart
     * stays in the container beneath the image.
     */
    private OnItemClickListener.OnItemClickCallback onItemClickCallbackImage = new OnItemClickListener.OnItemClickCallback() {
        public void onItemClicked(View v, int position) {
            FullViewFragment fullViewFragment = new FullViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("image", "" + CartList.this.cartList.get(position).getImage());
            fullViewFragment.setArguments(bundle);
            CartList.this.addFragment(fullViewFragment, "FullViewFragment");
        }
    };
    /**
     * Asks for confirmation before deleting. pos is stored after the dialog is built, but the
     * dialog acts only on a later tap, so onTaskCompletedDelete finds pos set to this row.
     */
    private OnItemClickListener.OnItemClickCallback onClickDelete = new OnItemClickListener.OnItemClickCallback() {
        public void onItemClicked(View v, int i) {
            CartList.this.dialogConfirm(CartList.this.getActivity(), CartList.this.getResources().getString(R.string.do_you_want_delete), i);
            CartList.this.pos = i;
        }
    };
    /**
     * Handles the delete answer by removing row pos locally instead of reloading the cart. With
     * rows left it toasts the server message, keeps the footer visible and takes the badge count
     * from total_cart_item; with none left it hides the list, footer and badge and shows the error
     * view. Either way the session list and totals are refreshed and the adapter notified.
     */
    OnTaskCompleted onTaskCompletedDelete = new OnTaskCompleted() {
        public void onTaskCompleted(String response) {
            if (response != null) {
                ResponseDTO responseDTO = new Gson().fromJson(response.toString(), ResponseDTO.class);
                if (responseDTO != null) {
                    if (!responseDTO.getSuccess()) {
                        CartList.this.utilities.dialogOK(CartList.this.context, CartList.this.context.getResources().getString(R.string.Whoops), responseDTO.getMessage(), CartList.this.context.getString(R.string.ok), false);
                    } else {
                        // textView is MainActivity's quantity badge. getTotalAmount and the cart
                        // callbacks write the count into it.
                        CartList.this.textView = ((MainActivity)CartList.this.context).tv_quantity;
                        // pos must still index the deleted row; removing it shifts every later row
                        // down by one.
                        CartList.this.cartList.remove(CartList.this.pos);
                        if (CartList.this.cartList.size() != 0) {
                            Toast.makeText(CartList.this.context, "" + Html.fromHtml(responseDTO.getMessage()), Toast.LENGTH_LONG).show();
                        }

                        if (CartList.this.cartList.size() != 0) {
                            CartList.this.ll_total.setVisibility(View.VISIBLE);
                            CartList.this.tv_error.setVisibility(View.GONE);
                            CartList.this.rl_main.setVisibility(View.VISIBLE);
                            CartList.this.linearRequestForquote.setVisibility(View.VISIBLE);
                            CartList.this.textView.setVisibility(View.VISIBLE);
                            CartList.this.appSession.setTotalCart(responseDTO.getTotal_cart_item().toString());
                            CartList.this.textView.setText(CartList.this.appSession.getTotalCart());
                            CartList.this.appSession.setCartList(CartList.this.cartList);
                            CartList.this.getTotalAmount();
                        } else {
                            // getTotalAmount runs before the server count is stored, so in the
                            // empty case the server's total_cart_item replaces the "0" that
                            // getTotalAmount writes.
                            CartList.this.appSession.setCartList(CartList.this.cartList);
                            CartList.this.getTotalAmount();
                            CartList.this.appSession.setTotalCart(responseDTO.getTotal_cart_item().toString());
                            CartList.this.textView.setText(CartList.this.appSession.getTotalCart());
                            CartList.this.tv_error.setVisibility(View.VISIBLE);
                            CartList.this.linearRequestForquote.setVisibility(View.GONE);
                            CartList.this.rl_main.setVisibility(View.GONE);
                            CartList.this.textView.setVisibility(View.GONE);
                            CartList.this.ll_total.setVisibility(View.GONE);
                        }

                        CartList.this.adapter.notifyDataSetChanged();
                    }
                }
            }

        }
    };
    /**
     * Sends the tapped row's quantity plus one to edit_cart_item; the local row changes only when
     * onTaskCompletedPlus reports success. Quantity "2", for example, sends quantity "3". A
     * quantity that Integer.parseInt rejects is caught before any request is built.
     */
    private OnItemClickListener.OnItemClickCallback onClickPlus = new OnItemClickListener.OnItemClickCallback() {
        public void onItemClicked(View v, final int position) {
            try {
                CartList.this.pos = position;
                CartList.this.qun = Integer.parseInt(CartList.this.cartList.get(position).getQuantity());
                CartList.this.qun += 1;
                ArrayList listParams = new ArrayList();
                HashMap<String, String> hashlogin = new HashMap();
                CartList.this.cardId = CartList.this.cartList.get(position).getCartId();
                HashMap<String, String> nameValue = new HashMap();
                nameValue.put("name", "cart_id");
                nameValue.put("value", CartList.this.cardId);
                listParams.add(nameValue);
                HashMap<String, String> nameValue2 = new HashMap();
                nameValue2.put("name", "quantity");
                nameValue2.put("value", "" + CartList.this.qun);
                listParams.add(nameValue2);
                // Without a stored web-service directory, BaseUrlTask runs and the user is told to
                // check the connection; no edit is sent.
                if (CartList.this.appSession.getUrls() != null && CartList.this.appSession.getUrls().getResult().getWebServiceDirectory() != null && !CartList.this.appSession.getUrls().getResult().getWebServiceDirectory().equals("")) {
                    new YourAsyncTask(CartList.this.getActivity(), CartList.this.onTaskCompletedPlus, listParams, CartList.this.appSession.getUser().getResult().getAuthToken(), "2").execute(new String[]{CartList.this.appSession.getUrls().getResult().getWebServiceDirectory() + "product/edit_cart_item"});
                } else {
                    (new BaseUrlTask(CartList.this.getActivity(), false)).execute(new String[]{BASE_URL, "", ""});
                    CartList.this.utilities.dialogOK2(CartList.this.getActivity(), CartList.this.getResources().getString(R.string.Whoops), CartList.this.getResources().getString(R.string.check_connection), CartList.this.getString(R.string.ok), false);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Shared by plus and minus. On success it writes qun into row pos, saves the list to the
     * session, toasts the server message, then recomputes totals and redraws. It relies on pos and
     * qun still holding the values from the tap that sent the request.
     */
    OnTaskCompleted onTaskCompletedPlus = new OnTaskCompleted() {
        public void onTaskCompleted(String response) {
            ResponseDTO responseDTO = new Gson().fromJson(response.toString(), ResponseDTO.class);
            if (responseDTO != null) {
                if (!responseDTO.getSuccess()) {
                    CartList.this.utilities.dialogOK(CartList.this.context, CartList.this.context.getResources().getString(R.string.Whoops), responseDTO.getMessage(), CartList.this.context.getString(R.string.ok), false);
                } else {
                    CartList.this.cartList.get(CartList.this.pos).setQuantity("" + CartList.this.qun);
                    CartList.this.appSession.setCartList(CartList.this.cartList);
                    Toast.makeText(CartList.this.context, Html.fromHtml(responseDTO.getMessage()), Toast.LENGTH_LONG).show();
                    CartList.this.getTotalAmount();
                    CartList.this.adapter.notifyDataSetChanged();
                }
            }

        }
    };
    /**
     * A row whose quantity is the text "1" ignores the tap; removal goes through onClickDelete
     * instead. Quantity "4" sends "3", and the qun > 1 check keeps a parsed value of 1, such as
     * from "01", from being lowered.
     */
    private OnItemClickListener.OnItemClickCallback onClickMinus = new OnItemClickListener.OnItemClickCallback() {
        public void onItemClicked(View v, int position) {
            if (!CartList.this.cartList.get(position).getQuantity().equals("1")) {
                try {
                    CartList.this.pos = position;
                    CartList.this.qun = Integer.parseInt(CartList.this.cartList.get(position).getQuantity());
                    if (CartList.this.qun > 1) {
                        --CartList.this.qun;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ArrayList listParams = new ArrayList();
                HashMap<String, String> hashlogin = new HashMap();
                CartList.this.cardId = CartList.this.cartList.get(position).getCartId();
                HashMap<String, String> nameValue = new HashMap();
                nameValue.put("name", "cart_id");
                nameValue.put("value", CartList.this.cardId);
                listParams.add(nameValue);
                HashMap<String, String> nameValue2 = new HashMap();
                nameValue2.put("name", "quantity");
                nameValue2.put("value", "" + CartList.this.qun);
                listParams.add(nameValue2);
                if (CartList.this.appSession.getUrls() != null && CartList.this.appSession.getUrls().getResult().getWebServiceDirectory() != null && !CartList.this.appSession.getUrls().getResult().getWebServiceDirectory().equals("")) {
                    new YourAsyncTask(CartList.this.getActivity(), CartList.this.onTaskCompletedPlus, listParams, CartList.this.appSession.getUser().getResult().getAuthToken(), "2").execute(new String[]{CartList.this.appSession.getUrls().getResult().getWebServiceDirectory() + "product/edit_cart_item"});
                } else {
                    (new BaseUrlTask(CartList.this.getActivity(), false)).execute(new String[]{BASE_URL, "", ""});
                    CartList.this.utilities.dialogOK2(CartList.this.getActivity(), CartList.this.getResources().getString(R.string.Whoops), CartList.this.getResources().getString(R.string.check_connection), CartList.this.getString(R.string.ok), false);
                }
            }

        }
    };
    /**
     * Parses the available_city answer, which must be a JSON object with a "result" array;
     * anything else shows no dialog. Each city is copied unselected into dialogCityList2, and
     * showDialog then opens.
     */
    private OnTaskCompleted onTaskCompletedForDialog = new OnTaskCompleted() {
        public void onTaskCompleted(String s) {
            Log.i(getClass().getName(), "response " + s);
            if (s != null) {
                try {
                    CartList.this.dialogCityList = new ArrayList();
                    if (new JSONTokener(s).nextValue() instanceof JSONObject) {
                        JSONObject obj = new JSONObject(s);
                        Gson gson = new Gson();
                        if (obj.optJSONArray("result") != null) {
                            // The TypeToken subclass carries the generic list type, so Gson builds
                            // DialogCityDTO objects rather than plain maps.
                            CartList.this.dialogCityList = (ArrayList)gson.fromJson(obj.optJSONArray("result").toString(), new TypeToken<ArrayList<DialogCityDTO>>() {
                            }.getType());
                            Log.d("check", ",,,," + CartList.this.dialogCityList);
                            if (CartList.this.dialogCityList != null && CartList.this.dialogCityList.size() > 0) {
                                DialogCityDTO dialogCity = new DialogCityDTO();
                                CartList.this.dialogCityList2 = new ArrayList();

                                // Copies id and name into fresh objects with status "0", so every
                                // city starts unselected.
                                for(int al = 0; al < CartList.this.dialogCityList.size(); ++al) {
                                    DialogCityDTO dialogCitybook = new DialogCityDTO();
                                    dialogCitybook.setCityId(((DialogCityDTO)CartList.this.dialogCityList.get(al)).getCityId());
                                    dialogCitybook.setCityName(((DialogCityDTO)CartList.this.dialogCityList.get(al)).getCityName());
                                    dialogCitybook.setStatus("0");
                                    CartList.this.dialogCityList2.add(dialogCitybook);
                                }

                                CartList.this.showDialog(CartList.this.context, CartList.this.dialogCityList2);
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
     * Single-select marking: the tapped row gets status "1" and its id goes to cityId, every other
     * row gets "0". Tapping row 1 of three gives statuses "0", "1", "0".
     */
    private OnItemClickListener.OnItemClickCallback onClickItem = new OnItemClickListener.OnItemClickCallback() {
        public void onItemClicked(View v, int position) {
            for(int i = 0; i < CartList.this.dialogCityList2.size(); ++i) {
                if (position == i) {
                    ((DialogCityDTO)CartList.this.dialogCityList2.get(position)).setStatus("1");
                    CartList.this.cityId = ((DialogCityDTO)CartList.this.dialogCityList2.get(position)).getCityId();
                } else {
                    ((DialogCityDTO)CartList.this.dialogCityList2.get(i)).setStatus("0");
                }
            }

            CartList.this.dialogCityAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Marks rows exactly as onClickItem does.
     */
    private OnItemClickListener.OnItemClickCallback onClickItemcb = new OnItemClickListener.OnItemClickCallback() {
        public void onItemClicked(View v, int position) {
            for(int i = 0; i < CartList.this.dialogCityList2.size(); ++i) {
                if (position == i) {
                    ((DialogCityDTO)CartList.this.dialogCityList2.get(position)).setStatus("1");
                    CartList.this.cityId = ((DialogCityDTO)CartList.this.dialogCityList2.get(position)).getCityId();
                } else {
                    ((DialogCityDTO)CartList.this.dialogCityList2.get(i)).setStatus("0");
                }
            }

            CartList.this.dialogCityAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Form state for showDialog; each field starts as "", so the equals checks in the listeners
     * and the OK button work before any choice is made.
     */
    String zipCode = "";
    String address = "";
    String country = "";
    String state = "";
    String city = "";
    String NEWCITY = "";
    String countryName = "";
    String stateName = "";
    String cityName = "";
    /**
     * strId gates the reselection in the third spinner's listener, which looks for a row labelled
     * cityName.
     */
    String strId = "";
    /**
     * Appends one row per result to cityList, keyed by sub-city id with the name as label; then,
     * if cityName is set, selects any row whose id equals it, and the last match wins because the
     * loop does not stop.
     */
    OnTaskCompleted onTaskCompletedCity = new OnTaskCompleted() {
        public void onTaskCompleted(String response) {
            if (response != null) {
                try {
                    ResultDTO resultDTO = new Gson().fromJson(response.toString(), ResultDTO.class);
                    if (resultDTO != null) {
                        if (!resultDTO.getSuccess()) {
                            Toast.makeText(CartList.this.context, "" + Html.fromHtml(resultDTO.getMessage()), Toast.LENGTH_LONG).show();
                        } else {
                            CartList.this.resultList = resultDTO.getResult();

                            int i;
                            for(i = 0; i < CartList.this.resultList.size(); ++i) {
                                HashMap<String, String> row = new HashMap();
                                row.put("name", resultDTO.getResult().get(i).getSub_city_id());
                                row.put("value", resultDTO.getResult().get(i).getName());
                                CartList.this.cityList.add(row);
                                // The adapter is rebuilt on every pass of the loop; the one built
                                // for the last row stays on the spinner and covers the whole list.
                                CartList.this.customSpinnerAdapter = new CustomSpinnerForAll(CartList.this.context, R.layout.spinner_textview, CartList.this.cityList, Color.BLACK);
                                CartList.this.spnCity.setAdapter(CartList.this.customSpinnerAdapter);
                            }

                            if (!CartList.this.cityName.equals("")) {
                                for(i = 0; i < CartList.this.cityList.size(); ++i) {
                                    if (CartList.this.cityList.get(i).get("name").equals(CartList.this.cityName)) {
                                        CartList.this.spnCity.setSelection(i);
                                    }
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
     * status starts false, so selection events that come before any real choice do not rebuild the
     * lists being loaded.
     */
    boolean status = false;
    /**
     * Works like onTaskCompletedCity for the second spinner: rows go to stateList keyed by city
     * id, and stateName drives the reselection.
     */
    OnTaskCompleted onTaskCompletedState = new OnTaskCompleted() {
        public void onTaskCompleted(String response) {
            if (response != null) {
                try {
                    ResultDTO resultDTO = new Gson().fromJson(response.toString(), ResultDTO.class);
                    if (resultDTO != null) {
                        if (!resultDTO.getSuccess()) {
                            Toast.makeText(CartList.this.context, "" + Html.fromHtml(resultDTO.getMessage()), Toast.LENGTH_LONG).show();
                        } else {
                            CartList.this.resultList = resultDTO.getResult();

                            int i;
                            for(i = 0; i < CartList.this.resultList.size(); ++i) {
                                HashMap<String, String> row = new HashMap();
                                row.put("name", resultDTO.getResult().get(i).getCityId());
                                row.put("value", resultDTO.getResult().get(i).getName());
                                CartList.this.stateList.add(row);
                                CartList.this.customSpinnerAdapter = new CustomSpinnerForAll(CartList.this.context, R.layout.spinner_textview, CartList.this.stateList, Color.BLACK);
                                CartList.this.spnState.setAdapter(CartList.this.customSpinnerAdapter);
                            }

                            if (!CartList.this.stateName.equals("")) {
                                for(i = 0; i < CartList.this.stateList.size(); ++i) {
                                    if (CartList.this.stateList.get(i).get("name").equals(CartList.this.stateName)) {
                                        CartList.this.spnState.setSelection(i);
                                    }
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
     * Works like onTaskCompletedCity for the first spinner: rows go to countryList keyed by state
     * id, and the reselection also needs countryList to be non-empty.
     */
    OnTaskCompleted onTaskCompletedCountry = new OnTaskCompleted() {
        public void onTaskCompleted(String response) {
            if (response != null) {
                try {
                    ResultDTO resultDTO = new Gson().fromJson(response.toString(), ResultDTO.class);
                    if (resultDTO != null) {
                        if (!resultDTO.getSuccess()) {
                            Toast.makeText(CartList.this.context, "" + Html.fromHtml(resultDTO.getMessage()), Toast.LENGTH_LONG).show();
                        } else {
                            CartList.this.resultList = resultDTO.getResult();

                            int i;
                            for(i = 0; i < CartList.this.resultList.size(); ++i) {
                                HashMap<String, String> row = new HashMap();
                                row.put("name", resultDTO.getResult().get(i).getStateId());
                                row.put("value", resultDTO.getResult().get(i).getName());
                                CartList.this.countryList.add(row);
                                CartList.this.customSpinnerAdapter = new CustomSpinnerForAll(CartList.this.context, R.layout.spinner_textview, CartList.this.countryList, Color.BLACK);
                                CartList.this.spnCountry.setAdapter(CartList.this.customSpinnerAdapter);
                            }

                            if (CartList.this.countryList.size() != 0 && !CartList.this.countryName.equals("")) {
                                for(i = 0; i < CartList.this.countryList.size(); ++i) {
                                    if (CartList.this.countryList.get(i).get("name").equals(CartList.this.countryName)) {
                                        CartList.this.spnCountry.setSelection(i);
                                    }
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
     * Logs the local-update response and reads it only when it is a JSON object; message and
     * success are read from it, and any parse error is printed.
     */
    OnTaskCompleted onTaskCompletedLocalProduct = new OnTaskCompleted() {
        public void onTaskCompleted(String response) {
            try {
                Log.e("CategoryResponse--->", "" + response);
                if (response != null && (new JSONTokener(response)).nextValue() instanceof JSONObject) {
                    JSONObject obj = new JSONObject(response);
                    String messageArticle = obj.optString("message");
                    Boolean success = obj.optBoolean("success");
                    if (success) {
                        if (obj.optJSONArray("result") != null) {
                            Gson gson = new Gson();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Shows a yes/no dialog with msg. Yes dismisses it and asks the server to delete the cart row
     * at pos; No and the close icon only dismiss. The captured pos parameter picks the row for the
     * request, while onTaskCompletedDelete later uses the pos field set by onClickDelete.
     */
    public void dialogConfirm(Context context, String msg, final int pos) {
        final Dialog dialog = new Dialog(context);
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(false);
        // FEATURE_NO_TITLE must be requested before setContentView, or
        // Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_box_yes_no);
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        // The window background is fully transparent, so the layout's own background shows.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvHeader = (TextView)window.findViewById(R.id.tv_header);
        tvHeader.setText(this.getString(R.string.confirmation_title));
        TextView tvMessage = (TextView)window.findViewById(R.id.tv_message);
        tvMessage.setText("" + msg);
        // ScrollingMovementMethod lets a long message scroll inside its text view.
        tvMessage.setMovementMethod(new ScrollingMovementMethod());
        ImageView imageView = (ImageView)window.findViewById(R.id.iv_cancel);
        Button btnYes = (Button)window.findViewById(R.id.btn_yes);
        Button btnNo = (Button)window.findViewById(R.id.btn_no);
        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                ArrayList listParams = new ArrayList();
                HashMap<String, String> hashlogin = new HashMap();
                // The cart id is read when Yes is tapped, so the row at pos must still be in
                // cartList at that moment.
                CartList.this.cardId = CartList.this.cartList.get(pos).getCartId();
                HashMap<String, String> nameValue = new HashMap();
                nameValue.put("name", "cart_id");
                nameValue.put("value", CartList.this.cardId);
                listParams.add(nameValue);
                if (CartList.this.appSession.getUrls() != null && CartList.this.appSession.getUrls().getResult().getWebServiceDirectory() != null && !CartList.this.appSession.getUrls().getResult().getWebServiceDirectory().equals("")) {
                    // onTaskCompletedDelete receives the delete answer.
                    new YourAsyncTask(CartList.this.getActivity(), CartList.this.onTaskCompletedDelete, listParams, CartList.this.appSession.getUser().getResult().getAuthToken(), "2").execute(new String[]{CartList.this.appSession.getUrls().getResult().getWebServiceDirectory() + "product/dalete_cart_item"});
                } else {
                    (new BaseUrlTask(CartList.this.getActivity(), false)).execute(new String[]{BASE_URL, "", ""});
                    CartList.this.utilities.dialogOK2(CartList.this.getActivity(), CartList.this.getResources().getString(R.string.Whoops), CartList.this.getResources().getString(R.string.check_connection), CartList.this.getString(R.string.ok), false);
                }

            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Runs initToolbar on every resume, not only on first view, so the Cart title and button are
     * set again each time the fragment comes back.
     */
    public void onResume() {
        super.onResume();
        this.initToolbar();
    }

    /**
     * Posts table_name and table_id to content/update_offline_data with an empty auth token, and
     * only when tableName is "product". table_id is the List's toString, so ["3", "7"] is sent as
     * "[3, 7]".
     */
    private void callTaskForLocalUpdate(String tableName, List<String> tableId, String version) {
        try {
            Log.i("sfdds", "tablename>>>" + tableName);
            Log.i("sfdds", "tableId>>>" + tableId.toString());
            this.tableName = tableName;
            HashMap nameValue;
            if (!this.utilities.isNetworkAvailable()) {
                this.utilities.dialogOK2(this.context, this.getResources().getString(R.string.network_error), this.getResources().getString(R.string.Whoops), this.getString(R.string.ok), false);
            } else if (this.appSession.getUrls() != null && this.appSession.getUrls().getResult().getWebServiceDirectory() != null && !this.appSession.getUrls().getResult().getWebServiceDirectory().equals("")) {
                ArrayList listParams = new ArrayList();
                nameValue = new HashMap();
                nameValue.put("name", "table_name");
                nameValue.put("value", tableName);
                listParams.add(nameValue);
                HashMap<String, String> nameValue1 = new HashMap();
                nameValue1.put("name", "table_id");
                nameValue1.put("value", tableId.toString());
                listParams.add(nameValue1);
                if (this.tableName.equals("product")) {
                    new YourAsyncTask(this.getActivity(), this.onTaskCompletedLocalProduct, listParams, "", "2").execute(new String[]{this.appSession.getUrls().getResult().getWebServiceDirectory() + "content/update_offline_data"});
                }
            } else {
                (new BaseUrlTask(this.context, false)).execute(new String[]{BASE_URL, "", ""});
                this.utilities.dialogOK2(this.context, this.getResources().getString(R.string.Whoops), this.getResources().getString(R.string.check_connection), this.getString(R.string.ok), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Non-cancelable prompt. The positive button opens MyAccount with status "1" on the back stack
     * so the profile can be completed; when isFinish is true both buttons first finish the host
     * activity.
     */
    public void dialogOKReq(final Context context, String title, String message, String ok, String cancel, final boolean isFinish) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("");
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (isFinish) {
                    ((Activity)context).finish();
                }

                Bundle args = new Bundle();
                args.putString("status", "1");
                MyAccount myAccount = new MyAccount();
                myAccount.setArguments(args);
                CartList.this.showFragment(myAccount, "MyAccount");
            }
        });
        alertDialog.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (isFinish) {
                    ((Activity)context).finish();
                }

            }
        });
        alertDialog.create().show();
    }

    /**
     * Shows a non-cancelable, transparent loader, then, on the main thread, dismisses it, totals
     * the cart and redraws the list.
     */
    private class GetCartSession extends AsyncTask<String, Void, String> {
        private GetCartSession() {
        }

        protected void onPreExecute() {
            // ProgressDialog.show is given a null title and message; setContentView then swaps in
            // the custom loader layout.
            CartList.this.mProgressDialog = ProgressDialog.show(CartList.this.context, (CharSequence)null, (CharSequence)null);
            CartList.this.mProgressDialog.setContentView(R.layout.progress_loader);
            CartList.this.mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            CartList.this.mProgressDialog.setCancelable(false);
        }

        protected String doInBackground(String... params) {
            // Views may only change on the main thread, so onPostExecute computes the totals.
            return null;
        }

        protected void onPostExecute(String result) {
            try {
                // The loader is dismissed before the totals are computed, and the catch dismisses
                // it again, so a failure in notify does not leave it on screen.
                if (CartList.this.mProgressDialog != null && CartList.this.mProgressDialog.isShowing()) {
                    CartList.this.mProgressDialog.dismiss();
                }

                CartList.this.getTotalAmount();
                CartList.this.adapter.notifyDataSetChanged();
            } catch (Exception e) {
                if (CartList.this.mProgressDialog != null && CartList.this.mProgressDialog.isShowing()) {
                    CartList.this.mProgressDialog.dismiss();
                }

                e.printStackTrace();
            }

        }
    }
}
