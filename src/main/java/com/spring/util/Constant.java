/*
 * Holds the service endpoints and a shared cookie as static fields. It also offers an instance
 * check for network connectivity that warns the user with a toast when offline.
 */
package com.spring.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class Constant {
    public static String URL_HOST = "service.example";
    /**
     * Each URL is concatenated once at class initialization, so reassigning URL_HOST later does
     * not change the URLs built from it.
     */
    public static String URL_SMS = "http://" + URL_HOST + "/getSysTime";
    public static String URL_LOGIN_WBSC = "http://" + URL_HOST + "/login";
    public static String URL_HOST_DATA = "http://" + URL_HOST + "/getAnchorInfo";
    public static String URL_PERSON_DATA = "http://" + URL_HOST + "/modifyUserInfo";
    public static String URL_FANS_DATA = "http://" + URL_HOST + "/getFansInfo";
    // The unit directory's QueryContactList, asked by the address settings and outlet screens.
    public static String URL_CONTACTLIST = "http://127.0.0.1:8097/AndriodAppYCZN/WebService.asmx/QueryContactList";


    /**
     * Static, so one value is shared by every caller in the process.
     */
    public static String Cookie;
    private Context mycontext;

    /**
     * Stores context in mycontext, then returns true only when an active network exists and is
     * available. Otherwise it shows the toast and returns false.
     */
    public boolean isConnect(Context context) {
        boolean result = false;
        mycontext = context;
        ConnectivityManager cwjManager = (ConnectivityManager) mycontext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cwjManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            result = true;
        } else {
            Toast.makeText(mycontext, "请检查手机是否联网！", Toast.LENGTH_SHORT)
                    .show();
        }
        return result;
    }
}
