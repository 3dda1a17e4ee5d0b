// Stand-in for the bafenyi SDK's BFYMethod (com.bafenyi.zh.bafenyilib): states from BFYConfig's settings, plain intents for the rest.
package com.bafenyi.zh.bafenyilib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bafenyi.zh.bafenyilib.activity.WebActivity;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum;

public class BFYMethod {

    public static boolean isReviewState() {
        return Boolean.parseBoolean(BFYConfig.getOtherParamsForKey("reviewState", "false"));
    }

    public static boolean isShowAdState() {
        return Boolean.parseBoolean(BFYConfig.getOtherParamsForKey("showAdState", "true"));
    }

    /** Opens the app's store page. */
    public static void score(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        context.startActivity(Intent.createChooser(intent, null));
    }

    /** Shares the app's name as text. */
    public static void share(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, context.getApplicationInfo().loadLabel(context.getPackageManager()));
        context.startActivity(Intent.createChooser(intent, null));
    }

    /** Opens the page of the type (its URL is the setting named after the type) in WebActivity. */
    public static void openUrl(Activity activity, Enum.UrlType type) {
        String url = BFYConfig.getOtherParamsForKey(type.name(), "about:blank");
        activity.startActivity(new Intent(activity, WebActivity.class).putExtra("url", url));
    }
}
