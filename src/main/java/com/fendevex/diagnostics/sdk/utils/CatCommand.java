/*
 * Base for shell commands that run the system cat binary on a given file path.
 */
package com.fendevex.diagnostics.sdk.utils;

public abstract class CatCommand extends ShellCommand {

    protected CatCommand(String filename) {

        super("/system/bin/cat " + filename);
    }
}
