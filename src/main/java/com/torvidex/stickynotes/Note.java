/*
 * Holds one row of the notes table as plain strings, filled by NoteDatabase and read by the
 * adapters and the reminder service. Every field, including the size and the font choice, is text.
 * fontStyle must parse as an integer index into the font tables, and reminder is "-1" for newly
 * inserted notes.
 */
package com.torvidex.stickynotes;

public class Note {

    private String id;
    private String text;
    private String color;
    private String textSize;
    /**
     * Set from the created_at column, which updates also rewrite.
     */
    private String createdAt;
    private String reminder;
    private String fontStyle;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getTextSize() {
        return textSize;
    }

    public void setTextSize(String textSize) {
        this.textSize = textSize;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

}
