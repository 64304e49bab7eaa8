/*
 * Checks that clearing an AnimatorWrapper's listener with null leaves the animation running to its
 * end value and silences the end callback.
 */
package animation2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** An animation whose listener was cleared runs to its end and tells no one. */
@RunWith(RobolectricTestRunner.class)
public class AnimatorWrapperTest {
    @Test
    public void aClearedListenerIsToldNothingAndTheAnimationRunsToItsEnd() {
        AnimatorWrapper animator = AnimatorFactory.create();
        int[] told = {0};
        animator.setAnimatorListener(new AnimatorWrapper.AnimatorListenerAdapter2() {
            @Override
            public void onAnimationEnd(AnimatorWrapper a) {
                told[0]++;
            }
        });
        // Null replaces the listener set just above; the counter staying at 0 shows the earlier
        // listener was dropped.
        animator.setAnimatorListener(null);
        animator.setIntValues(0, 100);
        animator.setDuration(200);
        animator.start();
        // Advancing the main looper 500 ms, well past the 200 ms duration, lets the animation
        // finish, so its value is the last of 0..100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(100, animator.getAnimatedValue());
        assertEquals(0, told[0]);
    }
}
