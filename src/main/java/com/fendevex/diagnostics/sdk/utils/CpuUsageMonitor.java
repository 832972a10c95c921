/*
 * Records per-process CPU percentages by running top once and parsing its output line by line. The
 * callback first looks for a header line to learn the column count and where PID and CPU% sit. It
 * then parses every later line with those indices into a pid-to-percent table that getCpuUsage
 * reads. Column indices and table entries persist on the instance across measurements and are
 * never cleared.
 */
package com.fendevex.diagnostics.sdk.utils;

import com.dordefen.bonsai.Bonsai;

import java.util.Hashtable;

public class CpuUsageMonitor {
	private Hashtable<Integer, Integer> cpuUsageByPid = null;
	private int processColumnCount = -1;
	private int pidColumn = -1;
	private int cpuColumn = -1;

	public CpuUsageMonitor() {
		this.cpuUsageByPid = new Hashtable<Integer, Integer>();
	}

	public int getCpuUsage(int pid)
	{
		// Returns 0 for a pid never seen in any measurement.
		if (this.cpuUsageByPid.containsKey(pid)) {
			return this.cpuUsageByPid.get(pid);
		}
		return 0;
	}

	public void measureCpuUsage()
	{
		new ShellCommand("top -n 1")
		{ @Override
			protected boolean onOutputLine(String line)
			{
				if ((processColumnCount == -1) || (pidColumn == -1) || (cpuColumn == -1))
				{
					if ((line.contains("PID ")) && (line.contains(" CPU% "))) {
						findColumnIndices(line);
					}
				}else {
					parseProcessLine(line);
				}
				return false;
			}
		}.run();
	}

	private void parseProcessLine(String line)
	{
		String[] procParts = line.trim().split("\\s+");
		// Lines whose token count differs from the header, such as blank or wrapped lines, are
		// skipped.
		if (procParts.length != this.processColumnCount) {
			return;
		}
		try
		{
			int pid = Integer.parseInt(procParts[this.pidColumn]);
			int cpuUsage = Integer.parseInt(procParts[this.cpuColumn].replace("%", ""));
			this.cpuUsageByPid.put(pid, cpuUsage);
		}
		catch (Exception e)
		{
			Bonsai.d("", "parseProcessesUsage()- Error, pid is not a number ", e);
		}
	}

	private void findColumnIndices(String line)
	{
		String[] columnParts = line.trim().split("\\s+");
		this.processColumnCount = columnParts.length;
		for (int i = 0; i < this.processColumnCount; i++)
		{
			this.pidColumn = (columnParts[i].equals("PID") ? i : this.pidColumn);
			this.cpuColumn = (columnParts[i].equals("CPU%") ? i : this.cpuColumn);
		}
	}

}
