/*
 * Gives video fragments one setup order: the layout from getLayoutRes is inflated and kept in
 * mContentView, then initViews, initListeners and initData run once the view exists, so subclasses
 * find views first, attach listeners next and load data last.
 */
package com.valvivia.aioy.aiot_valvivia.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * 该类主要是对Fragment进行进一步封装
 *
 */

public abstract class BaseVideoFragment extends Fragment {

	protected View mContentView;
	protected abstract int getLayoutRes();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching, since the fragment manager adds the view to container
		// itself.
		return mContentView = inflater.inflate(getLayoutRes(), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
		initListeners();
		initData();
	}

	protected void initViews() {

	}

	protected void initListeners() {

	}


	protected void initData() {

	}

	protected void toast(String msg) {
		// A toast after the fragment is detached is dropped rather than failing on a null
		// activity.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns null before onCreateView. The type is unchecked, so a wrong target type throws
	 * ClassCastException at the assignment.
	 */
	public <T extends View> T findViewById(int resId) {
		return mContentView == null ? null : mContentView.findViewById(resId);

	}



	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
