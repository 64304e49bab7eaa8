/*
 * Shows only each live room's name in a list, reading rooms by position from the list given to the
 * constructor and reusing rows through a holder kept in the view tag.
 */
package app.express.ui;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlenix.model.found.LiveRooms;

import java.util.List;

public class LiveRoomNameAdapter extends BaseAdapter {
    public List<LiveRooms.LiveRoomInfo> rooms;

    public LiveRoomNameAdapter(List<LiveRooms.LiveRoomInfo> rooms) {
        this.rooms = rooms;
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public LiveRooms.LiveRoomInfo getItem(int i) {
        return rooms.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoomNameViewHolder holder;
        
        if (convertView == null) {
            // Inflates with the parent's context, because this adapter keeps no Context of its
            // own. It does not attach, so the parent's layout params apply.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_room_name, parent, false);
            holder = new RoomNameViewHolder();
            holder.nameText = convertView.findViewById(R.id.name_text_0c08);
            convertView.setTag(holder);
        } else {
            holder = (RoomNameViewHolder) convertView.getTag();
        }
        
        holder.nameText.setText(rooms.get(position).name);
        return convertView;
    }

    public class RoomNameViewHolder {
        public TextView nameText;
    }
}
