package com.calvitix.l1y.vegk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SPUtils;
import com.calvitix.l1y.vegk.BaseActivity;
import com.calvitix.l1y.vegk.bean.DateRealmBean;
import com.calvitix.l1y.vegk.bean.PhotoInfo;

import java.io.File;

import io.realm.Realm;

/**
 * File, space and VIP helpers shared by all screens.
 */
public class FileUtils {

    public static boolean isVip() {
        return SPUtils.getInstance().getBoolean("isVip", false);
    }

    public static void setVip(boolean isVip) {
        SPUtils.getInstance().put("isVip", isVip);
    }

    /**
     * The backup / secret space quota in MB: 100 free, +50 per reward, +100 for a score, 8000 for VIP.
     */
    public static long getSpaceSize() {
        return SPUtils.getInstance().getLong("spaceSize", 100L);
    }

    public static double toMegabytes(long bytes) {
        return bytes / 1024d / 1024d;
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Lets the media store add, update or drop the file.
     */
    public static void scanFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    /**
     * Copies src to dst (replacing dst); with deleteSource the file is moved instead.
     */
    public static void copyFile(File src, File dst, boolean deleteSource) {
        if (deleteSource) {
            com.blankj.utilcode.util.FileUtils.move(src, dst);
        } else {
            com.blankj.utilcode.util.FileUtils.copy(src, dst);
        }
    }

    /**
     * The app's folder on external storage; backups go to its ".QGalleryBackups".
     */
    public static String getAppDir(Context context) {
        return context.getExternalFilesDir(null).getAbsolutePath();
    }

    /**
     * Moves the photo's file into the app's hidden secret folder, or with restore back to its
     * originalPath, and sets filePath to where it now is. A restored photo's date is saved again,
     * as the Photo tab drops dates that have no visible photo. Runs inside the caller's transaction.
     */
    public static void updateSecretState(BaseActivity context, PhotoInfo photo, boolean restore) {
        File src = new File(photo.realmGet$filePath());
        File dst = restore ? new File(photo.realmGet$originalPath())
                : new File(getAppDir(context) + "/.QGallerySecret", System.currentTimeMillis() + "_" + src.getName());
        copyFile(src, dst, true);
        photo.realmSet$filePath(dst.getAbsolutePath());
        scanFile(context, src);
        scanFile(context, dst);
        Realm realm = Realm.getInstance(context.getRealmConfig());
        if (restore && realm.where(DateRealmBean.class).equalTo("dateTimeStr", photo.realmGet$fileTimeStr()).findFirst() == null) {
            DateRealmBean date = realm.createObject(DateRealmBean.class);
            date.realmSet$dateTime(photo.realmGet$fileTime());
            date.realmSet$dateTimeStr(photo.realmGet$fileTimeStr());
            date.realmSet$mediaType(photo.realmGet$fileType());
        }
        realm.close();
    }
}
