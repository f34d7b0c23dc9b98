/*
 * Shows a progress spinner that the user cannot close.
 */
package com.quaranex.basemodule.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载中对话框: a new one per call, bound to the given screen.
 */
public class DialogLoding extends Dialog {

    public DialogLoding(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        // Neither the back key nor an outside tap closes it, so the caller must call dismiss.
        setCancelable(false);
    }

    /**
     * Not a singleton: each call makes a new dialog, so keep the one that is shown in order to
     * dismiss it.
     */
    public static DialogLoding getInstance(Context context) {
        return new DialogLoding(context);
    }
}
