/*
 * Holds app-wide data on the Application object, which Android creates once per process before any
 * activity: home sliders, videos, latest listings, top brands, home and shop categories,
 * notification lists, a shopping list, FAQ entries, about data and terms of service. Every field
 * starts null and is filled with an empty list or a default DTO only in onCreate. Code that uses
 * these fields must therefore run after application start.
 */
package com.bridator.vegidelivery.util;

import android.app.Application;
import android.content.Context;

import com.bridator.vegidelivery.model.AboutDto;
import com.bridator.vegidelivery.model.CategoryDTO;
import com.bridator.vegidelivery.model.DialogShoppingListDTO;
import com.bridator.vegidelivery.model.FaqDTO;
import com.bridator.vegidelivery.model.HomeListDTO;
import com.bridator.vegidelivery.model.NotificationDTO;
import com.bridator.vegidelivery.model.TermsOfServiceDTO;

import java.util.ArrayList;
import java.util.List;

public class KingMartApplication extends Application {
    private static KingMartApplication singleton;
    static Context context;

    public List<HomeListDTO.Result.Slider> sliderhomeList;
    ArrayList<CategoryDTO> shopcatarrayList;
    CategoryDTO categoryDTO;
    public ArrayList<NotificationDTO.Result> dataList;

    public List<DialogShoppingListDTO> shoppingList;

    public List<HomeListDTO.Result.Video> videoList;

    ArrayList<HomeListDTO.Category> homeList;

    ArrayList<FaqDTO.Result> faqList;
    AboutDto about;
    public ArrayList<NotificationDTO.Result> notiCucList;

    ArrayList<HomeListDTO.Result.LatestListing> latestListings;

    List<TermsOfServiceDTO.Result> termsansserviceDTOArrayList;

    ArrayList<HomeListDTO.Result.TopBrand> topBrandHomeList;

    /**
     * Each list is created empty and categoryDTO and about are default instances, so readers see
     * empty data rather than null until something fills them.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        videoList = new ArrayList<>();
        latestListings = new ArrayList<>();
        notiCucList = new ArrayList<>();
        sliderhomeList = new ArrayList<HomeListDTO.Result.Slider>();
        shopcatarrayList = new ArrayList<CategoryDTO>();
        homeList = new ArrayList<HomeListDTO.Category>();
        categoryDTO = new CategoryDTO();
        dataList = new ArrayList<NotificationDTO.Result>();
        shoppingList = new ArrayList<>();
        faqList=new ArrayList<>();
        about = new AboutDto();
        termsansserviceDTOArrayList = new ArrayList<>();
        topBrandHomeList = new ArrayList<>();
    }


    /**
     * Only delegates to the superclass; Android does not call onTerminate on real devices, so
     * nothing here can be relied on for cleanup.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

}
