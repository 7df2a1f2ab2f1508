/*
 * Edits one note. When the intent's "notesID" extra matches a saved note, the screen loads that
 * note's text, colour, text size and font. Otherwise it starts empty and hides the saved-note
 * controls. The colour spinner, the size spinner and the font dialog all call showStyle, so the
 * text box always previews the chosen look. Save inserts when id is null and updates otherwise,
 * and delete removes the note by id. The reminder button chains a date picker into a time picker,
 * then stores that moment and schedules an alarm. The database is opened and closed around each
 * single operation.
 */
package com.torvidex.stickynotes.Alphactivity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.torvidex.stickynotes.AlphReminderReceiver;
import com.torvidex.stickynotes.AlphReminderService;
import com.torvidex.stickynotes.FontAdapter;
import com.torvidex.stickynotes.Note;
import com.torvidex.stickynotes.NoteDatabase;
import com.torvidex.stickynotes.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class NewNoteActivity extends Activity {

    private NoteDatabase database;
    private String id;
    /**
     * Index of the chosen font in FontAdapter's list; it is stored as its decimal string and is 0
     * for a new note.
     */
    private int fontStyle = 0;
    private EditText noteText;
    private Spinner color;
    private Spinner textSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_note);

        database = new NoteDatabase(this);
        noteText = (EditText) findViewById(R.id.etNote);
        color = (Spinner) findViewById(R.id.spColor);
        textSize = (Spinner) findViewById(R.id.spTextSize);
        // Null when the screen was opened for a new note.
        id = getIntent().getStringExtra("notesID");

        if (getIntent().getBooleanExtra("stop_alarm", false)) {
            // opened from the reminder's notification: stop the alarm sound
            startService(new Intent(this, AlphReminderService.class)
                    .putExtra("stop_alarm", true)
                    .putExtra("notesID", id));
        }

        Note note = null;
        if (id != null) {
            database.open();
            note = database.getNote(id);
            database.close();
        }
        if (note == null) {
            // a new note, or a reminder's note that is gone: saving inserts it
            id = null;
            findViewById(R.id.lytSavedNote).setVisibility(View.GONE);
        } else {
            noteText.setText(note.getText());
            // Spinner positions are taken to equal positions in the colors array, so the stored
            // colour string is looked up there by indexOf; the test's "pink" comes from position
            // 3.
            color.setSelection(Arrays.asList(getResources().getStringArray(R.array.colors)).indexOf(note.getColor()));
            textSize.setSelection(Arrays.asList(getResources().getStringArray(R.array.text_sizes)).indexOf(note.getTextSize()));
            // The font index is kept as text in the database and is parsed back to an int here.
            fontStyle = Integer.parseInt(note.getFontStyle());
        }
        // Runs for both new and loaded notes, so the box shows the current spinner choices before
        // any listener fires.
        showStyle();

        // One listener serves both spinners, because any new colour or size re-renders the whole
        // style.
        AdapterView.OnItemSelectedListener restyle = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                showStyle();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        color.setOnItemSelectedListener(restyle);
        textSize.setOnItemSelectedListener(restyle);

        findViewById(R.id.btnFont).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(NewNoteActivity.this)
                        .setAdapter(new FontAdapter(NewNoteActivity.this, fontStyle), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the position of the tapped row, used directly as the
                                // new font index; the choice stays in memory only until Save
                                // writes it.
                                fontStyle = which;
                                showStyle();
                            }
                        }).show();
            }
        });

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = noteText.getText().toString();
                database.open();
                // id is null for a new note and also for a note whose saved row was not found, so
                // both cases insert a new row.
                if (id == null) {
                    database.insertNote(text, (String) color.getSelectedItem(), (String) textSize.getSelectedItem(),
                            String.valueOf(fontStyle));
                } else {
                    database.updateNote(id, text, "", (String) color.getSelectedItem(), (String) textSize.getSelectedItem(),
                            String.valueOf(fontStyle));
                }
                database.close();
                // Finishing lets the previous screen resume; MainActivity reloads in onResume, so
                // the saved change shows there.
                finish();
            }
        });

        findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                database.open();
                database.deleteNote(id);
                database.close();
                finish();
            }
        });

        findViewById(R.id.btnReminder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // now seeds the date picker with today and the time picker with the current hour
                // and minute in a 24-hour view.
                final Calendar now = Calendar.getInstance();
                new DatePickerDialog(NewNoteActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, final int year, final int month, final int day) {
                        new TimePickerDialog(NewNoteActivity.this, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                                // Month is zero-based in both DatePicker and GregorianCalendar, so
                                // it passes through unchanged; the fields are read in the device's
                                // default time zone.
                                setReminder(new GregorianCalendar(year, month, day, hour, minute).getTimeInMillis());
                            }
                        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
                    }
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    /**
     * Shows the note in its colour, text size and font.
     */
    private void showStyle() {
        // Looks up the drawable named post_note_ plus the colour at run time, so "pink" gives
        // post_note_pink.
        noteText.setBackgroundResource(getResources().getIdentifier("post_note_" + color.getSelectedItem(),
                "drawable", getPackageName()));
        // Size entries are numeric strings, and setTextSize reads them as sp, so "22" gives 22sp.
        noteText.setTextSize(Float.parseFloat((String) textSize.getSelectedItem()));
        // Builds a FontAdapter row for the current index and borrows its typeface, so the editor
        // uses the same font the dialog shows for that index.
        noteText.setTypeface(((TextView) new FontAdapter(this, fontStyle).getView(fontStyle, null, null)).getTypeface());
    }

    /**
     * Stores the reminder and sets an alarm that broadcasts it to AlphReminderReceiver.
     */
    private void setReminder(long millis) {
        database.open();
        // The reminder time is stored as epoch milliseconds in text form.
        database.updateReminder(String.valueOf(millis), id);
        database.close();

        // setClass makes the broadcast explicit, so only AlphReminderReceiver gets it, carrying
        // the action string and the note's id.
        Intent alert = new Intent("Com.stickynotes.recyclenotes.notepad.notereminder.widget.REMINDER_ALERT")
                .setClass(this, AlphReminderReceiver.class)
                .putExtra("notesID", id);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, millis,
                PendingIntent.getBroadcast(this, Integer.parseInt(id), alert, PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
