/*
 * Wraps the URL in a VIEW intent and starts it from the given context, so whichever app handles
 * that URL opens it.
 */
package com.apptracker.android.module;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ExternalLinks {

    // opens the URL in another app
    public static void open(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
