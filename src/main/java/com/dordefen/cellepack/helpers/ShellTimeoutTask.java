/*
 * Timer task that asks the command's onTimeOut hook, unless a break is already pending, and
 * terminates the command when it returns true.
 */
package com.dordefen.cellepack.helpers;

import java.util.TimerTask;

class ShellTimeoutTask extends TimerTask {
    final ShellCommand shellCommand;
    ShellTimeoutTask(ShellCommand shellCommand) {
        this.shellCommand = shellCommand;
    }
    @Override
    public void run () {
        if (!shellCommand.m_shouldBreak) {
            if (shellCommand.onTimeOut()){
                shellCommand.terminate();
            }
        }
    }
}
