/*
 * Records when data was last synced as a millisecond timestamp in private shared preferences.
 * markSynced stores the current time, and isSyncDue reports whether more than a day has passed
 * since then. Both reach the preferences through the application singleton.
 */
package com.fennovo.currency.app.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.fennovo.currency.app.SharkCurrencyApp;

public final class SyncPrefs {

    public static final SyncPrefs INSTANCE = new SyncPrefs();

    private SyncPrefs() { }

    public final boolean isSyncDue() {
        SharkCurrencyApp app = SharkCurrencyApp.AppCompanion.getInstance();
        SharedPreferences pref = app.getContext()
                .getSharedPreferences("sync_prep", Context.MODE_PRIVATE);
        // With no stored time the default is now, so the difference is about 0 and isSyncDue
        // returns false until markSynced has stored a time.
        long prevTime = pref.getLong("sync_time", System.currentTimeMillis());
        long timeDiff = System.currentTimeMillis() - prevTime;
        // more than one day since the last sync
        if (timeDiff > DateUtils.DAY_IN_MILLIS) {
            return true;
        } else {
            return false;
        }
    }


    public final void markSynced() {
        SharkCurrencyApp app = SharkCurrencyApp.AppCompanion.getInstance();
        SharedPreferences pref = app.getContext()
                .getSharedPreferences("sync_prep", Context.MODE_PRIVATE);
        pref.edit()
                .putLong("sync_time", System.currentTimeMillis())
                .apply();
    }

}
