/*
 * Makes an AppBarLayout keep a child card's bottom margin in step with the value its registered
 * listener reports, and settle at one of two resting positions after a touch or nested scroll
 * ends. The first i call caches weak references to the bar and its R.id.card_child view, wires the
 * listener, reads the status bar height and passes the collapsed value to K. snapToEdge reads I(),
 * picks a target and runs a ValueAnimator whose frames feed differences to u or w. The animator
 * and animating fields are shared by snapToEdge, cancelAnimation, z and the end listener.
 */
package com.lanlenix.view.behavior;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.lanlenix.R;
import com.lanlenix.utils.DensityUtils;

import java.lang.ref.WeakReference;

public class CardHeaderBehavior extends AppBarLayout.Behavior {
    public int statusBarHeight;
    public WeakReference<AppBarLayout> appBarRef;
    public WeakReference<View> viewRef;
    /**
     * Pixel sizes set by initHeader from 200 dp and 50 dp; both stay 0 until then.
     */
    public int collapseRange;
    public int extraOffset;

    public CardHeaderBehavior() {
    }

    public CardHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //Appbar初始化
    public final void initHeader(Context context) {
        collapseRange = DensityUtils.dp2px(context,200);
        extraOffset = DensityUtils.dp2px(context,50);
        appBarRef.get().e(new AppBarLayout.f_2() {
            @Override
            public void a(AppBarLayout appBarLayout, int i) {
                // Clamps at zero: with collapseRange 400, an argument of -150 gives a margin of
                // 250 and -500 gives 0.
                int show = Math.max(0, collapseRange + i);
                // card_child must exist in the bar with margin layout params, or this get() and
                // cast fail.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) viewRef.get().getLayoutParams();
                if (show != lp.bottomMargin) {
                    lp.bottomMargin = show;
                    viewRef.get().setLayoutParams(lp);
                }
            }
        });
        viewRef.get().setOnClickListener(v -> onViewClick(v));
    }

    @Override
    public void J(CoordinatorLayout parent, AppBarLayout abl, int offset) {
        super.J(parent, abl, offset);
    }

    @Override
    public boolean i(CoordinatorLayout parent, AppBarLayout abl, View direct) {
        // Runs once, since appBarRef stays non-null afterwards; later calls go straight to super.
        if (appBarRef == null && abl != null) {
            appBarRef = new WeakReference<>(abl);
            viewRef = new WeakReference<>(abl.findViewById(R.id.card_child));
            initHeader(abl.getContext());
            int restH = collapseRange + extraOffset;
            if (statusBarHeight == 0) {
                // getIdentifier returns 0 when the dimen is absent, leaving statusBarHeight at 0.
                int resourceId = parent.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
                //获取status_bar_height资源的ID
                if (resourceId > 0) {
                    //根据资源ID获取响应的尺寸值
                    statusBarHeight = parent.getContext().getResources().getDimensionPixelSize(resourceId);
                }
            }
            // Same collapsed value snapToEdge targets: with collapseRange 400, extraOffset 100 and
            // a 50 px status bar, K receives -550.
            K(-(restH + statusBarHeight));
        }
        return super.i(parent, abl, direct);
    }

    /**
     * Both fling hooks, r here and s below, log and return true without calling super.
     */
    @Override
    public boolean r(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        Log.i("onNestedFling", "===");
        return true;
    }

    @Override
    public boolean s(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        Log.i("onNestedPreFling", "===");
        return true;
    }

    @Override
    public void z(CoordinatorLayout coordinatorLayout, AppBarLayout child, View directTargetChild, View target, int axes, int type) {
        super.z(coordinatorLayout, child, directTargetChild, target, axes, type);
        finishAnimation();//滑动时取消动画
        Log.i("onNestedScrollAccepted", "===");
    }

    @Override
    public boolean H(final CoordinatorLayout parent, final AppBarLayout appBarLayout, MotionEvent ev) {
        Log.i("NestedScroll", "==onTouchEvent==" + ev.getAction());
        boolean ifNeed = super.H(parent, appBarLayout, ev);
        // Snaps after super has handled the release, so snapToEdge reads I() as that handling left
        // it.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            snapToEdge();
        }
        return ifNeed;
    }

    @Override
    public void G(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        super.G(coordinatorLayout, abl, target, type);
        snapToEdge();
    }

    public final void snapToEdge() {
        int offset = I();
        float from = offset;
        float to = 0;
        // With the numbers above, -100 sits in the upper half and animates back to 0, -300 or any
        // positive value animates to -550, and -550 or lower zeroes from and to so nothing runs.
        if (offset > 0 || offset <= -collapseRange / 2) {
            if (offset > (-collapseRange - statusBarHeight-extraOffset)) {
                to = -collapseRange - statusBarHeight-extraOffset;
            } else {
                to = 0;
                from = 0;
            }
        } else {
            to = 0;
            from = offset;
        }
        Log.i("onStopNestedScroll", from + "===" + to + "===" + offset);
        if (from != to && !animating) {
            // Scales 200 ms by distance: -300 to -550 with 400 and 50 gives 250 / 450 * 200, cast
            // down to 111 ms.
            int duration = (int) (Math.abs(from - to) / (collapseRange+statusBarHeight) * 200);
            animateOffset(from, to, duration);
            // Set after animateOffset because that method's cancelAnimation call clears the flag.
            animating = true;
        }
    }

    /**
     * Blocks a second snap animation until cancelAnimation clears it via z, the end listener or a
     * new animateOffset.
     */
    public boolean animating;

    private void finishAnimation() {
        cancelAnimation();

    }

    public final void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        animating = false;
    }

    public final int animDuration = 200;

    public ValueAnimator animator;

    /**
     * Cancels any previous animator first, so one runs at a time; every frame casts the bar's
     * parent to CoordinatorLayout.
     */
    public final void animateOffset(float down, final float up, int duration) {
        cancelAnimation();
        animator = ValueAnimator.ofFloat(down, up);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Each frame uses the gap between I() and the animated value, not the change since
                // the last frame: I() at -300 and value -320 give scrollP 20, sent to u; zero or
                // negative gaps go to w.
                int scrollP = (int) (I() - value);
                Log.i("onAnimationUpdate", value + "===" + scrollP);
                if (scrollP > 0) {
                    u(
                            (CoordinatorLayout) appBarRef.get().getParent(),
                            appBarRef.get(),
                            null,
                            0,
                            scrollP,
                            new int[]{0, 0},
                            1
                    );
                } else {
                    w(
                            (CoordinatorLayout) appBarRef.get().getParent(),
                            appBarRef.get(),
                            null,
                            0, 0, 0,
                            scrollP,
                            1
                    );
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Clears animator and animating so the next snapToEdge can start a new run.
                finishAnimation();
            }
        });
        animator.setDuration(duration);
        animator.start();
        Log.i("creatAnimation", down + "===" + up + "===" + duration);
    }

    //点击子视图时不做处理
    public static void onViewClick(View v) {
    }
}
