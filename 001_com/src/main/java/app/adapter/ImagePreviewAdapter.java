/*
 * Shows a grid or list of picked images, plus an add-image entry, from a caller-owned list of path
 * models, and handles deletion. getView binds each row through a recycled holder and loads real
 * images with Glide from their local path. Deleting goes to the registered OnDeleteListener if one
 * is set. Otherwise the adapter edits the shared list itself and refreshes.
 */
package app.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanlenix.R;
import com.lanlenix.model.found.question.SubansUrlPathModel;
import com.lanlenix.view.other.RoundImageView;

import java.util.List;

/**
 * Editable list of picked images. An entry whose local path equals "wan_lin_shi_sha_diao" shows
 * the add icon and cannot be deleted.
 */
public class ImagePreviewAdapter extends BaseAdapter {

    /**
     * Holds the caller's list, not a copy. Deletions without a listener change this list directly,
     * so the caller sees them too.
     */
    public List<SubansUrlPathModel> imageList;

    public Context context;

    public OnDeleteListener listener;

    public int screenWidth = 0;

    public ImagePreviewAdapter(List<SubansUrlPathModel> list, Context context) {
        this.imageList = list;
        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
    }

    public void setListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The count includes the placeholder entry whenever the list holds one.
        return imageList.size();
    }

    @Override
    public Object getItem(int position) {
        return imageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        // Rows are inflated once and then recycled. Every bind below must set both visibility and
        // image again, or a reused view keeps the previous row's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sub_ans_ques_imagedelete, null);
            holder = new ImageViewHolder();
            holder.image = convertView.findViewById(R.id.item_im_sub_qes_image);
            holder.deleteIcon = convertView.findViewById(R.id.item_im_sub_qes_delete);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        // 添加图片的占位项
        if (imageList.get(position).getLocal().equals("wan_lin_shi_sha_diao")) {
            holder.deleteIcon.setVisibility(View.GONE);
            holder.image.setImageResource(R.drawable.ic_add_image);
        } else {
            holder.deleteIcon.setVisibility(View.VISIBLE);
            // Glide loads the local path asynchronously into the recycled image view.
            Glide.with(parent.getContext())
                    .load(imageList.get(position).getLocal())
                    .into(holder.image);
        }

        // The position is stored on the icon at bind time. The click handler reads it back from
        // the tag, so a recycled view deletes the row it currently shows.
        holder.deleteIcon.setTag(position);
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener registered, the listener alone handles deletion. The list is not
                // changed and notifyDataSetChanged is not called here.
                if (listener != null) {
                    listener.onDelete((int) v.getTag());
                } else {
                    // The int cast selects List.remove(int index) rather than remove(Object).
                    imageList.remove((int) v.getTag());
                    // When one entry is left and it is not the add placeholder, it is removed as
                    // well, so the list becomes empty. For example, deleting one of two images
                    // leaves none.
                    if (imageList.size() == 1 && !imageList.get(0).getLocal().equals("wan_lin_shi_sha_diao")) {
                        imageList.remove(0);
                    }
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    /**
     * Receives the adapter position taken from the delete icon's tag.
     */
    public interface OnDeleteListener {
        void onDelete(int position);
    }

    public class ImageViewHolder {
        public RoundImageView image;
        public ImageView deleteIcon;
    }

}
