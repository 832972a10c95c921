package com.fendevex.diagnostics.sdk.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Debug;
import android.os.Process;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessEntities.action.events.EventSnapshot;
import com.fendevex.diagnostics.sdk.businessEntities.action.events.ProcessInfo;
import com.dordefen.bonsai.Bonsai;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Utility Class for listing processes (both running or installed).
 * The class is also capable of extracting information from these artifacts, such as MD5 and sizes (if relevant).
 */
public class ProcessesHelper
{
	private static final int			cpuCount		= Runtime.getRuntime().availableProcessors();
	private static char[]				HEX_DIGITS		= "0123456789abcdef".toCharArray();
	private static PackageManager		packageManager;
	private static Vector<ApplicationInfo>	pendingApps;
	private static ThreadPoolExecutor	executor;
	/**
	 * These three fields coordinate the worker pool of getInstalledApplications. Workers change
	 * them only while holding lock.
	 */
	private static volatile int			activeTasks;
	private static volatile int			submittedTasks;

	private static final Object			lock			= new Object();
	private static Vector<EventSnapshot>	results;
	private static volatile boolean		allDone			= false;
	private static StorageStatsManager storageStatsManager;

	/**
	 * Lists applications that are currently running on the target device.
	 * The method searches for processes which are associated to packages installed on the device.
	 *
	 * @param appType
	 *        0 for all applications, 1 for system applications only, 2 for user applications only
	 * @return Vector of {@link ProcessInfo} objects, each representing one running process of an installed application.
	 */
	public static Vector<ProcessInfo> getRunningProcesses(int appType)
	{
		// Context
		Context context = DiagnosticsSDK.getContext();
		// CPU usage is sampled once, before any per-pid lookup in the loop below.
		CpuUsageMonitor cpuUsageMonitor = new CpuUsageMonitor();
		cpuUsageMonitor.measureCpuUsage();
		Vector<ProcessInfo> allProcesses = new Vector<>();
		// Get all running processes
		List<ActivityManager.RunningAppProcessInfo> runningProcesses = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
		// Do we have running processes?
		if (runningProcesses != null)
		{
			PackageManager packageManager = context.getPackageManager();
			// Process each process
			for (ActivityManager.RunningAppProcessInfo process : runningProcesses)
			{
				// A process name that is not an installed package name throws
				// NameNotFoundException and the process is skipped.
				try
				{
					// Get application info
					ApplicationInfo appInfo = packageManager.getApplicationInfo(process.processName, PackageManager.GET_META_DATA);
					// Is this the app type we want?
					if ((appType != 0) && ((appType != 1) || !isSystemApp(appInfo))
							&& ((appType != 2) || isSystemApp(appInfo)))
					{
						// With appType 0 every app is kept, with 1 only system apps, and with 2
						// only user apps. Any other value skips every process.
						continue;
					}
					// Get app label
					String appLabel = packageManager.getApplicationLabel(appInfo).toString();
					if (appLabel == null)
					{
						appLabel = process.processName;
					}
					int cpuUsage = cpuUsageMonitor.getCpuUsage(process.pid);
					// Each memory helper makes its own getProcessMemoryInfo call for this pid.
					int privateDirtyMemory = getPrivateDirtyMemory(context, process.pid);
					int sharedDirtyMemory = getSharedDirtyMemory(context, process.pid);

					allProcesses.add(new ProcessInfo(process.pid, String.valueOf(process.uid), cpuUsage, privateDirtyMemory, sharedDirtyMemory, appLabel, isSystemApp(appInfo)));
					Bonsai.d("", "getRunningProcesses()- add new process:    pid: " + process.pid + "   uid: " + process.uid + "    name: " + appLabel);
				} catch (PackageManager.NameNotFoundException e)
				{
					Bonsai.d("", "getRunningProcesses()- Error, could not get application info for process: " + process.processName, e);
				}
			}
		}
		return allProcesses;
	}

	/**
	 * An app counts as a system app when FLAG_SYSTEM is set in its flags.
	 */
	private static boolean isSystemApp(ApplicationInfo appInfo)
	{
		return (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}


	/**
	 * Lists applications that are installed on the target device.
	 *
	 * @return Vector of {@link EventSnapshot} objects, representing one installed application.
	 */

	public static Vector<EventSnapshot> getInstalledApplications(int appType, boolean extractMD5, boolean useIgnoreList, boolean extractSize)
	{
		// Only one listing runs at a time, because all of the worker state is held in static
		// fields.
		synchronized (ProcessesHelper.class)
		{
			Bonsai.d("ProcessesHelper", "getInstalledApplications: flag = " + appType + ", extractMD5 = " + extractMD5 + ", useIgnoreList = " + useIgnoreList + ", extractSize = " + extractSize);
			long startTime = System.currentTimeMillis();

			allDone = false;
			submittedTasks = 0;
			activeTasks = 0;

			ProcessesHelper.results = new Vector<>();
			ProcessesHelper.packageManager = DiagnosticsSDK.getContext().getPackageManager();
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
			{
				storageStatsManager = (StorageStatsManager) DiagnosticsSDK.getContext().getSystemService(Context.STORAGE_STATS_SERVICE);
			}

			// The list is copied into a Vector because workers remove entries from it
			// concurrently.
			Vector<ApplicationInfo> localPendingApps = new Vector<>(packageManager.getInstalledApplications(0));
			if (useIgnoreList)
			{
				localPendingApps = filterIgnoredApps(localPendingApps);
			}
			pendingApps = localPendingApps;
			// Workers take apps in display-name order. Results can still arrive out of order,
			// since workers finish at different times.
			Collections.sort(pendingApps, new ApplicationInfo.DisplayNameComparator(packageManager));

			final LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();


			// For example, 4 cores give 7 threads and 1 core gives 1 thread.
			int threadCount = getThreadCount();
			ProcessesHelper.executor = new ThreadPoolExecutor(threadCount, threadCount, 1, TimeUnit.SECONDS, workQueue);


			// The calling thread spins here until the last worker sets allDone. Each worker
			// handles at most one app, and a new one is submitted whenever submittedTasks drops
			// below threadCount.
			while (!allDone)
			{
				if (submittedTasks < threadCount)
				{
					synchronized (lock)
					{
						submittedTasks++;
					}
					executor.execute(new AppInfoWorker(appType, extractMD5, extractSize));
				}
			}

			workQueue.clear();
			executor.shutdown();
			// After this, any worker that still runs finds pendingApps null and takes nothing.
			pendingApps = null;
			Bonsai.d("ProcessesHelper", "getInstalledApplications(): totalTime = " + (System.currentTimeMillis() - startTime));
			return ProcessesHelper.results;
		}
	}

	private static Vector<ApplicationInfo> filterIgnoredApps(Vector<ApplicationInfo> apps)
	{
		Vector<ApplicationInfo> allowedApps = new Vector<>();
		for (ApplicationInfo app : apps)
		{
			if (PackageHelper.isSdkPackage(app.packageName))
			{
				continue;
			}
			allowedApps.add(app);
		}
		return allowedApps;
	}

	/**
	 * Takes one app under lock and builds its snapshot outside the lock.
	 */
	private static class AppInfoWorker implements Runnable
	{
		private final int			appType;
		private final boolean		extractMD5;
		private final boolean		extractSize;

		public AppInfoWorker(int appType, boolean extractMD5, boolean extractSize)
		{
			this.appType = appType;
			this.extractMD5 = extractMD5;
			this.extractSize = extractSize;
		}

		private ApplicationInfo takeNextApp()
		{
			return pendingApps.remove(0);
		}

		@Override
		public void run()
		{
			ApplicationInfo appInfo = null;
			// Taking an app and incrementing activeTasks happen together, so the completion check
			// never sees an empty list while an app is still in progress.
			synchronized (lock)
			{
				if (pendingApps != null && !pendingApps.isEmpty())
				{
					appInfo = takeNextApp();
					activeTasks++;
				}
				lock.notify();
			}

			if (appInfo != null)
			{
				EventSnapshot appSnapshot = ProcessesHelper.buildAppInfo(appInfo, appType, extractMD5, extractSize);
				// Add to result list
				if (appSnapshot != null)
				{
					// results is a Vector, so concurrent adds are synchronized.
					results.add(appSnapshot);
				}
				synchronized (lock)
				{
					activeTasks--;
					submittedTasks--;
					// The listing is done only when no apps are left and none are being processed.
					if (pendingApps.isEmpty() && activeTasks == 0)
					{
						allDone = true;
					}
					lock.notify();
				}
			}


		}

	}

	private static int getThreadCount()
	{
		return (2 * cpuCount) - 1;
	}

	/**
	 * Verifies that a given package is present and installed on the device
	 *
	 * @param packageName
	 * @return true if app was successfully found
	 */
	public static boolean isPackageInstalled(String packageName)
	{
		final List<ApplicationInfo> installedApps = DiagnosticsSDK.getContext().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo installedApp : installedApps)
		{
			// The match ignores case.
			if (installedApp.packageName.equalsIgnoreCase(packageName))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Gets the current private dirty memory used by the app
	 *
	 * @return the current private dirty memory used by the process, in kb
	 */
	public static int getPrivateDirtyMemory(Context context, int pid)
	{
		final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		final Debug.MemoryInfo[] memInfo = am.getProcessMemoryInfo(new int[] { pid });
		// A one-pid request returns a one-element array. The value is in kB.
		return memInfo[0].getTotalPrivateDirty();
	}

	/**
	 * Gets the current shared dirty memory used by the app
	 *
	 * @return the current shared dirty memory used by the process, in kb
	 */
	public static int getSharedDirtyMemory(Context context, int pid)
	{
		final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		final Debug.MemoryInfo[] memInfo = am.getProcessMemoryInfo(new int[] { pid });
		return memInfo[0].getTotalSharedDirty();
	}

	/**
	 * Returns the installed package's uid.
	 *
	 * @param packageName
	 *        the installed package to find the uid for
	 * @return the package's uid value or 0 if package is not installed
	 */
	public static int getUidForPackage(String packageName)
	{
		// Stays 0 when the name is null or no installed package matches.
		int uid = 0;

		if (packageName != null)
		{
			final List<ApplicationInfo> installedApps = DiagnosticsSDK.getContext().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);

			for (ApplicationInfo installedApp : installedApps)
			{
				if (installedApp.packageName.equals(packageName))
				{
					uid = installedApp.uid;
				}
			}
		}

		return uid;
	}

	/**
	 * return the apps displayed (user readable) name, by it's package name
	 *
	 * @param packageName
	 *
	 * @return the user readable name of this application. This name is the
	 *         name of the application as displayed to the user.
	 */
	public static String getAppLabel(String packageName)
	{
		if (packageName != null)
		{
			PackageManager packageManager = DiagnosticsSDK.getContext().getPackageManager();
			try
			{
				return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
			} catch (final PackageManager.NameNotFoundException e)
			{

			}
		}
		return null;
	}



	public static String[] getPackagesForUid(int uid)
	{
		return DiagnosticsSDK.getContext().getPackageManager().getPackagesForUid(uid);
	}

	/**
	 * Returns the package's version that is installed on the device for the specified package
	 *
	 * @param packageName
	 *        the package name of the app
	 * @return the installed version of that package.
	 */
	public static String getVersionName(String packageName)
	{
		String version = "Unknown";
		try
		{
			version = DiagnosticsSDK.getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA).versionName;
		} catch (final PackageManager.NameNotFoundException e)
		{
			Bonsai.e("ProcessesHelper", "error", e);
		}
		return version;
	}

	/**
	 * Verify that an application is registered as a system application
	 *
	 * @param packageName
	 *        package name of the application
	 * @return {@code true} if the application is a preinstalled system application
	 */
	public static boolean isSystemPackage(String packageName)
	{
		try
		{
			final ApplicationInfo appInfo = DiagnosticsSDK.getContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			return isSystemApp(appInfo);
		} catch (final PackageManager.NameNotFoundException e)
		{
		}
		// A package that cannot be found is reported as a system package.
		return true;
	}

	/**
	 * Returns this app's version name
	 *
	 * @return the app's version name or "unknown" if not found
	 */
	public static String getOwnVersionName()
	{
		String versionName = "unknown";
		try
		{
			versionName = DiagnosticsSDK.getContext().getPackageManager().getPackageInfo(DiagnosticsSDK.getContext().getPackageName(), PackageManager.GET_META_DATA).versionName;
		} catch (final Exception e)
		{
			Bonsai.e("ProcessesHelper", "error", e);
		}
		return versionName;
	}

	public static Map<Integer, ArrayList<String>> getRecentTaskPackages()
	{

		Map<Integer, ArrayList<String>> tasksPackageNames = null;
		try
		{
			final ActivityManager am = ((ActivityManager) DiagnosticsSDK.getContext().getSystemService(Context.ACTIVITY_SERVICE));
			// Integer.MAX_VALUE requests every recent task. The method returns null if a
			// SecurityException is thrown.
			final List<ActivityManager.RecentTaskInfo> list = am.getRecentTasks(Integer.MAX_VALUE, ActivityManager.RECENT_WITH_EXCLUDED);

			tasksPackageNames = new HashMap<>();
			for (ActivityManager.RecentTaskInfo recentTaskInfo : list)
			{
				String baseIntentText = "" + recentTaskInfo.baseIntent;

				// Reads the package from the Intent's text form. For example,
				// "cmp=com.example/.Main" gives "com.example". Packages that are not found share
				// uid key 0.
				int start = baseIntentText.indexOf("cmp=") + 4;
				int end = start < 4 ? -1 : baseIntentText.indexOf("/", start);
				String packageName = end < 0 ? "" : baseIntentText.substring(start, end);
				if (!TextUtils.isEmpty(packageName))
				{
					int uid = getUidForPackage(packageName);

					if (tasksPackageNames.containsKey(uid))
					{
						tasksPackageNames.get(uid).add(packageName);
					}
					else
					{
						ArrayList<String> packages = new ArrayList<>();
						packages.add(packageName);
						tasksPackageNames.put(uid, packages);
					}
				}
			}
		} catch (SecurityException e)
		{
			Bonsai.e("ProcessesHelper", "error", e);
		}
		return tasksPackageNames;
	}

	public static PackageInfo getPackageInfo(String packageName)
	{
		PackageManager pkgManager = DiagnosticsSDK.getContext().getPackageManager();
		try
		{
			// retriving package Info
			return pkgManager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e)
		{
			Bonsai.e("ProcessesHelper", "error", e);
		}
		return null;
	}

	/**
	 * Returns null when appType excludes the app, and the caller then drops it.
	 */
	private static EventSnapshot buildAppInfo(ApplicationInfo appInfo, int appType, boolean extractMD5, boolean extractSize)
	{
		EventSnapshot installedApp = null;
		// appType: 0 = all apps, 1 = system apps, 2 = user apps
		if ((appType == 0) || ((appType == 1) && isSystemApp(appInfo)) || ((appType == 2) && !isSystemApp(appInfo)))
		{
			if (appInfo.packageName != null)
			{

				installedApp = new EventSnapshot();
				installedApp = fillBasicInfo(installedApp, appInfo);

				if (extractMD5)
				{
					installedApp = fillMd5(installedApp, appInfo);
				}

				if (extractSize)
				{
					installedApp = fillSizes(installedApp);
				}

				if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
				{
					installedApp = fillLauncherFlag(installedApp, appInfo);
				}

			}
		}

		return installedApp;
	}

	private static EventSnapshot fillBasicInfo(EventSnapshot installedApp, ApplicationInfo appInfo)
	{
		if ((installedApp != null) && (appInfo != null))
		{
			try
			{

				installedApp.packageName = appInfo.packageName;
				installedApp.versionName = PackageHelper.getVersionName(installedApp.packageName);
				installedApp.firstInstallTime = PackageHelper.getFirstInstallTime(installedApp.packageName);
				installedApp.apkModifiedTime = PackageHelper.getApkModifiedTime(installedApp.packageName);
				installedApp.name = appInfo.loadLabel(packageManager).toString();
				installedApp.isSystem = ProcessesHelper.isSystemApp(appInfo);
				installedApp.uid = appInfo.uid;

			} catch (Exception e)
			{
				Bonsai.e("ProcessesHelper", "error", e);
			}
		}
		return installedApp;
	}

	/**
	 * Stores the lowercase hex MD5 of the base APK (32 chars) in md5. On an IO error, md5
	 * stays unset.
	 */
	private static EventSnapshot fillMd5(EventSnapshot installedApp, ApplicationInfo appInfo)
	{
		if (installedApp != null)
		{
			String apkLocation = appInfo.sourceDir;
			File apkFile = new File(apkLocation);
			try (InputStream inputStream = new FileInputStream(apkFile))
			{
				byte[] buffer = new byte[getBufferSize()];
				int bytesRead;
				MessageDigest md5 = MessageDigest.getInstance("MD5");

				while ((bytesRead = inputStream.read(buffer)) != -1)
				{
					md5.update(buffer, 0, bytesRead);
				}

				final byte[] md5Bytes = md5.digest();
				StringBuilder sb = new StringBuilder(32);
				for (byte md5Byte : md5Bytes)
				{
					// Each byte becomes two hex digits, high nibble first. For example, 0xA7 gives
					// "a7". Masking before the shift keeps a negative byte from sign-extending.
					int nibble = (0xf0 & md5Byte) >> 4;
					sb.append(HEX_DIGITS[nibble]);
					nibble = 0x0f & md5Byte;
					sb.append(HEX_DIGITS[nibble]);
				}
				installedApp.md5 = sb.toString();

			} catch (NoSuchAlgorithmException e)
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return installedApp;
	}

	/**
	 * From O onward, only the cache size is added to cacheSize.
	 */
	private static EventSnapshot fillSizes(EventSnapshot installedApp)
	{
		if (installedApp != null)
		{
			CountDownLatch latch = new CountDownLatch(1);

			try
			{
				Method getPackageSizeInfoMethod;

				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O)
				{
					// Before O, the size is read through the hidden getPackageSizeInfo method,
					// called by reflection with an observer callback.
					getPackageSizeInfoMethod = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
					// Make the call
					getPackageSizeInfoMethod.invoke(packageManager, installedApp.packageName, new IPackageStatsObserver.Stub()
					{
						@Override
						public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException
						{
							if (succeeded)
							{
								installedApp.totalSize = pStats.dataSize + pStats.codeSize + pStats.cacheSize;
								installedApp.cacheSize = pStats.cacheSize;
								installedApp.dataAndCacheSize = pStats.dataSize + pStats.cacheSize;
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								{
									installedApp.totalSize += pStats.externalDataSize;
									installedApp.totalSize += pStats.externalMediaSize;
									installedApp.totalSize += pStats.externalObbSize;
									installedApp.totalSize += pStats.externalCacheSize;
									installedApp.cacheSize += pStats.externalCacheSize;
									installedApp.dataAndCacheSize += pStats.externalDataSize + pStats.externalMediaSize + pStats.externalObbSize + pStats.externalCacheSize;
								}

								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
								{
									installedApp.totalSize += pStats.externalCodeSize;
								}
							}
							latch.countDown();
						}
					});
					// There is no timeout here, so the worker blocks until the observer answers.
					latch.await();
				}
				else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
				{
					installedApp.cacheSize += getCacheBytes(installedApp.packageName);
					latch.countDown();
				}
			} catch (InterruptedException e)
			{
				e.printStackTrace();
				latch.countDown();
			} catch (NoSuchMethodException e)
			{
				e.printStackTrace();
				latch.countDown();
			} catch (InvocationTargetException e)
			{
				e.printStackTrace();
				latch.countDown();
			} catch (IllegalAccessException e)
			{
				e.printStackTrace();
				latch.countDown();
			}
		}
		return installedApp;
	}

	/**
	 * storageStatsManager is set only on O and later, so this returns 0 if it was never set.
	 */
	@TargetApi(Build.VERSION_CODES.O)
	private static long getCacheBytes(String packageName)
	{
		long value = 0;
		if (packageName != null)
		{
			if (storageStatsManager != null)
			{
				UserHandle user = Process.myUserHandle();
				UUID id = StorageManager.UUID_DEFAULT;
				try
				{
					StorageStats stats = storageStatsManager.queryStatsForPackage(id, packageName, user);
					value += stats.getCacheBytes();
				} catch (PackageManager.NameNotFoundException e)
				{
					Bonsai.e("", "Error found in getting Cache Size ", e);
				} catch (IOException e)
				{
					Bonsai.e("", "Error found in getting Cache Size ", e);
				}

			}
		}
		return value;
	}

	/**
	 * canBeDisabled is true only for a system app that has no HOME activity and is not platform-signed.
	 */
	private static EventSnapshot fillLauncherFlag(EventSnapshot installedApp, ApplicationInfo appInfo)
	{
		if (installedApp != null)
		{
			if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
			{
				try
				{
					PackageInfo pkgInfo = packageManager.getPackageInfo(appInfo.packageName, PackageManager.GET_UNINSTALLED_PACKAGES | PackageManager.GET_DISABLED_COMPONENTS | PackageManager.GET_SIGNATURES);
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setPackage(appInfo.packageName);
					List<ResolveInfo> res = packageManager.queryIntentActivities(intent, 0);
					installedApp.canBeDisabled = !(((res != null) && (res.size() > 0)) || isSignedByPlatform(packageManager, pkgInfo));
				} catch (PackageManager.NameNotFoundException e)
				{
					e.printStackTrace();
				}
			}
		}
		return installedApp;
	}

	private static int getBufferSize()
	{
		return 8192;
	}

	/**
	 * Return whether the given PackageInfo is signed with the signature of the "android" system package.
	 */
	private static boolean isSignedByPlatform(PackageManager pm, PackageInfo info)
	{
		try
		{
			PackageInfo sys = pm.getPackageInfo("android", PackageManager.GET_SIGNATURES);
			// Only the first signature of each package is compared.
			return (info != null) && (info.signatures != null) && sys.signatures[0].equals(info.signatures[0]);
		} catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

}
