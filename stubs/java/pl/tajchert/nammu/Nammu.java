// Stand-in for the Nammu library (pl.tajchert.nammu, not served by Maven Central): asks for a runtime permission unless it
// is already granted, and hands the result that the activity or fragment forwards to the callback of that request.
package pl.tajchert.nammu;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

public class Nammu {

    private static Context context;
    private static final SparseArray<PermissionCallback> callbacks = new SparseArray<>();
    // Request codes stay within the 16 bits that FragmentActivity allows.
    private static int nextRequestCode = 0x4e00;

    /** Gives the context that the permission checks use. */
    public static void init(Context context) {
        Nammu.context = context.getApplicationContext();
    }

    public static void askForPermission(Activity activity, String permission, PermissionCallback callback) {
        askForPermission(activity, new String[]{permission}, callback);
    }

    /** The callback hears granted only when every one of the permissions is. */
    public static void askForPermission(Activity activity, String[] permissions, PermissionCallback callback) {
        if (isGranted(permissions))
            callback.permissionGranted();
        else
            ActivityCompat.requestPermissions(activity, permissions, register(callback));
    }

    public static void askForPermission(Fragment fragment, String permission, PermissionCallback callback) {
        String[] permissions = {permission};
        if (isGranted(permissions))
            callback.permissionGranted();
        else
            fragment.requestPermissions(permissions, register(callback));
    }

    /**
     * Results of requests made by other code are left alone. An activity may forward a fragment's result with the
     * fragment's index still in the upper 16 bits; the request code is the lower 16.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        requestCode &= 0xffff;
        PermissionCallback callback = callbacks.get(requestCode);
        if (callback == null)
            return;
        callbacks.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults)
            granted &= result == PackageManager.PERMISSION_GRANTED;
        if (granted)
            callback.permissionGranted();
        else
            callback.permissionRefused();
    }

    private static boolean isGranted(String[] permissions) {
        for (String permission : permissions)
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        return true;
    }

    private static int register(PermissionCallback callback) {
        int requestCode = nextRequestCode++ & 0xffff;
        callbacks.put(requestCode, callback);
        return requestCode;
    }
}
