/*
 * Lists categories as rows with an image and a label, and reports row taps by adapter position
 * through CategoryCallback.
 */
package com.lanlenix.ui.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlenix.R;
import com.lanlenix.api.CategoryModel;
import com.lanlenix.ui.viewholders.CategoryViewHolder;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.PicassoUtils;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {
    private List<CategoryModel> data;
    private CategoryCallback callback;

    public CategoryAdapter(List<CategoryModel> data, CategoryCallback callback) {
        this.data = data;
        this.callback = callback;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT
                , RecyclerView.LayoutParams.WRAP_CONTENT));
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CategoryViewHolder holder, int i) {
        // imageUrl is relative, so it is prefixed with the app's base URL before loading.
        PicassoUtils.loadImageFromUrl(holder.imgCategory, AppSpecificUtil.getBaseApplicationUrl() + data.get(i).imageUrl);
        // Suggested categories show only their name. The others format the number_of_stores
        // string, with localizedName and numOfStores as its two arguments.
        if (!data.get(i).isSuggested) {
            holder.tvCategory.setText(String.format(holder.imgCategory.getContext().getString(R.string.number_of_stores), data.get(i).localizedName, data.get(i).numOfStores));
        } else {
            holder.tvCategory.setText(data.get(i).localizedName);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the row is tapped, so it matches the row even after
                // reordering.
                callback.categoryItemClicked(holder.getAdapterPosition());
            }
        });
    }

    /**
     * Clears and refills the list passed to the constructor, so despite the name it replaces the
     * contents rather than appending to them.
     */
    public void addAll(List<CategoryModel> d) {
        data.clear();
        data.addAll(d);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface CategoryCallback {
        void categoryItemClicked(int pos);
    }
}
