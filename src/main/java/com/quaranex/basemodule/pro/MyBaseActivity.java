/*
 * Base activity that adds toast helpers, a title bar with a back button, and a reference-counted
 * loading dialog behind the IView callbacks. showLoading and hideLoading feed a counter, so
 * overlapping requests keep one dialog open until the last one finishes. onDestroy closes the
 * dialog and cancels RxTimerUtil.
 */
package com.quaranex.basemodule.pro;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaranex.basemodule.R;
import com.quaranex.basemodule.base.BaseActivity;
import com.quaranex.basemodule.base.IPresenter;
import com.quaranex.basemodule.base.IView;
import com.quaranex.basemodule.util.RxTimerUtil;
import com.quaranex.basemodule.view.DialogLoding;

public abstract class MyBaseActivity<P extends IPresenter> extends BaseActivity<P> implements IView {
    protected static final Integer mRequestCode = 105;
    protected static final Integer mResultCode = 150;
    public static final String TYPE = "TYPE";
    public static final String TITLE = "TITLE";

    public static final String C_PARAM_TYPE = "C_PARAM_TYPE";
    public static final String C_PARAM_DATA = "C_PARAM_DATA";
    public static final String C_PARAM_ID = "C_PARAM_ID";
    public static final String C_PARAM_DEPT_ID = "C_PARAM_DEPT_ID";
    public static final String C_PARAM_STATUS = "C_PARAM_STATUS";


    public static final int CODE_REQUEST_CUNCU = 1;
    /**
     * Created on the first baseLoadingShow from DialogLoding.getInstance and reused afterwards;
     * set back to null in onDestroy.
     */
    private DialogLoding dialogLoding;
    /**
     * 记录本页面loading进度条的状态
     */
    public int loadingNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * Needs a layout with tv_title and img_back views; otherwise findViewById returns null and
     * this throws. The back image is made visible and finishes the activity on tap.
     */
    public void initTitle(String title) {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        ImageView imgBack = findViewById(R.id.img_back);
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(v -> {
            finish();
        });
    }




    /**
     * 短时间显示Toast
     */
    protected void tShort(String msg) {
        // Centres the toast and moves it 100 pixels up from the centre.
        Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, -100);
        toast.show();
    }

    /**
     * 长时间显示Toast
     */
    protected void tLong(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }


    /**
     * Each show raises the count by one. Two overlapping requests give a count of 2: the first
     * hide drops it to 1 and the dialog stays, and the second drops it to 0 and dismisses it.
     */
    public void baseLoadingShow() {
        loadingNumber++;
        if (dialogLoding != null) {
            dialogLoding.show();
            return;
        }
        dialogLoding = DialogLoding.getInstance(mContext);
        dialogLoding.show();
    }

    public void baseLoadingHide() {
        // An extra hide leaves the count at 0, so the next show is closed by its own hide.
        if (loadingNumber > 0) {
            loadingNumber--;
        }
        if (loadingNumber == 0 && dialogLoding != null) {
            dialogLoding.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog still showing, then drops the reference so a destroyed activity never
        // shows or dismisses this dialog.
        if (dialogLoding != null && dialogLoding.isShowing()) {
            dialogLoding.dismiss();
        }
        dialogLoding = null;
        RxTimerUtil.cancel();
    }

    /**
     * IView messages appear as short centred toasts, and showLoading and hideLoading go through
     * the counted loading helpers.
     */
    @Override
    public void message(String msg) {
        tShort(msg);
    }

    @Override
    public void showLoading() {
        baseLoadingShow();
    }

    @Override
    public void hideLoading() {
        baseLoadingHide();
    }

    @Override
    public void setData(Object data) {

    }
}
