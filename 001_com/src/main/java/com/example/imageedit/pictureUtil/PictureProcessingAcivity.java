/*
 * Hosts the picture editor fragment and saves the bitmaps it shares. init reads the bitmap and
 * parentUri extras. With no bitmap path it opens the editor in text mode using the text and time
 * extras; otherwise it passes the path and parentUri on. The editor's share callback writes the
 * bitmap as a PNG through saveBitmap and hands the resulting path to the subclass's
 * onPictureSaved. Back press swaps from the editor to the cut fragment only in picture mode with
 * pageState 2.
 */
package com.example.imageedit.pictureUtil;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.example.imageedit.R;

import java.io.File;
import java.io.FileOutputStream;

import picture.edit.PictureCutFragment;
import picture.edit.PictureEditFragment;
import callback.ShareCallback;

public abstract class PictureProcessingAcivity extends FragmentActivity {

    /**
     * Either 1 or 2; onBackPressed treats 2 as the editor showing over the cut fragment and resets
     * it to 1 when it swaps them back.
     */
    public int pageState=1;
    
    public PictureCutFragment stackFragment;
    
    public PictureEditFragment editorFragment;
    
    public boolean textMode = false;
    
    public  String bitmapPath;
    public String parentUri;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.picture_activity);
            init();
            afterInit();
    }

        /**
         * Called only after saveBitmap returns a path.
         */
        public abstract void onPictureSaved(String path);
        

    public final void init(){
    	bitmapPath = getIntent().getStringExtra("bitmap");
    	parentUri = getIntent().getStringExtra("parentUri");
        
        editorFragment = new PictureEditFragment();
        stackFragment=new PictureCutFragment();
        editorFragment.setCallback(new ShareCallback() {
			
			@Override
			public void onShare(Bitmap bitmap, float ScreenWidth, float ScreenHeigth) {
				// A null bitmap, or a failed write that yields a null path, ends here without
				// notifying the subclass.
				if (bitmap!=null) {
					String imgPath=savePictureOf(PictureProcessingAcivity.this, bitmap);
					if (imgPath != null) {
						PictureProcessingAcivity.this.onPictureSaved(imgPath);
					}
					
				}
				
			}
		});
        
        // A missing or empty path selects text mode.
        if(bitmapPath == null || "".equals(bitmapPath)){
        	textMode = true;
        	Bundle bundle = new Bundle();
        	bundle.putString("text", getIntent().getStringExtra("text"));
        	bundle.putString("time", getIntent().getStringExtra("time"));
        	editorFragment.setArguments(bundle);
        	getSupportFragmentManager().beginTransaction().add(R.id.fl, editorFragment, "2").commit();
        }else{
        	textMode = false;
        	Bundle bundle = new Bundle();
        	bundle.putString("bitmap", bitmapPath);
        	bundle.putString("parentUri", parentUri);
        	editorFragment.setArguments(bundle);
	        getSupportFragmentManager().beginTransaction().add(R.id.fl, editorFragment, "2").commit();
        }
        
    	
        
    }

    public final void afterInit(){
    }
    
    @Override
    public void onBackPressed() {
            if (textMode || pageState!=2) {
                    super.onBackPressed();
            }else {
                    pageState=1;
                    getSupportFragmentManager().beginTransaction().hide(editorFragment).show(stackFragment).commit();
            }
    }
    
    public static String  savePictureOf(PictureProcessingAcivity editPictureActivity,Bitmap bitmap) {
        return editPictureActivity.saveBitmap(bitmap);
    }
    
    public final String saveBitmap(Bitmap bm) {
    	
        // Built by plain concatenation, so parentUri must end with a separator to name a
        // directory: "dir/" gives "dir/processingpicture". Every save overwrites the same file.
        String filename = parentUri  + "processingpicture";
        File pictureFile = new File(filename);

        if (!pictureFile.getParentFile().exists()) { //如文件夹不存在则重新建立文件夹
        	pictureFile.getParentFile().mkdirs();
        }
        
        Log.e("savabitmap", "filename"+filename);
        // write the bytes into file
        try (FileOutputStream out = new FileOutputStream(pictureFile)) {
            // With a null bitmap nothing is compressed, yet written stays true, so the path of an
            // empty file is returned.
            boolean written = true;
            if (bm != null) {
            	// PNG is lossless, so the quality value 90 has no effect; compress returns false
            	// when encoding fails.
            	written = bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            }

            out.flush();
            out.close();
            if (!written) {
                return null;
            }

        } catch (Exception e) {
            // Any I/O failure, including a directory that mkdirs could not create, returns null.
            e.printStackTrace();
            return null;
        }
        // Returns the path only when the write succeeded; otherwise null.
        return filename;
    }

}
