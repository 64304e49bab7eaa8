package com.lanlenix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.LocalServer;
import server.MineServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README): with the server stand-in running, starts under Robolectric (the host
 * here) the launcher activity that the manifest names, through the app's Application, and follows
 * the screens the app itself opens and those the user's steps (setting start.steps) lead to,
 * writing a PNG of each into target/screens and printing the views it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        LocalServer.start();
        // The stand-in's one account (user1 / secret12), for a start that logs in.
        MineServer.seed();
        // A user's steps (setting start.steps, comma-separated): a view's id name or its text taps it;
        // name=text types the text into that field. They run on a screen that opens nothing by itself.
        String given = System.getProperty("start.steps", "");
        String[] steps = given.isEmpty() ? new String[0] : given.split(",");
        int step = 0;
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        // Frames run only as the clock moves: the main screen's button shakes without end.
        ShadowChoreographer.setPaused(true);
        for (int screen = 1; intent != null && screen <= 8; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            View root = activity.getWindow().getDecorView();
            System.out.println("== screen " + screen + ": " + type.getName());
            print(root, "  ");
            File png = new File(dir, screen + "-" + type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                shot(root).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   picture: " + png.getPath());
            intent = shadowOf(activity).getNextStartedActivity();
            while (intent == null && step < steps.length) {
                act(activity, steps[step++].trim());
                // The server stand-in answers on its own threads: wait for it in real time too.
                for (int wait = 0; intent == null && wait < 30; wait++) {
                    Thread.sleep(100);
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                    intent = shadowOf(activity).getNextStartedActivity();
                }
            }
        }
    }

    /** Taps the shown view whose id name or text is the step, or types into the field name=text; a dialog's views first. */
    private static void act(Activity activity, String step) {
        String name = step.contains("=") ? step.substring(0, step.indexOf('=')) : step;
        View view = null;
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) view = find(dialog.getWindow().getDecorView(), name);
        if (view == null) view = find(activity.getWindow().getDecorView(), name);
        System.out.println("   step " + step + (view == null ? ": not shown" : ""));
        if (view == null) return;
        if (!step.contains("=")) {
            view.performClick();
            return;
        }
        while (view instanceof ViewGroup && !(view instanceof EditText)) view = ((ViewGroup) view).getChildAt(0);
        ((TextView) view).setText(step.substring(step.indexOf('=') + 1));
    }

    private static View find(View view, String name) {
        if (view.getVisibility() != View.VISIBLE) return null;
        String id = null;
        try {
            if (view.getId() != View.NO_ID) id = view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            // an id that names no resource
        }
        if (name.equals(id) || (view instanceof TextView && name.contentEquals(((TextView) view).getText()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Bitmap shot(View root) {
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
