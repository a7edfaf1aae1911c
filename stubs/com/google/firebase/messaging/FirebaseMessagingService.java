// STAND-IN for Firebase Cloud Messaging's service base class (not served here): a plain Service
// that the app's messaging service extends, so it can be handed a RemoteMessage as FCM would.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
