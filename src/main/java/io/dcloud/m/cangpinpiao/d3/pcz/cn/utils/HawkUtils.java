/*
 * Wraps Hawk key-value storage behind fixed keys, so Hawk must be initialized before any method
 * here runs. The five page flags and the first-start flag read true until their setter writes
 * false, and no method here sets them back to true. Getters without a default return null when
 * nothing has been stored.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils;

import android.util.SparseIntArray;

import com.orhanobut.hawk.Hawk;

import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.LoginModel;
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.MainEntity;

public class HawkUtils {
    private static final String onePage = "onePage";
    private static final String twoPage = "twoPage";
    private static final String threePage = "threePage";
    private static final String fourPage = "fourPage";
    private static final String fivePage = "fivePage";

    /**
     * Returns true until openOnePage has run once; the other four page pairs below work the same
     * way with their own keys.
     */
    public static boolean onePage() {
        return Hawk.get(onePage, true);
    }

    public static void openOnePage() {
        Hawk.put(onePage, false);
    }


    public static boolean twoPage() {
        return Hawk.get(twoPage, true);
    }

    public static void openTwoPage() {
        Hawk.put(twoPage, false);
    }

    public static boolean threePage() {
        return Hawk.get(threePage, true);
    }

    public static void openThreePage() {
        Hawk.put(threePage, false);
    }

    public static boolean fourPage() {
        return Hawk.get(fourPage, true);
    }

    public static void openFourPage() {
        Hawk.put(fourPage, false);
    }

    public static boolean fivePage() {
        return Hawk.get(fivePage, true);
    }

    public static void openFivePage() {
        Hawk.put(fivePage, false);
    }


    private static final String ISFIRSTSTART = "isFirstStart";

    /**
     * 检查版本启动状态
     */
    public static boolean isFirstStart() {
        // Reads true on a fresh install, or whenever the key is absent, until setStartStatus
        // writes false.
        return Hawk.get(ISFIRSTSTART, true);
    }

    /**
     * 设置启动状态
     */
    public static void setStartStatus() {
        Hawk.put(ISFIRSTSTART, false);
    }

    private static final String PERSONAL = "personal";

    public static void putPersonal(LoginModel loginModel) {
        Hawk.put(PERSONAL, loginModel);
    }

    public static void deletePersonal() {
        Hawk.delete(PERSONAL);
    }

    public static LoginModel getPersonal() {
        // Returns null before putPersonal has run or after deletePersonal, so callers must check
        // for null.
        return Hawk.get(PERSONAL);
    }

    //存储还未下载的新版本信息

    private static final String DOWN_LOAD_VERSION_CODE = "DOWN_LOAD_VERSION_CODE";

    public static void putDownloadVersionCode(int code) {
        Hawk.put(DOWN_LOAD_VERSION_CODE, code);
    }

    public static Integer getDownloadVersionCode() {
        // Returns a boxed Integer that is null when no code was stored, so unboxing it straight to
        // int would throw.
        return Hawk.get(DOWN_LOAD_VERSION_CODE);
    }


    //存储搜索记录
    private static final String SEARCH_HISTORY = "search_history";

    public static void putSearchHistory(String searchHistory) {
        // Stores one string under one key, so each call replaces the previous history instead of
        // appending to it.
        Hawk.put(SEARCH_HISTORY, searchHistory);
    }

    public static String getSearchHistory() {
        return Hawk.get(SEARCH_HISTORY);
    }

    //什么是藏品票
    private static final String WHAT_IS_PRODUCT = "什么是藏品票";

    public static void putProductTips(MainEntity mainEntity) {
        Hawk.put(WHAT_IS_PRODUCT, mainEntity);
    }

    public static MainEntity getProductTips() {
        return Hawk.get(WHAT_IS_PRODUCT);
    }

    private static final String AD_ID = "AD_Id";


    public static void putAdShow(SparseIntArray sparseArray) {
        Hawk.put(AD_ID, sparseArray);
    }

    public static SparseIntArray getAdShow() {
        return Hawk.get(AD_ID);
    }


    //广告第一次是否请求成功
    private static final String IS_REQUEST_AD = "IS_REQUEST_AD";

    public static boolean getIsRequestAd() {
        // Defaults to false, unlike the start and page flags, until setIsRequestAd stores a value.
        return Hawk.get(IS_REQUEST_AD, false);
    }

    public static void setIsRequestAd(boolean initStatus) {
        Hawk.put(IS_REQUEST_AD, initStatus);
    }


}
