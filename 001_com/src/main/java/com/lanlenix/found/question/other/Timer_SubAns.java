/*
 * Shows a countdown in days, hours and minutes to a deadline given as a text date. The public
 * setDate parses the string into a Calendar and passes its millisecond time to the private
 * setDate. That method either splits the remaining time into units and calls refreshTexts, or
 * marks the timer ended once the deadline has passed. isEnd reports that flag. fenhaoView and
 * miaohaoView are shown when ended and hidden otherwise.
 */
package com.lanlenix.found.question.other;

import com.lanlenix.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;


import java.util.Calendar;
import java.util.Locale;
import com.lanlenix.utils.Logger;

public class Timer_SubAns extends LinearLayout {

    public TextView dayView;
    public TextView minuteView;
    public TextView hourView;
    public TextView fenhaoView;
    public TextView miaohaoView;

    public Timer_SubAns(Context context) {
        super(context);
        initView(context);
    }

    public Timer_SubAns(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Timer_SubAns(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public long days = 0;
    public long hours = 0;
    public long minutes = 0;

    public long seconds = 0;

    private void setDate(long time) {
        long nowTime = Calendar.getInstance(Locale.CHINA).getTimeInMillis();
        Logger.info("time： " + time + "   nowtime:" +nowTime);
        // A deadline at or before now sets ended and returns without touching the numbers, which
        // keep their previous values.
        if (nowTime >= time) {
            fenhaoView.setVisibility(VISIBLE);
            miaohaoView.setVisibility(VISIBLE);
            ended = true;
            return;
        }
        fenhaoView.setVisibility(GONE);
        miaohaoView.setVisibility(GONE);
        // For example, 90,061,000 ms left is 90,061 s. That gives 1 day with 3,661 s over, then 1
        // hour with 61 s over, then 1 minute and 1 second. Leftover milliseconds are dropped by
        // the integer division.
        long timeandDate = time - nowTime;
        timeandDate = timeandDate/1000;
        days = timeandDate/(60*60*24);
        timeandDate= timeandDate %(60*60*24);
        hours = timeandDate / (60*60);
        timeandDate= timeandDate % (60*60);
        minutes =timeandDate/ 60;
        seconds =timeandDate % 60;
        refreshTexts();
    }

    public boolean ended=false;

    public final void initView(Context context) {
        ended = false;
        LayoutInflater.from(context).inflate(R.layout.view_timer_substory,this);
        dayView = findViewById(R.id.tv_substory_timerday);
        minuteView = findViewById(R.id.tv_substory_timerminutes);
        hourView = findViewById(R.id.tv_substory_timerhour);
        miaohaoView = findViewById(R.id.tv_substory_timer_miaohao);
        fenhaoView = findViewById(R.id.tv_substory_timer_fenhao);
    }

    /**
     * Writes each field with at least two digits, padding 0 to 9 with a leading zero; seconds are
     * not written here. The null checks skip any view missing from the layout.
     */
    public final void refreshTexts() {
        if (hourView !=null) {
            hourView.setText((hours >9 ? hours+"" : "0"+hours));
        }

        if (dayView != null) {
            dayView.setText((days >9 ? days+"" : "0"+days));
        }

        if (minuteView != null) {
            minuteView.setText((minutes >9 ? minutes+"" : "0"+minutes));
        }
    }

    public void setDate(String date,boolean isAccepted) {
        ended = false;
        Logger.info("setDate : "+date +"  isAccepte: "+isAccepted);
        if (isAccepted) {
            // The epoch time of 1 ms is before now, so this always takes the ended branch.
            setDate(1);//被采纳过了  就已结束
        }else{
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            try {
                // Expects "year-month-day hour:minute:second", with the date and time separated by
                // a single space.
                String[] split2 = date.split(" ");
                // Calendar counts months from zero, so the parsed month is stored minus one.
                String[] split = split2[0].split("-");
                //年
                calendar.set(Calendar.YEAR,Integer.parseInt(split[0]));
                //月
                calendar.set(Calendar.MONTH,Integer.parseInt(split[1])-1);
                //日
                calendar.set(Calendar.DAY_OF_MONTH,Integer.parseInt(split[2]));
                //时
                String[] split1 = split2[1].split(":");
                calendar.set(Calendar.HOUR_OF_DAY,Integer.parseInt(split1[0]));
                //分
                calendar.set(Calendar.MINUTE,Integer.parseInt(split1[1]));
                //秒
                calendar.set(Calendar.SECOND,Integer.parseInt(split1[2]));
            } catch (Exception e) {
                // Any parse failure, a null date included, lands here and moves the calendar's day
                // back by one from whatever it holds at that point. Fields set before the failure
                // stay; the rest keep the current time's values.
                calendar.set(Calendar.DAY_OF_MONTH,calendar.get(Calendar.DAY_OF_MONTH)-1);
            }

            // MILLISECOND is never set, so it carries over from the current time.
            setDate(calendar.getTimeInMillis());
        }
    }

    public boolean isEnd() {
        return ended;
    }
}
