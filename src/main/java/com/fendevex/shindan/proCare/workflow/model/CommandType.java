/*
 * Workflow commands, each paired with the text form that toString returns and fromString parses.
 */
package com.fendevex.shindan.proCare.workflow.model;

public enum  CommandType {
    OPEN_SCREEN("openScreen"),
    START_NEW_SESSION("startNewSession");

    private String command;

    CommandType(final String command) {
        this.command = command;
    }

    @Override
    public String toString() {
        return command;
    }

    /**
     * Matches ignoring case, so "OPENSCREEN" yields OPEN_SCREEN; unknown text or null yields null
     * rather than an exception.
     */
    public static CommandType fromString(final String text) {
        for (final CommandType ct : CommandType.values()) {
            if (ct.command.equalsIgnoreCase(text)) {
                return ct;
            }
        }

        return null;
    }
}
