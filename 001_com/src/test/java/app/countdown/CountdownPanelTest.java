package app.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.lanlenix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import app.ui.binding.MainLayoutBinding;

/** The live room's countdown to the start: days, hours, minutes and seconds count down; at the end the timer hides and the room is told. */
@RunWith(RobolectricTestRunner.class)
public class CountdownPanelTest {
    private CountdownPanel panel;
    private int ended;

    @Before
    public void liveRoomPanel() {
        // The clock moves only as this test moves it: a frame asked for by a screen an earlier class left open (its answer
        // coming in now) would otherwise move it on by a frame between the timer's start and its first tick.
        ShadowChoreographer.setPaused(true);
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppThemeDay);
        MainLayoutBinding room = MainLayoutBinding.inflate(LayoutInflater.from(context));
        panel = new CountdownPanel(context, room.panelBinding);
    }

    private String shown() {
        return panel.dayText.getText() + ":" + panel.hourText.getText() + ":" + panel.minuteText.getText() + ":" + panel.secondText.getText();
    }

    @Test
    public void countsDownDaysHoursMinutesAndSeconds() {
        panel.startCountdown(90061 + 3, () -> ended++);
        panel.showState(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01:01:01:04", shown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("01:01:01:02", shown());
        assertEquals(View.VISIBLE, panel.timerHolder.getRoot().getVisibility());
        assertEquals(0, ended);
    }

    @Test
    public void atTheEndTheTimerHidesAndTheRoomIsTold() {
        panel.startCountdown(2, () -> ended++);
        panel.showState(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, ended);
        assertNull(panel.timer);
        assertEquals(View.GONE, panel.timerHolder.getRoot().getVisibility());
    }

    @Test
    public void aStartAlreadyPastShowsNoTimer() {
        panel.startCountdown(0, () -> ended++);
        panel.showState(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(panel.timer);
        assertEquals(View.GONE, panel.timerHolder.getRoot().getVisibility());
        assertEquals(0, ended);
    }
}
