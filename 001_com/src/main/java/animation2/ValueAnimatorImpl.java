/*
 * Implements the AnimatorImpl backend by delegating each call to one platform ValueAnimator.
 * Listener methods wrap the argument-free backend listeners in platform listeners that drop the
 * platform arguments. Configuration and control calls pass values through unchanged, and the
 * getters read the platform animator's current state.
 */
package animation2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

/**
 * Backs AnimatorImpl with a single platform ValueAnimator per instance; every add call registers
 * one more platform listener, and a null one removes those of its kind added before.
 */
public class ValueAnimatorImpl extends AnimatorWrapper.AnimatorImpl {
    /**
     * Created eagerly with the instance and public, so code holding this object can also configure
     * the platform animator directly.
     */
    public final ValueAnimator animator = new ValueAnimator();

    @Override
    public void addUpdateListener(final UpdateListener listener) {
        if (listener == null) {
            animator.removeAllUpdateListeners();
            return;
        }
        // The platform passes the ValueAnimator itself; it is ignored because AnimatorWrapper
        // hands callers the wrapper instead.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.onUpdate();
            }
        });
    }

    @Override
    public void addListener(final AnimatorListener listener) {
        if (listener == null) {
            animator.removeAllListeners();
            return;
        }
        // AnimatorListenerAdapter leaves repeat, pause and resume as no-ops; only start, end and
        // cancel are forwarded.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel();
            }
        });
    }

    @Override
    public void setDuration(long durationMs) {
        animator.setDuration(durationMs);
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    @Override
    public void setFloatValues(float from, float to) {
        animator.setFloatValues(from, to);
    }

    @Override
    public void setIntValues(int from, int to) {
        animator.setIntValues(from, to);
    }

    @Override
    public void start() {
        animator.start();
    }

    @Override
    public void cancel() {
        // On the platform, cancelling a running animator reports onAnimationCancel and then
        // onAnimationEnd, so listeners receive both.
        animator.cancel();
    }

    @Override
    public float getAnimatedFraction() {
        return animator.getAnimatedFraction();
    }

    @Override
    public int getAnimatedValue() {
        // Unboxes the platform's Integer value; a Float value from setFloatValues fails this cast.
        return (int) animator.getAnimatedValue();
    }

    @Override
    public long getDuration() {
        return animator.getDuration();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
