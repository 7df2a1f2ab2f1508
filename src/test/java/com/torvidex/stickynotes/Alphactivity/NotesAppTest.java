/*
 * Exercises the notes app end to end under Robolectric: the list screen, the editor, the font
 * dialog, and the reminder chain from alarm to receiver to service to notification and back to the
 * editor. Tests create and read data straight through NoteDatabase with the insert, note and
 * allNotes helpers, then launch activities and click their real views. The list is read only after
 * shown forces a measure and a layout, because RecyclerView creates its rows during layout. Each
 * test expects to start with no notes, as the first assertion of the first test shows.
 */
package com.torvidex.stickynotes.Alphactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvidex.stickynotes.AlphReminderReceiver;
import com.torvidex.stickynotes.AlphReminderService;
import com.torvidex.stickynotes.FontAdapter;
import com.torvidex.stickynotes.Note;
import com.torvidex.stickynotes.NoteDatabase;
import com.torvidex.stickynotes.NoteDatabaseTest;
import com.torvidex.stickynotes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotesAppTest {

    /**
     * The action that the editor puts on reminder broadcasts; the alarm test compares it exactly.
     */
    private static final String REMINDER_ALERT = "Com.stickynotes.recyclenotes.notepad.notereminder.widget.REMINDER_ALERT";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listShowsEverySavedNoteInItsColourAndFont() {
        // With no rows yet, the list shows nothing.
        assertEquals(List.of(), shown(launch().get()));

        // The third argument is the font style; style "14" is expected to show with Pacifico.ttf
        // below.
        insert("milk", "teal", "14");
        RecyclerView list = launch().get().findViewById(R.id.rvNotes);
        assertEquals(List.of("milk"), shown(list));
        View item = list.getChildAt(0);
        // The row's background is the post_note_ drawable for the note's colour.
        assertEquals(R.drawable.post_note_teal, shadowOf(item.getBackground()).getCreatedFromResId());
        assertEquals("Pacifico.ttf", fontOf((TextView) item.findViewById(R.id.tvNoteHeading)));
    }

    @Test
    public void searchKeepsTheNotesThatContainItInAnyCase() {
        // Search matches regardless of case, and clearing it shows every note again.
        insert("Buy milk", "yellow", "0");
        insert("Call Bob", "green", "0");
        MainActivity main = launch().get();
        EditText search = main.findViewById(R.id.etSearch);

        search.setText("MILK");
        assertEquals(List.of("Buy milk"), shown(main.findViewById(R.id.rvNotes)));
        search.setText("");
        assertEquals(List.of("Buy milk", "Call Bob"), shown(main.findViewById(R.id.rvNotes)));
    }

    @Test
    public void sortReordersByTextOrByCreationTime() {
        // milk gets an older creation time than Bread, so the two orders differ: by time milk
        // comes first, and by text Bread comes first.
        NoteDatabaseTest.age(insert("milk", "yellow", "0"), "2020-01-01 10:00");
        insert("Bread", "yellow", "0");
        MainActivity main = launch().get();
        RecyclerView list = main.findViewById(R.id.rvNotes);

        // The first order shown matches the creation-time order.
        assertEquals(List.of("milk", "Bread"), shown(list));
        main.findViewById(R.id.rbSortText).performClick();
        assertEquals(List.of("Bread", "milk"), shown(list));
        main.findViewById(R.id.rbSortTime).performClick();
        assertEquals(List.of("milk", "Bread"), shown(list));
    }

    @Test
    public void tappingANoteOpensItAndTheListShowsTheChange() {
        String id = insert("milk", "yellow", "0");
        ActivityController<MainActivity> main = launch();
        RecyclerView list = main.get().findViewById(R.id.rvNotes);
        // Lays the list out so that its first row exists and can be clicked.
        shown(list);

        list.getChildAt(0).performClick();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(NewNoteActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getStringExtra("notesID"));

        // Pausing and then resuming MainActivity runs its onResume, which reloads from the
        // database and shows the edit.
        main.pause();
        NewNoteActivity editor = Robolectric.buildActivity(NewNoteActivity.class, open).setup().get();
        ((EditText) editor.findViewById(R.id.etNote)).setText("oat milk");
        editor.findViewById(R.id.btnSave).performClick();
        main.resume();
        assertEquals(List.of("oat milk"), shown(list));

        // The new-note button starts the editor with no notesID, so saving there will insert.
        main.get().findViewById(R.id.btnNewNote).performClick();
        Intent create = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(NewNoteActivity.class.getName(), create.getComponent().getClassName());
        assertFalse(create.hasExtra("notesID"));
    }

    @Test
    public void newNoteIsInsertedAndAnOpenedOneShownAndUpdated() {
        // Without an id, the saved-note controls are hidden.
        NewNoteActivity editor = editor(null);
        assertEquals(View.GONE, editor.findViewById(R.id.lytSavedNote).getVisibility());
        ((EditText) editor.findViewById(R.id.etNote)).setText("Buy milk");
        ((Spinner) editor.findViewById(R.id.spColor)).setSelection(3);
        ((Spinner) editor.findViewById(R.id.spTextSize)).setSelection(2);
        // Save stores the selected strings, here "pink" and "22" from positions 3 and 2, with font
        // style "0" since no font was picked, and then finishes the editor.
        editor.findViewById(R.id.btnSave).performClick();
        assertTrue(editor.isFinishing());

        List<Note> notes = allNotes();
        assertEquals(1, notes.size());
        Note note = notes.get(0);
        assertEquals("Buy milk", note.getText());
        assertEquals("pink", note.getColor());
        assertEquals("22", note.getTextSize());
        assertEquals("0", note.getFontStyle());

        // Reopening by id loads the same values back into the text, the spinners and the
        // background.
        editor = editor(note.getId());
        EditText text = editor.findViewById(R.id.etNote);
        assertEquals("Buy milk", text.getText().toString());
        assertEquals("pink", ((Spinner) editor.findViewById(R.id.spColor)).getSelectedItem());
        assertEquals("22", ((Spinner) editor.findViewById(R.id.spTextSize)).getSelectedItem());
        assertEquals(R.drawable.post_note_pink, shadowOf(text.getBackground()).getCreatedFromResId());

        // Saving an opened note updates its row instead of adding a second one.
        text.setText("Buy oat milk");
        editor.findViewById(R.id.btnSave).performClick();
        notes = allNotes();
        assertEquals(1, notes.size());
        assertEquals("Buy oat milk", notes.get(0).getText());
    }

    @Test
    public void theFontPickedInTheListDialogIsTheNotesFontStyle() {
        String id = insert("milk", "yellow", "0");
        NewNoteActivity editor = editor(id);

        editor.findViewById(R.id.btnFont).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView fonts = dialog.getListView();
        assertTrue(fonts.getAdapter() instanceof FontAdapter);
        // The note's style is "0", and row 0 of the dialog's adapter is drawn in blue.
        assertEquals(Color.BLUE, ((TextView) fonts.getAdapter().getView(0, null, fonts)).getCurrentTextColor());
        // Clicking row 9 sets style 9; Save writes it as "9", and a reopened editor shows
        // Capture_it.ttf.
        shadowOf(dialog).clickOnItem(9);
        editor.findViewById(R.id.btnSave).performClick();

        assertEquals("9", note(id).getFontStyle());
        assertEquals("Capture_it.ttf", fontOf((TextView) editor(id).findViewById(R.id.etNote)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFontWithoutAFileShowsTheDefaultInTheDialogAndTheList() {
        // A note with style 5 still appears in the list, and FontAdapter labels row 5 Default.
        insert("milk", "yellow", "5");
        assertEquals(List.of("milk"), shown(launch().get()));
        assertEquals("Default", ((TextView) new FontAdapter(app, 0).getView(5, null, null)).getText().toString());
    }

    @Test
    public void deleteRemovesTheOpenedNoteAndGoesBack() {
        String id = insert("milk", "yellow", "0");
        NewNoteActivity editor = editor(id);

        // Delete removes the row and finishes the editor.
        editor.findViewById(R.id.btnDelete).performClick();

        assertNull(note(id));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void reminderAlarmNotifiesWithTheNoteAndItsIntentStopsTheSound() {
        // the host's part: a default alarm sound that the media player knows
        Uri sound = Uri.parse("content://media/internal/audio/media/7");
        // Registers a default alarm sound and gives the shadow media player its info, a 60000 ms
        // length with no preparation delay, so a player that opens this sound can be prepared.
        RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM, sound);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects each player's shadow as it is created, so players.get(0) is the first player
        // the service creates.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        String id = insert("Call the dentist", "yellow", "0");
        editor(id).findViewById(R.id.btnReminder).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January in both the picker and GregorianCalendar, so the expected time below
        // is built from the same numbers.
        date.updateDate(2027, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the date callback run and open the time picker.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The expected trigger is that local date and time in epoch milliseconds, which is also
        // the text stored as the note's reminder.
        long when = new GregorianCalendar(2027, 0, 15, 9, 30).getTimeInMillis();
        assertEquals(String.valueOf(when), note(id).getReminder());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(when, alarm.triggerAtTime);
        // The alarm's PendingIntent holds the REMINDER_ALERT broadcast addressed to
        // AlphReminderReceiver, with the note's id.
        Intent alert = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(REMINDER_ALERT, alert.getAction());
        assertEquals(AlphReminderReceiver.class.getName(), alert.getComponent().getClassName());
        assertEquals(id, alert.getStringExtra("notesID"));

        // Firing the alarm delivers the broadcast; once the looper idles, the receiver has started
        // AlphReminderService.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AlphReminderService.class.getName(), start.getComponent().getClassName());
        ServiceController<AlphReminderService> service =
                Robolectric.buildService(AlphReminderService.class, start).create().startCommand(0, 1);

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        assertEquals("Call the dentist", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // J9: the notification opens the note with "stop_alarm", which stops the sound
        Robolectric.buildActivity(NewNoteActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup();
        Intent stop = shadowOf(app).getNextStartedService();
        assertTrue(stop.getBooleanExtra("stop_alarm", false));
        assertEquals(id, stop.getStringExtra("notesID"));
        // The stop intent is delivered to the same running service, which ends its player.
        service.withIntent(stop).startCommand(0, 2);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        // the system restarts the sticky service with no intent
        AlphReminderService restarted = Robolectric.buildService(AlphReminderService.class).create().get();
        // With a null intent, the service still returns START_STICKY and posts notification 1,
        // whose content intent opens an editor that finds no note and shows the new-note layout.
        assertEquals(Service.START_STICKY, restarted.onStartCommand(null, 0, 1));
        notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        NewNoteActivity opened = Robolectric.buildActivity(NewNoteActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        assertEquals(View.GONE, opened.findViewById(R.id.lytSavedNote).getVisibility());
    }

    /**
     * Starts MainActivity through the app's launch intent, which also checks that MainActivity is
     * the launcher entry.
     */
    private ActivityController<MainActivity> launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    private NewNoteActivity editor(String id) {
        Intent intent = new Intent(app, NewNoteActivity.class);
        if (id != null) {
            intent.putExtra("notesID", id);
        }
        return Robolectric.buildActivity(NewNoteActivity.class, intent).setup().get();
    }

    /**
     * Inserts a note with text size "18" and the given colour and font style, and returns the new
     * row id as the string that the activities pass around.
     */
    private String insert(String text, String color, String font) {
        NoteDatabase database = new NoteDatabase(app).open();
        String id = String.valueOf(database.insertNote(text, color, "18", font));
        database.close();
        return id;
    }

    private Note note(String id) {
        NoteDatabase database = new NoteDatabase(app).open();
        Note note = database.getNote(id);
        database.close();
        return note;
    }

    private List<Note> allNotes() {
        NoteDatabase database = new NoteDatabase(app).open();
        List<Note> notes = database.getAllNotes();
        database.close();
        return notes;
    }

    /**
     * Reads the family name that Robolectric recorded when the typeface was created, such as the
     * font's file name.
     */
    private static String fontOf(TextView view) {
        ShadowLegacyTypeface typeface = Shadow.extract(view.getTypeface());
        return typeface.getFontDescription().getFamilyName();
    }

    // the texts that the list shows, in order, once it is laid out
    private static List<String> shown(RecyclerView list) {
        // A fixed 480 by 800 measure and layout makes RecyclerView bind its rows, so only the rows
        // that fit in that space are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.tvNoteHeading)).getText().toString());
        }
        return texts;
    }

    private static List<String> shown(MainActivity main) {
        return shown((RecyclerView) main.findViewById(R.id.rvNotes));
    }
}
