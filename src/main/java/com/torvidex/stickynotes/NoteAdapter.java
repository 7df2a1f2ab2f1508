/*
 * Shows notes as RecyclerView rows, each with the note's text, a background image chosen by its
 * colour name and a font chosen by its index, and reports clicks through OnNoteClickListener. The
 * displayed list is the caller's own list object. The constructor snapshots its contents into a
 * second list, and filter rebuilds the displayed list from that snapshot by case-insensitive
 * substring match.
 */
package com.torvidex.stickynotes;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Snapshot taken in the constructor; notes added to the caller's list later are not searched
     * by filter.
     */
    private List<Note> allNotes = new ArrayList<>();
    /**
     * Same object the caller passed in, so filter clears and refills the caller's list too.
     */
    private List<Note> visibleNotes;
    private Context context;
    private LayoutInflater inflater;
    private OnNoteClickListener listener;
    /**
     * Indexed by a note's font style; must stay in step with the table in FontAdapter, since the
     * picker's positions use the same order.
     */
    private String fontFiles[] = {
            "",
            "Architects_Daughter.ttf",
            "Blokletters_Balpen.ttf",
            "burnstown_dam.otf",
            "Calluna-Regular.otf",
            "",
            "League_Gothic.otf",
            "ShortStack_Regular.otf",
            "Sofia-Regular.otf",
            "Capture_it.ttf",
            "COLLEGE.ttf",
            "Flux_Architect_Regular.ttf",
            "hand_drawn.ttf",
            "junkos_typewriter.ttf",
            "Pacifico.ttf",
            "SCRATCHM.ttf",
            "SEASRN__.ttf",
            "Ubuntu-Title.ttf"
    };

    public NoteAdapter(Context context, List<Note> records, OnNoteClickListener listener) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        visibleNotes = records;
        allNotes.addAll(visibleNotes);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_notes, parent, false);
        return new NoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        NoteViewHolder noteHolder = (NoteViewHolder) holder;
        // Passes a one-based position, so the first row reports 1.
        noteHolder.bind(visibleNotes.get(position), listener, position + 1);

    }

    @Override
    public int getItemCount() {
        return visibleNotes.size();
    }

    public void filter(String text) {

        // Both the query and the note text are lowercased with the device locale, so "Milk"
        // matches a note "buy MILK".
        String query = text.toLowerCase(Locale.getDefault());

        visibleNotes.clear();

        // An empty query restores every snapshot note in its original order.
        if (query.length() == 0) {

            visibleNotes.addAll(allNotes);

        } else {

            for (Note note : allNotes) {
                if (note.getText().toLowerCase(Locale.getDefault()).contains(query)) {
                    visibleNotes.add(note);
                }
            }

        }

        // Full refresh, since any number of rows may have come or gone.
        notifyDataSetChanged();

    }

    public interface OnNoteClickListener {
        /**
         * position is one-based within the list shown when the row was bound, and total is the
         * shown count at the moment of the click.
         */
        void onNoteClick(Note note, int position, int total);
    }

    private class NoteViewHolder extends RecyclerView.ViewHolder {

        private TextView heading;
        private LinearLayout notesLayout;

        NoteViewHolder(View itemView) {
            super(itemView);

            heading = (TextView) itemView.findViewById(R.id.tvNoteHeading);
            notesLayout = (LinearLayout) itemView.findViewById(R.id.lytNotes);

        }

        void bind(final Note note, final OnNoteClickListener listener, final int position) {

            this.heading.setText(note.getText());
            applyBackground(note.getColor());
            applyFont(note.getFontStyle());

            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getItemCount is read at click time, so it reflects any filter applied after
                    // binding.
                    listener.onNoteClick(note, position, NoteAdapter.this.getItemCount());
                }
            });
        }

        void applyFont(String fontId) {
            // fontId must be a decimal index from 0 to 17; anything else throws here or on the
            // array access. Indexes 0 and 5 give the default typeface.
            int index = Integer.parseInt(fontId);
            if (fontFiles[index].isEmpty()) {
                heading.setTypeface(null);
            } else {
                heading.setTypeface(Typeface.createFromAsset(context.getAssets(), fontFiles[index]));
            }
        }

        /**
         * Names are matched ignoring case; an unknown name leaves whatever background the reused
         * view already had.
         */
        void applyBackground(String colorStr) {

            if (colorStr.equalsIgnoreCase("yellow")) {
                notesLayout.setBackgroundResource(R.drawable.post_note_yellow);
            } else if (colorStr.equalsIgnoreCase("green")) {
                notesLayout.setBackgroundResource(R.drawable.post_note_green);
            } else if (colorStr.equalsIgnoreCase("purple")) {
                notesLayout.setBackgroundResource(R.drawable.post_note_purple);
            } else if (colorStr.equalsIgnoreCase("pink")) {
                notesLayout.setBackgroundResource(R.drawable.post_note_pink);
            } else if (colorStr.equalsIgnoreCase("grey")) {
                notesLayout.setBackgroundResource(R.drawable.post_note_grey);
            } else if (colorStr.equalsIgnoreCase("light_green")) {
                notesLayout.setBackgroundResource(R.drawable.post_note_light_green);
            } else if (colorStr.equalsIgnoreCase("brown")) {
                notesLayout.setBackgroundResource(R.drawable.post_note_brown);
            } else if (colorStr.equalsIgnoreCase("teal")) {
                notesLayout.setBackgroundResource(R.drawable.post_note_teal);
            }

        }

    }

}
