// Stand-in for richlinkpreview (io.github.ponnamkarthik.richlinkpreview, not served): the app
// fetches no outside page, so every preview answers empty metadata (no image).
package io.github.ponnamkarthik.richlinkpreview;

public class RichPreview {
    private final ResponseListener listener;

    public RichPreview(ResponseListener listener) {
        this.listener = listener;
    }

    public void getPreview(String url) {
        listener.onData(new MetaData());
    }
}
