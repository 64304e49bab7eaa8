// Stand-in for the Tencent TBS file reader (com.tencent.tbs.reader.TbsFileInterfaceImpl): it shows
// the opened file's path in the container instead of rendering the document.
package com.tencent.tbs.reader;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Locale;

public class TbsFileInterfaceImpl {
    private static final TbsFileInterfaceImpl INSTANCE = new TbsFileInterfaceImpl();
    private FrameLayout container;

    public static TbsFileInterfaceImpl getInstance() {
        return INSTANCE;
    }

    /** Document types the reader opens. */
    public static boolean canOpenFileExt(String ext) {
        return ext != null && Arrays.asList("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt")
                .contains(ext.substring(ext.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
    }

    public int openFileReader(Context context, Bundle bundle, ITbsReaderCallback callback, FrameLayout container) {
        this.container = container;
        TextView text = new TextView(context);
        text.setText(bundle.getString("filePath"));
        container.removeAllViews();
        container.addView(text);
        return 0;
    }

    public void closeFileReader() {
        if (container != null) container.removeAllViews();
        container = null;
    }
}
