// Stand-in for DanmakuFlameMaster's group of items under a touch, not served.
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {
    BaseDanmaku first();
}
