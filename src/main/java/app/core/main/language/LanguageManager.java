/*
 * Keeps the user's chosen display language in the key-value store under one key and applies it to
 * the app's resources. showLanguageDialog saves a code picked from a single-choice list and
 * notifies listeners. applyLanguage later reads that code back, maps it to a Locale and updates
 * the configuration of the context given to attachContext. The three arrays are parallel, so index
 * i of each describes one choice.
 */
package app.core.main.language;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AlertDialog;

import app.init.KvStore;
import com.garvevel.jbt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageManager {

    /**
     * Holder idiom: INSTANCE is built when InstanceHolder is first loaded, which the JVM does once
     * and thread-safely, on the first getInstance call.
     */
    public static class InstanceHolder {
        private final static LanguageManager INSTANCE = new LanguageManager();

        private InstanceHolder() {
        }

        public static LanguageManager get() {
            return INSTANCE;
        }
    }

    public static final LanguageManager getInstance() {
        return InstanceHolder.get();
    }

    private final String languageKey = "language";
    private final String[] languageNames = {"Auto", "中文简体", "中文繁體", "English"};
    private final String[] languageCodes = {"auto", "zh", "zh-rTW", "en"};
    /**
     * Index 0 is the default locale read when the singleton is built, so "auto" keeps that locale
     * even if the system default changes later while the process lives.
     */
    private final Locale[] locales = {Locale.getDefault(), Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE, Locale.ENGLISH};

    private List<LanguageListener> listeners = new ArrayList<>();
    private Context appContext;

    public void showLanguageDialog(Context context, LanguageListener listener) {
        // Preselects the stored choice, e.g. a stored "zh-rTW" checks index 2. With nothing stored
        // or an unknown code, no match is found and "Auto" stays checked.
        int checkedItem = 0;
        String savedLanguage = KvStore.getCompanyStore().getString(languageKey, null);
        for (int i = 0; i < languageCodes.length; i++) {
            if (languageCodes[i].equals(savedLanguage)) {
                checkedItem = i;
                break;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.select_language);
        builder.setSingleChoiceItems(languageNames, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This only saves the code; the locale changes when applyLanguage() runs. The
                // registered listeners are told as well as the passed one.
                KvStore.getCompanyStore().putString(languageKey, languageCodes[which]);
                dialog.dismiss();
                notifyListeners();
                if (listener != null) {
                    listener.onLanguageChanged();
                }
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Must run before applyLanguage, which reads resources through this field; the application
     * context is kept so the singleton holds no activity.
     */
    public void attachContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public void notifyListeners() {
        if (listeners.isEmpty()) {
            return;
        }
        // Walking from the last index lets a listener remove itself during its callback without
        // the loop reading past the end.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            listeners.get(i).onLanguageChanged();
        }
    }

    public void addListener(LanguageListener listener) {
        // Null and duplicate listeners are ignored, so each one is called at most once per
        // notification.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void applyLanguage() {
        Resources res = appContext.getResources();
        Configuration config = res.getConfiguration();
        String savedLanguage = KvStore.getCompanyStore().getString(languageKey, null);
        // No stored value, or an unknown one, leaves the default read at this call, unlike "auto",
        // which maps to locales[0].
        Locale locale = Locale.getDefault();
        for (int i = 0; i < languageCodes.length; i++) {
            if (languageCodes[i].equals(savedLanguage)) {
                locale = locales[i];
                break;
            }
        }
        // Skips the update when the locale already matches, so an unchanged configuration is not
        // pushed again.
        if (!config.locale.equals(locale)) {
            DisplayMetrics dm = res.getDisplayMetrics();
            config.locale = locale;
            res.updateConfiguration(config, dm);
        }
    }

    public void removeListener(LanguageListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    private LanguageManager() {
        listeners = new ArrayList<>();
    }

    public interface LanguageListener {
        void onLanguageChanged();
    }
}
