/*
 * Checks the event name and params each Analytics call logs. Each is read as the newest message
 * under the FirebaseAnalytics log tag, in the form name key=value.
 */
package com.galvario.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Before
    public void setUp() {
        // Each test first builds a UnityPlayer on a fresh activity, as the game has one before its
        // scripts call Analytics.
        new UnityPlayer(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private static String lastEvent() {
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FirebaseAnalytics");
        // With no event logged, size() - 1 is -1 and get throws.
        return events.get(events.size() - 1).msg;
    }

    @Test
    public void levelEventsTellStartFinishAndFailure() {
        Analytics.startLevel("forest");
        assertEquals("level_start level=forest", lastEvent());
        Analytics.finishLevel("forest");
        // Finishing and failing both log level_end and differ only in result, true or false.
        assertEquals("level_end result=true level=forest", lastEvent());
        Analytics.failLevel("cave");
        assertEquals("level_end result=false level=cave", lastEvent());
    }

    @Test
    public void setPlayerLevelLogsLevelUp() {
        Analytics.setPlayerLevel(7);
        assertEquals("level_up level=7", lastEvent());
    }

    @Test
    public void useAndBuyLogItemValueAndChannel() {
        Analytics.use("hammer", 2, 1);
        // use logs item_use and buy logs purchase, both with the same item, value and channel
        // params.
        assertEquals("item_use item=hammer value=2 channel=1", lastEvent());
        Analytics.buy("coins", 100, 3);
        assertEquals("purchase item=coins value=100 channel=3", lastEvent());
    }

    @Test
    public void logEventPassesACustomEventOn() {
        Bundle params = new Bundle();
        params.putString("mode", "endless");
        Analytics.logEvent("tutorial_skip", params);
        assertEquals("tutorial_skip mode=endless", lastEvent());
    }
}
