/*
 * Finds installed apps with zero data and cache size, then walks the recent tasks. Each matching
 * package seen there is recorded as a running app and removed from the unused list. performAction
 * sets context and results before either lookup, because getRunningApplications reads both.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.applications;

import android.app.ActivityManager;
import android.content.Context;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.action.events.EventSnapshot;
import com.fendevex.diagnostics.sdk.utils.PackageHelper;
import com.fendevex.diagnostics.sdk.utils.ProcessesHelper;

import java.util.Vector;

/**
 * Reports installed apps with zero data and cache size that do not appear among the recent tasks.
 */
public class UnusedApplicationsAction extends Action<ApplicationsInputs, UnusedApplicationsResults> {
	private String tag = "UnusedApplicationsAction";

	private UnusedApplicationsResults results;

	private Context context;
	
	@Override
	public void parseInputValues() throws ParsingActionInputException {
		actionInputs = new ApplicationsInputs(inputValues);
	}
	
	@Override
	public void performAction() {
		context = DiagnosticsSDK.getContext();
		results = new UnusedApplicationsResults();

		// Order matters: the unused list must exist before the recent-task pass so that pass can
		// remove packages from it.
		results.installedApps = getUnusedApplications();
		results.runningApps = getRunningApplications();
		actionResults = results;
	}
	
	private Vector<EventSnapshot> getUnusedApplications() {
		Vector<EventSnapshot> apps = new Vector<EventSnapshot>();
        // The filter comes from the inputs, using the same 0/1/2 meaning described in the loop
        // below.
        Vector<EventSnapshot> installedApps = ProcessesHelper.getInstalledApplications(actionInputs.applicationFilter,false,true,true);

        for (EventSnapshot app : installedApps) {
			// A dataAndCacheSize of 0 marks an app as unused. containsPackage keeps one entry per package.
			if (app.dataAndCacheSize == 0 && !PackageHelper.containsPackage(apps, app))
				apps.add(app);
		}

		return apps;
	}
	
	private Vector<EventSnapshot> getRunningApplications() {
		Vector<EventSnapshot> runningApps = new Vector<EventSnapshot>();

        String packageName = null;

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Integer.MAX_VALUE asks for every recent task, and RECENT_WITH_EXCLUDED also includes
        // tasks hidden from the recents screen. On Android 5.0 and later the platform limits what
        // this call returns for other apps.
        for(ActivityManager.RecentTaskInfo task : activityManager.getRecentTasks(Integer.MAX_VALUE, ActivityManager.RECENT_WITH_EXCLUDED)) {
            EventSnapshot item = new EventSnapshot();
            packageName = task.baseIntent.getComponent().getPackageName();
			// filter: 0 = all, 2 = non-system only, 1 = system only
			if(actionInputs.applicationFilter == 0 ||
					(actionInputs.applicationFilter == 2 && !ProcessesHelper.isSystemPackage(packageName)) ||
					(actionInputs.applicationFilter == 1 && ProcessesHelper.isSystemPackage(packageName))) {
				item.packageName = packageName;
				item.name = ProcessesHelper.getAppLabel(packageName);
				item.versionName = ProcessesHelper.getVersionName(packageName);

				// Only the first sighting of a package is added and removed from installedApps.
				// For example, unused [a,b] with recent tasks a, a gives running [a] and unused
				// [b].
				if (!PackageHelper.containsPackage(runningApps,item)) {
					runningApps.add(item);

					// update the installedApps if needed
					if (results.installedApps != null && results.installedApps.size() > 0) {
						// The removal result replaces installedApps and is cast back to a Vector.
						results.installedApps = (Vector<EventSnapshot>) PackageHelper.removePackage(results.installedApps, item);
					}
				}
			}
        }

		return runningApps;
	}

	/**
	 * Nothing to stop, because performAction does all its work synchronously.
	 */
	@Override
	protected void onCancel() {
		
	}

}
