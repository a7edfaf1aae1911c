/*
 * Receives push messages, shows the notification part through Rashicommon together with the
 * message's data map, then logs an fcm_received analytics event; any exception along the way goes
 * to Rashicommon's logger instead of escaping the service.
 */
package welrozo.info.rashiphal.service;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import welrozo.info.rashiphal.Rashicommon;

/*
 * Handles all the functionality when notification is recieved by this device.
 */
public class RashiFCMService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            super.onMessageReceived(remoteMessage);

            // Data-only messages have no notification part, so they are dropped here with no
            // display and no analytics event.
            if (remoteMessage == null || remoteMessage.getNotification() == null) return;

            Rashicommon.DisplayNotification(getApplicationContext(), remoteMessage.getNotification(), remoteMessage.getData());

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
            mFirebaseAnalytics.logEvent("fcm_received",null);

        } catch (Exception e) {
            Rashicommon.LogException(getApplicationContext(), e);
        }
    }
}
