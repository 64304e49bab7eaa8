/*
 * Shows an image decoded from a file path in a PictureCutView and, when the next button is tapped,
 * saves the view's cut result as a PNG file. The source path ("bitmap") and the output prefix
 * ("parentUri") both come from the fragment arguments, so those arguments must be set before
 * onCreateView runs.
 */
package picture.edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.example.imageedit.R;
import com.example.imageedit.pictureUtil.view.PictureCutView;

import java.io.File;
import java.io.FileOutputStream;

public class PictureCutFragment extends Fragment {

  private View rootView;
  private PictureCutView cutView;
  private String parentUri;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.screen_shot, null);
    cutView = rootView.findViewById(R.id.pc);

    String filename = this.getArguments().getString("bitmap");
    Bitmap bitmap = BitmapFactory.decodeFile(filename);
    parentUri = this.getArguments().getString("parentUri");

    cutView.setmBitmap(bitmap);
    rootView.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Bitmap bitmap = cutView.getCutBitmap();
        // The prefix and the name are joined without a separator, so parentUri needs a trailing
        // slash for the file to go inside that directory: "/a/b/" gives "/a/b/processingpicture",
        // but "/a/b" gives "/a/bprocessingpicture".
        String filename = parentUri + "processingpicture";
        File file = new File(filename);
        if (!file.getParentFile().exists()) {
          file.getParentFile().mkdirs();
        }
        Log.e("savabitmap", "filename" + filename);
        // Opening the stream creates or truncates the file, so when getCutBitmap returns null an
        // empty file is still left at this path.
        try (FileOutputStream out = new FileOutputStream(file)) {
          if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
          }
          out.flush();
          out.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    return rootView;
  }
}
