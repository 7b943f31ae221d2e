// Stand-in for ActiveAndroid's ContentProvider (library not served): opens the database when the provider starts; URIs name a table.
package com.activeandroid.content;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;

public class ContentProvider extends android.content.ContentProvider {

    @Override
    public boolean onCreate() {
        ActiveAndroid.initialize(getConfiguration());
        return true;
    }

    protected Configuration getConfiguration() {
        return new Configuration.Builder(getContext()).create();
    }

    /**
     * No provider method here sets a notification URI on its cursor or notifies observers after an
     * insert, update or delete, as ActiveAndroid's provider does.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return ActiveAndroid.getDatabase().query(uri.getPathSegments().get(0), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, ActiveAndroid.getDatabase().insert(uri.getPathSegments().get(0), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return ActiveAndroid.getDatabase().delete(uri.getPathSegments().get(0), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return ActiveAndroid.getDatabase().update(uri.getPathSegments().get(0), values, selection, selectionArgs);
    }
}
