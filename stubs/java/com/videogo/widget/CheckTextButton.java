package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * Stand-in for the EZVIZ SDK's widget: a checkable text button (the player's full-screen toggle);
 * a click toggles its checked state.
 */
public class CheckTextButton extends CompoundButton {

    public CheckTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
