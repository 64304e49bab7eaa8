/*
 * Renders notification rows whose status label and body text are chosen by sub_type. The row is
 * coloured grey when read and dark when unread, and an absolute timestamp is shown under each row.
 * Expert certification results (types 8 and 9) build a greeting from the logged-in user's profile,
 * which is fetched once per row from UserInfoManager. That greeting prefers the real name, falls
 * back to the nickname, and uses a generic address when the profile is missing. Types 10 and 11
 * put the other user's name into the status label. Any unrecognised type gets placeholder text.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.found.question.SubAnsMessageContent;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.DensityUtils;

import java.util.ArrayList;

import base.ContextListAdapter;
import format.TimeFormatter;

public class SubAnsMessageAdapter2 extends ContextListAdapter<SubAnsMessageContent> {
    public int textSize = 0;
    /**
     * Appended after the greeting and name for sub_type 8; failedSuffix plays the same role for
     * sub_type 9.
     */
    public String passedSuffix = "，您提交的有色问答专家入驻申请已通过，请务必在\"我的\"中打开\"向我提问\"开关并设置提问金额";
    public String failedSuffix = "，您提交的有色问答专家入驻申请未通过，请仔细阅读未通过原因并完善个人资料重新提交审核，谢谢您的配合！";
    public ArrayList<SubAnsMessageContent> items;
    public Context context;

    public SubAnsMessageAdapter2(ArrayList<SubAnsMessageContent> items, Context context) {
        super(items, context);
        this.items = items;
        this.context = context;
        // Stores 17dp converted to pixels by DensityUtils for the device this context belongs to.
        this.textSize = DensityUtils.dp2px(this.context, 17.0f);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.subans_new_message_item_layout2, (ViewGroup) null);
            holder = new MessageHolder();
            holder.timeView = convertView.findViewById(R.id.new_item2_time);
            holder.titleView = convertView.findViewById(R.id.new_item2_title);
            holder.statusView = convertView.findViewById(R.id.new_item2_status);

            convertView.setTag(holder);
        } else {
            holder = (MessageHolder) convertView.getTag();
        }
        SubAnsMessageContent content = this.items.get(position);
        // Only isread equal to 1 counts as read; any other value is treated as unread. Both
        // branches set both colours, so a recycled row never keeps the previous row's shade.
        if (content.isread == 1) {
            // 已读
            int color = Color.rgb(153, 153, 153);
            holder.statusView.setTextColor(color);
            holder.titleView.setTextColor(color);
        } else {
            int color = Color.rgb(51, 51, 51);
            holder.statusView.setTextColor(color);
            holder.titleView.setTextColor(color);
        }

        // The profile may be null; only cases 8 and 9 read it, and both check each level before
        // use.
        UserInfoResult result2 = UserInfoManager.INS().get();

        //1 问题已过期 2 选择最佳答案 3问题即将过期 4 问题被屏蔽 5 答案被屏蔽 6 答案修改 7 答案被修改 8 专家认证通过 9 专家认证失败
        switch (content.sub_type) {
            // Cases 1, 2, 3, 6 and 7 share one pattern: the title comes from the attached
            // question. It is set to an empty string when the question is null so the recycled
            // row's old title is cleared.
            case 1:
                holder.statusView.setText("问题已过期");
                if (content.question != null) {
                    holder.titleView.setText(content.question.title);
                } else {
                    holder.titleView.setText("");
                }
                break;
            case 2:
                holder.statusView.setText("选择最佳答案");
                if (content.question != null) {
                    holder.titleView.setText(content.question.title);
                } else {
                    holder.titleView.setText("");
                }
                break;
            case 3:
                holder.statusView.setText("问题即将过期");
                if (content.question != null) {
                    holder.titleView.setText(content.question.title);
                } else {
                    holder.titleView.setText("");
                }
                break;
            // Moderation messages (4 and 5) show the reason text in the title slot instead of a
            // question title.
            case 4:
                holder.statusView.setText("问题被屏蔽");
                holder.titleView.setText(content.reason);
                break;
            case 5:
                holder.statusView.setText("答案被屏蔽");
                holder.titleView.setText(content.reason);
                break;
            case 6:
                holder.statusView.setText("答案修改");
                if (content.question != null) {
                    holder.titleView.setText(content.question.title);
                } else {
                    holder.titleView.setText("");
                }
                break;
            case 7:
                holder.statusView.setText("答案被修改");
                if (content.question != null) {
                    holder.titleView.setText(content.question.title);
                } else {
                    holder.titleView.setText("");
                }
                break;
            case 8:
                holder.statusView.setText("专家认证通过");
                if (result2 != null && result2.data != null && result2.data.user != null) {
                    // An empty real_name falls back to the nickname. For example, real_name "" and
                    // nickname "Chen" produce 尊敬的Chen followed by the suffix, while a non-empty
                    // real_name is used as is.
                    if ("".equals(result2.data.user.real_name)) {
                        holder.titleView.setText("尊敬的" + result2.data.user.nickname + passedSuffix);
                    } else {
                        holder.titleView.setText("尊敬的" + result2.data.user.real_name + passedSuffix);
                    }
                } else {
                    holder.titleView.setText("尊敬的用户" + passedSuffix);
                }

                break;
            case 9:
                holder.statusView.setText("专家认证失败");
                if (result2 != null && result2.data != null && result2.data.user != null) {
                    if ("".equals(result2.data.user.real_name)) {
                        holder.titleView.setText("尊敬的" + result2.data.user.nickname + failedSuffix);
                    } else {
                        holder.titleView.setText("尊敬的" + result2.data.user.real_name + failedSuffix);
                    }
                } else {
                    holder.titleView.setText("尊敬的用户" + failedSuffix);
                }

                break;
            // When the message's user is missing or has an empty name, case 10 shows only the
            // refusal text and case 11 names an anonymous inviter. Otherwise the name is prefixed
            // to the label.
            case 10:
                if (content.user != null && !"".equals(content.user.name)) {
                    holder.statusView.setText(content.user.name + " 拒绝回答该问题");
                } else {
                    holder.statusView.setText("拒绝回答该问题");
                }

                if (content.question != null) {
                    holder.titleView.setText(content.question.title);
                } else {
                    holder.titleView.setText("");
                }
                break;
            case 11:
                if (content.user != null && !"".equals(content.user.name)) {
                    holder.statusView.setText(content.user.name + " 邀请您回答该问题");
                } else {
                    holder.statusView.setText("匿名用户邀请您回答该问题");
                }

                if (content.question != null) {
                    holder.titleView.setText(content.question.title);
                } else {
                    holder.titleView.setText("");
                }
                break;
            // Catches 0, negative values and anything above 11. Both labels are overwritten so
            // nothing stale remains.
            default:
                holder.statusView.setText("未知消息");
                holder.titleView.setText("消息未能辨认");
                break;
        }

        // Set after the switch, so every message type, including unknown ones, gets a timestamp.
        // The raw time string is parsed and then formatted as an absolute time.
        holder.timeView.setText(TimeFormatter.formatTime(TimeFormatter.parseTime(content.time)));
        return convertView;
    }

    /**
     * Holds the three text views looked up once at inflation and stored in the row's tag.
     */
    public class MessageHolder {
        public TextView titleView;
        public TextView statusView;
        public TextView timeView;
    }
}
