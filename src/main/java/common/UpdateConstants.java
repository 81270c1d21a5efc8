package common;

import android.Manifest;

/**
 * Constants of the self-update SDK.
 */
public final class UpdateConstants {
    private UpdateConstants() {
    }

    /**
     * Runtime permissions the self-update needs: the phone state for the device ids it reports
     * (HwSelfUpdateUtility.getImei/getImsi) and the storage the package is downloaded to.
     */
    public static final class Permission {
        /**
         * These are dangerous permissions, so from Android 6 on they must be granted at runtime,
         * not only declared in the manifest.
         */
        public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        private Permission() {
        }
    }
}
