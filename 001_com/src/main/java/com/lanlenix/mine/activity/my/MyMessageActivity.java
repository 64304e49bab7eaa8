/*
 * Shows one message type in a MessageListFragment3. start() and the scheme link both supply the
 * type. initView resolves it and passes it to the fragment as the "type" argument. onResume and
 * onPause publish it in the static currentMsgType.
 */
package com.lanlenix.mine.activity.my;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.fragment.MessageListFragment3;

/**
 * The user's messages of one type (msg_type 1-4, from the "type" extra or the smmapp://my/message
 * link's type), as a paged list. While it shows a type, the message socket does not count that type
 * as unread.
 */
public class MyMessageActivity extends BaseActivity {
    /**
     * A value of -1 means no message screen is in the foreground. Only one value is held, so the
     * instance resumed most recently wins.
     */
    public static int currentMsgType = -1;
    public int msgType;

    public static String buildSchemeUrl(int msgType) {
        return "smmapp://my/message?type=" + msgType;
    }

    public static void start(Context context, int msgType, String title) {
        context.startActivity(new Intent(context, MyMessageActivity.class).putExtra("type", msgType).putExtra("title", title));
    }

    @Override
    protected void initPreferences() {
        setContentView(R.layout.activity_my_message);
    }

    @Override
    protected void initView() {
        Uri link = getIntent().getData();
        try {
            // A link's type takes precedence over the extra. With neither present, the type is -1.
            msgType = link != null && link.getQueryParameter("type") != null
                    ? Integer.parseInt(link.getQueryParameter("type")) : getIntent().getIntExtra("type", -1);
        } catch (NumberFormatException e) {
            // A non-numeric link type such as "abc" falls back to -1 instead of crashing the
            // screen.
            msgType = -1;
        }
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.tv_my_message_title)).setText(title != null ? title : "我的消息");
        findViewById(R.id.iv_my_message_back).setOnClickListener(v -> finish());
        Bundle args = new Bundle();
        args.putInt("type", msgType);
        MessageListFragment3 list = new MessageListFragment3();
        list.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_message, list).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        currentMsgType = msgType;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reset on pause, so a type only counts as shown while this screen is visible.
        currentMsgType = -1;
    }
}
