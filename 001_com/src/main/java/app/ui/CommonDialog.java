/*
 * Builds a modal dialog from one of five layouts, chosen by the builder's style number. Callers
 * fill the builder's public fields or setters, then call create(), which inflates the layout, sets
 * title and message, and wires the buttons that layout holds. Styles 3 and 4 render the message as
 * HTML, and style 5 treats the message as a key that picks an icon and a fixed permission text.
 * Each button calls its listener, if set, and then dismisses the dialog; the negative button
 * dismisses only when autoDismiss is true.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hundsun.khylib.R;


/**
 * 通用弹出Dialog，布局按 dialog_h5_commonN_layout 命名（N 为 style）。
 * 
 * <pre>
 *     style类型说明：
 *          1、单个按键，默认样式。
 *          2、确定、取消两个按键。
 *          3、单个按键，消息按 HTML 显示。
 *          4、确定、取消两个按键，消息按 HTML 显示。
 *          5、权限说明样式，带图标，单个按键。
 * </pre>
 * 
 */
public class CommonDialog extends Dialog {

	/**
	 * CommonDialog 的Builder
	 */
	public static class Builder {
		/**
		 * Set by each create() call; the button listeners pass and dismiss the instance stored
		 * here.
		 */
		public CommonDialog dialog;
		public String title;
		public String message;
		/**
		 * 替换 message_common 文本中的 XXXXX
		 */
		public String maskText;
		public String positiveText;
		public String negativeText;
		/**
		 * Chooses layout and behaviour; create() handles the values 1 to 5.
		 */
		public int style = 1;
		/**
		 * Read only by the negative button of styles 2 and 4; when false, a cancel click runs the
		 * listener but leaves the dialog open.
		 */
		public boolean autoDismiss = true;
		public DialogInterface.OnClickListener positiveListener = null;
		public DialogInterface.OnClickListener negativeListener = null;
		public Context context;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Create the custom dialog
		 */
		public CommonDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Each call makes a new dialog themed by NormalDialog and overwrites the dialog field.
			dialog = new CommonDialog(context, R.style.NormalDialog);
			View layout = null;
			// Each style has its own layout resource, so the button ids looked up below differ per
			// style.
			if (style == 1) {
				layout = inflater.inflate(R.layout.dialog_h5_common1_layout,
						null);
			} else if (style == 2) {
				layout = inflater.inflate(R.layout.dialog_h5_common2_layout,
						null);
			} else if (style == 3) {
				layout = inflater.inflate(R.layout.dialog_h5_common3_layout,
						null);
			} else if (style == 4) {
				layout = inflater.inflate(R.layout.dialog_h5_common4_layout,
						null);

			} else if (style == 5) {
				layout = inflater.inflate(R.layout.dialog_h5_common5_layout,
						null);
			}


			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			TextView tv_title = layout.findViewById(R.id.title);
			TextView tv_msg = layout.findViewById(R.id.message);
			tv_title.setText(title);
			tv_title.getPaint().setFakeBoldText(true);

			CharSequence msg = message;
			// Compact-mode HTML parsing turns markup into styled text, e.g. "<b>Note</b>" shows as
			// a bold Note.
			if (style == 4 || style == 3) {
				msg = Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT);
			} else if (style == 5) {
				ImageView imageView = (ImageView) layout
						.findViewById(R.id.dialog_p_img);
				TextView messageCommon = (TextView) layout
						.findViewById(R.id.message_common);

				// For style 5 the message is a key: "video", "store", "lib", "camera",
				// "cameraStore" and "writeLog" each set an icon and replace msg with a string
				// resource. "cameraStore" reuses the camera icon, and "writeLog" reuses the store
				// icon and text. Any other value is shown unchanged, with the layout's own icon.
				if ("video".equals(msg)) {
					imageView.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.p_video));
					msg = context.getString(R.string.permission_video_text);
				} else if ("store".equals(msg)) {
					imageView.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.p_store));
					msg = context.getString(R.string.permission_store_text);
				} else if ("lib".equals(msg)) {
					imageView.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.p_lib));
					msg = context.getString(R.string.permission_lib_text);
				} else if ("camera".equals(msg)) {
					imageView.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.p_camera));
					msg = context.getString(R.string.permission_camera_text);
				} else if ("cameraStore".equals(msg)) {
					imageView.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.p_camera));
					msg = context
							.getString(R.string.permission_camera_store_text);
				} else if ("writeLog".equals(msg)) {
					imageView.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.p_store));
					msg = context.getString(R.string.permission_store_text);
				}

				// Only style 5 uses maskText: it replaces every "XXXXX" in the text already in
				// message_common, e.g. "allow XXXXX" with maskText "camera" becomes "allow
				// camera".
				if (maskText != null) {
					messageCommon.setText(
							messageCommon.getText().toString().replace("XXXXX", maskText));
				}

			}
			tv_msg.setText(msg);
			// Styles 1 and 3 have a single confirm button; only its view id differs between the
			// two layouts.
			if (style == 1 || style == 3) {
				Button btn_ok = layout.findViewById(R.id.ok_1);
				if (style == 3) {
					btn_ok = layout.findViewById(R.id.ok_3);
				}
				btn_ok.setText(positiveText);
				btn_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (positiveListener != null) {
							positiveListener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
						}
						// Runs after the listener, whether or not one was set.
						dialog.dismiss();

					}
				});

			} else if (style == 2 || style == 4) {
				Button btn_ok = layout.findViewById(R.id.ok_2);
				Button btn_cancel = layout.findViewById(R.id.cancel_2);
				// The style-4 layout uses its own ids for the same pair of buttons.
				if (style == 4) {
					btn_ok = layout.findViewById(R.id.ok_4);
					btn_cancel = layout.findViewById(R.id.cancel_4);
				}
				btn_ok.setText(positiveText);
				btn_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (positiveListener != null) {
							positiveListener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
						}
						dialog.dismiss();

					}
				});

				btn_cancel.setText(negativeText);
				btn_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (negativeListener != null) {
							negativeListener.onClick(dialog,
									DialogInterface.BUTTON_NEGATIVE);
						}
						if (autoDismiss) {
							dialog.dismiss();
						}

					}
				});

			} else if (style == 5) {
				// The style-5 layout's single button is found under the ok_2 id.
				Button btn_ok = layout.findViewById(R.id.ok_2);
				btn_ok.setText(positiveText);
				btn_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (positiveListener != null) {
							positiveListener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
						}
						dialog.dismiss();

					}
				});
			}
			dialog.setContentView(layout);
			// Touches outside the window do not cancel the dialog.
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}

		public void setNegativeText(String negativeText) {
			this.negativeText = negativeText;
		}

		public void setNegativeListener(
				DialogInterface.OnClickListener negativeListener) {
			this.negativeListener = negativeListener;
		}

		public void setMaskText(String maskText) {
			this.maskText = maskText;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setPositiveText(String positiveText) {
			this.positiveText = positiveText;
		}

		public void setPositiveListener(
				DialogInterface.OnClickListener positiveListener) {
			this.positiveListener = positiveListener;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setStyle(int style) {
			this.style = style;
		}
	}

	/**
	 * The theme resource id styles the dialog window; Builder passes NormalDialog.
	 */
	public CommonDialog(Context context, int theme) {
		super(context, theme);
	}

}
