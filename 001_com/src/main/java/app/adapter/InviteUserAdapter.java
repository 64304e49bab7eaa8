/*
 * Shows searched users as rows with an invite toggle and keeps the chosen users, at most five, as
 * SubAnsInfoBean entries matched by id. getView redraws each toggle from selectedUsers, while
 * onInviteClick adds or removes the row's user and reports the new size through CountListener.
 * Callers can seed the choice with addSelected or replaceSelected, read it with getSelected, and
 * switch off toggling with setSelectable, after which every row is drawn as chosen.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlenix.R;
import com.lanlenix.model.found.question.QuesSearchUserList;
import com.lanlenix.model.found.question.SubAnsInfoBean;
import com.lanlenix.model.manager.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

import base.ContextListAdapter;
import com.lanlenix.utils.ToastUtils;

public class InviteUserAdapter extends ContextListAdapter<QuesSearchUserList.DataBean.InfosBean> {
    public List<QuesSearchUserList.DataBean.InfosBean> users;
    public Context context;
    /**
     * Entries are matched to rows by id, not by position, so a selection still finds its row after
     * the users list changes order.
     */
    public ArrayList<SubAnsInfoBean> selectedUsers;
    public CountListener countListener;
    /**
     * When false, getView draws every row as chosen and attaches no click listener.
     */
    public boolean selectable = true;

    public InviteUserAdapter(List<QuesSearchUserList.DataBean.InfosBean> list, Context context) {
        super(list, context);
        this.users = list;
        this.context = context;
        selectedUsers = new ArrayList<SubAnsInfoBean>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            convertView  =  LayoutInflater.from(context).inflate(R.layout.listview_item_invite_user, null);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.item_invite_user_icon);
            holder.name = convertView.findViewById(R.id.item_invite_user_name);
            holder.description = convertView.findViewById(R.id.item_invite_user_description);
            holder.invite = convertView.findViewById(R.id.item_invite_user_invite);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        final QuesSearchUserList.DataBean.InfosBean info = users.get(position);
        holder.name.setText(info.name);
        holder.description.setText(info.description);

        if("".equals(info.description)){
            holder.description.setText("暂无简介");
        }

        Glide.with(context).load(info.avatar)
                .dontAnimate()
                .error(R.drawable.default_avatar)
                .into(holder.icon);

        // INVISIBLE keeps the row layout; the else branch restores the button on recycled rows
        // that last showed the current user.
        if(info.id == UserInfoManager.INS().getUserId()) {
            holder.invite.setVisibility(View.INVISIBLE);
        } else {
            holder.invite.setVisibility(View.VISIBLE);
        }

        if(selectable){
            // The position is stored on the button so onInviteClick can find the row's user; it is
            // rewritten on each bind because views are recycled.
            holder.invite.setTag(position);
            holder.invite.setOnClickListener(v->onInviteClick(v));

            // Each bind starts unselected, since a recycled button may still show another row's
            // choice.
            holder.invite.setSelected(false);
            holder.invite.setText("邀请");
            // The first id match marks the row chosen and returns at once; non-matching entries
            // only restate the unselected look.
            for(int i=0;i<selectedUsers.size();i++){
                QuesSearchUserList.DataBean.InfosBean info1 = users.get(position);

                if(info1.id == selectedUsers.get(i).id){
                    if(!holder.invite.isSelected())
                        holder.invite.setSelected(true);
                    holder.invite.setText("已选");
                    return convertView;
                }else{
                    if(holder.invite.isSelected()){
                        holder.invite.setSelected(false);
                        holder.invite.setText("邀请");
                    }else{
                        holder.invite.setText("邀请");
                    }
                }
            }
        }
        else{
            holder.invite.setSelected(true);
            holder.invite.setText("已选");
        }


        return convertView;
    }

    private void onInviteClick(View v){
        // The tag set in getView holds the adapter position of this row's user.
        int position = (int)v.getTag();

        int flag = -1;
        int size = selectedUsers.size();
        int infoId = users.get(position).id;

        // Ends with the index of the last entry carrying this id, or -1 when none does.
        for(int i=0;i<size;i++){
            int tmp = selectedUsers.get(i).id;
            if(tmp == infoId){
                flag = i;
            }
        }

        // A chosen user is deselected and removed; otherwise one is added only while fewer than
        // five are chosen, so with five chosen a sixth tap just shows a toast.
        if(flag != -1){
            v.setSelected(false);
            ((TextView)v).setText("邀请");
            selectedUsers.remove(flag);
        }else{
            if(selectedUsers.size()<5){
                v.setSelected(true);
                ((TextView)v).setText("已选");
                selectedUsers.add(new SubAnsInfoBean(users.get(position)));
            }else{
                ToastUtils.show(context, "最多可邀请五个人回答");
            }
        }

        // Fires after every click, including a refused sixth pick, so the listener may receive an
        // unchanged count.
        if(countListener!=null)
            countListener.onCountChanged(selectedUsers.size());
    }

    public class ViewHolder{
        public ImageView icon;
        public TextView name;
        public TextView description;
        public TextView invite;
    }

    /**
     * Appends the entries as given, with no check for ids already present and no redraw of rows,
     * unlike replaceSelected.
     */
    public void addSelected(ArrayList<SubAnsInfoBean> mSubAnsInfo) {
        if(mSubAnsInfo!=null && mSubAnsInfo.size()>0)
            selectedUsers.addAll(mSubAnsInfo);
    }

    /**
     * Returns the adapter's own list, so changes made by the caller alter what getView shows on
     * the next redraw.
     */
    public ArrayList<SubAnsInfoBean> getSelected(){
        return selectedUsers;
    }

    /**
     * Clears, then copies and refreshes every row; a null or empty argument leaves nothing
     * selected.
     */
    public void replaceSelected(ArrayList<SubAnsInfoBean> mSubAnsInfo){
        selectedUsers.clear();
        if(mSubAnsInfo!=null && mSubAnsInfo.size()>0)
            selectedUsers.addAll(mSubAnsInfo);
        notifyDataSetChanged();
    }

    public void setCountListener(CountListener listener){
        countListener = listener;
    }

    public interface CountListener{
        void onCountChanged(int count);
    }

    /**
     * Only rows drawn after this call reflect the flag; no redraw is triggered here.
     */
    public void setSelectable(boolean flag){
        selectable = flag;
    }
}
