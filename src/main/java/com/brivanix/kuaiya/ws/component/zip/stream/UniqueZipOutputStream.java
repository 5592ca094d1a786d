/*
 * ZipOutputStream that renames entries whose names were already written through putUniqueEntry,
 * appending "_1", "_2" and so on until the name is unused, and returns the name it wrote.
 * Directories get the suffix before the trailing slash; files get it between the base name and the
 * extension. Names added through plain putNextEntry are not recorded, so only putUniqueEntry calls
 * are checked against one another.
 */
package com.brivanix.kuaiya.ws.component.zip.stream;

import com.brivanix.kuaiya.ws.base.files.FileUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UniqueZipOutputStream extends ZipOutputStream {

	/**
	 * Entry names already written by putUniqueEntry.
	 */
	private ArrayList<String> usedNames = new ArrayList<String>();
	
	/**
	 * 描述：返回一个唯一的zipEntry.并且返回它的名字
	 * @param zipEntry
	 * @return
	 * @throws IOException
	 */
	public String putUniqueEntry(ZipEntry zipEntry) throws IOException {  
		  
        String oldName = zipEntry.getName();  
        ZipEntry uniqueEntry = null;  
        String newName;  
  
        if (oldName.endsWith("/")) {
            // 当前为目录
            String oldNamePrefix = oldName.substring(0, oldName.length() - 1);  
            int index = 0;  
            // Suffixes are built on the original prefix, so they replace rather than stack: with
            // "pics/" and "pics_1/" used, "pics/" tries "pics_1/" and then becomes "pics_2/".
            while (usedNames.contains(oldName)) {
                index++;  
                newName = oldNamePrefix.concat("_").concat(String.valueOf(index)) + "/";  
                oldName = newName;  
            }
  
            uniqueEntry = index > 0 ? new ZipEntry(oldName) : zipEntry;  
            usedNames.add(oldName);  
            super.putNextEntry(uniqueEntry);  
        } else {
            // 当前为文件
            int lindex = oldName.lastIndexOf("/");  
            int dindex = lindex + 1;  
            String fileName = oldName.substring(dindex, oldName.length());  
            String filePath = oldName.substring(0, dindex);  
            String fileSimpleName = FileUtils.getNameWithoutExtension(fileName);  
            String fileExtension = FileUtils.getExtension(oldName);  
            int index = 0;  
            while (usedNames.contains(oldName)) {
                index++;  
                // With "a/b.jpg" already used this yields "a/b_1.jpg". A name without a slash
                // gives lindex -1 and an empty filePath.
                newName = filePath.concat(fileSimpleName).concat("_").concat(String.valueOf(index)).concat(".").concat(fileExtension);  
                oldName = newName;  
            }
  
            uniqueEntry = index > 0 ? new ZipEntry(oldName) : zipEntry;  
            usedNames.add(oldName);  
            super.putNextEntry(uniqueEntry);  
        }
          
        return oldName;  
    } 
	
	protected UniqueZipOutputStream(OutputStream out) {
		super(out);
	}
	
}
