/*
 * Stand-in for the UI-spec library's listener of a drag-sorted list: a dragged row moving onto
 * another (true when the move is taken), or a row swiped away.
 */
package com.tuya.smart.uispecs.component.recyclerView.swipe.touch;

import android.support.v7.widget.RecyclerView;

public interface OnItemMoveListener {
    boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder);

    void onItemRemoved(RecyclerView.ViewHolder srcHolder);
}
