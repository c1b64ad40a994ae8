/*
 * Holds, in static fields, the floating-ad settings parsed from a server reply, and turns the JSON
 * text of one ad entry into a title, id and url map. The fields change only through the setters,
 * so readers see whatever the last reply stored; before any set they hold 0, false and null.
 */
package com.dornebex.floatingView.config;

import com.dornebex.floatingView.FloatViewManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatConfig {

    private static int  isOnFloat;          /*是否开启悬浮广告配置信息 1-开*/
    private static boolean isOpenFloat;     /*是否有自定义广告 true:有 false:无（走默认广告）*/
    private static List<String> urlList;    /*广告详情*/
    private static FloatViewManager controller;/*广告窗口*/



    public static FloatViewManager getCONTROLLER() {
        return controller;
    }

    public static int getIsOnFloat() {
        return isOnFloat;
    }

    public static boolean getIsOpenFloat() {
        return isOpenFloat;
    }

    /**
     * Returns a map with the keys "title", "id" and "url", where a missing key gives an empty
     * string. Text that is not a JSON object is printed and yields an empty map.
     */
    public static Map<String, String> getJsonData(String url){
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject jsonObject = new JSONObject(url);
            String m_title = jsonObject.optString("title");
            String id = jsonObject.optString("id");
            String m_url = jsonObject.optString("url");
            map.put("title", m_title);
            map.put("id", id);
            map.put("url", m_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static List<String> getURLLIST() {
        return urlList;
    }

    public static void setCONTROLLER(FloatViewManager controller) {
        FloatConfig.controller = controller;
    }

    public static void setIsOnFloat(int isOnFloat) {
        FloatConfig.isOnFloat = isOnFloat;
    }

    public static void setIsOpenFloat(boolean isOpenFloat) {
        FloatConfig.isOpenFloat = isOpenFloat;
    }

    public static void setURLLIST(List<String> urlList) {
        FloatConfig.urlList = urlList;
    }

}
