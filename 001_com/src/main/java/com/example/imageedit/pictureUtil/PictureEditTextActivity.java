/*
 * Lets the user type text and pick one of eight swatch colors, then returns both to the caller.
 * onCreate inflates the layout, binds views through findViews and routes each swatch click to
 * onClick. onClick sets color, moves the checked ring with selectColorView and recolors the input.
 * The confirm button turns the input into one string with a newline after each line the EditText
 * shows, and returns it with the color under result code 2; the cancel button finishes with no
 * result set.
 */
package com.example.imageedit.pictureUtil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.imageedit.R;
import com.example.imageedit.pictureUtil.view.PictureColorChooseView;

public class PictureEditTextActivity extends Activity implements View.OnClickListener {

    /**
     * 字体颜色
     */
    public int color=Color.rgb(0xff, 0, 0);
    public PictureColorChooseView redView;
    public PictureColorChooseView greenView;
    public PictureColorChooseView blueView;
    public PictureColorChooseView yellowView;
    public PictureColorChooseView skyView;
    public PictureColorChooseView violetView;
    public PictureColorChooseView blackView;
    public PictureColorChooseView whiteView;
    /**
     * The swatch that shows the checked ring; it is null until findViews sets it to the red
     * swatch, so selectColorView must not run before findViews.
     */
    public PictureColorChooseView selectedView;
    /**
     * 输入框
     */
    public EditText editText;
    public TextView sureView,cancelView;
    
    /**
     * Moves the checked ring from the previous swatch to v; clicking the swatch that is already
     * selected changes nothing.
     */
    public final void selectColorView(PictureColorChooseView v) {
            if (v!=selectedView) {
                    selectedView.setCheck(false);
                    v.setCheck(true);
                    selectedView=v;
            }
            
    }

    public final void findViews(){
        redView=(PictureColorChooseView) findViewById(R.id.pv_pic_red);
        greenView=(PictureColorChooseView) findViewById(R.id.pv_pic_green);
        blueView=(PictureColorChooseView) findViewById(R.id.pv_pic_blue);
        yellowView=(PictureColorChooseView) findViewById(R.id.pv_pic_yellow);
        skyView=(PictureColorChooseView) findViewById(R.id.pv_pic_sky);
        violetView=(PictureColorChooseView) findViewById(R.id.pv_pic_violet);
        blackView=(PictureColorChooseView) findViewById(R.id.pv_pic_black);
        whiteView=(PictureColorChooseView) findViewById(R.id.pv_pic_write);
        // Red starts checked to match the initial value of color.
        selectedView=redView;
        selectedView.setCheck(true);
        sureView=(TextView) findViewById(R.id.tv_sure);
        cancelView=(TextView) findViewById(R.id.tv_cancle);
        editText=(EditText) findViewById(R.id.et);
        editText.setTextColor(color);
    }
    
    
    @Override
    public void onClick(View v) {
        // Each branch uses the same RGB that PictureColorChooseView paints for that swatch's
        // colorType; for example sky is 0x97,0xff,0xff, which is type 5. An id that matches no
        // swatch keeps the previous color but still reapplies it below.
        int chooseColorId=v.getId();
        if (chooseColorId==R.id.pv_pic_red) {
            color=Color.rgb(0xff, 0, 0);
            selectColorView(redView);
            
        }else if (chooseColorId==R.id.pv_pic_green) {
            color=Color.rgb(0x00, 0xff, 0x00);
            selectColorView(greenView);
            
        }else if (chooseColorId==R.id.pv_pic_blue) {
            color=Color.rgb(0x00, 0x00, 0xff);
            selectColorView(blueView);
            
        }else if (chooseColorId==R.id.pv_pic_yellow) {
            color=Color.rgb(0xff, 0xff, 0x00);
            selectColorView(yellowView);
            
        }else if (chooseColorId==R.id.pv_pic_sky) {
            color=Color.rgb(0x97, 0xff, 0xff);
            selectColorView(skyView);
            
        }else if (chooseColorId==R.id.pv_pic_violet) {
            color=Color.rgb(0xbf, 0x3e, 0xff);
            selectColorView(violetView);
            
        }else if (chooseColorId==R.id.pv_pic_black) {
            color=Color.rgb(0x00, 0x00, 0x00);
            selectColorView(blackView);
            
        }else if (chooseColorId==R.id.pv_pic_write) {
            color=Color.rgb(0xff, 0xff, 0xff);
            selectColorView(whiteView);
            
        }
        editText.setTextColor(color);
            
    }
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_text);
        // findViews must follow setContentView, since findViewById searches the inflated layout.
        findViews();
        redView.setOnClickListener(this);
        greenView.setOnClickListener(this);
        blueView.setOnClickListener(this);
        yellowView.setOnClickListener(this);
        skyView.setOnClickListener(this);
        violetView.setOnClickListener(this);
        blackView.setOnClickListener(this);
        whiteView.setOnClickListener(this);
        cancelView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the caller with the default canceled result.
                finish();
                
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                StringBuffer sb = new StringBuffer();
                Layout layout = editText.getLayout();
                String fullText = editText.getText().toString();
                String text = fullText.trim();
                // 去掉的前导空白长度，用于把布局偏移换算到去空白后的文本
                int lead = fullText.indexOf(text);
                if(!"".equals(text)){
                    // Starts from the line holding the first non-blank character; lines before it
                    // contain only leading whitespace.
                    int i = layout.getLineForOffset(lead);
                    int start = 0;
                    for(; i < layout.getLineCount(); i++){
                        // 行尾位置基于未去空白的文本，需减去前导空白并限制在去空白后的长度内
                        int end = Math.min(layout.getLineEnd(i) - lead, text.length());
                        // Trailing blank lines map past the end of the trimmed text, where end
                        // equals start, so the loop stops there.
                        if(start >= end){
                            break;
                        }
                        String line = text.substring(start, end);
                        sb.append(line);
                        // A line that ends at a hard line break already carries its newline, so a
                        // second one is not added.
                        if(!line.endsWith("\n")){
                            sb.append("\n");
                        }
                        start = end; 
                    }
                }
                Intent intent=new Intent();
                intent.putExtra("text", sb.toString());
                intent.putExtra("color", color);
                // Blank input sends an empty string as text; color is always sent.
                setResult(2, intent);
                finish();
            }
        });
    }
}
