package com.huawei.skytone.base.install;

/**
 * Upgrade result type definition.
 *
 */
public interface UpgradeResultType {
    // 升级成功
    int SUCCESS = 0;

    // 磁盘空间不足
    int FAIL_INSUFFICIENT_STORAGE = -1;

    // 签名不一致
    int FAIL_SIGN_NOT_MATCH = -2;

    // 不支持静默安装或系统不是system app或者没有安装权限
    int FAIL_UNSUPPORT_SILENT = -3;

    // 安装失败
    int FAIL_INSTALL_FAILED = -4;

    //未知错误；其他错误类型
    int FAIL_UNKNOWN = -5;

    //连接失败
    int CONNECT_FAILED = -6;

    // PackageInstaller session statuses, mapped to 2xx

    // Failure: generic failure
    int PI_STATUS_FAILURE = 201;

    // Failure: the user is aborted
    int PI_STATUS_FAILURE_ABORTED = 202;

    // Failure: blocked by policy settings, Forbid the app to be installed
    int PI_STATUS_FAILURE_BLOCKED = 203;

    // Failure: had the same name, the same user ID or the same certificate conflict error
    int PI_STATUS_FAILURE_CONFLICT = 204;

    // Failure: INSTALL_FAILED_OLDER_SDK:
    // INSTALL_FAILED_UPDATE_INCOMPATIBLE:
    // INSTALL_FAILED_UID_CHANGED type error
    int PI_STATUS_FAILURE_INCOMPATIBLE = 205;

    // Failure: the invalid error such as sharedUserId format, wrong version code
    int PI_STATUS_FAILURE_INVALID = 206;

    // Failure: storage space is not enough
    int PI_STATUS_FAILURE_STORAGE = 207;

    // Waiting: user operation
    int PI_STATUS_PENDING_USER_ACTION = 208;

    // Old Permission Mode switch back will cause installation exception
    int HSF_FAIL_PERMISSION_MODEL_DOWNGRADE = 126;

    /**
     * Version code is lower than that of the installed package.
     */
    int HSF_FAIL_VERSION_DOWNGRADE = 125;

    /**
     * UID of the installed package has changed.
     */
    int HSF_FAIL_UID_CHANGED = 124;

    /**
     * Package has changed from what the caller expected.
     */
    int HSF_FAIL_PACKAGE_CHANGED = 123;

    // Package verification failed
    int HSF_FAIL_VERIFICATION_FAILURE = 122;

    // Package verification timed out
    int HSF_FAIL_VERIFICATION_TIMEOUT = 121;

    // Invalid location property set in install location manifest properties
    int HSF_FAIL_INVALID_INSTALL_LOCATION = 119;

    // Media unavailability and failure to install to SD card
    int HSF_FAIL_MEDIA_UNAVAILABLE = 120;

    // Failure to create external storage due to the container service (eg: ASEC) problem
    int HSF_FAIL_CONTAINER_ERROR = 118;

    // Package is the characteristics of the device does not match and lack of basic features
    int HSF_FAIL_MISSING_FEATURE = 117;

    // Platforms can not find the application installed on the compatible version of ABI
    int HSF_FAIL_CPU_ABI_INCOMPATIBLE = 116;

    // Test settings and installation package itself can not be installed
    int HSF_FAIL_TEST_ONLY = 115;

    // SDK version is too high to match the platform version
    int HSF_FAIL_NEWER_SDK = 114;

    // Content provider and already exists in other applications the same authority
    int HSF_FAIL_CONFLICTING_PROVIDER = 113;

    // SDK version is too low to match the platform version
    int HSF_FAIL_OLDER_SDK = 112;

    // Application dex failed to optimize
    int HSF_FAIL_DEXOPT = 111;

    // Failed to delete existing applications during the replacement process
    int HSF_FAIL_REPLACE_COULDNT_DELETE = 110;

    // Not find or not meet the requirements of the existing library
    int HSF_FAIL_MISSING_SHARED_LIBRARY = 109;

    // Unsigned Application and applying with system UID conflict
    int HSF_FAIL_SHARED_USER_INCOMPATIBLE = 108;

    // UID, certificates, etc existing application does not match when trying to replace
    int HSF_FAIL_UPDATE_INCOMPATIBLE = 107;

    // Package file conflicts with already installed applications Shared UID
    int HSF_FAIL_NO_SHARED_USER = 106;

    // The application will already be installed on the device
    int HSF_FAIL_DUPLICATE_PACKAGE = 105;

    // Not enough disk space or the cache size can not meet the needs of the application
    int HSF_FAIL_INSUFFICIENT_STORAGE = 104;

    // When the package can not be located because, installing provided URI may be wrong
    int HSF_FAIL_INVALID_URI = 103;

    // Package file can not be parsed as well formatted APK
    int HSF_FAIL_INVALID_APK = 102;

    // Trying to install an application has existed.
    int HSF_FAIL_ALREADY_EXISTS = 101;


    // Can not read or open a file
    int HSF_PARSE_FAILED_NOT_APK = 127;

    // AndroidManifest.xml application package file does not exist or is invalid
    int HSF_PARSE_FAILED_BAD_MANIFEST = 128;

    // XML parsing process general exception
    int HSF_PARSE_FAILED_UNEXPECTED_EXCEPTION = 129;

    // Application package file not signed
    int HSF_PARSE_FAILED_NO_CERTIFICATES = 130;

    // When updating an inconsistent parsing process
    int HSF_PARSE_FAILED_INCONSISTENT_CERTIFICATES = 131;

    // Application certificate not packaged in the coding schemes, such as the private key contains unencoded or bad format
    int HSF_PARSE_FAILED_CERTIFICATE_ENCODING = 132;

    // Invalid application package name, including the reserved for the system package name
    int HSF_PARSE_FAILED_BAD_PACKAGE_NAME = 133;

    // Declarations between a different application shares UID
    int HSF_PARSE_FAILED_BAD_SHARED_USER_ID = 134;

    // Failed to parse AndroidManifest.xml application package
    int HSF_PARSE_FAILED_MANIFEST_MALFORMED = 135;

    // AndroidManifest.xml of the application package contains no actionable elements
    int HSF_PARSE_FAILED_MANIFEST_EMPTY = 136;

    // Internal Error
    int HSF_FAIL_INTERNAL_ERROR = 137;

    // User restriction does not allow new applications to be installed
    int HSF_FAIL_USER_RESTRICTED = 138;

    // A permission of the package is already defined by another package
    int HSF_FAIL_DUPLICATE_PERMISSION = 139;

    // There is no package file ABI support
    int HSF_FAIL_NO_MATCHING_ABIS = 140;

    // Operation is cancelled
    int HSF_FAIL_ABORTED = 141;

    // PackageManager install flags and result codes, mapped to 3xx

    // (PackageInstaller) Installation aborted
    int PM_INSTALL_FAILED_ABORTED = 352;

    // (PackageInstaller) The application whether there is a native code in the library
    int PM_NO_NATIVE_LIBRARIES = 351;

    // (PackageInstaller) Package file does not support the current platform cpu abi
    int PM_INSTALL_FAILED_NO_MATCHING_ABIS = 350;

    // (PackageInstaller) Permissions specified in the package file may be in a
    // conflict between the existing permissions declared permissions photograph
    int PM_INSTALL_FAILED_DUPLICATE_PERMISSION = 349;

    // (PackageInstaller) Translate "error due to user restrictions, device management"
    int PM_INSTALL_FAILED_USER_RESTRICTED = 348;

    // (PackageInstaller) Internal Error.
    int PM_INSTALL_FAILED_INTERNAL_ERROR = 347;

    // (PackageInstaller) AndroidManifest.xml of the application package
    // contains no actionable elements
    int PM_INSTALL_PARSE_FAILED_MANIFEST_EMPTY = 1046;

    // (PackageInstaller) Failed to parse AndroidManifest.xml application package
    int PM_INSTALL_PARSE_FAILED_MANIFEST_MALFORMED = 345;

    // (PackageInstaller) Declarations between a different application shares UID
    int PM_INSTALL_PARSE_FAILED_BAD_SHARED_USER_ID = 344;

    // (PackageInstaller) Invalid application package name, including the
    // reserved for the system package name
    int PM_INSTALL_PARSE_FAILED_BAD_PACKAGE_NAME = 343;

    // (PackageInstaller) Application certificate not packaged in the coding
    // schemes, such as the private key contains unencoded or bad format
    int PM_INSTALL_PARSE_FAILED_CERTIFICATE_ENCODING = 342;

    // (PackageInstaller) When updating an inconsistent parsing process
    int PM_INSTALL_PARSE_FAILED_INCONSISTENT_CERTIFICATES = 341;

    // (PackageInstaller) Application package file not signed
    int PM_INSTALL_PARSE_FAILED_NO_CERTIFICATES = 340;

    // (PackageInstaller) XML parsing process general exception
    int PM_INSTALL_PARSE_FAILED_UNEXPECTED_EXCEPTION = 339;

    // (PackageInstaller) AndroidManifest.xml application package file does not
    // exist or is invalid
    int PM_INSTALL_PARSE_FAILED_BAD_MANIFEST = 338;

    // (PackageInstaller) Can not read or open a file
    int PM_INSTALL_PARSE_FAILED_NOT_APK = 337;

    // (PackageInstaller) The new version uses an older permission model than the installed one
    int PM_INSTALL_FAILED_PERMISSION_MODEL_DOWNGRADE = 336;

    // (PackageInstaller) Version code is lower than the installed one
    int PM_INSTALL_FAILED_VERSION_DOWNGRADE = 335;

    // (PackageInstaller) UID of the installed package changed
    int PM_INSTALL_FAILED_UID_CHANGED = 334;

    // (PackageInstaller) Package changed from what the caller expected
    int PM_INSTALL_FAILED_PACKAGE_CHANGED = 333;

    // (PackageInstaller) Package verification failed
    int PM_INSTALL_FAILED_VERIFICATION_FAILURE = 332;

    // (PackageInstaller) Timeout package verification
    int PM_INSTALL_FAILED_VERIFICATION_TIMEOUT = 331;

    // (PackageInstaller) Media unavailable, such as the external storage
    int PM_INSTALL_FAILED_MEDIA_UNAVAILABLE = 330;

    // (PackageInstaller) The package indicating the installer_location when
    // setting but output is invalid, such as the application cannot be appointed
    // to install on the outer card
    int PM_INSTALL_FAILED_INVALID_INSTALL_LOCATION = 329;

    // (PackageInstaller) Container Services Error
    int PM_INSTALL_FAILED_CONTAINER_ERROR = 328;

    // (PackageInstaller) The application is required characteristics do not meet
    // the current device
    int PM_INSTALL_FAILED_MISSING_FEATURE = 327;

    // (PackageInstaller) The native code of the application does not match the
    // cpu abi of the device
    int PM_INSTALL_FAILED_CPU_ABI_INCOMPATIBLE = 326;

    // (PackageInstaller) The package is a test package
    int PM_INSTALL_FAILED_TEST_ONLY = 325;

    // (PackageInstaller) SDK version is too high to match the platform version
    int PM_INSTALL_FAILED_NEWER_SDK = 324;

    // (PackageInstaller) The package alleged there has been content provider is
    // already present
    int PM_INSTALL_FAILED_CONFLICTING_PROVIDER = 323;

    // (PackageInstaller) SDK version is too low to match the platform version
    int PM_INSTALL_FAILED_OLDER_SDK = 322;

    // (PackageInstaller) Optimize dex failure
    int PM_INSTALL_FAILED_DEXOPT = 321;

    // (PackageInstaller) Failed to delete existing applications during the replacement process
    int PM_INSTALL_FAILED_REPLACE_COULDNT_DELETE = 320;


    // (PackageInstaller) Not find or not meet the requirements of the existing library
    int PM_INSTALL_FAILED_MISSING_SHARED_LIBRARY = 319;

    // (PackageInstaller) Unsigned Application and applying with system UID conflict
    int PM_INSTALL_FAILED_SHARED_USER_INCOMPATIBLE = 318;

    // (PackageInstaller) UID, certificates, etc existing application does not
    // match when trying to replace
    int PM_INSTALL_FAILED_UPDATE_INCOMPATIBLE = 317;

    // (PackageInstaller) Package file conflicts with already installed
    // applications Shared UID
    int PM_INSTALL_FAILED_NO_SHARED_USER = 346;

    // (PackageInstaller) The application to install existing application has been on the device
    int PM_INSTALL_FAILED_DUPLICATE_PACKAGE = 315;

    // (PackageInstaller) Not enough disk space or the cache size to meet the
    // requirements for the application
    int PM_INSTALL_FAILED_INSUFFICIENT_STORAGE = 314;

    // (PackageInstaller) When the package can not be located because, installing
    // provided URI may be wrong
    int PM_INSTALL_FAILED_INVALID_URI = 313;

    // (PackageInstaller) Package file can not be parsed as well formatted APK
    int PM_INSTALL_FAILED_INVALID_APK = 312;

    // (PackageInstaller) Trying to install existing applications
    int PM_INSTALL_FAILED_ALREADY_EXISTS = 311;

    // (PackageManager) Install from adb
    int PM_INSTALL_FROM_ADB = 306;

    // (PackageManager) Install on internal storage
    int PM_INSTALL_INTERNAL = 305;

    // (PackageManager) Install on external storage
    int PM_INSTALL_EXTERNAL = 304;

    // (PackageManager) Allow test packages
    int PM_INSTALL_ALLOW_TEST = 303;

    // (PackageManager) Replace the existing package
    int PM_INSTALL_REPLACE_EXISTING = 302;

    // (PackageManager) Indicate installation in the application's private directory requires forward lock
    int PM_INSTALL_FORWARD_LOCK = 301;

    // (PackageManager) Grant all runtime permissions after installation.
    int PM_INSTALL_GRANT_RUNTIME_PERMISSIONS = 309;

    // (PackageManager) Indicate use of the volume uuid parameter when installing.
    int PM_INSTALL_FORCE_VOLUME_UUID = 310;

    // (PackageManager) Allow downgrade of the installed version
    int PM_INSTALL_ALLOW_DOWNGRADE = 308;

    // (PackageManager) Install for all users
    int PM_INSTALL_ALL_USERS = 307;
}
