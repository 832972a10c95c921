/*
 * Turns the InputMethodManager's lists of installed or enabled input methods into package names,
 * and finds the package of the default one.
 */
package com.fendevex.diagnostics.sdk.utils;

import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;

import java.util.ArrayList;
import java.util.List;

public class InputMethodUtils
{
    public static ArrayList<String> getInputMethodPackages(InputMethodManager iMM)
    {
        List<InputMethodInfo> allIME = iMM.getInputMethodList();

        ArrayList<String> all = new ArrayList<>();
        // One entry per input method, so a package that provides several methods appears more than
        // once.
        for(InputMethodInfo ime : allIME)
            all.add(ime.getPackageName());
        return all;
    }

    public static String getDefaultInputMethodPackage(InputMethodManager iMM)
    {
        // The setting holds an input method id, not a package name, so it is matched against each
        // enabled method's getId; null is returned when no enabled method matches, including when
        // the setting is unset.
        String defaultId = Settings.Secure.getString(DiagnosticsSDK.getContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        List<InputMethodInfo> allIME = iMM.getEnabledInputMethodList();

        for(InputMethodInfo ime : allIME)
        {
            if (ime.getId().equals(defaultId))
                return ime.getPackageName();
        }

        return null;
    }

    public static ArrayList<String> getEnabledInputMethodPackages(InputMethodManager iMM)
    {
        List<InputMethodInfo> allIME = iMM.getEnabledInputMethodList();

        ArrayList<String> all = new ArrayList<>();
        for(InputMethodInfo ime : allIME)
            all.add(ime.getPackageName());
        return all;
    }
}
