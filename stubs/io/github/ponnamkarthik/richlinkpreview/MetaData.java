// Stand-in for richlinkpreview (io.github.ponnamkarthik.richlinkpreview, not served): a page's
// preview data.
package io.github.ponnamkarthik.richlinkpreview;

public class MetaData {
    private String imageurl;

    public String getImageurl() {
        return imageurl;
    }
}
