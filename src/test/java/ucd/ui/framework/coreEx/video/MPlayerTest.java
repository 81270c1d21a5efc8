package ucd.ui.framework.coreEx.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MPlayerTest {
    @Test
    public void openSourceOpensAnAsset() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        MPlayer player = new MPlayer(RuntimeEnvironment.getApplication());

        player.openSource("images/android-logo-mask.png");

        assertEquals(ShadowMediaPlayer.State.INITIALIZED, shadowOf(player).getState());
    }
}
