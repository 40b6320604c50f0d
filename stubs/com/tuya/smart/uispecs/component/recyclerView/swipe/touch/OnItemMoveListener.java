/* Stand-in for the UI-spec library's row move listener; onItemMove is true if the move is taken. */
package com.tuya.smart.uispecs.component.recyclerView.swipe.touch;

import android.support.v7.widget.RecyclerView;

public interface OnItemMoveListener {
    boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder);

    void onItemRemoved(RecyclerView.ViewHolder srcHolder);
}
