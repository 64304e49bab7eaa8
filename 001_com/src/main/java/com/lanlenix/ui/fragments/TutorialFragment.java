/*
 * Shows one tutorial page built from three resource ids. newInstance packs an image, a title
 * string and a description string into the arguments, and onCreate copies them into fields.
 * onCreateView then inflates the layout, binds the views and fills them from those fields.
 */
package com.lanlenix.ui.fragments;

import android.os.Bundle;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.lanlenix.R;
import com.lanlenix.ui.fragments.base.BaseFragment;

/**
 * TutorialFragment
 */
public class TutorialFragment extends BaseFragment {
  /**
   * field and constants
   */

  private static final String ARG_IMAGE_RES = "imgRes";
  /**
   * Resource ids read in onCreate. The title and description ids are string resources resolved
   * with getString, and the image id is set directly on the ImageView.
   */
  private int imageResId;
  private int titleResId;
  private int descResId;
  private static final String ARG_TITLE_RES = "titleRes";
  private static final String ARG_DESC_RES = "descRes";

  /**
   * views
   */
  @BindView(R.id.main_image_view)
  ImageView main_image_view;
  @BindView(R.id.title_text_view)
  AppCompatTextView tittleTextView;
  @BindView(R.id.desc_text_view)
  AppCompatTextView descTextView;

  /**
   * use to create TutorialFragment
   */
  public static TutorialFragment newInstance(int imgRes, int titleRes, int descRes) {
    TutorialFragment fragment = new TutorialFragment();
    Bundle args = new Bundle();
    args.putInt(ARG_IMAGE_RES, imgRes);
    args.putInt(ARG_TITLE_RES, titleRes);
    args.putInt(ARG_DESC_RES, descRes);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * LifeCycle methods
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      imageResId = getArguments().getInt(ARG_IMAGE_RES);
      titleResId = getArguments().getInt(ARG_TITLE_RES);
      descResId = getArguments().getInt(ARG_DESC_RES);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_tutorial, container, false);
    // Views must be bound before the next lines set their content.
    bindingButterKnife(this, view);

    // The fields were filled in onCreate, which runs before onCreateView.
    main_image_view.setImageResource(imageResId);
    tittleTextView.setText(getString(titleResId));
    descTextView.setText(getString(descResId));
    return view;
  }
}
