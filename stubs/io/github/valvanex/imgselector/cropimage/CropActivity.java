// Stand-in for the image selector library's crop screen (io.github.valvanex.imgselector, not served):
// it crops nothing and returns the picture it was given ("imageInfo") as "imagePath".
package io.github.valvanex.imgselector.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class CropActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(Activity.RESULT_OK, new Intent().putExtra("imagePath", getIntent().getStringExtra("imageInfo")));
        finish();
    }
}
