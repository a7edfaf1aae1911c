/*
 * On receipt, if the last daily reading is more than 48 hours old, schedules a repeating daily
 * alarm broadcast to RashiAlarmService, first firing at 08:00 Asia/Calcutta time the next day;
 * errors are logged and swallowed.
 */
package welrozo.info.rashiphal;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.TimeZone;

public class RestartPhoneReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        try{
            Rashicommon.Log("In boot receive event");
            context.getSharedPreferences(RashiConstants.SETTINGS_SHARED_PREF, Context.MODE_PRIVATE);
            // At 48 hours or less, nothing is scheduled.
            if(Rashicommon.getLastRashifalTimeDifferenceInHours(context)>48) {
                long configuredMillis= Rashicommon.GetMillisecondsTime("08:00");
                // Starts from today's 08:00:00 IST, so the alarm runs at 08:00 IST tomorrow.
                Calendar calendar= Calendar.getInstance();
                calendar.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                calendar.setTimeInMillis(configuredMillis);
                // Adds one calendar day in the Asia/Calcutta zone set above.
                calendar.add(Calendar.DATE,1);
                long milliseconds=calendar.getTimeInMillis();
                Intent dailyUpdate = new Intent(context, RashiAlarmService.class);
                //Create a PendingIntent to be triggered when the alarm goes off
                final PendingIntent pIntent = PendingIntent.getBroadcast(context, 12345,dailyUpdate, PendingIntent.FLAG_UPDATE_CURRENT|Intent.FILL_IN_DATA);
                // Repeat the alarm once a day

                AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                // RTC_WAKEUP wakes the device.
                alarm.setRepeating(AlarmManager.RTC_WAKEUP,milliseconds, AlarmManager.INTERVAL_DAY, pIntent);
            }
        }
        catch(Exception e)
        {
            Rashicommon.LogException(context, e);
        }
    }
}
