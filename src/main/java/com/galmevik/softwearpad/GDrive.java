/*
 * Runs a loop of taking a photo and uploading it to Google Drive. After the user picks an account,
 * the activity builds a Drive client, opens the camera to write a timestamped JPEG in the public
 * Pictures folder, uploads that file on a worker thread, and opens the camera again.
 * onActivityResult routes each step by request code. The static fileUri links the camera step to
 * the upload, and the static service is the client used by every upload. Cancelling the camera
 * ends the loop.
 */
package com.galmevik.softwearpad;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.FileContent;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class GDrive extends Activity {

    /**
     * These request codes tell onActivityResult which earlier activity a result comes from.
     */
    static final int REQUEST_ACCOUNT_PICKER = 1;
    static final int REQUEST_AUTHORIZATION = 2;
    static final int CAPTURE_IMAGE = 3;
    /**
     * Set just before each camera launch and read by the upload thread, so it names the last photo
     * requested.
     */
    private static Uri fileUri;
    private static Drive service;
    private GoogleAccountCredential credential;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Google Accounts
        credential = GoogleAccountCredential.usingOAuth2(this, Arrays.asList(DriveScopes.DRIVE));
        // The account picker opens right away, and nothing else starts until it returns.
        startActivityForResult(credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        switch (requestCode) {
            case REQUEST_ACCOUNT_PICKER:
                // If the picker is cancelled or returns no account, nothing more is started.
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        credential.setSelectedAccountName(accountName);
                        service = getDriveService(credential);
                        startCameraIntent();                        
                    }
                }
                break;
            case REQUEST_AUTHORIZATION:
                // After the user grants access, the same fileUri is uploaded again. A refusal
                // sends the user back to the account picker.
                if (resultCode == Activity.RESULT_OK) {
                    saveFileToDrive();
                } else {
                    startActivityForResult(credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
                }
                break;
            case CAPTURE_IMAGE:
                // Called after a photo has been taken.
                if (resultCode == Activity.RESULT_OK) {
                    saveFileToDrive();
                }
                break;
        }
    }

    // Google Drive
    private void startCameraIntent() {
        String mediaStorageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getPath();
        // Names have one-second resolution, so two photos in the same second share a path.
        // Locale.US keeps the digits ASCII.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String path = mediaStorageDir + File.separator + "IMG_" + timeStamp + ".jpg";
        fileUri = Uri.fromFile(new File(path));
        // Start camera
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to fileUri. That is why CAPTURE_IMAGE
        // checks only resultCode and not the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, CAPTURE_IMAGE);
    }

    private void saveFileToDrive() {
        // The Drive call does blocking network I/O, so it runs off the UI thread.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    java.io.File fileContent = new java.io.File(fileUri.getPath());
                    FileContent mediaContent = new FileContent("image/jpeg", fileContent);
                    com.google.api.services.drive.model.File body = new com.google.api.services.drive.model.File();
                    // The Drive title is the local file name, for example IMG_ followed by the
                    // stamp and .jpg.
                    body.setTitle(fileContent.getName());
                    body.setMimeType("image/jpeg");
                    com.google.api.services.drive.model.File file = service.files().insert(body, mediaContent).execute();
                    if (file != null) {
                        showToast("Photo uploaded: " + file.getTitle());
                        // Take the next photo
                        startCameraIntent();
                    }
                } catch (UserRecoverableAuthIOException e) {
                    // The exception carries the consent screen's intent. Its result comes back as
                    // REQUEST_AUTHORIZATION, which retries the upload.
                    startActivityForResult(e.getIntent(), REQUEST_AUTHORIZATION);
                } catch (IOException e) {
                    // On other I/O errors the local file stays on the device and the camera is
                    // opened again for the next photo.
                    e.printStackTrace();
                    showToast("Photo upload failed: " + e.getMessage());
                    // Take the next photo
                    startCameraIntent();
                }
            }
        });
        t.start();
    }

    private Drive getDriveService(GoogleAccountCredential credential) {
        return new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential)
                .build();
    }

    public void showToast(final String toast) {
        // Toasts must be shown on the UI thread, so calls from the upload thread are posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
