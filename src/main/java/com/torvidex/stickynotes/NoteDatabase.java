/*
 * Stores notes in a single SQLite table and maps its rows to Note objects. open must be called
 * before any read or write, since it sets the connection the other methods use, and close ends
 * that connection; the reminder service, for example, wraps one getNote call in open and close.
 * queryNotes and getAllNotes list only the rows whose is_active column holds the same value that
 * insertNote writes. Timestamps are written as text in a fixed pattern so SQLite's DATETIME can
 * sort them.
 */
package com.torvidex.stickynotes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NoteDatabase {

    private final Context context;

    private final SimpleDateFormat format;
    /**
     * Null until open is called; every query and write goes through it.
     */
    private SQLiteDatabase db;
    private NoteDbHelper helper;

    public NoteDatabase(Context c) {

        this.context = c;
        helper = new NoteDbHelper(c);

        // Locale.US keeps the digits ASCII so DATETIME can parse the stored text, shaped like
        // yyyy-MM-dd HH:mm.
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    }

    /**
     * Update Notes
     */
    public int updateNote(String id, String notes, String is_active, String color, String text_size, String font_style) {

        ContentValues values = new ContentValues();
        values.put("notes", notes);
        values.put("is_active", is_active);
        values.put("color", color);
        values.put("text_size", text_size);
        // created_at is rewritten on every update, so sorting by it orders by last save rather
        // than first creation.
        values.put("created_at", format.format(new Date()));
        values.put("font_style", font_style);

        // Returns the number of rows changed, 0 when no row has this id. A null value for any of
        // these columns breaks the table's NOT NULL rule.
        return db.update("notes", values, "_id = ?", new String[]{id});

    }

    /**
     * Insert Notes
     */
    public long insertNote(String notes, String color, String fontSize, String fontStyle) {

        ContentValues values = new ContentValues();
        values.put("notes", notes);
        values.put("color", color);
        // Same value the list queries filter on, so a new note shows up in them.
        values.put("is_active", "");
        values.put("created_at", format.format(new Date()));
        values.put("text_size", fontSize);
        // Stored as the text "-1" until updateReminder sets a value.
        values.put("reminder", "-1");
        values.put("font_style", fontStyle);

        // Returns the new row id, or -1 if the insert fails, for instance when a NOT NULL column
        // gets null.
        return db.insert("notes", null, values);
    }

    /**
     * Get all saved Notes
     */
    public Cursor queryNotes(int orderType) {

        String[] columns = new String[]{
                "_id",
                "notes",
                "is_active",
                "color",
                "created_at",
                "text_size",
                "reminder",
                "font_style"
        };

        String sortBy = getOrderBy(orderType);
        // Returns a live cursor the caller must close; rows are limited to the listed is_active
        // value.
        Cursor c = db.query("notes", columns,
                "is_active = ?", new String[]{""},
                null, null, sortBy);
        if (c != null) {

            return c;

        }

        return null;
    }

    /**
     * Open database for insert, update, delete in notes table.
     */
    public NoteDatabase open() {

        db = helper.getWritableDatabase();
        return this;

    }

    /**
     * Get order type for notes: 0 sorts by note text, 1 by creation time.
     */
    public String getOrderBy(int orderType) {
        // Any other order type returns null, which leaves the query unsorted.
        switch (orderType) {

            case 0:
                return "notes COLLATE NOCASE";
            case 1:
                // DATETIME parses the yyyy-MM-dd HH:mm text written by the formatter; rows saved
                // in the same minute have no defined order among themselves.
                return "DATETIME(created_at) ASC";
        }

        return null;
    }

    public void updateReminder(String reminder, String id) {

        ContentValues values = new ContentValues();
        values.put("reminder", reminder);
        db.update("notes", values, "_id = ?", new String[]{id});

    }

    /**
     * Get a note for give ID from the database.
     */
    public Note getNote(String id) {

        String[] columns = new String[]{
                "_id",
                "notes",
                "is_active",
                "color",
                "created_at",
                "text_size",
                "reminder",
                "font_style"
        };

        // _id is matched against a string argument; the column's integer type lets "7" match row
        // 7.
        Cursor cursor = db.query("notes",
                columns,
                "_id = ?",
                new String[]{id},
                null,
                null,
                null);

        Note note = null;

        // moveToFirst is false when no row matches, so an unknown id returns null.
        if (cursor != null && cursor.moveToFirst()) {
            note = new Note();
            note.setId(cursor.getString(cursor.getColumnIndex("_id")));
            note.setText(cursor.getString(cursor.getColumnIndex("notes")));
            note.setColor(cursor.getString(cursor.getColumnIndex("color")));
            note.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
            note.setTextSize(cursor.getString(cursor.getColumnIndex("text_size")));
            note.setReminder(cursor.getString(cursor.getColumnIndex("reminder")));
            note.setFontStyle(cursor.getString(cursor.getColumnIndex("font_style")));
        }
        if (cursor != null)
            cursor.close();

        return note;
    }

    /**
     * Close connection to notes table.
     */
    public NoteDatabase close() {

        // Only valid after open; the same helper can open the database again later.
        db.close();
        return this;

    }

    public void deleteNote(String id) {

        db.delete("notes", "_id = ?", new String[]{id});

    }

    public List<Note> getAllNotes() {

        List<Note> notes = new ArrayList<Note>();

        String[] columns = new String[]{
                "_id",
                "notes",
                "is_active",
                "color",
                "created_at",
                "text_size",
                "reminder",
                "font_style"
        };

        // Unlike queryNotes, this applies no ORDER BY, so rows come in whatever order SQLite
        // returns.
        Cursor cursor = db.query("notes", columns,
                "is_active = ?", new String[]{""},
                null, null, null);

        if (cursor != null && cursor.moveToFirst()) {

            do {

                Note note = new Note();
                note.setId(cursor.getString(cursor.getColumnIndex("_id")));
                note.setText(cursor.getString(cursor.getColumnIndex("notes")));
                note.setColor(cursor.getString(cursor.getColumnIndex("color")));
                note.setTextSize(cursor.getString(cursor.getColumnIndex("text_size")));
                note.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                note.setReminder(cursor.getString(cursor.getColumnIndex("reminder")));
                note.setFontStyle(cursor.getString(cursor.getColumnIndex("font_style")));
                notes.add(note);

            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();

        return notes;
    }

    /**
     * Notes database helper which extends SQLite helper.
     */
    private class NoteDbHelper extends SQLiteOpenHelper {

        public NoteDbHelper(Context c) {
            // Database file name and schema version 1; raising the version calls onUpgrade on
            // existing installs.
            super(c, "AlphNotesDB", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {

            // Every column besides _id is NOT NULL, so no value written to the table may be null.
            sqLiteDatabase.execSQL("CREATE TABLE notes (_id INTEGER PRIMARY KEY AUTOINCREMENT, notes TEXT NOT NULL, color TEXT NOT NULL, text_size TEXT NOT NULL, created_at TEXT NOT NULL, is_active TEXT NOT NULL,reminder TEXT NOT NULL,font_style TEXT NOT NULL);");

        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS notes");

        }
    }
}
