package o;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.R;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.upgrade.UpgradeConstants;
import com.huawei.skytone.upgrade.api.UpgradeService;

/**
 * Offers to install the Skytone UI app when it is missing (EmptyActivity): confirming starts the
 * foreground install of the UI app ({@link UpgradeConstants.UpgradeType#FOREGROUND_INSTALL}); either way
 * the screen under the dialog closes with it.
 */
public class InstallSkytoneDialog extends DialogFragment {
    private static final String TAG = "InstallSkytoneDialog";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both buttons dismiss the dialog, as do back and outside taps. Cancel needs no listener
        // because onDismiss closes the screen.
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.upgrade_ui_remind_skytone)
                .setPositiveButton(R.string.upgrade_failed_positive_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This only starts the install. The dialog then dismisses itself, and
                        // onDismiss finishes the activity.
                        Logger.i(TAG, "positive button, install");
                        Hive.INST.route(UpgradeService.class).doProcess(-1,
                                UpgradeConstants.UpgradeType.FOREGROUND_INSTALL);
                    }
                })
                .setNegativeButton(R.string.notify_vsim_smart_one_click_cancel, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Super runs first, so the fragment's own dismissal handling completes before the activity
        // may finish.
        super.onDismiss(dialog);
        // getActivity is null once the fragment is detached, and then there is nothing to finish.
        Activity activity = getActivity();
        // A dismissal for a configuration change keeps the screen, which shows the dialog again.
        if (activity != null && !activity.isChangingConfigurations()) {
            activity.finish();
        }
    }
}
