/*
 * Either shows a high-priority notification with a note's text and plays the default alarm
 * ringtone in a loop at full alarm volume, or, when the start intent says stop_alarm, stops the
 * sound and ends itself. The note is looked up by the notesID extra through NoteDatabase, which is
 * opened and closed around that single read. One MediaPlayer, made in onCreate, is shared by the
 * start commands until stopAlarm releases it.
 */
package com.torvidex.stickynotes;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.torvidex.stickynotes.Alphactivity.NewNoteActivity;

import java.io.IOException;

public class AlphReminderService extends Service {

    /**
     * Created once in onCreate and reused across starts; set to null once released.
     */
    private MediaPlayer player;
    /**
     * Kept across starts, so an intent with no extras leaves the previous value in place.
     */
    private boolean stopRequested = false;
    private NoteDatabase database;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        database = new NoteDatabase(this);
        player = new MediaPlayer();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Shown when there is no intent, no extras or no note with the given id.
        String stickyNote = "Demo stickynote text";
        String id = "";
        if (intent != null && intent.getExtras() != null) {
            // A missing notesID key yields "-1", which no AUTOINCREMENT row id matches, so the
            // demo text stays.
            id = intent.getExtras().getString("notesID", "-1");
            database.open();
            Note note = database.getNote(id);
            database.close();
            if (note != null)
                stickyNote = note.getText();
            stopRequested = intent.getExtras().getBoolean("stop_alarm", false);
        }

        if (stopRequested) {
            // Stop Alarm
            stopAlarm();
        } else {

            // Tapping the notification opens NewNoteActivity with the same id and stop_alarm set
            // to true.
            Intent stopIntent = new Intent(this, NewNoteActivity.class);
            stopIntent.putExtra("notesID", id);
            stopIntent.putExtra("stop_alarm", true);

            // Create Notification
            Notification notification = new NotificationCompat.Builder(this)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(stickyNote)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(true)
                    .setVibrate(new long[]{1000})
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setContentIntent(PendingIntent.getActivity(this, 0, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                    .build();

            // Show it
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The fixed id 1 means each new reminder replaces the notification already shown.
            notificationManager.notify(1, notification);

            // Start Alarm Sound
            try {

                AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                // Raises the alarm stream to its maximum; flag 0 asks for no volume UI.
                audio.setStreamVolume(AudioManager.STREAM_ALARM, maxVolume, 0);

                // reset returns the player to its idle state, which setDataSource needs when the
                // player has already played an earlier reminder.
                player.reset();
                player.setDataSource(this, RingtoneManager.getActualDefaultRingtoneUri(this,
                        RingtoneManager.TYPE_ALARM));
                player.setAudioStreamType(AudioManager.STREAM_ALARM);
                player.setLooping(true);
                // prepare blocks until the ringtone is ready; if it or setDataSource throws an
                // IOException, the notification stays but no sound plays.
                player.prepare();
                player.start();

            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // The base Service result decides the restart mode; a restart can bring a null intent,
        // which the check above tolerates.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Stops and releases the looping player, then ends the service.
     */
    private void stopAlarm() {

        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

        stopSelf();

    }

}
