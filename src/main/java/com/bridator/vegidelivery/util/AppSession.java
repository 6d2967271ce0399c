/*
 * Keeps the app's session state in one private SharedPreferences file: flags, plain strings, and
 * model objects stored as JSON text through Gson. Each setter writes one key and commits it
 * synchronously, so the value is on disk before the call returns. Most setters open a fresh editor
 * first; a few write through the editor already held in prefsEditor. Each getter reads its key
 * with a fallback of "", false or true. Object getters pass that text to Gson, which yields null
 * for an empty string, so an object that was never set reads back as null. Instances hold no data
 * of their own, so any number of them opened from the app see the same values.
 */
package com.bridator.vegidelivery.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridator.vegidelivery.model.CartListDTO;
import com.bridator.vegidelivery.model.CategoryDTO;
import com.bridator.vegidelivery.model.DailogNotificationDTO;
import com.bridator.vegidelivery.model.GeoDTO;
import com.bridator.vegidelivery.model.HomeListDTO;
import com.bridator.vegidelivery.model.HomeTypeAllDto;
import com.bridator.vegidelivery.model.OrderDetailDTO;
import com.bridator.vegidelivery.model.OrderStatusDTO;
import com.bridator.vegidelivery.model.QuotesListDTO;
import com.bridator.vegidelivery.model.ShopUserDto;
import com.bridator.vegidelivery.model.UrlDto;
import com.bridator.vegidelivery.model.UserDTO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AppSession {
    /**
     * Name of the preferences file. Every instance opens this same file in MODE_PRIVATE, so all
     * keys below share one namespace and must stay distinct. Changing the name would leave values
     * saved under the old name unread.
     */
    private static final String SESSION_NAME = "com.bridator.silvermart";
    private SharedPreferences mSharedPreferences;
    /**
     * The editor that the setters write through. Most setters replace it with a fresh edit()
     * first, but setNotification, setSound, setVibration and setCartList write through whatever
     * editor is held here.
     */
    private SharedPreferences.Editor prefsEditor;


    public AppSession(Context context) {
        this.mSharedPreferences = context.getSharedPreferences(SESSION_NAME, Context.MODE_PRIVATE);
        // An editor is opened up front so that the setters that never call edit() themselves still
        // have one to write through.
        this.prefsEditor = mSharedPreferences.edit();
    }


    private static final String APP_DEFAULT_LANGUAGE = "en";



    /**
     * Reads the JSON under "urls" and rebuilds a UrlDto from it. When nothing has been stored,
     * getString returns "" and Gson turns that into null, so callers such as FullViewFragment must
     * be ready for null.
     */
    public UrlDto getUrls() {
        String getSession = mSharedPreferences.getString("urls", "");
        if (getSession == null) {
            return null;
        }
        Type type = new TypeToken<UrlDto>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(getSession, type);
    }

    public void setUrls(UrlDto format) {
        prefsEditor = mSharedPreferences.edit();
        if (format == null) {
            // putString with null removes the key, so the next getUrls sees "" and returns null.
            prefsEditor.putString("urls", null);
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(format);
            prefsEditor.putString("urls", json);
        }
        // commit() writes to disk before it returns, so a reader right after this call sees the
        // new value.
        prefsEditor.commit();
    }

    /**
     * Same JSON round trip as getUrls, under the key "getUser". Keys are fixed strings, so
     * renaming one would orphan values already saved on the device.
     */
    public UserDTO getUser() {
        String getSession = mSharedPreferences.getString("getUser", "");
        if (getSession == null) {
            return null;
        }
        Type type = new TypeToken<UserDTO>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(getSession, type);
    }

    public void setUser(UserDTO format) {
        prefsEditor = mSharedPreferences.edit();
        if (format == null) {
            prefsEditor.putString("getUser", null);
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(format);
            prefsEditor.putString("getUser", json);
        }
        prefsEditor.commit();
    }

    /**
     * The shop-side account object is stored apart from the user under "ShopUser"; setting one
     * does not clear the other.
     */
    public ShopUserDto getShopUser() {
        String getSession = mSharedPreferences.getString("ShopUser", "");
        if (getSession == null) {
            return null;
        }
        Type type = new TypeToken<ShopUserDto>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(getSession, type);
    }

    public void setShopUser(ShopUserDto format) {
        prefsEditor = mSharedPreferences.edit();
        if (format == null) {
            prefsEditor.putString("ShopUser", null);
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(format);
            prefsEditor.putString("ShopUser", json);
        }
        prefsEditor.commit();
    }


    /**
     * Reads false until setRememberMe(true) has been called.
     */
    public boolean isRememberMe() {
        return mSharedPreferences.getBoolean("isRememberMe", false);

    }

    public void setRememberMe(boolean isRememberMe) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putBoolean("isRememberMe", isRememberMe);
        prefsEditor.commit();
    }


    /**
     * Kept under "getPassword". The user and shop entries further down each have their
     * own key and are not kept in step with this one.
     */
    public String getPassword() {
        return mSharedPreferences.getString("getPassword", "");
    }

    /**
     * Stores the text exactly as given under "getPassword". Passing null removes the key, so
     * getPassword falls back to "".
     */
    public void setPassword(String password) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString("getPassword", password);
        prefsEditor.commit();
    }

    public String getLoginType() {
        // Returns "" rather than null when nothing has been stored.
        return mSharedPreferences.getString("LoginType", "");
    }

    public void setLoginType(String LoginType) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString("LoginType", LoginType);
        prefsEditor.commit();
    }

    public String getLoginId() {
        return mSharedPreferences.getString("getLoginId", "");
    }

    public void setLoginId(String loginId) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString("getLoginId", loginId);
        prefsEditor.commit();
    }

    /**
     * Reads false on a fresh install, or after the key has been removed.
     */
    public boolean isLogin() {
        return mSharedPreferences.getBoolean("Login", false);
    }

    public void setLogin(boolean isLogin) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putBoolean("Login", isLogin);
        prefsEditor.commit();
    }

    /**
     * Stored under the key "open"; defaults to false.
     */
    public boolean isopen() {
        return mSharedPreferences.getBoolean("open", false);
    }

    public void setOpen(boolean isOpen) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putBoolean("open", isOpen);
        prefsEditor.commit();
    }

    /**
     * Rebuilds the HomeListDTO saved by setCat under "getcat". Returns null until one has been
     * saved, and again after setCat(null).
     */
    public HomeListDTO getcat() {
        String getSession = mSharedPreferences.getString("getcat", "");
        if (getSession == null) {
            return null;
        }
        Type type = new TypeToken<HomeListDTO>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(getSession, type);
    }

    public void setCat(HomeListDTO format) {
        prefsEditor = mSharedPreferences.edit();
        if (format == null) {
            prefsEditor.putString("getcat", null);
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(format);
            prefsEditor.putString("getcat", json);
        }
        prefsEditor.commit();
    }

    /**
     * The cart total is kept as text, exactly as passed to setTotalCart; no number parsing happens
     * here.
     */
    public String getTotalCart() {
        return mSharedPreferences.getString("getTotalCart", "");
    }

    public void setTotalCart(String total) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString("getTotalCart", total);
        prefsEditor.commit();
    }

    /**
     * Returns "" until setFCMToken has stored a token.
     */
    public String getFCMToken() {
        return mSharedPreferences.getString("FCMToken", "");
    }

    public void setFCMToken(String value) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString("FCMToken", value);
        prefsEditor.commit();
    }


    /**
     * Writes through the held prefsEditor without calling edit() first; commit() still saves the
     * value at once. value must not be null, because it is unboxed for putBoolean.
     */
    public void setNotification(Boolean value) {
        prefsEditor.putBoolean("Notification", value);
        prefsEditor.commit();
    }

    /**
     * Defaults to true, like Sound and Vibration, so the setting reads as on until it is
     * explicitly set to false.
     */
    public boolean isNotification() {
        return mSharedPreferences.getBoolean("Notification", true);
    }

    /**
     * Same pattern as setNotification: it writes through the held editor, and value must not be
     * null.
     */
    public void setSound(Boolean value) {
        prefsEditor.putBoolean("Sound", value);
        prefsEditor.commit();
    }

    public boolean isSound() {
        return mSharedPreferences.getBoolean("Sound", true);
    }

    public void setVibration(Boolean value) {
        prefsEditor.putBoolean("Vibration", value);
        prefsEditor.commit();
    }

    public boolean isVibration() {
        return mSharedPreferences.getBoolean("Vibration", true);
    }

    /**
     * Both a missing key and an empty stored string give null instead of an empty Uri.
     */
    public Uri getImageUri() {
        String uri = mSharedPreferences.getString("getImageUri", "");
        if(uri!=null && !uri.equals(""))
            return Uri.parse(uri);
        else
            return null;
    }

    public void setImageUri(Uri imageUri) {
        prefsEditor = mSharedPreferences.edit();
        // imageUri must not be null. Its text form is stored here and rebuilt with Uri.parse in
        // getImageUri.
        prefsEditor.putString("getImageUri", imageUri.toString());
        prefsEditor.commit();
    }

    /**
     * A plain path string, stored under its own key, apart from the Uri and from the crop path
     * below.
     */
    public String getImagePath() {
        return mSharedPreferences.getString("getImagePath", "");
    }

    public void setImagePath(String path) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString("getImagePath", path);
        prefsEditor.commit();
    }

    public String getCropImagePath() {
        return mSharedPreferences.getString("getCropImagePath", "");
    }

    public void setCropImagePath(String path) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString("getCropImagePath", path);
        prefsEditor.commit();
    }

    /**
     * getnot and getnotnew hold two separate DailogNotificationDTO values under different keys;
     * writing one leaves the other as it was.
     */
    public DailogNotificationDTO getnot() {
        String getSession = mSharedPreferences.getString("getnot", "");
        if (getSession == null) {
            return null;
        }
        Type type = new TypeToken<DailogNotificationDTO>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(getSession, type);
    }

    /**
     * Same null handling as setUrls: passing null removes "getnot".
     */
    public void setnot(DailogNotificationDTO format) {
        prefsEditor = mSharedPreferences.edit();
        if (format == null) {
            prefsEditor.putString("getnot", null);
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(format);
            prefsEditor.putString("getnot", json);
        }
        prefsEditor.commit();
    }

    public QuotesListDTO getQuotesListDTO() {
        String getSession = mSharedPreferences.getString("quoteList", "");
        if (getSession == null) {
            return null;
        }
        Type type = new TypeToken<QuotesListDTO>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(getSession, type);
    }

    public void setQuotesListDTO(QuotesListDTO format) {
        prefsEditor = mSharedPreferences.edit();
        if (format == null) {
            prefsEditor.putString("quoteList", null);
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(format);
            prefsEditor.putString("quoteList", json);
        }
        prefsEditor.commit();
    }

    public String getUserPassword() {
        return mSharedPreferences.getString("getUserPassword", "");
    }

    public void setUserPassword(String password) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString("getUserPassword", password);
        prefsEditor.commit();
    }

    public String getUserLoginId() {
        return mSharedPreferences.getString("getUserLoginId", "");
    }

    public void setUserLoginId(String loginId) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString("getUserLoginId", loginId);
        prefsEditor.commit();
    }

    public String getShopPassword() {
        return mSharedPreferences.getString("getShopPassword", "");
    }

    public void setShopPassword(String password) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString("getShopPassword", password);
        prefsEditor.commit();
    }

    public String getShopLoginId() {
        return mSharedPreferences.getString("getShopLoginId", "");
    }

    public void setShopLoginId(String loginId) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString("getShopLoginId", loginId);
        prefsEditor.commit();
    }

    /**
     * Key is "getGquest". The value is a plain string, "" when unset.
     */
    public String getGquest() {
        return mSharedPreferences.getString("getGquest", "");
    }

    public void setGquest(String guest) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString("getGquest", guest);
        prefsEditor.commit();
    }


    /**
     * The keys "isRememberUser" and "isRememberShop" are written by setRemmbarForUser and
     * setRemmbarForShop. Only the key strings matter on disk, not the method names.
     */
    public boolean isRememberUser() {
        return mSharedPreferences.getBoolean("isRememberUser", false);

    }

    public boolean isRememberShop() {
        return mSharedPreferences.getBoolean("isRememberShop", false);

    }

    public void setRemmbarForUser(boolean value) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putBoolean("isRememberUser", value);
        prefsEditor.commit();
    }

    public void setRemmbarForShop(boolean value) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putBoolean("isRememberShop", value);
        prefsEditor.commit();
    }


    /**
     * Rebuilds the single OrderDetailDTO stored under "StoreOrderList"; returns null when unset.
     */
    public OrderDetailDTO getStoreOrderList() {
        String getSession = mSharedPreferences.getString("StoreOrderList", "");
        if (getSession == null) {
            return null;
        }
        Type type = new TypeToken<OrderDetailDTO>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(getSession, type);
    }

    /**
     * Passing null removes "StoreOrderList", so getStoreOrderList then returns null.
     */
    public void setStoreOrderList(OrderDetailDTO format) {
        prefsEditor = mSharedPreferences.edit();
        if (format == null) {
            prefsEditor.putString("StoreOrderList", null);
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(format);
            prefsEditor.putString("StoreOrderList", json);
        }
        prefsEditor.commit();
    }

    public String getCartPosition() {
        // The key here is "getPas", not one derived from the method name. Code that reads or
        // clears this value by key must use that string.
        return mSharedPreferences.getString("getPas", "");
    }

    public void setCartPosition(String position) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString("getPas", position);
        prefsEditor.commit();
    }


    /**
     * Stored under "geoUser"; returns null until setGeo has saved a value.
     */
    public GeoDTO getGeo() {
        String getSession = mSharedPreferences.getString("geoUser", "");
        if (getSession == null) {
            return null;
        }
        Type type = new TypeToken<GeoDTO>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(getSession, type);
    }

    public void setGeo(GeoDTO format) {
        prefsEditor = mSharedPreferences.edit();
        if (format == null) {
            prefsEditor.putString("geoUser", null);
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(format);
            prefsEditor.putString("geoUser", json);
        }
        prefsEditor.commit();
    }


    /**
     * The count is kept as a string and returned as given, "" when unset.
     */
    public String getGeocount() {
        return mSharedPreferences.getString("geocount", "");
    }

    public void setGeocount(String count) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString("geocount", count);
        prefsEditor.commit();
    }

    /**
     * localStatus, cateStatus and NOtStatus are three independent strings, each "" until set.
     */
    public String getLocalStatus() {
        return mSharedPreferences.getString("localStatus", "");
    }

    public void setLocalStatus(String status) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString("localStatus", status);
        prefsEditor.commit();
    }

    public String getcatStatus() {
        return mSharedPreferences.getString("cateStatus", "");
    }

    public void setcatStatus(String status) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString("cateStatus", status);
        prefsEditor.commit();
    }

    public String getNOtStatus() {
        return mSharedPreferences.getString("NOtStatus", "");
    }

    public void setNOtStatus(String status) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString("NOtStatus", status);
        prefsEditor.commit();
    }

    public DailogNotificationDTO getnotnew() {
        String getSession = mSharedPreferences.getString("getnotnew", "");
        if (getSession == null) {
            return null;
        }
        Type type = new TypeToken<DailogNotificationDTO>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(getSession, type);
    }

    public void setnotnew(DailogNotificationDTO format) {
        prefsEditor = mSharedPreferences.edit();
        if (format == null) {
            prefsEditor.putString("getnotnew", null);
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(format);
            prefsEditor.putString("getnotnew", json);
        }
        prefsEditor.commit();
    }


    /**
     * Stored under the key "CategoryDTO".
     */
    public CategoryDTO getSelectCatList() {
        String getSession = mSharedPreferences.getString("CategoryDTO", "");
        if (getSession == null) {
            return null;
        }
        Type type = new TypeToken<CategoryDTO>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(getSession, type);
    }

    /**
     * Each call replaces the whole stored CategoryDTO; its fields are not merged with the previous
     * value.
     */
    public void setSelectCatList(CategoryDTO format) {
        prefsEditor = mSharedPreferences.edit();
        if (format == null) {
            prefsEditor.putString("CategoryDTO", null);
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(format);
            prefsEditor.putString("CategoryDTO", json);
        }
        prefsEditor.commit();
    }

    /**
     * The TypeToken keeps the element type so that Gson builds a list of String.
     */
    public ArrayList<String> getSelectBrand() {
        Gson gson = new Gson();
        String json = mSharedPreferences.getString("SelectBrand", "");
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        // With no saved value, json is "" and Gson returns null, so callers get null rather than
        // an empty list.
        return gson.fromJson(json, type);
    }

    public void setSelectBrand(ArrayList<String> value) {
        Gson gson = new Gson();
        // A null list is written as the text "null", which reads back as null.
        String json = gson.toJson(value);
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString("SelectBrand", json);
        prefsEditor.commit();
    }

    public ArrayList<String> getSelectGrocery() {
        Gson gson = new Gson();
        // The key is "setSelectGrocery", shared with the setter below; both must change together.
        String json = mSharedPreferences.getString("setSelectGrocery", "");
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return gson.fromJson(json, type);

    }

    public void setSelectGrocery(ArrayList<String> value) {
        Gson gson = new Gson();
        String json = gson.toJson(value);
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString("setSelectGrocery", json);
        prefsEditor.commit();
    }


    public HomeTypeAllDto getHomeTypeData() {
        String getSession = mSharedPreferences.getString("getHomeType", "");
        if (getSession == null) {
            return null;
        }
        Type type = new TypeToken<HomeTypeAllDto>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(getSession, type);
    }

    public void setHomeTypeData(HomeTypeAllDto format) {
        prefsEditor = mSharedPreferences.edit();
        if (format == null) {
            prefsEditor.putString("getHomeType", null);
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(format);
            prefsEditor.putString("getHomeType", json);
        }
        prefsEditor.commit();
    }

    public List<CartListDTO.CartItem> getCartList() {
        // The TypeToken keeps CartItem as the element type; without it Gson would fill the list
        // with generic maps.
        Type type = new TypeToken<List<CartListDTO.CartItem>>() {
        }.getType();
        List<CartListDTO.CartItem> value;
        String json = mSharedPreferences.getString("cartList", "");
        // With no saved cart, json is "" rather than null, so Gson parses it and returns null. The
        // method therefore returns null when nothing is stored.
        if (json != null) {
            Gson gson = new Gson();
            value = gson.fromJson(json, type);
            Log.e("cartList ", "" + value);
        } else {
            value = null;
        }
        return value;
    }

    /**
     * Writes through the held editor rather than calling edit(). The whole list is rewritten as
     * one JSON string, so each save replaces the previous cart entirely.
     */
    public void setCartList(List<CartListDTO.CartItem> value) {
        Gson gson = new Gson();
        String json = gson.toJson(value);
        Log.e("cartList", json);
        prefsEditor.putString("cartList", json);
        prefsEditor.commit();
    }

    /**
     * The TypeToken keeps OrderStatusDTO.Result as the element type.
     */
    public ArrayList<OrderStatusDTO.Result> getStatusorder() {
        Gson gson = new Gson();
        String json = mSharedPreferences.getString("Statusorder", "");
        Type type = new TypeToken<ArrayList<OrderStatusDTO.Result>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Stores the list as one JSON array string. A null list is written as "null" and reads back as
     * null.
     */
    public void setStatusorder(ArrayList<OrderStatusDTO.Result> value) {
        Gson gson = new Gson();
        String json = gson.toJson(value);
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString("Statusorder", json);
        prefsEditor.commit();
    }



    /**
     * The key is spelled "refferl" and must match exactly for earlier saved values to be found.
     */
    public String getREfferlID() {
        return mSharedPreferences.getString("refferl", "");
    }

    public void setREfferlID(String value) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString("refferl", value);
        prefsEditor.commit();
    }


}
