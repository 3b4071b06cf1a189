/*
 * Turns ItemTouchHelper events into ItemTouchListener calls, using each row's adapter position at
 * the moment of the event.
 */
package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Long-press drag moves a row up or down, a sideways swipe removes it; both go to the list's
 * ItemTouchListener.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {
    public final ItemTouchListener listener;

    public ItemTouchCallback(ItemTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Every row gets the same flags, so no row is excluded from dragging or swiping.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // The listener's boolean tells ItemTouchHelper whether the move happened; false leaves the
        // dragged row where it was.
        return listener.onMoveItem(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onRemoveItem(viewHolder.getAdapterPosition());
    }
}
