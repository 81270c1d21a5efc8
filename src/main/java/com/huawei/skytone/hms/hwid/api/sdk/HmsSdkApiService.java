package com.huawei.skytone.hms.hwid.api.sdk;

import android.content.Intent;

import com.huawei.hive.anno.Callback;
import com.huawei.hive.service.IBaseHiveService;

/**
 * The sign-in operations return nothing; their outcome goes to the success or failure listener
 * passed in.
 */
public interface HmsSdkApiService extends IBaseHiveService {

    Intent getSignInIntent();

    void parseAuthResultFromIntent(Intent data, @Callback OnHmsSuccessListener onSuccess,
        @Callback OnHmsFailListener onError);

    void silentSignIn(@Callback OnHmsSuccessListener onSuccess, @Callback OnHmsFailListener onError);

    void upgradeAndSilentSignIn(@Callback OnHmsSuccessListener onSuccess, @Callback OnHmsFailListener onError);

    void signOut();
}
