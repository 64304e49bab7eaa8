/*
 * Writes a release to the local server and opens VersionDescriptionActivity. It checks that the
 * page shows the version with the latest-version note, the release notes and the update button.
 * The shared new-version flag in UpdateUtil is cleared afterwards.
 */
package com.lanlenix.mine.activity.my;

import com.lanlenix.Seen;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanlenix.R;
import com.lanlenix.mine.Wait;

import com.lanlenix.utils.UpdateUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** The version page shows a newer release that the server reports, with its notes and the update button. */
@RunWith(RobolectricTestRunner.class)
public class VersionDescriptionActivityTest {
    @After
    public void forgetTheRelease() {
        // hasNewVersion is static, so a value set during this case would otherwise carry into
        // later cases.
        UpdateUtil.hasNewVersion = false;
    }

    @Test
    public void showsTheNewerRelease() {
        LocalServer.start();
        LocalServer.clear();
        JsonObject release = new JsonObject();
        release.addProperty("version", "7.10.0");
        release.addProperty("desc", "修复已知问题");
        LocalServer.write("/appcenter/app_release/add", release);
        VersionDescriptionActivity page = Robolectric.buildActivity(VersionDescriptionActivity.class).setup().get();
        // The version appears with a v prefix and the 最新版本 note in full-width brackets.
        Seen.awaitText(page, "v7.10.0（最新版本）");
        Seen.awaitText(page, "修复已知问题");
        assertTrue(Seen.visible(page.findViewById(R.id.button)));
    }
}
