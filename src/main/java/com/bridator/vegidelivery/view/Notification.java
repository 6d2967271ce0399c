/*
 * Shows the signed-in customer's notifications in a vertical list and deletes the ones the user
 * has marked. onViewCreated sets up the views, adjusts the host activity's toolbar icons and calls
 * callTask. callTask fetches the list, and its callback parses the response with Gson and builds
 * the adapter. Tapping a row flips that entry's notification_status between "1" and "0", which
 * serves as the selection mark. The host's delete icon collects the ids marked "1" and posts them
 * to the delete endpoint; a successful delete fetches the list again. dataList and notificationId
 * are shared by these callbacks, and initView must run before the fetch because the response
 * handler touches rvFaq and tv_error.
 */
package com.bridator.vegidelivery.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.container.MainActivity;
import com.bridator.vegidelivery.controller.NotificationAdapter;
import com.bridator.vegidelivery.model.NotificationDTO;
import com.bridator.vegidelivery.model.NotificationDeleteDto;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.util.BaseFragment;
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
import org.json.JSONObject;

/**
 * AppConstants is implemented so that BASE_URL can be used unqualified in deleteNotification.
 */
public class Notification extends BaseFragment implements AppConstants {
    static int deleteCount;
    private View view;
    private EditText etSearch;
    private ImageView ivSearch, ivCross;
    private RelativeLayout rlSearch;
    private LinearLayout llLoadMore;
    private RecyclerView rvFaq;
    private TextView tv_error;
    private LinearLayoutManager linearLayoutManager;
    private NotificationAdapter notificationAdapter;
    private AppSession appSession;
    private HashMap<String, String> hashMap;
    /**
     * Holds the entries from the last successful fetch and is replaced on each one. The row click
     * callback, the delete icon and dialogOKReq all read or change it, using notification_status
     * "1" to mean selected.
     */
    private List<NotificationDTO.Result> dataList;
    private Utilities utilities;
    private Context context;
    private JSONArray notificationJson;
    Animation mAnimation;
    InputMethodManager mgr;
    List<NotificationDeleteDto> notificationDeleteDtoList;

    private int pageNo = 0, iVisibleItemCount, iTotalItemCount, iFirstVisibleItem, iLastVisibleItem;
    private int pageSize = 10;
    private boolean bLoadMore = false, isSearch = false, loading = true;
    private String strSearchKey = "";
    private SwipeRefreshLayout swipeView;
    private String status = "";
    /**
     * Holds the selected ids in List.toString form, for example "[4, 9]", which is the exact
     * string sent as notification_id.
     */
    private String notificationId = "";
    private String orderStatus = "";
    private String storeStatus = "";
    int pos = 0;

    boolean flag = true;
    boolean slderClick =false;
    boolean refreshToggle = true;

    private MenuItem item3new;
    private MenuItem mFilterAction;
    boolean isSelectAll = false;
    TextView textView;
    TextView textView2;
    TextView tvSelectedCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //first time when this fragment is initializing from the activity
        view = inflater.inflate(R.layout.notification_listview, container, false);
        if (savedInstanceState != null) {
            flag = true;
        }
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // context is the host activity, and the MainActivity casts below require this fragment to
        // be hosted by MainActivity; any other host throws ClassCastException.
        context = getActivity();
        utilities = Utilities.getInstance(context);
        appSession = new AppSession(context);

        setHasOptionsMenu(true);
        initToolbar();
        initView(view);
        ((MainActivity)context).hideCart();
        ((MainActivity)context).hideAdd();
        ((MainActivity)context).showDelete();
        // The fetch starts only after initView, so rvFaq and tv_error already exist when the
        // asynchronous response arrives.
        callTask();
        ((MainActivity) context).ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (dataList!=null) {
                        List<String> selectedIds = new ArrayList<>();
                        // Builds the id list from the marked rows. For example, three entries with
                        // statuses "1", null and "1" and ids 4, 7 and 9 give "[4, 9]"; the null
                        // status is skipped rather than compared.
                        for (int i = 0; i < dataList.size(); i++) {
                            if(dataList.get(i).getNotification_status()!=null) {
                                if (dataList.get(i).getNotification_status().equals("1")) {
                                    selectedIds.add(dataList.get(i).getNotificationId().toString());
                                    Log.i("list", "getPrice>" + dataList.get(i).getNotificationId());
                                }
                            }
                        }
                        notificationId=selectedIds.toString();
                        Log.i("contactUserId", "contactUserId>>" + notificationId);
                    }
                    else{
                        // With no list loaded, the empty string makes the check below show the
                        // toast instead of sending a request.
                        notificationId="";
                    }
                    // A request is made only when at least one notification is selected. Otherwise
                    // the user is asked to select notifications.
                    if((notificationId!=null)&&(!notificationId.equals(""))&&(!notificationId.equals("[]"))){
                        deleteNotification(notificationId);
                    }
                    else{
                        Toast.makeText(context,"Please select notifications to delete.",Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e)
                { e.printStackTrace();
                }

            }
        });
    }

    /**
     * Asks the host activity to build its menu button with the title "Notification".
     */
    private void initToolbar() {
        ((MainActivity) getActivity()).creatMenuButton("Notification");

        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(getResources().getColor(R.color.base_color));
    }

    /**
     * Only the layout manager is attached here; the adapter is set later, in the fetch callback,
     * once data exists.
     */
    private void initView(View view) {

        rvFaq = (RecyclerView) view.findViewById(R.id.rv_faq);
        tv_error = (TextView) view.findViewById(R.id.tv_error);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvFaq.setLayoutManager(linearLayoutManager);

    }

    //call Notification Api

    private void callTask() {

        // Any exception in building the request, for example a null session URL set, is only
        // logged, so the screen keeps whatever it showed before.
        try {
            if (!utilities.isNetworkAvailable()) {
                utilities.dialogOK2(context, getString(R.string.validation_title),
                        getString(R.string.network_error),
                        getString(R.string.ok), false);
            } else {

                ArrayList<HashMap<String, String>> params = new ArrayList<>();
                // The endpoint is the web service directory stored in the session plus a fixed
                // path; if the stored URL set is missing, this throws into the catch below.
                final String URL = appSession.getUrls().getResult().getWebServiceDirectory() + "customer/notification";
                // The parameter list is empty, so the request carries only the session user's auth
                // token.
                YourAsyncTask yourAsyncTask = new YourAsyncTask(context, onTaskCompleted, params,
                        appSession.getUser().getResult().getAuthToken(),
                        "1");
                yourAsyncTask.execute(URL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Handles the fetch response by switching between the list and the error text according to the
     * parsed result.
     */
    private OnTaskCompleted onTaskCompleted = new OnTaskCompleted() {
        @Override
        public void onTaskCompleted(String strResponse) {

            Log.i(getClass().getName(), "response " + strResponse);
            try {
                NotificationDTO responseParser = new Gson().fromJson(strResponse, NotificationDTO.class);
                // Gson returns null for a null or empty response string, and that case shows the
                // server error dialog.
                if (responseParser != null) {
                    if (responseParser.getSuccess()) {
                        rvFaq.setVisibility(View.VISIBLE);
                        tv_error.setVisibility(View.GONE);
                        dataList = responseParser.getResult();
                        // A new adapter is created on each successful fetch, so selection marks
                        // from before a delete are dropped. A null result list throws and is
                        // caught after the list has already been made visible.
                        if (dataList.size() > 0) {
                            notificationAdapter = new NotificationAdapter(getActivity(), dataList,onItemClickCallback,onClickDelete);
                            rvFaq.setAdapter(notificationAdapter);
                        } else {
                            // A successful call with no entries shows the server's message in
                            // place of the list.
                            rvFaq.setVisibility(View.GONE);
                            tv_error.setVisibility(View.VISIBLE);
                            tv_error.setText(responseParser.getMessage());
                        }

                    } else {
                        rvFaq.setVisibility(View.GONE);
                        tv_error.setVisibility(View.VISIBLE);
                        tv_error.setText(responseParser.getMessage());
                    }

                } else {
                    utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops),
                            getString(R.string.server_error),
                            getString(R.string.ok), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Toggles selection on a row tap: "1" becomes "0", and null or any other value becomes "1".
     */
    private OnItemClickListener.OnItemClickCallback onItemClickCallback = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {
            // toggle the selection state of the clicked notification
            if (dataList.get(position).getNotification_status() != null && dataList.get(position).getNotification_status().equals("1")) {
                dataList.get(position).setNotification_status("0");
            } else {
                dataList.get(position).setNotification_status("1");
            }
            // Every row is redrawn so the adapter can show the changed status.
            notificationAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Passed to the adapter as its delete callback, but it only logs.
     */
    private OnItemClickListener.OnItemClickCallback onClickDelete = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {
            Log.i(getClass().getName(), "position");
        }
    };

    /**
     * Sends every selected id in a single request, as one form field holding the bracketed id
     * string.
     */
    private void deleteNotification(String notificationId)
    {

        try {
            if (!utilities.isNetworkAvailable()) {
                utilities.dialogOK2(context, getString(R.string.validation_title),
                        getString(R.string.network_error),
                        getString(R.string.ok), false);
            } else {
                // The request goes out only when a non-empty service directory is stored.
                // Otherwise BaseUrlTask is started from BASE_URL and the user is told to check the
                // connection; the delete is not retried automatically.
                if (appSession.getUrls() != null
                        && appSession.getUrls().getResult().getWebServiceDirectory() != null &&
                        !appSession.getUrls().getResult().getWebServiceDirectory().equals("")) {
                    ArrayList<HashMap<String, String>> params = new ArrayList<>();
                    HashMap<String, String> hashMap = new HashMap<>();
                    // Each parameter is a map with "name" and "value" keys. Here the single entry
                    // is notification_id with a value such as "[4, 9]".
                    hashMap.put("name", "notification_id");
                    hashMap.put("value", notificationId);
                    params.add(hashMap);

                    final String url = appSession.getUrls().getResult().getWebServiceDirectory() + "customer/delete_notification";
                    YourAsyncTask yourAsyncTask = new YourAsyncTask(context, onTaskDeleteNotification,
                            params,
                            appSession.getUser().getResult().getAuthToken(), "2");
                    yourAsyncTask.execute(url);
                } else {
                    new BaseUrlTask(getActivity(), false).execute(BASE_URL,"","");
                    utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops),
                            getResources().getString(R.string.check_connection),
                            getString(R.string.ok), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Handles the delete response and refreshes the list when the delete succeeds.
     */
    private OnTaskCompleted onTaskDeleteNotification = new OnTaskCompleted() {
        @Override
        public void onTaskCompleted(String responseString) {
            Log.i(getClass().getName(), "response " + responseString);
            try {

                // A null or blank response shows the generic server error dialog.
                if (!UtilMethod.isStringNullOrBlank(responseString)) {
                    Log.i(getClass().getName(), "deletenotification " + responseString);

                    JSONObject jsonObject=new JSONObject(responseString);
                    // optBoolean yields false when "success" is missing or not a boolean, so a
                    // malformed reply takes the else branch; optString yields "" for a missing
                    // message.
                    if(jsonObject.optBoolean("success")==true){
                        utilities.dialogOK(context, "", jsonObject.optString("message"),context.getString(R.string.ok), false);
                        // Fetching again removes the deleted entries from view and rebuilds the
                        // adapter with fresh statuses.
                        callTask();
                    }
                    else{
                        utilities.dialogOK(context, "", jsonObject.optString("message"),context.getString(R.string.ok), false);

                    }
                }
                else {
                    utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops),
                            getString(R.string.server_error),
                            getString(R.string.ok), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Builds a confirmation dialog whose positive button collects the selected ids the same way as
     * the delete icon handler. Unlike that handler, it calls deleteNotification even when the
     * string is "" or "[]".
     */
    public void dialogOKReq(Context context,String title, String message, String okButtonText,String cancelButtonText,  final boolean isFinish)
    {
        final android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(context);
        alertDialog.setTitle("");
        alertDialog.setMessage(message);
        // With cancel disabled, the dialog closes only through one of its two buttons.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(okButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {

                    if (dataList!=null) {
                        List<String> selectedIds = new ArrayList<>();
                        for (int i = 0; i < dataList.size(); i++) {
                            if(dataList.get(i).getNotification_status()!=null) {
                                if (dataList.get(i).getNotification_status().equals("1")) {
                                    selectedIds.add(dataList.get(i).getNotificationId().toString());
                                    Log.i("list", "getPrice>" + dataList.get(i).getNotificationId());
                                }
                            }
                        }
                        notificationId=selectedIds.toString();
                        Log.i("contactUserId", "contactUserId>>" + notificationId);
                    }
                    else{
                        notificationId="";
                    }
                    deleteNotification(notificationId);

                }catch (Exception e)
                { e.printStackTrace();
                }


            }
        });
        alertDialog.setNegativeButton(cancelButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // When isFinish is true, the negative button closes the activity behind the given
                // context; that context must be an Activity, or the cast throws.
                if(isFinish)
                    ((Activity) context).finish();

            }
        });


        // The builder is final so the click listeners can reference it; the dialog is shown
        // immediately and is not kept.
        alertDialog.create().show();
    }



}
