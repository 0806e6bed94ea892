// Stand-in for the maker's "sword" task manager (com.sword.taskmanager.processclear): scans the
// running app processes off the main thread and reports them on it. It kills nothing.
package com.sword.taskmanager.processclear;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class ProcessCleaner {

    private final Context context;
    private final ScanCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ProcessCleaner(Context context, ScanCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /** The flag's meaning is not known from the caller; every scan is the same. */
    public void scan(boolean flag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ProcessRunningInfo> infos = new ArrayList<ProcessRunningInfo>();
                long size = 0;
                int count = 0;
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo process : processes != null ? processes
                        : new ArrayList<ActivityManager.RunningAppProcessInfo>()) {
                    ProcessRunningInfo info = read(am, process);
                    infos.add(info);
                    if (!info.isProtected()) {
                        size += info.memory;
                        count++;
                    }
                }
                final long cleanSize = size;
                final int cleanProcs = count;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onScanFinished(cleanSize, cleanProcs, infos);
                    }
                });
            }
        }, "ProcessCleaner").start();
    }

    /** Own, system, persistent and unknown packages are protected. */
    private ProcessRunningInfo read(ActivityManager am, ActivityManager.RunningAppProcessInfo process) {
        String pkg = process.pkgList != null && process.pkgList.length > 0 ? process.pkgList[0] : process.processName;
        boolean isProtected = context.getPackageName().equals(pkg);
        try {
            int flags = context.getPackageManager().getApplicationInfo(pkg, 0).flags;
            isProtected |= (flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_PERSISTENT)) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            isProtected = true;
        }
        Debug.MemoryInfo[] memory = am.getProcessMemoryInfo(new int[]{process.pid});
        long bytes = memory != null && memory.length > 0 && memory[0] != null ? memory[0].getTotalPss() * 1024L : 0;
        return new ProcessRunningInfo(pkg, process.pid, bytes, isProtected);
    }

    public interface ScanCallback {
        void onScanFinished(long cleanSize, int cleanProcs, List<ProcessRunningInfo> runningInfos);
    }
}
