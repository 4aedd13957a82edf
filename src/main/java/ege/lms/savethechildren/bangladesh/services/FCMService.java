/*
 * Firebase messaging service that passes each new registration token to the DroidTool push helper
 * and forwards incoming messages to it with a new PushIntentHandler, but only while the boolean
 * preference "Login" is true.
 */
package ege.lms.savethechildren.bangladesh.services;

import base.library.droidTool.DroidTool;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ege.lms.savethechildren.bangladesh.handlers.PushIntentHandler;

/**
 * Push Notifications
 */
public class FCMService extends FirebaseMessagingService {
    
    DroidTool dt;
    
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    
        dt = new DroidTool(this);
        dt.messaging.push.setToken(token);
    }
    
    /**
     * @param message : incoming message properties will be variable message title, body and other fields
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        dt = new DroidTool(this);
        // A message that arrives while "Login" reads false gets no handling at all.
        if(dt.pref.getBoolean("Login")){
            dt.messaging.push.onMessageReceived(message,new PushIntentHandler());
        }
    }
}
