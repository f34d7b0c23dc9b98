package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ListView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Android-PickerView's OptionsPickerView (not served), over the platform's
 * AlertDialog: one single-choice row per option, a two-level picker showing each second-level
 * option as "first second". The submit button hands the chosen indexes to the listener.
 */
public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String title;
    private final String submitText;
    private final String cancelText;
    private final boolean outSideCancelable;
    private final int option1;
    private final int option2;
    /** Each row's indexes {first, second} and its text. */
    private final List<int[]> indexes = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, String submitText,
                             String cancelText, boolean outSideCancelable, int option1, int option2) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.submitText = submitText;
        this.cancelText = cancelText;
        this.outSideCancelable = outSideCancelable;
        this.option1 = option1;
        this.option2 = option2;
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        indexes.clear();
        labels.clear();
        for (int i = 0; i < options1Items.size(); i++) {
            List<T> second = options2Items == null ? null : options2Items.get(i);
            if (second == null || second.isEmpty()) {
                indexes.add(new int[]{i, 0});
                labels.add(String.valueOf(options1Items.get(i)));
                continue;
            }
            for (int j = 0; j < second.size(); j++) {
                indexes.add(new int[]{i, j});
                labels.add(options1Items.get(i) + " " + second.get(j));
            }
        }
    }

    public void show() {
        int checked = 0;
        for (int k = 0; k < indexes.size(); k++) {
            if (indexes.get(k)[0] == option1 && indexes.get(k)[1] == option2) {
                checked = k;
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(labels.toArray(new String[0]), checked, null)
                .setPositiveButton(submitText, (d, which) -> {
                    int row = ((AlertDialog) d).getListView().getCheckedItemPosition();
                    if (row != ListView.INVALID_POSITION) {
                        // The third index is always 0 and the view is null, whereas the library
                        // passes the clicked submit button as v.
                        listener.onOptionsSelect(indexes.get(row)[0], indexes.get(row)[1], 0, null);
                    }
                })
                .setNegativeButton(cancelText, null)
                .create();
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        dialog.show();
    }
}
