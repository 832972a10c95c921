package com.fendevex.diagnostics.sdk.businessComponents.action.device;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

/**
 * Results of the get-alarm-clock action (10060): the time of the next alarm in epoch
 * milliseconds, -1 when none is set. Output 100600.
 */
public class AlarmClockResults extends ActionResults {

    public long upcomingAlarmTime = -1;

    @Override
    public Set<ActionOutput> getOutputValues() {
        Set<ActionOutput> outputs = new HashSet<>();
        ActionOutput output = new ActionOutput(100600, String.valueOf(upcomingAlarmTime));
        output.setIsError(upcomingAlarmTime == LONG_ERROR);
        outputs.add(output);
        return outputs;
    }
}
