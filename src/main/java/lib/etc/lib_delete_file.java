/*
 * Removes files from local storage: either the plain files of one folder or a single file named by
 * a uri. Neither method reports whether anything was actually deleted.
 */
package lib.etc;

import android.net.Uri;

import java.io.File;

public class lib_delete_file
{
	/**
	 * Deletes only plain files directly inside path. Subdirectories are skipped, and a missing or
	 * non-directory path does nothing.
	 */
	public static void DeleteDir(String path){
	     try{
	    	 File file= new File(path);
	         File[] childFileList= file.listFiles();
	         // listFiles gives null when the path is missing or is not a folder, and this early
	         // return covers both cases.
	         if(childFileList == null) {
	        	 return;
	         }
	         for(File childFile : childFileList)
	         {
	             if(childFile.isDirectory()) {
	            	 continue;
	             } else {
	                 childFile.delete();    //하위 파일
	             }
	         }
	      }catch(Exception e){
	    }catch(Throwable e){
	    }
	}

	/**
	 * Deletes the file a file:// uri points at. A missing file or any error does nothing.
	 */
	public static void DeleteFile(Uri uri){
		try{
			File file = new File(uri.getPath());
			if(file.isFile()) {
				file.delete();
			}
		}catch(Exception e){
		}catch(Throwable e){
		}
	}
}
