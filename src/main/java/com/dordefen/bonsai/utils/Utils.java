package com.dordefen.bonsai.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;
import java.util.List;

public class Utils
{
    public static long getTimestamp()
    {
        return System.currentTimeMillis();
    }

    public static String getThreadInfo()
    {
        return Thread.currentThread().getName();
    }

    /* Package name of the app Bonsai was initialised with; empty before init */
    public static String getHostName()
    {
        Context context = Bonsai.getContext();
        return context == null ? "" : context.getPackageName();
    }

    /* Version name of the app Bonsai was initialised with; empty before init or when unknown */
    public static String getHostVersion()
    {
        Context context = Bonsai.getContext();
        try
        {
            return context == null ? "" : context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e)
        {
            return "";
        }
    }

    public static List<String> getEnumNames(Class<? extends Enum<?>> enumClass)
    {
        List<String> names = new ArrayList<String>();
        for (Enum<?> constant : enumClass.getEnumConstants())
        {
            names.add(constant.name());
        }
        return names;
    }
}
