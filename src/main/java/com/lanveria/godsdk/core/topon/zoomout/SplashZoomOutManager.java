/*
 * Shrinks a splash ad view into a corner window and keeps one shared instance, so the splash
 * position and eye size set by one caller are the ones every later call uses. setSplashInfo has to
 * run while the splash view is still in its own layout, before startZoomOut detaches it.
 * startZoomOut then animates the view on decorView and finally moves it into the container.
 * clearStaticData zeroes the position, so a later zoom without a new setSplashInfo starts from the
 * screen's top-left corner.
 */
package com.lanveria.godsdk.core.topon.zoomout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shrinks a splash ad view into a small window (the "splash eye") in the bottom right corner: the
 * view leaves its place, moves and scales down over the screen, and ends up in the zoom-out
 * container at the eye size.
 */
public class SplashZoomOutManager {
    /**
     * Duration in milliseconds, used for the animation and also passed to
     * AnimationCallBack.animationStart so the caller can match its own timing.
     */
    private static final int ANIMATION_TIME = 300;
    /**
     * Built from the application context on the first getInstance call and kept for the process;
     * later calls ignore their context argument.
     */
    private static SplashZoomOutManager instance;
    private final int mMargin;
    private int mEyeWidth;
    private int mEyeHeight;
    /**
     * Screen x and y of the splash view, filled by getLocationOnScreen.
     */
    private final int[] mSplashLocation = new int[2];

    public interface AnimationCallBack {
        void animationStart(int animationTime);

        void animationEnd();
    }

    private SplashZoomOutManager(Context context) {
        // Converts 16 dp to pixels; at density 3 this gives 48 px.
        mMargin = (int) (16 * context.getResources().getDisplayMetrics().density);
        mEyeWidth = context.getResources().getDisplayMetrics().widthPixels / 3;
        // Keeps a 9:16 portrait ratio: a 1080 px wide screen gives a 360 x 640 eye.
        mEyeHeight = mEyeWidth * 16 / 9;
    }

    public static synchronized SplashZoomOutManager getInstance(Context context) {
        if (instance == null) {
            instance = new SplashZoomOutManager(context.getApplicationContext());
        }
        return instance;
    }

    public void setSplashEyeAdViewSize(int width, int height) {
        mEyeWidth = width;
        mEyeHeight = height;
    }

    /**
     * Remembers where the splash view stands on the screen before it is moved.
     */
    public void setSplashInfo(View splashView, View decorView) {
        splashView.getLocationOnScreen(mSplashLocation);
    }

    public void startZoomOut(final View splashView, final ViewGroup decorView, final ViewGroup zoomOutContainer,
                             final AnimationCallBack callBack) {
        // Clamped to at least 1 so the scale factors below never divide by zero when the view has
        // not been laid out yet.
        int width = Math.max(splashView.getWidth(), 1);
        int height = Math.max(splashView.getHeight(), 1);
        // A view can have only one parent, so addView below would throw if the view were still
        // attached to its old layout.
        if (splashView.getParent() != null) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        FrameLayout.LayoutParams start = new FrameLayout.LayoutParams(width, height);
        start.leftMargin = mSplashLocation[0];
        start.topMargin = mSplashLocation[1];
        decorView.addView(splashView, start);
        // With the pivot at the top-left corner, scaling keeps that corner fixed and the
        // translation alone decides where the shrunken view lands.
        splashView.setPivotX(0);
        splashView.setPivotY(0);
        // Moves the top-left corner to where the eye's corner goes. On a 1080 x 1920 decor with a
        // 48 px margin, a 360 x 640 eye and the splash at (0, 0), targetX = 1080 - 48 - 360 - 0 =
        // 672 and targetY = 1920 - 48 - 640 - 0 = 1232.
        float targetX = decorView.getWidth() - mMargin - mEyeWidth - mSplashLocation[0];
        float targetY = decorView.getHeight() - mMargin - mEyeHeight - mSplashLocation[1];
        if (callBack != null) {
            callBack.animationStart(ANIMATION_TIME);
        }
        splashView.animate().scaleX((float) mEyeWidth / width).scaleY((float) mEyeHeight / height)
                .translationX(targetX).translationY(targetY).setDuration(ANIMATION_TIME)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The transforms are reset so the view is drawn at its normal size in the
                        // container; the eye size now comes from the layout params.
                        decorView.removeView(splashView);
                        splashView.setScaleX(1);
                        splashView.setScaleY(1);
                        splashView.setTranslationX(0);
                        splashView.setTranslationY(0);
                        FrameLayout.LayoutParams eye = new FrameLayout.LayoutParams(mEyeWidth, mEyeHeight,
                                Gravity.RIGHT | Gravity.BOTTOM);
                        eye.rightMargin = mMargin;
                        eye.bottomMargin = mMargin;
                        zoomOutContainer.addView(splashView, eye);
                        if (callBack != null) {
                            callBack.animationEnd();
                        }
                    }
                });
    }

    /**
     * Forgets where the last splash view stood, once its eye ad has closed.
     */
    public void clearStaticData() {
        mSplashLocation[0] = 0;
        mSplashLocation[1] = 0;
    }
}
