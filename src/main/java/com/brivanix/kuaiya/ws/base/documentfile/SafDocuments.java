package com.brivanix.kuaiya.ws.base.documentfile;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.support.v4.provider.DocumentFile;

/**
 * Various document operations based on {@link DocumentsContract}
 * <p>
 * 
 * <pre>
 * <b>NOTE:</b> Requires API 21 and above
 * </pre>
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class SafDocuments {
	/**
	 * See {@link DocumentsContract#createDocument} for more details
	 */
	public static Uri createDocument(Context context, Uri parentUri, String mimeType, String displayName) {
		// Every method here prints the exception on failure and returns null instead of throwing.
		// Callers treat null as failure.
		try {
			return DocumentsContract.createDocument(context.getContentResolver(), parentUri, mimeType, displayName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * See {@link DocumentsContract#createDocument} for more details
	 */
	public static Uri createDirectory(Context context, Uri parentUri, String name) {
		// A directory is created as a document with the directory MIME type under parentUri.
		return createDocument(context, parentUri, Document.MIME_TYPE_DIR, name);
	}

	/**
	 * See {@link DocumentsContract#renameDocument} for more details
	 */
	public static Uri renameDocument(Context context, Uri fileUri, String newName) {
		try {
			// Returns the renamed document's Uri, which may differ from fileUri. The caller only
			// checks it for null.
			return DocumentsContract.renameDocument(context.getContentResolver(), fileUri, newName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * See {@link DocumentsContract#deleteDocument} for more details
	 */
	public static boolean delete(Context context, Uri fileUri) {
		try {
			return DocumentsContract.deleteDocument(context.getContentResolver(), fileUri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * True when the document can be written, as {@link DocumentFile#canWrite} tells
	 */
	public static boolean canWrite(Context context, Uri fileUri) {
		DocumentFile document = DocumentFile.fromSingleUri(context, fileUri);
		return document != null && document.canWrite();
	}
}
