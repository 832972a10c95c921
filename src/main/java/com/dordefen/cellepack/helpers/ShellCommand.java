/*
 * Runs one command through Runtime.exec and passes each standard output line to the subclass's
 * parseNewLine, stopping when that returns true or when terminate sets the break flag. Standard
 * error is read and discarded on a daemon thread. An optional repeating timer, set with
 * setCallBackTime before run, calls onTimeOut through ShellTimeoutTask and may terminate the
 * command. A run normally ends in onExit, or in onError when an exception occurs without a break,
 * and the process is then destroyed and the timer cancelled.
 */
package com.dordefen.cellepack.helpers;

import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

/**
 * Runs shell commands
 */
public abstract class ShellCommand implements Runnable {
    /**
     * Exit code passed to onExit when reading stopped on a break request instead of the process
     * exiting by itself.
     */
    public final static int BREAKED = -999;

    private static final String TAG = "ShellCommand";
    /*Command to perform*/
    private String m_command = null;
    private String[] m_variables = null;
    /**
     * Set during run; terminate may destroy it from another thread while run is still reading its
     * output.
     */
    private Process m_process = null;
    /*break flag*/
    volatile boolean m_shouldBreak = false;
    /**
     * If set to != -1 calls onTimeOut() when callBackTime (ms) occurs and continues to call
     * every callBackTime ms
     */
    private long m_callBackTime = -1;

    private Timer m_callBackTimer = new Timer();

    protected ShellCommand(final String command) {
        m_command = command;
        m_variables = null;
    }

    protected ShellCommand(final String command, final String[] variables) {
        m_command = command;
        m_variables = variables;
    }

    /**
     * Receives each stdout line in order; returning true stops reading, and run then reports
     * BREAKED instead of waiting for the exit code.
     */
    protected abstract boolean parseNewLine(String line);

    /**
     * Called when an error occurs while running the command
     */
    protected void onError(String errorMessage) {
        Log.e(TAG, "onError() - " + errorMessage, null);
    }

    /**
     * Called when the process has exited.
     * @param exitValue the exit code returned by the process.
     */
    protected void onExit(int exitValue) {
        Log.e(TAG, "onExit() - exit code " + exitValue);
    }

    /**
     * Called every callBackTime ms while the command runs.<br/>
     * This is only called if a callBackTime has been set
     * @return true to terminate the command
     */
    protected boolean onTimeOut() {
        return false;
    }

    @Override
    public final void run() {
        // Without a command no process starts and neither onExit nor onError is called.
        if (m_command == null) {
            Log.e(TAG, "ShellCommand.performLogic() - missing command");
            return;
        }

        try {
            try {

                Runtime runtime = Runtime.getRuntime();
                // When variables are given, they are passed to exec as the environment of the new
                // process.
                if (m_variables != null)
                    m_process = runtime.exec(m_command, m_variables);
                else m_process = runtime.exec(m_command);
                if (m_process == null)
                    throw new Exception(
                            "ShellCommand.run() - runtime failed to provide Process for " + m_command);

                DataInputStream dis = new DataInputStream(m_process.getInputStream());
                // Stderr is consumed on its own thread so that heavy error output cannot stall the
                // process while stdout is read here.
                drainStream(m_process.getErrorStream());

                // Setup timeout timer:
                if (m_callBackTime != -1) {
                    // First fires after m_callBackTime ms, then every m_callBackTime ms, on the
                    // Timer's own thread.
                    m_callBackTimer.schedule(
                            new ShellTimeoutTask(this),
                            m_callBackTime,
                            m_callBackTime);
                }
                // Process output:
                String newline;
                // The break flag is checked after each line is read, so a terminate call takes
                // effect at the next line.
                while (((newline = dis.readLine()) != null) && (!m_shouldBreak)) {
                    m_shouldBreak = parseNewLine(newline);
                } // while

                if (m_callBackTime != -1) {
                    m_callBackTimer.cancel();
                    m_callBackTime = -1;
                }
                // After a break the exit code is not awaited.
                if (m_shouldBreak) {
                    onExit(BREAKED);
                } else {
                    onExit(m_process.waitFor());
                }

            } catch (Throwable t) {
                Log.e(TAG, "ShellCommand.run() - excpetion throwen ", t);
                // An exception after a break, for instance a read failing once terminate destroyed
                // the process, is reported as BREAKED rather than as an error.
                if (m_shouldBreak) {
                    onExit(BREAKED);
                } else {
                    String errMsg = t.getMessage();
                    // Falls back through the localized message to toString so that onError gets a
                    // message text.
                    if (errMsg == null) errMsg = t.getLocalizedMessage();
                    if (errMsg == null) errMsg = t.toString();
                    onError(errMsg);
                }
            }
        } finally {
            // Runs on every path, including after an error, so the child process and the timer do
            // not outlive run.
            if (m_process != null) {
                m_process.destroy();
            }
            m_callBackTimer.cancel();
        }
    } // public final void run()

    private static void drainStream(final InputStream in) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[1024];
                try {
                    while (in.read(buf) != -1) {
                        // discard
                    }
                } catch (IOException ignored) {
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    public void setCallBackTime(long callBackTime) {
        // Values below 100 ms are rejected; the default of -1 means no callback.
        if (callBackTime < 100) {
            throw new IllegalArgumentException("Minimun call back time cannot be less than 100ms!");
        }
        m_callBackTime = callBackTime;
    }

    /**
     * Terminates the command 
     */
    public void terminate() {
        // The flag is set before destroying the process so that run treats a resulting stream
        // failure as a break.
        m_shouldBreak = true;
        if (m_process != null) {
            m_process.destroy();
        }
    }
}
