/*
 * WorkManager job that posts today's horoscope notification through Rashicommon and then logs a
 * worker_launch analytics event with an empty parameter bundle.
 */
package welrozo.info.rashiphal.workers;

import android.content.Context;
import android.os.Bundle;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.analytics.FirebaseAnalytics;

import welrozo.info.rashiphal.Rashicommon;

/*
 * Notification Worker class
 * Shows the daily horoscope notification.
 */
public class DailyRashiWorker extends Worker {

    /**
     * By default WorkManager creates the worker through this two-argument constructor.
     */
    public DailyRashiWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {

        try {
            Rashicommon.ShowTodayRashifalNotification(getApplicationContext());

            //Log Firebase Event
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
            Bundle params = new Bundle();
            mFirebaseAnalytics.logEvent("worker_launch", params);

        } catch (Exception e) {
            Rashicommon.LogException(getApplicationContext(), e);
        }
        // Success is returned even after an exception, so WorkManager never retries a failed run;
        // the error only reaches Rashicommon's logger.
        return ListenableWorker.Result.success();
    }
}
