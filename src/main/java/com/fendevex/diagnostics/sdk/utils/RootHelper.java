package com.fendevex.diagnostics.sdk.utils;

import com.dordefen.bonsai.Bonsai;

import java.io.File;

public class RootHelper
{

	/**
	 * Verify if the secure property was set to "0" on the device.
	 * The check runs the following command:
	 * getprop ro.secure
	 * If getprop returns "0" it indicates that it is possible to get root permissions on the device using "adb shell".
	 *
	 * @return if the secure property was set to "0" on the device
	 */
	public static boolean isSecurePropertyBreached()
	{
		Bonsai.d("", "isSecurePropertyBreached() - " + "start checking...");
		final ShellCommandRunner command = new ShellCommandRunner("getprop ro.secure");
		final String output = command.getOutput();
		// output holds the last line printed, and it must be exactly "0".
		if ((output != null) && output.equals("0"))
		{
			Bonsai.d("", "isSecurePropertyBreached() - " + "secure property breached!");
			return true;
		}
		Bonsai.d("", "isSecurePropertyBreached() - " + "secure property not breached!");
		return false;
	}

	/**
	 * Verify if we can give ourselves super user permissions after root.
	 * The check looks for an "su" file that is owned by root and has the setuid bit and execute permissions set.
	 *
	 * @return true if root permission given
	 */
	public static boolean isSuperUserExecutable()
	{
		Bonsai.d("", "isSuperUserExecutable() - " + "start checking...");
		final String availableRootFile = findSuperUserListing();
		// The listing must show a setuid executable owned by root
		if ((availableRootFile != null) && (availableRootFile.matches("-..s..[sx]..[sx] root .*") || availableRootFile.matches("-..[sx]..s..[sx] root .*")))
		{
			Bonsai.d("", "isSuperUserExecutable() - " + "super user executable!");
			return true;
		}
		Bonsai.d("", "isSuperUserExecutable() - " + "super user not executable!");
		return false;
	}

	// method that loops through each path we have and attempts a file listing in effort to locate su.
	// Returns the listing of the last command run.
	private static String findSuperUserListing()
	{
		final String[] pathList = { "/system/bin/", "/system/xbin/", "/sbin/", "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/" };
		String availableRoot = null;
		for (final String pathPrefix : pathList)
		{
			final ShellCommandRunner command = new ShellCommandRunner("ls -l " + pathPrefix + "su");
			final String output = command.getOutput();
			// The last listing is returned even when it does not describe a regular file, so the
			// caller must still check it with the pattern.
			availableRoot = output;
			if ((output != null) && output.startsWith("-"))
			{
				break;
			}
			else if ((output != null) && output.startsWith("l"))
			{
				// For a symlink, the last token is taken as the target. For example, "... su ->
				// /system/xbin/busybox" gives "/system/xbin/busybox".
				final String[] actualSuFileTokens = output.split(" ");
				final String actualSuFileName = actualSuFileTokens[actualSuFileTokens.length - 1].trim();
				final ShellCommandRunner linkTargetCommand = new ShellCommandRunner("ls -l " + (actualSuFileName.startsWith("/") ? "" : pathPrefix) + actualSuFileName);
				final String linkTargetOutput = linkTargetCommand.getOutput();
				availableRoot = linkTargetOutput;
				if ((linkTargetOutput != null) && linkTargetOutput.startsWith("-"))
				{
					break;
				}
			}
		}
		return availableRoot;
	}

	public static boolean isRootAvailable() {
		try {
			// This checks only that the file exists, not its owner or permissions, and it uses a
			// shorter path list than findSuperUserListing.
			final String[] pathList = { "/sbin/", "/system/bin/", "/system/xbin/",
					"/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/"};
			for (String path : pathList) {
				File checkedFile = new File(path + "su");
				if (checkedFile.exists()) {
					Bonsai.d("RootHelper", "root is available");
					return true;
				}
			}
		} catch (Exception e) {
			Bonsai.e("RootHelper", "error", e);
		}
		Bonsai.d("RootHelper", "root is NOT available");
		return false;
	}

	static class ShellCommandRunner extends ShellCommand
	{
		String output = null;

		@Override
		protected boolean onOutputLine(String oneOutputLine)
		{
			Bonsai.d("", "parseNewLine() command result:  " + oneOutputLine);
			// Each new line overwrites the previous one, so only the last line is kept.
			this.output = oneOutputLine;
			return true;
		}

		protected ShellCommandRunner(String commandLine)
		{
			super(commandLine);
			Bonsai.d("", "isSuperUserExecutable() - " + "super user not executable!");
			// The command is run from the constructor, and callers read getOutput right after
			// construction.
			this.run();
		}

		public String getOutput()
		{
			return this.output;
		}
	}
}
