/*
 * Wraps one OSS client behind a singleton. init(context) must run before uploadImg or
 * downloadFile, since both use oss and it stays null until then. Upload results are reposted to
 * the main looper, so callbacks may touch views. Downloads write the file on the SDK's callback
 * thread and notify no one. The settings are read once, when the class loads, so later changes to
 * them have no effect.
 */
package com.valvivia.aioy.aiot_valvivia.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 阿里云 OSS 图片上传下载. Endpoint, bucket and keys come from the settings oss.endpoint, oss.bucket,
 * oss.access.key.id and oss.access.key.secret; callbacks reach the caller on the main thread.
 */
public class AliOSSUtil {
    private static final String ENDPOINT = System.getProperty("oss.endpoint", "http://oss.example/");
    private static final String BUCKET = System.getProperty("oss.bucket", "aipandian");
    /** 图片公网地址前缀: the object's URL is this plus its name. */
    public static String OSS_IMAGE_URL = ENDPOINT + BUCKET + "/";
    private static AliOSSUtil instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OSS oss;

    public static synchronized AliOSSUtil instance() {
        if (instance == null) {
            instance = new AliOSSUtil();
        }
        return instance;
    }

    public AliOSSUtil init(Context context) {
        // Later calls keep the first client, so a second init with another context changes
        // nothing.
        if (oss == null) {
            oss = new OSSClient(context.getApplicationContext(), ENDPOINT, new OSSPlainTextAKSKCredentialProvider(
                    System.getProperty("oss.access.key.id", ""), System.getProperty("oss.access.key.secret", "")));
        }
        return this;
    }

    /** 上传图片 localPath as objectName. */
    public void uploadImg(String objectName, String localPath, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        // The SDK calls back on its own thread. This wrapper posts each outcome through main, so
        // the caller's callback runs on the main thread.
        oss.asyncPutObject(new PutObjectRequest(BUCKET, objectName, localPath),
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        main.post(() -> callback.onSuccess(request, result));
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException e, ServiceException se) {
                        main.post(() -> callback.onFailure(request, e, se));
                    }
                });
    }

    /** 下载图片 objectName into the folder localDir (in the background). */
    public void downloadFile(String objectName, String localDir) {
        oss.asyncGetObject(new GetObjectRequest(BUCKET, objectName), new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // The folder is created on demand. localDir must end in a separator, as the result
                // of FileUtil.getCacheDownloadPath does, because the file path is plain
                // concatenation: cache dir, then "/", then the object name.
                new File(localDir).mkdirs();
                try (InputStream in = result.getObjectContent();
                     OutputStream out = new FileOutputStream(localDir + objectName)) {
                    byte[] buf = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1. An IOException is only printed
                    // and leaves a partial file behind.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException e, ServiceException se) {
            }
        });
    }
}
