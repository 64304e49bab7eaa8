/*
 * The first test inflates TabsPagerBinding in a themed context and checks its views. The second
 * binds an empty frame and checks that the thrown NullPointerException names the view it could not
 * find.
 */
package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A binding that looks its views up through ViewFinder: it binds its layout, and a missing view names its id. */
@RunWith(RobolectricTestRunner.class)
public class TabsPagerBindingTest {
    @Test
    public void bindsEveryViewOfItsLayout() {
        // Material Components views such as TabLayout will not inflate without a Material theme,
        // so the application context is wrapped in one.
        ContextThemeWrapper themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light);
        TabsPagerBinding binding = TabsPagerBinding.inflate(LayoutInflater.from(themed));
        assertNotNull(binding.tabLayout);
        assertNotNull(binding.viewPager);
        assertEquals(com.lanlenix.R.id.textForumsTimeUp, binding.textForumsTimeUp.getId());
    }

    @Test
    public void missingViewIsReportedByName() {
        try {
            TabsPagerBinding.bind(new FrameLayout(RuntimeEnvironment.getApplication()));
            // Reaching fail() means bind accepted a frame that lacks the layout's views.
            fail();
        } catch (NullPointerException e) {
            // The message doubles as the assertion text, so a wrong message shows in the failure.
            assertTrue(e.getMessage(), e.getMessage().endsWith("layoutForumsHz"));
        }
    }
}
