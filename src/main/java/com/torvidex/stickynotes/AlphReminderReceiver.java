/*
 * Forwards the reminder alarm broadcast to AlphReminderService, matching the action name without
 * regard to case and copying the broadcast's extras into the service intent.
 */
package com.torvidex.stickynotes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlphReminderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        if (action.equalsIgnoreCase("Com.stickynotes.recyclenotes.notepad.notereminder.widget.REMINDER_ALERT")) {

            // Start Service
            Intent serviceIntent = new Intent(context, AlphReminderService.class);
            // Carries the notesID and stop_alarm extras that the service reads.
            serviceIntent.putExtras(intent);
            context.startService(serviceIntent);

        }

    }

}
