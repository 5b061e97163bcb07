/*
 * Uploads an image as a multipart request through MultipartUtility, on an AsyncTask that the
 * constructor starts itself. The image is either a file path or an in-memory bitmap. The reply
 * lines are joined and returned from doInBackground. onPostExecute, which runs on the main thread,
 * reads that text as JSON. A reply with status "ok" passes a built address to the listener's
 * onSuccess, and anything else calls onFailure.
 */
package com.obtalix.sonicapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadToServer extends AsyncTask<String, String, String> {

    private static final String TAG = "uploadFile";
    private Context context;


    private UploadListener uploadListener;
    private String userId;
    private Bitmap bitmap;


    /**
     * Fields are set before execute because doInBackground reads them. AsyncTask.execute must be
     * called on the main thread, so construct the object there, and each instance uploads only
     * once.
     */
    public UploadToServer(Context context, String filepath, String uploadPath, String userId, UploadListener listener) {

        this.context = context;
        this.uploadListener = listener;
        this.userId = userId;

        execute(filepath, uploadPath);

    }

    /**
     * Only uploadPath is passed to execute, so in the bitmap branch params[0] is the address, not
     * a file path.
     */
    public UploadToServer(Context context, Bitmap bitmap, String uploadPath, String userId, UploadListener listener) {

        this.context = context;
        this.uploadListener = listener;
        this.userId = userId;


        this.bitmap = bitmap;
        execute(uploadPath);

    }

    @Override
    protected String doInBackground(String... params) {

        // The bitmap field decides how params is laid out: [address] for a bitmap, [file path,
        // address] for a file.
        if (bitmap != null) {

            return upload(bitmap, params[0]);
        } else {

            return upload(new File(params[0]), params[1]);
        }


    }

    /**
     * Compresses the bitmap as PNG into myImages on external storage, naming it by the current
     * milliseconds. The File is returned even if writing failed, so its existence is not
     * guaranteed.
     */
    private File bitmapToFile(Bitmap bitmap) {

        File imageFile = null;
        FileOutputStream os = null;
        try {
            File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/myImages/");
            imageFile = new File(folder, "image" + new Date().getTime() + ".jpg");
            os = new FileOutputStream(imageFile.getAbsolutePath());
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }

        return imageFile;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {


            // After an IOException the result is empty, so parsing throws and onFailure is
            // called, as for a reply without the expected keys.
            JSONObject jsonObject = new JSONObject(result);
            // The status is compared case-insensitively. A missing "status" key throws
            // JSONException, which leads to onFailure.
            if (jsonObject.getString("status").toLowerCase().equals("ok")) {
                JSONArray jsonArray = jsonObject.getJSONArray("messages");


                // Takes the second entry of "messages". A reply of ["saved","abc.jpg"] yields the
                // fixed base address followed by abc.jpg, and fewer than two entries throws, which
                // leads to onFailure.
                String fileName = jsonArray.getString(1);
                String uploadedPath = "https://uploads.example/dating/" + fileName;
                uploadListener.onSuccess(uploadedPath);

            } else {

                uploadListener.onFailure();
            }


        } catch (JSONException e) {

            e.printStackTrace();
            uploadListener.onFailure();
        }
    }

    @Override
    protected void onProgressUpdate(String... text) {
        super.onProgressUpdate(text);

    }


    /**
     * Sends the file as "imageUpload" together with the "userId" and "avatar" fields. If an
     * IOException occurs before the reply is read, the result is "", and onPostExecute treats that
     * as a failure.
     */
    public String upload(final File uploadFile, final String URL) {
        String responseString = "";
        String charset = "UTF-8";
        MultipartUtility multipart = null;
        try {
            multipart = new MultipartUtility(context, URL, charset, uploadListener);

            multipart.addFilePart("imageUpload", uploadFile);
            multipart.addFormField("userId", userId);
            multipart.addFormField("avatar", "1");

            List<String> response = multipart.finish();

            Log.i(TAG, "SERVER REPLIED:");

            for (String line : response) {
                Log.i(TAG, "Upload Files Response:::" + line);
                // get your server response here.
                responseString += line;
            }

        } catch (IOException e) {

            e.printStackTrace();
        }

        return responseString;
    }

    /**
     * Same request as the file version, but the bitmap is handed straight to MultipartUtility
     * without a temporary file.
     */
    public String upload(final Bitmap theFoto, final String URL) {
        String responseString = "";
        String charset = "UTF-8";
        MultipartUtility multipart = null;
        try {
            multipart = new MultipartUtility(context, URL, charset, uploadListener);


            multipart.addFilePart("imageUpload", theFoto);
            multipart.addFormField("userId", userId);
            multipart.addFormField("avatar", "1");

            List<String> response = multipart.finish();

            Log.i(TAG, "SERVER REPLIED:");

            for (String line : response) {
                Log.i(TAG, "Upload Files Response:::" + line);
                // get your server response here.
                responseString += line;
            }

        } catch (IOException e) {

            e.printStackTrace();
        }

        return responseString;
    }

    /**
     * Endpoint with its action query, for callers to pass as uploadPath.
     */
    public static String getUploadPath() {
        return "https://uploads.example/dating/?action=uploadImage";
    }

    /**
     * Handed to MultipartUtility during the upload. onSuccess and onFailure are called from
     * onPostExecute on the main thread.
     */
    public interface UploadListener {

        void onProgressUpdate(int percentage);

        void onSuccess(String url);

        void onFailure();
    }
}
