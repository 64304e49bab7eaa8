/*
 * Shows one row per searched user with avatar, name and description, plus an ask button that leads
 * to posing a question to that user. getView recycles rows through a tagged ViewHolder, fills them
 * from the users list and hides the button on the signed-in user's own row. Clicks go to
 * onAskClick, which checks login state and the user's ask permission before opening the question
 * screen.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlenix.R;
import com.lanlenix.found.question.activity.SubAnsQuestionActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.found.question.QuesSearchUserList;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.AnalyticsTracker;

import java.util.List;

import base.ContextListAdapter;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.ToastUtils;

public class AskUserAdapter extends ContextListAdapter {
    /**
     * The same list instance passed to the superclass; getView reads each row from it by position.
     */
    public List<QuesSearchUserList.DataBean.InfosBean> users;
    public Context context;

    public AskUserAdapter(List<QuesSearchUserList.DataBean.InfosBean> list, Context context) {
        super(list, context);
        this.users = list;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            // Inflation and view lookups happen only for new rows; the holder is stored as the tag
            // so recycled rows skip findViewById.
            convertView  =  LayoutInflater.from(context).inflate(R.layout.listview_item_ask_user, null);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.item_asks_user_icon);
            holder.name = convertView.findViewById(R.id.item_asks_user_name);
            holder.description = convertView.findViewById(R.id.item_asks_user_description);
            holder.ask = convertView.findViewById(R.id.item_asks_user_ask);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        final QuesSearchUserList.DataBean.InfosBean info = users.get(position);
        holder.name.setText(info.name);
        holder.description.setText(info.description);

        // Only an exact empty string triggers the placeholder, which overrides the text set just
        // above.
        if("".equals(info.description)){
            holder.description.setText("暂无简介");
        }

        Glide.with(context).load(info.avatar)
                .dontAnimate()
                .error(R.drawable.default_avatar)
                .into(holder.icon);
        // INVISIBLE keeps the button's space so rows stay aligned; the else branch is needed
        // because a recycled row may come from the current user's row.
        if(info.id == UserInfoManager.INS().getUserId()) {
            holder.ask.setVisibility(View.INVISIBLE);
        } else {
            holder.ask.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on every bind so a recycled button acts on the user now shown,
        // not the one it was first bound to.
        holder.ask.setOnClickListener(v->onAskClick(info, v));
        return convertView;
    }


    private void onAskClick(QuesSearchUserList.DataBean.InfosBean info, View v){
        // An empty saved token counts as signed out, so login is started with 2 and nothing else
        // happens.
        if (TextUtils.isEmpty(SpUtils.token)) {
            LoginActivity.startLogin(context, 2);
        } else {
            // allow_ask decides between opening the question screen, after an analytics event
            // keyed by the user id, and a toast saying the user has not enabled asking.
            if (info.allow_ask) {
                // 埋点 - 问答 - 提问
                AnalyticsTracker.getInstance().trackEvent("问答", "提问", "" + info.id);

                SubAnsQuestionActivity.startWithType(context, info.id);
            } else {
                ToastUtils.show(context, "该用户未开启此权限");
            }
        }
    }

    public class ViewHolder{
        public ImageView icon;
        public TextView name;
        public TextView description;
        public TextView ask;
    }
}
