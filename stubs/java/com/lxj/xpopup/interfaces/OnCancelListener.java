package com.lxj.xpopup.interfaces;

/** Stand-in for XPopup's cancel listener (not served). */
public interface OnCancelListener {
    void onCancel();
}
