/*
 * Binds each answer of a question into a card row with author info, time, prize money, upvote and
 * downvote controls and an adopt button, reusing rows through a holder stored in the view tag. The
 * display flags (mode, prizeVisible, answerLocked, canVote, collapsed, editable, indexOffset,
 * answerCount) are stored by the setters and read only when getView binds a row, so a change shows
 * on rows bound after it. The vote click handlers first report to AnswerActionListener, then
 * change the bound SubansAnswerBean's up, up_count and down_count in place and redraw the row
 * themselves. Adopt clicks only report to the listener.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlenix.R;
import com.lanlenix.found.question.activity.SubAnsHisHomePageActivity;
import com.lanlenix.found.question.other.SubAnsAnswerView;
import com.lanlenix.model.found.question.SubansAnswerBean;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.CircleImageView;

import format.TimeFormatter;

import java.util.ArrayList;

import base.ContextListAdapter;
import com.lanlenix.utils.SpUtils;

public class AnswerAdapter extends ContextListAdapter<SubansAnswerBean> {
    /**
     * The list given to the constructor and also passed to ContextListAdapter; getView reads each
     * row's answer from this field by position.
     */
    public ArrayList<SubansAnswerBean> answers;
    public Context context;
    /**
     * Receives vote and adopt clicks; it may be null, and then vote clicks still update the row
     * locally but are reported nowhere.
     */
    public AnswerActionListener listener;
    /**
     * Together with answerLocked, decides whether prize money shows: a non-zero prize is hidden
     * unless at least one of the two is true, and either being true hides the adopt button.
     */
    public boolean prizeVisible = false;
    public boolean answerLocked = false;
    /**
     * Only the value 1 is tested: it turns on the first-row tips, the best badge, the answer-count
     * text, prize money, the adopt button and the indexOffset passed to TimeFormatter. Starts at
     * 2.
     */
    public int mode = 2;
    /**
     * Passed to TimeFormatter.format only in mode 1; other modes pass 0.
     */
    public int indexOffset = 0;
    /**
     * Forwarded to the answer view, and required before the adopt button can show.
     */
    public boolean canVote = false;
    /**
     * When true, hides the adopt button even if every other adopt condition holds.
     */
    public boolean collapsed = false;
    /**
     * Reaches the answer view only for answers written by the current user.
     */
    public boolean editable = false;
    /**
     * Shown in the first-row tip in mode 1; it is set from outside through setAnswerCount, not
     * taken from the list size.
     */
    public int answerCount = 0;


    public AnswerAdapter(ArrayList<SubansAnswerBean> answers, Context context, int mode,
                         AnswerActionListener listener) {
        super(answers, context);
        this.answers = answers;
        this.context = context;
        this.listener = listener;

    }

    public void setAnswerCount(int count) {
        answerCount = count;


    }

    /**
     * Inflates item_subans_card_answer and caches its child views on first use, then sets
     * visibility on both sides of each check, because a recycled row still shows whatever its
     * previous answer set.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AnswerViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so no parent supplies layout parameters for the row's
            // root.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_subans_card_answer, null);
            holder = new AnswerViewHolder();
            holder.avatar = convertView.findViewById(R.id.item_subans_card_answer_avatar);
            holder.nameText = convertView.findViewById(R.id.item_subans_card_answer_name);
            holder.descText = convertView.findViewById(R.id.item_subans_card_answer_desc);
            holder.upCountText = convertView.findViewById(R.id.item_subans_card_answer_up_count);
            holder.upIcon = convertView.findViewById(R.id.item_subans_card_answer_up_icon);
            holder.downCountText = convertView.findViewById(R.id.item_subans_card_answer_down_count);
            holder.downIcon = convertView.findViewById(R.id.item_subans_card_answer_down_icon);
            holder.upButton = convertView.findViewById(R.id.item_subans_card_answer_upvote);
            holder.downButton = convertView.findViewById(R.id.item_subans_card_answer_downvote);
            holder.timeText = convertView.findViewById(R.id.item_subans_card_answer_time);
            holder.bestBadge = convertView.findViewById(R.id.item_subans_card_answer_best);
            holder.adoptIcon = convertView.findViewById(R.id.item_subans_card_answer_adopt_icon);
            holder.adoptButton = convertView.findViewById(R.id.item_subans_card_answer_adopt_text);
            holder.answerView = convertView.findViewById(R.id.item_subans_card_answer_text);
            holder.tipText1 = convertView.findViewById(R.id.item_subans_card_answer_tip1);
            holder.tipText2 = convertView.findViewById(R.id.item_subans_card_answer_tip2);
            holder.moneyText = convertView.findViewById(R.id.item_subans_card_answer_money);
            holder.moneyLabel = convertView.findViewById(R.id.item_subans_card_answer_txt_prize_money);
            holder.contentLayout = convertView.findViewById(R.id.item_subans_card_answer_content_layout);

            // The holder rides on the row's tag so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (AnswerViewHolder) convertView.getTag();
        }

        final SubansAnswerBean answer = answers.get(position);
        // Only the first row in mode 1 shows the two tip views, so they appear once, at the top of
        // the list.
        if (position == 0 && mode == 1) {
            holder.tipText1.setVisibility(View.VISIBLE);
            holder.tipText2.setVisibility(View.VISIBLE);
        } else {
            holder.tipText1.setVisibility(View.GONE);
            holder.tipText2.setVisibility(View.GONE);
        }

        if (answer.is_best && mode == 1) {
            holder.bestBadge.setVisibility(View.VISIBLE);
        } else {
            holder.bestBadge.setVisibility(View.GONE);
        }

        // Prize money is hidden when the answer has none or when neither answerLocked nor
        // prizeVisible is set; e.g. a prize of 5.0 with answerLocked true shows ￥ followed by the
        // text from NumUtils.formatDoubleLoose.
        if (answer.prize_money == 0 || (!answerLocked && !prizeVisible)) {
            holder.moneyText.setVisibility(View.GONE);
            holder.moneyLabel.setVisibility(View.GONE);
        } else {
            holder.moneyText.setText("￥" + NumUtils.formatDoubleLoose(answer.prize_money));
            holder.moneyText.setVisibility(View.VISIBLE);
            holder.moneyLabel.setVisibility(View.VISIBLE);
        }


        // Must stay after the prize step: outside mode 1 it hides the money views again, so prize
        // money never shows in those modes.
        if (mode == 1) {
            // e.g. answerCount 12 gives 共12条回答.
            holder.tipText1.setText("共" + answerCount + "条回答");
        } else {
            holder.tipText1.setText("回答内容");
            holder.moneyText.setVisibility(View.GONE);
            holder.moneyLabel.setVisibility(View.GONE);
        }

        holder.timeText.setText(TimeFormatter.format(answer, mode == 1 ? indexOffset : 0));
        // Three author cases: the current user, matched by id against UserInfoManager, sees their
        // own avatar even when anonymous and gets a marked name; other anonymous authors get the
        // default avatar and the placeholder description; other named authors get their name,
        // description and avatar. An empty description is replaced by the placeholder text.
        if (answer.user != null) {
            if (answer.user.id == UserInfoManager.INS().getUserId()) {
                holder.nameText.setText("我");
                Glide.with(context)
                        .load(answer.user.avatar)
                        .error(R.drawable.default_header)
                        .dontAnimate()
                        .into(holder.avatar);
                if (answer.user.is_anonymous) {
                    holder.nameText.setText("我(匿名)");
                }
                holder.descText.setText(answer.user.description);
                if ("".equals(answer.user.description)) {
                    holder.descText.setText("暂无介绍");
                }
            } else {
                if (answer.user.is_anonymous) {
                    holder.nameText.setText("匿名用户");
                    Glide.with(context).load(R.drawable.default_header).dontAnimate()
                            .into(holder.avatar);
                    holder.descText.setText("暂无介绍");
                } else {
                    holder.nameText.setText(answer.user.name);
                    holder.descText.setText(answer.user.description);
                    Glide.with(context)
                            .load(answer.user.avatar)
                            .error(R.drawable.default_header)
                            .dontAnimate()
                            .into(holder.avatar);
                    if ("".equals(answer.user.description)) {
                        holder.descText.setText("暂无介绍");
                    }
                }
            }
        } else {
            // With no author, name and description are cleared and the default avatar is shown, so
            // a recycled row does not keep the previous author.
            holder.nameText.setText("");
            holder.descText.setText("");
            holder.avatar.setImageResource(R.drawable.default_header);
        }


        // The third argument lets the answer view offer editing only when the adapter is editable
        // and the answer belongs to the current user.
        holder.answerView.setData(answer, canVote,
                editable && answer.user != null && answer.user.id == UserInfoManager.INS().getUserId());

        // status 2 hides the content area and the adopt controls; this branch binds no vote or
        // adopt click listeners.
        if (answer.status == 2) {
            holder.contentLayout.setVisibility(View.GONE);
            holder.adoptIcon.setVisibility(View.GONE);
            holder.adoptButton.setVisibility(View.GONE);
        } else {
            holder.contentLayout.setVisibility(View.VISIBLE);
            // 采纳设置
            if (canVote && !prizeVisible && !answerLocked && mode == 1) {
                if (!collapsed && answer.status != 2) {
                    holder.adoptIcon.setVisibility(View.VISIBLE);
                    holder.adoptButton.setVisibility(View.VISIBLE);
                } else {
                    holder.adoptIcon.setVisibility(View.GONE);
                    holder.adoptButton.setVisibility(View.GONE);
                }
            } else {
                holder.adoptIcon.setVisibility(View.GONE);
                holder.adoptButton.setVisibility(View.GONE);
            }


            // The button tags hold the state the click handlers read: answer.up as 0 for no vote,
            // 1 for up, 2 for down, or 3 when the answer view reports its content cannot be seen,
            // which blocks voting.
            if (!holder.answerView.canSee()) {
                holder.downButton.setTag(3);
                holder.upButton.setTag(3);
            } else {
                holder.downButton.setTag(answer.up);
                holder.upButton.setTag(answer.up);
            }
            holder.upCountText.setText(" " + answer.up_count);
            holder.downCountText.setText(" " + answer.down_count);
            holder.upIcon.setImageResource(getResources(answer.up, 1));
            holder.downIcon.setImageResource(getResources(answer.up, 2));
            holder.upCountText.setTextColor(getVoteColor(answer.up, 1));
            holder.downCountText.setTextColor(getVoteColor(answer.up, 2));
            // The count tags store totals without the current user's own vote, so a handler shows
            // either the base or base plus one; e.g. up 1 with up_count 5 stores 4, the value
            // shown once the upvote is removed.
            int theUpCount = answer.up_count;
            int theDownCount = answer.down_count;
            if (answer.up == 1) {
                theUpCount -= 1;
            } else if (answer.up == 2) {
                theDownCount -= 1;
            }
            holder.upCountText.setTag(theUpCount);
            holder.downCountText.setTag(theDownCount);
            // 赞按钮
            final AnswerViewHolder viewHolder = holder;
            holder.upButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int state = (Integer) v.getTag();
                    int upCount = (Integer) viewHolder.upCountText.getTag();
                    int downCount = (Integer) viewHolder.downCountText.getTag();
                    // Checks run in order, no login token first, then unseen content (state 3);
                    // each stops with a toast before anything is reported or changed.
                    if ("".equals(SpUtils.token)) {
                        ToastUtils.show(context, "请登录");
                        return;
                    }
                    if (3 == state) {
                        ToastUtils.show(context, "未查看的内容不能被评价");
                        return;
                    }
                    // The listener hears of the click before the local update; the flag is true
                    // when this click adds an upvote and false when it removes one.
                    if (listener != null) {
                        listener.onUpvote(position, state != 1);
                    }
                    // Switching from a downvote first undoes it: the down count returns to its
                    // base and state becomes 0, so the next block adds the upvote; e.g. up_count
                    // 5, down_count 3 with up 2 ends as 6 and 2.
                    if (state == 2) {
                        answer.up = 0;
                        state = 0;
                        answer.down_count = answer.down_count - 1;
                        viewHolder.downCountText.setText(" " + downCount);
                    }
                    if (state != 1) {
                        answer.up = 1;
                        answer.up_count = answer.up_count + 1;
                        viewHolder.upCountText.setText(" " + (upCount + 1));
                        viewHolder.downButton.setTag(1);
                        viewHolder.upButton.setTag(1);
                        viewHolder.upIcon.setImageResource(getResources(1, 1));
                        viewHolder.downIcon.setImageResource(getResources(0, 2));
                        viewHolder.upCountText.setTextColor(getVoteColor(1, 1));
                        viewHolder.downCountText.setTextColor(getVoteColor(0, 2));
                    } else {
                        answer.up = 0;
                        answer.up_count = answer.up_count - 1;
                        viewHolder.upCountText.setText(" " + upCount);
                        viewHolder.upButton.setTag(0);
                        viewHolder.downButton.setTag(0);
                        viewHolder.upIcon.setImageResource(getResources(0, 1));
                        viewHolder.downIcon.setImageResource(getResources(0, 2));
                        viewHolder.upCountText.setTextColor(getVoteColor(0, 1));
                        viewHolder.downCountText.setTextColor(getVoteColor(0, 2));
                    }
                }
            });
            // 反对按钮
            holder.downButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int state = (Integer) v.getTag();
                    int upCount = (Integer) viewHolder.upCountText.getTag();
                    int downCount = (Integer) viewHolder.downCountText.getTag();
                    if ("".equals(SpUtils.token)) {
                        ToastUtils.show(context, "请登录");
                        return;
                    }
                    if (3 == state) {
                        ToastUtils.show(context, "未查看的内容不能被评价");
                        return;
                    }
                    // Mirrors the upvote handler with the sides swapped; the flag is true when
                    // this click adds a downvote.
                    if (listener != null) {
                        listener.onDownvote(position, state != 2);
                    }
                    // Switching from an upvote first removes it, returning the up count to its
                    // base value.
                    if (state == 1) {
                        answer.up = 0;
                        state = 0;
                        answer.up_count -= 1;
                        viewHolder.upCountText.setText(" " + upCount);
                    }
                    if (state != 2) {
                        answer.up = 2;
                        answer.down_count = answer.down_count + 1;
                        viewHolder.downCountText.setText(" " + (downCount + 1));
                        viewHolder.downButton.setTag(2);
                        viewHolder.upButton.setTag(2);
                        viewHolder.upIcon.setImageResource(getResources(0, 1));
                        viewHolder.downIcon.setImageResource(getResources(2, 2));
                        viewHolder.upCountText.setTextColor(getVoteColor(0, 1));
                        viewHolder.downCountText.setTextColor(getVoteColor(2, 2));
                    } else {
                        answer.up = 0;
                        answer.down_count = answer.down_count - 1;
                        viewHolder.downCountText.setText(" " + downCount);
                        viewHolder.downButton.setTag(0);
                        viewHolder.upButton.setTag(0);
                        viewHolder.upIcon.setImageResource(getResources(0, 1));
                        viewHolder.downIcon.setImageResource(getResources(0, 2));
                        viewHolder.upCountText.setTextColor(getVoteColor(0, 1));
                        viewHolder.downCountText.setTextColor(getVoteColor(0, 2));
                    }
                }
            });
            // 采纳按钮
            holder.adoptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adopting is left entirely to the listener; the row itself is not changed
                    // here.
                    if (listener != null) {
                        listener.onAdopt(position);
                    }
                }
            });
        }


        // Bound outside the status check, so rows with hidden content still open the author's
        // page; anonymous or missing authors do nothing.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (answer != null && answer.user != null && !answer.user.is_anonymous)
                    SubAnsHisHomePageActivity.launch(context, answer.user.id);

            }
        });


        return convertView;


    }

    /**
     * Picks the icon for one side: type 1 is the up icon, any other type the down icon; the
     * highlighted drawable is returned only when state matches that side, 1 for up and 2 for down.
     */
    private int getResources(int state, int type) {
        if (type != 1) {
            if (state == 2) {
                return R.drawable.find_supported;
            } else {
                return R.drawable.find_unsupport;
            }
        } else {
            if (state == 1) {
                return R.drawable.find_supporting;
            } else {
                return R.drawable.find_not_supported;
            }
        }
    }

    /**
     * Same rule as getResources, applied to text colour: 0xFF03A3FF when state matches the side,
     * #999999 otherwise.
     */
    public final int getVoteColor(int state, int type) {
        if (type != 1) {
            if (state == 2) {
                return 0xFF03A3FF;
            } else {
                return Color.parseColor("#999999");
            }
        } else {
            if (state == 1) {
                return 0xFF03A3FF;
            } else {
                return Color.parseColor("#999999");
            }
        }

    }


    /**
     * Each setter only stores its flag; rows change the next time getView binds them.
     */
    public void setAnswerLocked(boolean answerLocked) {
        this.answerLocked = answerLocked;
    }

    public void setPrizeVisible(boolean prizeVisible) {
        this.prizeVisible = prizeVisible;
    }

    public void setCanVote(boolean canVote) {
        this.canVote = canVote;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setIndexOffset(int indexOffset) {
        this.indexOffset = indexOffset;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }


    /**
     * Child views of one card, found once per inflated row and kept in its tag.
     */
    public class AnswerViewHolder {
        public CircleImageView avatar;
        public TextView nameText;
        public TextView descText;
        public TextView upCountText;
        public ImageView upIcon;
        public TextView downCountText;
        public ImageView downIcon;
        public LinearLayout upButton;
        public LinearLayout downButton;
        public TextView timeText;
        public ImageView bestBadge;
        public ImageView adoptIcon;
        public TextView adoptButton;
        public SubAnsAnswerView answerView;
        public TextView tipText1;
        public TextView tipText2;
        public TextView moneyText;
        public TextView moneyLabel;
        public RelativeLayout contentLayout;
    }


    /**
     * Row actions, each given the row's list position; the boolean is true when the click adds the
     * vote and false when it withdraws it.
     */
    public interface AnswerActionListener {
        void onUpvote(int position, boolean attitude);

        void onDownvote(int position, boolean attitude);

        void onAdopt(int position);
    }


}
