/*
 * Runs a shell command and appends every standard output line to the caller's list, never asking
 * the base class to stop early.
 */
package com.dordefen.cellepack.helpers;

import java.util.ArrayList;

final class CollectingShellCommand extends ShellCommand {
    final ArrayList lines;
    CollectingShellCommand(String command, String[] variables, ArrayList lines) {
        super(command, variables);
        this.lines = lines;
    }
    @Override
    protected boolean parseNewLine(String line) {
        lines.add(line);
        return false;
    }
}
