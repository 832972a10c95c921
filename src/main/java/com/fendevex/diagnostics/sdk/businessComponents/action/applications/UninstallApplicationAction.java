/*
 * Interactive uninstall action. initializeAction removes requested packages that are already gone
 * or belong to the SDK. getIntentPayload passes the remaining inputs to the
 * UninstallApplicationsActionActivityHolder screen. onEvent receives an
 * UninstallApplicationResults over the default EventBus and submits it as the action's result. The
 * EventBus registration made in initializeAction is undone only in onFinishAction.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.applications;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.fendevex.diagnostics.sdk.activities.action.application.UninstallApplicationsActionActivityHolder;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.utils.PackageHelper;
import com.fendevex.diagnostics.sdk.utils.ProcessesHelper;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

public class UninstallApplicationAction extends ActionUI<UninstallApplicationsInputs, UninstallApplicationResults> {
	private String tag = "UninstallApplicationAction";
	@Override
	public Class<? extends FragmentActivity> getScreen() {
		return UninstallApplicationsActionActivityHolder.class;
	}

	@Override
	public void parseInputValues() throws ParsingActionInputException {
		actionInputs = new UninstallApplicationsInputs(inputValues);
	}

	@Override
	protected void initializeAction() throws Exception {
		super.initializeAction();

		//remove non installed packages
		for(String packageName : actionInputs.packageNames){
			// A package that is not installed counts as allowed, meaning already handled. An
			// installed SDK package is blocked. For example, ["a","sdk.pkg"] with "a" absent gives
			// allowed [a], blocked [sdk.pkg] and nothing left to uninstall. Removal waits until
			// after the loop because changing packageNames while iterating it would throw
			// ConcurrentModificationException.
			if(!ProcessesHelper.isPackageInstalled(packageName)){
				actionInputs.allowedPackages.add(packageName);
			}
			else if(PackageHelper.isSdkPackage(packageName)){
				actionInputs.blockedPackages.add(packageName);
			}
		}

		//remove allowed packages that are already uninstalled
		actionInputs.packageNames.removeAll(actionInputs.allowedPackages);
		//remove sdk packages
		actionInputs.packageNames.removeAll(actionInputs.blockedPackages);

		// Registration comes after filtering and must be paired with the unregister in
		// onFinishAction, or this action keeps receiving events.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onFinishAction() {
		Bonsai.d(tag,"onFinishAction");
		EventBus.getDefault().unregister(this);
	}

	//on finish event function
	@Override
	public void onEvent(UninstallApplicationResults event) {
		Bonsai.d(tag,event.toString());
		// The event object itself becomes the action's results.
		submitResults(event);
	}

	@Override
	public Intent getIntentPayload() {
		Intent intent = new Intent();
		// The screen receives the filtered inputs, including allowedPackages and blockedPackages,
		// under this extra key.
		intent.putExtra("UninstallApplicationInputs",this.actionInputs);
		return intent;
	}

	@Override
	protected void cancelAction() {
		// Only logs; the EventBus registration stays until onFinishAction.
		Bonsai.d(tag,"cancelAction");
	}

	@Override
	protected Long getTimeEstimation() {
		// Fixed estimate reported to the framework.
		return 30000L;
	}
}
