// Stand-in for the EBookDroid reader's activity lookup (org.ebookdroid, not served): gives the
// viewer Activity for a document URI.
package org.ebookdroid.core;

import android.net.Uri;

import org.ebookdroid.ui.viewer.ViewerActivity;

public class Activities {
    /** The Activity that shows the document at uri. */
    public static Class<?> getByUri(Uri uri) {
        // Every URI gets the viewer here; the real lookup goes by the file's extension.
        return ViewerActivity.class;
    }
}
