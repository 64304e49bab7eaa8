// Stand-in for the danmaku library's item (one floating comment), not served.
package danmu;

public class DanmuItem {
    public String text;

    public DanmuItem(String text) {
        this.text = text;
    }
}
