package com.fendevex.diagnostics.sdk.businessComponents.action.device;

import android.app.AlarmManager;
import android.content.Context;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.base.Action;

/**
 * Action 10060: reads the trigger time of the next alarm clock the system knows of.
 */
public class DeviceAction10060 extends Action<Object, AlarmClockResults> {

    @Override
    protected void performAction() throws Exception {
        AlarmClockResults results = new AlarmClockResults();
        AlarmManager alarmManager = (AlarmManager) DiagnosticsSDK.getContext().getSystemService(Context.ALARM_SERVICE);
        AlarmManager.AlarmClockInfo next = alarmManager.getNextAlarmClock();
        if (next != null) {
            results.upcomingAlarmTime = next.getTriggerTime();
        }
        actionResults = results;
    }

    @Override
    protected Long getTimeEstimation() {
        return 100L;
    }

    @Override
    protected void onCancel() {
    }
}
