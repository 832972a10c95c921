package com.fendevex.diagnostics.sdk.businessComponents.action.device;

import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.dordefen.bonsai.Bonsai;

/**
 * Class responsible for CPU performance testing (measures both CPU computation
 * and system time)
 */
public class CpuPerformanceAction extends Action<Object, CpuPerformanceResults> {
    public CpuPerformanceAction() {
    }

    @Override
    protected void performAction() throws Exception {
        Bonsai.d("CPUPerformanceAction", "in performAction()");
        // Wall-clock time records when the run happened; nanoTime, which is monotonic, measures
        // the interval.
        long timestamp = System.currentTimeMillis();
        long start = System.nanoTime();
        spinCpu();
        long end = System.nanoTime() ;
        // Nanoseconds, passed in as elapsedNanos; CpuPerformanceResults divides by 1000 on
        // output.
        double diff = end - start;
        actionResults = new CpuPerformanceResults(timestamp, diff);
    }

    @Override
    protected void onCancel() {
        Bonsai.d("CPUPerformanceAction", "in cancel()");
    }

    private void spinCpu() {
        Bonsai.d("CPUPerformanceAction", "in compute()");
        // Fixed workload of 100000 square roots.
        for (int i = 0; i < 100000; i++) {
            double SQRT = Math.sqrt(Long.MAX_VALUE);
        }
    }
}
