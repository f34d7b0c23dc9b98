package com.bigkoo.pickerview.builder;

import android.content.Context;

/**
 * Part of the Android-PickerView stand-in (not served): the settings both builders take. The
 * pickers are the platform's dialogs, so only the title, the button texts and whether a touch
 * outside cancels are used; sizes and colours are the platform's.
 */
@SuppressWarnings("unchecked")
public abstract class PickerBuilder<B extends PickerBuilder<B>> {
    protected final Context context;
    protected String titleText;
    protected String submitText = "确定";
    protected String cancelText = "取消";
    protected boolean outSideCancelable = true;

    protected PickerBuilder(Context context) {
        this.context = context;
    }

    public B setTitleText(String text) {
        titleText = text;
        return (B) this;
    }

    public B setSubmitText(String text) {
        submitText = text;
        return (B) this;
    }

    public B setCancelText(String text) {
        cancelText = text;
        return (B) this;
    }

    public B setOutSideCancelable(boolean cancelable) {
        outSideCancelable = cancelable;
        return (B) this;
    }

    public B setTitleSize(int size) {
        return (B) this;
    }

    public B setSubCalSize(int size) {
        return (B) this;
    }

    public B setContentTextSize(int size) {
        return (B) this;
    }

    public B setTitleColor(int color) {
        return (B) this;
    }

    public B setSubmitColor(int color) {
        return (B) this;
    }

    public B setCancelColor(int color) {
        return (B) this;
    }

    public B setTitleBgColor(int color) {
        return (B) this;
    }

    public B setBgColor(int color) {
        return (B) this;
    }

    /**
     * Ignored: the stub always shows a platform dialog, whereas the library shows the picker at
     * the bottom of the screen unless this is true.
     */
    public B isDialog(boolean dialog) {
        return (B) this;
    }
}
