/*
 * Hosts the signed-in and guest screens: a drawer menu on the left chooses which fragment fills
 * the single container, and public methods let other code change the toolbar's back image, title
 * and action icons. onCreate builds the session helpers and reads the guest flag from AppSession
 * to choose between a ten-entry member menu and a four-entry guest menu. It then picks the first
 * screen from an order id in the intent extras. Menu rows are matched to screens by the id each
 * entry got from its position, so the guest check inside onItemClick decides what a shared id
 * opens. Back, the home option and the back image all pop the fragment back stack first, falling
 * back to the exit prompt or the drawer only when the stack is empty.
 */
package com.bridator.vegidelivery.container;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.controller.MenuCustomAdapter;
import com.bridator.vegidelivery.model.MenuDto;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.util.OnDialogConfirmListener;
import com.bridator.vegidelivery.util.Utilities;
import com.bridator.vegidelivery.view.AboutApp;
import com.bridator.vegidelivery.view.AddressList;
import com.bridator.vegidelivery.view.CartList;
import com.bridator.vegidelivery.view.Home;
import com.bridator.vegidelivery.view.MyAccount;
import com.bridator.vegidelivery.view.Notification;
import com.bridator.vegidelivery.view.OrderDetailPending;
import com.bridator.vegidelivery.view.Orders;
import com.bridator.vegidelivery.view.Settings;
import com.bridator.vegidelivery.view.Support;
import com.bridator.vegidelivery.view.Wallet;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, AppConstants {

    Context context;
    AppSession appSession;
    /**
     * Public so other code can update the title, drawer header and cart quantity; all four are
     * bound in initView, so they are null until it runs.
     */
    public TextView mTitle, tv_user_name, tv_user_mobile, tv_quantity;
    DrawerLayout drawer;
    /**
     * Badge count that setMenu writes into menu entry 4; it is still 0 when onCreate calls
     * setMenu, so the first badge shows "0".
     */
    public int totalCount = 0;
    MenuCustomAdapter adapter;
    /**
     * Drawer entries in display order; onItemClick and the back handlers index into it by
     * position, so setMenu or setMenuGuest must have rebuilt it before those run.
     */
    List<MenuDto> menuList;
    public ImageView ivDelete, iv_add;
    ImageView ivBack;
    public RelativeLayout rl_cart,rl_profile_information;
    private MenuItem mFilterAction, mFilterAction2;
    private ListView lvMenu;

    TextView tv_help_me;
    HashMap<String, String> hashMap;
    ImageView iv_menu_profile;
    public TextView tv_sign_out;
    LocationManager locationManager;
    ProgressDialog mProgressDialog;
    String latitude = "0.0";
    String longitude = "0.0";

    private boolean success;
    private String message;
    private int code;
    Utilities utilities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        menuList = new ArrayList<>();
        context = this;
        appSession = new AppSession(context);

        utilities = Utilities.getInstance(context);

        // From here the container holds Home, so if the extras handling below throws, the catch
        // leaves this screen in place.
        showFragment(new Home(), "Home");

        drawer = findViewById(R.id.drawer_layout);
        // The listeners that initView installs use drawer when clicked, so drawer is looked up
        // first.
        initView();

        // The flag is compared with the exact string "guest"; guests get the four-entry menu and
        // skip setData, which reads fields of the stored user.
        if (appSession.getGquest().equals("guest")) {
            setMenuGuest();
        } else {
            setData();
            setMenu();
        }

        try {
            Bundle extras = new Bundle();
            // getExtras() returns null when the launching intent carried none, which the next
            // check covers; the empty Bundle made above is replaced either way.
            extras = getIntent().getExtras();

            if (extras != null) {
                String id = extras.getString("order_id");
                // A null or empty order id sends the user to Home tagged "HomeList"; a real id is
                // routed by setNotification.
                if (id != null && !id.equals("")) {
                    setNotification(id, extras);
                } else {
                    showFragment(new Home(), "HomeList");
                }
            } else {
                showFragment(new Home(), "HomeList");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Chooses the screen for an incoming order event from its "type" extra: dispatched, delivered
     * and in-process orders open OrderDetailPending with the whole bundle as its arguments, so
     * that fragment sees order_id and type, and any other type opens the Notification list. If the
     * bundle has no "type", getString returns null, equals throws, and the catch leaves the
     * current screen unchanged.
     */
    private void setNotification(String id, Bundle bundle) {

        try {

            if (id != null && !id.equals("")) {
                if (bundle.containsKey("order_id")) {

                    if (bundle.getString("type").equals("ORDER_DISPATCHED") ||
                            bundle.getString("type").equals("ORDER_DELIVERED") ||
                            bundle.getString("type").equals("ORDER_INPROCESS")) {

                        Fragment orderDetail = new OrderDetailPending();
                        orderDetail.setArguments(bundle);
                        showFragment(orderDetail, "OrderDetails");

                    } else {
                        showFragment(new Notification(), "Notification");
                    }
                } else {
                    showFragment(new Notification(), "Notification");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the drawer header with name, contact number and profile picture from the stored user.
     * A null or empty first or last name becomes "" and the two are joined with a space, so a user
     * with only last name "X" shows " X". Must run after initView, which binds these views.
     */
    public void setData() {

        String firstName = appSession.getUser().getResult().getFirstName() != null &&
                !appSession.getUser().getResult().getFirstName().equals("") ? appSession.getUser().getResult().getFirstName() : "";

        String lastName = appSession.getUser().getResult().getLastName() != null &&
                !appSession.getUser().getResult().getLastName().equals("") ? appSession.getUser().getResult().getLastName() : "";

        tv_user_name.setText(firstName + " " + lastName);
        tv_user_mobile.setText(appSession.getUser().getResult().getContactNumber());

        // A non-empty picture path is appended to the server base URL from the stored URLs; the
        // bundled default image serves as placeholder and error image.
        if (appSession.getUser().getResult().getProfile_picture() != null) {
            if (!appSession.getUser().getResult().getProfile_picture().equals("")) {
                Picasso.with(context)
                        .load(appSession.getUrls().getResult().getBase_url() +
                                appSession.getUser().getResult().getProfile_picture())
                        .error(R.drawable.defalt_profile)
                        .placeholder(R.drawable.defalt_profile)
                        .into(iv_menu_profile);
            }
            else {
                // An empty or null path loads only the bundled default image, with no network
                // request.
                Picasso.with(context)
                        .load(R.drawable.defalt_profile)
                        .error(R.drawable.defalt_profile)
                        .placeholder(R.drawable.defalt_profile)
                        .into(iv_menu_profile);

            }
        } else {
            Picasso.with(context)
                    .load(R.drawable.defalt_profile)
                    .error(R.drawable.defalt_profile)
                    .placeholder(R.drawable.defalt_profile)
                    .into(iv_menu_profile);
        }
    }

    /**
     * Opens the drawer from the start edge; the back image and home option call this only when
     * there is no back-stack entry to pop.
     */
    void menuAction() {
        drawer.openDrawer(Gravity.START);
    }

    /**
     * Puts the toolbar in top-level mode with the orders icon on the back image.
     * spannable.toString() returns plain text without the white span, so the white seen comes from
     * setTextColor.
     */
    public void creatMenuButton(String title) {
        ivBack.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_action_my_order));
        Spannable spannable = new SpannableString(title);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)),
                0, spannable.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mTitle.setText(spannable.toString());
        mTitle.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Same title handling as creatMenuButton, but the back image shows an arrow and the options
     * menu is invalidated so it is rebuilt.
     */
    public void createBackButton(String title) {
        ivBack.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_arrow_back));
        supportInvalidateOptionsMenu();
        Spannable spannable = new SpannableString(title);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)),
                0, spannable.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mTitle.setText(spannable.toString());
        mTitle.setTextColor(Color.parseColor("#ffffff"));

    }

    @Override
    public void onBackPressed() {
        // Hiding the keyboard may throw; it is caught so back navigation still runs.
        try {
            Utilities.hideKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentManager fm = getSupportFragmentManager();
        // With entries on the stack Back pops one; only an empty stack asks whether to close the
        // app, where OK finishes this activity and Cancel changes nothing.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            // popBackStack is asynchronous, so the count logged here still includes the entry
            // being popped.
            Log.i(this.getClass().getName(), "stack count: " + fm.getBackStackEntryCount());
        } else {
            utilities.dialogConfirm(context,
                    context.getResources().getString(R.string.confirmation),
                    context.getResources().getString(R.string.do_you_want_close_the_app),
                    getString(R.string.ok),
                    getString(R.string.cancel),
                    new OnDialogConfirmListener() {
                        @Override
                        public void onYes() {
                            finish();
                        }

                        @Override
                        public void onNo() {

                        }
                    });

        }
    }

    /**
     * Only the toolbar home item is handled here; every item still reaches the superclass
     * afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        try {
            Utilities.hideKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (menuItem.getItemId() == android.R.id.home) {
            FragmentManager fm = getSupportFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
                Log.i(this.getClass().getName(), "stack count: " + fm.getBackStackEntryCount());
            } else {
                menuAction();
            }
            // Guests are skipped because their menu has four entries and get(4) would throw; for
            // members entry 4 is the Reward row, whose badge is set to "1".
            if (!appSession.getGquest().equals("guest")) {
                menuList.get(4).setMenuNotification("1");
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Unlike the other show/hide helpers, this one also hides the keyboard.
     */
    public void hideAdd() {
        iv_add.setVisibility(View.GONE);
        Utilities.hideKeyboard();
    }

    public void showAdd() {
        iv_add.setVisibility(View.VISIBLE);
    }

    public void hideCart() {
        rl_cart.setVisibility(View.GONE);
    }

    public void showCart() {
        rl_cart.setVisibility(View.VISIBLE);
    }

    public void hideDelete() {
        ivDelete.setVisibility(View.GONE);
    }

    public void showDelete() {
        ivDelete.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the toolbar and drawer views and installs click handlers for sign-out, the header
     * picture and the back image; it must run after setContentView so the lookups find the views.
     */
    void initView() {

        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_quantity = (TextView) findViewById(R.id.tv_quantity);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        rl_cart = (RelativeLayout) findViewById(R.id.rl_cart);
        tv_sign_out = (TextView) findViewById(R.id.tv_sign_out);

        tv_sign_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sign-out clears the login flag and the stored user, starts the splash and
                // finishes this activity so Back cannot return to it.
                appSession.setLogin(false);
                appSession.setUser(null);
                startActivity(new Intent(context, SplashActivity.class));
                finish();
            }
        });

        ivBack = (ImageView) findViewById(R.id.iv_back);
        iv_menu_profile = (ImageView) findViewById(R.id.iv_menu_profile);
        iv_menu_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(Gravity.START);

                // Login state is read from isLogin() here, while the menus use the guest string,
                // so any user not marked logged in gets this prompt.
                if (appSession.isLogin()) {
                    showFragment(new MyAccount(), "MyAccount");
                } else {

                    utilities.dialoggest(context,
                            "",
                            getString(R.string.guest_msg),
                            "OK",
                            "CANCEL",
                            new OnDialogConfirmListener() {
                                @Override
                                public void onYes() {

                                    // Clears any session and restarts at the splash, which leads to
                                    // Login. finish() drops the guest instance from the task.
                                    appSession.setLogin(false);
                                    appSession.setUser(null);
                                    Intent intent = new Intent(context, SplashActivity.class);
                                    intent.putExtra("login", "login");
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void onNo() {

                                }
                            });
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same order as the home option: pop if possible, otherwise open the drawer, then
                // set entry 4's badge for members only.
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStack();
                    Log.i(this.getClass().getName(), "stack count: " + fm.getBackStackEntryCount());
                } else {
                    menuAction();
                }
                if (!appSession.getGquest().equals("guest")) {
                    menuList.get(4).setMenuNotification("1");
                }
            }
        });
        mTitle = (TextView) findViewById(R.id.tv_title);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_mobile = (TextView) findViewById(R.id.tv_user_mobile);
        lvMenu = (ListView) findViewById(R.id.lv_menu_list);
    }

    /**
     * menuItem and menuImg are parallel arrays and must keep the same length and order. Each
     * entry's id is its position 0..9, and onItemClick switches on that id.
     */
    void setMenu() {
        String[] menuItem = {"Home", "My Orders","Cart", "Address Book",  "Reward", "Notification","Contact Us","App Info", "Share App", "Settings"};
        int[] menuImg = {R.drawable.ic_action_home, R.drawable.ic_my_order_white,R.drawable.ic_my_order_white, R.drawable.address_book_white,   R.drawable.rewards_white,
                R.drawable.ic_notification_white, R.drawable.support, R.drawable.info_setting, R.drawable.share, R.drawable.ic_action_settings_white};

        // A new list replaces any earlier one, so the adapter built below and onItemClick see only
        // these ten entries.
        menuList = new ArrayList<MenuDto>();
        MenuDto mdata;
        for (int i = 0; i < menuItem.length; i++) {
            mdata = new MenuDto();
            mdata.setMenuItemId(i);
            mdata.setMenuItemName(menuItem[i]);
            mdata.setMenuItemImage(menuImg[i]);
            menuList.add(mdata);
        }
        Log.i(this.getClass().getName(), "read status " + totalCount);
        // Entry 4 is "Reward"; its badge shows totalCount as text, for example "0" on first
        // creation.
        menuList.get(4).setMenuNotification(totalCount + "");
        adapter = new MenuCustomAdapter(context, R.layout.menu_list, menuList);
        lvMenu.setAdapter(adapter);
        lvMenu.setOnItemClickListener(this);
    }

    /**
     * Builds the guest menu with ids 0..3, which overlap the member ids; onItemClick tells them
     * apart by the guest flag, so id 1 here opens Contact Us, not My Orders.
     */
    void setMenuGuest() {
        String[] menuItem = {"Home",  "Contact Us","App Info", "Share App"};
        int[] menuImg = {R.drawable.ic_action_home, R.drawable.support, R.drawable.info_setting, R.drawable.share};

        menuList = new ArrayList<MenuDto>();
        MenuDto mdata;
        for (int i = 0; i < menuItem.length; i++) {
            mdata = new MenuDto();
            mdata.setMenuItemId(i);
            mdata.setMenuItemName(menuItem[i]);
            mdata.setMenuItemImage(menuImg[i]);
            menuList.add(mdata);
        }
        adapter = new MenuCustomAdapter(context, R.layout.menu_list, menuList);
        lvMenu.setAdapter(adapter);
        lvMenu.setOnItemClickListener(this);
    }

    /**
     * Opens the screen for the tapped row: the switch uses the entry's stored id, which equals
     * position i in both lists, closes the drawer, replaces the container and passes the tapped
     * row and position to the adapter's change method.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {

            MenuCustomAdapter menuCustomAdapter = new MenuCustomAdapter();

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

            // Ids 1 to 3 name different rows in the two menus, so those cases check the guest
            // flag; a guest's 1, 2 and 3 open Support, AboutApp and the share chooser.
            switch (menuList.get(i).getMenuItemId()) {

                case 0:
                    drawer.closeDrawers();
                    showFragment(new Home(), "Home");
                    menuCustomAdapter.change(context, adapterView, view, i);
                    break;

                case 1:
                    drawer.closeDrawers();
                    if (appSession.getGquest().equals("guest")){
                        showFragment(new Support(), "Support");
                        menuCustomAdapter.change(context, adapterView, view, i);
                    }else {
                        showFragment(new Orders(), "Orders");
                        menuCustomAdapter.change(context, adapterView, view, i);
                    }

                    break;

                case 2:
                    drawer.closeDrawers();

                    if (appSession.getGquest().equals("guest") ) {
                        showFragment(new AboutApp(), "AboutApp");
                        menuCustomAdapter.change(context, adapterView, view, i);

                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("menu", "menu");
                        CartList cartList = new CartList();
                        cartList.setArguments(bundle);
                        showFragment(cartList, "CartList");
                        menuCustomAdapter.change(context, adapterView, view, i);
                    }


                    break;

                case 3:
                    drawer.closeDrawers();

                    if (appSession.getGquest().equals("guest")) {
                        menuCustomAdapter.change(context, adapterView, view, i);
                        shareVia(context);
                    }else{
                        showFragment(new AddressList(), "AddressList");
                        menuCustomAdapter.change(context, adapterView, view, i);

                    }


                    break;

                case 4:
                    drawer.closeDrawers();
                    if (appSession.getGquest().equals("guest") ) {
                        menuCustomAdapter.change(context, adapterView, view, i);
                        shareVia(context);
                    }else{
                        showFragment(new Wallet(), "Wallet");
                        menuCustomAdapter.change(context, adapterView, view, i);
                    }

                    break;

                // Cases 5 to 9 have no guest branch, since only the member list has these ids.
                case 5:
                    drawer.closeDrawers();
                    showFragment(new Notification(), "Notification");
                    menuCustomAdapter.change(context, adapterView, view, i);

                    break;

                case 6:
                    drawer.closeDrawers();
                    showFragment(new Support(), "Support");
                    menuCustomAdapter.change(context, adapterView, view, i);

                    break;
                case 7:
                    drawer.closeDrawers();
                    showFragment(new AboutApp(), "AboutApp");
                    menuCustomAdapter.change(context, adapterView, view, i);

                    break;

                case 8:
                    // Sharing opens a chooser over this activity instead of replacing the
                    // container, so the current screen stays.
                    drawer.closeDrawer(Gravity.START);
                    menuCustomAdapter.change(context, adapterView, view, i);
                    shareVia(context);
                    break;

                case 9:
                    drawer.closeDrawers();
                    showFragment(new Settings(), "Settings");
                    menuCustomAdapter.change(context, adapterView, view, i);
                    break;

                // Both menus produce ids inside 0..9, so this branch runs only if a menu grows
                // past ten entries.
                default:
                    Toast.makeText(getApplicationContext(), "Under Working", Toast.LENGTH_SHORT).show();
                    break;

            }
        } catch (Exception e) {
            // Any failure while opening a screen is printed and swallowed; the tap then has no
            // further effect.
            e.printStackTrace();
        }
    }

    /**
     * Replaces whatever is in the container with fragment under fragmentTag. No back-stack entry
     * is added, so Back cannot return to the replaced screen through this transaction.
     * commitAllowingStateLoss lets the commit run even after the activity's state is saved, at the
     * cost that the change may be lost if the activity is restored.
     */
    private void showFragment(Fragment fragment, String fragmentTag) {

        FragmentManager fragmentManager;
        FragmentTransaction fragmentTransaction;
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment, fragmentTag);
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Pops one back-stack entry if any exist and does nothing on an empty stack, without the
     * drawer or exit prompt the back handlers fall back to.
     */
    public void popFragment() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }

    /**
     * Sends a plain-text share with an empty subject and a store search link built from the
     * package name through the system chooser; a failure to start it is printed and ignored.
     */
    private void shareVia(Context context) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            String shareBody = "https://play.google.com/store/search?q=" + context.getPackageName();
            String shareSub = "";
            share.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            share.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(share, "Share via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
