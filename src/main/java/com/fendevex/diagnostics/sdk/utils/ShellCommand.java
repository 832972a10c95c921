package com.fendevex.diagnostics.sdk.utils;

import java.io.DataInputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Run shell command and read response asynchronously
 */
public abstract class ShellCommand implements Runnable {
    /** Command to run */
    private String command = null;
    /** Environment variables for the command, or null to inherit the current environment */
    private String[] environment = null;

    /** Process running the command */
    private Process process = null;

    /** Flag indicating if process was stopped via {@link ShellCommand#kill()} */
    private volatile boolean stopped = false;

    /** How often we will check if the other process is responding. */
    private long timeoutMillis = -1;

    /** Runs the timer that responsible to call the timeout checkup */
    private Timer timer = null;

    /** Create shell command, this command will have no environment variables */
    protected ShellCommand(String command) {
        this.command = command;
        this.environment = null;
    }

    /** Create shell command with environment variables */
    protected ShellCommand(String command, String[] environment){
        this.command = command;
        this.environment = environment;
    }

    /** Set how often {@link ShellCommand#isTimedOut()} is checked while the command runs; set it before each run */
    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /** Run the command and process responses */
    @Override
    public final void run() {
        // With a null command nothing runs and no callback fires.
        if (this.command == null) {
            return;
        }
        try {
            Runtime runtime = Runtime.getRuntime();
            if (this.environment != null) {
                // exec splits the command string on whitespace. The second array is the
                // environment in name=value form, not arguments.
                this.process = runtime.exec(this.command, this.environment);
            } else {
                this.process = runtime.exec(this.command);
            }

            if (this.process == null) {
                throw new Exception("ShellCommand.run() - runtime failed to provide Process for " + this.command);
            }

            DataInputStream is = new DataInputStream(this.process.getInputStream());
            // With the default of -1 no timer is scheduled and isTimedOut is never consulted.
            if (this.timeoutMillis != -1) {
                this.timer = new Timer();
                // Runs on the timer thread, first after one period and then every timeoutMillis.
                // kill() is called from that thread.
                this.timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (!stopped && isTimedOut()) {
                            kill();
                        }
                    }

                }, this.timeoutMillis, this.timeoutMillis);
            }

            while (true) {
                String nextResponse = is.readLine();
                // readLine returns null once the process closes its output. The stopped check ends
                // the loop after a kill.
                if (nextResponse == null || this.stopped) {
                    break;
                }

                // When the subclass returns true, reading stops and the run ends as stopped.
                this.stopped = onOutputLine(nextResponse);
            }

            if (this.timeoutMillis != -1) {
                this.timer.cancel();
                this.timeoutMillis = -1;
            }

            if (this.stopped) {
                // -999 marks a stopped run rather than a real exit code.
                onExit(-999);
            } else {
                // waitFor blocks until the process ends.
                onExit(this.process.waitFor());
            }
        } catch (Throwable e) {
            // An exception after kill() is taken as part of the stop and reported through
            // onExit(-999), not onError.
            if (!this.stopped) {
                // The fallbacks make sure onError never receives null.
                String message = e.getMessage();
                if (message == null) {
                    message = e.getLocalizedMessage();
                }
                if (message == null) {
                    message = e.toString();
                }
                onError(message);
            } else {
                onExit(-999);
            }
        } finally {
            // The process is destroyed on every path, including after a normal exit.
            if (this.process != null) {
                this.process.destroy();
            }
            // On a normal run the timer is already cancelled and timeoutMillis reset. This covers
            // exits through an exception.
            if (this.timer != null) {
                this.timer.cancel();
            }
        }
    }

    /** Kill currently-running process */
    public void kill() {
        // The flag is set before destroy so the read loop and the catch treat the resulting end as
        // a stop.
        this.stopped = true;
        if (this.process != null) {
            this.process.destroy();
        }
    }

    /**
     * Called for each line of output
     * @param line the output
     * @return true if stopping is needed, false if the caller wants to continue the process
     */
    protected abstract boolean onOutputLine(String line);

    /**
     * Called when the process exits
     * @param exitCode code by which the process exited, or -999 if it was stopped
     */
    protected void onExit(int exitCode) {
    }

    /**
     * Subclass should override this method to report that the command timed out.
     * In that case, the timer will call {@link ShellCommand#kill()} to kill the process.
     * @return true if the process should be killed
     */
    protected boolean isTimedOut() {
        return false;
    }

    /**
     * Called on error
     * @param error the error message
     */
    protected void onError(String error) {
    }

}
