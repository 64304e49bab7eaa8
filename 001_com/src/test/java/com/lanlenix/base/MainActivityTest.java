package com.lanlenix.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.os.Environment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.search.QuotaSearchActivity;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.UpdateUtil;
import com.lanlenix.view.dialog.UpdateDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import server.LocalServer;
import server.PriceServer;

/** The main screen as a logged-in user reaches it from the launcher: the price tab's notice bar shows today's notices until it is closed. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @After
    public void logOut() {
        SpUtils.token = "";
    }

    private static void notice(long id, String title) {
        JsonObject n = new JsonObject();
        n.addProperty("news_id", id);
        n.addProperty("title", title);
        n.addProperty("type", "91");
        n.addProperty("pub_date", System.currentTimeMillis() / 1000 - id);
        LocalServer.write("/newscenter/v4/news", n);
    }

    /** The launcher, then the screen it opens for a user who is logged in. */
    private static Activity start() throws ClassNotFoundException {
        SpUtils.saveInt("guide1", 1);
        SpUtils.saveBoolean("alert_permissions", true);
        SpUtils.token = "t1";
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent[] next = new Intent[1];
        Seen.await("the screen after the launcher", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // Frames only as the clock moves: the main screen's button shakes without end.
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    @Test
    public void theNoticeBarTurnsToItsSecondNoticeAndClosingItHidesThem() throws ClassNotFoundException {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        notice(2, "今日铜价调整通知");
        notice(3, "系统维护公告");
        Activity main = start();
        TextView first = Seen.awaitText(main, "今日铜价调整通知");
        Seen.awaitText(main, "系统维护公告");
        View close = main.findViewById(R.id.iv_notice_close);
        assertTrue(Seen.visible(close));
        close.performClick();
        Seen.await("the notices hidden", () -> !Seen.visible(first) && Seen.find(main.getWindow().getDecorView(), "系统维护公告") == null);
    }

    /** The shown view of that id (the hidden tabs hold views of the same id). */
    private static View shown(View root, int id) {
        if (root.getId() == id && Seen.visible(root)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = shown(((ViewGroup) root).getChildAt(i), id);
            if (v != null) return v;
        }
        return null;
    }

    /** Each tab's bar icons draw a shape a user sees: 行情's service and metal-tab more icons and its float button, 商务's menu, 商城's float picture, 资讯's service icon. */
    @Test
    public void eachTabsIconsDrawAShape() throws ClassNotFoundException {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        Activity main = start();
        View decor = main.getWindow().getDecorView();
        ViewGroup tabs = main.findViewById(R.id.tab_container);
        int[][] icons = {{0, R.id.ivKf, R.id.ivMore, R.id.float_button}, {1, R.id.iv_menu}, {2, R.id.float_ad_image}, {3, R.id.ivKf}};
        for (int[] tab : icons) {
            View button = tabs.getChildAt(tab[0]);
            Seen.await("the tab button", () -> Seen.visible(button));
            Seen.touch(button);
            for (int i = 1; i < tab.length; i++) {
                int id = tab[i];
                Seen.await(main.getResources().getResourceEntryName(id) + " drawn on tab " + tab[0], () -> {
                    View v = shown(decor, id);
                    return v != null && Seen.inked(Seen.drawn(v)) >= 100;
                });
            }
        }
    }

    /** The keyboard up over the main screen hides the tab bar; down again, the tab bar shows. */
    @Test
    public void theTabBarHidesUnderTheKeyboardAndComesBack() throws ClassNotFoundException {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        Activity main = start();
        View tabs = main.findViewById(R.id.tab_container);
        Seen.await("the tab bar", () -> Seen.visible(tabs));
        // The keyboard takes the lower half of the window's visible frame (the display, here).
        View content = main.findViewById(android.R.id.content);
        int height = content.getRootView().getHeight();
        shadowOf(org.robolectric.shadows.ShadowDisplay.getDefaultDisplay()).setHeight(height / 2);
        content.requestLayout();
        Seen.await("the tab bar hidden under the keyboard", () -> tabs.getVisibility() == View.GONE);
        shadowOf(org.robolectric.shadows.ShadowDisplay.getDefaultDisplay()).setHeight(height);
        content.requestLayout();
        Seen.await("the tab bar back", () -> Seen.visible(tabs));
    }

    /** A newer release: its dialog closes by its close icon; then the top bar's search opens the search, whose back closes it. */
    @Test
    public void theUpdateDialogClosesAndTheSearchBackLeavesTheSearch() throws ClassNotFoundException {
        serveRelease();
        Activity main = start();
        Seen.await("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog
                && Seen.visible(ShadowDialog.getLatestDialog().findViewById(R.id.close_image)));
        UpdateDialog update = (UpdateDialog) ShadowDialog.getLatestDialog();
        Seen.touch(update, update.closeButton);
        Seen.await("the update dialog closed", () -> !update.isShowing());

        View search = main.findViewById(R.id.ivSearch);
        Seen.await("the search icon", () -> Seen.visible(search));
        Seen.touch(search);
        Intent[] opened = new Intent[1];
        Seen.await("the search screen opened", () -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null
                && QuotaSearchActivity.class.getName().equals(opened[0].getComponent().getClassName()));
        Activity screen = Robolectric.buildActivity(QuotaSearchActivity.class, opened[0]).setup().get();
        View back = screen.findViewById(R.id.quota_search_back);
        Seen.await("the back icon", () -> Seen.visible(back) && ((android.widget.ImageView) back).getDrawable() != null);
        Seen.touch(back);
        Seen.await("the search screen closed", screen::isFinishing);
    }

    /** A newer release whose download fails: the dialog's button offers the download again. */
    @Test
    public void aFailedUpdateDownloadIsOfferedAgain() throws ClassNotFoundException {
        serveRelease();
        Activity main = start();
        UpdateDialog update = confirmUpdate();
        Seen.await("the download started", () -> UpdateUtil.downloadId != -1);
        DownloadManager downloads = main.getSystemService(DownloadManager.class);
        shadowOf(shadowOf(downloads).getRequest(UpdateUtil.downloadId)).setStatus(DownloadManager.STATUS_FAILED);
        Seen.await("the download offered again", () -> "重新下载".contentEquals(update.confirmButton.getText()));
    }

    /** A newer release already downloaded: its dialog's button hands the package to the installer, not the download page. */
    @Test
    public void aDownloadedUpdateOpensTheInstaller() throws Exception {
        serveRelease();
        java.io.File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        java.nio.file.Files.write(new java.io.File(dir, "smm_v99.1.0.apk").toPath(), new byte[]{1});
        start();
        confirmUpdate();
        Intent[] opened = new Intent[1];
        Seen.await("the installer opened", () -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("content", opened[0].getData().getScheme());
        assertEquals("application/vnd.android.package-archive", opened[0].getType());
    }

    /** A newer release downloading: while its dialog waits for the download, the phone's processor is not kept busy. */
    @Test
    public void aRunningUpdateDownloadLeavesTheProcessorIdle() throws Exception {
        serveRelease();
        start();
        confirmUpdate();
        Seen.await("the download started", () -> UpdateUtil.downloadId != -1);
        java.lang.management.ThreadMXBean threads = java.lang.management.ManagementFactory.getThreadMXBean();
        long[] used = new long[2];
        for (int k = 0; k < 2; k++) {
            for (long id : threads.getAllThreadIds()) used[k] += id == Thread.currentThread().getId() ? 0 : Math.max(0, threads.getThreadCpuTime(id));
            if (k == 0) Thread.sleep(1000);
        }
        assertTrue("busy for " + (used[1] - used[0]) / 1000000 + " ms of 1000", used[1] - used[0] < 300_000_000L);
    }

    /** A newer release recorded as version, desc and link only (no MD5): its dialog's button starts the download. */
    @Test
    public void aReleaseWithoutAnMd5StartsItsDownload() throws ClassNotFoundException {
        serveRelease();
        JsonObject release = new JsonObject();
        release.addProperty("version", "99.2.0");
        release.addProperty("desc", "行情页改版");
        release.addProperty("link", System.getProperty("smm.server") + "/app.apk");
        LocalServer.write("/appcenter/app_release", release);
        start();
        UpdateDialog update = confirmUpdate();
        Seen.await("the download started", () -> UpdateUtil.downloadId != -1 && "正在下载".contentEquals(update.confirmButton.getText()));
    }

    /** The server offers release 99.1.0, and the app has not offered an update yet. */
    private static void serveRelease() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        JsonObject release = new JsonObject();
        release.addProperty("version", "99.1.0");
        release.addProperty("desc", "行情页改版");
        release.addProperty("link", System.getProperty("smm.server") + "/app.apk");
        release.addProperty("file_feature", "");
        LocalServer.write("/appcenter/app_release", release);
        UpdateUtil.updateDialog = null;
        UpdateUtil.downloadId = -1;
        SpUtils.saveString(SpUtils.updateShowTimeKey, "");
    }

    /** Waits for the update dialog and touches its button. */
    private static UpdateDialog confirmUpdate() {
        Seen.await("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog
                && Seen.visible(((UpdateDialog) ShadowDialog.getLatestDialog()).confirmButton));
        UpdateDialog update = (UpdateDialog) ShadowDialog.getLatestDialog();
        Seen.touch(update, update.confirmButton);
        return update;
    }
}
