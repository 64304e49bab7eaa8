package com.lanlenix.tmpdbg;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class Dump {
    public static void dump(View v, String in) {
        Rect r = new Rect();
        System.out.println("DUMP " + in + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? safe(v) : "") + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + " " + v.getGlobalVisibleRect(r) + r + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), in + "  ");
    }

    private static String safe(View v) {
        try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return "#"; }
    }
}
