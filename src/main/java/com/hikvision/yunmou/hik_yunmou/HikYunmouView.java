/*
 * Backs a Flutter platform view that shows camera video from the cloud SDK on a TextureView and
 * takes commands over a method channel. Each incoming call is moved off the caller's thread to
 * handleCall, which unpacks the arguments, runs one SDK operation and replies through callResult
 * with a map holding a boolean under "ret". One player reference, mRealPlayer, is shared by all
 * operations. Live preview and both playback paths stop and release the current player before
 * creating a new one, while the sound, rate, capture and stop calls act on whatever player is
 * current. For live preview, success or failure reaches Dart later as onPlaySuccess or onPlayError
 * calls on the same channel.
 */
package com.hikvision.yunmou.hik_yunmou;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.CloudOpenSDKListener;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.hikvision.cloud.sdk.core.ptz.PTZAction;
import com.hikvision.cloud.sdk.core.ptz.PTZCommand;
import com.hikvision.cloud.util.RxUtils;
import com.hikvision.yunmou.hik_yunmou.utils.AppGlobalUtils;
import com.hikvision.yunmou.hik_yunmou.utils.ThreadUtils;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts both as the view Flutter embeds and as the handler for that view's channel calls.
 */
public class HikYunmouView implements PlatformView, MethodChannel.MethodCallHandler {

    private final MethodChannel methodChannel;

    private TextureView mTextureView;
    /**
     * Read once at construction; initSDK passes it to the SDK's init.
     */
    private Application application = AppGlobalUtils.getApplication();
    /**
     * Holds only the latest initPlayer lookup; a second initPlayer overwrites it, so dispose and
     * the observer callbacks can cancel only that one.
     */
    private Disposable mPlayerDeviceInfoDisposable;
    /**
     * Written from the call-handling thread and read from SDK and Rx callbacks, so volatile makes
     * each thread see the latest player reference.
     */
    private volatile CloudVideoPlayer mRealPlayer;


    public HikYunmouView(Context context, int viewId, Object args, BinaryMessenger messenger) {
        // The channel name is the same for every view, and a messenger keeps one handler per name,
        // so channel calls reach the most recently constructed view.
        this.methodChannel = new MethodChannel(messenger, "plugin_hik_yunmou_hik_player");
        this.methodChannel.setMethodCallHandler(this);
        mTextureView = new TextureView(context);
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // Runs the call off the calling thread, so the SDK work here does not block the thread
        // Flutter delivers calls on.
        ThreadUtils.runOnSubThread(() -> handleCall(methodCall, result));
    }

    /**
     * Each matched method name replies through callResult and each unmatched one through
     * notImplemented. Enum arguments are looked up with valueOf, which throws
     * IllegalArgumentException for a name that is not a constant; a null int argument throws
     * NullPointerException on unboxing.
     */
    private void handleCall(MethodCall call, MethodChannel.Result result) {
        // Argument types come from unchecked casts in call.argument, so a type that does not match
        // fails inside the branch, not here. The channel carries no SDK types: a record file comes
        // as a map of its start and stop times (ms), and PTZ commands, actions and rates by name.
        switch (call.method) {
            case "initSDK":
                callResult(result, initSDK(
                        call.argument("authToken")
                ));
                break;
            case "startPlaybackFromDevice":
                // Device and cloud playback read the same "deviceFile" map shape; only the SDK
                // record type built from it differs.
                EZDeviceRecordFile deviceFile = new EZDeviceRecordFile();
                deviceFile.setStartTime(calendar(call.argument("deviceFile"), "startTime"));
                deviceFile.setStopTime(calendar(call.argument("deviceFile"), "stopTime"));
                callResult(result, startPlaybackFromDevice(
                        deviceFile,
                        call.argument("deviceSerial"),
                        call.argument("channelNo"),
                        call.argument("verifyCode")
                ));
                break;
            case "setPlaybackRate":
                callResult(result, setPlaybackRate(
                        EZConstants.EZPlaybackRate.valueOf(call.argument("rate"))
                ));
                break;
            case "setCloudPlaybackRate":
                callResult(result, setCloudPlaybackRate(
                        EZConstants.EZPlaybackRate.valueOf(call.argument("rate"))
                ));
                break;
            // The reply is true as soon as the device lookup is subscribed; whether live video
            // really starts arrives later as onPlaySuccess or onPlayError.
            case "initPlayer":
                callResult(result, getDeviceInfo(
                        call.argument("deviceSerial"),
                        call.argument("channelNo"),
                        call.argument("verifyCode")
                ));
                break;
            case "startPlaybackFromCloud":
                EZCloudRecordFile cloudFile = new EZCloudRecordFile();
                cloudFile.setStartTime(calendar(call.argument("deviceFile"), "startTime"));
                cloudFile.setStopTime(calendar(call.argument("deviceFile"), "stopTime"));
                callResult(result, startPlaybackFromCloud(
                        cloudFile,
                        call.argument("deviceSerial"),
                        call.argument("channelNo"),
                        call.argument("verifyCode")
                ));
                break;
            // command and action must be the exact constant names; speed is unboxed from the
            // channel's integer.
            case "controlPTZ":
                callResult(result, controlPTZ(
                        call.argument("deviceSerial"),
                        call.argument("channelNo"),
                        PTZCommand.valueOf(call.argument("command")),
                        PTZAction.valueOf(call.argument("action")),
                        call.argument("speed")
                ));
                break;
            case "capturePicture":
                callResult(result, capturePicture(
                        call.argument("picPath")
                ));
                break;
            case "stopPlay":
                callResult(result, stopPlay());
                break;
            case "videoRelease":
                callResult(result, videoRelease());
                break;
            case "openSound":
                callResult(result, openSound());
                break;
            case "closeSound":
                callResult(result, closeSound());
                break;
            case "stopRealPlay":
                callResult(result, stopRealPlay());
                break;
            default:
                // Posted through the same UI-thread helper as callResult.
                ThreadUtils.runOnUiThread(result::notImplemented);
                break;
        }
    }

    /**
     * A time of a record file, which the channel carries as ms since the epoch (an int or a long).
     */
    private static Calendar calendar(Map<String, Object> file, String key) {
        // The instant is set from raw milliseconds, so the default time zone does not change it: a
        // value of 5000 becomes 5 seconds after the epoch.
        Calendar calendar = Calendar.getInstance();
        // Number covers both Integer and Long, which the standard codec chooses by size; a missing
        // key or map makes this throw NullPointerException.
        calendar.setTimeInMillis(((Number) file.get(key)).longValue());
        return calendar;
    }

    private void callResult(MethodChannel.Result result, Object value) {
        // Every reply has this single key, so Dart reads the outcome as result["ret"] whatever the
        // method.
        HashMap hashMap = new HashMap<>(16);
        hashMap.put("ret", value);
        // Flutter expects Result replies on the platform thread, so the reply is handed to
        // runOnUiThread rather than sent from the worker thread.
        ThreadUtils.runOnUiThread(() -> result.success(hashMap));
    }

    /**
     * Returns true once init has been requested; the callback only logs success or failure, so the
     * reply does not reflect the init outcome.
     */
    private boolean initSDK(String oauthToken) {
        Log.d("AppoauthTokenApplicati", "SDK初始化oauthToken");
        CloudOpenSDK.getInstance()
                // SDK控制台LOG输出开关，上线时请关闭
                .setLogDebugMode(false)
                // 缓存加密开关
                .setDataCacheEncrypt(false, "123456")
                // 初始化
                .init(application, oauthToken, new OnCommonCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.d("AppApplication", "SDK初始化成功");
                    }

                    @Override
                    public void onFailed(Exception e) {
                        Log.d("AppApplication", "SDK初始化失败:" + e.getMessage());
                    }
                });
        return true;
    }

    /**
     * This replaces mRealPlayer with a new player, after stopping and releasing the one before.
     * The TextureView must already have its surface, since getSurfaceTexture returns null before
     * then.
     */
    private boolean startToPreview(String deviceSerial, int channelNo, String verifyCode) {
        // Stopping and then releasing first means the old player is muted, stopped and released
        // before createPlayer, so only the new player draws to the TextureView.
        stopPlay();
        videoRelease();
        mRealPlayer = CloudOpenSDK.getInstance().createPlayer(deviceSerial, channelNo);
        try {
            // 具体播放验证码设置方式
            mRealPlayer.setPlayVerifyCode(verifyCode);
            mRealPlayer.setSurfaceTexture(mTextureView.getSurfaceTexture());
            // Muted before start, so live video begins silent until openSound is called.
            mRealPlayer.closeSound();
            mRealPlayer.startRealPlay();
            mRealPlayer.setOnRealPlayListener(new CloudOpenSDKListener.OnRealPlayListener() {
                @Override
                public void onRealPlaySuccess() {
                    System.out.println("**** onRealPlaySuccess:");
                    // Channel events are sent from the UI thread, since invokeMethod expects the
                    // platform thread.
                    ThreadUtils.runOnUiThread(() -> methodChannel.invokeMethod("onPlaySuccess",null));
                }

                @Override
                public void onStopRealPlaySuccess() {
                    System.out.println("**** onStopRealPlaySuccess:");
                }

                @Override
                public void onVideoSizeChanged(int width, int height) {
                }

                @Override
                public void onRealPlayFailed(int errorCode, String errorDes, String url, String tipTxt) {
                    System.out.println("**** errorCode:" + errorCode);
                    // 这两个错误码不上报、不停止播放
                    if (errorCode == 400035
                            || errorCode == 400036) {

                    } else {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                methodChannel.invokeMethod("onPlayError",null);
                            }
                        });
                        // stopPlay keeps the player object, so it is released only by videoRelease
                        // or by the next start path.
                        stopPlay();
                    }
                }
            });
            // true means the SDK calls above did not throw, not that video is playing; any
            // exception from them gives false.
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean getDeviceInfo(String deviceSerial, int channelNo, String verifyCode) {
        System.out.println("getDeviceInfo");
        mPlayerDeviceInfoDisposable = Observable.create((ObservableOnSubscribe<EZDeviceInfo>) emitter -> {
            //萤石SDK种接口返回的对象为EZDeviceInfo，里面拿到Observable的emitter
            EZDeviceInfo ezDeviceInfo = CloudOpenSDK.getEZDeviceInfo(deviceSerial);
            //不为空则走正常流程，空的话直接走异常
            if (ezDeviceInfo != null) {
                // The device info object is not used further; a non-null result only gates the
                // preview in onNext.
                emitter.onNext(ezDeviceInfo);
            } else {
                emitter.onError(new Throwable());
            }
            //观察者接受完数据任务结束关闭
            emitter.onComplete();
        })
                //切换线程
                .compose(RxUtils.io2Main())
                .subscribeWith(new DisposableObserver<EZDeviceInfo>() {
                    @Override
                    public void onNext(EZDeviceInfo value) {
                        //拿到结果后执行设备直播
                        startToPreview(deviceSerial, channelNo, verifyCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        //if为萤石异常，else为其他异常
                        if (e instanceof BaseException) {

                        } else {

                        }
                        //关闭掉整个流程
                        if (mPlayerDeviceInfoDisposable != null && !mPlayerDeviceInfoDisposable.isDisposed()) {
                            mPlayerDeviceInfoDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        //关闭掉整个流程
                        if (mPlayerDeviceInfoDisposable != null && !mPlayerDeviceInfoDisposable.isDisposed()) {
                            mPlayerDeviceInfoDisposable.dispose();
                        }
                    }
                });
        return true;
    }

    private boolean stopRealPlay() {
        // Mutes and then stops, keeping the player object; with no player there is nothing to
        // stop, so it returns true.
        if (mRealPlayer != null) {
            try {
                mRealPlayer.closeSound();
                mRealPlayer.stopRealPlay();
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    private boolean videoRelease() {
        if (mRealPlayer != null) {
            try {
                mRealPlayer.release();
                // Cleared only after release returns; if release throws, the field keeps the
                // player and false is returned.
                mRealPlayer = null;
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    private boolean openSound() {
        // Undoes the mute that every start path applies; with no player it returns true.
        if (mRealPlayer != null) {
            try {
                mRealPlayer.openSound();
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    private boolean closeSound() {
        if (mRealPlayer != null) {
            try {
                mRealPlayer.closeSound();
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    private boolean capturePicture(String picPath) {
        if (mRealPlayer != null) {
            try {
                // A null bitmap makes compress throw, which the catch turns into false.
                Bitmap bitmap = mRealPlayer.capturePicture();
                File file = new File(picPath);
                // try-with-resources closes the stream even when compress throws; an existing file
                // at picPath is replaced.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // 100 is the highest JPEG quality, so the smallest compression loss.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        // With no player no file is written and true is returned.
        return true;
    }

    private boolean controlPTZ(String deviceSerial, int channelNo, PTZCommand command, PTZAction action, int speed) {
        // Works on the given device and channel, independent of mRealPlayer; both callbacks are
        // empty, so true means only that the request was handed to the SDK.
        CloudOpenSDK.getInstance().controlPTZ(deviceSerial, channelNo, command, action, speed, new OnCommonCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed(Exception e) {

            }
        });
        return true;
    }

    private boolean stopPlay() {
        // Called first by every start path and by the live-preview listener after a reported
        // failure.
        if (mRealPlayer != null) {
            try {
                mRealPlayer.closeSound();
                mRealPlayer.stopRealPlay();
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * A new player is created for each cloud playback. The current player is stopped and released
     * before the new one starts, and the player stays muted.
     */
    private boolean startPlaybackFromCloud(EZCloudRecordFile ezCloudRecordFile, String deviceSerial, int channelNo, String verifyCode) {
        // As in live preview, the old player is stopped and released before its replacement is
        // created.
        stopPlay();
        videoRelease();
        mRealPlayer = CloudOpenSDK.getInstance().createPlayer(deviceSerial, channelNo);
        mRealPlayer.setPlayVerifyCode(verifyCode);
        mRealPlayer.setSurfaceTexture(mTextureView.getSurfaceTexture());
        if (mRealPlayer != null) {
            try {
                mRealPlayer.closeSound();
                // stopPlayback runs on the freshly created player before startPlayback; an
                // exception from any of these three calls gives false.
                mRealPlayer.stopPlayback();
                mRealPlayer.startPlayback(ezCloudRecordFile);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    private boolean startPlaybackFromDevice(EZDeviceRecordFile ezDeviceRecordFile, String deviceSerial, int channelNo, String verifyCode) {
        // Same steps as cloud playback, but the player is given a record file kept on the device.
        stopPlay();
        videoRelease();
        mRealPlayer = CloudOpenSDK.getInstance().createPlayer(deviceSerial, channelNo);
        mRealPlayer.setPlayVerifyCode(verifyCode);
        mRealPlayer.setSurfaceTexture(mTextureView.getSurfaceTexture());
        if (mRealPlayer != null) {
            try {
                mRealPlayer.closeSound();
                mRealPlayer.stopPlayback();
                mRealPlayer.startPlayback(ezDeviceRecordFile);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }


    private boolean setPlaybackRate(EZConstants.EZPlaybackRate ezRate) {
        // Applies to whichever player is current, live or playback; with no player it returns
        // true.
        if (mRealPlayer != null) {
            try {
                mRealPlayer.setPlaybackRate(ezRate);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    private boolean setCloudPlaybackRate(EZConstants.EZPlaybackRate ezRate) {
        // Makes the same player call as setPlaybackRate, so both channel methods behave alike.
        if (mRealPlayer != null) {
            try {
                mRealPlayer.setPlaybackRate(ezRate);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    @Override
    public View getView() {
        return mTextureView;
    }

    @Override
    public void dispose() {
        // A device lookup still pending would start a preview on the disposed view.
        if (mPlayerDeviceInfoDisposable != null) {
            mPlayerDeviceInfoDisposable.dispose();
        }
        // After this mRealPlayer is null, so later calls that act on the current player return
        // true without effect, and a start path creates a new player.
        if (mRealPlayer != null) {
            mRealPlayer.release();
            mRealPlayer = null;
        }
    }
}
