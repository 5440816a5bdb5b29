/*
 * Looks up one string value in the application's manifest meta-data through the package manager.
 * It returns null when the context or key is null, the package lookup fails, no meta-data bundle
 * exists or the key is absent.
 */
package com.velvinia.news.mobile.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 从AndroidManifest.xml读取meta-data配置信息
 * 
 */
public class MetaDataReader
{

    public static String readMetaData(Context context, String key)
    {
        String result = null;
        if (context == null || key == null)
        {
            return result;
        }
        try
        {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle metaData = appInfo != null ? appInfo.metaData : null;
            // Bundle.getString also yields null when the key maps to a non-string value.
            result = metaData != null ? metaData.getString(key) : null;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return result;
    }

}
