/*
 * Receives an alarm broadcast and shows today's forecast notification through Rashicommon. It then
 * logs an "alarm_received" analytics event that carries the current time and a morning reminder
 * type.
 */
package welrozo.info.rashiphal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Date;

public class RashiAlarmService extends BroadcastReceiver{

    private FirebaseAnalytics mFirebaseAnalytics;
    public RashiAlarmService() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Rashicommon.Log("Got alarm in rashifal");

            Rashicommon.ShowTodayRashifalNotification(context);
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle=new Bundle();
            bundle.putString("alarm_time",new Date().toString());
            bundle.putString("alarm_type","morning_reminder");
            mFirebaseAnalytics.logEvent("alarm_received",bundle);
        } catch (Exception e) {
            // If the notification call throws, the analytics event is skipped, and only the
            // exception message is logged.
            Rashicommon.Log("Exception:"+e.getMessage());
        }
    }

}
