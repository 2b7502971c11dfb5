// Stands in for AlertView (com.bigkoo.alertview): told which button was pressed.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    /** position: AlertView.CANCELPOSITION (-1) for cancel, then the destructive buttons, then the others, from 0. */
    void onItemClick(Object o, int position);
}
