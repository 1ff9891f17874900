/*
 * Implements press-back-twice-to-exit: a first press shows a toast and records its time, and a
 * second press within 2000 ms finishes the activity and kills the process.
 */
package app.init;

import android.app.Activity;
import android.os.Process;
import android.widget.Toast;

/**
 * 功能描述： 点两次返回键才退出
 */
public class AppExit {
    private static long lastBackPressTime = 0;

    /**
     * 退出程序
     */
    public static void exitApp() {
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public static void onBackPressed(Activity act) {
        Preconditions.checkNotNull(act);
        // The timestamp is static and starts at 0, so the first press of the process always
        // prompts, and the 2000 ms window spans all activities.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(act.getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
                 .show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            act.finish();
            AppExit.exitApp();
        }
    }
}
