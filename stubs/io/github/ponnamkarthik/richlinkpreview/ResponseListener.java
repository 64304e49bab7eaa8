// Stand-in for richlinkpreview (io.github.ponnamkarthik.richlinkpreview, not served).
package io.github.ponnamkarthik.richlinkpreview;

public interface ResponseListener {
    void onData(MetaData metaData);

    void onError(Exception e);
}
