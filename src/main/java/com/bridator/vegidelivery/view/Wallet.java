/*
 * Shows the user's reward balance and reward history in a Fragment hosted by MainActivity.
 * onViewCreated hides the host's add, cart and delete actions, shows the balance cached in
 * AppSession through initView, then calls callTask. callTask sends a rewards_history request
 * through YourAsyncTask, or starts BaseUrlTask when no service URLs are stored. The reply arrives
 * in onTaskCompleted, which parses it with Gson, updates the balance and rebuilds the list through
 * setupRecyclerView. initView must run before callTask, because the callback writes to the views
 * it looks up.
 */
package com.bridator.vegidelivery.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.container.MainActivity;
import com.bridator.vegidelivery.controller.RewardHistoryAdapter;
import com.bridator.vegidelivery.model.RewardHistoryDTO;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.util.BaseUrlTask;
import com.bridator.vegidelivery.util.OnItemClickListener;
import com.bridator.vegidelivery.util.OnTaskCompleted;
import com.bridator.vegidelivery.util.Utilities;
import com.bridator.vegidelivery.util.YourAsyncTask;

import java.util.ArrayList;

/**
 * Implementing AppConstants lets BASE_URL be used without a qualifier in callTask.
 */
public class Wallet extends Fragment implements AppConstants, View.OnClickListener {

    private RecyclerView rvDashBoard;
    private Context context;
    private Utilities utilities;


    private LinearLayoutManager linearLayoutManager;
    private RewardHistoryAdapter rewardHistoryAdapter;
    private AppSession appSession;
    /**
     * Set to a new list on each successful reply with entries, and handed to the adapter built in
     * setupRecyclerView.
     */
    private ArrayList<RewardHistoryDTO.Result> rewardHistoryList;

    private MenuItem mFilterAction;

    TextView tvWalletHistory,tv_error,tvMoney;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.wallet, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity is cast to MainActivity here and in initToolbar, so this fragment only
        // works inside MainActivity.
        context = getActivity();
        utilities = Utilities.getInstance(context);
        appSession = new AppSession(context);
        ((MainActivity) context).hideAdd();
        ((MainActivity) context).hideCart();
        ((MainActivity) context).hideDelete();
        setHasOptionsMenu(true);
        initToolbar();
        initView(view);
        // Runs last, after initView has assigned tvMoney and rvDashBoard, which the completion
        // callback uses.
        callTask();
    }
    private void initToolbar() {
        ((MainActivity)getActivity()).creatMenuButton("Reward");
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(getResources().getColor(R.color.base_color));
    }


    private void callTask() {
        try {
            // When offline, only a dialog is shown and no request is sent, so the balance from the
            // session stays on screen.
            if (!utilities.isNetworkAvailable()) {
                utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.network_error), getString(R.string.ok), false);
            } else {
                // Without stored service URLs, BaseUrlTask is started to fetch them and the user
                // is asked to check the connection. Nothing here retries, so the history loads on
                // a later call of callTask.
                if (appSession.getUrls() != null) {
                    if (appSession.getUrls().getResult().getWebServiceDirectory() != null && !appSession.getUrls().getResult().getWebServiceDirectory().equals("")) {
                        ArrayList paramsList = new ArrayList<>();
                        // The request carries an empty parameter list and the auth token of the
                        // logged-in session user.
                        YourAsyncTask asyncTask = new YourAsyncTask(getActivity(), onTaskCompleted, paramsList, appSession.getUser().getResult().getAuthToken(), "1");
                        // The endpoint is the customer base URL from the session with
                        // rewards_history appended.
                        asyncTask.execute(new String[]{appSession.getUrls().getResult().getCustomer() + "rewards_history"});
                    } else {
                        new BaseUrlTask(getActivity(), false).execute(new String[]{BASE_URL, "", ""});
                        utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.check_connection), getString(R.string.ok), false);
                    }
                } else {
                    new BaseUrlTask(getActivity(), false).execute(new String[]{BASE_URL, "", ""});
                    utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.check_connection), getString(R.string.ok), false);
                }
            }
        } catch (Exception e) {
            // Any exception, such as a missing user in the session, is printed and dropped, and
            // the screen keeps what it already shows.
            e.printStackTrace();
        }
    }


    OnTaskCompleted onTaskCompleted = new OnTaskCompleted() {
        @Override
        public void onTaskCompleted(String result) {
            try {
                Log.i("fdsf", "sdfsd" + result);
                // A null reply is ignored and the current list and balance stay as they are.
                if (result != null) {
                    RewardHistoryDTO rewardHistoryDTO = new Gson().fromJson(result.toString(), RewardHistoryDTO.class);
                    if (rewardHistoryDTO != null) {
                        // The old entries are cleared and the adapter is told before success is
                        // checked, so a failed reply also empties the list on screen.
                        if (rewardHistoryList != null) {
                            rewardHistoryList.clear();
                        }
                        if (rewardHistoryAdapter != null) {
                            rewardHistoryAdapter.notifyDataSetChanged();
                        }
                        if (rewardHistoryDTO.getSuccess() && rewardHistoryDTO.getResult() != null) {
                            // Uses the points sent by the server when present. Otherwise it falls
                            // back to the points stored for the session user, with the Rs string
                            // prefixed in both cases.
                            if(rewardHistoryDTO.getUser_reward_points() != null && !rewardHistoryDTO.getUser_reward_points().equals("")){
                                tvMoney.setText(context.getResources().getString(R.string.Rs)+rewardHistoryDTO.getUser_reward_points());
                            }else{
                                tvMoney.setText(context.getResources().getString(R.string.Rs)+appSession.getUser().getResult().getRewardPoints());
                            }
                            // A successful reply with no entries leaves the list cleared and the
                            // visibility of rvDashBoard unchanged.
                            if (rewardHistoryDTO.getResult() != null && rewardHistoryDTO.getResult().size() > 0) {
                                rewardHistoryList = new ArrayList<>();
                                rewardHistoryList.addAll(rewardHistoryDTO.getResult());
                                rvDashBoard.setVisibility(View.VISIBLE);
                                // setupRecyclerView builds a new adapter over the new list, so the
                                // adapter is notified only after it has been replaced.
                                setupRecyclerView();
                                rewardHistoryAdapter.notifyDataSetChanged();
                            }

                        } else {
                            // On failure, the list is hidden and the server's message is shown as
                            // a toast, rendered from HTML.
                            rvDashBoard.setVisibility(View.GONE);

                            Toast.makeText(context, Html.fromHtml(rewardHistoryDTO.getMessage()), Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    private void initView(View view) {
        rvDashBoard = (RecyclerView) view.findViewById(R.id.rv_dash_board);
        tvMoney = (TextView) view.findViewById(R.id.tv_money);
        tvWalletHistory = (TextView) view.findViewById(R.id.tv_wallet_history);

        tvWalletHistory.setOnClickListener(this);

        // Sets the first balance from the session. A null or empty value shows the rupee sign
        // followed by 0.00.
        if(appSession.getUser().getResult().getRewardPoints()!=null && !appSession.getUser().getResult().getRewardPoints().equals("")){
            tvMoney.setText(context.getResources().getString(R.string.Rs)+" "+appSession.getUser().getResult().getRewardPoints());
        }else{
            tvMoney.setText("\u20b90.00");
        }
    }

    private void setupRecyclerView() {
        // Each call creates a new layout manager and adapter, replacing those from any earlier
        // call.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rvDashBoard.setLayoutManager(linearLayoutManager); // set LayoutManager to RecyclerView
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rewardHistoryAdapter = new RewardHistoryAdapter(getActivity(), rewardHistoryList, onClickItem);
        rvDashBoard.setAdapter(rewardHistoryAdapter);

        rvDashBoard.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * Passed to the adapter in setupRecyclerView. Clicking a history row does nothing.
     */
    private OnItemClickListener.OnItemClickCallback onClickItem = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View v, int position) {
        }
    };

    @Override
    public void onClick(View view) {
        // The switch has no cases, so a tap on tvWalletHistory, the only view given this listener,
        // does nothing.
        switch (view.getId()) {
        }
    }



    private void showFragment(Fragment f, String tag) {
        // context is the host activity set in onViewCreated, so it must be called after that
        // method has run.
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        // Replaces whatever fragment is in R.id.container with f under the given tag. commit
        // schedules the change rather than running it at once.
        fragmentManager.beginTransaction().replace(R.id.container, f, tag).setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
    }
}
