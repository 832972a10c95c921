/*
 * Answers questions about installed packages through the package manager of the SDK's context:
 * whether a name belongs to the SDK or its vendors, whether an intent has a handling activity, and
 * a package's install time, APK modification time and version name. It also finds and removes
 * EventSnapshot entries by package name in lists owned by the caller. Each lookup goes through
 * DiagnosticsSDK.getContext(), so that context must exist before the class is first used. An
 * unknown package comes back as -1 or an empty string instead of an exception.
 */
package com.fendevex.diagnostics.sdk.utils;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessEntities.action.events.EventSnapshot;
import com.dordefen.bonsai.Bonsai;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class PackageHelper {
    /**
     * Exact package names counted as the SDK's own, filled once by the static block.
     */
    private static ArrayList<String> ownPackages;

    /**
     * These patterns are applied with find(), so a name matches when the vendor prefix text
     * appears anywhere in it, not only at the start.
     */
    private static final Pattern[] vendorPatterns = new Pattern[]{
            Pattern.compile("(com.fendevex).*"),
            Pattern.compile("(com.communitake).*")
    };

    static {
        // Runs when the class is first loaded and adds the host app's own package name, so
        // DiagnosticsSDK.getContext() must already return a context at that moment.
        ownPackages = new ArrayList<>(Arrays.asList("com.fendevex.diagnostics.sdk",
                "com.fendevex.diagnostics.sdk",
                DiagnosticsSDK.getContext().getPackageName()));
    }

    public static boolean isSdkPackage(String packageName) {
        // The exact list match is tried first, and the vendor patterns are consulted only when it
        // fails. For example, the host app's own name returns true here, while a name such as
        // com.fendevex.tools returns true from the pattern loop.
        boolean res = ownPackages.contains(packageName);
        if (!res) {
            for (Pattern vendorPattern : vendorPatterns) {
                if (vendorPattern.matcher(packageName).find()) {
                    return true;
                }
            }
        }

        return res;
    }

    /** check if a package with the same name is already in the list */
    public static boolean containsPackage(List<EventSnapshot> installedPackages, EventSnapshot pkg) {
        // A null list is treated as empty, but pkg itself must not be null.
        if (installedPackages == null) {
            return false;
        }
        for (EventSnapshot installedPackage : installedPackages) {
            // A null or empty package name on either side never matches.
            if (!TextUtils.isEmpty(installedPackage.packageName) && !TextUtils.isEmpty(pkg.packageName) && installedPackage.packageName.equals(pkg.packageName)) {
                // Logs and stops at the first entry with the same non-empty name.
                Bonsai.d("ApplicationsPackagesHelper", "application already in list: pkgName: " + pkg.packageName);
                return true;
            }
        }
        return false;
    }

    /** remove the first entry with the same package name as {pkg} from {packages}
     * @param packages the list to remove from
     * @return the same list */
    public static List<EventSnapshot> removePackage(List<EventSnapshot> packages, EventSnapshot pkg) {
        // packages must be non-null: the iterator is taken before the name check, so a null list
        // throws even when pkg has no name.
        Iterator<EventSnapshot> it = packages.iterator();
        // With an empty package name the list is returned unchanged. Otherwise only the first matching
        // entry is removed, in place.
        if (!TextUtils.isEmpty(pkg.packageName)) {
            while (it.hasNext()) {
                EventSnapshot snapshot = it.next();
                if (!TextUtils.isEmpty(snapshot.packageName) && snapshot.packageName.equals(pkg.packageName)) {
                    // Removing through the iterator keeps the loop valid, and the break leaves any
                    // later entry with the same name in the list.
                    it.remove();
                    break;
                }
            }
        }

        return packages;
    }

    public static boolean isIntentResolvable(Intent intent) {
        PackageManager packageManager = DiagnosticsSDK.getContext().getPackageManager();

        // Only activities are queried. A null or empty result gives false, and a single match is
        // enough for true.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        return list != null && list.size() > 0;
    }

    /** get first installation time, or -1 on failure */
    public static long getFirstInstallTime(String packageName) {
        long installedTime = -1;
        try {
            PackageInfo packageInfo = DiagnosticsSDK.getContext().getPackageManager().getPackageInfo(
                    packageName, 0);
            // firstInstallTime is read reflectively. A missing field, an unknown package or any
            // other exception all end in -1 from the catch block.
            installedTime = PackageInfo.class.getField("firstInstallTime").getLong(packageInfo);
        } catch (Exception e) {
            return -1;
        }
        return installedTime;
    }

    /** get the last modification time of the package's apk file, or -1 if it is not available */
    public static long getApkModifiedTime(String packageName) {
        long apkModifiedTime = -1;
        PackageManager packageManager = DiagnosticsSDK.getContext().getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            File packageApkFile = new File(applicationInfo.sourceDir);
            // If no file exists at sourceDir, the result stays at its initial -1.
            if (packageApkFile.exists()) {
                apkModifiedTime = packageApkFile.lastModified();
            }
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
        return apkModifiedTime;
    }

    public static String getVersionName(String packageName) {
        PackageManager packageManager = DiagnosticsSDK.getContext().getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
            // The field is returned as stored. An unknown package is logged and turned into an
            // empty string instead.
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Bonsai.e("ApplicationsPackagesHelper", "PackageManager cannot find: " + packageName, e);
            return "";
        }
    }
}
