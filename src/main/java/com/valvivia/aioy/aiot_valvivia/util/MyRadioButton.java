/*
 * A RadioButton that can only be created from layout XML, since it has just the attribute
 * constructor.
 */
package com.valvivia.aioy.aiot_valvivia.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 单选按钮 (设备录像 / 云录像).
 */
public class MyRadioButton extends RadioButton {

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
