/*
 * Contract shared by the broadcast and content-provider account listeners: init starts listening
 * on a context, and two setters attach callbacks, each returning the receiver so that calls chain.
 */
package com.huawei.skytone.hms.hwid.recevier;

import android.content.Context;

import com.huawei.skytone.framework.ability.flowable.Action;
import com.huawei.skytone.hms.hwid.data.update.StateEvent;
import com.huawei.skytone.hms.hwid.event.HwAccountEvent;

public interface Receiver {

    Receiver init(Context context);

    Receiver onHwIdChanged(Action<StateEvent> onHwIdChangedAction);

    Receiver onProviderChanged(Action<HwAccountEvent> onProviderChangedAction);
}
