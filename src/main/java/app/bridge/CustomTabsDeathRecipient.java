/*
 * IBinder.DeathRecipient that fires once the process hosting the linked binder dies; binderDied
 * then passes the captured stub and session token to CustomTabsService$1.ˋ.
 */
package app.bridge;

import android.os.IBinder;

import androidx.browser.customtabs.CustomTabsService$1;
import androidx.browser.customtabs.CustomTabsSessionToken;

public class CustomTabsDeathRecipient implements IBinder.DeathRecipient {
    private final CustomTabsSessionToken sessionToken;
    private final CustomTabsService$1 serviceStub;

    /**
     * Argument order differs from field order: the stub comes first, then the token.
     */
    public CustomTabsDeathRecipient(CustomTabsService$1 serviceStub, CustomTabsSessionToken customTabsSessionToken) {
        this.serviceStub = serviceStub;
        this.sessionToken = customTabsSessionToken;
    }

    @Override
    public void binderDied() {
        CustomTabsService$1.ˋ(serviceStub, sessionToken);
    }
}
