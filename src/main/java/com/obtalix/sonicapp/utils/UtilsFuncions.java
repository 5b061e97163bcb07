package com.obtalix.sonicapp.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.obtalix.sonicapp.Interfaces.CallBack;
import com.obtalix.sonicapp.Interfaces.OnKeyboardVisibilityListener;
import com.obtalix.sonicapp.Retrofit.ApiClientRetrofit;
import com.obtalix.sonicapp.Retrofit.ApiInterfaceRetrofit;
import com.obtalix.sonicapp.WebSite_Y.ImageUploadResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Scanner;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Okio;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UtilsFuncions {

    /**
     * Hebrew and Arabic lay the window out right to left; any other language left to right.
     */
    public static void setDirection(Activity activity, String language) {
        boolean rtl = "he".equals(language) || "ar".equals(language);
        activity.getWindow().getDecorView().setLayoutDirection(rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    }

    /**
     * Opens the app's store page, in the web store when no market app is installed.
     */
    public static void launchMarket(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * The keyboard counts as shown when the visible frame is more than 148 dp (100 dp keyboard
     * plus 48 dp navigation bar) shorter than the window. Only changes are reported.
     */
    public static void setKeyboardVisibilityListener(Activity activity, final OnKeyboardVisibilityListener listener) {
        final View parentView = activity.getWindow().getDecorView();
        final float minKeyboardHeight = convertDpToPixel(148, activity);
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean alreadyOpen;
            private final Rect rect = new Rect();

            @Override
            public void onGlobalLayout() {
                parentView.getWindowVisibleDisplayFrame(rect);
                boolean isShown = parentView.getRootView().getHeight() - rect.height() >= minKeyboardHeight;
                if (isShown == alreadyOpen) return;
                alreadyOpen = isShown;
                listener.onVisibilityChanged(isShown);
            }
        });
    }

    public static float convertDpToPixel(float dp, Context context) {
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * For example "Samsung SM-G960F", or just the model when it already starts with the maker.
     */
    public static String getDeviceName() {
        return Build.MODEL.startsWith(Build.MANUFACTURER) ? Build.MODEL : Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * The countries list for the profile's country spinner; null when the asset cannot be read.
     */
    public static String loadJSONFromAsset(Context context) {
        try (Scanner scanner = new Scanner(context.getAssets().open("countries.json"), "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        } catch (IOException e) {
            Log.e("loadJSONFromAsset", e.toString());
            return null;
        }
    }

    /**
     * Runs the action once all the permissions are granted; nothing happens when one is refused.
     */
    public static void doOnPermissions(Activity activity, Runnable action, String[] permissions) {
        Nammu.askForPermission(activity, permissions, new PermissionCallback() {
            @Override
            public void permissionGranted() {
                action.run();
            }

            @Override
            public void permissionRefused() {
                Log.v("doOnPermissions", "permissionRefused");
            }
        });
    }

    /**
     * Saves the bitmap as a JPEG file in the cache folder and returns its file Uri.
     */
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "image" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e("getImageUri", e.toString());
        }
        return Uri.fromFile(file);
    }

    /**
     * The file path behind a file Uri, or the media store's path for a content Uri.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * Writes the downloaded body to a file in the cache folder; null when writing fails.
     */
    public static File writeResponseBodyToDisk(Context context, ResponseBody body) {
        File file = new File(context.getCacheDir(), "download" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
            return file;
        } catch (IOException e) {
            Log.e("writeResponseBodyToDisk", e.toString());
            return null;
        }
    }

    /**
     * Uploads an image to upload.php: type 0 reads it from the Uri, type 1 from the file path. The
     * callback gets the server's reply, or null when the image cannot be read or the call fails.
     */
    public static void uploadImage(int type, Uri uri, String path, Context context, CallBack<ImageUploadResponse> callBack) {
        RequestBody requestFile;
        String fileName;
        if (type == 0) {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                requestFile = RequestBody.create(MediaType.parse("image/*"), Okio.buffer(Okio.source(in)).readByteArray());
            } catch (IOException e) {
                Log.e("uploadImage", e.toString());
                callBack.onCallBack(null);
                return;
            }
            fileName = uri.getLastPathSegment();
        } else {
            File file = new File(path);
            requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            fileName = file.getName();
        }
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", fileName, requestFile);
        RequestBody name = RequestBody.create(MediaType.parse("text/plain"), fileName);

        ApiInterfaceRetrofit apiService = ApiClientRetrofit.getClientUploadImage().create(ApiInterfaceRetrofit.class);
        apiService.upload(name, body).enqueue(new Callback<ImageUploadResponse>() {
            @Override
            public void onResponse(Call<ImageUploadResponse> call, Response<ImageUploadResponse> response) {
                Log.v("uploadImage", "==> " + response.body());
                callBack.onCallBack(response.body());
            }

            @Override
            public void onFailure(Call<ImageUploadResponse> call, Throwable t) {
                Log.v("uploadImage", "==> onFailure " + t.toString());
                callBack.onCallBack(null);
            }
        });
    }
}
