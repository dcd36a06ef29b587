package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with an optional single header at adapter position 0. When headerView is set, data index
 * = adapter position - 1, so position 3 binds items.get(2).
 */
public abstract class BaseHeaderAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    public List<T> items = new ArrayList<>();
    public OnItemClickListener<T> listener;
    public View headerView;

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // View type 0 only occurs when headerView is set, and the header view is shown as is, so
        // there is nothing to bind.
        if (getItemViewType(position) == 0) {
            // 是头部布局
            return;
        }
        // 不是头部布局
        int dataPosition = headerView != null ? position - 1 : position;
        // The index comes from the position argument; the holder's layout position can differ
        // while the list animates.
        T item = items.get(dataPosition);
        bindItem(holder, dataPosition, item);
        if (listener != null) {
            // A listener is attached only if one was set before this bind. It reports the row's
            // index and item at the time of the click, as rows can move without a new bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int clicked = getDataPosition(holder);
                    if (clicked >= 0 && clicked < items.size()) listener.onItemClick(clicked, items.get(clicked));
                }
            });
        }
    }

    @Override
    public @NonNull BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every header holder wraps the same headerView instance, which relies on there being only
        // one header row.
        if (headerView != null && viewType == 0) {
            return new BaseViewHolder(headerView);
        }
        return createItemViewHolder(parent, viewType);
    }

    public abstract BaseViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType);

    public abstract void bindItem(BaseViewHolder holder, int dataPosition, T item);

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // 处理填充情况
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // In a staggered grid, only the header spans all columns; a recycled item holder is reset.
        // This is checked on attach, when the item view has its layout params.
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(holder.getItemViewType() == 0);
        }

    }

    @Override
    public int getItemCount() {
        if (headerView == null) {
            return items.size();
        } else {
            return items.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            return 1;
        }
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * -1是将监听的holder的index转换为实际数据源的index
     *
     * @param holder holder
     * @return index
     */
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Without a header, the layout position is already the data index.
        return headerView != null ? position - 1 : position;
    }

    /**
     * Replaces the contents of the existing list. No notify call is made here.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager already set when the adapter attaches gets this lookup. The
        // header takes the full row and every item takes one span.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    // header占满
                    if (viewType == 0) {
                        return gridLayoutManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }
}
