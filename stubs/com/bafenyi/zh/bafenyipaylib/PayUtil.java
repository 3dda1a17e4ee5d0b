// Stand-in for the bafenyi pay SDK's PayUtil (com.bafenyi.zh.bafenyipaylib): billing answers unpaid.
package com.bafenyi.zh.bafenyipaylib;

import android.app.Activity;
import android.content.Context;

/** No purchase is ever reported unless a test has called setPaidForTest(true). */
public class PayUtil {
    private static boolean paid;

    /** Called on a purchase found or made. */
    public interface Callback {
        void onSuccess();
    }

    /** For tests only: makes the calls below report a purchase. */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    /** Checks for an order made earlier (appId, secret, url, password, price, ...). */
    public static void checkOrderForHome(Context context, Activity activity, String appId, String appSecret,
                                         String url, String password, String price, boolean isHome, Callback callback) {
        answer(callback);
    }

    public static void pay(Activity activity, String price, Callback callback) {
        answer(callback);
    }

    public static void restorePay(Activity activity, Callback callback) {
        answer(callback);
    }

    private static void answer(Callback callback) {
        if (paid) callback.onSuccess();
    }
}
