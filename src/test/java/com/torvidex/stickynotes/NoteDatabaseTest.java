/*
 * Exercises NoteDatabase under Robolectric, with a handle opened before each test and closed after
 * it. One test takes a note through insert, read, both sort orders, update, reminder and delete,
 * and another checks an unknown id. Since insertNote stamps created_at from the clock to the
 * minute, the static age helper rewrites that column through its own connection to the AlphNotesDB
 * file, which makes the creation-time order predictable. texts drains a cursor into the list of
 * its "notes" values and closes it.
 */
package com.torvidex.stickynotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoteDatabaseTest {

    private NoteDatabase database;

    @Before
    public void open() {
        database = new NoteDatabase(RuntimeEnvironment.getApplication()).open();
    }

    @After
    public void close() {
        database.close();
    }

    @Test
    public void notesAreStoredReadUpdatedSortedRemindedAndDeleted() {
        // insertNote's id is turned into a string because getNote, updateNote, updateReminder,
        // deleteNote and age all take string ids.
        String first = String.valueOf(database.insertNote("milk", "yellow", "18", "2"));
        String second = String.valueOf(database.insertNote("Bread", "teal", "14", "0"));

        List<Note> all = database.getAllNotes();
        assertEquals(2, all.size());
        Note note = database.getNote(first);
        assertEquals(first, note.getId());
        assertEquals("milk", note.getText());
        assertEquals("yellow", note.getColor());
        assertEquals("18", note.getTextSize());
        assertEquals("2", note.getFontStyle());
        // No reminder is passed to insertNote, so "-1" is what a new note reports.
        assertEquals("-1", note.getReminder());

        // the first note is made older: by text Bread comes first, by creation time milk does
        age(first, "2020-01-01 10:00");
        assertEquals(List.of("Bread", "milk"), texts(database.queryNotes(0)));
        assertEquals(List.of("milk", "Bread"), texts(database.queryNotes(1)));

        // The return value is the count of changed rows, so one existing id gives 1.
        assertEquals(1, database.updateNote(first, "apples", "", "pink", "22", "3"));
        note = database.getNote(first);
        assertEquals("apples", note.getText());
        assertEquals("pink", note.getColor());
        assertEquals("22", note.getTextSize());
        assertEquals("3", note.getFontStyle());

        // Unlike the other calls, updateReminder takes the value first and the id second.
        database.updateReminder("1700000000000", second);
        assertEquals("1700000000000", database.getNote(second).getReminder());

        database.deleteNote(first);
        // After deletion, getNote gives null, the same as for an id that never existed.
        assertNull(database.getNote(first));
        assertEquals(1, database.getAllNotes().size());
    }

    @Test
    public void getNoteOfAnUnknownIdIsNull() {
        assertNull(database.getNote("42"));
    }

    /**
     * Sets a note's creation time, which insertNote takes from the clock to the minute.
     */
    public static void age(String id, String createdAt) {
        // A separate read-write connection is used so created_at can be written directly; it is
        // closed before the test goes on.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("AlphNotesDB").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("UPDATE notes SET created_at = ? WHERE _id = ?", new Object[]{createdAt, id});
        db.close();
    }

    private static List<String> texts(Cursor cursor) {
        List<String> texts = new ArrayList<>();
        while (cursor.moveToNext()) {
            // The note text lives in the column named "notes".
            texts.add(cursor.getString(cursor.getColumnIndex("notes")));
        }
        cursor.close();
        return texts;
    }
}
