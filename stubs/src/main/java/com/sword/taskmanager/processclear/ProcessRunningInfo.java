// Stand-in for the maker's "sword" task manager (com.sword.taskmanager.processclear): one running
// process found by a scan.
package com.sword.taskmanager.processclear;

public class ProcessRunningInfo {

    public final String packageName;
    public final int pid;
    /** Memory in use, in bytes. */
    public final long memory;
    private final boolean protectedProcess;

    ProcessRunningInfo(String packageName, int pid, long memory, boolean protectedProcess) {
        this.packageName = packageName;
        this.pid = pid;
        this.memory = memory;
        this.protectedProcess = protectedProcess;
    }

    /** Own, system and persistent processes are protected: a clean would leave them. */
    public boolean isProtected() {
        return protectedProcess;
    }
}
