/*
 * Base fragment that refuses any host other than an AlbumActivity and stores that host in a public
 * field for subclasses.
 */
package app.album2;

import android.content.Context;

import androidx.fragment.app.Fragment;

import io.github.valvanex.imgselector.album.AlbumActivity;

import java.lang.ref.WeakReference;

public class AlbumFragment extends Fragment {
    public AlbumActivity albumActivity;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to any other context throws IllegalArgumentException.
        if(!(context instanceof AlbumActivity)){
            throw new IllegalArgumentException("unexcepted context ");
        }
        albumActivity = new WeakReference<>((AlbumActivity)getActivity()).get();
    }


}
