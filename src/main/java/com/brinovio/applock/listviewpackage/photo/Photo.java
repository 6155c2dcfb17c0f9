package com.brinovio.applock.listviewpackage.photo;

import android.net.Uri;

/**
 * One video picked for the vault.
 */
public class Photo {

    private final Uri uri;

    public Photo(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
