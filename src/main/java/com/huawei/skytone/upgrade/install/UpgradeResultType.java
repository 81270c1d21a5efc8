/*
 * Defines the integer result codes an upgrade install reports, grouped into disjoint bands: 0 for
 * success, -1 to -6 for general failures, 101–141 for HSF statuses, 201–208 for PackageInstaller
 * statuses and 301–352 for PM_INSTALL statuses, plus the lone 1046. Because the bands do not
 * overlap, a code's range alone tells its family. InstallerN2O uses FAIL_INSTALL_FAILED,
 * FAIL_UNKNOWN and the PI_* codes.
 */
package com.huawei.skytone.upgrade.install;

/**
 * Constants in an interface are implicitly public static final, so the repeated modifiers change
 * nothing, and any implementing class inherits the names unqualified.
 */
public interface UpgradeResultType {
    /**
     * Negative values are general failures and 0 is success, so a caller can test result < 0 for
     * these codes without colliding with the positive status bands.
     */
    public static final int FAIL_INSUFFICIENT_STORAGE = -1;
    public static final int SUCCESS = 0;

    public static final int FAIL_SIGN_NOT_MATCH = -2;

    public static final int FAIL_UNSUPPORT_SILENT = -3;

    public static final  int FAIL_INSTALL_FAILED = -4;

    public static final  int FAIL_UNKNOWN = -5;

    public static final int CONNECT_FAILED = -6;

    // HSF install status codes
    public static final int HSF_FAIL_ALREADY_EXISTS = 101;
    /**
     * Most HSF failure codes sit exactly 210 below the PM_INSTALL code of the same name:
     * HSF_FAIL_INVALID_APK 102 plus 210 gives PM_INSTALL_FAILED_INVALID_APK 312.
     */
    public static final int HSF_FAIL_INVALID_APK = 102;
    public static final int HSF_FAIL_INVALID_URI = 103;
    public static final int HSF_FAIL_INSUFFICIENT_STORAGE = 104;
    public static final int HSF_FAIL_DUPLICATE_PACKAGE = 105;
    public static final int HSF_FAIL_NO_SHARED_USER = 106;
    public static final int HSF_FAIL_UPDATE_INCOMPATIBLE = 107;
    public static final int HSF_FAIL_SHARED_USER_INCOMPATIBLE = 108;
    public static final int HSF_FAIL_MISSING_SHARED_LIBRARY = 109;
    public static final int HSF_FAIL_REPLACE_COULDNT_DELETE = 110;
    public static final int HSF_FAIL_DEXOPT = 111;
    public static final int HSF_FAIL_OLDER_SDK = 112;
    public static final int HSF_FAIL_CONFLICTING_PROVIDER = 113;
    public static final int HSF_FAIL_NEWER_SDK = 114;
    public static final int HSF_FAIL_TEST_ONLY = 115;
    public static final int HSF_FAIL_CPU_ABI_INCOMPATIBLE = 116;
    public static final int HSF_FAIL_MISSING_FEATURE = 117;
    public static final int HSF_FAIL_CONTAINER_ERROR = 118;
    public static final int HSF_FAIL_INVALID_INSTALL_LOCATION = 119;
    public static final int HSF_FAIL_MEDIA_UNAVAILABLE = 120;
    public static final int HSF_FAIL_VERIFICATION_TIMEOUT = 121;
    public static final int HSF_FAIL_VERIFICATION_FAILURE = 122;
    public static final int HSF_FAIL_PACKAGE_CHANGED = 123;
    public static final int HSF_FAIL_UID_CHANGED = 124;
    public static final int HSF_FAIL_VERSION_DOWNGRADE = 125;
    public static final int HSF_FAIL_PERMISSION_MODEL_DOWNGRADE = 126;
    /**
     * HSF_FAIL_ABORTED (141) is listed before 137–140 and breaks the 210 pattern, since
     * PM_INSTALL_FAILED_ABORTED is 352, not 351.
     */
    public static final int HSF_FAIL_ABORTED = 141;
    public static final int HSF_FAIL_INTERNAL_ERROR = 137;
    public static final int HSF_FAIL_USER_RESTRICTED = 138;
    public static final int HSF_FAIL_DUPLICATE_PERMISSION = 139;
    public static final int HSF_FAIL_NO_MATCHING_ABIS = 140;

    // HSF install status codes for parsing errors
    public static final int HSF_PARSE_FAILED_NOT_APK = 127;
    /**
     * Parse errors take 127–136, between the install failures 101–126 and 137–141, so the HSF band
     * runs without gaps from 101 to 141.
     */
    public static final int HSF_PARSE_FAILED_BAD_MANIFEST = 128;
    public static final int HSF_PARSE_FAILED_UNEXPECTED_EXCEPTION = 129;
    public static final int HSF_PARSE_FAILED_NO_CERTIFICATES = 130;
    public static final int HSF_PARSE_FAILED_INCONSISTENT_CERTIFICATES = 131;
    public static final int HSF_PARSE_FAILED_CERTIFICATE_ENCODING = 132;
    public static final int HSF_PARSE_FAILED_BAD_PACKAGE_NAME = 133;
    public static final int HSF_PARSE_FAILED_BAD_SHARED_USER_ID = 134;
    public static final int HSF_PARSE_FAILED_MANIFEST_MALFORMED = 135;
    public static final int HSF_PARSE_FAILED_MANIFEST_EMPTY = 136;

    // PM_INSTALL status codes
    public static final int PM_INSTALL_FORWARD_LOCK = 301; // Forward lock
    /**
     * Codes 301–310 carry install-option names rather than failure names; failure names start at
     * 311.
     */
    public static final int PM_INSTALL_REPLACE_EXISTING = 302; // Replace existing
    public static final int PM_INSTALL_ALLOW_TEST = 303; // Allow test
    public static final int PM_INSTALL_EXTERNAL = 304; // External storage
    public static final int PM_INSTALL_INTERNAL = 305; // Internal storage
    public static final int PM_INSTALL_FROM_ADB = 306; // From ADB
    public static final int PM_INSTALL_ALL_USERS = 307; // All users
    public static final int PM_INSTALL_ALLOW_DOWNGRADE = 308; // Allow downgrade

    public static final int PM_INSTALL_GRANT_RUNTIME_PERMISSIONS = 309;
    public static final int PM_INSTALL_FORCE_VOLUME_UUID = 310;
    /**
     * 316 is not assigned: PM_INSTALL_FAILED_NO_SHARED_USER, which the 210 offset from HSF 106
     * would place there, is 346 instead.
     */
    public static final int PM_INSTALL_FAILED_ALREADY_EXISTS = 311;
    public static final int PM_INSTALL_FAILED_INVALID_APK = 312;
    public static final int PM_INSTALL_FAILED_INVALID_URI = 313;
    public static final int PM_INSTALL_FAILED_INSUFFICIENT_STORAGE = 314;
    public static final int PM_INSTALL_FAILED_DUPLICATE_PACKAGE = 315;
    public static final int PM_INSTALL_FAILED_UPDATE_INCOMPATIBLE = 317;
    public static final int PM_INSTALL_FAILED_SHARED_USER_INCOMPATIBLE = 318;
    public static final int PM_INSTALL_FAILED_MISSING_SHARED_LIBRARY = 319;
    public static final int PM_INSTALL_FAILED_REPLACE_COULDNT_DELETE = 320;
    public static final int PM_INSTALL_FAILED_DEXOPT = 321;
    public static final int PM_INSTALL_FAILED_OLDER_SDK = 322;
    public static final int PM_INSTALL_FAILED_CONFLICTING_PROVIDER = 323;
    public static final int PM_INSTALL_FAILED_NEWER_SDK = 324;
    public static final int PM_INSTALL_FAILED_TEST_ONLY = 325;
    public static final int PM_INSTALL_FAILED_CPU_ABI_INCOMPATIBLE = 326;
    public static final int PM_INSTALL_FAILED_MISSING_FEATURE = 327;
    public static final int PM_INSTALL_FAILED_CONTAINER_ERROR = 328;
    public static final int PM_INSTALL_FAILED_INVALID_INSTALL_LOCATION = 329;
    public static final int PM_INSTALL_FAILED_MEDIA_UNAVAILABLE = 330;
    public static final int PM_INSTALL_FAILED_VERIFICATION_TIMEOUT = 331;
    public static final int PM_INSTALL_FAILED_VERIFICATION_FAILURE = 332;
    public static final int PM_INSTALL_FAILED_PACKAGE_CHANGED = 333;
    public static final int PM_INSTALL_FAILED_UID_CHANGED = 334;
    public static final int PM_INSTALL_FAILED_VERSION_DOWNGRADE = 335;
    public static final int PM_INSTALL_FAILED_PERMISSION_MODEL_DOWNGRADE = 336;
    /**
     * Codes 346–352 are declared out of numeric order, and PM_NO_NATIVE_LIBRARIES (351) has no HSF
     * counterpart in this interface.
     */
    public static final int PM_NO_NATIVE_LIBRARIES = 351;
    public static final int PM_INSTALL_FAILED_ABORTED = 352;
    public static final int PM_INSTALL_FAILED_INTERNAL_ERROR = 347;
    public static final int PM_INSTALL_FAILED_NO_SHARED_USER = 346;
    public static final int PM_INSTALL_FAILED_USER_RESTRICTED = 348;
    public static final int PM_INSTALL_FAILED_DUPLICATE_PERMISSION = 349;
    public static final int PM_INSTALL_FAILED_NO_MATCHING_ABIS = 350;

    /**
     * This code lies far outside the 301–352 band; its HSF counterpart,
     * HSF_PARSE_FAILED_MANIFEST_EMPTY, is 136, whose 210 offset would give 346, the value already
     * held by NO_SHARED_USER.
     */
    public static final int PM_INSTALL_PARSE_FAILED_MANIFEST_EMPTY = 1046;

    // PM_INSTALL status codes for parsing errors
    public static final int PM_INSTALL_PARSE_FAILED_NOT_APK = 337;
    /**
     * The other PM parse failures, 337–345, keep the 210 offset from HSF 127–135; for example,
     * NOT_APK is 127 and 337.
     */
    public static final int PM_INSTALL_PARSE_FAILED_BAD_MANIFEST = 338;
    public static final int PM_INSTALL_PARSE_FAILED_UNEXPECTED_EXCEPTION = 339;
    public static final int PM_INSTALL_PARSE_FAILED_NO_CERTIFICATES = 340;
    public static final int PM_INSTALL_PARSE_FAILED_INCONSISTENT_CERTIFICATES = 341;
    public static final int PM_INSTALL_PARSE_FAILED_CERTIFICATE_ENCODING = 342;
    public static final int PM_INSTALL_PARSE_FAILED_BAD_PACKAGE_NAME = 343;
    public static final int PM_INSTALL_PARSE_FAILED_BAD_SHARED_USER_ID = 344;
    public static final int PM_INSTALL_PARSE_FAILED_MANIFEST_MALFORMED = 345;


    // PackageInstaller status codes
    public static final int PI_STATUS_FAILURE = 201;
    /**
     * InstallerN2O's errorCodeMap fills this band from PackageInstaller statuses; for example,
     * STATUS_FAILURE_INCOMPATIBLE maps to PI_STATUS_FAILURE_INCOMPATIBLE 205.
     */
    public static final int PI_STATUS_FAILURE_ABORTED = 202;
    public static final int PI_STATUS_FAILURE_BLOCKED = 203;
    public static final int PI_STATUS_FAILURE_CONFLICT = 204;
    public static final int PI_STATUS_FAILURE_INCOMPATIBLE = 205;
    public static final int PI_STATUS_FAILURE_INVALID = 206;
    public static final int PI_STATUS_FAILURE_STORAGE = 207;
    /**
     * PENDING_USER_ACTION closes the band at 208 and is the only PI code without a failure name;
     * it still lands here through the same map.
     */
    public static final int PI_STATUS_PENDING_USER_ACTION = 208;
}
