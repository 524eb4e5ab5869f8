/*
 * Each start command arms the alarm again and returns START_STICKY, so the system recreates the
 * service after killing it. Binding is refused by returning null from onBind.
 */
package br.com.lorrilix.lorrilix.Service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the map: sets the repeating alarm whose "ALARME_DISPARADO" broadcast makes
 * BroadCastSendLocation ask the server about the stored request. The PendingIntent is the one
 * MapsActivity.startService looks up to tell whether the alarm is already set.
 */
public class UserService extends Service {
    private static final long INTERVALO = 60 * 1000;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Request code 0, flags 0 and this action must stay equal to those used in the lookup.
        // PendingIntent matching ignores extras but not the action or the request code, so
        // changing any of them would hide an armed alarm from that check.
        PendingIntent alarme = PendingIntent.getBroadcast(this, 0, new Intent("ALARME_DISPARADO"), 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The first broadcast fires at once and then every INTERVALO ms (60 000, one minute),
        // waking the device if it is asleep.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), INTERVALO, alarme);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
