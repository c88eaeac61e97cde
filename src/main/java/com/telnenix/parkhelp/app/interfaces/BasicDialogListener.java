/*
 * Dialog callback pair: accept hands back a typed value, cancel carries nothing.
 */
package com.telnenix.parkhelp.app.interfaces;

public interface BasicDialogListener<T> {
    void onAccept(T data);
    void onCancel();
}
