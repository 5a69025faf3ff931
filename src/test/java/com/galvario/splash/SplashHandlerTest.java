/*
 * Tests SplashHandler on a UnityPlayer that is the activity's content. showSplash adds an
 * ImageView of the splash drawable as the player's first child, with a ScaleAnimation. The splash
 * is removed after ten seconds of looper time, or at once on hideSplash.
 */
package com.galvario.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashHandlerTest {
    private UnityPlayer player;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        player = new UnityPlayer(activity);
        activity.setContentView(player);
    }

    @Test
    public void showSplashZoomsTheSplashImageOverThePlayerForTenSeconds() {
        SplashHandler.showSplash(player);

        ImageView splash = (ImageView) player.getChildAt(0);
        // The drawable is looked up by name in com.galvario.petbubble; 0 means there is no such
        // resource, so that is checked first.
        int splashId = player.getResources().getIdentifier("splash", "drawable", "com.galvario.petbubble");
        assertNotEquals(0, splashId);
        assertEquals(splashId, shadowOf(splash.getDrawable()).getCreatedFromResId());
        assertTrue(splash.getAnimation() instanceof ScaleAnimation);

        // Nine seconds in, the splash is still there; the tenth second runs its timed removal.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertEquals(1, player.getChildCount());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, player.getChildCount());
    }

    @Test
    public void hideSplashRemovesItAtOnceAndAgainDoesNothing() {
        SplashHandler.showSplash(player);

        SplashHandler.hideSplash();
        assertEquals(0, player.getChildCount());
        // A second hide, with nothing shown, does nothing and does not throw.
        SplashHandler.hideSplash();
        assertEquals(0, player.getChildCount());
    }
}
