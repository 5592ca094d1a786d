/*
 * Wraps a path on a secondary storage volume as a java.io.File whose write operations (creating
 * files and folders, delete, rename, canWrite) go through Storage Access Framework document URIs,
 * while calls not overridden here, such as exists, list and isDirectory, use the inherited File
 * behaviour. The constructor turns the volume's path and uuid into a document URI for this path.
 * Parents and listed children are wrapped in the same class with the same volume, so operations on
 * them take the same route. A SecurityException from the provider is reported as false rather than
 * thrown.
 */
package com.brivanix.kuaiya.ws.base.documentfile;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

import com.brivanix.kuaiya.ws.base.AppContext;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;

public class DmTreeDocumentFile extends File {

	private static final long serialVersionUID = 1L;

	/**
	 * Computed once in the constructor from the volume and the full path; delete, canWrite and
	 * renameTo all act on this URI.
	 */
	private Uri mTreeUri;
	/**
	 * Kept exactly as passed in; parent and child paths are built from it with plain string
	 * operations.
	 */
	private String mFullPath;
	private DocumentFileHelper mSdcardInfo;

	public DmTreeDocumentFile(String pathname, DocumentFileHelper sdcardInfo) {
		super(pathname);
		mFullPath = pathname;
		mSdcardInfo = sdcardInfo;
		mTreeUri = treeUriForPath(mSdcardInfo, mFullPath);
	}

	/**
	 * Cuts at the last separator: "/storage/X/a" gives "/storage/X", a one-level path such as
	 * "/storage" gives "/", and "/" itself gives null.
	 */
	@Override
	public String getParent() {
		int lastIndex = mFullPath.lastIndexOf(separatorChar);
		if (lastIndex < 1) {
			return mFullPath.length() > 1 ? separator : null;
		}
		return mFullPath.substring(0, lastIndex);
	}

	@Override
	public File getParentFile() {
		final String parent = getParent();
		if (parent == null) {
			return null;
		}
		return new DmTreeDocumentFile(parent, mSdcardInfo);
	}

	@Override
	public boolean mkdirs() {
		// For a path that already exists, the result is whether it is a directory, and no SAF call
		// is made.
		if (exists()) {
			return isDirectory();
		}

		try {
			return createDirectories(mFullPath);
		} catch (SecurityException e) {
		}
		return false;
	}

	@Override
	public boolean mkdir() {
		if (exists()) {
			return isDirectory();
		}
		// Like mkdirs, this creates every missing level from the volume root down, not only the
		// last one.
		try {
			return createDirectories(mFullPath);
		} catch (SecurityException e) {
		}
		return false;
	}

	@Override
	public boolean createNewFile() throws IOException {
		if (exists()) {
			return false;
		}
		try {
			return createSafFile();
		} catch (SecurityException e) {
		}
		return false;
	}

	@Override
	public boolean delete() {
		try {
			return SafDocuments.delete(AppContext.getInstance().getContext(), mTreeUri);
		} catch (SecurityException e) {
			return false;
		}
	}

	@Override
	public boolean canWrite() {
		try {
			return SafDocuments.canWrite(AppContext.getInstance().getContext(), mTreeUri);
		} catch (SecurityException e) {
			return false;
		}
	}

	@Override
	public boolean renameTo(File file) {
		// Only a rename within the same directory is supported; a move to another directory fails.
		String targetParent = file.getAbsoluteFile().getParent();
		// Both parents come from absolute forms, so a relative target is compared against this
		// file's full directory.
		if (targetParent == null || !targetParent.equals(getAbsoluteFile().getParent())) {
			return false;
		}
		try {
			// Only the target's bare name is passed; the provider returns the renamed document's
			// URI, or null on failure.
			return SafDocuments.renameDocument(AppContext.getInstance().getContext(), mTreeUri, file.getName()) != null;
		} catch (SecurityException e) {
			return false;
		}
	}

	@Override
	public File[] listFiles() {
		// Names come from the inherited listing of the raw path, and each is wrapped with the same
		// volume so SAF operations also work on the children.
		String[] filenames = super.list();
		if (filenames == null) {
			return null;
		}
		int size = filenames.length;
		File[] files = new File[size];
		for (int i = 0; i < size; i++) {
			files[i] = new DmTreeDocumentFile(mFullPath + separator + filenames[i], mSdcardInfo);
		}
		return files;
	}

	@Override
	public File[] listFiles(FilenameFilter filter) {
		String[] filenames = list();
		if (filenames == null) {
			return null;
		}
		ArrayList<File> files = new ArrayList<File>();
		for (String filename : filenames) {
			// A null filter accepts every name; a FilenameFilter sees this directory and the bare
			// name, while the FileFilter variant below tests the already wrapped child.
			if (filter == null || filter.accept(this, filename)) {
				files.add(new DmTreeDocumentFile(mFullPath + separator + filename, mSdcardInfo));
			}
		}
		return files.toArray(new File[files.size()]);
	}

	@Override
	public File[] listFiles(FileFilter filter) {
		String[] filenames = list();
		if (filenames == null) {
			return null;
		}
		ArrayList<File> files = new ArrayList<File>();
		for (String filename : filenames) {
			File f = new DmTreeDocumentFile(mFullPath + separator + filename, mSdcardInfo);
			if (filter == null || filter.accept(f)) {
				files.add(f);
			}
		}
		return files.toArray(new File[files.size()]);
	}

	// 逐级创建文件夹
	private boolean createDirectories(String path) {
		// Walks the path below the volume root one segment at a time: for "/storage/X/a/b" under
		// volume "/storage/X" it checks "/storage/X/a", then "/storage/X/a/b", creates each
		// missing level inside its parent's document URI, and returns false at the first failed
		// creation.
		String subPath = mSdcardInfo.path;
		String pathDiff = path.length() > mSdcardInfo.path.length() ? path.substring(mSdcardInfo.path.length() + 1)
				: "";
		for (String name : pathDiff.split("\\/")) {
			// Existence is checked with direct file access; only creation goes through SAF.
			if (!new File(subPath, name).exists()) {
				Uri parentUri = treeUriForPath(mSdcardInfo, subPath);
				if (SafDocuments.createDirectory(AppContext.getInstance().getContext(), parentUri, name) == null) {
					return false;
				}
			}
			subPath = subPath + File.separator + name;
		}
		return true;
	}

	private boolean createSafFile() {
		final String parent = getParent();
		// A parent shorter than the volume path lies outside the volume, so no parent document URI
		// is built and false is returned.
		if (parent == null || (parent.length() < mSdcardInfo.path.length())) {
			return false;
		}
		final Uri parentUri = treeUriForPath(mSdcardInfo, parent);

		return SafDocuments.createDocument(AppContext.getInstance().getContext(), parentUri, "binary", getName()) != null;
	}

	/**
	 * Uses the canonical path when it can be resolved and falls back to the absolute path; returns
	 * null when no volume is given.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static Uri treeUriForFile(DocumentFileHelper sdcardInfo, File file) {
		String path = null;
		try {
			path = file.getCanonicalPath();
		} catch (IOException e) {
		}
		if (path == null) {
			path = file.getAbsolutePath();
		}
		if (sdcardInfo == null || path == null) {
			return null;
		}
		return treeUriForPath(sdcardInfo, path);
	}

	/**
	 * The document id is the volume uuid, a colon, and the path relative to the volume root. For
	 * example, "/storage/1234-5678/Music" under volume "/storage/1234-5678" gives
	 * "1234-5678:Music", and the root itself gives "1234-5678:". The tree part names that volume's
	 * root on the external storage documents provider.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static Uri treeUriForPath(DocumentFileHelper sdcardInfo, String path) {
		if (sdcardInfo == null || path == null) {
			return null;
		}
		String basePath = sdcardInfo.path;
		String pathDiff = path.length() > basePath.length() ? path.substring(basePath.length() + 1) : "";
		return DocumentsContract.buildDocumentUriUsingTree(
				Uri.parse("content://com.android.externalstorage.documents/tree/" + sdcardInfo.uuid + "%3A"),
				sdcardInfo.uuid + ":" + pathDiff);
	}

}
