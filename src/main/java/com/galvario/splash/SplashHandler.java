/*
 * Overlays the Unity player with the splash drawable, cropped to fill the view. The image zooms
 * from 110% to 100% over two seconds and is removed when hideSplash is called or after ten
 * seconds. Both methods share the player and the view through static fields.
 */
package com.galvario.splash;

import android.content.res.Resources;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayer;

public class SplashHandler {

    private static UnityPlayer unityPlayer;

    private static ImageView splashView = null;

    public static void showSplash(UnityPlayer unityPlayer) {
        if (unityPlayer == null) return;

        SplashHandler.unityPlayer = unityPlayer;

        // 添加splashView
        splashView = new ImageView(UnityPlayer.currentActivity);
        SplashHandler.unityPlayer.addView(splashView);
        String packageName = unityPlayer.getContext().getPackageName();
        Resources resources = unityPlayer.getResources();
        // getIdentifier finds the drawable by name at run time and returns 0 if the package has
        // none.
        int drawableId = resources.getIdentifier("splash", "drawable", packageName);
        splashView.setImageResource(drawableId);
        splashView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // 设置动画
        splashView.setPivotX(splashView.getWidth() / 2);
        splashView.setPivotY(splashView.getHeight() / 2);
        // RELATIVE_TO_SELF at 0.5 centers the zoom on the view, regardless of the pivot values set
        // above.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(2000);
        splashView.startAnimation(scaleAnimation);

        // 最多显示10秒后自动结束加载
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSplash();
            }
        }, 10000);
    }

    public static void hideSplash() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A second call does nothing, because the first removal sets both fields to null.
                if (unityPlayer == null) return;
                if (splashView != null) {
                    unityPlayer.removeView(splashView);
                    splashView = null;
                    unityPlayer = null;
                }
            }
        });
    }
}
