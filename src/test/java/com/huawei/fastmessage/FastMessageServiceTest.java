package com.huawei.fastmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.huawei.fastmessage.config.MessageConfig;
import com.huawei.fastmessage.handler.jump.jumpinterceptor.H5JumperInterceptor;
import com.huawei.fastmessage.models.jump.JumpToH5;
import com.huawei.skytone.framework.ability.context.ContextUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The SDK is tested on its own: a plain Application, with the shared context that the host app
// subscribes at start.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FastMessageServiceTest {
    // msgType 1 is the jump handler; msg carries the JumpToMessage with its webURL target.
    private static final String H5_JUMP = "{\"action\":{\"msgType\":1,\"msg\":{\"priority\":[\"webURL\"],"
            + "\"webURL\":{\"url\":\"https://card.test/page\",\"title\":\"Card page\"}}}}";
    // The same target given by action 1 (H5) and its param.
    private static final String ACTION_H5_JUMP = "{\"action\":{\"msgType\":1,\"msg\":{\"act\":1,"
            + "\"param\":{\"url\":\"https://card.test/page\"}}}}";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextUtils.subscribeApplication(app);
    }

    @Test
    public void jumpCardStartsTheConfiguredH5IntentWithTitleAndUrl() {
        MessageConfig config = MessageConfig.builder(app)
                .setH5Intent(new Intent("test.action.H5"), "title", "url")
                .build();

        FastMessageService.consume(H5_JUMP, config);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("test.action.H5", started.getAction());
        assertEquals("https://card.test/page", started.getStringExtra("url"));
        assertEquals("Card page", started.getStringExtra("title"));
    }

    @Test
    public void jumpCardWithoutH5IntentFallsBackToTheBrowser() {
        MessageConfig config = MessageConfig.builder(app).setJumpToBrowser(true).build();

        FastMessageService.consume(H5_JUMP, config);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://card.test/page", started.getDataString());
    }

    @Test
    public void actionJumpToH5GivesTheInterceptorTheUrl() {
        final String[] seen = new String[1];
        MessageConfig config = MessageConfig.builder(app)
                .setH5JumperInterceptor(new H5JumperInterceptor() {
                    @Override
                    public boolean beforeJump(JumpToH5 message) {
                        seen[0] = message.getUrl();
                        return false;
                    }

                    @Override
                    public void afterJump(JumpToH5 message) {
                    }
                }).build();

        FastMessageService.consume(ACTION_H5_JUMP, config);

        assertEquals("https://card.test/page", seen[0]);
    }
}
