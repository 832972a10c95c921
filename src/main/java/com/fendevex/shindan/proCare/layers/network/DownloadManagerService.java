/*
 * Downloads images in the background and stores each bitmap in ImageCache under its descriptor's
 * key. startDownload sends a "download" intent carrying one ImageDescriptor and an optional
 * Messenger. onHandleIntent passes the intent to dispatch, which starts a new thread and routes
 * "download" to downloadImage and "downloadImagesList" to downloadImages. A success goes back to
 * the Messenger as what 1 with the key; a failure goes back as what 2 with the throwable and the
 * key.
 */
package com.fendevex.shindan.proCare.layers.network;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.bumptech.glide.Glide;
import com.fendevex.shindan.proCare.layers.network.image.ImageCache;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class DownloadManagerService extends IntentService {


    public DownloadManagerService() {
        super("DownloadManagerSrvc");
    }

    /**
     * The action and extra names must match the strings read in dispatch. A null callback means no
     * result messages are sent.
     */
    public static void startDownload(Context context, ImageDescriptor image, Messenger callback) {
        Intent startServiceIntent = new Intent(context, DownloadManagerService.class);
        startServiceIntent.setAction("download");
        startServiceIntent.putExtra("imageDescriptor", image);
        startServiceIntent.putExtra("messenger", callback);
        context.startService(startServiceIntent);
    }

    /**
     * The work runs on a separate thread, so dispatch returns, and onHandleIntent finishes, before
     * the download completes; the synchronized lock covers only starting the thread. An intent
     * without extras, or with any other action, does nothing.
     */
    private synchronized void dispatch(final String action, Intent intent) {

        final Bundle extras = intent.getExtras();

        if (extras != null) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    if ("download".contentEquals(action)) {
                        downloadImage((ImageDescriptor) extras.getParcelable("imageDescriptor"), (Messenger) extras.getParcelable("messenger"));
                    } else if ("downloadImagesList".contentEquals(action)) {
                        // For the list action the same "imageDescriptor" extra holds an ArrayList
                        // of descriptors instead of a single one.
                        ArrayList<ImageDescriptor> images = extras.getParcelableArrayList("imageDescriptor");
                        downloadImages(images);
                    }
                }
            }).start();
        }
    }

    /**
     * Returns true on success. It returns false on any of the three caught failures, each of which
     * is logged and also reported through sendError.
     */
    private boolean downloadImage(ImageDescriptor item, Messenger callback) {
        boolean result = true;
        try {
            // Disk and memory caches are both bypassed, so every call fetches from the URL. get()
            // blocks this worker thread until the bitmap loads or the load fails.
            Bitmap bitmap = Glide.with(getApplicationContext())
                    .load(item.url)
                    .asBitmap()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(-1, -1)
                    .get();
            Bonsai.d("customization", "downloaded =" + item.url);
            ImageCache.getInstance().putBitmap(item.key, bitmap);
            Bonsai.d("customization", "put in Image cache =" + item.url);
            if (callback != null) {
                Message message = Message.obtain();
                message.what = 1;
                Bundle data = new Bundle();
                data.putString("pictureDownloaded", item.key);
                message.setData(data);

                callback.send(message);

            }
        } catch (InterruptedException e) {
            Bonsai.e("DownloadSrvc", "error downloading picture ", e);
            sendError(callback, e, item);
            result = false;
        } catch (ExecutionException e) {
            Bonsai.e("DownloadSrvc", "error downloading picture ", e);
            sendError(callback, e, item);
            result = false;
        } catch (RemoteException e) {
            Bonsai.e("DownloadSrvc", "error calling callback ", e);
            sendError(callback, e, item);
            result = false;
        }
        return result;
    }

    private void sendError(Messenger callback, Throwable t, ImageDescriptor item) {
        // list downloads run without a callback
        if (callback == null) {
            return;
        }
        Message message = Message.obtain();
        message.what = 2;
        Bundle data = new Bundle();
        data.putSerializable("throwable", t);
        data.putString("pictureDownloaded", item.key);
        message.setData(data);
        try {
            callback.send(message);
        } catch (RemoteException e) {
            Bonsai.e("DownloadSrvc", "error returning error ", e);
        }
    }

    /**
     * Images are fetched one after another on the same worker thread. A failed image is only
     * logged, and the loop goes on to the next one.
     */
    private void downloadImages(ArrayList<ImageDescriptor> images) {
        for (ImageDescriptor image : images) {
            downloadImage(image, null);
        }
    }

    /**
     * A null intent is ignored.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            dispatch(intent.getAction(), intent);
        }
    }


}
