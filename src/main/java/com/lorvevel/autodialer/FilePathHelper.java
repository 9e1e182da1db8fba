package com.lorvevel.autodialer;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

public class FilePathHelper {

	/**
	 * The file-system path behind uri: a file: URI's own path, an external-storage document
	 * ("primary:<path>") under the external storage directory, or a provider's _data column;
	 * null when none resolves.
	 */
	public static String getRealPathFromURI(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
			// The limit of 2 keeps colons inside the path, so "primary:a:b" gives "a:b".
			String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
			if (split.length == 2 && "primary".equalsIgnoreCase(split[0])) {
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			}
			// A document on any volume other than "primary" has no path here.
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri, new String[] { "_data" }, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					// A provider without a _data column throws here; the catch turns that into
					// null.
					return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
				}
			} catch (Exception e) {
				// A failed query is only printed, and the method falls through to return null.
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return null;
	}
}
