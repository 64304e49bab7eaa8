package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The resource pipeline: a binding inflates its layout by its pinned id and finds its views. */
@RunWith(RobolectricTestRunner.class)
public class IconLabelBindingTest {
    @Test
    public void inflatesPinnedLayoutAndFindsItsViews() {
        IconLabelBinding binding = IconLabelBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()));
        assertNotNull(binding.iconView);
        assertEquals(2131298637, binding.labelText.getId());
        assertEquals("com.lanlenix:layout/icon_label", binding.getRoot().getResources().getResourceName(2131493892));
    }
}
