/*
 * Asks the system to uninstall each requested package, opening one delete screen per package. It
 * then records whether each package is still installed, posts the results on the EventBus and
 * closes. The check runs either once every delete screen has returned or when the scheduled timer
 * ticks, and both paths go through checkUninstallResults, which ends in stopTimer.
 */
package com.fendevex.diagnostics.sdk.activities.action.application;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fendevex.diagnostics.sdk.activities.base.BaseActivityActionUIHolderScheduled;
import com.fendevex.diagnostics.sdk.businessComponents.action.applications.UninstallApplicationResults;
import com.fendevex.diagnostics.sdk.businessComponents.action.applications.UninstallApplicationsInputs;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.utils.ProcessesHelper;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class UninstallApplicationsActionActivityHolder extends BaseActivityActionUIHolderScheduled
{

    private final String tag = "UninstallApplicationsActionActivityHolder";
    private final String packagePrefix = "package:";

    private final int uninstallRequestCode = 666;

    private UninstallApplicationsInputs inputs;
    private UninstallApplicationResults results = new UninstallApplicationResults();
    /**
     * Counts the delete screens that have returned. onActivityResult ignores the request code and
     * only compares this count with the package count.
     */
    private int resultCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        // inputs must already be set here, because deletePackages reads its package list.
        deletePackages(inputs.packageNames);
    }

    @Override
    public void readIntentInputs(Intent intent)
    {
        if(intent != null)
        {
            inputs = intent.getParcelableExtra("UninstallApplicationInputs");
        }
    }

    @Override
    public Class<? extends ActionResults> getResultClass()
    {
        return UninstallApplicationResults.class;
    }

	@Override
	public long getDelay() {
        return inputs.timeout;
	}

    @Override
    public void onTimerTick() {
        checkUninstallResults();
    }

    @Override
    public void stopTimer() {
        super.stopTimer();
        EventBus.getDefault().post(results);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        resultCount++;
        Bonsai.d(tag, "onActivityResult: " + requestCode + " " + resultCode + ", count= " + resultCount);

        // With two packages the check runs on the second return, when the count reaches 2; a later
        // return would give 3 and would not match.
        if (resultCount == inputs.packageNames.size())
        {
            checkUninstallResults();
        }
    }

    private void checkUninstallResults()
    {
        Bonsai.d(tag, "in checkForSuccessfulUninstall()");

        // Success means the package is no longer installed; the resultCode of the delete screen
        // plays no part.
        for (String packageName : inputs.packageNames)
        {
            if (!ProcessesHelper.isPackageInstalled(packageName))
            {
                results.uninstallResults.put(packageName, "success");
            }
            else
            {
                results.uninstallResults.put(packageName, "fail");
            }
        }

        // Allowed and blocked packages are always written as fail. These loops run after the
        // requested packages, so their entries are written last.
        for (String packageName : inputs.allowedPackages)
        {
            results.uninstallResults.put(packageName, "fail");
        }

        for (String packageName : inputs.blockedPackages)
        {
            results.uninstallResults.put(packageName, "fail");
        }

        stopTimer();
    }

    private void deletePackages(ArrayList<String> deletedPackageNames)
    {
        Bonsai.d(tag, "in deletePackages()");
        // An empty list starts no delete screen, so no return would ever trigger the check; it
        // runs at once instead.
        if(!deletedPackageNames.isEmpty())
        {
            for (String deletedPackageName : deletedPackageNames)
            {
                Bonsai.d(tag, "deleting packageName="  +deletedPackageName);

                // The package: scheme URI is the form ACTION_DELETE uses to name the package to
                // remove.
                Uri packageURI = Uri.parse(packagePrefix + deletedPackageName);
                Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                startActivityForResult(uninstallIntent, uninstallRequestCode);
            }
        }
        else
        {
            checkUninstallResults();
        }
    }
}
