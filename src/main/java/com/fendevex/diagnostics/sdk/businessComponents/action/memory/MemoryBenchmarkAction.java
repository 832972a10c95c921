/*
 * Times allocating, filling and then reading a byte array of the requested size. For each phase it
 * records a wall-clock start in milliseconds and a nanoTime duration.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.memory;

import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;

public class MemoryBenchmarkAction extends Action<MemoryBenchmarkInputs, MemoryBenchmarkResults> {

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        actionInputs = new MemoryBenchmarkInputs(inputValues);
    }

    @Override
    protected void onCancel() {
            // empty
    }

    @Override
    public void performAction() {
        MemoryBenchmarkResults results = new MemoryBenchmarkResults();

        // malloc
        results.setAllocStartMillis(System.currentTimeMillis());
        long startTime = System.nanoTime();
        // Java zero-initializes a new array, so this duration covers zeroing sizeBytes bytes as
        // well as allocating them. A negative size throws NegativeArraySizeException and leaves
        // actionResults unset.
        byte[] testMemory = new byte[actionInputs.sizeBytes];
        long duration = System.nanoTime() - startTime;
        results.setAllocDurationNanos(duration);

        // fill the allocated memory
        results.setFillStartMillis(System.currentTimeMillis());
        startTime = System.nanoTime();
        // Writes the value 15 into every byte.
        for (int i=0; i<testMemory.length; i++)
            testMemory[i] = 0xf;
        duration = System.nanoTime() - startTime;
        results.setFillDurationNanos(duration);

        // read from the memory
        byte dummy = 0;
        results.setReadStartMillis(System.currentTimeMillis());
        startTime = System.nanoTime();
        for (int i=0; i<testMemory.length; i++)
            dummy = testMemory[i];
        duration = System.nanoTime() - startTime;
        results.setReadDurationNanos(duration);

        // Requests a garbage collection after the timings are taken; the runtime may ignore it.
        System.gc();

        actionResults = results;
    }
}
