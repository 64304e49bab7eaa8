// Stand-in for the image selector library's album screen (io.github.valvanex.imgselector, not served).
// The phone's pictures are a device: this screen returns, as "selected_result", the picture files that
// the run names (system property "album.pictures", comma-separated), at most the config's maxCount;
// with none named it is cancelled.
package io.github.valvanex.imgselector.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.github.valvanex.imgselector.AlbumConfig;

import java.util.ArrayList;

public class AlbumActivity extends AppCompatActivity {
    public String submitText;
    public boolean submitEnabled;
    public boolean submitShown = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlbumConfig config = getIntent().getParcelableExtra("albumConfig");
        int max = config == null ? Integer.MAX_VALUE : config.getMaxCount();
        ArrayList<String> result = new ArrayList<>();
        for (String path : System.getProperty("album.pictures", "").split(",")) {
            if (!path.trim().isEmpty() && result.size() < max) result.add(path.trim());
        }
        if (result.isEmpty()) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_result", result));
        }
        finish();
    }

    public void setSubmitButton(String text, boolean enabled) { submitText = text; submitEnabled = enabled; }

    public void showSubmitButton() { submitShown = true; }

    public void hideSubmitButton() { submitShown = false; }

    public void setToolbarTitle(String title) { setTitle(title); }
}
