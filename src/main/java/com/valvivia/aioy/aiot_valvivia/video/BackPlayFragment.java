/*
 * Shows a calendar and a time ruler for replaying one device channel's recordings, stored either
 * on the device or in the cloud, as chosen by two radio buttons. Picking a day, or switching the
 * radio buttons, asks BackPlayPresenter for that day's file list; the answers arrive through the
 * BackPlayView methods here, which keep the list and draw each file's span on the ruler. Picking a
 * time on the ruler sends the kept list back to the presenter to find the matching file, and a
 * found file goes to the host activity through OnBackPlayFileSelected. A progress dialog opens
 * with every day query and is closed by the success and error callbacks.
 */
package com.valvivia.aioy.aiot_valvivia.video;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvivia.aioy.aiot_valvivia.R;
import com.valvivia.aioy.aiot_valvivia.util.MyRadioButton;
import com.valvivia.aioy.aiot_valvivia.util.TimeRulerPickView;
import com.valvivia.aioy.aiot_valvivia.util.TimeRulerView;
import com.valvivia.aioy.aiot_valvivia.video.presenter.BackPlayPresenter;
import com.valvivia.aioy.aiot_valvivia.video.view.BackPlayView;
import com.maning.mndialoglibrary.MProgressDialog;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 回放界面
 */
public class BackPlayFragment extends BaseVideoFragment implements  TimeRulerPickView.TimeRulerPickViewListener, BackPlayView {
	private static final String DEVICE_SERIAL = "DEVICE_SERIAL";
	private static final String CHANNEL_NO = "CHANNEL_NO";
	private static final String DATE = "DATE";


	private FrameLayout mFlTimeRulerPick;
	private TimeRulerPickView mTimeRulerPickView;
	private TimeRulerView mTimeRulerView;
	/**
	 * Host activity, set in onAttach only when it implements OnBackPlayFileSelected; it stays null
	 * otherwise, so every use is null-checked.
	 */
	OnBackPlayFileSelected callback;

	private RadioGroup mGroupbox;
	private MyRadioButton mLocalBack, mCloudBack;

	private BackPlayPresenter mBackPlayPresenter;

	private ImageView mIvShowPick;

	private ImageView mNextMonth;
	private ImageView mBeforeMonth;
	private TextView mCalendarYearMonth;

	/**
	 * Start time in milliseconds from the arguments; 0 means none was given.
	 */
	private long mDate = 0;
	private String mDeviceSerial;
	private int mChannelNo;
	private View mViewTop;
	private CalendarView mSystemCalendarView;
	private Date selectedDate = new Date();
	private Calendar selectedTime;
	/**
	 * Last file lists received, already clipped to the queried day; the ruler's time listener
	 * searches these.
	 */
	List<EZDeviceRecordFile> ezDeviceRecordFiles;
	List<EZCloudRecordFile> ezCloudRecordFiles;

	/**
	 * Packs the device serial, the channel number and an optional start time in milliseconds, 0
	 * for none, into the arguments read by initData.
	 */
	public static BackPlayFragment newInstance(String deviceSerial, int channelNo, long date) {
		Bundle args = new Bundle();
		args.putString(DEVICE_SERIAL, deviceSerial);
		args.putInt(CHANNEL_NO, channelNo);
		args.putLong(DATE, date);
		BackPlayFragment backPlayFragment = new BackPlayFragment();
		backPlayFragment.setArguments(args);
		return backPlayFragment;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_back_play;
	}

	protected void initViews() {
		super.initViews();
		mViewTop = findViewById(R.id.view_top);
		mGroupbox = findViewById(R.id.groupbox);
		mLocalBack = findViewById(R.id.local_back);
		mCloudBack = findViewById(R.id.cloud_back);
		mFlTimeRulerPick = findViewById(R.id.fl_timerulerpick);
		mTimeRulerPickView = findViewById(R.id.timeRulerPickView);
		mTimeRulerView = findViewById(R.id.timeRulerView);
		mIvShowPick = findViewById(R.id.iv_showpick);
		mNextMonth = findViewById(R.id.next_month);
		mBeforeMonth = findViewById(R.id.before_month);
		mCalendarYearMonth = findViewById(R.id.calendar_year_month);
		mSystemCalendarView = findViewById(R.id.system_calendarView);
	}

	protected void initData() {
		super.initData();
		mBackPlayPresenter = new BackPlayPresenter();
		mBackPlayPresenter.setView(this);
		mDate = getArguments().getLong(DATE, 0);
		mDeviceSerial = getArguments().getString(DEVICE_SERIAL);
		mChannelNo = getArguments().getInt(CHANNEL_NO);

		// A given time of 1,000,000 ms becomes mDate 990,000, which sets the calendar and goes to
		// the presenter, while date gets 980,000; without one, mDate is now minus 10 seconds and
		// the calendar is left as is. Only the day of date matters, since getQueryDate widens it
		// to that whole day, and this first query always uses device storage.
		Date date = new Date();
		if (mDate != 0) {
			mSystemCalendarView.setDate(mDate -= 10 * 1000);
			date.setTime(mDate - 10 * 1000);
		} else {
			date.setTime(mDate = System.currentTimeMillis() - 10 * 1000);
		}
		if (callback != null) {
			callback.onSelectOtherDay();
		}
		mBackPlayPresenter.getLocalBackFile(getContext(), mDate, mDeviceSerial, mChannelNo, getQueryDate(date));
	}

	protected void initListeners() {
		super.initListeners();

		mSystemCalendarView.setOnDateChangeListener((view, year, month, dayOfMonth) -> {

			Calendar calendar = Calendar.getInstance();
			// Calendar.set leaves the hour, minute and second of now, which getQueryDate later
			// replaces with the day's bounds.
			calendar.set(year, month, dayOfMonth);
			selectedDate.setTime(calendar.getTimeInMillis());
			selectedTime = Calendar.getInstance();
			selectedTime.set(year, month, dayOfMonth, selectedTime.get(Calendar.HOUR_OF_DAY), selectedTime.get(Calendar.MINUTE), selectedTime.get(Calendar.SECOND));

			// The host is told that another day is chosen and the ruler is reset before querying,
			// so spans from the last day are not left on screen while the new list loads.
			if (callback != null) {
				callback.onSelectOtherDay();
			}
			if (mTimeRulerView != null) {
				mTimeRulerView.reset();
			}

			if (mLocalBack.isChecked()) {
				mBackPlayPresenter.getLocalBackFile(getContext(), 0, mDeviceSerial, mChannelNo, getQueryDate(selectedDate));
			} else {
				mBackPlayPresenter.getCloudBackFile(getContext(), 0, mDeviceSerial, mChannelNo, getQueryDate(selectedDate));
			}
		});

		// Switching the storage tab always queries today, not the day last picked in the calendar.
		mGroupbox.setOnCheckedChangeListener((group, checkedId) -> {
			if (mLocalBack.isChecked()) {
				mBackPlayPresenter.getLocalBackFile(getContext(), 0, mDeviceSerial, mChannelNo, getQueryDate(new Date()));
			} else {
				mBackPlayPresenter.getCloudBackFile(getContext(), 0, mDeviceSerial, mChannelNo, getQueryDate(new Date()));
			}
		});

		mTimeRulerPickView.setTimeRulerPickViewListener(this);//时间范围选择监听

		// Searching needs the list kept from the last day query of the checked storage kind; until
		// that list arrives, picking a time does nothing.
		mTimeRulerView.setOnChooseTimeListener(timeInfo -> {
			if (mLocalBack.isChecked()) {
				if (ezDeviceRecordFiles != null) {
					mBackPlayPresenter.queryLocalBackFile(timeInfo.getTimeInMillis(), ezDeviceRecordFiles);
					Log.i("ezDeviceRecordFiles", "initListeners: "+new Gson().toJson(ezDeviceRecordFiles));

				}
			} else {
				if (ezCloudRecordFiles != null) {
					mBackPlayPresenter.queryCloudBackFile(timeInfo.getTimeInMillis(), ezCloudRecordFiles);
				}
			}
		});

		//显示时间范围选择
		mIvShowPick.setOnClickListener(v -> mFlTimeRulerPick.setVisibility(View.VISIBLE));

		//隐藏时间范围选择
		mViewTop.setOnTouchListener((v, event) -> {
			if (mFlTimeRulerPick.getVisibility() == View.VISIBLE) {
				mFlTimeRulerPick.setVisibility(View.GONE);
				return true;
			}
			return false;
		});
	}

	/**
	 * Opens the progress dialog as a side effect, so each call needs a later callback that closes
	 * it. Returns the bounds of date's day, 00:00:02 to 23:59:59; milliseconds are kept from date
	 * because only hour, minute and second are set.
	 */
	private Calendar[] getQueryDate(Date date) {
		loadingShow();
		Calendar startTime = Calendar.getInstance();
		Calendar endTime = Calendar.getInstance();
		startTime.setTime(date);
		endTime.setTime(date);
		startTime.set(Calendar.HOUR_OF_DAY, 0);
		startTime.set(Calendar.MINUTE, 0);
		startTime.set(Calendar.SECOND, 2);
		endTime.set(Calendar.HOUR_OF_DAY, 23);
		endTime.set(Calendar.MINUTE, 59);
		endTime.set(Calendar.SECOND, 59);
		return new Calendar[]{startTime, endTime};
	}

	/**
	 * 设置时间线每小格的时间
	 */
	@Override
	public void totalTimePerCellChanged(int totalTimePerCell) {
		mTimeRulerView.setTotalCellNum(totalTimePerCell);
	}

	@Override
	public void getLocalBackSuccess(Calendar[] calendars, List<EZDeviceRecordFile> recordFiles) {
		loadingHide();
		ezDeviceRecordFiles = recordFiles;
		ArrayList<TimeRulerView.TimeInfo> timeInfos = new ArrayList<>();
		// Each file's start and stop are clipped to the queried day in place, which changes the
		// objects in the stored list too. A file from 23:50 the day before to 00:30 becomes
		// 00:00:02 to 00:30, so the ruler draws only its part within the day.
		for (EZDeviceRecordFile ezDeviceRecordFile : recordFiles) {
			if (ezDeviceRecordFile.getStartTime().getTimeInMillis() < calendars[0].getTimeInMillis()) {
				ezDeviceRecordFile.setStartTime(calendars[0]);
			}
			if (ezDeviceRecordFile.getStopTime().getTimeInMillis() > calendars[1].getTimeInMillis()) {
				ezDeviceRecordFile.setStopTime(calendars[1]);
			}
			timeInfos.add(new TimeRulerView.TimeInfo(ezDeviceRecordFile.getStartTime(), ezDeviceRecordFile.getStopTime()));
		}

		mTimeRulerView.setTimeInfos(timeInfos);

		mTimeRulerView.invalidate();
	}

	@Override
	public void getCloudBackSuccess(Calendar[] calendars, List<EZCloudRecordFile> recordFiles) {
		loadingHide();

		ezCloudRecordFiles = recordFiles;
		ArrayList<TimeRulerView.TimeInfo> timeInfos = new ArrayList<>();
		// Same clipping as for device files, applied to cloud files.
		for (EZCloudRecordFile ezCloudRecordFile : recordFiles) {
			if (ezCloudRecordFile.getStartTime().getTimeInMillis() < calendars[0].getTimeInMillis()) {
				ezCloudRecordFile.setStartTime(calendars[0]);
			}
			if (ezCloudRecordFile.getStopTime().getTimeInMillis() > calendars[1].getTimeInMillis()) {
				ezCloudRecordFile.setStopTime(calendars[1]);
			}
			timeInfos.add(new TimeRulerView.TimeInfo(ezCloudRecordFile.getStartTime(), ezCloudRecordFile.getStopTime()));
		}
		mTimeRulerView.setTimeInfos(timeInfos);
		mTimeRulerView.invalidate();
	}

	@Override
	public void queryLocalBackSuccess(boolean isNeedSetTime, EZDeviceRecordFile recordFile) {
		loadingHide();
		// A null file means nothing was found at the chosen time; the host is told as for a new
		// day, and a message is shown.
		if (recordFile == null) {
			if (callback != null) {
				callback.onSelectOtherDay();
			}
			toast(getContext().getString(R.string.no_back_file));
		} else {
			// When asked to, the ruler jumps to the found file's start.
			if (isNeedSetTime) {
				mTimeRulerView.setTime(recordFile.getStartTime());
				mTimeRulerView.invalidate();
			}
			if (callback != null) {
				callback.onLocalBackFileSelected(recordFile);
			}
		}
	}

	@Override
	public void queryCloudBackSuccess(boolean isNeedSetTime, EZCloudRecordFile recordFile) {
		loadingHide();
		if (recordFile == null) {
			if (callback != null) {
				callback.onSelectOtherDay();
			}
			toast(getContext().getString(R.string.no_back_file));
		} else {
			if (isNeedSetTime) {
				mTimeRulerView.setTime(recordFile.getStartTime());
				mTimeRulerView.invalidate();
			}
			if (callback != null) {
				callback.onCloudBackFileSelected(recordFile);
			}
		}
	}

	@Override
	public void showLoading() {
	}

	@Override
	public void hideLoading() {
	}

	public void loadingShow() {
		MProgressDialog.showProgress(getActivity(), "加载中...");
	}

	public void loadingHide() {
		MProgressDialog.dismissProgress();
	}

	@Override
	public void queryNull(String msg) {
		if (callback != null) {
			callback.onSelectOtherDay();
		}
		toast(msg);
	}

	@Override
	public void error(String message, String detail) {
		if (callback != null) {
			callback.onSelectOtherDay();
		}
		Calendar calendar = Calendar.getInstance();
		// Moves the ruler to today at 00:00:01 and drops its spans, so after a failure nothing
		// from an earlier list stays drawn.
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 1);
		mTimeRulerView.setTime(calendar);
		mTimeRulerView.setTimeInfos(null);
		mTimeRulerView.invalidate();
		toast(message);
		loadingHide();
	}

	/**
	 * Ignored while the ruler reports that it is moving, so outside time updates do not pull it
	 * away from the user's drag.
	 */
	public void setRulerTime(Calendar calendar) {
		if (mTimeRulerView.isMoving()) {
			return;
		}
		mTimeRulerView.setTime(calendar);
		mTimeRulerView.invalidate();
	}

	public void setTimeRulerViewEnabled(boolean isEnabled) {
		if (mTimeRulerView != null) {
			mTimeRulerView.setEnabled(isEnabled);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (getActivity() instanceof OnBackPlayFileSelected) {
			callback = (OnBackPlayFileSelected) getActivity();
		}
	}
}
