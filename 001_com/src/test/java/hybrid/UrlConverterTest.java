/*
 * Checks that UrlConverter turns an app mall link into the mall module's index page, with the
 * link's path and query moved after the "#".
 */
package hybrid;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mall deep links open as pages of the mall module. */
@RunWith(RobolectricTestRunner.class)
public class UrlConverterTest {

    @Test
    public void deepLinkBecomesTheModulePage() {
        assertEquals("/index.html#/products?id=3", UrlConverter.convert("smmapp://mall/products?id=3"));
        // A path of several segments is kept whole.
        assertEquals("/index.html#/supply-demand/index", UrlConverter.convert("smmapp://mall/supply-demand/index"));
    }
}
