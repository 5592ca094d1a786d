/*
 * Writes files and directory trees into a ZipOutputStream. addFiltered adds the direct children of
 * a directory that pass a FileFilter as entries under path, or writes an empty directory entry
 * when nothing is listed; addVisibleFiles and addHiddenFiles plug in image and video tests.
 * addEntry recurses through directories and uses putUniqueEntry on a UniqueZipOutputStream so
 * clashing names get suffixes.
 */
package com.brivanix.kuaiya.ws.component.zip;

import com.brivanix.kuaiya.ws.base.files.FileUtils;
import com.brivanix.kuaiya.ws.component.zip.filter.FileSelector;
import com.brivanix.kuaiya.ws.component.zip.stream.UniqueZipOutputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
	
	public static void addVisibleFiles(File dir, ZipOutputStream out, String path) throws IOException {
		addFiltered(dir, out, path, new FileFilter() {
		    @Override
		    public boolean accept(File pathname) {
		        // 过滤非图片
		    	return FileUtils.isImageFile(pathname);
		    }
		});
	}

	public static void addHiddenFiles(File dir, ZipOutputStream out, String path) throws IOException {
		addFiltered(dir, out, path, new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				// 过滤非视频
				return FileUtils.isVideoFile(pathname);
			}
		});
	}

	public static void addFiltered(File dir, ZipOutputStream out, String path, FileFilter filter) throws IOException {
		// A path that is not a directory adds nothing, not even an empty entry.
		if (!dir.isDirectory())
			return;
		ZipEntry entry = null;
		File[] fileList = dir.listFiles();
		// A directory whose children all fail the filter writes no entry at all, unlike an empty
		// directory.
		if (fileList != null && fileList.length > 0) {
		    String name = null;
			for (File file : fileList) {
				 if (filter.accept(file)) {
					 name = path + "/" + file.getName();
				    // Each accepted child goes through addEntry with no FileSelector, so an
				    // accepted subdirectory is added with its whole subtree.
				    addEntry(file, out, name,null);
				 }
			 }
		} else {
			try {
				// The trailing slash is what marks a zip entry as a directory.
				entry = new ZipEntry(path + "/");//创建空目录
				out.putNextEntry(entry);
				out.flush();
				out.closeEntry();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	/**
	 * Recursively writes f under name. A FileSelector returning true excludes the file. On a
	 * UniqueZipOutputStream a colliding name gets a suffix. A failed write or read is passed on to
	 * the caller.
	 */
	public static void addEntry(File f, ZipOutputStream out, String name, FileSelector filter) throws IOException {
		// excluded
		if (filter != null) {
			if(filter.accept(f)) {
				return;
			}
		}
		if (f.isDirectory()) {
			// directory
			name = name + "/";
			ZipEntry e = new ZipEntry(name);
			try{
				if(out instanceof UniqueZipOutputStream){//避免重复
					// The name actually written, possibly renamed from "a/" to "a_1/", becomes the
					// children's prefix, so they land inside the renamed directory.
					name = ((UniqueZipOutputStream)out).putUniqueEntry(e);
				}else{
					out.putNextEntry(e);
				}
				out.flush();
				out.closeEntry();
			}catch(Exception|Error ex){
				ex.printStackTrace();
				throw ex;
			}
			File[] files = f.listFiles();
			if(files!=null && files.length>0) {
				for (File item: files) {
					addEntry(item, out, name + item.getName(),filter);
				}
			}
		} else if (f.isFile()) {
			BufferedInputStream in=null;
			try {
				ZipEntry e = new ZipEntry(name);
				if(out instanceof UniqueZipOutputStream){//避免重复
					UniqueZipOutputStream unique = (UniqueZipOutputStream) out;
					// The returned name is ignored here because nothing is nested under a file.
					unique.putUniqueEntry(e);
				}else{
                   out.putNextEntry(e);
				}
				in  = new BufferedInputStream(new FileInputStream(f));
				long bufferSize = FileUtils.getBufferSize(f);
				byte[] bytes = new byte[(int) bufferSize];
				int l;
				while ((l = in.read(bytes)) > 0) {
					out.write(bytes, 0, l);
				}
			}catch(Exception|Error ex){
				ex.printStackTrace();
				throw ex;
			}finally {
				try{
				out.flush();
				out.closeEntry();
				com.brivanix.kuaiya.ws.base.io.CloseUtils.closeQuietly(in);
				}catch(Exception|Error ex){
					ex.printStackTrace();
				}
			}
		}
	}
	
}
