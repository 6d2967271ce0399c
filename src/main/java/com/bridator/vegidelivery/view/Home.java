/*
 * Builds the landing screen: a slider of advertisement images above two category tiles, all filled
 * from one category request. onViewCreated sets the toolbar, starts callCategoryApi, looks up the
 * views in initView and points the activity's cart control at CartList. When the response arrives,
 * its callback fills the slider through setAdvertise and the tiles through setCategory. The
 * categories list is shared state: it starts empty, is replaced by the server list, and onClick
 * reads its first and second entries to open CategoryList. Image URLs are the AppSession base URL
 * with each relative path appended.
 */
package com.bridator.vegidelivery.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.gson.Gson;
import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.container.MainActivity;
import com.bridator.vegidelivery.interfaces.BaseApi;
import com.bridator.vegidelivery.model.CategoryDTO;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.util.BaseFragment;
import com.bridator.vegidelivery.util.Utilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Home extends BaseFragment implements AppConstants, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener, View.OnClickListener {
    Context context;
    Utilities utilities;
    AppSession appSession;
    View view;
    private SliderLayout sliderLayout;
    private ImageView iv_vegitable, iv_fruits;
    private RelativeLayout rl_vegitable, rl_fruits;
    private TextView tv_vegitable, tv_fruits;
    BaseApi baseApi;
    private Retrofit retrofit = null;
    Fragment fragment;
    /**
     * Entry 0 backs the vegetable tile and entry 1 the fruit tile; the list stays empty until the
     * category response has been parsed.
     */
    private List<CategoryDTO.Category> categories = new ArrayList<>();
    Bundle bundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept because initView and setAdvertise look up child views from it later.
        view = inflater.inflate(R.layout.home, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getActivity();

        appSession = new AppSession(context);

        utilities = Utilities.getInstance(context);

        initToolbar();

        // The request is started before initView, but Retrofit delivers the callback on the main
        // thread after this method returns, so the tile views are already assigned when
        // setCategory runs.
        callCategoryApi();

        initView();

        ((MainActivity) context).showCart();
        ((MainActivity) context).hideAdd();
        ((MainActivity) context).hideDelete();
        ((MainActivity) context).rl_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the activity's cart area opens a fresh CartList; the listener is set
                // again every time this view is created.
                CartList fragment = new CartList();
                showFragmentwithback(fragment, "CartList");
            }
        });

    }

    private void initView() {

        iv_vegitable = (ImageView) view.findViewById(R.id.iv_vegitable);
        iv_fruits = (ImageView) view.findViewById(R.id.iv_fruits);
        rl_vegitable = (RelativeLayout) view.findViewById(R.id.rl_vegitable);
        rl_fruits = (RelativeLayout) view.findViewById(R.id.rl_fruits);
        tv_vegitable = (TextView) view.findViewById(R.id.tv_vegitable);
        tv_fruits = (TextView) view.findViewById(R.id.tv_fruits);
        rl_vegitable.setOnClickListener(this);
        rl_fruits.setOnClickListener(this);

        // The badge shows only for a non-null, non-empty total other than "0". For example, "3"
        // shows "3", while "0" or "" hides the badge.
        if (appSession.getTotalCart() != null && !appSession.getTotalCart().equals("") && !appSession.getTotalCart().equals("0")) {
            ((MainActivity) context).tv_quantity.setVisibility(View.VISIBLE);
            ((MainActivity) context).tv_quantity.setText(appSession.getTotalCart().toString());

        } else {
            ((MainActivity) context).tv_quantity.setVisibility(View.GONE);
            ((MainActivity) context).tv_quantity.setText(appSession.getTotalCart().toString());
        }

    }

    /**
     * These slider and page callbacks exist to satisfy the implemented interfaces; slides and page
     * changes trigger no action.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    private void initToolbar() {
        ((MainActivity) getActivity()).creatMenuButton("Vegi Delivery");
        ColorDrawable cd = new ColorDrawable();
        cd.setColor(getResources().getColor(R.color.base_color));
    }

    /**
     * Each tile maps to a fixed index. If the category request has not arrived or failed,
     * categories is empty, get throws IndexOutOfBoundsException, and the empty catch leaves the
     * tap with no effect.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rl_vegitable:
                try {
                    bundle = new Bundle();
                    bundle.putString("subject", categories.get(0).getName());
                    bundle.putString("category_id", categories.get(0).getCategoryId());
                    fragment = new CategoryList();
                    fragment.setArguments(bundle);
                    replaceFragmentWithBack(fragment, "CategoryList", "Home");
                } catch (Exception ex) {

                }
                break;
            case R.id.rl_fruits:
                try {
                    bundle = new Bundle();
                    bundle.putString("subject", categories.get(1).getName());
                    bundle.putString("category_id", categories.get(1).getCategoryId());
                    fragment = new CategoryList();
                    fragment.setArguments(bundle);
                    replaceFragmentWithBack(fragment, "CategoryList", "Home");
                } catch (Exception ex) {
                }
                break;
        }
    }

    void callCategoryApi() {
        // A separate Retrofit instance is built for this one call.
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        baseApi = retrofit.create(BaseApi.class);
        baseApi.getCategory().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    Log.i("request tag - ", "" + call.request().tag());
                    // For a non-2xx response body() is null, so this throws and the outer catch
                    // only prints it.
                    String result = "" + response.body().string();
                    Log.i(getClass().getName(), "result " + result);
                    if (response != null && response.isSuccessful()) {
                        try {
                            JSONObject jsonObjectData = new JSONObject(result.toString());
                            // The response must be an object holding a "result" object; Gson maps
                            // that into CategoryDTO with its slider and category lists.
                            JSONObject jsonObject = jsonObjectData.getJSONObject("result");
                            Gson gson = new Gson();
                            CategoryDTO categoryDTO = gson.fromJson(jsonObject.toString(), CategoryDTO.class);
                            if (categoryDTO != null) {
                                // The slider is filled before categories is replaced. If
                                // setAdvertise throws, categories keeps its old value and the
                                // tiles are not filled, because the inner catch skips the rest.
                                setAdvertise(categoryDTO.getSlider());
                                categories = categoryDTO.getCategory();
                                setCategory(categories);
                                // These logs read the first entry of each list, so an empty list
                                // throws here after the tiles are already set; the exception is
                                // only printed.
                                Log.i(getClass().getName(), "slider item " + categoryDTO.getSlider().get(0).getSliderId());
                                Log.i(getClass().getName(), "slider category " + categoryDTO.getCategory().get(0).getName());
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
                Log.i("request url error - ", "" + call.request().url());
                Log.i("Exception ", " " + call + " " + t);
            }
        });
    }

    /**
     * Needs at least two entries; with fewer, get throws into the callback's catch after the first
     * tile may already be set. The base URL and path are joined with no separator, so "B" and "p"
     * give "Bp". An empty or null path loads the local bg drawable instead, and bg is also the
     * placeholder and error image.
     */
    private void setCategory(List<CategoryDTO.Category> categoryList) {

        tv_vegitable.setText(categoryList.get(0).getName());
        tv_fruits.setText(categoryList.get(1).getName());

        if (categoryList.get(0).getImage() != null && !categoryList.get(0).getImage().equals("")) {
            Picasso.with(context).load(appSession.getUrls().getResult().getBase_url() +
                    categoryList.get(0).getImage())
                    .error(R.drawable.bg)
                    .placeholder(R.drawable.bg)
                    .into(iv_vegitable);
        } else {
            Picasso.with(context).load(R.drawable.bg)
                    .error(R.drawable.bg)
                    .placeholder(R.drawable.bg)
                    .into(iv_vegitable);
        }

        if (categoryList.get(1).getImage() != null && !categoryList.get(1).getImage().equals("")) {
            Picasso.with(context).load(appSession.getUrls().getResult().getBase_url() +
                    categoryList.get(1).getImage())
                    .error(R.drawable.bg)
                    .placeholder(R.drawable.bg)
                    .into(iv_fruits);
        } else {
            Picasso.with(context).load(R.drawable.bg)
                    .error(R.drawable.bg)
                    .placeholder(R.drawable.bg)
                    .into(iv_fruits);
        }
    }

    private void setAdvertise(List<CategoryDTO.Slider> slider) {
        // Keys are list indexes as strings ("0", "1", …) and each value is the base URL plus that
        // slide's small image path.
        HashMap<String, String> file_maps = new HashMap<String, String>();

        for (int i = 0; i < slider.size(); i++) {
            Log.i(getClass().getName(), "advertise image " + appSession.getUrls().getResult().getBase_url() +
                    slider.get(i).getImageSmall());
            file_maps.put("" + i, appSession.getUrls().getResult().getBase_url() +
                    slider.get(i).getImageSmall());
        }
        sliderLayout = (SliderLayout) view.findViewById(R.id.slider);
        for (String name : file_maps.keySet()) {
            TextSliderView textSliderView = new TextSliderView(context);
            textSliderView
                    .image(file_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);
            sliderLayout.addSlider(textSliderView);
        }
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        // Each slide stays 2000 ms before the slider moves on.
        sliderLayout.setDuration(2000);
        // Page changes are reported to this fragment's empty listener methods.
        sliderLayout.addOnPageChangeListener(this);
    }
}
