// Stand-in for DanmakuFlameMaster's item (one floating comment), not served.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public String text;

    public BaseDanmaku(String text) {
        this.text = text;
    }
}
