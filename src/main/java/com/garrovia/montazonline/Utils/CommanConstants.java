/*
 * Builds the four tab page addresses by appending a path to one base address. It also answers
 * whether the device has a connected network, using ConnectivityManager.
 */
package com.garrovia.montazonline.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommanConstants {
    /** Placeholder: the site's real address is not known, so the pages point at this machine. */
    public static final String base_url = "http://localhost:8080/";
    public static final String tab1_home_url = base_url + "home";
    public static final String tab2_new_order_url = base_url + "new-order";
    public static final String tab3_become_member_url = base_url + "become-member";
    public static final String tab4_about = base_url + "about";

    /** True when the active network is connected. */
    public static boolean checkInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, and that case counts
        // as offline.
        return info != null && info.isConnected();
    }
}
