/*
 * Reads the cleaner's preferences from the private shared preferences file "bbmf_hyman" on every
 * call, with no caching. Defaults are system processes hidden, mode "normal", auto clean on and
 * frequency "2".
 */
package com.sollanix.smartoptimize.clean;

import android.content.Context;

public class SettingsStore {
    private Context context;

    public SettingsStore(final Context context) {
        this.context = context;
    }

    public boolean isShowSystemProcess() {
        return context.getSharedPreferences("bbmf_hyman", Context.MODE_PRIVATE).getBoolean("show_system_process", false);
    }

    public String getChoiceModel() {
        return context.getSharedPreferences("bbmf_hyman", Context.MODE_PRIVATE).getString("choice_model", "normal");
    }

    public boolean isAutoClean() {
        return context.getSharedPreferences("bbmf_hyman", Context.MODE_PRIVATE).getBoolean("auto_clean", true);
    }

    public String getCleanFrequency() {
        // Frequency is kept as a string; its default is built from the number 2.
        return context.getSharedPreferences("bbmf_hyman", Context.MODE_PRIVATE).getString("clean_frequency", String.valueOf(2));
    }
}
