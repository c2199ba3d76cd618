/*
 * Holds the server addresses and the key strings shared by SharedPreferences, Hawk and intents.
 * The URLs are computed once, when the class is initialised, from the system property
 * "iohawk.server" or a local default. A property set after that first use therefore changes
 * nothing.
 */
package com.telranex.iohawk.utils;

/**
 * Server addresses and the keys used with SharedPreferences, Hawk and intents.
 * Every backend URL is built from one base, the system property "iohawk.server".
 */
public class Constants {

    // 服务器地址
    public static String ABSOLUTE_URL = System.getProperty("iohawk.server", "http://127.0.0.1:8080/");
    /**
     * The base must end with "/", because each path is appended directly. These fields are not
     * final, so reassigning ABSOLUTE_URL later leaves the derived URLs as they were.
     */
    public static String USER_URL = ABSOLUTE_URL + "user";
    public static String UPDATE_ACTIVITY_ROUTE = ABSOLUTE_URL + "route";
    public static String UPLOAD_BLE_URL = ABSOLUTE_URL + "firmware";

    // Hawk 缓存的轮播图地址
    public static String CAROUSEL_MAIN = "carousel_main";
    // 个人主页的用户 id
    public static String HOME_PAGE_ID = "home_page_id";

    // SharedPreferences 键
    public static String PREFERENCES_FIRST_IN = "first_in";
    public static String PREFERENCES_ISLOGIN = "is_login";
    public static String PREFERENCES_USER_TOKEN = "user_token";
    public static String PREFERENCES_USER_ID = "user_id";
    public static String PREFERENCES_USERNAME = "username";
    public static String PREFERENCES_USER_PROFILE = "user_profile";
    public static String PREFERENCES_USER_PORTRAIT = "user_portrait";
    public static String PREFERENCES_PHONE_NUMBER = "phone_number";
    /**
     * Also used as the intent extra key that carries a password into MobileLoginActivity.
     */
    public static String PREFERENCES_PASSWORD = "password";
    public static String PREFERENCES_IS_CONNECT = "is_connect";
    public static String PREFERENCES_PREFERENCE_IS_KMH = "is_kmh";
    public static String PREFERENCES_PREFERENCE_SELECT_BATTERY = "select_battery";
    public static String PREFERENCES_SPEED_MODE = "speed_mode";
    public static String PREFERENCES_BLUETOOTH_NAME = "bluetooth_name";
    public static String PREFERENCES_BLUETOOTH_PASSWORD = "bluetooth_password";
    public static String PREFERENCES_VEHICLE_COLOR = "vehicle_color";
    public static String PREFERENCES_LONGITUDE = "longitude";
    public static String PREFERENCES_LATITUDE = "latitude";
    public static String GEAR_ONE_LIMIT = "gear_one_limit";
    public static String GEAR_TWO_LIMIT = "gear_two_limit";
    public static String GEAR_THREE_LIMIT = "gear_three_limit";
    public static String GEAR_FOUR_LIMIT = "gear_four_limit";
}
