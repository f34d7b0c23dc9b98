/*
 * Plays back recorded video, from the device or from the cloud, for one device serial and channel
 * taken from the launching intent. The first time the surface is created it shows
 * BackPlayFragment. File choices arrive through the OnBackPlayFileSelected callbacks, which store
 * the file and its kind and call startBackPlay. startBackPlay replaces any existing
 * CloudVideoPlayer with a new one each time, while stopBackPlay only stops it and resets the
 * controls. The flags isPlayOpenStatus and isSoundOpenStatus mirror the player state for the
 * control buttons. When the surface is destroyed, playback stops and whether it was playing is
 * remembered, so the next surface creation can resume the same file. A speed picker maps a chosen
 * row to a playback rate, which is applied to the current player and applied again after every
 * successful start.
 */
package com.valvivia.aioy.aiot_valvivia.video;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.CloudOpenSDKListener;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.valvivia.aioy.aiot_valvivia.R;
import com.valvivia.aioy.aiot_valvivia.video.utils.FragmentUtils;
import com.maning.mndialoglibrary.MProgressDialog;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.widget.CheckTextButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 录像回放播放器
 */
public class VideoPlayerActivity extends BaseVideoActivity implements OnBackPlayFileSelected {
    /**
     * Intent extra keys read in initViews: VIDEO_DATE is read as a long defaulting to 0, the
     * others as strings.
     */
    public static final String VIDEO_DEVICE_SERIAL = "VIDEO_DEVICE_SERIAL";
    public static final String VIDEO_CHANNEL = "VIDEO_CHANNEL";
    public static final String VIDEO_VERIFY_CODE = "VIDEO_VERIFY_CODE";
    public static final String VIDEO_DATE = "VIDEO_DATE";
    public static final String VIDEO_TITLE = "VIDEO_TITLE";

    // 是否加密
    private boolean isEncry = true;
    /**
     * Replaced by the VIDEO_VERIFY_CODE extra and passed to the player only when the encryption
     * flag is set.
     */
    private String mVerifyCode = "";
    private String mDeviceSerial;
    /**
     * Passed unchanged to BackPlayFragment when it is created.
     */
    private long mDate = 0;
    /**
     * Chosen speed; it outlives each player instance because onBackPlaySuccess applies it to every
     * newly created player.
     */
    private EZConstants.EZPlaybackRate mainBeishu = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_1;

    /**
     * 通道号
     */
    private String channel = "1";
    /**
     * Parsed from the channel string, falling back to 1 when it is missing or not a number.
     */
    private int mChannelNo;
    /**
     * Last chosen file of each kind; isDeviceRecord decides which one the play button, the stop
     * toggle and surface re-creation replay.
     */
    private EZCloudRecordFile mEZCloudRecordFile;
    private EZDeviceRecordFile mEZDeviceRecordFile;
    // 是否是播放设备录像, 否为播放云录像
    private boolean isDeviceRecord;
    /**
     * Set by onBackPlaySuccess and by the stop toggle, and cleared by stopBackPlay; gates the
     * surface tap and the sound button.
     */
    private boolean isPlayOpenStatus;
    /**
     * Snapshot of isPlayOpenStatus taken when the surface is destroyed; it decides whether the
     * next surface creation restarts playback.
     */
    private boolean isOldPlaying;
    private boolean isSoundOpenStatus;

    /**
     * Ensures the fragment is shown only on the first surface creation; later creations take the
     * resume path instead.
     */
    private boolean isHolderFirstCreated = true;
    private SurfaceView mBackPlayerSv;
    private ProgressBar mProgressBar;
    private RelativeLayout mPlayerPlayLargeBtn;
    private RelativeLayout mPlayerAreaRl;
    private FrameLayout mFragmentContainer;
    private LinearLayout mPlayerControlLl;
    private ImageView mPlayerStopBtn;
    private ImageView mPlayerSoundBtn;
    private CheckTextButton mPlayerFullScreenBtn;
    private TextView tvBeishu;
    /**
     * Null until the first start, then recreated by every startBackPlay call.
     */
    private CloudVideoPlayer mBackPlayer;
    @Override
    public int initLayout(Bundle savedInstanceState) {
        return 0;
    }

    @Override
    public void initData() {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_video_player;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBackPlayerSv = findViewById(R.id.backplay_id_surface_v);
        mProgressBar = findViewById(R.id.backplay_id_pb);
        mPlayerPlayLargeBtn = findViewById(R.id.player_play_btn);
        TextView titleTv = findViewById(R.id.tv_title);
        mPlayerAreaRl = findViewById(R.id.backplay_player_area);
        mFragmentContainer = findViewById(R.id.fragment_containter);
        mPlayerControlLl = findViewById(R.id.play_control_bar);
        mPlayerStopBtn = findViewById(R.id.play_stop_btn);
        mPlayerSoundBtn = findViewById(R.id.play_sound_btn);
        ImageView back = findViewById(R.id.img_back);
        tvBeishu = findViewById(R.id.tv_beishu);

        mPlayerFullScreenBtn = findViewById(R.id.fullscreen_button);
        // Hidden here, and this activity never makes it visible again.
        mPlayerFullScreenBtn.setVisibility(View.GONE);

        // A missing string extra yields null, and a missing date yields 0.
        Intent intent = getIntent();
        mDeviceSerial = intent.getStringExtra(VIDEO_DEVICE_SERIAL);
        mVerifyCode = intent.getStringExtra(VIDEO_VERIFY_CODE);
        channel = intent.getStringExtra(VIDEO_CHANNEL);
        mDate = intent.getLongExtra(VIDEO_DATE, 0);
        String title = intent.getStringExtra(VIDEO_TITLE);
        titleTv.setText(title);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Integer.valueOf throws on null or non-numeric text. For example, "2" gives channel 2,
        // while null or "abc" gives 1.
        try {
            mChannelNo = Integer.valueOf(channel);
        } catch (Exception e) {
            mChannelNo = 1;
        }
    }


    @Override
    protected void initListeners() {
        super.initListeners();
        // Playback is tied to the surface lifecycle because the player renders into this surface's
        // holder.
        mBackPlayerSv.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (isHolderFirstCreated) {
                    isHolderFirstCreated = false;
                    // The fragment receives the serial, parsed channel number and date, and is
                    // placed in the fragment container.
                    FragmentUtils.showFragment(getSupportFragmentManager(),
                            BackPlayFragment.newInstance(mDeviceSerial, mChannelNo, mDate),
                            R.id.fragment_containter);
                } else if (isOldPlaying) {
                    // Resumes with the same stored file that was playing before the surface went
                    // away.
                    if (isDeviceRecord) {
                        startBackPlay(isEncry, mEZDeviceRecordFile, null);
                    } else {
                        startBackPlay(isEncry, null, mEZCloudRecordFile);
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Captured before stopBackPlay, because stopBackPlay clears isPlayOpenStatus.
                isOldPlaying = isPlayOpenStatus;
                stopBackPlay();
            }
        });

        // Replays the last chosen file. If none of the current kind has been chosen, both
        // arguments are null and startBackPlay returns at once.
        mPlayerPlayLargeBtn.setOnClickListener(v -> {
            if (isDeviceRecord) {
                startBackPlay(isEncry, mEZDeviceRecordFile, null);
            } else {
                startBackPlay(isEncry, null, mEZCloudRecordFile);
            }
        });

        // The control bar can be toggled only while playing; stopBackPlay hides it again.
        mBackPlayerSv.setOnClickListener(v -> {
            if (!isPlayOpenStatus) {
                return;
            }
            if (mPlayerControlLl.getVisibility() == View.VISIBLE) {
                mPlayerControlLl.setVisibility(View.GONE);
            } else {
                mPlayerControlLl.setVisibility(View.VISIBLE);
            }
        });

        // Toggles between stop and start. When starting, it sets isPlayOpenStatus immediately
        // rather than waiting for onBackPlaySuccess.
        mPlayerStopBtn.setOnClickListener(v -> {
            if (isPlayOpenStatus) {
                stopBackPlay();
                isPlayOpenStatus = false;
            } else {
                if (isDeviceRecord) {
                    startBackPlay(isEncry, mEZDeviceRecordFile, null);
                } else {
                    startBackPlay(isEncry, null, mEZCloudRecordFile);
                }
                isPlayOpenStatus = true;
            }
        });

        // The sound state and icon change only when the SDK call returns true; a toast reports
        // success or failure either way.
        mPlayerSoundBtn.setOnClickListener(v -> {
            if (!isPlayOpenStatus) {
                return;
            }
            String tip;
            if (isSoundOpenStatus) {
                if (mBackPlayer.closeSound()) {
                    isSoundOpenStatus = false;
                    mPlayerSoundBtn.setBackgroundResource(R.drawable.play_control_sound_off_selector);
                    tip = "声音关闭成功";
                } else {
                    tip = "声音关闭失败";
                }
            } else {
                if (mBackPlayer.openSound()) {
                    isSoundOpenStatus = true;
                    mPlayerSoundBtn.setBackgroundResource(R.drawable.play_control_sound_selector);
                    tip = "声音开启成功";
                } else {
                    tip = "声音开启失败";
                }
            }
            Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
        });

        // Parallel lists: index i of the labels matches index i of the rates. For example, row 2
        // gives "4倍" and EZ_PLAYBACK_RATE_4.
        final List<String> beishuTexts = new ArrayList<>();
        beishuTexts.add("正常");
        beishuTexts.add("2倍");
        beishuTexts.add("4倍");
        beishuTexts.add("8倍");
        final List<EZConstants.EZPlaybackRate> beishuRates = new ArrayList<>();
        beishuRates.add(EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_1);
        beishuRates.add(EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_2);
        beishuRates.add(EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_4);
        beishuRates.add(EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_8);

        // A new picker is built on every tap and always preselects row 0, whatever the current
        // speed is.
        tvBeishu.setOnClickListener(view -> {
            OptionsPickerView picker = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // options1 is the selected row, used as the index into both lists.
                    tvBeishu.setText(beishuTexts.get(options1));
                    mainBeishu = beishuRates.get(options1);
                    // Takes effect at once if a player exists; otherwise the stored rate is
                    // applied on the next onBackPlaySuccess.
                    setPlaybackRate(mainBeishu);
                }
            }).setSubmitText("确定")//确定按钮文字
                    .setCancelText("取消")//取消按钮文字
                    .setTitleText("请选择播放倍数")//标题
                    .setSubCalSize(18)//确定和取消文字大小
                    .setTitleSize(14)//标题文字大小
                    .setTitleColor(Color.BLACK)//标题文字颜色
                    .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorMain))//确定按钮文字颜色
                    .setCancelColor(ContextCompat.getColor(mContext, R.color.colorMain))//取消按钮文字颜色
                    .setTitleBgColor(ContextCompat.getColor(mContext, R.color.white))//标题背景颜色
                    .setBgColor(ContextCompat.getColor(mContext, R.color.white))//滚轮背景颜色
                    .setContentTextSize(18)
                    .setCyclic(false, false, false)
                    .setSelectOptions(0, 0, 0)  //设置默认选中项
                    .setOutSideCancelable(true)//点击外部dismiss
                    .isDialog(true)//是否显示为对话框样式
                    .build();
            picker.setPicker(beishuTexts);//添加数据源
            picker.show();//弹出选择器的控制方法
        });
    }


    /**
     * 开始回放
     */
    private void startBackPlay(boolean isEncry, EZDeviceRecordFile recordFile,
                               EZCloudRecordFile cloudFile) {
        // No file has been chosen yet, so there is nothing to play.
        if (recordFile == null && cloudFile == null) {
            return;
        }
        // The large play button stays hidden until stopBackPlay shows it again.
        mPlayerPlayLargeBtn.setVisibility(View.GONE);
        // Each start stops and releases the previous player, then creates a new one bound to the
        // current device serial and channel number.
        if (mBackPlayer != null) {
            mBackPlayer.stopPlayback();
            mBackPlayer.release();
        }
        // Each start builds a fresh player, with SDK debug logging enabled, for the current serial
        // and channel.
        mBackPlayer = CloudOpenSDK.getInstance().setLogDebugMode(true).createPlayer(
                mDeviceSerial, mChannelNo);
        // The surface holder and the optional verify code are set before startPlayback is called
        // below.
        mBackPlayer.setSurfaceHolder(mBackPlayerSv.getHolder());
        if (isEncry) {
            mBackPlayer.setPlayVerifyCode(mVerifyCode);
        }
        mBackPlayer.setOnBackPlayListener(new CloudOpenSDKListener.OnBackPlayListener() {
            @Override
            public void onBackPlaySuccess() {
                // Marks sound as on and opens it, without checking the openSound result.
                isPlayOpenStatus = true;
                isSoundOpenStatus = true;
                mBackPlayer.openSound();
                mProgressBar.setVisibility(View.GONE);
                MProgressDialog.dismissProgress();
                mPlayerStopBtn.setBackgroundResource(R.drawable.player_stop_selector);
                mPlayerSoundBtn.setBackgroundResource(R.drawable.play_control_sound_selector);
                // Applied again because this player instance is new and has no rate set yet.
                setPlaybackRate(mainBeishu);
            }

            @Override
            public void onStopBackPlaySuccess() {

            }

            @Override
            public void onBackPlayFailed(int errorId, String moduleCode, String desc, String descUrl) {
                // Shows the SDK error id and description, then resets to the idle state with the
                // large play button visible.
                toast(String.format("errorCode：%d, %s", errorId, desc));
                stopBackPlay();
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }
        });
        // The progress bar and dialog stay up until onBackPlaySuccess or stopBackPlay dismisses
        // them.
        mProgressBar.setVisibility(View.VISIBLE);
        MProgressDialog.showProgress(mContext);
        // A non-null device file takes priority; otherwise the cloud file is played.
        if (recordFile != null) {
            mBackPlayer.startPlayback(recordFile);
        } else {
            mBackPlayer.startPlayback(cloudFile);
        }
    }

    /**
     * 设置回放倍数
     */
    private boolean setPlaybackRate(EZConstants.EZPlaybackRate mainBeishu) {
        // Returns false when no player exists; otherwise it returns the SDK result, which both
        // callers ignore.
        if (mBackPlayer == null) {
            return false;
        }
        return mBackPlayer.setPlaybackRate(mainBeishu);
    }

    /**
     * Stops without releasing the player, which is released at the next startBackPlay or in
     * onDestroy. It resets the flags and returns the controls to the idle look.
     */
    private void stopBackPlay() {
        isPlayOpenStatus = false;
        isSoundOpenStatus = false;
        if (mBackPlayer != null) {
            mBackPlayer.closeSound();
            mBackPlayer.stopPlayback();
        }
        mPlayerStopBtn.setBackgroundResource(R.drawable.player_play_selector);
        mPlayerSoundBtn.setBackgroundResource(R.drawable.play_control_sound_off_selector);
        mProgressBar.setVisibility(View.GONE);
        MProgressDialog.dismissProgress();
        mPlayerControlLl.setVisibility(View.GONE);
        mPlayerPlayLargeBtn.setVisibility(View.VISIBLE);
    }


    @Override
    public void onLocalBackFileSelected(EZDeviceRecordFile recordFile) {
        // Stops any current playback, then records the file and its kind so that later replays use
        // it.
        if (isPlayOpenStatus) {
            stopBackPlay();
        }
        this.mEZDeviceRecordFile = recordFile;
        isDeviceRecord = true;
        // startBackPlay also stops and releases the previous player before creating the new one.
        startBackPlay(isEncry, recordFile, null);
    }

    @Override
    public void onCloudBackFileSelected(EZCloudRecordFile cloudFile) {
        if (isPlayOpenStatus) {
            stopBackPlay();
        }
        this.mEZCloudRecordFile = cloudFile;
        isDeviceRecord = false;
        startBackPlay(isEncry, null, cloudFile);
    }

    @Override
    public void onSelectOtherDay() {
        // Stops playback but keeps the stored files, so the play button can still replay the last
        // choice.
        stopBackPlay();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home action closes the activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the SDK player if one was ever created.
        if (mBackPlayer != null) {
            mBackPlayer.release();
        }
    }
}
