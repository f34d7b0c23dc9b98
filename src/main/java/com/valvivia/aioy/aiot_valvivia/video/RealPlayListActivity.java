/*
 * Plays live camera streams from a horizontally paged list of devices, one player at a time, and
 * offers sound, quality, local recording, talkback, snapshots and pan/tilt/zoom on the stream.
 * initData reads the device list, starting serial and verify code from the intent, and
 * initRecyVideo builds a snapping pager over that list. When an item's surface is created, its
 * views are bound into shared fields, mDeviceSerial is set, and either device info is loaded
 * (which then starts playback) or a stream that was playing before resumes. startPlay tears down
 * any earlier player before making a new one on the bound surface. Player and talk callbacks set
 * the status flags that the click handlers read, and orientation changes resize the bound player
 * area.
 */
package com.valvivia.aioy.aiot_valvivia.video;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.CloudOpenSDKListener;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.hikvision.cloud.sdk.core.ptz.PTZAction;
import com.hikvision.cloud.sdk.core.ptz.PTZCommand;
import com.hikvision.cloud.util.RxUtils;
import com.valvivia.aioy.aiot_valvivia.R;
import com.valvivia.aioy.aiot_valvivia.util.DateUtil;
import com.valvivia.aioy.aiot_valvivia.util.NullUtil;
import com.valvivia.aioy.aiot_valvivia.video.bean.ChangeHkTokenBean;
import com.valvivia.aioy.aiot_valvivia.video.bean.VideoListBean;
import com.valvivia.aioy.aiot_valvivia.video.utils.ScreenOrientationHelper;
import com.valvivia.aioy.aiot_valvivia.video.utils.ScreenShot;
import com.valvivia.aioy.aiot_valvivia.video.utils.TalkView;
import com.quaranex.basemodule.util.LogUtil;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZConstants.EZTalkbackCapability;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZVideoQualityInfo;
import com.videogo.widget.CheckTextButton;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as the single click listener for every control registered in initListeners and for the
 * quality dialog. Each pager item gets its own lambdas for its play, stop and sound buttons. All
 * playback state lives in fields shared by every item, so only the item whose surface was created
 * last is ever the target of player actions.
 */
public class RealPlayListActivity extends BaseVideoActivity implements View.OnClickListener {

    private int matchParent;
    private RecyclerView recyVideo;
    private VideoPlayAdapter mAdapterVideo;
    /**
     * Copy of the list passed in the VIDEO_DATA extra, or empty if that extra is absent. Adapter
     * positions index straight into it, both for binding and for the title and serial read when
     * the pager settles.
     */
    private List<VideoListBean> mDeviceList;
    /**
     * Device serial.
     */
    private String mDeviceSerialOld;
    private LinearLayoutManager manager;
    private LinearLayout ll_definition;
    private LinearLayout ll_play;
    private LinearLayout ll_call;
    private LinearLayout ll_cutpic;
    private LinearLayout ll_backplay;
    private ImageView img_play;
    private ImageView img_call;
    private ImageView img_cutpic;
    private ImageView img_backplay;
    private TextView tv_play;
    private TextView tv_call;
    private TextView tv_cutpic;
    private TextView tv_backplay;
    /**
     * Reapplied on every new stream in onRealPlaySuccess, so a sound choice made on one item
     * carries over to the next player created after a scroll or a quality change.
     */
    private boolean isSoundOpenStatus = false;                  // 声音开启状态
    /**
     * Recreated in surfaceCreated for each newly attached item, bound to that item's fullscreen
     * button. Stays null until the first surface exists, and onDestroy clears it again.
     */
    private ScreenOrientationHelper mScreenOrientationHelper = null;
    /**
     * Real player.
     */
    private CloudVideoPlayer mRealPlayer;
    // 是否是加密流
    private boolean isEncry = true;
    /**
     * Set from the intent, then replaced by the snapped item's title when scrolling stops. The
     * back-play screen receives it as VIDEO_TITLE.
     */
    private String videoTitle;
    /**
     * Filled only by getDeviceInfo. While it is still null, both talk entry points find neither
     * the full-duplex nor the half-duplex value and report that talkback is not supported.
     */
    private EZConstants.EZTalkbackCapability mTalkAbility;
    /**
     * 清晰度列表.
     */
    private ArrayList<EZVideoQualityInfo> mVideoQualityList;
    /**
     * 当前清晰度.
     */
    private int mCurrentlevelQuality = EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel();
    /**
     * 是否支持云台.
     */
    private boolean isSupportPTZ;

    /**
     * initData overwrites this with the VIDEO_VERIFY_CODE extra, which is null when the intent
     * does not carry it. startPlay passes it to the player only when the encrypted flag is set,
     * and the back-play screen receives it too.
     */
    private String mVerifyCode = "";
    /**
     * 预览对象.
     */
    private SurfaceView mSurfaceView;

    /**
     * 控制区域.
     */
    private ScrollView mPlayerControlArea;
    private LinearLayout mPlayerControlLl;
    /**
     * Points at the player area of the item whose surface was created last. startPlay and
     * onConfigurationChanged resize it, and every popup is anchored below it and sized from its
     * height.
     */
    private RelativeLayout mPlayerAreaRl;
    /**
     * 播放状态.
     */
    private TextView mPlayStatusTv;
    /**
     * 视频加载进度条.
     */
    private ProgressBar mProgressBar;
    /**
     * 播放开启按钮.
     */
    private RelativeLayout mPlayerPlayLargeBtn;

    /**
     * 播放控制区关闭、开启.
     */
    private Button mPlayStartBtn;
    private Button mPlayStopBtn;
    private TextView mSoundStatusTv;
    private Button mSoundStartBtn;
    private Button mSoundStopBtn;
    private TextView mVideoLevelStatusTv;
    private Button mVideoLevelFlunetBtn;
    private Button mVideoLevelBalancedBtn;
    private Button mVideoLevelHDBtn;
    private Button mVideoLevelSuperBtn;
    private TextView mRecordStatusTv;
    private Button mRecordStartBtn;
    private Button mRecordStopBtn;
    private TextView mTalkStatusTv;
    private Button mTalkStartBtn;
    private Button mTalkStopBtn;
    private Button mCapturePictureBtn;
    private Button mPtzBtn;

    /**
     * Bound per item in surfaceCreated together with mPlayerSoundBtn. The player callbacks and the
     * sound toggles swap their background drawables to show play and sound state.
     */
    private ImageView mPlayerStopBtn;
    private ImageView mPlayerSoundBtn;

    /**
     * Set true only in onRealPlaySuccess and false in onStopRealPlaySuccess and onRealPlayFailed.
     * It lags behind startPlay and stopPlay until the SDK answers. Capture, recording start and
     * the stop buttons are all gated on it.
     */
    private boolean isPlayOpenStatus;
    /**
     * stopPlay also clears this after stopping a running recording, so a new stream never starts
     * with the flag still set.
     */
    private boolean isRecordOpenStatus;
    private boolean isTalkOpenStatus;
    private int mVideoLevel;

    /**
     * A new dialog is built on every tap of the definition entry. Each quality case in onClick
     * dismisses whichever one is current.
     */
    private Dialog mCameraDialog;

    private PopupWindow mPtzPopupWindow;
    private PopupWindow mHalfVideoTalkPopupWindow;


    /**
     * 设备信息.
     */
    private EZDeviceInfo mDeviceInfo;
    private int mChannelNo;
    private String mDeviceSerial;
    /**
     * Last orientation seen by onConfigurationChanged. startPlay reapplies the matching layout
     * from it, so a newly bound item's player area gets the same size as the screen mode in use.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Adapter position of the item the pager last snapped to. Going to landscape scrolls back to
     * it after the resize.
     */
    private int adapterPosition = 0;
    /**
     * Decides in surfaceCreated whether the SDK path fetches device info (another device) or only
     * resumes playback (the same device).
     */
    private boolean isHolderFirstCreated = true;
    /**
     * Snapshot of isPlayOpenStatus taken when a surface is destroyed. When that same device's
     * surface is created again, playback restarts only if this snapshot was true.
     */
    private boolean isOldPlaying;
    /**
     * Both disposables are kept so onDestroy can cancel a pending device-info or quality request.
     * Each observer also disposes its own on terminal events.
     */
    private Disposable mPlayerDeviceInfoDisposable;
    private Disposable mPlayerLevelSettingDisposable;

    /**
     * Extra keys shared with the caller and with VideoPlayerActivity. VIDEO_DATA carries a
     * serializable List<VideoListBean>, and the others carry strings.
     */
    public static final String VIDEO_TITLE = "VIDEO_TITLE";
    public static final String VIDEO_DATA = "VIDEO_DATA";
    public static final String VIDEO_DEVICE_SERIAL = "VIDEO_DEVICE_SERIAL";
    public static final String VIDEO_VERIFY_CODE = "VIDEO_VERIFY_CODE";


    private boolean isFirstInto = true;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_real_play_list;
    }

    @Override
    public int initLayout(Bundle savedInstanceState) {
        return 0;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ll_definition = findViewById(R.id.ll_definition);
        ll_play = findViewById(R.id.ll_play);
        ll_call = findViewById(R.id.ll_call);
        ll_cutpic = findViewById(R.id.ll_cutpic);
        ll_backplay = findViewById(R.id.ll_backplay);

        img_play = findViewById(R.id.img_play);
        img_call = findViewById(R.id.img_call);
        img_cutpic = findViewById(R.id.img_cutpic);
        img_backplay = findViewById(R.id.img_backplay);

        tv_play = findViewById(R.id.tv_play);
        tv_call = findViewById(R.id.tv_call);
        tv_cutpic = findViewById(R.id.tv_cutpic);
        tv_backplay = findViewById(R.id.tv_backplay);

        recyVideo = findViewById(R.id.recy_video);

        mPlayerPlayLargeBtn = findViewById(R.id.player_play_btn);
        mPlayerControlArea = findViewById(R.id.realplay_player_control_area);

        mPlayerControlLl = findViewById(R.id.play_control_bar);

        mPlayStatusTv = findViewById(R.id.realplay_id_play_status);
        mPlayStartBtn = findViewById(R.id.realplay_id_play_start_btn);
        mPlayStopBtn = findViewById(R.id.realplay_id_play_stop_btn);

        mSoundStatusTv = findViewById(R.id.realplay_id_sound_status);
        mSoundStartBtn = findViewById(R.id.realplay_id_sound_start_btn);
        mSoundStopBtn = findViewById(R.id.realplay_id_sound_stop_btn);

        mVideoLevelStatusTv = findViewById(R.id.realplay_id_level_status);
        mVideoLevelFlunetBtn = findViewById(R.id.realplay_id_level_flunet_btn);
        mVideoLevelBalancedBtn = findViewById(R.id.realplay_id_level_balanced_btn);
        mVideoLevelHDBtn = findViewById(R.id.realplay_id_level_hd_btn);
        mVideoLevelSuperBtn = findViewById(R.id.realplay_id_level_superclear_btn);

        mRecordStatusTv = findViewById(R.id.realplay_id_record_status);
        mRecordStartBtn = findViewById(R.id.realplay_id_record_start_btn);
        mRecordStopBtn = findViewById(R.id.realplay_id_record_stop_btn);

        mTalkStatusTv = findViewById(R.id.realplay_id_talk_status);
        mTalkStartBtn = findViewById(R.id.realplay_id_talk_start_btn);
        mTalkStopBtn = findViewById(R.id.realplay_id_talk_stop_btn);

        mCapturePictureBtn = findViewById(R.id.realplay_id_capture_btn);
        mPtzBtn = findViewById(R.id.realplay_id_ptz_btn);
        matchParent = ViewGroup.LayoutParams.MATCH_PARENT;

        // The condition is a constant, so the back-play entry is always hidden and its click case
        // can only be reached if another part of the code makes it visible.
        if (true) {
            ll_backplay.setVisibility(View.GONE);
        } else {
            ll_backplay.setVisibility(View.VISIBLE);
        }
        setTitle("播放视频");
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        ll_definition.setOnClickListener(this);
        ll_play.setOnClickListener(this);
        ll_call.setOnClickListener(this);
        ll_cutpic.setOnClickListener(this);
        ll_backplay.setOnClickListener(this);
        mPlayStartBtn.setOnClickListener(this);
        mPlayStopBtn.setOnClickListener(this);
        mPlayerPlayLargeBtn.setOnClickListener(this);
        mSoundStartBtn.setOnClickListener(this);
        mSoundStopBtn.setOnClickListener(this);
        mVideoLevelFlunetBtn.setOnClickListener(this);
        mVideoLevelBalancedBtn.setOnClickListener(this);
        mVideoLevelHDBtn.setOnClickListener(this);
        mVideoLevelSuperBtn.setOnClickListener(this);
        mRecordStartBtn.setOnClickListener(this);
        mRecordStopBtn.setOnClickListener(this);
        mTalkStartBtn.setOnClickListener(this);
        mTalkStopBtn.setOnClickListener(this);
        mCapturePictureBtn.setOnClickListener(this);
        mPtzBtn.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mScreenOrientationHelper != null) {
            mScreenOrientationHelper.postOnStop();
        }
    }

    /**
     * Builds a bottom sheet offering three quality levels (fluent, balanced, HD) and shows it at
     * once. Its width is the full display width and its height is the content's natural height.
     */
    private void setDialog() {
        mCameraDialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.realplay_botton_dialog, null);

        // These ids are the same as the control-area quality buttons, so onClick handles a tap in
        // the dialog through the same cases, which then dismiss the dialog.
        root.findViewById(R.id.realplay_id_level_flunet_btn).setOnClickListener(this);
        root.findViewById(R.id.realplay_id_level_balanced_btn).setOnClickListener(this);
        root.findViewById(R.id.realplay_id_level_hd_btn).setOnClickListener(this);
        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        // A measure spec of 0 means unspecified with size 0, so the root reports its natural
        // height. The next line uses that value as the window height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();

        lp.alpha = 0.9f; // 透明度
        dialogWindow.setAttributes(lp);
        mCameraDialog.show();
    }


    /**
     * Loads the current device's capabilities through the SDK, wrapped in an Observable composed
     * with the SDK's RxUtils.io2Main transformer. On success it stores talk and PTZ support and
     * the channel's quality data, then starts playback. On failure it shows a toast and does not
     * play.
     */
    private void getDeviceInfo() {

        mPlayerDeviceInfoDisposable = Observable.create(new ObservableOnSubscribe<EZDeviceInfo>() {
            @Override
            public void subscribe(ObservableEmitter<EZDeviceInfo> emitter) {
                try {
                    // A null result or an SDK error is reported as an error, so no device info and
                    // no automatic playback follow.
                    EZDeviceInfo result = CloudOpenSDK.getEZDeviceInfo(mDeviceSerial);
                    if (result != null) {
                        emitter.onNext(result);
                    } else {
                        emitter.onError(new Exception());
                    }
                } catch (Exception e) {
                    emitter.onError(e);
                } finally {
                    // Runs even after onError. The emitter ignores events after the first terminal
                    // one, so onComplete only reaches the observer on the success path.
                    emitter.onComplete();
                }
            }
        }).compose(RxUtils.<EZDeviceInfo>io2Main()).subscribeWith(new DisposableObserver<EZDeviceInfo>() {
            @Override
            public void onNext(EZDeviceInfo ezDeviceInfo) {
                // These three fields are read later by the talk, PTZ and quality handlers, which
                // all treat an unloaded device as having no support.
                mDeviceInfo = ezDeviceInfo;
                mTalkAbility = mDeviceInfo.isSupportTalk();
                isSupportPTZ = mDeviceInfo.isSupportPTZ();
                List<EZCameraInfo> cameraInfos = mDeviceInfo.getCameraInfoList();
                // Without a camera list the method returns before startPlay, so the stream must
                // then be started by hand.
                if (cameraInfos == null) {
                    return;
                }
                for (EZCameraInfo cameraInfo : cameraInfos) {
                    // Only the camera whose number equals mChannelNo (set to 1 in initData)
                    // supplies the quality list and the current level. For example, a camera 1
                    // reporting the HD level value sets the label to 高清.
                    if (cameraInfo.getCameraNo() == mChannelNo) {
                        mVideoQualityList = cameraInfo.getVideoQualityInfos();
                        mCurrentlevelQuality = cameraInfo.getVideoLevel().getVideoLevel();
                        // Default label, kept when the reported level matches none of the four
                        // known levels.
                        String strQuality = "流畅";
                        if (mCurrentlevelQuality == EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel()) {
                            strQuality = "流畅";
                        } else if (mCurrentlevelQuality == EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel()) {
                            strQuality = "均衡";
                        } else if (mCurrentlevelQuality == EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel()) {
                            strQuality = "高清";
                        } else if (mCurrentlevelQuality == EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR.getVideoLevel()) {
                            strQuality = "超清";
                        }
                        mVideoLevelStatusTv.setText(strQuality);
                    }
                }
                // Runs even when no camera matched the channel. In that case mVideoQualityList
                // keeps whatever it held before, which is null on first load.
                startPlay(isEncry);
            }

            @Override
            public void onError(Throwable e) {
                // Only SDK exceptions add their message to the toast. Any other error, such as the
                // null result raised above, shows just the generic text.
                boolean isSdkException = false;
                if (e instanceof BaseException) {
                    isSdkException = true;
                }
                toast("获取设备信息失败" + (isSdkException ? "：" + e.getMessage() : ""));

                // Disposes its own subscription on either terminal path, matching onComplete
                // below.
                if (mPlayerDeviceInfoDisposable != null && !mPlayerDeviceInfoDisposable.isDisposed()) {
                    mPlayerDeviceInfoDisposable.dispose();
                }
            }

            @Override
            public void onComplete() {
                if (mPlayerDeviceInfoDisposable != null && !mPlayerDeviceInfoDisposable.isDisposed()) {
                    mPlayerDeviceInfoDisposable.dispose();
                }
            }
        });
    }

    /**
     * Needs mScreenOrientationHelper, mPlayerAreaRl, mSurfaceView and the other item views to be
     * bound. Those are assigned only in surfaceCreated, so before an item's surface exists this
     * does nothing. Each call stops and releases the current player before a new one replaces it.
     */
    private void startPlay(boolean isEncry) {
        // Before the first surfaceCreated there is no surface and no orientation helper, so the
        // call does nothing.
        if (mSurfaceView == null) {
            return;
        }

        // Non-null here because surfaceCreated assigns it in the same step as mSurfaceView.
        mScreenOrientationHelper.postOnStart();

        // 开始预览前屏幕方向设置
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d("onConfigurationChanged", "onConfigurationChanged111: ORIENTATION_LANDSCAPE横屏");
            //横屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            mPlayerControlArea.setVisibility(View.GONE);
            // 播放区
            ViewGroup.LayoutParams params = mPlayerAreaRl.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            Log.d("onConfigurationChanged", "onConfigurationChanged111: ORIENTATION_PORTRAIT竖屏");
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            mPlayerControlArea.setVisibility(View.VISIBLE);
            // 播放区
            ViewGroup.LayoutParams params = mPlayerAreaRl.getLayoutParams();
            params.height = DisplayUtils.dp2px(mContext, 240);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // Releases the earlier player, if any, so only one stream is ever open. The new player
        // then takes over the field.
        stopPlay();
        // Each call makes a new player for the current serial and channel. The surface comes from
        // the item bound last in surfaceCreated.
        mRealPlayer = CloudOpenSDK.getInstance().createPlayer(mDeviceSerial, mChannelNo);
        mRealPlayer.setSurfaceHolder(mSurfaceView.getHolder());
        // Every caller passes the isEncry field, which the shown code never changes from true, so
        // the verify code is always set here.
        if (isEncry) {
            mRealPlayer.setPlayVerifyCode(mVerifyCode);
        }
        // The large play button hides and the progress bar shows until one of the callbacks below
        // reports success or failure.
        mRealPlayer.startRealPlay();
        mPlayerPlayLargeBtn.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mRealPlayer.setOnRealPlayListener(new CloudOpenSDKListener.OnRealPlayListener() {
            /**
             * 直播流开启播放成功回调.
             */

            @Override
            public void onRealPlaySuccess() {
                Log.i("L--RealPlayListActivity", "onRealPlaySuccess: ");
                // The flag flips only now, so a tap made while the stream is still starting still
                // sees it as stopped.
                isPlayOpenStatus = true;
                // Sensor-driven rotation is switched on only once a stream is actually playing.
                mScreenOrientationHelper.enableSensorOrientation();
                mProgressBar.setVisibility(View.GONE);
                mPlayerPlayLargeBtn.setVisibility(View.GONE);
                // Reapplies the stored sound choice to the new player. For example, if sound was
                // on before a scroll, the next stream opens its sound without a tap.
                if (!isSoundOpenStatus) {
                    //声音未开启时关闭声音
                    mRealPlayer.closeSound();
                    mSoundStatusTv.setText("关闭");
                    mPlayerSoundBtn.setBackgroundResource(R.drawable.play_control_sound_off_selector);
                } else {
                    mRealPlayer.openSound();
                    mSoundStatusTv.setText("开启");
                    mPlayerSoundBtn.setBackgroundResource(R.drawable.play_control_sound_selector);
                }
                mPlayerStopBtn.setBackgroundResource(R.drawable.player_stop_selector);
            }

            /**
             * 直播流停止播放成功回调.
             */

            @Override
            public void onStopRealPlaySuccess() {
                Log.i("L--RealPlayListActivity", "onStopRealPlaySuccess: ");
                // Reached after stopRealPlay. The big play button comes back so the user can start
                // this item again.
                isPlayOpenStatus = false;
                mPlayStatusTv.setText("关闭");
                mSoundStatusTv.setText("关闭");
                mPlayerSoundBtn.setBackgroundResource(R.drawable.play_control_sound_off_selector);
                mPlayerStopBtn.setBackgroundResource(R.drawable.player_stop_selector);
                // 设置播放按钮显示
                mPlayerPlayLargeBtn.setVisibility(View.VISIBLE);
            }

            /**
             * 直播流开启播放失败回调.
             */

            @Override
            public void onRealPlayFailed(int errorCode, String moduleCode, String description, String solution) {
                isPlayOpenStatus = false;
                mProgressBar.setVisibility(View.GONE);
                Log.i("L--RealPlayListActivity", "onRealPlayFailed errorCode: " + errorCode);
                Log.i("L--RealPlayListActivity", "onRealPlayFailed moduleCode: " + moduleCode);
                Log.i("L--RealPlayListActivity", "onRealPlayFailed description: " + description);
                Log.i("L--RealPlayListActivity", "onRealPlayFailed sulution: " + solution);

                // For these two codes the failure is only logged, and the player and buttons stay
                // as they are. Any other code stops and releases the player and hides the big play
                // button.
                if (errorCode == 400035 || errorCode == 400036) {
                    Log.i("onRealPlayFailed", "onRealPlayFailed: " + errorCode);
                } else {
                    // 隐藏播放按钮
                    mPlayerPlayLargeBtn.setVisibility(View.GONE);
                    stopPlay();
                    mPlayStatusTv.setText("关闭");
                }

            }

            /**
             * 视频原始大小变化.
             */

            @Override
            public void onVideoSizeChanged(int iWidth, int iHeight) {

            }
        });
    }

    /**
     * 停止播放.
     */
    private void stopPlay() {
        // A local recording and the sound are closed before stopping and releasing. Does nothing
        // when no player has been created yet. The field keeps its reference after release.
        if (mRealPlayer != null) {
            if (isRecordOpenStatus) {
                mRealPlayer.stopLocalRecord();
                isRecordOpenStatus = false;
                mRecordStatusTv.setText("关闭");
            }
            // Sound is closed here, but isSoundOpenStatus is left alone, so the next successful
            // stream reopens sound if it was on.
            mRealPlayer.closeSound();
            mRealPlayer.stopRealPlay();
            mRealPlayer.release();
        }
    }


    /**
     * 检测是否包含清晰度.
     *
     * @param videoLevel 清晰度
     */
    private boolean containVideoLevel(int videoLevel) {
        // With no device info loaded, every level counts as unsupported, so each quality button
        // only shows its not-supported toast.
        if (mVideoQualityList == null) {
            return false;
        }
        for (EZVideoQualityInfo videoQualityInfo : mVideoQualityList) {
            if (videoLevel == videoQualityInfo.getVideoLevel()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the current player to switch to levelVal, off the calling thread through the RxUtils
     * transformer. Choosing the level already stored only shows a toast. Needs a created player,
     * because the SDK call is made on mRealPlayer.
     */
    private void setVideoLevel(final String levelName, final int levelVal) {
        if (mCurrentlevelQuality == levelVal) {
            Toast.makeText(this, String.format("当前清晰度已是%s，请勿重复操作", levelName), Toast.LENGTH_SHORT).show();
            return;
        }

        mPlayerLevelSettingDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // The boolean returned by the SDK becomes the single value emitted. Exceptions
                // thrown here reach onError.
                emitter.onNext(mRealPlayer.setVideoLevel(levelVal));
                emitter.onComplete();
            }
        }).compose(RxUtils.<Boolean>io2Main())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean result) {
                        String description = "";
                        if (result) {
                            // The stored level changes only on success, so a failed switch can be
                            // retried with the same button.
                            mCurrentlevelQuality = levelVal;
                            description = String.format("设置清晰度(%s)成功，请点击播放查看", levelName);
                            mVideoLevelStatusTv.setText(levelName);

                            // The stream is reopened so the new level takes effect. startPlay
                            // would stop the old player again anyway.
                            stopPlay();
                            startPlay(isEncry);
                        } else {
                            description = String.format("设置清晰度(%s)失败", levelName);
                        }
                        Toast.makeText(RealPlayListActivity.this, description, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure gives no message to the user. The subscription is only
                        // disposed.
                        if (mPlayerLevelSettingDisposable != null && !mPlayerLevelSettingDisposable.isDisposed()) {
                            mPlayerLevelSettingDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mPlayerLevelSettingDisposable != null && !mPlayerLevelSettingDisposable.isDisposed()) {
                            mPlayerLevelSettingDisposable.dispose();
                        }
                    }
                });
    }

    /**
     * Press-to-talk used by the half-duplex popup. Pressing starts voice talk with
     * onVoiceTalkListener, whose success callback enables talk status. Releasing stops talk and
     * disables the status. Closing hides the popup.
     */
    private TalkView.OnHalfTalkLsn onHalfTalkTouchListener = new TalkView.OnHalfTalkLsn() {
        @Override
        public void onDown() {
            mRealPlayer.setOnVoicTalkListener(onVoiceTalkListener);
            mRealPlayer.startVoiceTalk();
        }

        @Override
        public void onUp() {
            mRealPlayer.stopVoiceTalk();
            mRealPlayer.setVoiceTalkStatus(false);
            mTalkStatusTv.setText("关闭");
        }

        @Override
        public void close() {
            hideHalfVideoTalkPopupWindow();
        }
    };

    /**
     * Hides any open talk popup first, which clears the field, so the window is rebuilt on every
     * call. The window fills the width, and its height is the space left below the action bar and
     * the player area.
     */
    private void showHalfVideoTalkPopupWindow() {

        hideHalfVideoTalkPopupWindow();

        if (mHalfVideoTalkPopupWindow == null) {
            // 加载popupWindow的布局文件
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.pop_half_video_talk, null, true);
            TalkView talkBtn = contentView.findViewById(R.id.half_talk_btn);
            talkBtn.setOnHalfTalkLsn(onHalfTalkTouchListener);

            // Example: with a 1920 px screen, a 168 px action bar and a 720 px player area, the
            // popup is 1032 px high.
            int h = DisplayUtils.getScreenHeight(this) - (getSupportActionBar().getHeight() + mPlayerAreaRl.getHeight());
            //准备高和宽
            mHalfVideoTalkPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, h, true);
            mHalfVideoTalkPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 动画效果
            mHalfVideoTalkPopupWindow.setAnimationStyle(R.style.popwindowUpAnim);
            mHalfVideoTalkPopupWindow.setFocusable(true);
            mHalfVideoTalkPopupWindow.setOutsideTouchable(false);
            // Shown directly under the current item's player area, so the video stays visible
            // while talking.
            mHalfVideoTalkPopupWindow.showAsDropDown(mPlayerAreaRl);
            //消失时释放引用
            mHalfVideoTalkPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clears the field whichever way the window closes, including back presses, so
                    // the next show builds a fresh one.
                    hideHalfVideoTalkPopupWindow();
                }
            });

        }
        mHalfVideoTalkPopupWindow.update();
    }

    private void hideHalfVideoTalkPopupWindow() {
        if (mHalfVideoTalkPopupWindow != null) {
            mHalfVideoTalkPopupWindow.dismiss();
            mHalfVideoTalkPopupWindow = null;
        }
    }

    /**
     * Background of the direction pad. cloudTouchListener swaps it for each pressed direction, and
     * it is nulled together with the popup.
     */
    private LinearLayout mPtzControlLy;

    /**
     * Built the same way as the talk popup, but its height only subtracts the player area.
     * Direction buttons and zoom buttons get different touch listeners because they change
     * different backgrounds.
     */
    private void showPtzPopupWindow() {
        hidePtzPopupWindow();
        if (mPtzPopupWindow == null) {
            // 加载popupWindow的布局文件
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.video_ptz_control, null, true);

            mPtzControlLy = contentView.findViewById(R.id.ptz_control_ly);
            contentView.findViewById(R.id.ptz_close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidePtzPopupWindow();
                }
            });

            // Four direction buttons drive pan and tilt through cloudTouchListener, and the two
            // zoom buttons use touchListener.
            contentView.findViewById(R.id.ptz_top_btn).setOnTouchListener(cloudTouchListener);
            contentView.findViewById(R.id.ptz_bottom_btn).setOnTouchListener(cloudTouchListener);
            contentView.findViewById(R.id.ptz_left_btn).setOnTouchListener(cloudTouchListener);
            contentView.findViewById(R.id.ptz_right_btn).setOnTouchListener(cloudTouchListener);
            contentView.findViewById(R.id.btnBigger).setOnTouchListener(touchListener);
            contentView.findViewById(R.id.btnSmaller).setOnTouchListener(touchListener);

            int h = DisplayUtils.getScreenHeight(this) - mPlayerAreaRl.getHeight();
            //准备高和宽
            mPtzPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, h, true);
            mPtzPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 动画效果
            mPtzPopupWindow.setAnimationStyle(R.style.popwindowUpAnim);
            mPtzPopupWindow.setFocusable(true);
            mPtzPopupWindow.setOutsideTouchable(false);
            mPtzPopupWindow.showAsDropDown(mPlayerAreaRl);
            //消失时释放引用
            mPtzPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hidePtzPopupWindow();
                }
            });

        }
        mPtzPopupWindow.update();
    }

    private void hidePtzPopupWindow() {
        if (mPtzPopupWindow != null) {
            mPtzPopupWindow.dismiss();
            mPtzPopupWindow = null;
            mPtzControlLy = null;
        }
    }

    /**
     * 操作云台.
     *
     * @param command 方向
     * @param action  开始/结束
     */
    private void invokePTZControl(final PTZCommand command, final PTZAction action) {
        // A touch on a view matching no known button leaves the command null, so nothing is sent.
        if (command == null || action == null) {
            return;
        }

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                // Wraps the SDK's asynchronous callback into an Observable. Success emits true and
                // failure emits the exception. No onComplete is ever sent, so the observer
                // disposes itself on the first result.
                CloudOpenSDK.getInstance().controlPTZ(mDeviceSerial, mChannelNo, command, action, 2, new OnCommonCallBack() {
                    @Override
                    public void onSuccess() {
                        emitter.onNext(true);
                    }

                    @Override
                    public void onFailed(Exception e) {
                        emitter.onError(e);
                    }
                });
            }
        }).compose(RxUtils.<Boolean>io2Main()).subscribe(new Observer<Boolean>() {
            // Kept from onSubscribe so the first result or error can dispose the subscription.
            // Results are otherwise ignored.
            Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                this.disposable = d;
            }

            @Override
            public void onNext(Boolean success) {
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_definition:
                setDialog();
                break;
            // Toggles on isPlayOpenStatus. The icon and toast change at once, while the flag
            // itself only follows when the player callback arrives.
            case R.id.ll_play:
                if (!isPlayOpenStatus) {
                    startPlay(isEncry);
                    img_play.setImageResource(R.mipmap.realplay_play_p);
                    toast("开始预览");
                } else {
                    stopPlay();
                    img_play.setImageResource(R.mipmap.realplay_play_n);
                    toast(" 停止预览");
                }
                break;
            case R.id.ll_call: // 对讲
                // isCall is set and cleared by onVoiceTalkListener. Full duplex starts talk
                // directly, half duplex opens the press-to-talk popup, and any other or missing
                // capability is reported as unsupported. The stop path relies on
                // onStopVoiceTalkSuccess to clear isCall and reset the icon.
                if (!isCall) {
                    if (EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                        if (mTalkAbility == EZTalkbackCapability.EZTalkbackFullDuplex) {
                            mRealPlayer.setOnVoicTalkListener(onVoiceTalkListener);
                            mRealPlayer.startVoiceTalk();
                        } else if (mTalkAbility == EZTalkbackCapability.EZTalkbackHalfDuplex) {
                            showHalfVideoTalkPopupWindow();
                        } else {
                            toast("该设备不支持对讲功能");
                        }
                    } else {
                        toast("对讲开启失败，未开启相关权限");
                    }
                } else {
                    mRealPlayer.stopVoiceTalk();
                    mTalkStatusTv.setText("关闭");
                }
                break;
            case R.id.ll_cutpic: { // 抓拍
                // Capture is allowed only while a stream is playing. Otherwise the tap returns
                // without feedback.
                if (!isPlayOpenStatus) {
                    return;
                }
                final Bitmap capturePictureBitmap = mRealPlayer.capturePicture();
                // The same bitmap is shown in the popup and saved. The toast shows whatever path
                // ScreenShot.saveImage returns.
                showCapturePicPopupWindow(capturePictureBitmap);
                String savePath = ScreenShot.saveImage(mContext, capturePictureBitmap);
                Toast.makeText(this, "截屏已保存至：" + savePath, Toast.LENGTH_LONG).show();
                break;
            }
            case R.id.ll_backplay: {
                // Stays 0 if DateUtil cannot parse today's start. That value is still passed to
                // the back-play screen as VIDEO_DATE.
                long todayStart = 0;
                try {
                    todayStart = DateUtil.getTodayFirstSDate();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(this, VideoPlayerActivity.class);
                intent.putExtra(VIDEO_DEVICE_SERIAL, mDeviceSerial);
                intent.putExtra(VIDEO_VERIFY_CODE, mVerifyCode);
                intent.putExtra(VIDEO_TITLE, videoTitle);
                intent.putExtra(VideoPlayerActivity.VIDEO_DATE, todayStart);
                startActivity(intent);
                break;
            }
            // Each quality case checks the level against the device's list, attempts the switch
            // only when it is supported, and always dismisses the dialog if one exists.
            case R.id.realplay_id_level_flunet_btn:
                if (!containVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel())) {
                    toast("该设备不支持切流畅清晰度");
                } else {
                    setVideoLevel("流畅", EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel());
                }
                if (mCameraDialog != null) {
                    mCameraDialog.dismiss();
                }
                break;
            case R.id.realplay_id_level_balanced_btn:
                if (!containVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel())) {
                    toast("该设备不支持切均衡清晰度");
                } else {
                    setVideoLevel("均衡", EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel());
                }
                if (mCameraDialog != null) {
                    mCameraDialog.dismiss();
                }
                break;
            case R.id.realplay_id_level_hd_btn:
                if (!containVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel())) {
                    toast("该设备不支持切高清清晰度");
                } else {
                    setVideoLevel("高清", EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel());
                }
                if (mCameraDialog != null) {
                    mCameraDialog.dismiss();
                }
                break;
            case R.id.realplay_id_level_superclear_btn:
                if (!containVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR.getVideoLevel())) {
                    toast("该设备不支持切超清清晰度");
                } else {
                    setVideoLevel("超清", EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR.getVideoLevel());
                }
                if (mCameraDialog != null) {
                    mCameraDialog.dismiss();
                }
                break;
            // Start and stop both consult isPlayOpenStatus, so a repeat tap only shows a toast
            // instead of reopening or stopping the stream.
            case R.id.realplay_id_play_start_btn:
                if (!isPlayOpenStatus) {
                    startPlay(isEncry);
                    toast("开始预览");
                } else {
                    toast("预览已开启，请勿重复操作");
                }
                break;
            case R.id.realplay_id_play_stop_btn:
                if (isPlayOpenStatus) {
                    stopPlay();
                    toast(" 停止预览");
                } else {
                    toast("预览已关闭，请勿重复操作");
                }
                break;
            case R.id.realplay_id_sound_start_btn:
                // Needs a created player whose openSound reports success. Only then does the flag
                // flip and the item's sound button change to the sound-on drawable.
                if (!isSoundOpenStatus) { // 打开声音
                    if (mRealPlayer != null && mRealPlayer.openSound()) {
                        isSoundOpenStatus = true;
                        toast("声音开启成功");
                        mSoundStatusTv.setText("开启");
                        mPlayerSoundBtn.setBackgroundResource(R.drawable.play_control_sound_selector);

                    } else {
                        toast("声音开启失败");
                    }
                } else {
                    toast("声音已开启，请勿重复操作");
                }
                break;
            case R.id.realplay_id_sound_stop_btn: // 关闭声音
                if (isSoundOpenStatus) {
                    // On success the flag clears and both the label and the item's sound button
                    // show sound off.
                    if (mRealPlayer.closeSound()) {
                        isSoundOpenStatus = false;
                        toast("声音关闭成功");
                        mPlayerSoundBtn.setBackgroundResource(R.drawable.play_control_sound_off_selector);

                        mSoundStatusTv.setText("关闭");
                    } else {
                        toast("声音关闭失败");
                    }
                } else {
                    toast("声音已关闭，请勿重复操作");
                }
                break;
            case R.id.realplay_id_record_start_btn:
                // Recording works only while the stream is playing; the file goes to the app's
                // movies folder.
                if (isRecordOpenStatus) {
                    toast("录制已开启，请勿重复操作");
                } else if (isPlayOpenStatus && mRealPlayer.startLocalRecord(new File(getExternalFilesDir(
                        Environment.DIRECTORY_MOVIES), "record_" + System.currentTimeMillis() + ".mp4").getPath())) {
                    isRecordOpenStatus = true;
                    toast("录制开启成功");
                    mRecordStatusTv.setText("开启");
                } else {
                    toast("录制开启失败");
                }
                break;
            case R.id.realplay_id_record_stop_btn:
                if (isRecordOpenStatus) {
                    // The flag clears only when the SDK reports that the recording stopped.
                    if (mRealPlayer.stopLocalRecord()) {
                        isRecordOpenStatus = false;
                        toast("录制关闭成功");
                        mRecordStatusTv.setText("关闭");
                    } else {
                        toast("录制关闭失败");
                    }
                } else {
                    toast("录制已关闭，请勿重复操作");
                }
                break;

            // Same capability switch as the ll_call entry, without its isCall toggle. Talk state
            // then follows onVoiceTalkListener.
            case R.id.realplay_id_talk_start_btn:
                // 判读是否有录音权限
                if (EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                    if (mTalkAbility == EZTalkbackCapability.EZTalkbackFullDuplex) {
                        mRealPlayer.setOnVoicTalkListener(onVoiceTalkListener);
                        mRealPlayer.startVoiceTalk();
                    } else if (mTalkAbility == EZTalkbackCapability.EZTalkbackHalfDuplex) {
                        showHalfVideoTalkPopupWindow();
                    } else {
                        toast("该设备不支持对讲功能");
                    }
                } else {
                    toast("对讲开启失败，未开启相关权限");
                }
                break;
            case R.id.realplay_id_talk_stop_btn:
                // Stops talk on the current player if one exists. The label is reset either way.
                if (mRealPlayer != null) {
                    mRealPlayer.stopVoiceTalk();
                }
                mTalkStatusTv.setText("关闭");
                break;
            case R.id.realplay_id_capture_btn: {
                if (!isPlayOpenStatus) {
                    return;
                }
                Bitmap capturePictureBitmap = mRealPlayer.capturePicture();
                showCapturePicPopupWindow(capturePictureBitmap);
                String savePath = ScreenShot.saveImage(mContext, capturePictureBitmap);
                Toast.makeText(this, "截屏已保存至：" + savePath, Toast.LENGTH_LONG).show();
                break;
            }
            case R.id.realplay_id_ptz_btn:
                // isSupportPTZ is false until device info loads, so the pan/tilt/zoom popup opens
                // only for a device that reports support.
                if (isSupportPTZ) {
                    showPtzPopupWindow();
                } else {
                    toast("该设备不支持云台操作");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Set only by onVoiceTalkListener. ll_call reads it to choose between starting and stopping
     * talk.
     */
    boolean isCall = false;
    /**
     * Direction pad handler. A press picks the highlighted background and sends START for that
     * direction, and a release restores the plain pad and sends STOP for the same direction. Other
     * actions send nothing but are still consumed by returning true.
     */
    private View.OnTouchListener cloudTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            PTZCommand command = null;
            PTZAction action = null;
            int bgID = -1;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                switch (v.getId()) {
                    case R.id.ptz_top_btn: {
                        bgID = R.mipmap.ptz_up_sel;
                        command = PTZCommand.UP;
                        break;
                    }
                    case R.id.ptz_bottom_btn: {
                        bgID = R.mipmap.ptz_bottom_sel;
                        command = PTZCommand.DOWN;
                        break;
                    }
                    case R.id.ptz_left_btn: {
                        bgID = R.mipmap.ptz_left_sel;
                        command = PTZCommand.LEFT;
                        break;
                    }
                    case R.id.ptz_right_btn: {
                        bgID = R.mipmap.ptz_right_sel;
                        command = PTZCommand.RIGHT;
                        break;
                    }
                    default:
                        break;
                }
                action = PTZAction.START;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                switch (v.getId()) {
                    case R.id.ptz_top_btn: {
                        command = PTZCommand.UP;
                        break;
                    }
                    case R.id.ptz_bottom_btn: {
                        command = PTZCommand.DOWN;
                        break;
                    }
                    case R.id.ptz_left_btn: {
                        command = PTZCommand.LEFT;
                        break;
                    }
                    case R.id.ptz_right_btn: {
                        command = PTZCommand.RIGHT;
                        break;
                    }
                    default:
                        break;
                }
                bgID = R.mipmap.ptz_bg;
                action = PTZAction.STOP;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
                // The pad background changes before the command goes out, so the highlight follows
                // the finger even if the SDK call fails.
                mPtzControlLy.setBackgroundResource(bgID);
                invokePTZControl(command, action);
            }
            return true;
        }
    };

    /**
     * Zoom handler. Same press and release pattern, but it highlights the pressed button itself
     * and sends ZOOMIN or ZOOMOUT.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            PTZCommand command = null;
            PTZAction action = null;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setBackgroundResource(R.drawable.menu_seleted_shape);
                switch (v.getId()) {
                    case R.id.btnBigger:
                        command = PTZCommand.ZOOMIN;
                        break;
                    case R.id.btnSmaller:
                        command = PTZCommand.ZOOMOUT;
                        break;
                }
                action = PTZAction.START;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.setBackgroundResource(R.drawable.menu_normal_shape);
                switch (v.getId()) {
                    case R.id.btnBigger:
                        command = PTZCommand.ZOOMIN;
                        break;
                    case R.id.btnSmaller:
                        command = PTZCommand.ZOOMOUT;
                        break;
                }
                action = PTZAction.STOP;
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
                invokePTZControl(command, action);
            }
            return true;
        }
    };

    private PopupWindow mCapturePicPopupWindow;
    private ImageView mCaptureImgIv;

    /**
     * Shows the given bitmap in a full-screen popup below the player area. Hiding first clears the
     * field, so the window and its views are rebuilt on every capture.
     */
    private void showCapturePicPopupWindow(Bitmap bitmap) {

        hideCapturePicPopupWindow();

        if (mCapturePicPopupWindow == null) {
            // 加载popupWindow的布局文件
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.dialog_capture_pic, null, true);

            ImageView closeBtn = contentView.findViewById(R.id.capture_close_ic);
            mCaptureImgIv = contentView.findViewById(R.id.capture_img);
            //准备高和宽
            mCapturePicPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            mCapturePicPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 动画效果
            mCapturePicPopupWindow.setAnimationStyle(R.style.popwindowAppearAnim);
            mCapturePicPopupWindow.setFocusable(true);
            mCapturePicPopupWindow.setOutsideTouchable(false);
            mCapturePicPopupWindow.showAsDropDown(mPlayerAreaRl);
            //消失时释放引用
            mCapturePicPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hideCapturePicPopupWindow();
                }
            });
            // 关闭按钮
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideCapturePicPopupWindow();
                }
            });
        }
        // Set after the window exists, so the current capture is always the one shown.
        mCaptureImgIv.setImageBitmap(bitmap);
        mCapturePicPopupWindow.update();
    }

    private void hideCapturePicPopupWindow() {
        if (mCapturePicPopupWindow != null) {
            mCapturePicPopupWindow.dismiss();
            mCapturePicPopupWindow = null;
        }
    }

    /**
     * Tracks talk state for both talk entry points. Success marks the call active and, for half
     * duplex, turns on the player's talk status. Stop and failure both mark it inactive and reset
     * the icon.
     */
    private CloudOpenSDKListener.OnVoiceTalkListener onVoiceTalkListener = new CloudOpenSDKListener.OnVoiceTalkListener() {
        @Override
        public void onStartVoiceTalkSuccess() {
            mTalkStatusTv.setText("开启");
            if (mTalkAbility == EZTalkbackCapability.EZTalkbackHalfDuplex) {
                mRealPlayer.setVoiceTalkStatus(true);
            }
            isCall = true;
            img_call.setImageResource(R.mipmap.realplay_call_p);

        }

        @Override
        public void onStopVoiceTalkSuccess() {
            isCall = false;
            img_call.setImageResource(R.mipmap.realplay_call_n);
        }

        @Override
        public void onVoiceTalkFail(int errorCode, String moduleCode, String description, String solution) {
            isCall = false;
            img_call.setImageResource(R.mipmap.realplay_call_n);
        }
    };


    @Override   //横竖屏切换
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        Log.d("onConfigurationChanged", "onConfigurationChanged: -------------");
        super.onConfigurationChanged(newConfig);
        orientation = newConfig.orientation;

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d("onConfigurationChanged", "onConfigurationChanged: ORIENTATION_LANDSCAPE横屏");
            //横屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            mPlayerControlArea.setVisibility(View.GONE);
            // 播放区
            ViewGroup.LayoutParams params = mPlayerAreaRl.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;

            recyVideo.scrollToPosition(adapterPosition);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            Log.d("onConfigurationChanged", "onConfigurationChanged: ORIENTATION_PORTRAIT竖屏");
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            mPlayerControlArea.setVisibility(View.VISIBLE);
            // 播放区
            ViewGroup.LayoutParams params = mPlayerAreaRl.getLayoutParams();
            params.height = DisplayUtils.dp2px(this, 240);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏时先回到竖屏
            mScreenOrientationHelper.portrait();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Binds one full-screen player page per device. The item's buttons act on the shared player
     * and flags, and a surface callback points the shared fields at this item once its surface
     * exists.
     */
    private class VideoPlayAdapter extends BaseQuickAdapter<VideoListBean, BaseViewHolder> {
        public VideoPlayAdapter(List<VideoListBean> list) {
            super(R.layout.item_video_play, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, VideoListBean videoListBean) {
            SurfaceView surfaceView = helper.getView(R.id.realplay_id_surface_v);
            ProgressBar progressBar = helper.getView(R.id.realplay_id_pb);
            // Assigned during binding as well, so until a surface is created the field points at
            // the button of the item bound most recently.
            mPlayerPlayLargeBtn = helper.getView(R.id.player_play_btn);
            ImageView play_stop_btn = helper.getView(R.id.play_stop_btn);
            ImageView play_sound_btn = helper.getView(R.id.play_sound_btn);
            CheckTextButton fullscreen_button = helper.getView(R.id.fullscreen_button);
            LinearLayout rlplay_control_rl = helper.getView(R.id.rlplay_control_rl);
            RelativeLayout realplay_player_area = helper.getView(R.id.realplay_player_area);

            TextView tv_beishu = helper.getView(R.id.tv_beishu);
            tv_beishu.setVisibility(View.GONE);

            // Starts playback on the shared player, which surfaceCreated pointed at the current
            // surface.
            mPlayerPlayLargeBtn.setOnClickListener(view -> {
                startPlay(isEncry);
                toast("开始预览");

            });
            play_stop_btn.setOnClickListener(view -> {
                if (isPlayOpenStatus) {
                    stopPlay();
                    toast(" 停止预览");
                } else {
                    toast("预览已关闭，请勿重复操作");
                }
            });
            // Sound toggling from the item needs a playing stream. Then the same success checks as
            // the control-area buttons apply.
            play_sound_btn.setOnClickListener(view -> {
                if (!isPlayOpenStatus) {
                    return;
                }
                Toast toast;
                if (!isSoundOpenStatus) { // 打开声音
                    if (mRealPlayer.openSound()) {
                        isSoundOpenStatus = true;
                        toast = Toast.makeText(mContext, "声音开启成功", Toast.LENGTH_SHORT);
                        mSoundStatusTv.setText("开启");
                        mPlayerSoundBtn.setBackgroundResource(R.drawable.play_control_sound_selector);
                        toast.show();
                    } else {
                        toast = Toast.makeText(mContext, "声音开启失败", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else {
                    if (mRealPlayer.closeSound()) {
                        isSoundOpenStatus = false;
                        toast = Toast.makeText(mContext, "声音关闭成功", Toast.LENGTH_SHORT);
                        mSoundStatusTv.setText("关闭");
                        mPlayerSoundBtn.setBackgroundResource(R.drawable.play_control_sound_off_selector);
                        toast.show();
                    } else {
                        toast = Toast.makeText(mContext, "声音关闭失败", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });

            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {

                    // The earlier player is released before the shared fields are pointed at this
                    // item's views.
                    RealPlayListActivity.this.stopPlay();

                    // A fresh bean is built here. Whether the SDK is initialised again with its
                    // token depends only on its getIsNeedChange.
                    ChangeHkTokenBean tokenBean = new ChangeHkTokenBean();
                    // Only another item's surface loads device info first; the same item's surface
                    // coming back restarts playback only if it was playing.
                    isHolderFirstCreated = !videoListBean.getDeviceSerial().equals(mDeviceSerial);
                    mDeviceSerial = videoListBean.getDeviceSerial();
                    mSurfaceView = helper.getView(R.id.realplay_id_surface_v);
                    mProgressBar = helper.getView(R.id.realplay_id_pb);
                    mPlayerPlayLargeBtn = helper.getView(R.id.player_play_btn);
                    mPlayerStopBtn = helper.getView(R.id.play_stop_btn);
                    mPlayerSoundBtn = helper.getView(R.id.play_sound_btn);
                    CheckTextButton fullscreen_button = helper.getView(R.id.fullscreen_button);
                    // A new helper per attached item, so the fullscreen button of the visible page
                    // controls rotation.
                    mScreenOrientationHelper = new ScreenOrientationHelper(mActivity, fullscreen_button);
                    mPlayerAreaRl = helper.getView(R.id.realplay_player_area);
                    if (tokenBean.getIsNeedChange()) {
                        // After initialising the SDK with a cached-data encryption setting and the
                        // bean's token, success takes the same branch as the path without
                        // initialisation. Failure is only logged and nothing plays.
                        CloudOpenSDK.getInstance().setDataCacheEncrypt(true, "CACHE_ENCRYPT_KEY")
                                .init((Application) mContext.getApplicationContext(), tokenBean.getToken(), new OnCommonCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        if (isHolderFirstCreated) {
                                            isHolderFirstCreated = false;
                                            getDeviceInfo();
                                        } else {
                                            if (isOldPlaying) {
                                                startPlay(isEncry);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailed(Exception e) {
                                        LogUtil.d("海康SDK初始化失败");
                                    }
                                });
                    } else {
                        // Example: scrolling from device A to B makes the serials differ, so
                        // device info is loaded and play starts. The same item's surface coming
                        // back after the app was in the background resumes only if it had been
                        // playing.
                        if (isHolderFirstCreated) {
                            isHolderFirstCreated = false;
                            getDeviceInfo();
                        } else {
                            if (isOldPlaying) {
                                startPlay(isEncry);
                            }
                        }
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    // Records whether the stream was playing before stopping it, so the next
                    // surfaceCreated for this device can resume it.
                    isOldPlaying = isPlayOpenStatus;
                    stopPlay();
                }
            });
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mDeviceSerialOld = intent.getStringExtra(VIDEO_DEVICE_SERIAL);
        mVerifyCode = intent.getStringExtra(VIDEO_VERIFY_CODE);
        videoTitle = intent.getStringExtra(VIDEO_TITLE);

        mChannelNo = 1;
        setTitle(videoTitle);
        initRecyVideo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending device info and level requests are disposed, the player is released and open
        // popups are closed before the references are dropped.
        if (mPlayerDeviceInfoDisposable != null) {
            mPlayerDeviceInfoDisposable.dispose();
        }
        if (mPlayerLevelSettingDisposable != null) {
            mPlayerLevelSettingDisposable.dispose();
        }
        // Released without stopRealPlay. The reference is dropped below.
        if (mRealPlayer != null) {
            mRealPlayer.release();
        }
        if (mPtzPopupWindow != null && mPtzPopupWindow.isShowing()) {
            mPtzPopupWindow.dismiss();
        }
        if (mHalfVideoTalkPopupWindow != null && mHalfVideoTalkPopupWindow.isShowing()) {
            mHalfVideoTalkPopupWindow.dismiss();
        }
        mRealPlayer = null;
        mScreenOrientationHelper = null;
        mDeviceInfo = null;
    }

    /**
     * Sets up the horizontal pager so one device fills each page, and starts on the device that
     * matches the serial passed in.
     */
    private void initRecyVideo() {
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyVideo);
        mDeviceList = new ArrayList<>();
        List<VideoListBean> devices = (List<VideoListBean>) getIntent().getSerializableExtra(VIDEO_DATA);
        if (devices != null) {
            mDeviceList.addAll(devices);
        }
        // Keeps the last match. Example: with devices [A, B, C] and old serial B the pager starts
        // at 1, and with no match it starts at 0.
        int userIndex = 0;
        for (int i = 0; i < mDeviceList.size(); i++) {
            if (NullUtil.isNotNull(mDeviceSerialOld) && mDeviceSerialOld.equals(mDeviceList.get(i).getDeviceSerial())) {
                userIndex = i;
            }
        }
        mAdapterVideo = new VideoPlayAdapter(mDeviceList);
        manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyVideo.setLayoutManager(manager);
        recyVideo.setAdapter(mAdapterVideo);
        recyVideo.scrollToPosition(userIndex);

        // Logs the visible range whenever scrolling stops. It does not change any playback state.
        recyVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override//滚动状态改变
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                //判断是滚动的么状态
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//空闲状态即非滚动状态
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {//线性布局
                        LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                        //第一个可见view的位置
                        int firstVisible = linearManager.findFirstVisibleItemPosition();
                        //最后一个可见view的位置
                        int lastVisible = linearManager.findLastVisibleItemPosition();
                        Log.i("L--RealPlayListActivity", " SCROLL_STATE_IDLE " + "onScrollStateChanged:  mFirstVisiblePosition:" + firstVisible + "  mLastVisiblePosition:" + lastVisible);
                    }
                }
            }

            @Override//滚动时
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            }
        });

        // When scrolling stops, the snapped item becomes current. Its position, title and serial
        // are stored and play starts on the surface most recently bound by surfaceCreated.
        recyVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // 停止滚动后播放吸附到的视频
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(
                            pagerSnapHelper.findSnapView(manager));
                    // The snapped holder's adapter position indexes mDeviceList for the title and
                    // serial read below.
                    adapterPosition = viewHolder.getAdapterPosition();
                    if (viewHolder != null && viewHolder instanceof BaseViewHolder) {
                        videoTitle = mDeviceList.get(viewHolder.getAdapterPosition()).getTitle();
                        mDeviceSerial = mDeviceList.get(viewHolder.getAdapterPosition()).getDeviceSerial();
                        setTitle(mDeviceList.get(viewHolder.getAdapterPosition()).getTitle());
                        startPlay(isEncry);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }
}
