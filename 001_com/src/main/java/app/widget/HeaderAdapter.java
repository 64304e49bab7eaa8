/*
 * Presents one fixed view as the only item of a RecyclerView.
 */
package app.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public HeaderHolder header;

    public HeaderAdapter(View header) {
        this.header = new HeaderHolder(header);
    }

    @Override
    public int getItemCount() {
        // The count is always exactly one.
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Returns the same holder every time; with a count of one, a single holder is enough and
        // nothing needs binding.
        return header;
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
