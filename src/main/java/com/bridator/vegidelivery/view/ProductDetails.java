/*
 * A product detail screen, shown as a fragment inside MainActivity, that loads one product from
 * the server and lets the user add it to the cart, change its quantity, pick its options and file
 * it in a shopping list. onCreateView reads the product id and title from the arguments.
 * onViewCreated builds the views and then calls callTask, whose response handler fills the views
 * and groups the flat option list into one OptionDTO per option group. Picking an option goes
 * through a dialog and a check_cart_option request that can update the price and the cart stepper.
 * Cart changes post a cart_json array built by getJsonArray to add_to_cart. The handlers share
 * productDetailsDTO, optionDTOList, price, qun and the group and option indexes itempos and
 * spinnerPos, so most of them assume the detail response has already arrived.
 */
package com.bridator.vegidelivery.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.container.MainActivity;
import com.bridator.vegidelivery.controller.DialogDetailOptionListAdapter;
import com.bridator.vegidelivery.controller.DialogShoppingListAdapter;
import com.bridator.vegidelivery.controller.ProductDetailAdapter;
import com.bridator.vegidelivery.controller.ProductOptionAdapter;
import com.bridator.vegidelivery.model.DialogShoppingListDTO;
import com.bridator.vegidelivery.model.OptionDTO;
import com.bridator.vegidelivery.model.OptionItemDTO;
import com.bridator.vegidelivery.model.ProductDetailsDTO;
import com.bridator.vegidelivery.model.ProductDto;
import com.bridator.vegidelivery.model.ResponseDTO;
import com.bridator.vegidelivery.model.SpinnerOptionDTO;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.util.BaseFragment;
import com.bridator.vegidelivery.util.BaseUrlTask;
import com.bridator.vegidelivery.util.KingMartApplication;
import com.bridator.vegidelivery.util.OnItemClickListener;
import com.bridator.vegidelivery.util.OnTaskCompleted;
import com.bridator.vegidelivery.util.Utilities;
import com.bridator.vegidelivery.util.YourAsyncTask;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Each tap on this screen is routed through the single onClick below by view id. Every network
 * call is a YourAsyncTask given an OnTaskCompleted field of this class as its callback, so results
 * come back through those anonymous handlers rather than return values.
 */
public class ProductDetails extends BaseFragment implements View.OnClickListener, AppConstants {
    private View parentView;
    private AppSession appSession;
    /**
     * This holds the arguments bundle read in onCreateView. It can be null, in which case every
     * string below keeps its default.
     */
    private Bundle bundle;
    private Utilities utilities;
    private InputMethodManager mgr;
    private Context context;
    /**
     * This is set to "2" before each request that passes it to YourAsyncTask, the same literal the
     * other calls pass directly.
     */
    private String strType = "";
    /**
     * This is only read from the "search" argument and logged. It stays null when that key is
     * absent.
     */
    private String strSearchKey;
    private TextView tvItemDescription;
    private LinearLayout llDescription;
    TextView tvError;
    /**
     * This product id is sent as product_id by the detail request, the option check and every
     * cart_json built by getJsonArray.
     */
    private String strProductId = "";
    private String strTitle = "";
    /**
     * A non-empty cart_id argument makes initView hide the add-to-cart button, using INVISIBLE so
     * its space in the layout is kept.
     */
    private String cartid = "";
    KingMartApplication mApplication;
    NestedScrollView svProductDetail;
    private TextView tvItemDetail;
    /**
     * This stays null until the detail response parses. The cart callbacks, the plus and minus
     * taps and getJsonArray all dereference it, and they rely on their try blocks when it is
     * missing.
     */
    private ProductDetailsDTO productDetailsDTO;
    private ImageView ivItemImage;
    private TextView tvItemName;
    private TextView tvItemWeight, tvPoints;
    private TextView tvItemPrice;
    private TextView tvDiscount;
    private ImageView ivCircleMinus, ivCirclePlus;
    RecyclerView rvDescription, rvImage;
    private TextView ivCart;
    TextView tvCartCount, textView2;
    /**
     * This guards the plus and minus buttons. It is set on a tap and cleared by a delayed runnable
     * 1000 ms later, however long the request takes.
     */
    boolean isadd = false;
    /**
     * This holds the option price returned or rebuilt after an option check. When it is empty,
     * getJsonArray sends the product's base price instead.
     */
    String price = "";
    TextView tv_add_shoping_list;
    /**
     * The quantity stepper and the add-to-cart button ivCart are always toggled as a pair: one is
     * shown while the other is gone.
     */
    private LinearLayout ll_cart;
    private TextView tvDescription, tvSpecification;
    ProductDetailAdapter productDetailAdapter;
    private ImageView ivSearch;
    private ImageView ivCross;
    private LinearLayout llOptions;
    /**
     * Only setOffData reads these bytes. An empty or null array falls back to the cart placeholder
     * image.
     */
    byte[] imageByte;
    private LinearLayoutManager linearLayoutManager2;
    ArrayList<HashMap<String, String>> parameterList;
    private MenuItem mFilterAction;
    /**
     * getJsonArray replaces this array on every call, so it always holds the last cart payload
     * that was built.
     */
    private JSONArray cart_json;
    ArrayList<ProductDto> productDetailList = new ArrayList<>();
    ProductDto productDto;
    private JSONObject option;
    ProductOptionAdapter productOptionAdapter;
    ArrayList<ProductDetailsDTO.Result.ProductOption> productOptionsList = new ArrayList<>();
    ArrayList<ProductDetailsDTO.Result.ProductOptionGroup> productOptionsGroupList = new ArrayList<>();
    OptionDTO optionDTO;
    /**
     * This holds one entry per option group, in the server's group order. Each entry's spinnerItem
     * holds the name of the option currently chosen for that group.
     */
    ArrayList<OptionDTO> optionDTOList;
    OptionItemDTO optionItemDTO;
    ArrayList<OptionItemDTO> optionItemDTOList;
    /**
     * This is the option list shown in the open option dialog. It is the same list object as the
     * group's product options in optionDTOList, so status flags set here stay on that group
     * between openings.
     */
    List<OptionItemDTO> optionItemDTOListNew;
    private Boolean isClicked = false;
    /**
     * itempos is the index of the group whose dialog was opened, and spinnerPos is the option
     * index picked inside it. wishPos records the shopping list picked last.
     */
    int imagePos = 0, wishPos = 0, spinnerPos = 0, itempos = 0;
    ArrayList<DialogShoppingListDTO> dialogShoppingList=new ArrayList<>();
    Dialog optionDialog,shoppingDialog;
    /**
     * This field holds whichever dialog adapter was created last, either the option list adapter
     * or the shopping list adapter.
     */
    RecyclerView.Adapter dialogShoppingListAdapter;
    private TextView tv_weight;
    /**
     * strTypeId is never reassigned in this class. The type_id fallback in getJsonArray therefore
     * sends an empty string.
     */
    private String strTypeId = "", strTypeName = "";
    ViewPager viewPager;
    RecyclerView rvOptions;
    /**
     * This is reassigned in initView, because each RecyclerView needs its own LayoutManager
     * instance.
     */
    private LinearLayoutManager mLayoutManager;
    private LinearLayout llDetail;

    /**
     * The framework recreates fragments through a public no-argument constructor, so arguments
     * arrive through the bundle and not through parameters.
     */
    public ProductDetails() {

    }

    /**
     * This reads the product_id, subject, cart_id and search arguments, leaving the defaults for
     * any key that is absent. If inflation throws an InflateException, the stack trace is printed
     * and parentView is returned as it was, which is null on first creation.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("product_id")) {
                strProductId = bundle.getString("product_id");
            }
            if (bundle.containsKey("subject")) {
                strTitle = bundle.getString("subject");
            }
            if (bundle.containsKey("cart_id")) {
                cartid = bundle.getString("cart_id");
            }
            if (bundle.containsKey("search")) {
                strSearchKey = bundle.getString("search");
                Log.i(" strSearchKey ", " strSearchKey  offffer " + strSearchKey);
            }
        }
        try {
            parentView = inflater.inflate(R.layout.fruit_description_test, container, false);
        } catch (InflateException ex) {
            ex.printStackTrace();
        }
        return parentView;
    }

    /**
     * The order matters here. context must be set before AppSession and Utilities are built.
     * initView must bind every view before callTask starts the detail request, because that
     * request's handler writes into those views.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        context = getActivity();
        appSession = new AppSession(context);
        utilities = Utilities.getInstance(context);
        ((MainActivity) context).showCart();
        ((MainActivity) context).hideAdd();
        ((MainActivity) context).rl_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cart bar owned by MainActivity opens CartList from this screen, and it is
                // rebound each time this view is created.
                replaceFragmentWithBack(new CartList(), "CartList", "ProductDetails");
            }
        });
        // This clears any option price left from an earlier view of the same fragment instance, so
        // a new cart request starts from the base price.
        price = "";
        initToolbar();
        initView();
        callTask();
    }

    //Initializing Toolbar
    private void initToolbar() {
        ((MainActivity) getActivity()).createBackButton(strTitle);
        ColorDrawable cd = new ColorDrawable();
        cd.setColor(getResources().getColor(R.color.base_color));
    }

    //Initialize Views
    private void initView() {
        // Plus, minus, add-to-cart, image, description and specification all share the fragment's
        // onClick.
        tv_add_shoping_list = (TextView) parentView.findViewById(R.id.tv_add_shoping_list);
        tv_add_shoping_list.setOnClickListener(this);
        tvPoints = (TextView) parentView.findViewById(R.id.tv_points);
        ivCirclePlus = (ImageView) parentView.findViewById(R.id.iv_circle_plus);
        ivCircleMinus = (ImageView) parentView.findViewById(R.id.iv_circle_minus);
        ll_cart = (LinearLayout) parentView.findViewById(R.id.ll_iv);
        ivCirclePlus.setOnClickListener(this);
        ivCircleMinus.setOnClickListener(this);
        tvDiscount = (TextView) parentView.findViewById(R.id.tv_discount);
        ivItemImage = (ImageView) parentView.findViewById(R.id.iv_item_image);
        ivItemImage.setOnClickListener(this);
        ivCart = (TextView) parentView.findViewById(R.id.iv_cart);
        ivCart.setOnClickListener(this);
        tvItemName = (TextView) parentView.findViewById(R.id.tv_item_name);
        tvItemWeight = (TextView) parentView.findViewById(R.id.tv_item_weight);
        tvItemPrice = (TextView) parentView.findViewById(R.id.tv_item_price);
        // This is an alias to MainActivity's cart badge, so the cart callbacks below update the
        // activity's toolbar count directly.
        tvCartCount = ((MainActivity) context).tv_quantity;
        tvDescription = (TextView) parentView.findViewById(R.id.tv_description);
        tvSpecification = (TextView) parentView.findViewById(R.id.tv_specification);
        tvDescription.setOnClickListener(this);
        tvSpecification.setOnClickListener(this);
        tvItemDescription = (TextView) parentView.findViewById(R.id.tv_item_description);
        llDescription = (LinearLayout) parentView.findViewById(R.id.ll_description);
        tvError = (TextView) parentView.findViewById(R.id.tv_error);
        svProductDetail = (NestedScrollView) parentView.findViewById(R.id.sv_product_detail);
        svProductDetail.setNestedScrollingEnabled(true);
        svProductDetail.setSmoothScrollingEnabled(true);

        //Option List
        rvOptions = (RecyclerView) parentView.findViewById(R.id.linear_show);
        mLayoutManager = new LinearLayoutManager(context);
        rvOptions.setLayoutManager(mLayoutManager);
        rvOptions.setVisibility(View.GONE);

        tvItemDetail = (TextView) parentView.findViewById(R.id.tv_item_detail);
        rvDescription = (RecyclerView) parentView.findViewById(R.id.rv_description);
        mLayoutManager = new LinearLayoutManager(context);
        rvDescription.setLayoutManager(mLayoutManager);
        // For example, a cart_id of "5" hides the add button, while the default "" leaves it
        // visible.
        if (!cartid.equals(""))
            ivCart.setVisibility(View.INVISIBLE);

        // The badge is shown only for a total that is non-null, non-empty and not "0". A total of
        // "3" shows "3", and "0" hides the badge.
        if (appSession.getTotalCart() != null && !appSession.getTotalCart().equals("") && !appSession.getTotalCart().equals("0")) {
            ((MainActivity) context).tv_quantity.setVisibility(View.VISIBLE);
            ((MainActivity) context).tv_quantity.setText(appSession.getTotalCart().toString());
        } else {
            ((MainActivity) context).tv_quantity.setVisibility(View.GONE);
            ((MainActivity) context).tv_quantity.setText(appSession.getTotalCart().toString());
        }
    }

    /**
     * This handles the product/detail response. On failure it shows the server message in a
     * dialog. On success it fills the views, groups options by group id and builds the
     * specification rows. Any exception, including a group with no matching option making get(0)
     * throw, is swallowed by the outer catch. The rest of the steps are then skipped.
     */
    OnTaskCompleted onTaskCompleted = new OnTaskCompleted() {
        @Override
        public void onTaskCompleted(String response) {
            try {
                Log.e("DetailsResponse--->", "" + response);
                Gson gson = new Gson();
                // Gson maps the whole response onto ProductDetailsDTO, and the success flag and
                // message come from that same object.
                productDetailsDTO = gson.fromJson(response.toString(), ProductDetailsDTO.class);
                if (productDetailsDTO != null) {
                    if (!productDetailsDTO.getSuccess()) {
                        utilities.dialogOK(getActivity(), getResources().getString(R.string.Whoops), productDetailsDTO.getMessage(), context.getString(R.string.ok), false);
                    } else {
                        Log.i("response", "response" + response);
                        setServerData(productDetailsDTO);
                        // Both lists are replaced rather than appended to, so a repeated response
                        // never duplicates options.
                        productOptionsList = new ArrayList<>();
                        productOptionsList.addAll(productDetailsDTO.getResult().getProductOption());
                        productOptionsGroupList = new ArrayList<>();
                        productOptionsGroupList.addAll(productDetailsDTO.getResult().getProductOptionGroup());
                        optionDTOList = new ArrayList<>();

                        // For example, groups g1 "Weight" and g2 "Color" with options 500g(g1),
                        // 1kg(g1) and Red(g2) give two entries: Weight [500g, 1kg] with 500g
                        // chosen, and Color [Red] with Red chosen. Each group scans the whole
                        // option list, so the work is groups times options.
                        for (int i = 0; i < productOptionsGroupList.size(); i++) {
                            optionDTO = new OptionDTO();
                            optionDTO.setGroupId(productOptionsGroupList.get(i).getOptionGroupId());
                            optionDTO.setGroupName(productOptionsGroupList.get(i).getOptionGroupName());

                            optionItemDTOList = new ArrayList<>();
                            for (int j = 0; j < productOptionsList.size(); j++) {
                                optionItemDTO = new OptionItemDTO();
                                // Group ids are compared as strings with equals. An option whose
                                // group id is null makes this throw.
                                if (productOptionsList.get(j).getOptionGroupId().equals(productOptionsGroupList.get(i).getOptionGroupId())) {
                                    optionItemDTO.setOptionGroupId(productOptionsList.get(j).getOptionGroupId());
                                    optionItemDTO.setOptionGroupName(productOptionsList.get(j).getOptionGroupName());
                                    optionItemDTO.setOptionGroupHindiName(productOptionsList.get(j).getOptionGroupHindiName());
                                    optionItemDTO.setOptionHindiName(productOptionsList.get(j).getOptionHindiName());
                                    optionItemDTO.setOptionId(productOptionsList.get(j).getOptionId());
                                    optionItemDTO.setOptionName(productOptionsList.get(j).getOptionName());
                                    optionItemDTO.setPrice(productOptionsList.get(j).getPrice());
                                    optionItemDTO.setPricePrefix(productOptionsList.get(j).getPricePrefix());
                                    optionItemDTO.setQuantity(productOptionsList.get(j).getQuantity());
                                    optionItemDTO.setProductOptionId(productOptionsList.get(j).getProductOptionId());
                                    optionItemDTO.setUnitType(productOptionsList.get(j).getUnitType());
                                    optionItemDTO.setWeight(productOptionsList.get(j).getWeight());
                                    optionItemDTOList.add(optionItemDTO);
                                }
                            }
                            // The first option of each group becomes its initial selection. This
                            // get(0) also means every entry added to optionDTOList has at least
                            // one option.
                            optionDTO.setSpinnerItem(optionItemDTOList.get(0).getOptionName());
                            optionDTO.setProductOption(optionItemDTOList);
                            optionDTOList.add(optionDTO);
                        }
                        Log.d("size", ">>>>>>>>>>>" + optionDTOList.size());
                        if (optionDTOList.size() > 0 || optionDTOList != null) {
                            rvOptions.setVisibility(View.VISIBLE);
                            // The adapter receives onClickSpinner, so tapping a group row opens
                            // that group's option dialog.
                            productOptionAdapter = new ProductOptionAdapter(getActivity(), optionDTOList, onClickSpinner);
                            rvOptions.setAdapter(productOptionAdapter);
                            productOptionAdapter.notifyDataSetChanged();

                        }

                        // This comes last because it reads productDetailsDTO and replaces
                        // productDetailAdapter, which the option check handler later notifies.
                        setSpecificationData();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * qun holds the absolute quantity of the last add_to_cart request. It must be set before the
     * request, because the response handler reads it to choose between the stepper and the add
     * button.
     */
    int qun = 0;
    int pos = 0;
    float Total = 0f;
    /**
     * This handles add_to_cart responses from the add button, the plus and minus taps and
     * setQuintity. For example, with cart_quantity "2", a minus tap sends 1, and on success the
     * stepper shows "1". A further minus sends 0, and on success the stepper is hidden and the add
     * button returns.
     */
    OnTaskCompleted onTaskCompletedAddToCart = new OnTaskCompleted() {
        @Override
        public void onTaskCompleted(String response) {
            // A null response changes nothing on screen, so the stepper keeps its last state.
            if (response != null) {
                try {
                    Log.e("AddToCartResponse--->", "" + response);
                    Gson gson = new Gson();
                    ResponseDTO addToCart = gson.fromJson(response.toString(), ResponseDTO.class);
                    if (addToCart != null) {
                        // On failure the product is treated as not in the cart, whatever it held
                        // before, but the badge and session still take the server's total.
                        if (!addToCart.getSuccess()) {
                            productDetailsDTO.getResult().setCart_quantity("0");
                            productDetailsDTO.getResult().setCart_status("0");
                            ivCart.setVisibility(View.VISIBLE);
                            ll_cart.setVisibility(View.GONE);
                            utilities.dialogOK(context, context.getResources().getString(R.string.Whoops), addToCart.getMessage(), context.getString(R.string.ok), false);
                            // A total of "0" hides the badge, but its text and the session are
                            // still updated so later screens read the same count.
                            if (addToCart.getTotal_cart_item().equals("0")) {
                                tvCartCount.setVisibility(View.GONE);
                                tvCartCount.setText(addToCart.getTotal_cart_item().toString());
                                appSession.setTotalCart(addToCart.getTotal_cart_item().toString());
                            } else {
                                tvCartCount.setVisibility(View.VISIBLE);
                                tvCartCount.setText(addToCart.getTotal_cart_item().toString());
                                appSession.setTotalCart(addToCart.getTotal_cart_item().toString());
                            }
                        } else {
                            // qun is 0 only after a minus tap from 1, which removes the item. Any
                            // other value is shown on the stepper and stored as the new cart
                            // quantity.
                            if (qun == 0) {
                                productDetailsDTO.getResult().setCart_quantity("0");
                                productDetailsDTO.getResult().setCart_status("0");
                                ivCart.setVisibility(View.VISIBLE);
                                ll_cart.setVisibility(View.GONE);
                            } else {
                                productDetailsDTO.getResult().setCart_status("1");
                                productDetailsDTO.getResult().setCart_quantity("" + qun);
                                tvPoints.setText("" + qun);
                                ivCart.setVisibility(View.GONE);
                                ll_cart.setVisibility(View.VISIBLE);
                            }
                            if (addToCart.getTotal_cart_item().equals("0")) {
                                ((MainActivity) context).tv_quantity.setVisibility(View.GONE);
                            } else {
                                ((MainActivity) context).tv_quantity.setVisibility(View.VISIBLE);
                            }
                            ((MainActivity) context).tv_quantity.setText(addToCart.getTotal_cart_item().toString());
                            // Html.fromHtml turns any markup in the server message into plain
                            // styled text before it is shown.
                            Toast.makeText(context, "" + Html.fromHtml(addToCart.getMessage()), Toast.LENGTH_LONG).show();
                            // The session keeps the total so that initView on this or another
                            // screen can restore the badge.
                            appSession.setTotalCart(addToCart.getTotal_cart_item().toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * itempos must be recorded before the dialog opens, because onOptionListItemClick passes it to
     * callTaskOptionChanges to know which group changed.
     */
    private OnItemClickListener.OnItemClickCallback onClickSpinner = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {
            itempos = position;
            showDialogOptionList(optionDTOList.get(position).getProductOption(), position);
        }
    };
    /**
     * This handles a pick in the option dialog. It rebuilds the specification rows, writes the
     * choice and sends the option check through callTaskOptionChanges, marks exactly one option
     * with status "1" and closes the dialog. For example, picking position 1 of three options
     * leaves statuses 0, 1, 0. If any step throws, the dialog stays open.
     */
    private OnItemClickListener.OnItemClickCallback onOptionListItemClick = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {
            try {
                spinnerPos = position;
                Log.i("spinnerPos", "spinnerPos >>>>>>>>>>spinnerPos " + spinnerPos);
                setSpecificationData();
                callTaskOptionChanges(itempos);
                for (int i = 0; i < optionItemDTOListNew.size(); i++) {
                    if (position == i) {
                        optionItemDTOListNew.get(i).setStatus("1");
                        Log.d("status 1", ">>>>>>>>>>>");
                    } else {
                        optionItemDTOListNew.get(i).setStatus("0");
                        Log.d("status 0", ">>>>>>>>>>>");
                    }
                }
                // At this point dialogShoppingListAdapter is the option list adapter created by
                // showDialogOptionList, which redraws the new status flags.
                dialogShoppingListAdapter.notifyDataSetChanged();
                optionDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The application-wide shopping list is cleared before the lists are fetched again, so
            // the dialog is built only from the new response.
            case R.id.tv_add_shoping_list:
                try {
                    mApplication = (KingMartApplication) getActivity().getApplicationContext();
                    if (mApplication.shoppingList != null) {
                        mApplication.shoppingList.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callTaskShoppingList(0);
                break;
            // A first add always sends quantity "1", because getJsonArray("") substitutes it. qun
            // is set to 1 before the request so that the success handler shows the stepper at 1.
            case R.id.iv_cart:
                try {
                    if (appSession.getUrls() != null && appSession.getUrls().getResult().getWebServiceDirectory() != null && !appSession.getUrls().getResult().getWebServiceDirectory().equals("")) {
                        strType = "2";
                        ArrayList<HashMap<String, String>> optionsList = new ArrayList<>();
                        HashMap<String, String> options = new HashMap<>();
                        cart_json = getJsonArray("");
                        if (cart_json != null) {
                            options = new HashMap<>();
                            options.put("name", "cart_json");
                            options.put("value", cart_json.toString());
                            optionsList.add(options);
                        }
                        String authToken = "";
                        // Guests send an empty auth token, and a logged-in user sends the stored
                        // token.
                        if (appSession.getUser() != null) {
                            authToken = appSession.getUser().getResult().getAuthToken();
                        }
                        qun = 1;
                        new YourAsyncTask(getActivity(), onTaskCompletedAddToCart, optionsList, authToken, strType).execute(new String[]{appSession.getUrls().getResult().getWebServiceDirectory() + "product/add_to_cart"});
                    } else {
                        // Without a web service directory, the base URL task is started again and
                        // a connection dialog is shown. The tap itself is not retried.
                        new BaseUrlTask(getActivity(), false).execute(new String[]{BASE_URL, "", ""});
                        utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.check_connection), getString(R.string.ok), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // For example, with cart_quantity "3" a tap sends quantity 4. cart_quantity itself
            // changes only when the response succeeds, so taps within the same second are ignored
            // by isadd.
            case R.id.iv_circle_plus:
                if (isadd) {
                    // return leaves onClick entirely, so an ignored tap does not restart the
                    // one-second timer.
                    return;
                }
                isadd = true;
                // Nothing is sent when the cart quantity is null or empty, but the guard is still
                // set and released a second later.
                if (productDetailsDTO.getResult().getCart_quantity() != null && !productDetailsDTO.getResult().getCart_quantity().equals("")) {
                    qun = Integer.parseInt(productDetailsDTO.getResult().getCart_quantity());
                    qun = qun + 1;
                    setQuintity(qun + "", "");
                }
                // Block repeated taps for a second
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isadd = false;
                    }
                }, 1000);

                break;
            // This mirrors the plus branch with a decrement, so "1" sends 0 and removes the item.
            // No lower bound is checked here, because the stepper is hidden once the quantity
            // reaches 0.
            case R.id.iv_circle_minus:
                if (isadd) {
                    return;
                }
                isadd = true;
                if (productDetailsDTO.getResult().getCart_quantity() != null && !productDetailsDTO.getResult().getCart_quantity().equals("")) {
                    qun = Integer.parseInt(productDetailsDTO.getResult().getCart_quantity());
                    qun = qun - 1;
                    setQuintity(qun + "", "");
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isadd = false;
                    }
                }, 1000);

                break;

            // Description renders the server text as HTML, while specification below shows the
            // same text raw. Both tabs reveal the same description block and attribute list.
            case R.id.tv_description:
                if (productDetailsDTO != null)
                    tvItemDescription.setText(Html.fromHtml(productDetailsDTO.getResult().getDescription()));
                llDescription.setVisibility(View.VISIBLE);
                rvDescription.setVisibility(View.VISIBLE);

                break;
            case R.id.tv_specification:
                if (productDetailsDTO != null)
                    tvItemDescription.setText(productDetailsDTO.getResult().getDescription());
                llDescription.setVisibility(View.VISIBLE);
                rvDescription.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * This sends the given quantity as an absolute value, not as a change. The String parameter
     * qun hides the int field qun, which the caller has already set and which the response handler
     * reads.
     */
    private void setQuintity(String qun, String strPrice) {
        try {
            // The web service directory from the stored URLs must be present. Otherwise the base
            // URL is fetched again and a connection dialog is shown instead of the request.
            if (appSession.getUrls() != null && appSession.getUrls().getResult().getWebServiceDirectory() != null && !appSession.getUrls().getResult().getWebServiceDirectory().equals("")) {
                ArrayList<HashMap<String, String>> optionsList = new ArrayList<>();
                HashMap<String, String> options = new HashMap<>();
                cart_json = getJsonArray(qun);
                Log.i("cart_json", " cart_json add to cart " + cart_json);
                if (cart_json != null) {
                    options = new HashMap<>();
                    options.put("name", "cart_json");
                    options.put("value", cart_json.toString());
                    optionsList.add(options);
                }
                // A missing user gives an empty token, the same as the guest path in onClick.
                String authToken = appSession.getUser() == null ? "" : appSession.getUser().getResult().getAuthToken();
                new YourAsyncTask(context, onTaskCompletedAddToCart, optionsList, authToken, "2").execute(new String[]{appSession.getUrls().getResult().getWebServiceDirectory() + "product/add_to_cart"});
            } else {
                new BaseUrlTask(context, false).execute(new String[]{BASE_URL, "", ""});
                utilities.dialogOK2(context, getString(R.string.Whoops), getString(R.string.check_connection), getString(R.string.ok), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This builds the option map for the check request, keyed by group name and holding each
     * group's chosen option name, for example {"Weight":"1kg","Color":"Red"}. If the group at pos
     * has no selection, every group falls back to its first option's name. Groups with the same
     * name overwrite each other, because put replaces the key.
     */
    private JSONObject getJsonOptionObjectForCheck(int pos) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (optionDTOList.get(pos).getSpinnerItem() != null && !optionDTOList.get(pos).getSpinnerItem().equals("")) {
                for (int i = 0; i < optionDTOList.size(); i++) {
                    jsonObject.put(optionDTOList.get(i).getGroupName(), optionDTOList.get(i).getSpinnerItem());
                }
            } else {
                for (int i = 0; i < optionDTOList.size(); i++) {
                    jsonObject.put(optionDTOList.get(i).getGroupName(), optionDTOList.get(i).getProductOption().get(0).getOptionName());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * This is the same group-to-selection map without a fallback. It returns an empty object when
     * optionDTOList is null or has no groups, such as before the detail response or for a product
     * without options.
     */
    private JSONObject getJsonOptionObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (optionDTOList != null && optionDTOList.size() > 0) {
                for (int i = 0; i < optionDTOList.size(); i++) {
                    jsonObject.put(optionDTOList.get(i).getGroupName(), optionDTOList.get(i).getSpinnerItem());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * This returns a one-element array holding product_id, type_id, price, option and quantity.
     * For example, with id "17", no option price, a base price of "40" and strQun "" it gives
     * [{"product_id":"17","type_id":...,"price":"40","option":{"Weight":"500g"},"quantity":"1"}].
     * It also replaces the cart_json field as a side effect.
     */
    private JSONArray getJsonArray(String strQun) {
        Log.d("option", ">>>>>>>>>>" + option);
        Log.i("option", ">>>>>>>>>>" + option);
        cart_json = new JSONArray();
        JSONObject jsobj = new JSONObject();
        try {
            jsobj.put("product_id", "" + strProductId);
            try {
                // The server's type id is used when present and non-empty. Otherwise, or if
                // reading it throws, strTypeId is sent.
                if (productDetailsDTO.getResult().getTypeId() != null && !productDetailsDTO.getResult().getTypeId().isEmpty()) {
                    jsobj.put("type_id", "" + productDetailsDTO.getResult().getTypeId());
                } else {
                    jsobj.put("type_id", strTypeId);
                }
            } catch (Exception e) {
                jsobj.put("type_id", strTypeId);
                e.printStackTrace();
            }
            // A price set by an option check takes priority over the base price from the detail
            // response.
            if (price.equals(""))
                jsobj.put("price", "" + productDetailsDTO.getResult().getPrice());
            else
                jsobj.put("price", "" + price);
            jsobj.put("option", getJsonOptionObject());
            // An empty quantity means a first add, so "1" is sent.
            if (strQun.equals(""))
                jsobj.put("quantity", "1");
            else
                jsobj.put("quantity", strQun);
            cart_json.put(jsobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(" cart_json ", " cart_json ....... " + cart_json);
        return cart_json;
    }

    /**
     * The parameter hides the field of the same name, and the field ends up pointing at the
     * caller's list itself. If no option carries status "1", the first is marked so the dialog
     * always shows a selection. The list is never empty here, because each group is built with at
     * least one option.
     */
    private void showDialogOptionList(List<OptionItemDTO> optionItemDTOListNew, int pos) {
        this.optionItemDTOListNew = new ArrayList<>();
        this.optionItemDTOListNew = optionItemDTOListNew;
        boolean isAllSelect = true;
        for (int i = 0; i < this.optionItemDTOListNew.size(); i++) {
            if (this.optionItemDTOListNew.get(i).getStatus().equals("1")) {
                isAllSelect = false;
            }
        }
        // Preselect the first option when none is selected
        if (isAllSelect) {
            this.optionItemDTOListNew.get(0).setStatus("1");
        }
        // Each call builds a new dialog. It has no title, fills the width, has a transparent
        // background and closes on an outside tap.
        optionDialog = new Dialog(context);
        Window window = optionDialog.getWindow();
        optionDialog.setCanceledOnTouchOutside(true);
        optionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        optionDialog.setContentView(R.layout.dialog_option_list);
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvTitle = (TextView) optionDialog.findViewById(R.id.tv_title);
        // The title is taken from the first option's group name, since all options in the list
        // share one group.
        tvTitle.setText("Select " + optionItemDTOListNew.get(0).getOptionGroupName());
        RecyclerView rvOptionList = (RecyclerView) optionDialog.findViewById(R.id.rv_optionlist_list);
        rvOptionList.setHasFixedSize(true);
        rvOptionList.setLayoutManager(new LinearLayoutManager(context));
        // Taps in this list go to onOptionListItemClick, which relies on itempos having been set
        // by onClickSpinner.
        dialogShoppingListAdapter = new DialogDetailOptionListAdapter(getActivity(), optionItemDTOListNew, onOptionListItemClick);
        rvOptionList.setAdapter(dialogShoppingListAdapter);
        ImageView ivCancel = (ImageView) optionDialog.findViewById(R.id.iv_cancel);
        optionDialog.show();
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionDialog.dismiss();
            }
        });
    }

    /**
     * This renders a price string, or the base price when price is null or empty. With offer
     * status "1", the discount view shows the price passed through calculatePrice, and the item
     * price shows the raw price struck through. Otherwise the discount view is hidden and the item
     * price is formatted. Parse failures are caught and leave the earlier text.
     */
    private void setPrice(String price) {
        try {
            if (productDetailsDTO.getResult().getOfferStatus() != null && productDetailsDTO.getResult().getOfferStatus().equals("1")) {
                tvDiscount.setVisibility(View.VISIBLE);
                if (price != null && !price.equals("")) {
                    tvDiscount.setText(getResources().getString(R.string.Rs) + utilities.getFormatedAmountString(utilities.calculatePrice(productDetailsDTO.getResult().getOfferType(), Float.valueOf(Float.parseFloat(productDetailsDTO.getResult().getOffer())), Float.valueOf(Float.parseFloat(price)))));
                    tvItemPrice.setText(getResources().getString(R.string.Rs) + price);
                    // The strike-through flag is OR'ed in and never cleared by this class, so once
                    // an offer price has been shown, the item price keeps it.
                    tvItemPrice.setPaintFlags(tvItemPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    tvDiscount.setText(getResources().getString(R.string.Rs) + utilities.getFormatedAmountString(utilities.calculatePrice(productDetailsDTO.getResult().getOfferType(), Float.valueOf(Float.parseFloat(productDetailsDTO.getResult().getOffer())), Float.valueOf(Float.parseFloat(productDetailsDTO.getResult().getPrice())))));
                    tvItemPrice.setText(getResources().getString(R.string.Rs) + productDetailsDTO.getResult().getPrice());
                    tvItemPrice.setPaintFlags(tvItemPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            } else {
                tvDiscount.setVisibility(View.GONE);
                if (productDetailsDTO.getResult().getPrice() != null) {
                    if (price != null && !price.equals(""))
                        tvItemPrice.setText(getResources().getString(R.string.Rs) + utilities.getFormatedAmountString(Float.valueOf(Float.parseFloat(price))));
                    else
                        tvItemPrice.setText(getResources().getString(R.string.Rs) + utilities.getFormatedAmountString(Float.valueOf(Float.parseFloat(productDetailsDTO.getResult().getPrice()))));
                } else {
                    // A null base price without an offer shows a fixed zero amount instead of
                    // parsing.
                    tvItemPrice.setText(getResources().getString(R.string.Rs) + "00.00");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The chosen option name is written into the group at itempos before anything is sent, so the
     * selection stays even if the request fails to start. The request carries product_id and the
     * option map, and its reply goes to onTaskCompletedOptionCheck. A missing URL object throws
     * here, is caught, and no request is sent.
     */
    public void callTaskOptionChanges(int position) {
        ArrayList<HashMap<String, String>> optionsList = new ArrayList<>();
        HashMap<String, String> options;
        try {
            // spinnerPos indexes into the same group's option list, for example position 1 of
            // Weight [500g, 1kg] writes "1kg".
            optionDTOList.get(itempos).setSpinnerItem(optionDTOList.get(itempos).getProductOption().get(spinnerPos).getOptionName());
            options = new HashMap<>();
            options.put("name", "product_id");
            options.put("value", strProductId);
            optionsList.add(options);
            options = new HashMap<>();
            options.put("name", "option");
            options.put("value", getJsonOptionObjectForCheck(position).toString());
            optionsList.add(options);
            // Guests send an empty token, and a logged-in user sends the stored one.
            if (appSession.getUser() == null)
                new YourAsyncTask(context, onTaskCompletedOptionCheck, optionsList, "", "2").execute(new String[]{appSession.getUrls().getResult().getWebServiceDirectory() + "product/check_cart_option"});
            else
                new YourAsyncTask(context, onTaskCompletedOptionCheck, optionsList, appSession.getUser().getResult().getAuthToken(), "2").execute(new String[]{appSession.getUrls().getResult().getWebServiceDirectory() + "product/check_cart_option"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This handles the check_cart_option reply. The body is parsed twice: first as ResponseDTO for
     * the success flag, then as SpinnerOptionDTO for the quantity and price of the chosen
     * combination.
     */
    OnTaskCompleted onTaskCompletedOptionCheck = new OnTaskCompleted() {
        @Override
        public void onTaskCompleted(String response) {
            if (response != null) {
                try {
                    Gson gson = new Gson();
                    ResponseDTO responseDTO = gson.fromJson(response.toString(), ResponseDTO.class);
                    if (responseDTO.getSuccess()) {
                        SpinnerOptionDTO spinnerOptionDTO = gson.fromJson(response.toString(), SpinnerOptionDTO.class);
                        ivCart.setVisibility(View.GONE);
                        ll_cart.setVisibility(View.VISIBLE);
                        // A quantity of "0" means this option combination is not yet in the cart,
                        // so the add button returns. Any other value becomes the stepper quantity
                        // and the cart quantity used by plus and minus.
                        if (spinnerOptionDTO.getResult().getQuantity().equals("0")) {
                            productDetailsDTO.getResult().setCart_quantity("0");
                            productDetailsDTO.getResult().setCart_status("0");
                            ivCart.setVisibility(View.VISIBLE);
                            ll_cart.setVisibility(View.GONE);
                        } else {
                            productDetailsDTO.getResult().setCart_status("1");
                            productDetailsDTO.getResult().setCart_quantity("" + spinnerOptionDTO.getResult().getQuantity());
                            tvPoints.setText("" + spinnerOptionDTO.getResult().getQuantity());
                            ivCart.setVisibility(View.GONE);
                            ll_cart.setVisibility(View.VISIBLE);
                        }
                        // setPrice falls back to the base price when the returned price is null or
                        // empty. The price is kept, so getJsonArray sends it to the cart.
                        price = spinnerOptionDTO.getResult().getPrice();
                        setPrice(spinnerOptionDTO.getResult().getPrice());
                        // This redraws the group rows so that each one shows its new spinnerItem.
                        productOptionAdapter.notifyDataSetChanged();
                    } else {
                        productOptionAdapter.notifyDataSetChanged();

                        // On failure the combination is treated as not in the cart, and its price
                        // is rebuilt locally from the option prices.
                        ivCart.setVisibility(View.VISIBLE);
                        ll_cart.setVisibility(View.GONE);
                        // This local Total hides the float field of the same name and starts at
                        // the base price on every failed check. The price is rebuilt here when the
                        // server cannot price the chosen combination. For each group, every product
                        // option whose name equals the group's selection adds or subtracts its own
                        // price. Matching is by option name across all groups. With a base of 50
                        // and picks "+" 10 and "-" 5, Total is 55 and price becomes "55.0".
                        Float Total = Float.parseFloat(productDetailsDTO.getResult().getPrice());
                        for (int k = 0; k < optionDTOList.size(); k++) {
                            if (optionDTOList.get(k).getSpinnerItem() != null || !optionDTOList.get(k).getSpinnerItem().equals("")) {
                                for (int i = 0; i < productOptionsList.size(); i++) {
                                    if (optionDTOList.get(k).getSpinnerItem().equals(productOptionsList.get(i).getOptionName())) {
                                        if (productOptionsList.get(i).getPricePrefix().equals("+")) {
                                            Total = Total + Float.parseFloat(productOptionsList.get(i).getPrice());
                                        } else {
                                            Total = Total - Float.parseFloat(productOptionsList.get(i).getPrice());
                                        }
                                        price = "" + Total;
                                        tvDiscount.setText(getResources().getString(R.string.Rs) + utilities.getFormatedAmountString(Float.valueOf(Float.parseFloat(price))));
                                        // This refreshes the specification list built by
                                        // setSpecificationData, and it throws if that list has
                                        // never been built.
                                        productDetailAdapter.notifyDataSetChanged();
                                        Log.d("answer", ">>>>>>>>>>>>" + productDto.getProductValue() + productOptionsList.get(i).getPricePrefix() + productOptionsList.get(i).getPrice());
                                    }
                                }
                            }
                        }
                        // This runs after the loop. With an offer active, the discount text set
                        // inside the loop is replaced by the offer price computed from the rebuilt
                        // total. Without an offer, the discount view is hidden. If no selection
                        // matched, price keeps its earlier value, or the base price when it is
                        // empty.
                        setPrice(price);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * This handles the customer/shopping_list reply. Only a JSON object is handled. On success
     * with a result array, the lists are shown in a dialog. On success without that array, no
     * dialog opens. On failure the dialog opens with an empty list, so a new list can still be
     * created from it.
     */
    private OnTaskCompleted onTaskCompletedShoppingList = new OnTaskCompleted() {
        @Override
        public void onTaskCompleted(String response) {
            Log.i(getClass().getName(), "response " + response);
            if (response != null) {
                try {
                    dialogShoppingList = new ArrayList<>();
                    if (new JSONTokener(response).nextValue() instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(response);
                        String message = jsonObject.optString("message");
                        Boolean success = jsonObject.optBoolean("success");
                        if (success) {
                            Gson gson = new Gson();
                            if (jsonObject.optJSONArray("result") != null) {
                                // A TypeToken is needed so that Gson can build a typed ArrayList
                                // of DialogShoppingListDTO from the JSON array.
                                dialogShoppingList = gson.fromJson(jsonObject.optJSONArray("result").toString(), new TypeToken<ArrayList<DialogShoppingListDTO>>() {
                                }.getType());
                                Log.d("check", ",,,," + dialogShoppingList);
                                showDialogShoppingList(dialogShoppingList);
                            }
                        } else {
                            showDialogShoppingList(dialogShoppingList);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    /**
     * This adds the product to the picked shopping list with quantity "1", sending cart_json and
     * that list's wishlist_category_id to add_shopping_list_item. Either cart status yields the
     * same quantity. A user must be logged in. Otherwise the token lookup throws, is caught, and
     * nothing is sent.
     */
    private OnItemClickListener.OnItemClickCallback onShoppingListItemClick = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {
            try {
                if (appSession.getUrls() != null && appSession.getUrls().getResult().getWebServiceDirectory() != null && !appSession.getUrls().getResult().getWebServiceDirectory().equals("")) {
                    strType = "2";
                    ArrayList<HashMap<String, String>> optionsList = new ArrayList<>();
                    HashMap<String, String> options = new HashMap<>();

                    if (productDetailsDTO.getResult().getCart_status().equals("0")) {
                        cart_json = getJsonArray("1");
                    } else {
                        cart_json = getJsonArray("1");
                    }
                    if (cart_json != null) {
                        options = new HashMap<>();
                        options.put("name", "cart_json");
                        options.put("value", cart_json.toString());
                        optionsList.add(options);
                        options = new HashMap<>();
                        options.put("name", "wishlist_category_id");
                        // position indexes dialogShoppingList, the list the open dialog was built
                        // from, which is replaced on each fetch.
                        options.put("value", dialogShoppingList.get(position).getWishlistCategoryId());
                        optionsList.add(options);
                        wishPos = position;
                    }

                    new YourAsyncTask(getActivity(), onTaskCompletedShoppingItem, optionsList, appSession.getUser().getResult().getAuthToken(), strType).execute(new String[]{appSession.getUrls().getResult().getWebServiceDirectory() + "customer/add_shopping_list_item"});
                } else {
                    new BaseUrlTask(getActivity(), false).execute(new String[]{BASE_URL, "", ""});
                    utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.check_connection), getString(R.string.ok), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * This handles the add_shopping_list reply. On success the lists are fetched again, which
     * reopens the shopping list dialog with the new list included. On failure the server message
     * is shown.
     */
    private OnTaskCompleted onTaskCompletedAddShoppingList = new OnTaskCompleted() {
        @Override
        public void onTaskCompleted(String response) {
            Log.i(getClass().getName(), "response " + response);
            if (response != null) {
                try {
                    if (new JSONTokener(response).nextValue() instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(response);
                        String message = jsonObject.optString("message");
                        Boolean success = jsonObject.optBoolean("success");
                        if (success) {
                            callTaskShoppingList(0);
                        } else {
                            utilities.dialogOK(getActivity(), getResources().getString(R.string.validation_title), message, getString(R.string.ok), false);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    /**
     * This handles add_shopping_list_item. On success it closes the shopping list dialog the item
     * was picked from and shows a toast built from the server message.
     */
    private OnTaskCompleted onTaskCompletedShoppingItem = new OnTaskCompleted() {
        @Override
        public void onTaskCompleted(String response) {
            Log.i(getClass().getName(), "response " + response);
            if (response != null) {
                try {
                    if (new JSONTokener(response).nextValue() instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(response);
                        String message = jsonObject.optString("message");
                        Boolean success = jsonObject.optBoolean("success");
                        if (success) {
                            shoppingDialog.dismiss();
                            Toast.makeText(context, context.getResources().getString(R.string.congratulation) + "Item " + message + context.getString(R.string.see_shopping_list), Toast.LENGTH_SHORT).show();
                        } else {
                            utilities.dialogOK(getActivity(), getResources().getString(R.string.validation_title), message, getString(R.string.ok), false);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    /**
     * The request carries no parameters, only the user's token. With no logged-in user the token
     * lookup throws and is caught, so no dialog opens.
     */
    private void callTaskShoppingList(int position) {
        try {
            if (appSession.getUrls() != null && appSession.getUrls().getResult().getWebServiceDirectory() != null && !appSession.getUrls().getResult().getWebServiceDirectory().equals("")) {
                ArrayList<HashMap<String, String>> optionsList = new ArrayList<>();
                new YourAsyncTask(context, onTaskCompletedShoppingList, optionsList, appSession.getUser().getResult().getAuthToken(), "2").execute(new String[]{appSession.getUrls().getResult().getWebServiceDirectory() + "customer/shopping_list"});
            } else {
                new BaseUrlTask(getActivity(), false).execute(new String[]{BASE_URL, "", ""});
                utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.check_connection), getString(R.string.ok), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This also replaces dialogShoppingListAdapter, so the field no longer points at an option
     * list adapter. Picks go to onShoppingListItemClick, and "create list" closes this dialog
     * before opening the add-list dialog.
     */
    private void showDialogShoppingList(ArrayList<DialogShoppingListDTO> dialogShoppingList) {
        shoppingDialog = new Dialog(context);
        Window window = shoppingDialog.getWindow();
        shoppingDialog.setCanceledOnTouchOutside(true);
        shoppingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shoppingDialog.setContentView(R.layout.dialog_shopping_list);
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView rvShoppingList = (RecyclerView) shoppingDialog.findViewById(R.id.rv_shopping_list);
        rvShoppingList.setHasFixedSize(true);
        rvShoppingList.setLayoutManager(new LinearLayoutManager(context));
        dialogShoppingListAdapter = new DialogShoppingListAdapter(getActivity(), dialogShoppingList, onShoppingListItemClick);
        rvShoppingList.setAdapter(dialogShoppingListAdapter);
        TextView tvCreateList = (TextView) shoppingDialog.findViewById(R.id.tv_create_list);
        ImageView ivCancel = (ImageView) shoppingDialog.findViewById(R.id.iv_cancel);
        shoppingDialog.show();
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shoppingDialog.dismiss();
            }
        });
        tvCreateList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shoppingDialog.dismiss();
                showDialogAddShoppingList();
            }
        });
    }

    /**
     * Both cancel buttons close the dialog and fetch the lists again, which reopens the shopping
     * list dialog. Add needs a non-empty name. An empty name shows a toast and leaves the dialog
     * open, while a valid name closes it and posts the name to add_shopping_list.
     */
    private void showDialogAddShoppingList() {
        Dialog dialog = new Dialog(context);
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_shopping_list);
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvAddList = (TextView) dialog.findViewById(R.id.tv_add_list);
        ImageView ivCancel = (ImageView) dialog.findViewById(R.id.iv_cancel);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        EditText etAddList = (EditText) dialog.findViewById(R.id.et_add_item);
        dialog.show();
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callTaskShoppingList(0);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callTaskShoppingList(0);
            }
        });
        tvAddList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (appSession.getUrls() != null && appSession.getUrls().getResult().getWebServiceDirectory() != null && !appSession.getUrls().getResult().getWebServiceDirectory().equals("")) {
                        String strAddList = etAddList.getText().toString();
                        if (!strAddList.equals("") && strAddList != null) {
                            dialog.dismiss();
                            ArrayList<HashMap<String, String>> optionsList = new ArrayList<>();
                            HashMap<String, String> options = new HashMap<>();
                            options.put("name", "name");
                            options.put("value", strAddList);
                            optionsList.add(options);
                            new YourAsyncTask(context, onTaskCompletedAddShoppingList, optionsList, appSession.getUser().getResult().getAuthToken(), "2").execute(new String[]{appSession.getUrls().getResult().getWebServiceDirectory() + "customer/add_shopping_list"});
                        } else {
                            Toast.makeText(context, "" + context.getResources().getString(R.string.please_enter_shoppinglist_name), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        dialog.dismiss();
                        new BaseUrlTask(getActivity(), false).execute(new String[]{BASE_URL, "", ""});
                        utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.check_connection), getString(R.string.ok), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The back button and title are applied again on every resume, so returning from another
     * screen restores this product's toolbar.
     */
    @Override
    public void onResume() {
        super.onResume();
        initToolbar();
    }

    /**
     * This fills the image, cart controls, title, alternate name and price from a detail response.
     * The image URL is the stored base_url plus the image path, with a placeholder when the path
     * is empty. A cart status of "0" shows the add button, and any other value shows the stepper.
     * A null cart status throws, and the catch then skips the title and price.
     */
    private void setServerData(ProductDetailsDTO viewDetail) {
        if (viewDetail != null) {
            try {
                if (viewDetail.getResult().getImage() != null && !viewDetail.getResult().getImage().equals("")) {
                    Picasso.with(context).load(appSession.getUrls().getResult().getBase_url() + viewDetail.getResult().getImage()).error(R.drawable.placeholder_product).placeholder(R.drawable.placeholder_product).into(ivItemImage);
                } else {
                    Picasso.with(context).load(R.drawable.placeholder_product).error(R.drawable.placeholder_product).placeholder(R.drawable.placeholder_product).into(ivItemImage);
                }

                Log.i("Data null check", " >>>>>>>>>>" + viewDetail.getResult().getCart_status());
                if (viewDetail.getResult().getCart_status().equals("0")) {
                    ll_cart.setVisibility(View.GONE);
                    ivCart.setVisibility(View.VISIBLE);
                } else {
                    ivCart.setVisibility(View.GONE);
                    ll_cart.setVisibility(View.VISIBLE);
                    tvPoints.setText(viewDetail.getResult().getCart_quantity());
                }

                tvItemDetail.setText(viewDetail.getResult().getTitle());
                tvItemName.setText(viewDetail.getResult().getTitle());
                if (viewDetail.getResult().getHindiName() != null)
                    tvItemWeight.setText(viewDetail.getResult().getHindiName());
                if (viewDetail.getResult().getOfferStatus() != null && viewDetail.getResult().getOfferStatus().equals("1")) {
                    tvDiscount.setVisibility(View.VISIBLE);
                    // This matches the offer branch of setPrice, except that the struck-through
                    // item price shows the raw server string and is not formatted.
                    tvDiscount.setText(getResources().getString(R.string.Rs) + utilities.getFormatedAmountString(utilities.calculatePrice(viewDetail.getResult().getOfferType(), Float.valueOf(Float.parseFloat(viewDetail.getResult().getOffer())), Float.valueOf(Float.parseFloat(viewDetail.getResult().getPrice())))));
                    tvItemPrice.setText(getResources().getString(R.string.Rs) + viewDetail.getResult().getPrice());
                    tvItemPrice.setPaintFlags(tvItemPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    if (viewDetail.getResult().getPrice() != null)
                        tvItemPrice.setText(getResources().getString(R.string.Rs) + viewDetail.getResult().getPrice());
                    else
                        tvItemPrice.setText(getResources().getString(R.string.Rs) + "00.00");
                    tvDiscount.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This renders the same fields as setServerData from local image bytes instead of a network
     * image, then builds options and specifications. setOptionData reads the productDetailsDTO
     * field, not viewDetail, so that field must already hold this product.
     */
    public void setOffData(ProductDetailsDTO viewDetail) {
        if (imageByte != null && imageByte.length != 0) {

            Bitmap bmp = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
            ivItemImage.setImageBitmap(bmp);
            // This is only a hint that asks the runtime to collect after decoding the bitmap.
            System.gc();
        } else {

            Picasso.with(context).load(R.drawable.placeholder_cart).error(R.drawable.placeholder_cart).placeholder(R.drawable.placeholder_cart).into(ivItemImage);
        }

        Log.i("Data null check", " >>>>>>>>>>" + viewDetail.getResult().getCart_status());
        // Unlike setServerData, a null or empty cart status leaves both cart controls as they were
        // instead of throwing.
        if (viewDetail.getResult().getCart_status() != null && !viewDetail.getResult().getCart_status().equals("")) {
            if (viewDetail.getResult().getCart_status().equals("0")) {
                ll_cart.setVisibility(View.GONE);
                ivCart.setVisibility(View.VISIBLE);
            } else {
                ivCart.setVisibility(View.GONE);
                ll_cart.setVisibility(View.VISIBLE);
                tvPoints.setText(viewDetail.getResult().getCart_quantity());
            }
        }


        tvItemDetail.setText(viewDetail.getResult().getTitle());
        tvItemName.setText(viewDetail.getResult().getTitle());

        if (viewDetail.getResult().getHindiName() != null)
            tvItemWeight.setText(viewDetail.getResult().getHindiName());

        if (viewDetail.getResult().getOfferStatus() != null && viewDetail.getResult().getOfferStatus().equals("1")) {
            tvDiscount.setVisibility(View.VISIBLE);
            tvDiscount.setText(getResources().getString(R.string.Rs) + utilities.getFormatedAmountString(utilities.calculatePrice(viewDetail.getResult().getOfferType(), Float.valueOf(Float.parseFloat(viewDetail.getResult().getOffer())), Float.valueOf(Float.parseFloat(viewDetail.getResult().getPrice())))));
            tvItemPrice.setText(getResources().getString(R.string.Rs) + viewDetail.getResult().getPrice());
            tvItemPrice.setPaintFlags(tvItemPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            if (viewDetail.getResult().getPrice() != null)
                tvItemPrice.setText(getResources().getString(R.string.Rs) + viewDetail.getResult().getPrice());
            else
                tvItemPrice.setText(getResources().getString(R.string.Rs) + "00.00");
            tvDiscount.setVisibility(View.GONE);
        }

        // The description is set as raw text here, with no HTML rendering.
        tvItemDescription.setText(viewDetail.getResult().getDescription());
        setOptionData();
        setSpecificationData();
    }

    /**
     * Builds optionDTOList from productDetailsDTO the same way the detail response
     * handler does. The field must already hold a result.
     */
    public void setOptionData() {
        productOptionsList = new ArrayList<>();
        productOptionsList.addAll(productDetailsDTO.getResult().getProductOption());
        productOptionsGroupList = new ArrayList<>();
        productOptionsGroupList.addAll(productDetailsDTO.getResult().getProductOptionGroup());
        optionDTOList = new ArrayList<>();

        for (int i = 0; i < productOptionsGroupList.size(); i++) {
            optionDTO = new OptionDTO();
            optionDTO.setGroupId(productOptionsGroupList.get(i).getOptionGroupId());
            optionDTO.setGroupName(productOptionsGroupList.get(i).getOptionGroupName());

            optionItemDTOList = new ArrayList<>();
            for (int j = 0; j < productOptionsList.size(); j++) {
                optionItemDTO = new OptionItemDTO();
                if (productOptionsList.get(j).getOptionGroupId().equals(productOptionsGroupList.get(i).getOptionGroupId())) {
                    optionItemDTO.setOptionGroupId(productOptionsList.get(j).getOptionGroupId());
                    optionItemDTO.setOptionGroupName(productOptionsList.get(j).getOptionGroupName());
                    optionItemDTO.setOptionGroupHindiName(productOptionsList.get(j).getOptionGroupHindiName());
                    optionItemDTO.setOptionHindiName(productOptionsList.get(j).getOptionHindiName());
                    optionItemDTO.setOptionId(productOptionsList.get(j).getOptionId());
                    optionItemDTO.setOptionName(productOptionsList.get(j).getOptionName());
                    optionItemDTO.setPrice(productOptionsList.get(j).getPrice());
                    optionItemDTO.setPricePrefix(productOptionsList.get(j).getPricePrefix());
                    optionItemDTO.setQuantity(productOptionsList.get(j).getQuantity());
                    optionItemDTO.setProductOptionId(productOptionsList.get(j).getProductOptionId());
                    optionItemDTO.setUnitType(productOptionsList.get(j).getUnitType());
                    optionItemDTO.setWeight(productOptionsList.get(j).getWeight());
                    optionItemDTOList.add(optionItemDTO);
                }
            }
            // There is no try block in this method, so a group with no matching option throws
            // IndexOutOfBoundsException out to the caller.
            optionDTO.setSpinnerItem(optionItemDTOList.get(0).getOptionName());
            optionDTO.setProductOption(optionItemDTOList);
            optionDTOList.add(optionDTO);
        }
        Log.d("size", ">>>>>>>>>>>" + optionDTOList.size());
        if (optionDTOList.size() > 0 || optionDTOList != null) {
            rvOptions.setVisibility(View.VISIBLE);
            productOptionAdapter = new ProductOptionAdapter(getActivity(), optionDTOList, onClickSpinner);
            rvOptions.setAdapter(productOptionAdapter);
            productOptionAdapter.notifyDataSetChanged();

        }
    }

    /**
     * This rebuilds the rows shown in rvDescription. The first row holds the category, with the
     * title as header, the category label as name, and the category name or "not available" as
     * value. One row follows for each product attribute, with the group name as header. Two
     * attributes therefore give three rows. A new adapter is created on every call, and it is also
     * called after each option pick.
     */
    public void setSpecificationData() {
        try {
            productDetailList = new ArrayList<>();
            productDto = new ProductDto();
            productDto = new ProductDto();
            productDto.setProductHeader(productDetailsDTO.getResult().getTitle());
            productDto = new ProductDto();
            productDto.setProductHeader(productDetailsDTO.getResult().getTitle());
            productDto.setProductName(getString(R.string.category_with_colon));
            if (productDetailsDTO.getResult().getCategoryName() != null && !productDetailsDTO.getResult().getCategoryName().equals("")) {
                productDto.setProductValue(productDetailsDTO.getResult().getCategoryName());
            } else {
                productDto.setProductValue(getResources().getString(R.string.not_available));
            }
            // The category row is always first, even when the category is missing.
            productDetailList.add(productDto);

            Log.i("productDetailList", " callTask size " + productDetailList.size());
            // A null attribute list leaves only the category row, while a missing attribute value
            // shows "not available".
            if (productDetailsDTO.getResult().getProductAttributes() != null) {
                productDto = new ProductDto();
                for (int j = 0; j < productDetailsDTO.getResult().getProductAttributes().size(); j++) {
                    productDto = new ProductDto();
                    productDto.setProductHeader(productDetailsDTO.getResult().getProductAttributes().get(j).getAttributesGroupName());
                    productDto.setProductName(productDetailsDTO.getResult().getProductAttributes().get(j).getAttributesName());
                    if (productDetailsDTO.getResult().getProductAttributes().get(j).getAttributesValue() != null) {
                        productDto.setProductValue(productDetailsDTO.getResult().getProductAttributes().get(j).getAttributesValue());
                    } else {
                        productDto.setProductValue(getResources().getString(R.string.not_available));
                    }
                    productDetailList.add(productDto);
                }
            }
            // The field is replaced, so onTaskCompletedOptionCheck always notifies the adapter
            // currently attached to rvDescription.
            productDetailAdapter = new ProductDetailAdapter(getActivity(), productDetailList);
            rvDescription.setAdapter(productDetailAdapter);
            productDetailAdapter.notifyDataSetChanged();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This posts product_id to product/detail, and the reply goes to onTaskCompleted. Guests send
     * an empty token. If the stored URLs are missing, the exception is caught and the screen stays
     * unfilled, with no base URL retry as in the other requests.
     */
    private void callTask() {
        try {
            ArrayList<HashMap<String, String>> optionsList;
            HashMap<String, String> options;
            strType = "2";
            optionsList = new ArrayList<>();
            options = new HashMap<>();
            options.put("name", "product_id");
            options.put("value", strProductId);
            optionsList.add(options);
            String authToken = "";
            if (appSession.getUser() != null)
                authToken = appSession.getUser().getResult().getAuthToken();
            new YourAsyncTask(getActivity(), onTaskCompleted, optionsList, authToken, strType).execute(new String[]{appSession.getUrls().getResult().getWebServiceDirectory() + "product/detail"});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
