/*
 * Gives video activities a fixed startup: onCreate sets the layout from getLayoutRes, then calls
 * initViews, initListeners and initData in that order, so views exist before listeners use them.
 */
package com.valvivia.aioy.aiot_valvivia.video;

import android.os.Bundle;
import android.widget.Toast;

import com.quaranex.basemodule.base.BaseActivity;

/**
 * 该类主要是对BaseActivity进行进一步封装
 *
 */

public abstract class BaseVideoActivity extends BaseActivity {

	protected abstract int getLayoutRes();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutRes());
		initViews();
		initListeners();
		initData();
	}

	protected void initViews(){
		
	}

	protected void initListeners() {

	}

	public void toast(String msg) {

		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
