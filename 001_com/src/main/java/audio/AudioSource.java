package audio;

import android.content.Context;

import java.io.File;

/**
 * Where a voice answer is played from: its downloaded copy in the cache when there is one, else
 * its address.
 */
public class AudioSource {
    private final File cacheDir;

    private AudioSource(Context context) {
        cacheDir = new File(context.getCacheDir(), "audio");
    }

    public static AudioSource from(Context context) {
        return new AudioSource(context);
    }

    public String resolve(String url) {
        File cached = new File(cacheDir, String.valueOf(url.hashCode()));
        return cached.exists() ? cached.getAbsolutePath() : url;
    }
}
