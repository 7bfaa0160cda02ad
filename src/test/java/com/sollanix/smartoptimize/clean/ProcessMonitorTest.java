package com.sollanix.smartoptimize.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/** ProcessMonitor's figures for this test's own process against what /proc says. */
public class ProcessMonitorTest {

    /**
     * The tests run on the host JVM, so this pid and /proc/self name the same process.
     */
    private final int pid = (int) ProcessHandle.current().pid();
    private final ProcessMonitor monitor = new ProcessMonitor();

    @Test
    public void memoryFiguresAreTheKernelsInKilobytesAndNoneForAnEndedProcess() throws IOException {
        long memTotal = kilobytes("/proc/meminfo", "MemTotal:");
        assertEquals(memTotal, ProcessMonitor.getTotalMemory());

        // the resident size moves a little while the JVM runs, so it is read around the call
        long before = kilobytes("/proc/self/status", "VmRSS:");
        long size = monitor.getMemorySize(pid);
        long after = kilobytes("/proc/self/status", "VmRSS:");
        // Allows 10% either side of the two readings: 100000 and 102000 kB accept 90000 to 112200.
        assertTrue(size + " kB vs VmRSS " + before + ".." + after,
                size >= Math.min(before, after) * 9 / 10 && size <= Math.max(before, after) * 11 / 10);

        // hundredths of a percent of the total: 10000 would be all of the RAM
        double percent = monitor.getMemoryPercent(pid);
        // 400000 kB of an 8000000 kB total gives 500.0, i.e. 5%.
        double expected = size * 10000.0 / memTotal;
        assertTrue(percent + " vs " + expected, Math.abs(percent - expected) <= expected / 10 + 1);
        // The figure must be a whole number of hundredths.
        assertEquals(Math.floor(percent), percent, 0);

        // a process that is not there counts nothing
        assertEquals(0, monitor.getCpuUsage(Integer.MAX_VALUE));
        assertEquals(0, monitor.getMemorySize(Integer.MAX_VALUE));
    }

    public static long kilobytes(String file, String key) throws IOException {
        for (String line : Files.readAllLines(Paths.get(file))) {
            if (line.startsWith(key)) {
                // Takes the first number after the key: "VmRSS:   12345 kB" gives 12345.
                return Long.parseLong(line.substring(key.length()).trim().split("\\s+")[0]);
            }
        }
        throw new AssertionError(key + " not in " + file);
    }
}
