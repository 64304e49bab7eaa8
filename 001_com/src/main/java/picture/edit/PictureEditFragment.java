/*
 * Hosts an annotation screen in which a PictureDrawControlView draws over an image decoded from a
 * file path, or an information panel shows time and message text when no path is given. One shared
 * click listener routes every tool tap by view id, sending colour, shape style, bubble style,
 * undo/redo and text choices on to the draw view. The fields mode and visible decide which tool
 * panels updateViewsVisibility shows. Taps inside the draw area toggle the panels and taps outside
 * hide them. Sharing hides the panels, snapshots the drawing container and passes the bitmap to
 * the ShareCallback given through setCallback.
 */
package picture.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.screenshot.DisplayUtil;
import app.screenshot.OutAreaClickListener;

import com.example.imageedit.R;
import com.example.imageedit.pictureUtil.PictureEditTextActivity;
import com.example.imageedit.pictureUtil.view.PictureColorChooseView;
import com.example.imageedit.pictureUtil.view.PictureDrawControlView;

import callback.ShareCallback;
import history.DrawHistory;

public class PictureEditFragment extends Fragment {

  private ShareCallback callback;
  private View rootView;
  private PictureDrawControlView drawView;
  private RelativeLayout titleLayout;
  private LinearLayout bottomLayout;
  private LinearLayout colorLayout;
  private LinearLayout bubbleLayout;
  private LinearLayout lineLayout;

  private PictureColorChooseView redView;
  private PictureColorChooseView greenView;
  private PictureColorChooseView blueView;
  private PictureColorChooseView yellowView;
  private PictureColorChooseView skyView;
  private PictureColorChooseView violetView;
  private PictureColorChooseView blackView;
  private PictureColorChooseView writeView;
  /**
   * Colour swatch that is currently checked. bindViews sets it to redView, and it must be non-null
   * before selectColorView runs because that method unchecks it.
   */
  private PictureColorChooseView selectedColorView;

  private ImageView colorButton;
  private ImageView rectButton;
  private ImageView ovalButton;
  private ImageView arrowButton;
  private ImageView undoButton;
  private ImageView redoButton;
  private ImageView lineButton;
  private ImageView bubbleButton;
  private ImageView textButton;
  /**
   * Style button that is currently selected. initialize sets it to colorButton before any click
   * can reach selectStyleButton, which dereferences it.
   */
  private ImageView selectedStyleButton;

  private ImageView ovalBubble1Button;
  private ImageView ovalBubble2Button;
  private ImageView rectBubble1Button;
  private ImageView rectBubble2Button;

  private LinearLayout infoLayout;
  private TextView msgText;
  private TextView timeText;

  /**
   * Last value passed to updateViewsVisibility. An in-area tap flips it to show or hide the
   * panels.
   */
  private boolean visible = true;
  /**
   * Tool mode: 0 after the line button, 1 after the bubble button, 2 after the text button. It
   * controls which panels updateViewsVisibility touches.
   */
  private int mode = 0;
  private View.OnClickListener toolClickListener;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.picture_layout, null);
    initialize();
    return rootView;
  }

  private void initialize() {
    // Clears the shared DrawHistory instance before the new picture and its listeners are set up.
    DrawHistory.getInstance().clear();
    bindViews();
    bindListeners();

    // This matches the state the line button restores: line mode, colour style and the red swatch
    // checked in bindViews.
    lineButton.setSelected(true);
    colorButton.setSelected(true);
    selectedStyleButton = colorButton;

    String bitmapPath = this.getArguments().getString("bitmap");
    // A null or empty "bitmap" argument switches to the information panel filled from the "time"
    // and "text" arguments. Otherwise the decoded file goes to the draw view and the panel is
    // hidden.
    if (bitmapPath == null || "".equals(bitmapPath)) {
      infoLayout.setVisibility(View.VISIBLE);
      timeText.setText(this.getArguments().getString("time"));
      msgText.setText(this.getArguments().getString("text"));
    } else {
      drawView.setmBitmap(BitmapFactory.decodeFile(bitmapPath));
      infoLayout.setVisibility(View.GONE);
    }
  }

  private void selectColorView(PictureColorChooseView colorView) {
    // Tapping the swatch that is already checked does nothing, so the checked flag is not cleared
    // and set again.
    if (colorView == selectedColorView) {
      return;
    }

    selectedColorView.setCheck(false);
    colorView.setCheck(true);
    selectedColorView = colorView;
  }

  private void selectStyleButton(ImageView button) {
    // Buttons are compared by view id, and a null button is ignored.
    if (button == null || button.getId() == selectedStyleButton.getId()) {
      return;
    }

    selectedStyleButton.setSelected(false);
    button.setSelected(true);
    selectedStyleButton = button;
  }

  /**
   * Returns null only when there is no draw view. Otherwise it snapshots the R.id.rll container
   * through its drawing cache, copied so the bitmap stays valid after the cache is destroyed.
   */
  private Bitmap captureBitmap() {
    if (drawView == null) {
      return null;
    }
    // The panels are hidden first so the title and tool bars are not drawn into the snapshot.
    updateViewsVisibility(false);
    RelativeLayout layout = rootView.findViewById(R.id.rll);
    layout.setDrawingCacheEnabled(true);
    layout.buildDrawingCache();
    Bitmap originBitmap = layout.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
    layout.destroyDrawingCache();
    layout.setDrawingCacheEnabled(false);

    Matrix matrix = drawView.getBitmapMatrix();
    float[] offset = {0f, 0f};
    // The offset is the view position of the bitmap origin under the draw view's matrix. When it
    // is (0, 0) the whole snapshot is returned unchanged.
    matrix.mapPoints(offset);
    if (offset[0] == 0 && offset[1] == 0) {
      return originBitmap;
    }
    Matrix inverse = new Matrix();
    matrix.invert(inverse);
    // The snapshot is cropped by the offset on every side and mapped back through the inverse
    // matrix. For example, a 1080x1920 snapshot with offset (40, 100) gives a source region at
    // (40, 100) of 1000x1720.
    Bitmap bitmap = Bitmap.createBitmap(originBitmap, (int) offset[0], (int) offset[1],
        originBitmap.getWidth() - (int) offset[0] * 2, originBitmap.getHeight() - (int) offset[1] * 2, inverse, true);

    return bitmap;
  }

  private void bindViews() {
    drawView = rootView.findViewById(R.id.pdc);

    titleLayout = rootView.findViewById(R.id.rl_pic_title);
    bottomLayout = rootView.findViewById(R.id.ll_pic_bottom);
    colorLayout = rootView.findViewById(R.id.ll_pic_color);
    bubbleLayout = rootView.findViewById(R.id.ll_pic_qipao);
    lineLayout = rootView.findViewById(R.id.ll_pic_line);

    redView = rootView.findViewById(R.id.pv_pic_red);
    greenView = rootView.findViewById(R.id.pv_pic_green);
    blueView = rootView.findViewById(R.id.pv_pic_blue);
    yellowView = rootView.findViewById(R.id.pv_pic_yellow);
    skyView = rootView.findViewById(R.id.pv_pic_sky);
    violetView = rootView.findViewById(R.id.pv_pic_violet);
    blackView = rootView.findViewById(R.id.pv_pic_black);
    writeView = rootView.findViewById(R.id.pv_pic_write);
    selectedColorView = redView;
    selectedColorView.setCheck(true);

    colorButton = rootView.findViewById(R.id.iv_pic_color);
    rectButton = rootView.findViewById(R.id.iv_pic_juxing);
    ovalButton = rootView.findViewById(R.id.iv_pic_tuoyuan);
    arrowButton = rootView.findViewById(R.id.iv_pic_jiantou);
    undoButton = rootView.findViewById(R.id.iv_pic_cexiao);
    redoButton = rootView.findViewById(R.id.iv_pic_qianjin);
    lineButton = rootView.findViewById(R.id.iv_pic_line);
    bubbleButton = rootView.findViewById(R.id.iv_pic_bubble);
    textButton = rootView.findViewById(R.id.iv_pic_text);

    rectBubble1Button = rootView.findViewById(R.id.iv_pic_juxing1);
    rectBubble2Button = rootView.findViewById(R.id.iv_pic_juxing2);
    ovalBubble1Button = rootView.findViewById(R.id.iv_pic_tuoyuan1);
    ovalBubble2Button = rootView.findViewById(R.id.iv_pic_tuoyuan2);

    infoLayout = rootView.findViewById(R.id.ll_information);
    msgText = rootView.findViewById(R.id.tv_inf_msg);
    timeText = rootView.findViewById(R.id.tv_inf_time);
  }

  private void bindListeners() {
    rootView.findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With no callback set, tapping share does nothing and no snapshot is taken.
        if (callback != null) {
          callback.onShare(captureBitmap(), drawView.getBitmapWidth(), drawView.getBitmapHeight());
        }
      }
    });

    msgText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      public void onGlobalLayout() {
        // The listener stays registered, recomputing on each layout pass, until the message view
        // has a non-zero measured height. After that it removes itself.
        if (msgText.getMeasuredHeight() != 0) {
          msgText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        Paint tp = new Paint();
        tp.setTextSize(DisplayUtil.toPx(getActivity(), 22));
        float inter = (tp.descent() - tp.ascent());//每行文字的高度
        // Each line is given 1.3 times the font height. For example, a 60 px font height gives 78
        // px per line, and a 400 px tall view then allows 5 lines.
        float spacing = inter * 1.3f;
        int maxLines = (int) (msgText.getMeasuredHeight() / spacing);//获取显示的最大行数
        msgText.setMaxLines(maxLines);
        msgText.setEllipsize(TextUtils.TruncateAt.END);//如果文字超多省略显示...
      }
    });

    drawView.setOutAreaClickListener(new OutAreaClickListener() {
      @Override
      public void onOutAreaClick() {
        // An outside tap always hides the panels, while an inside tap flips the current
        // visibility.
        updateViewsVisibility(false);
      }

      @Override
      public void onInAreaClick() {
        updateViewsVisibility(!visible);
      }
    });

    // One listener serves every swatch, tool button and panel. The view id picks the branch, and
    // ids that match no branch do nothing.
    toolClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.pv_pic_red) {
          drawView.setColor(Color.RED);
          selectColorView(redView);
        } else if (id == R.id.pv_pic_green) {
          drawView.setColor(Color.GREEN);
          selectColorView(greenView);
        } else if (id == R.id.pv_pic_blue) {
          drawView.setColor(Color.BLUE);
          selectColorView(blueView);
        } else if (id == R.id.pv_pic_yellow) {
          drawView.setColor(Color.YELLOW);
          selectColorView(yellowView);
        } else if (id == R.id.pv_pic_sky) {
          // These two swatches use literal ARGB colours instead of Color constants.
          drawView.setColor(0xFF97FFFF);
          selectColorView(skyView);
        } else if (id == R.id.pv_pic_violet) {
          drawView.setColor(0xFFBF3EFF);
          selectColorView(violetView);
        } else if (id == R.id.pv_pic_black) {
          drawView.setColor(Color.BLACK);
          selectColorView(blackView);
        } else if (id == R.id.pv_pic_write) {
          drawView.setColor(Color.WHITE);
          selectColorView(writeView);
        } else if (id == R.id.iv_pic_color) {
          // Style numbers 1, 2, 3 and 6 are passed to the draw view as they stand. The matching
          // button is marked as selected.
          drawView.setStyle(1);
          selectStyleButton(colorButton);
        } else if (id == R.id.iv_pic_juxing) {
          drawView.setStyle(2);
          selectStyleButton(rectButton);
        } else if (id == R.id.iv_pic_tuoyuan) {
          drawView.setStyle(3);
          selectStyleButton(ovalButton);
        } else if (id == R.id.iv_pic_jiantou) {
          drawView.setStyle(6);
          selectStyleButton(arrowButton);
        } else if (id == R.id.iv_pic_juxing1) {
          // Bubble styles have no selected-button tracking. The draw view is only asked to redraw
          // with the new style.
          drawView.setBubbleStyle(1);
          drawView.invalidate();
        } else if (id == R.id.iv_pic_juxing2) {
          drawView.setBubbleStyle(2);
          drawView.invalidate();
        } else if (id == R.id.iv_pic_tuoyuan1) {
          drawView.setBubbleStyle(3);
          drawView.invalidate();
        } else if (id == R.id.iv_pic_tuoyuan2) {
          drawView.setBubbleStyle(4);
          drawView.invalidate();
        } else if (id == R.id.iv_pic_cexiao) {
          // Undo and redo act on the draw view, and invalidate makes the result show at once.
          drawView.stepBack();
          drawView.invalidate();
        } else if (id == R.id.iv_pic_qianjin) {
          drawView.stepForward();
          drawView.invalidate();

        } else if (id == R.id.iv_pic_line) {
          // Returning to line mode shows the colour and line panels, hides the bubble panel and
          // resets the tool to style 1 with red, the same state initialize sets.
          bubbleLayout.setVisibility(View.GONE);
          colorLayout.setVisibility(View.VISIBLE);
          lineLayout.setVisibility(View.VISIBLE);
          mode = 0;
          lineButton.setSelected(true);
          textButton.setSelected(false);

          drawView.setStyle(1);
          selectStyleButton(colorButton);
          drawView.setColor(Color.RED);
          selectColorView(redView);
        } else if (id == R.id.iv_pic_bubble) {
          // Bubble mode shows only the bubble panel. The current style and colour stay as they
          // were.
          bubbleLayout.setVisibility(View.VISIBLE);
          colorLayout.setVisibility(View.GONE);
          lineLayout.setVisibility(View.GONE);
          mode = 1;

        } else if (id == R.id.iv_pic_text) {
          // Text mode opens PictureEditTextActivity with request code 1. The typed text comes back
          // through onActivityResult.
          mode = 2;
          Intent intent = new Intent(getActivity(), PictureEditTextActivity.class);
          startActivityForResult(intent, 1);
          textButton.setSelected(true);
          lineButton.setSelected(false);
        }
      }
    };

    // Setting a listener also makes these containers clickable, so taps on their empty areas are
    // handled here and fall into no branch.
    bottomLayout.setOnClickListener(toolClickListener);
    colorLayout.setOnClickListener(toolClickListener);
    bubbleLayout.setOnClickListener(toolClickListener);
    lineLayout.setOnClickListener(toolClickListener);
    titleLayout.setOnClickListener(toolClickListener);

    redView.setOnClickListener(toolClickListener);
    greenView.setOnClickListener(toolClickListener);
    blueView.setOnClickListener(toolClickListener);
    yellowView.setOnClickListener(toolClickListener);
    skyView.setOnClickListener(toolClickListener);
    violetView.setOnClickListener(toolClickListener);
    blackView.setOnClickListener(toolClickListener);
    writeView.setOnClickListener(toolClickListener);

    colorButton.setOnClickListener(toolClickListener);
    rectButton.setOnClickListener(toolClickListener);
    ovalButton.setOnClickListener(toolClickListener);
    arrowButton.setOnClickListener(toolClickListener);
    undoButton.setOnClickListener(toolClickListener);
    redoButton.setOnClickListener(toolClickListener);
    lineButton.setOnClickListener(toolClickListener);
    bubbleButton.setOnClickListener(toolClickListener);

    textButton.setOnClickListener(toolClickListener);
    ovalBubble1Button.setOnClickListener(toolClickListener);
    ovalBubble2Button.setOnClickListener(toolClickListener);
    rectBubble1Button.setOnClickListener(toolClickListener);
    rectBubble2Button.setOnClickListener(toolClickListener);
  }

  public void setCallback(ShareCallback callback) {
    this.callback = callback;
  }

  /**
   * The title and bottom bars follow show in every mode. Only the mode-specific panels differ.
   */
  private void updateViewsVisibility(final boolean show) {
    visible = show;
    titleLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    if (mode == 0) {
      lineLayout.setVisibility(show ? View.VISIBLE : View.GONE);
      colorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    } else if (mode == 1) {
      bubbleLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    } else if (mode == 2) {
      // In text mode the line, color and bubble panels are hidden whether show is true or false.
      bubbleLayout.setVisibility(View.GONE);
      lineLayout.setVisibility(View.GONE);
      colorLayout.setVisibility(View.GONE);
    }
    bottomLayout.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The result is used only for request code 1 and only when it carries data. The colour
    // defaults to red when the result has no "color" extra.
    if (data != null && requestCode == 1) {
      String text = data.getStringExtra("text");
      int color = data.getIntExtra("color", Color.RED);
      drawView.setText(text, color);

      // The panels are hidden after the text is placed, and mode stays 2, so the tool panels stay
      // hidden until the line or bubble button is tapped.
      updateViewsVisibility(false);
    }
  }

}
