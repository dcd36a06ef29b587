/*
 * Drives BaseHeaderAdapter inside a real RecyclerView under Robolectric. A subclass makes TextView
 * holders and binds "dataPosition:item", and a click listener records "position:item". The test
 * sets the adapter's headerView and items fields directly and idles the main looper after each
 * change so layout and binding run first. It checks the header at adapter position 0 and its full
 * width in a grid, how items shift, the adapter with no header, rebinding during an insert, the
 * click position after a removal, and staggered grid spans.
 */
package app.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseHeaderAdapterTest {

    @Test
    public void headerTakesPositionZeroAndShiftsItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseHeaderAdapter<String> adapter = new BaseHeaderAdapter<String>() {
            @Override
            public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(new TextView(parent.getContext()));
            }

            @Override
            public void bindItem(BaseViewHolder holder, int dataPosition, String item) {
                ((TextView) holder.itemView).setText(dataPosition + ":" + item);
            }
        };
        List<String> clicks = new ArrayList<>();
        // Keeps position and item together so the checks can tell data positions from adapter
        // positions.
        adapter.setOnItemClickListener((position, item) -> clicks.add(position + ":" + item));
        adapter.setItems(Arrays.asList("a", "b", "c"));
        TextView header = new TextView(activity);
        // Set before setAdapter, so no notify is needed: nothing has been laid out yet.
        adapter.headerView = header;

        RecyclerView list = new RecyclerView(activity);
        GridLayoutManager grid = new GridLayoutManager(activity, 4);
        list.setLayoutManager(grid);
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        // Three items plus the header give 4. The span lookup gives the header all 4 columns and
        // each item 1.
        assertEquals(4, adapter.getItemCount());
        assertEquals(4, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));
        assertSame(header, list.findViewHolderForAdapterPosition(0).itemView);
        TextView third = (TextView) list.findViewHolderForAdapterPosition(3).itemView;
        // Adapter position 3 binds data position 2, item "c", because the header shifts items down
        // by one.
        assertEquals("2:c", third.getText().toString());
        third.performClick();
        assertEquals(Arrays.asList("2:c"), clicks);

        // After the header is dropped, notifyDataSetChanged brings the count to 3, and position 0
        // binds "a" at data position 0.
        adapter.headerView = null;
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, adapter.getItemCount());
        assertEquals("0:a", ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());

        // A row rebound while an insert moves it gets the item of its new place.
        adapter.items.add(0, "z");
        adapter.notifyItemInserted(0);
        adapter.notifyItemChanged(2, "again");
        shadowOf(Looper.getMainLooper()).idle();
        TextView b = (TextView) list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("2:b", b.getText().toString());
        // Moved up by a removal without a new bind, it reports its place at the click.
        adapter.items.remove(0);
        adapter.notifyItemRemoved(0);
        shadowOf(Looper.getMainLooper()).idle();
        clicks.clear();
        b.performClick();
        assertEquals(Arrays.asList("1:b"), clicks);

        // Without a header, no row of a staggered grid spans all columns.
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup.LayoutParams first = list.findViewHolderForAdapterPosition(0).itemView.getLayoutParams();
        assertFalse(((StaggeredGridLayoutManager.LayoutParams) first).isFullSpan());
    }
}
