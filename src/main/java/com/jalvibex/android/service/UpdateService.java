/*
 * Started service that downloads an APK from the "url" extra to update.apk in the external cache
 * directory, then opens the system installer on it. The download runs on a new thread, and the
 * service stops itself when that thread ends, whether the download succeeded or not.
 */
package com.jalvibex.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

import zf.tools.toolslibrary.log.FLog;

/**
 * 下载新版本安装包并打开安装界面
 */
public class UpdateService extends Service {
    public static final String CHANNEL_ID = "update";

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startForegroundService needs startForeground within a few seconds on O and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "应用更新", NotificationManager.IMPORTANCE_LOW));
            startForeground(1, new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(getApplicationInfo().icon)
                    .setContentTitle("正在下载新版本")
                    .build());
        }
        final String url = intent.getStringExtra("url");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The fixed name means each download overwrites the previous file.
                    File file = new File(getExternalCacheDir(), "update.apk");
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                    // A non-2xx response writes nothing and does not install anything.
                    if (response.isSuccessful()) {
                        BufferedSink sink = Okio.buffer(Okio.sink(file));
                        sink.writeAll(response.body().source());
                        sink.close();
                        install(file);
                    }
                    response.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Reached after success, a non-2xx response or an IOException alike.
                stopSelf();
            }
        }).start();
        // If the process is killed, the service is not restarted and the download is not retried.
        return START_NOT_STICKY;
    }

    private void install(File file) {
        FLog.i("UpdateService install:" + file.getAbsolutePath());
        // The installer reads the file through the app's FileProvider (Android 7+ refuses file:// Uris).
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider", and its paths must include the external cache directory.
        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
        // NEW_TASK is required to start an activity from a service context. The read grant lets
        // the installer open the content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
