/*
 * Supplies the rows of a font picker. Each position shows either "Default" in the system typeface
 * or the sample text "Sticky Note" drawn with a font loaded from the app's assets. The row at the
 * selected index is coloured blue and all others black. The list is a fixed table built once in
 * the constructor, so the position a caller picks is the font's index.
 */
package com.torvidex.stickynotes;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;

public class FontAdapter implements ListAdapter {

    private Context context;
    /**
     * Position drawn in blue; any value outside 0 to 17 highlights nothing.
     */
    private int selectedIndex;
    private String fontFiles[];

    private CheckedTextView fontNameView;

    public FontAdapter(Context c, int selected) {

        this.context = c;
        this.selectedIndex = selected;

        this.fontFiles = buildFontFiles();

    }

    /**
     * Order matters: NoteAdapter reads a note's font style as an index into an identical table, so
     * both must change together. Empty entries, at 0 and 5, mean the default typeface.
     */
    private String[] buildFontFiles() {
        return new String[]{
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
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int i) {
        return true;
    }

    /**
     * The font table never changes after construction, so observers are not kept.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public int getCount() {
        return fontFiles.length;
    }

    /**
     * No item objects or ids are provided; callers work from the row position.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_font_style, viewGroup, false);
        }

        // Overwritten on each call, so the field only refers to the row bound last.
        fontNameView = (CheckedTextView) convertView.findViewById(R.id.txtFontName);

        if (fontFiles[position].isEmpty()) {

            fontNameView.setText("Default");
            fontNameView.setTypeface(null);

        } else {

            fontNameView.setText("Sticky Note");
            // The typeface file is read from assets again each time a row is bound.
            fontNameView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontFiles[position]));

        }

        if (selectedIndex == position) {
            fontNameView.setTextColor(Color.BLUE);
        } else {
            fontNameView.setTextColor(Color.BLACK);
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        // The table always has 18 entries, so the list is never empty.
        return false;
    }
}
