package com.huawei.skytone.push;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.router.factory.RoutableManager;
import com.huawei.skytone.framework.router.interf.IRoutable;
import com.huawei.skytone.push.serviceroutable.VSimPushRoutable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A push message from the service side goes through PushMsgProcessor's msgType map to its handler; the handler's
 * PushRule decides whether the service-side routable is called.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushMsgProcessorTest {
    /**
     * Records every call made on the service-side routable, in order.
     */
    private final RecordingVSimPush vsim = new RecordingVSimPush();

    @Before
    public void setUp() throws Exception {
        // Subscribes the test application to ContextUtils before any push is processed.
        ContextUtils.subscribeApplication(RuntimeEnvironment.getApplication());
        // RoutableManager's map outlives each test. The recorder goes in here and is taken out in
        // tearDown so that no other test routes to it.
        routables().put(VSimPushRoutable.class, vsim);
    }

    @After
    public void tearDown() throws Exception {
        routables().remove(VSimPushRoutable.class);
    }

    @Test
    public void vsimManageMessageReachesItsHandler() {
        // Expects hasMaster, then the vsim manage handler, for a msgType 4 message.
        PushMsgProcessor.getInstance().onNewPushMsg("{\"msgType\":4,\"body\":\"\"}", false, true, true);

        assertEquals(List.of("hasMaster", "handleVSimManageMsg"), vsim.calls);
    }

    @Test
    public void handlerRuleOrUnknownTypeStopsTheMessage() {
        // type 5 (new coupon) needs the privacy consent its handler adds to the rule
        PushMsgProcessor.getInstance().onNewPushMsg("{\"msgType\":5,\"body\":\"\"}", false, false, true);
        // type 2 has no handler
        PushMsgProcessor.getInstance().onNewPushMsg("{\"msgType\":2,\"body\":\"\"}", false, true, true);

        // Each message consults hasMaster exactly once. Nothing else is recorded, so neither one
        // reached a handler.
        assertEquals(List.of("hasMaster", "hasMaster"), vsim.calls);
    }

    @SuppressWarnings("unchecked")
    private static Map<Class<? extends IRoutable>, IRoutable> routables() throws Exception {
        // Reaches the private field "routableMap" by name, so renaming it breaks this test only
        // when it runs.
        Field field = RoutableManager.class.getDeclaredField("routableMap");
        field.setAccessible(true);
        return (Map<Class<? extends IRoutable>, IRoutable>) field.get(RoutableManager.getInst());
    }

    /**
     * hasMaster always answers true, so the master check never stops a message here. Only the rule
     * or a missing handler can stop it.
     */
    private static final class RecordingVSimPush implements VSimPushRoutable {
        private final List<String> calls = new ArrayList<>();

        @Override
        public boolean hasMaster() {
            calls.add("hasMaster");
            return true;
        }

        @Override
        public void setOtaSwitch(boolean flag) {
            calls.add("setOtaSwitch");
        }

        @Override
        public void handleVSimManageMsg() {
            calls.add("handleVSimManageMsg");
        }

        @Override
        public void handleBackCnMarketMsg(String activeNetwork) {
            calls.add("handleBackCnMarketMsg");
        }

        @Override
        public void handleNewCouponMsg() {
            calls.add("handleNewCouponMsg");
        }

        @Override
        public void handleAutoExeOrderMsg() {
            calls.add("handleAutoExeOrderMsg");
        }

        @Override
        public void handleLogReport() {
            calls.add("handleLogReport");
        }

        @Override
        public void handleNotifyMsg(String evid, String payload, String msgId, String pushExts, String pushRecord,
            PushRule rule) {
            calls.add("handleNotifyMsg");
        }
    }
}
