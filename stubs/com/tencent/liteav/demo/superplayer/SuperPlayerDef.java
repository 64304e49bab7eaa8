// Stand-in for Tencent LiteAV's SuperPlayerDef (com.tencent.liteav.demo.superplayer), not served:
// the player's states and display modes.
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerDef {
    public enum PlayerState { INIT, PLAYING, PAUSE, ERROR }

    public enum PlayerMode { WINDOW, FULLSCREEN }
}
