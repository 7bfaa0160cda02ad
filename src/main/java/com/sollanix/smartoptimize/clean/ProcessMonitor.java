package com.sollanix.smartoptimize.clean;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads a process's memory and CPU figures from the Linux /proc files. Sizes are in kB and shares
 * in hundredths of a percent (10000 = 100 %). A file that cannot be read, for example that of a
 * process which has ended, gives 0.
 */
public class ProcessMonitor {
    /**
     * The kernel counts process and CPU times in USER_HZ ticks, which is 100 per second on Linux.
     */
    private static final long TICKS_PER_SECOND = 100L;

    public ProcessMonitor() {
    }

    /**
     * Total RAM in kB, the MemTotal line of /proc/meminfo.
     */
    public static long getTotalMemory() {
        return readKilobytes("/proc/meminfo", "MemTotal:");
    }

    /**
     * Resident memory of the process in kB, the VmRSS line of /proc/<pid>/status.
     */
    public long getMemorySize(final int pid) {
        // Ends at the first VmRSS line; a kernel thread's status has none and gives 0.
        return readKilobytes("/proc/" + pid + "/status", "VmRSS:");
    }

    /**
     * Resident memory of the process as a share of the total RAM, in whole hundredths of a
     * percent: 2500.0 is 25 %.
     */
    public double getMemoryPercent(final int pid) {
        final long totalMemory = getTotalMemory();
        // MemTotal could not be read; 0 is returned rather than dividing by zero.
        if (totalMemory <= 0L) {
            return 0;
        }
        // Long division truncates: 300000 kB of 2000000 kB gives 1500, i.e. 15 %.
        return this.getMemorySize(pid) * 10000L / totalMemory;
    }

    /**
     * CPU time the process has used (user + system) since it started, as a share of the time all
     * the machine's cores have had since then: 2500 is a quarter of the whole CPU.
     */
    public int getCpuUsage(final int pid) {
        final String stat = readFirstLine("/proc/" + pid + "/stat");
        final String uptime = readFirstLine("/proc/uptime");
        final int cpuCount = getCpuCount();
        // Any unreadable file or no core found gives 0, which also keeps the division below from
        // running on zero.
        if (stat == null || uptime == null || cpuCount == 0) {
            return 0;
        }
        try {
            // The command name in parentheses may hold spaces; the fields after it start at field 3
            // (state), so utime (14), stime (15) and starttime (22) are at 11, 12 and 19.
            final String[] fields = stat.substring(stat.lastIndexOf(')') + 2).split(" ");
            final long processTicks = Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
            final long startTicks = Long.parseLong(fields[19]);
            // Uptime is in seconds with decimals; 3512.47 s is about 351247 ticks.
            final long upTicks = (long) (Double.parseDouble(uptime.split(" ")[0]) * TICKS_PER_SECOND);
            // Time on all cores together: a process that began 1000 ticks ago on a 4-core machine
            // had 4000 ticks it could use.
            final long elapsedTicks = (upTicks - startTicks) * cpuCount;
            if (elapsedTicks <= 0L) {
                return 0;
            }
            // Capped at 10000 since the uptime's decimals are cut. E.g. 500 used ticks of 20000
            // give 250, i.e. 2.5 %.
            return (int) Math.min(10000L, processTicks * 10000L / elapsedTicks);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Number of cores, counted from the per-core "cpuN" lines of /proc/stat.
     */
    private static int getCpuCount() {
        int cpuCount = 0;
        try {
            final BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Counts only "cpu" followed by a digit; the first line, "cpu " with the
                    // totals of all cores, is left out.
                    if (line.startsWith("cpu") && line.length() > 3 && Character.isDigit(line.charAt(3))) {
                        cpuCount++;
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cpuCount;
    }

    /**
     * The number of the first line that starts with key, e.g. 2048 for "MemTotal:  2048 kB".
     */
    private static long readKilobytes(final String path, final String key) {
        try {
            final BufferedReader reader = new BufferedReader(new FileReader(path));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith(key)) {
                        // Only the first word after the key counts, so a unit such as "kB" is
                        // dropped.
                        return Long.parseLong(line.substring(key.length()).trim().split("\\s+")[0]);
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // The process has ended or the file is not there.
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0L;
    }

    private static String readFirstLine(final String path) {
        try {
            final BufferedReader reader = new BufferedReader(new FileReader(path));
            try {
                return reader.readLine();
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // Null tells getCpuUsage the file could not be read.
            return null;
        }
    }
}
