/*
 * Shows the saved notes in a two-column grid, reloaded from NoteDatabase every time the screen
 * resumes and every time the sort choice changes. The search box filters the adapter currently
 * shown as its text changes. showNotes builds a new adapter on each reload and reapplies the
 * search text to it, so a reload keeps the filter. Tapping a note opens NewNoteActivity with the
 * note's id under "notesID", and the new-note button opens it with no id.
 */
package com.torvidex.stickynotes.Alphactivity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.torvidex.stickynotes.Note;
import com.torvidex.stickynotes.NoteAdapter;
import com.torvidex.stickynotes.NoteDatabase;
import com.torvidex.stickynotes.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements NoteAdapter.OnNoteClickListener {

    private NoteDatabase database;
    private NoteAdapter adapter;
    private RecyclerView notesView;
    private EditText search;
    private RadioGroup sort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        database = new NoteDatabase(this);
        notesView = (RecyclerView) findViewById(R.id.rvNotes);
        notesView.setLayoutManager(new GridLayoutManager(this, 2));
        search = (EditText) findViewById(R.id.etSearch);
        sort = (RadioGroup) findViewById(R.id.rgSort);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters whichever adapter is shown now; showNotes replaces that adapter on
                // reload, which is why it reapplies this filter itself.
                adapter.filter(s.toString());
            }
        });

        sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A new checked button rebuilds the whole list from the database in the new order
                // instead of reordering the current adapter.
                showNotes();
            }
        });

        findViewById(R.id.btnNewNote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, NewNoteActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here and not in onCreate covers the first display and also picks up edits made
        // in NewNoteActivity when the user comes back.
        showNotes();
    }

    /**
     * Lists the saved notes in the chosen order (0 by text, 1 by creation time), filtered by the search text.
     */
    private void showNotes() {

        List<Note> notes = new ArrayList<>();
        database.open();
        // Checked button rbSortText gives order 0, and any other button gives 1, including none
        // checked, where getCheckedRadioButtonId returns -1.
        Cursor cursor = database.queryNotes(sort.getCheckedRadioButtonId() == R.id.rbSortText ? 0 : 1);
        while (cursor.moveToNext()) {
            // Each row gives only its _id, and the full Note is fetched by id through getNote, so
            // there is one lookup per row.
            notes.add(database.getNote(cursor.getString(cursor.getColumnIndex("_id"))));
        }
        cursor.close();
        // The database stays open only for this load, because the adapter keeps the list of Note
        // objects and not the cursor.
        database.close();

        adapter = new NoteAdapter(this, notes, this);
        // Reapplies the current search text so that a reload does not bring back notes the search
        // had hidden.
        adapter.filter(search.getText().toString());
        notesView.setAdapter(adapter);
    }

    @Override
    public void onNoteClick(Note note, int position, int total) {
        // NewNoteActivity reads the id back as the "notesID" string extra, and its presence is
        // what switches that screen from insert to update.
        startActivity(new Intent(this, NewNoteActivity.class).putExtra("notesID", note.getId()));
    }
}
