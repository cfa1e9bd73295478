/*
 * Uploads one fixed PDF from local storage to Dropbox on a background thread and reports the
 * outcome in a toast. doInBackground builds the local file path from the "carte_sd" property of
 * appSession's config and streams the file with putFile into /Applications/SoftwearPad/ under the
 * same name. It returns true only when putFile returns, and false after logging any exception's
 * stack trace. onPostExecute then runs on the UI thread with that Boolean and uses the stored
 * context to show a success or error toast.
 */
package com.galmevik.softwearpad;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxFileSizeException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.exception.DropboxUnlinkedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class UploadFile extends AsyncTask<Void, Void, Boolean> {
    
    /**
     * Client given to the constructor; it needs a linked session, otherwise putFile throws
     * DropboxUnlinkedException, which is logged and turned into false.
     */
    private DropboxAPI dropboxApi;
    private String path;
    /**
     * Held for the task's lifetime and used only on the UI thread in onPostExecute to show the
     * toast.
     */
    private Context context;
    
    
    public UploadFile(Context context,DropboxAPI<AndroidAuthSession> dropboxApi,
            String path) {
        this.dropboxApi = dropboxApi;
        this.path = path; 
        this.context = context;
    }
 
    @Override
    protected Boolean doInBackground(Void... params) {
        Log.i("UploadFile","path:"+path+"100999216.pdf");
        FileInputStream inputStream = null;
        try {
            
        	// With the property set to "/sdcard" this gives "/sdcard/TRAVAIL/100999216.pdf". If
        	// the property is absent, getProperty returns null and the path starts with "null/",
        	// so opening the stream fails into the Exception catch.
        	File file = new File(appSession.getInstance().config.getProperty("carte_sd")+"/TRAVAIL/100999216.pdf");
            inputStream = new FileInputStream(file);
            Log.i("DROPBOXAPI","PUTFILE:"+"/Applications/SoftwearPad/"+file.getName());
            // The stream and file.length() tell putFile how many bytes to send, and no parent
            // revision or progress listener is passed.
            DropboxAPI.Entry response = dropboxApi.putFile("/Applications/SoftwearPad/"+file.getName(), inputStream,
                    file.length(), null, null);
            Log.i("DbExampleLog", "The uploaded file's rev is: " + response.rev);
            Log.i("DROPBOXAPI","PUTFILE FINISH");
            return true;
        } catch (DropboxUnlinkedException e) {
        	StringWriter errors = new StringWriter();
        	e.printStackTrace(new PrintWriter(errors));
        	Log.i("Exception",errors.toString());
            
        } catch (DropboxFileSizeException e) {
        	StringWriter errors = new StringWriter();
        	e.printStackTrace(new PrintWriter(errors));
        	Log.i("Exception",errors.toString());
            
        } catch (DropboxServerException e) {
            
        	StringWriter errors = new StringWriter();
        	e.printStackTrace(new PrintWriter(errors));
        	Log.i("Exception",errors.toString());
        } catch (DropboxIOException e) {
            
        	StringWriter errors = new StringWriter();
        	e.printStackTrace(new PrintWriter(errors));
        	Log.i("Exception",errors.toString());
        } catch (DropboxException e) {
            
        	StringWriter errors = new StringWriter();
        	e.printStackTrace(new PrintWriter(errors));
        	Log.i("Exception",errors.toString());
        } catch (Exception e){
        	StringWriter errors = new StringWriter();
        	e.printStackTrace(new PrintWriter(errors));
        	Log.i("Exception",errors.toString());
        } finally {
            // The stream is null when the FileInputStream constructor threw, so there is nothing
            // to close then.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.i("Exception", "close failed: " + e.getMessage());
                }
            }
        }
        return false;
    }
 
    @Override
    protected void onPostExecute(Boolean result) {
        // Unboxing is safe because doInBackground only returns the literals true or false.
        if (result) {
            Toast.makeText(context, "File has been uploaded!",
                    Toast.LENGTH_LONG).show();
        } else {
        	Log.i("UploadFile","path:"+path+"100999216.pdf");
            Toast.makeText(context, "Error occured while processing the upload request" + path + "hello_world.txt",
                    Toast.LENGTH_LONG).show();
        }
    }
}
