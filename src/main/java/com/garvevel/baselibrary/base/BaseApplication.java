/*
 * Application base that runs shared start-up in every process, then branches on the current
 * process's name to main-process or other-process start-up, which subclasses supply.
 */
package com.garvevel.baselibrary.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * Splits start-up by process: initCommon runs in every process, then initMainProcess in the main
 * one (its name is the package name) and initOtherProcess elsewhere. An unknown process name is
 * taken as the main process.
 */
public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // initCommon always runs first, before the process name is looked up.
        initCommon();
        int pid = Process.myPid();
        String processName = getCurrentProcessName(pid);
        if (processName == null || processName.equals(getPackageName())) {
            initMainProcess();
        } else {
            // E.g. a process named after the package with ":push" appended receives that full name
            // and its pid.
            initOtherProcess(processName, pid);
        }
    }

    public abstract void initCommon();

    public abstract void initMainProcess();

    public abstract void initOtherProcess(String processName, int pid);

    /**
     * From API 28 the platform reports the name directly; before that the running processes are
     * searched for pid, and the result is null when the service, its list or a match is missing.
     */
    private String getCurrentProcessName(int pid) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
