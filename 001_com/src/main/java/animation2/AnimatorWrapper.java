/*
 * Wraps an AnimatorImpl backend so callers configure and observe animations through
 * AnimatorWrapper alone. Every setter, control and getter forwards straight to impl. Listener
 * registration wraps each caller callback in a backend listener, which calls back with the wrapper
 * itself, so the callback can read fraction or value without holding the backend. AnimatorProvider
 * lets code obtain wrappers without naming a backend class. Configure duration, values,
 * interpolator and listeners before start.
 */
package animation2;

import android.view.animation.Interpolator;

import androidx.annotation.Nullable;

/**
 * A decoupled animator
 */
public class AnimatorWrapper {
    /**
     * Final and public: all state lives in this backend, so anyone holding it shares the running
     * animation with the wrapper.
     */
    public final AnimatorImpl impl;

    /**
     * Factory seam for obtaining wrappers; AnimatorFactory.FACTORY implements it with a
     * ValueAnimatorImpl backend.
     */
    public interface AnimatorProvider {
        AnimatorWrapper create();
    }

    /**
     * Callbacks receive the wrapper, not the backend, so listeners can call getAnimatedValue or
     * cancel on it directly.
     */
    public interface AnimatorCallback {
        void onAnimationStart(AnimatorWrapper animator);

        void onAnimationEnd(AnimatorWrapper animator);

        void onAnimationCancel(AnimatorWrapper animator);
    }

    /**
     * Start and cancel default to no-ops. Subclasses must still implement onAnimationEnd.
     */
    public static abstract class AnimatorListenerAdapter2 implements AnimatorCallback {

        @Override
        public void onAnimationStart(AnimatorWrapper animator) {

        }

        @Override
        public void onAnimationCancel(AnimatorWrapper animator) {

        }
    }

    /**
     * Called on each backend update; with ValueAnimatorImpl, each platform animation frame.
     */
    public interface UpdateCallback {
        void onUpdate(AnimatorWrapper animator);
    }

    public AnimatorWrapper(AnimatorImpl impl) {
        this.impl = impl;
    }

    /**
     * Each call adds another listener through impl; a null callback removes the earlier ones.
     */
    public void setAnimatorListener(@Nullable final AnimatorCallback callback) {
        if (callback != null) {
            // Backend events carry no arguments; this adapter supplies AnimatorWrapper.this to
            // each forwarded call.
            impl.addListener(new AnimatorImpl.AnimatorListener() {
                @Override
                public void onAnimationStart() {
                    callback.onAnimationStart(AnimatorWrapper.this);
                }

                @Override
                public void onAnimationEnd() {
                    callback.onAnimationEnd(AnimatorWrapper.this);
                }

                @Override
                public void onAnimationCancel() {
                    callback.onAnimationCancel(AnimatorWrapper.this);
                }
            });
        } else {
            impl.addListener(null);
        }
    }

    /**
     * Same rules as setAnimatorListener: each non-null callback is added alongside earlier ones,
     * and null clears every update listener.
     */
    public void setUpdateListener(@Nullable final UpdateCallback callback) {
        if (callback != null) {
            impl.addUpdateListener(new AnimatorImpl.UpdateListener() {
                @Override
                public void onUpdate() {
                    callback.onUpdate(AnimatorWrapper.this);
                }
            });
        } else {
            impl.addUpdateListener(null);
        }
    }

    public void cancel() {
        impl.cancel();
    }

    /**
     * The interpolated progress of the current run, as reported by the backend.
     */
    public float getAnimatedFraction() {
        return impl.getAnimatedFraction();
    }

    /**
     * With ValueAnimatorImpl the backend casts the animated value to int, so values must have been
     * set through setIntValues, not setFloatValues.
     */
    public int getAnimatedValue() {
        return impl.getAnimatedValue();
    }

    public long getDuration() {
        return impl.getDuration();
    }

    public boolean isRunning() {
        return impl.isRunning();
    }

    public void setDuration(long duration) {
        impl.setDuration(duration);
    }

    public void setFloatValues(float from, float to) {
        impl.setFloatValues(from, to);
    }

    public void setIntValues(int from, int to) {
        impl.setIntValues(from, to);
    }

    public void setInterpolator(Interpolator i) {
        impl.setInterpolator(i);
    }

    /**
     * Start after configuration; listeners added afterwards miss the start event.
     */
    public void start() {
        impl.start();
    }

    /**
     * Backend contract. Each add call registers one more listener (a null one removes those of its
     * kind), and the getters report the state of the running animation.
     */
    public static abstract class AnimatorImpl {
        /**
         * Argument-free so backends need not expose their own animator type to the wrapper.
         */
        public interface UpdateListener {
            void onUpdate();
        }

        public interface AnimatorListener {
            void onAnimationStart();

            void onAnimationEnd();

            void onAnimationCancel();
        }

        public abstract void addUpdateListener(UpdateListener listener);

        public abstract void addListener(AnimatorListener listener);

        public abstract void setDuration(long durationMs);

        public abstract void setInterpolator(Interpolator interpolator);

        public abstract void setFloatValues(float from, float to);

        public abstract void setIntValues(int from, int to);

        public abstract void start();

        public abstract void cancel();

        public abstract float getAnimatedFraction();

        public abstract int getAnimatedValue();

        public abstract long getDuration();

        public abstract boolean isRunning();
    }
}
