package com.lxj.xpopup;

import android.app.AlertDialog;
import android.content.Context;

import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Stand-in for XPopup (not served): the confirm popup, over the platform's AlertDialog.
 */
public final class XPopup {
    private XPopup() {
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The color is ignored in this stub, unlike XPopup, which colors the navigation bar while
         * the popup shows.
         */
        public Builder navigationBarColor(int color) {
            return this;
        }

        /**
         * Ignored here; XPopup blurs the background behind the popup.
         */
        public Builder hasBlurBg(boolean blur) {
            return this;
        }

        /** The popup: content with confirm and (unless hidden) cancel buttons; show() opens it. */
        public AlertDialog asConfirm(CharSequence title, CharSequence content, CharSequence cancelText,
                                     CharSequence confirmText, OnConfirmListener confirm,
                                     OnCancelListener cancel, boolean isHideCancel) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(content)
                    .setPositiveButton(confirmText, (d, which) -> {
                        if (confirm != null) {
                            confirm.onConfirm();
                        }
                    });
            if (!isHideCancel) {
                builder.setNegativeButton(cancelText, (d, which) -> {
                    if (cancel != null) {
                        cancel.onCancel();
                    }
                });
            }
            return builder.create();
        }
    }
}
