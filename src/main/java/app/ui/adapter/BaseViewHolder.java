package app.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 只要使用adapter就使用这个viewHolder
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * @param id view id
     * @param <T> view
     * @return view
     */
    public <T extends View> T findView(int id) {
        // Generic lookup by id. The cast to T is unchecked, so a wrong type fails where the result
        // is assigned.
        return itemView.findViewById(id);
    }
}
