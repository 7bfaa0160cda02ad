package com.sollanix.smartoptimize.clean;

/**
 * Tells whether a process belongs to the system: its name is one of the processes that host the
 * system-event receivers collected by SystemReceiverRegistry.initReceiverLists.
 */
public class SystemProcessFilter {

    public static boolean isSystemProcess(final String processName) {
        // Until initReceiverLists has filled the names, no process counts as a system one.
        return SystemReceiverRegistry.systemProcessNames != null
                && SystemReceiverRegistry.systemProcessNames.contains(processName);
    }
}
