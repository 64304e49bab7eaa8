// Stand-in for the image selector library's one-photo preview (io.github.valvanex.imgselector, not
// served): it confirms the previewed picture, returning its "imagePath".
package io.github.valvanex.imgselector.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ShowOnePhotoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(Activity.RESULT_OK, new Intent().putExtra("imagePath", getIntent().getStringExtra("imagePath")));
        finish();
    }
}
