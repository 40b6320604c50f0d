/*
 * Stand-in for the UI-spec library's dialog listener: a button closes the dialog when its method
 * returns true.
 */
package com.tuya.smart.uispecs.component.dialog;

public interface BooleanConfirmAndCancelListener {
    boolean onConfirm(Object o);

    boolean onCancel(Object o);
}
