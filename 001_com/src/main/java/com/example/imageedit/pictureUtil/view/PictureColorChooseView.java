/*
 * Draws a round color swatch used as a picker button. The constructor that receives attributes
 * reads colorType, and initPaint maps it to a fill color. onMeasure records the view size, and
 * onDraw fills a circle centred in the view. onDraw then strokes the same circle with an orange
 * ring when checked or a white one otherwise. setCheck flips the ring and redraws.
 */
package com.example.imageedit.pictureUtil.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.example.imageedit.R;

public class PictureColorChooseView extends View {
        public int color;
        public Paint paint;
        /**
         * Set by onMeasure; while these are 0 the circle has radius 0 at the origin.
         */
        public float max=0;
        public float wid=0;
        public float hig=0;
        public boolean isChecked=false;
        
        //1--red  2--green 3--blue 4--yellow 5--sky 6--violet 7--black 8--white
        public int colorType=1;
        
        public void setCheck(boolean check){
                this.isChecked=check;
                invalidate();
        }
        /**
         * colorType must be read before initPaint, which turns it into color; a missing attribute
         * gives 1, which is red.
         */
        public PictureColorChooseView(Context context,AttributeSet attributeSet) {
            super(context, attributeSet);
            TypedArray typedArray=context.obtainStyledAttributes(attributeSet, R.styleable.myChooseView);
            colorType=typedArray.getInt(R.styleable.myChooseView_colorType, 1);
            typedArray.recycle();
            initPaint(context);
        }
        /**
         * These two constructors read no attributes, so colorType stays 1 and the swatch is red.
         */
        public PictureColorChooseView(Context context,AttributeSet attributeSet,int style) {
            super(context, attributeSet,style);
            initPaint(context);
        }
        public PictureColorChooseView(Context context) {
            super(context);
            initPaint(context);
        }
        
        public final void initPaint(Context context) {
                paint=new Paint();
                paint.setAntiAlias(true);
                paint.setStrokeWidth(5);
                try {
                    // Values outside 1 to 8 fall back to red, the same as type 1.
                    switch (colorType) {
                    case 1:
                            color= Color.rgb(0xff, 0, 0);
                            break;
                    case 2:
                            color= Color.rgb(0x00, 0xff, 0x00);
                            break;
                    case 3:
                            color= Color.rgb(0x00, 0x00, 0xff);
                            break;
                    case 4:
                            color= Color.rgb(0xff, 0xff, 0x00);
                            break;
                    case 5:
                            color= Color.rgb(0x97, 0xff, 0xff);
                            break;
                    case 6:
                            color= Color.rgb(0xbf, 0x3e, 0xff);
                            break;
                    case 7:
                            color= Color.rgb(0x00, 0x00, 0x00);
                            break;
                    case 8:
                            color= Color.rgb(0xff, 0xff, 0xff);
                            break;

                    default:
                            color= Color.rgb(0xff, 0, 0);
                            break;
                    }
                } catch (Exception e) {
                        color= Color.rgb(0xff, 0, 0);
                }
                
        }
        
        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.save();
            //画小车轮的白框和填充颜色
            paint.setStrokeWidth(5);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            // Moving the origin to the centre lets both circles be drawn at (0,0). Example: a 44
            // by 60 view gives max 44, radius 20 and centre (22,30).
            canvas.translate(wid/2, hig/2);
            canvas.drawCircle(0, 0, max/2.2f, paint);
            // The stroke is drawn after the fill so the ring sits on top of the colored disc.
            paint.setStyle(Paint.Style.STROKE);
            if (isChecked) {
                paint.setColor(Color.rgb(0xfd, 0x99, 0x41));
            }else {
                paint.setColor(Color.WHITE);
            }
            canvas.drawCircle(0, 0, max/2.2f, paint);
            canvas.restore();
        }
        

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // The smaller side sets the diameter so the circle fits in both directions.
            max=Math.min(getMeasuredHeight(), getMeasuredWidth());
            wid=getMeasuredWidth();
            hig=getMeasuredHeight();
        }

    }
