/*
 * Shows a picture for cropping. onCreateView decodes the file named by the bitmap argument into
 * the cut view and keeps the parentUri argument. It then gives the next button a NextClickListener
 * that receives this fragment. getArguments() must be non-null when the view is created.
 */
package com.example.imageedit.pictureUtil.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.imageedit.R;
import com.example.imageedit.pictureUtil.callback.PictureCutCallback;
import com.example.imageedit.pictureUtil.view.PictureCutView;

public class PictureScreenShotFragment extends Fragment {
    private View rootView;
    PictureCutView cutView;
    String parentUri;
    PictureCutCallback callback;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.screen_shot, null);
        cutView = rootView.findViewById(R.id.pc);
        Bitmap bitmap = BitmapFactory.decodeFile(getArguments().getString("bitmap"));
        parentUri = getArguments().getString("parentUri");
        cutView.setmBitmap(bitmap);
        rootView.findViewById(R.id.next).setOnClickListener(new NextClickListener(this));
        return rootView;
    }
}
