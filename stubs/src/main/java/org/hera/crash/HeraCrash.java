// Stand-in for the maker's "hera" crash-reporting SDK (org.hera.crash). Nothing is collected or
// uploaded; it keeps the config it is given.
package org.hera.crash;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class HeraCrash {

    /** Suffix of the process the crash SDK would run its reporter in. */
    private static final String CRASH_PROCESS_SUFFIX = ":crash";

    private static BaseCrashConfig config;

    public static void init(Context context, BaseCrashConfig crashConfig) {
        config = crashConfig;
    }

    /**
     * Decided from the process name alone, since it runs before any Context is usable. The
     * stand-in starts no crash process, so this is false in every process it starts.
     */
    public static boolean isCrashProcess() {
        String name = processName();
        return name != null && name.endsWith(CRASH_PROCESS_SUFFIX);
    }

    private static String processName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/self/cmdline"));
            String line = reader.readLine();
            reader.close();
            // The name ends at the first NUL; trim() drops the NULs after it.
            return line == null ? null : line.trim();
        } catch (IOException e) {
            return null;
        }
    }
}
