/*
 * Shows the signed-in customer's saved addresses, fetched from the server, and lets the customer
 * edit or delete each one. onViewCreated sets up the session, the toolbar and the views, then
 * callTask sends the list request. onTaskCompletedAddressList parses the JSON reply with Gson and
 * builds an AddressAdapter wired to the edit and delete callbacks. Deleting goes through
 * dialogConfirm, which saves the chosen row in position before sending the request;
 * onTaskCompletedDelete then removes that row. Both callbacks index into addressDTOArrayList, so
 * that list and the adapter on screen must stay in step.
 */
package com.bridator.vegidelivery.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.container.MainActivity;
import com.bridator.vegidelivery.controller.AddressAdapter;
import com.bridator.vegidelivery.model.AddressDTO;
import com.bridator.vegidelivery.model.ResponseDTO;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.util.BaseFragment;
import com.bridator.vegidelivery.util.BaseUrlTask;
import com.bridator.vegidelivery.util.OnItemClickListener;
import com.bridator.vegidelivery.util.OnTaskCompleted;
import com.bridator.vegidelivery.util.Utilities;
import com.bridator.vegidelivery.util.YourAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A fragment hosted by MainActivity; its fields carry state between view setup, the click
 * callbacks and the network replies.
 */
public class AddressList extends BaseFragment implements AppConstants {
    View rooView;
    RecyclerView rvList;
    Context context;
    TextView tvError;
    TextView tvAddress;
    private LinearLayout llAddress;
    private static final int VERTICAL_ITEM_SPACE = 5;
    private MenuItem mFilterAction;
    private SwipeRefreshLayout swipeView;
    Utilities utilities;
    AppSession appSession;
    /**
     * Static, so every instance shares it; it holds the id of the last address sent for deletion.
     */
    static String addressId = "";
    Bundle bundle;
    Fragment fragment;
    /**
     * position is the row chosen for deletion; the Yes handler writes it and onTaskCompletedDelete
     * reads it.
     */
    int position, firstVisibleItem;
    int visibleItemCount, totalItemCount, lastVisibleItem;
    AddressAdapter adapter;
    LinearLayoutManager mLinearLayoutManager;
    private AddressAdapter addressAdapter;
    boolean bLoadMore = false;
    /**
     * Replaced by the server's list on a successful fetch; the adapter, the edit callback and the
     * delete callback all use adapter positions as indexes into it.
     */
    List<AddressDTO.Result> addressDTOArrayList = new ArrayList<>();
    boolean refreshToggle = true;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in rooView because initView looks up its child views through it after inflation.
        rooView = inflater.inflate(R.layout.address_list, container, false);
        return rooView;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The host activity is cast to MainActivity below, so hosting this fragment in any other
        // activity throws ClassCastException.
        context = getActivity();
        appSession = new AppSession(context);
        utilities = Utilities.getInstance(context);
        initToolbar();

        initView();
        // Runs after initView because the reply callback writes to llAddress, tvError and rvList.
        callTask();

        ((MainActivity) context).hideCart();
        ((MainActivity) context).showAdd();
        ((MainActivity) context).hideDelete();
        ((MainActivity) context).iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new AddAddress(), "AddAddress");
            }
        });
    }

    private void initToolbar() {
        ((MainActivity) getActivity()).creatMenuButton("Address List");
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(getResources().getColor(R.color.base_color));
    }
    /**
     * Binds the layout's views and gives the RecyclerView a vertical LinearLayoutManager; the list
     * adapter is attached later, once a reply arrives.
     */
    void initView() {
        tvAddress = rooView.findViewById(R.id.tv_address);
        llAddress = rooView.findViewById(R.id.ll_address);
        tvError = rooView.findViewById(R.id.tv_error);
        rvList = rooView.findViewById(R.id.rv_address__list);
        mLinearLayoutManager = new LinearLayoutManager(context);
        rvList.setLayoutManager(mLinearLayoutManager);
        rvList.setAdapter(adapter);
        // tracks the scroll position; reaching the end of the list triggers nothing
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mLinearLayoutManager.getItemCount();
                firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
                if (lastVisibleItem == totalItemCount - 1) {
                }
            }
        });
    }
    /**
     * Three outcomes: with no network only a dialog is shown; with no stored web service
     * directory, a BaseUrlTask fetches the base URL and the user is asked to check the connection,
     * and no list request is sent this time; otherwise the list is requested.
     */
    private void callTask() {
        if (!utilities.isNetworkAvailable()) {
            utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.network_error), getString(R.string.ok), false);
        } else {
            // The checks are evaluated left to right, so getWebServiceDirectory is called only
            // after getUrls has been checked for null, and equals runs only on a non-null
            // directory.
            if (appSession.getUrls() == null || appSession.getUrls().getResult().getWebServiceDirectory() == null
                    || appSession.getUrls().getResult().getWebServiceDirectory().equals("")) {
                new BaseUrlTask(getActivity(), false).execute(BASE_URL, "", "");
                utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.check_connection), getString(R.string.ok), false);
            } else {
                ArrayList<HashMap<String, String>> params = new ArrayList<>();
                HashMap<String, String> param = new HashMap<>();
                // The request URL is the stored directory plus "customer/address_list", and the
                // parameter list is empty; the stored user's auth token is read, so
                // getUser().getResult() must be non-null here.
                new YourAsyncTask(getActivity(), onTaskCompletedAddressList, params, appSession.getUser().getResult().getAuthToken(), "2").execute(appSession.getUrls().getResult().getWebServiceDirectory() + "customer/address_list");
            }
        }
    }

    /**
     * A null reply is ignored. If success is false, the list is hidden and the server message is
     * rendered as HTML in tvError. On success, the list is shown and a new adapter is set when the
     * result has at least one row. Any exception from parsing or view updates is printed, and the
     * screen stays as it was.
     */
    OnTaskCompleted onTaskCompletedAddressList = new OnTaskCompleted() {
        @Override
        public void onTaskCompleted(String response) {
            if (response != null) {
                try {
                    AddressDTO addressDTO = new Gson().fromJson(response.toString(), AddressDTO.class);
                    if (addressDTO != null) {
                        if (!addressDTO.getSuccess()) {
                            llAddress.setVisibility(View.GONE);
                            tvError.setVisibility(View.VISIBLE);
                            tvError.setText(Html.fromHtml(addressDTO.getMessage()));
                        } else {
                            llAddress.setVisibility(View.VISIBLE);
                            tvError.setVisibility(View.GONE);
                            // This reference is swapped, not filled, so later edit and delete
                            // positions refer to this reply's rows.
                            addressDTOArrayList = addressDTO.getResult();
                            if (addressDTOArrayList.size() > 0) {
                                addressAdapter = new AddressAdapter(context, addressDTOArrayList, onClickDelete, onClickEdit);
                                rvList.setAdapter(addressAdapter);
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
     * Replaces the container's fragment and adds the change to the back stack under title, so Back
     * returns here; the view is then recreated, onViewCreated runs again and the list is fetched
     * again.
     */
    @Override
    public void showFragment(Fragment fragment, String title) {

        FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, fragment, title)
                .addToBackStack(title)
                .commit();

    }
    /**
     * posit is the adapter position of the tapped row; it is only passed on to the confirmation
     * dialog, and nothing is sent until Yes is tapped.
     */
    private OnItemClickListener.OnItemClickCallback onClickDelete = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int posit) {
            dialogConfirm(context, getResources().getString(R.string.do_u_want_to_delete), posit);
        }
    };
    /**
     * Copies ten fields of the tapped address into a Bundle under string keys and opens AddAddress
     * with it; posit must be a valid index into addressDTOArrayList.
     */
    private OnItemClickListener.OnItemClickCallback onClickEdit = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int posit) {
            AddAddress addAddress=  new AddAddress();
            Bundle bundle = new Bundle();
            bundle.putString("id",addressDTOArrayList.get(posit).getAddressId());
            bundle.putString("name",addressDTOArrayList.get(posit).getName());
            bundle.putString("mobileNumber",addressDTOArrayList.get(posit).getMobileNumber());
            bundle.putString("pincode",addressDTOArrayList.get(posit).getPincode());
            bundle.putString("address",addressDTOArrayList.get(posit).getAddress());
            bundle.putString("country",addressDTOArrayList.get(posit).getCountry());
            bundle.putString("state",addressDTOArrayList.get(posit).getState());
            bundle.putString("city",addressDTOArrayList.get(posit).getCity());
            bundle.putString("latitude",addressDTOArrayList.get(posit).getLatitude());
            bundle.putString("longitude",addressDTOArrayList.get(posit).getLongitude());
            addAddress.setArguments(bundle);
            showFragment(addAddress, "AddAddress");

        }
    };
    /**
     * Builds a title-less yes/no dialog from dialog_box_yes_no; requestWindowFeature must come
     * before setContentView, or Android throws.
     */
    public void dialogConfirm(final Context context, String msg, int posit) {
        final Dialog dialog = new Dialog(context);
        Window dialogWindow = dialog.getWindow();
        // Touching outside does not close it; only Yes, No or the close icon do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_box_yes_no);
        dialogWindow.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The transparent window background lets the layout draw its own shape.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) dialogWindow.findViewById(R.id.tv_header)).setText(getString(R.string.confirmation_title));
        final TextView tvMsg = (TextView) dialogWindow.findViewById(R.id.tv_message);
        tvMsg.setText("" + msg);
        // Makes a long message scrollable inside the fixed-size text view.
        tvMsg.setMovementMethod(new ScrollingMovementMethod());
        ImageView ivIcon = (ImageView) dialogWindow.findViewById(R.id.iv_cancel);
        Button btn_Yes = (Button) dialogWindow.findViewById(R.id.btn_yes);
        Button btn_No = (Button) dialogWindow.findViewById(R.id.btn_no);

        btn_Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Saved before the request goes out because the delete reply does not say which
                // row was removed.
                position = posit;
                ArrayList<HashMap<String, String>> params = new ArrayList<>();
                HashMap<String, String> param = new HashMap<>();

                if (!utilities.isNetworkAvailable()) {
                    utilities.dialogOK2(context, getString(R.string.validation_title), getString(R.string.network_error), getString(R.string.ok), false);
                } else {
                    if (appSession.getUrls() == null || appSession.getUrls().getResult().getWebServiceDirectory() == null
                            || appSession.getUrls().getResult().getWebServiceDirectory().equals("")) {
                        new BaseUrlTask(getActivity(), false).execute(BASE_URL, "", "");
                        utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.check_connection), getString(R.string.ok), false);
                    } else {
                        // address_id is added to the parameters only when the row's id is non-null
                        // and not "0".
                        if (addressDTOArrayList.get(posit).getAddressId() != null) {
                            if (!addressDTOArrayList.get(posit).getAddressId().equals("0")) {
                                addressId = addressDTOArrayList.get(posit).getAddressId();
                                param.put("name", "address_id");
                                param.put("value", addressId);
                                params.add(param);
                            }
                        }

                        // Sent to the directory plus "customer/delete_address", with the same
                        // token and "2" argument as the list request.
                        new YourAsyncTask(getActivity(), onTaskCompletedDelete, params, appSession.getUser().getResult().getAuthToken(), "2").execute(appSession.getUrls().getResult().getWebServiceDirectory() + "customer/delete_address");
                    }

                }
                // Runs after every branch, including the offline and missing-URL ones, so the
                // dialog always closes on Yes.
                dialog.dismiss();
            }
        });
        // No and the close icon only dismiss the dialog; nothing is sent.
        btn_No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * On failure, the server message is shown in a toast and the list is left alone. On success,
     * the row at position is removed and a new adapter is built over the shorter list. For
     * example, deleting posit 1 from three rows leaves two rows, indexed 0 and 1. When the last
     * row goes, the list is hidden and the no-record text is shown.
     */
    OnTaskCompleted onTaskCompletedDelete = new OnTaskCompleted() {
        @Override
        public void onTaskCompleted(String response) {
            if (response != null) {
                try {
                    ResponseDTO responseDTO = new Gson().fromJson(response.toString(), ResponseDTO.class);
                    if (responseDTO != null) {
                        if (!responseDTO.getSuccess()) {
                            // Concatenating with "" turns the Spanned from Html.fromHtml into a
                            // String.
                            Toast.makeText(context, "" + Html.fromHtml(responseDTO.getMessage()), Toast.LENGTH_LONG).show();
                        } else {
                            // Removes by int index, not by object, so position must still point at
                            // the row the user confirmed.
                            addressDTOArrayList.remove(position);
                            if (addressDTOArrayList.size() > 0) {
                                addressAdapter = new AddressAdapter(context, addressDTOArrayList, onClickDelete,onClickEdit);
                                rvList.setAdapter(addressAdapter);
                                Toast.makeText(context, Html.fromHtml(responseDTO.getMessage()), Toast.LENGTH_LONG).show();
                            } else {
                                llAddress.setVisibility(View.GONE);
                                tvError.setVisibility(View.VISIBLE);
                                tvError.setText(Html.fromHtml(context.getResources().getString(R.string.no_record_cort_)));
                            }
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


}
