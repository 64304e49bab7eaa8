package com.lanlenix.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;

import com.lanlenix.utils.SchemeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

public class RedirectActivity extends BaseActivity {
    /**
     * Static and filled lazily on the first redirect, so it is built once per process. Rules are
     * tried in list order.
     */
    public static List<Pair<String, String>> routeRules;

    public final void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initPreferences() {

    }

    public final void initRoutes() {
        routeRules = new ArrayList<>();
        routeRules.add(Pair.create("/boss/", "smmapp://boss/posts?postid="));
        routeRules.add(Pair.create("/live/", "smmapp://live/room?id="));
        routeRules.add(Pair.create("/news/", "smmapp://news/detail?id="));
        routeRules.add(Pair.create("/vote/", "smmapp://hybrid/vote/detail.html?voteid="));
    }

    public final String resolveRoute(String path) {
        if (StringUtils.isEmpty(path)) return null;
        for (Pair<String, String> urlRule : routeRules) {
            Pattern p = Pattern.compile(urlRule.first + "\\d{1,}");
            Matcher m = p.matcher(path);
            if (m.matches()) {
                // replaceFirst treats the prefix as a regex; the current prefixes contain only
                // literal characters and slashes.
                return path.replaceFirst(urlRule.first, urlRule.second);
            }
        }
        return null;
    }

    @Override
    public void initData() {
        Uri uri;
        String path = null;
        if (Intent.ACTION_VIEW.equals(getIntent().getAction()) && (uri = getIntent().getData()) != null) {
            path = uri.getPath();
            Logger.infoTagged("redirect", "path:" + path);
        }
        if (StringUtils.isEmpty(path)) {
            openMainActivity();
        } else {
            if (routeRules == null) {
                initRoutes();
            }
            path = resolveRoute(path);
            if (!StringUtils.isEmpty(path)) {
                // When the scheme opens, this screen just finishes. Otherwise the user lands on
                // MainActivity instead of an empty screen.
                if (SchemeUtils.openScheme(this, path)) {
                    finish();
                } else {
                    openMainActivity();
                }
            } else {
                openMainActivity();
            }
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }
}
