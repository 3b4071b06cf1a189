/*
 * Positions are adapter positions supplied by ItemTouchCallback; onMoveItem returns whether the
 * row moved.
 */
package unnamed;

/**
 * What a drag-sortable list does when a row is swiped away or dragged one step.
 */
public interface ItemTouchListener {
    void onRemoveItem(int position);

    boolean onMoveItem(int fromPosition, int toPosition);
}
