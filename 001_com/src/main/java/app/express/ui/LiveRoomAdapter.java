/*
 * Feeds a RecyclerView with one row per live room, followed by a single footer row. getItemCount
 * adds one to the room count, and getItemViewType marks the position equal to rooms.size() as type
 * 1. onCreateViewHolder inflates that type as the footer, and onBindViewHolder leaves it unbound.
 * Room rows show a name, slogan, cover icon, an online count and a live or replay badge, and
 * report clicks through the optional clickListener.
 */
package app.express.ui;

import com.lanlenix.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lanlenix.model.found.LiveRooms;

import java.util.List;
import com.lanlenix.utils.StringUtils;

public class LiveRoomAdapter extends RecyclerView.Adapter {
    public List<LiveRooms.LiveRoomInfo> rooms;
    public Context context;
    public OnRoomClickListener clickListener;

    public interface OnRoomClickListener {
        void onRoomClick(int position, LiveRooms.LiveRoomInfo roomInfo);
    }

    public LiveRoomAdapter(Context context, List<LiveRooms.LiveRoomInfo> rooms) {
        this.context = context;
        this.rooms = rooms;
    }

    public void setClickListener(OnRoomClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_live_room_0423, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_live_room, parent, false);
            return new RoomViewHolder(view);
        }
    }

    // The last position is the footer
    @Override
    public int getItemViewType(int position) {
        // Example: with 3 rooms, positions 0 to 2 are type 0 and position 3 is type 1. An empty
        // list yields only the footer, at position 0.
        return position == rooms.size() ? 1 : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            RoomViewHolder viewHolder = (RoomViewHolder) holder;
            LiveRooms.LiveRoomInfo roomInfo = rooms.get(position);
            
            viewHolder.nameText.setText(roomInfo.name);
            
            // Counts below 5 hide the text: a count of 4 shows nothing, while 5 shows the label
            // followed by 5.
            if (roomInfo.onlinecount < 5) {
                viewHolder.onlineCountText.setVisibility(View.GONE);
            } else {
                viewHolder.onlineCountText.setVisibility(View.VISIBLE);
                viewHolder.onlineCountText.setText("参与人数：" + roomInfo.onlinecount);
            }
            
            // Status 1 shows the live badge, 2 shows the replay badge, and any other value hides
            // both. Both badges are set in every case, so a recycled row never keeps the previous
            // room's badge.
            switch (roomInfo.custom_status) {
                case 1:
                    viewHolder.liveBadge.setVisibility(View.VISIBLE);
                    viewHolder.replayBadge.setVisibility(View.GONE);
                    break;
                    
                case 2:
                    viewHolder.liveBadge.setVisibility(View.GONE);
                    viewHolder.replayBadge.setVisibility(View.VISIBLE);
                    break;
                    
                default:
                    viewHolder.liveBadge.setVisibility(View.GONE);
                    viewHolder.replayBadge.setVisibility(View.GONE);
                    break;
            }
            
            // An empty or null icon falls back to the bundled placeholder resource without making
            // a Glide request.
            if (StringUtils.isNotEmpty(roomInfo.new_icon)) {
                ((RequestBuilder) Glide.with(context)
                        .load(roomInfo.new_icon)
                        .placeholder(R.mipmap.zhibo_gv_item))
                        .into(viewHolder.coverImage);
            } else {
                viewHolder.coverImage.setImageResource(R.mipmap.zhibo_gv_item);
            }
            
            // Captures the position and room from this bind. clickListener is read at click time,
            // so it can be set after binding, and a null listener makes the click do nothing.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onRoomClick(position, roomInfo);
                    }
                }
            });
            
            viewHolder.sloganText.setText(roomInfo.slogan);
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer, so the count is never below one.
        return rooms.size() + 1;
    }

    public class RoomViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public TextView nameText;
        public TextView onlineCountText;
        public TextView replayBadge;
        public TextView liveBadge;
        public TextView sloganText;
        public TextView tagText;

        public RoomViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_zhibo_gv);
            nameText = itemView.findViewById(R.id.name_text_0e16);
            tagText = itemView.findViewById(R.id.slogan_text);
            onlineCountText = itemView.findViewById(R.id.online_count_text);
            replayBadge = itemView.findViewById(R.id.replay_badge);
            liveBadge = itemView.findViewById(R.id.live_badge);
            sloganText = itemView.findViewById(R.id.slogan_text);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
