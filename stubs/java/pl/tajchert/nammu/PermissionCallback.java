// Stand-in for the Nammu library (pl.tajchert.nammu, not served by Maven Central): the answer to one permission request.
package pl.tajchert.nammu;

public interface PermissionCallback {

    void permissionGranted();

    void permissionRefused();
}
