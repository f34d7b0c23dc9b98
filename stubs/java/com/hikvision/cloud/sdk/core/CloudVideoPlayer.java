package com.hikvision.cloud.sdk.core;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * Stand-in for the Hikvision cloud SDK's player of one device channel: live view, playback of a
 * device or cloud recording, sound, quality, talk, capture and local recording, against the
 * devices of {@link CloudDevices}. No stream is decoded: a playing player "shows" a frame of one
 * solid colour per device, at the size of its quality level. Results reach the listeners posted to
 * the main looper, never synchronously (callers set a listener after starting); a start that is
 * stopped or released before its result is delivered reports nothing, a stop is always reported.
 * A stop or release ends a local recording. After release() every call is ignored.
 */
public class CloudVideoPlayer {
    private final String deviceSerial;
    private final int channelNo;
    private String verifyCode;
    private volatile CloudOpenSDKListener.OnRealPlayListener realPlayListener;
    private volatile CloudOpenSDKListener.OnBackPlayListener backPlayListener;
    private volatile CloudOpenSDKListener.OnVoiceTalkListener voiceTalkListener;
    /** Counts starts and stops: a posted start result is dropped when it has changed since. */
    private int session;
    private boolean released;
    private boolean live;
    private boolean back;
    private boolean sound;
    private boolean talking;
    private int level;
    /** The local recording's file while one runs. */
    private FileOutputStream record;

    public CloudVideoPlayer(String deviceSerial, int channelNo) {
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
    }

    public void setPlayVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
    }

    public void setOnRealPlayListener(CloudOpenSDKListener.OnRealPlayListener listener) {
        this.realPlayListener = listener;
    }

    public void setOnBackPlayListener(CloudOpenSDKListener.OnBackPlayListener listener) {
        this.backPlayListener = listener;
    }

    public void setOnVoicTalkListener(CloudOpenSDKListener.OnVoiceTalkListener listener) {
        this.voiceTalkListener = listener;
    }

    /** 开启直播: the device must be online, have the channel, and take the verify code. */
    public synchronized void startRealPlay() {
        if (released) {
            return;
        }
        int s = ++session;
        back = false;
        int error = open(false, null);
        if (error != 0) {
            post(s, () -> {
                if (realPlayListener != null) {
                    realPlayListener.onRealPlayFailed(error, "", CloudDevices.message(error), "");
                }
            });
            return;
        }
        live = true;
        post(s, () -> {
            if (realPlayListener != null) {
                realPlayListener.onRealPlaySuccess();
                realPlayListener.onVideoSizeChanged(width(), height());
            }
        });
    }

    public synchronized void stopRealPlay() {
        if (released) {
            return;
        }
        stopLocalRecord();
        session++;
        live = false;
        sound = false;
        talking = false;
        post(() -> {
            if (realPlayListener != null) {
                realPlayListener.onStopRealPlaySuccess();
            }
        });
    }

    /** 回放设备(SD卡)录像: the device must be online and have recorded at the file's start. */
    public void startPlayback(EZDeviceRecordFile file) {
        startPlayback(false, file == null ? null : file.getStartTime());
    }

    /** 回放云存储录像: the device may be offline; the cloud must hold a recording at the file's start. */
    public void startPlayback(EZCloudRecordFile file) {
        startPlayback(true, file == null ? null : file.getStartTime());
    }

    private synchronized void startPlayback(boolean cloud, Calendar at) {
        if (released) {
            return;
        }
        int s = ++session;
        live = false;
        int error = at == null ? CloudDevices.NO_RECORD : open(cloud, at);
        if (error != 0) {
            post(s, () -> {
                if (backPlayListener != null) {
                    backPlayListener.onBackPlayFailed(error, "", CloudDevices.message(error), "");
                }
            });
            return;
        }
        back = true;
        post(s, () -> {
            if (backPlayListener != null) {
                backPlayListener.onBackPlaySuccess();
                backPlayListener.onVideoSizeChanged(width(), height());
            }
        });
    }

    public synchronized void stopPlayback() {
        if (released) {
            return;
        }
        session++;
        back = false;
        sound = false;
        post(() -> {
            if (backPlayListener != null) {
                backPlayListener.onStopBackPlaySuccess();
            }
        });
    }

    /** 0 when this player's device can stream (live, or the recording at {@code at}), else the error code. */
    private int open(boolean cloud, Calendar at) {
        try {
            CloudDevices.Device d = CloudDevices.get(deviceSerial);
            int error = CloudDevices.streamError(d, channelNo, verifyCode, !cloud);
            if (error == 0 && at != null && CloudDevices.records(d, cloud, at, at).isEmpty()) {
                error = CloudDevices.NO_RECORD;
            }
            if (error == 0) {
                level = CloudDevices.level(d, channelNo);
            }
            return error;
        } catch (BaseException e) {
            return e.getErrorCode();
        }
    }

    public synchronized void release() {
        stopLocalRecord();
        released = true;
        session++;
        live = false;
        back = false;
        sound = false;
        talking = false;
    }

    /** true while playing. */
    public synchronized boolean openSound() {
        sound = !released && (live || back);
        return sound;
    }

    public synchronized boolean closeSound() {
        sound = false;
        return !released && (live || back);
    }

    /** 设置清晰度: true when the camera offers the level; later streams use it. */
    public synchronized boolean setVideoLevel(int videoLevel) {
        if (released) {
            return false;
        }
        try {
            CloudDevices.Device d = CloudDevices.get(deviceSerial);
            if (d.online && CloudDevices.setLevel(d, channelNo, videoLevel)) {
                level = videoLevel;
                return true;
            }
        } catch (BaseException ignored) {
        }
        return false;
    }

    public synchronized boolean setPlaybackRate(EZConstants.EZPlaybackRate rate) {
        if (!back || released) {
            return false;
        }
        return true;
    }

    /** The frame on show while playing, else null. */
    public synchronized Bitmap capturePicture() {
        if (released || !(live || back)) {
            return null;
        }
        Bitmap frame = Bitmap.createBitmap(width(), height(), Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF000000 | (deviceSerial.hashCode() & 0x7F7F7F));
        return frame;
    }

    /** 开始本地录像: while live, the frames on show are written to the file (JPEGs one after another). */
    public synchronized boolean startLocalRecord(String recordFilePath) {
        if (released || !live || record != null) {
            return false;
        }
        try {
            record = new FileOutputStream(recordFilePath);
            capturePicture().compress(Bitmap.CompressFormat.JPEG, 90, record);
            return true;
        } catch (IOException e) {
            record = null;
            return false;
        }
    }

    /** 结束本地录像: writes the last frame and closes the file; false when no recording runs. */
    public synchronized boolean stopLocalRecord() {
        if (record == null) {
            return false;
        }
        try (FileOutputStream out = record) {
            record = null;
            if (live) {
                capturePicture().compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** 开启对讲: needs a live view of a device that talks. */
    public synchronized void startVoiceTalk() {
        if (released) {
            return;
        }
        int error = CloudDevices.NOT_PLAYING;
        if (live) {
            try {
                EZConstants.EZTalkbackCapability talk = CloudDevices.get(deviceSerial).talk;
                error = talk == null || talk == EZConstants.EZTalkbackCapability.EZTalkbackNoSupport
                        ? CloudDevices.NOT_SUPPORTED : 0;
            } catch (BaseException e) {
                error = e.getErrorCode();
            }
        }
        int code = error;
        talking = code == 0;
        post(session, () -> {
            if (voiceTalkListener == null) {
                return;
            }
            if (code == 0) {
                voiceTalkListener.onStartVoiceTalkSuccess();
            } else {
                voiceTalkListener.onVoiceTalkFail(code, "", CloudDevices.message(code), "");
            }
        });
    }

    public synchronized void stopVoiceTalk() {
        if (released) {
            return;
        }
        talking = false;
        post(() -> {
            if (voiceTalkListener != null) {
                voiceTalkListener.onStopVoiceTalkSuccess();
            }
        });
    }

    public synchronized void setVoiceTalkStatus(boolean talkStatus) {
    }

    private int width() {
        return CloudDevices.SIZES[level][0];
    }

    private int height() {
        return CloudDevices.SIZES[level][1];
    }

    /** Delivers on the main looper (a stop is reported even when the player is released next). */
    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Delivers on the main looper, unless the player started or stopped again since session {@code s}. */
    private void post(int s, Runnable r) {
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                if (s != session) {
                    return;
                }
            }
            r.run();
        });
    }
}
