package com.lorvevel.autodialer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;

import java.util.ArrayList;
import java.util.List;

/** The phone's call log as the host supplies it: rows a test adds, newest first. */
public class CallLogProvider extends ContentProvider {

    /**
     * Static, so a test and the provider instance built by Robolectric share rows; tests must
     * clear it themselves.
     */
    static final List<Object[]> ROWS = new ArrayList<>();

    static void logCall(String number, int type, long date, int seconds) {
        // Inserted at the front, so rows come out newest first whatever sort order is asked for.
        ROWS.add(0, new Object[] {number, type, date, seconds});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {CallLog.Calls.NUMBER, CallLog.Calls.TYPE,
                CallLog.Calls.DATE, CallLog.Calls.DURATION});
        for (Object[] row : ROWS) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Writes are ignored; the log only changes through logCall.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
