package com.lanlenix.group;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlenix.Seen;
import com.lanlenix.group.database.SmmGroupDataBase;
import com.lanlenix.group.model.ChatHistoryInfo;
import com.lanlenix.model.collection.LogEvent;
import com.lanlenix.model.manager.UserInfoManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import collection.CollectionManager;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import server.LocalServer;

/** Opens the part's screens and waits for what the server stand-in's answers make them show. */
public final class Ui {
    public static void serve() {
        RuntimeEnvironment.getApplication();
        CollectionManager.getInstance().event = new LogEvent();
        LocalServer.start();
        LocalServer.clear();
        SmmGroupDataBase.Companion.clearDatabase();
        // An earlier test's logged-in user stays in the app's memory; each test logs in anew.
        UserInfoManager.INS().clear();
    }

    public static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    public static SmmGroupDataBase db() {
        return SmmGroupDataBase.Companion.getDatabase(RuntimeEnvironment.getApplication());
    }

    /** A received message of group 7 (server id "m" + seq); its local id. */
    public static long row(long seq, int type, String text, int read) throws Exception {
        ChatHistoryInfo info = new ChatHistoryInfo();
        info.setGroupId(7);
        info.setServiceMessageId("m" + seq);
        info.setSeq(seq);
        info.setContentType(type);
        info.setChatContent(text);
        info.setReadState(read);
        return BuildersKt.runBlocking(Dispatchers.getIO(), (scope, cont) -> db().chatHistoryDao().insert(info, cont));
    }

    public static <T extends Activity> T open(Class<T> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void await(String what, BooleanSupplier done) {
        Seen.await(what, done);
    }

    /** The visible view of the tree (a visible EditText for text null) that reads text, or contains it after a leading "~". */
    public static TextView find(View view, String text) {
        if (text != null) {
            return Seen.find(view, text);
        }
        if (view instanceof EditText && Seen.visible(view)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView t = find(((ViewGroup) view).getChildAt(i), null);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    public static TextView awaitText(Activity screen, String text) {
        TextView[] found = new TextView[1];
        await(String.valueOf(text), () -> (found[0] = find(screen.getWindow().getDecorView(), text)) != null);
        return found[0];
    }
}
