/*
 * Packs a list of files into one zip archive and extracts an archive into a folder. Each public
 * method stores its arguments in static fields and then calls a private worker that reads them, so
 * the fields always hold the latest call's arguments. Compression failures delete the archive and
 * are rethrown, while extraction failures are only logged and stop the extraction at the failing
 * entry.
 */
package com.galmevik.scjFichiers;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class scjZip
{
	private static String[] _files;
	private static String _zipFile;
	private static String _location;
	private static final int BUFFER = 2048;
	
	/**
	 * Closes without throwing, so cleanup in a finally block cannot replace an earlier exception;
	 * null is ignored because a stream may never have been opened.
	 */
	private static void fermer(Closeable c)
	{
	    if (c == null) return;
	    try {
	      c.close();
	    } catch(Exception e) {
	      Log.e("scjZip", "close", e);
	    }
	}
	
	 
	private static void zip()
	{
	    BufferedInputStream origin = null;
	    ZipOutputStream out = null;
	    try  {
	      FileOutputStream dest = new FileOutputStream(_zipFile);
	      out = new ZipOutputStream(new BufferedOutputStream(
	        dest));
	      byte data[] = new byte[BUFFER];
	 
	      for(int i = 0; i < _files.length; i++) {            
	        FileInputStream fi = new FileInputStream(_files[i]);
	        origin = new BufferedInputStream(fi, BUFFER);
	 
	        // Entries are named by the part after the last '/', so the archive is flat. Two files
	        // with the same name make ZipOutputStream throw, and the archive is given up.
	        ZipEntry entry = new ZipEntry(_files[i].substring(_files[i].lastIndexOf("/") + 1));
	        out.putNextEntry(entry);
	        int count;
	 
	        while ((count = origin.read(data, 0, BUFFER)) != -1) {
	          out.write(data, 0, count);
	        }
	        origin.close();                
	      }
	 
	      // Closing the zip stream writes the archive's central directory, without which the file
	      // is not a readable archive.
	      out.close(); 
	    } catch(Exception e) {
	      // No partial archive is left to pass for a whole one; the caller gets the failure.
	      new File(_zipFile).delete();
	      throw new RuntimeException(e);
	    } finally {
	      // Closing the last input and the zip stream again is harmless after a normal run and
	      // releases them after a failure.
	      fermer(origin);
	      fermer(out);
	    }
	  
	}
	 
	private static void unzip()
	{
	    ZipInputStream zis = null;
	    FileOutputStream fout = null;
	    try  { 
	      FileInputStream fis = new FileInputStream(_zipFile);
	      zis = new ZipInputStream(fis);
	      ZipEntry ze = null;
	      // The extraction base is the canonical parent of _location plus one character. With
	      // "/data/out/" it is "/data/out", but "/data/out" without a trailing separator gives
	      // "/data", and entry names are then joined directly onto "out".
	      String dossierBase = new File(_location + "x").getCanonicalFile().getParent();
	 
	      while ((ze = zis.getNextEntry()) != null) {
	 
	        byte[] buffer = new byte[BUFFER];
	        int count;
	 
	        File cible = new File(_location + ze.getName()).getCanonicalFile();
	        // An entry whose canonical target falls outside the base, such as "../a.txt", is
	        // skipped. The separator is added to the base before the prefix test, so
	        // "/data/out2/f" does not match the base "/data/out".
	        if (dossierBase == null || !cible.getPath().startsWith(dossierBase.endsWith(File.separator) ? dossierBase : dossierBase + File.separator)) {
	          Log.e("Decompress", "entree ignoree: " + ze.getName());
	          zis.closeEntry();
	          continue;
	        }
	 
	        // Entries are written as plain files, so a folder entry, or an entry in a subfolder
	        // that does not exist, makes this open fail, and the catch then ends the extraction.
	        fout = new FileOutputStream(cible);
	        BufferedOutputStream bufout = new BufferedOutputStream(fout, buffer.length);
	 
	        while ((count = zis.read(buffer, 0, buffer.length)) != -1) {
	          bufout.write(buffer, 0, count);
	        }
	 
	        bufout.flush();
	        bufout.close();
	        fout.flush();
	        fout.close();
	        zis.closeEntry();
	      }
	 
	      zis.close();
	      Log.i("FIN", "decompress");
	    }
	    catch(Exception e) {
	      Log.e("Decompress", "unzip", e);
	    }
	    finally {
	      fermer(fout);
	      fermer(zis);
	    }
	    
	}
	
	public static void Compresser(String[] files, String zipFile)
	{
		 _files =files;
		 _zipFile = zipFile;
		 
		 zip();
	}
	
	public static void Decompresser(String zipFile, String location)
	{
		
		 _zipFile = zipFile;
		 _location = location;
		 
		 unzip();
	}
}
