// Stand-in for the MP3 recorder library's MP3Recorder (not served): it records nothing; start()
// creates the (empty) file so the recording exists, stop() ends it.
package com.czt.mp3recorder;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class MP3Recorder {
    private final File file;
    private boolean recording;

    public MP3Recorder(File file) {
        this.file = file;
    }

    /** The list the wave views draw from, and how many samples it keeps. */
    public void setDataList(List<Short> dataList, int maxSize) {
    }

    public void start() throws IOException {
        file.getParentFile().mkdirs();
        file.createNewFile();
        recording = true;
    }

    public boolean isRecording() {
        return recording;
    }

    public void stop() {
        recording = false;
    }
}
