package com.torvidex.stickynotes.Alphactivity;

import android.app.Activity;

public class NewNoteActivity extends Activity {
}
