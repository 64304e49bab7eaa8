/*
 * Shows a static tip layout whose back button finishes the host activity; getActivity() is read at
 * click time, so the fragment must still be attached when the button is tapped.
 */
package app.question.expert;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.R;

public class ExpertTipFragment extends Fragment {

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.question_frag_expert_tip, null);

        rootView.findViewById(R.id.expert_frag_tip_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        return rootView;
    }

}
