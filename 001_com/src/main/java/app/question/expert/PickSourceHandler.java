/*
 * Routes the photo source chosen in PhotoPickDialog to the fragment's image request, then closes
 * the dialog.
 */
package app.question.expert;

import com.lanlenix.view.dialog.PhotoPickDialog;

public class PickSourceHandler implements PhotoPickDialog.PhotoPickListener {
	public final ExpertInfoFragment3 fragment;
	public final PhotoPickDialog dialog;

	public PickSourceHandler(ExpertInfoFragment3 fragment, PhotoPickDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onOptionSelected(String choice) {
		// Camera maps to 2 and album to 0; any other option just closes the dialog.
		if (choice.equals("拍照")) {
			fragment.requestPickImage(2);
		} else if (choice.equals("相册")) {
			fragment.requestPickImage(0);
		}
		dialog.dismiss();
	}
}
