/*
 * Stand-in for the UI-spec library's listener of a row's drag state: actionState is one of
 * ItemTouchHelper's ACTION_STATE_ values, ACTION_STATE_IDLE when the row is let go.
 */
package com.tuya.smart.uispecs.component.recyclerView.swipe.touch;

import android.support.v7.widget.RecyclerView;

public interface OnItemStateChangedListener {
    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);
}
