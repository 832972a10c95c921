/*
 * Resolves named images to bitmaps from a shared cache, from icons bundled with the app, or
 * through a download service. For an uncached image, load stores the caller's callback under the
 * image key and passes a messenger to DownloadManagerService. Replies arrive as messages to a
 * handler on a separate thread, which removes the callback and answers it with the cached bitmap
 * or an error. Bundled icons are drawn into bitmaps on first use and stored in ImageCache, so
 * later lookups hit the cache. init must run before getInstance returns anything.
 */
package com.fendevex.shindan.proCare.layers.network.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatDrawableManager;
import android.text.TextUtils;

import com.fendevex.shindan.R;
import com.fendevex.shindan.businessEntities.error.ErrorCode;
import com.fendevex.shindan.proCare.error.basic.DefaultCelleError;
import com.fendevex.shindan.proCare.layers.network.DownloadManagerService;
import com.fendevex.shindan.proCare.layers.network.ImageDescriptor;
import com.fendevex.shindan.proCare.layers.network.ResponseCallback;
import com.fendevex.shindan.proCare.layers.network.dto.StatusLevel;
import com.dordefen.bonsai.Bonsai;

import java.util.HashMap;
import java.util.Map;

public class ImageLoader
{
	
	private Map<String, ResponseCallback> callbacks;
	private DownloadCallbackHandler handler;
	private Messenger messenger;
	private static ImageLoader instance;
	private Context context;
	private HandlerThread thread;
    /**
     * Maps names to drawable resources. Status levels are keyed by their enum constant name, such
     * as "Okay" or "Info_Pressed".
     */
    private Map<String, Integer> iconResourceIds;


    private ImageLoader()
    {
		iconResourceIds = new HashMap<>();
		
		iconResourceIds.put("NextScreen", R.drawable.ic_i_next);
		iconResourceIds.put("LockedStatusLocked", R.drawable.ic_lock);
		iconResourceIds.put("LockedStatusUnlocked", R.drawable.ic_i_unlock);
		iconResourceIds.put("CosmeticConditionExcellent", R.drawable.ic_i_excellent);
		iconResourceIds.put("CosmeticConditionGood", R.drawable.ic_i_good);
		iconResourceIds.put("CosmeticConditionDamaged", R.drawable.ic_i_damaged);
		iconResourceIds.put("Check", R.drawable.ic_i_v);
		iconResourceIds.put("phoneImage", R.drawable.generic_android);
        iconResourceIds.put(StatusLevel.Okay.toString(), R.drawable.ic_i_v_green);
        iconResourceIds.put(StatusLevel.Error.toString(), R.drawable.ic_i_fail);
        iconResourceIds.put(StatusLevel.Info.toString(), R.drawable.ic_i_icon);
        iconResourceIds.put(StatusLevel.Info_Pressed.toString(), R.drawable.ic_i_icon_pressed);
        iconResourceIds.put(StatusLevel.Warning.toString(), R.drawable.ic_i_fair);
        iconResourceIds.put("PhysicalDamage", R.drawable.ic_android_physical);
        iconResourceIds.put("LiquidDamage", R.drawable.ic_android_liquid);
        iconResourceIds.put("RemovingAndroidLock", R.drawable.ic_android_lock);
        iconResourceIds.put("diagnostics_icon", R.drawable.ic_app_icon_small);
        iconResourceIds.put("Connectivity_icon", R.drawable.ic_i_connectivity_white);
        iconResourceIds.put("Battery_icon", R.drawable.ic_i_battery_white);
        iconResourceIds.put("Storage_icon", R.drawable.ic_i_storage_white);
        iconResourceIds.put("Performance_icon", R.drawable.ic_i_performance_white);
        iconResourceIds.put("logo", R.drawable.mobilogy_white_logo);
    }
	
	/**
	 * Creates the instance and its callback thread on the first call only; every call rebinds the
	 * context. getInstance returns null until this has run.
	 */
	public static void init(Context context)
	{
		if(instance == null)
		{
			instance = new ImageLoader();
		}
		instance.context = context;
		instance.startCallbackThread();
	}
	
	/**
	 * Runs its body only once per instance. Later init calls return here and keep the same thread,
	 * handler, messenger and callback map.
	 */
	private void startCallbackThread()
	{
		if (thread != null)
			return;
		callbacks = new HashMap<>();
		
		thread = new HandlerThread("ImageDownloadCallbackThread");
		thread.start();
		
		// The handler runs on the new thread's looper, so callbacks are invoked on that background
		// thread, not on the caller's thread.
		handler = new DownloadCallbackHandler(thread);
		
		messenger = new Messenger(handler);
	}
	
	public static ImageLoader getInstance()
	{
		return instance;
	}
	
	class DownloadCallbackHandler extends Handler
	{
		public DownloadCallbackHandler(HandlerThread thread){super(thread.getLooper());}

		@Override
		public void handleMessage(Message msg)
		{
			// Both message kinds name the image under the "pictureDownloaded" key, which is read
			// before the switch.
			Bundle data = msg.getData();
			String pictureName = data.getString("pictureDownloaded");
			
			switch(msg.what)
			{
				// picture downloaded
				case 1:
					// A success or a failure removes the callback from the map.
					if(data.containsKey("pictureDownloaded"))
					{
						synchronized (callbacks)
						{
							Bonsai.d("customization", "mCallbackMap= "+ callbacks + " pictureName= "+pictureName );
							// Looks the bitmap up in ImageCache by name, because the message
							// itself carries only the name.
							ResponseCallback callback = callbacks.remove(pictureName);
							if (callback != null)
								callback.onRawResponse(ImageCache.getInstance().getBitmap(pictureName));
						}
					}
					break;
				
				// picture download failed
				case 2:
					// The failure cause arrives as a serializable extra. It is wrapped in an error
					// with code (50, 2, 5) and passed to onResponse.
					Throwable error = (Throwable)data.getSerializable("throwable");
					synchronized (callbacks)
					{
						ResponseCallback callback = callbacks.remove(pictureName);
						if (callback != null)
							callback.onResponse(new DefaultCelleError(new ErrorCode(50, 2, 5), error, null, null));
					}
					break;
				
				// Any other message code goes to the base handler, and no callback is touched.
				default:
					super.handleMessage(msg);
					break;
				
			}
		}
	}
	
	/**
	 * Answers at once when the url is empty or the bitmap is already cached; only otherwise does
	 * it start a download.
	 */
	public void load(final ImageDescriptor descriptor, ResponseCallback callback)
	{
		// A null or empty url gives error code (50, 2, 6) and starts no download.
		if (TextUtils.isEmpty(descriptor.url))
		{
			callback.onResponse(new DefaultCelleError(new ErrorCode(50, 2, 6), null, null, null));
			return;
		}
		// The cache and the callback map are keyed by descriptor.key, not by the url, so two
		// descriptors with the same key share one cache entry.
		String pictureName = descriptor.key;
		if (ImageCache.getInstance().getBitmap(pictureName) != null)
		{
			Bonsai.d("customization", "in cache =" + descriptor.url);
			callback.onRawResponse(ImageCache.getInstance().getBitmap(pictureName));
			Bonsai.d("customization", "image exsist =" + descriptor.url);
		}

		else
		{
			synchronized (callbacks)
			{
				// A second load for the same key before the first finishes replaces the earlier
				// callback, so only the latest caller is answered.
				callbacks.put(pictureName, callback);
			}
			// Uses the context given to init.
			DownloadManagerService.startDownload(context, descriptor, messenger);
		}
	}
	
	/**
	 * Drops a leading '&', so "&logo" and "logo" find the same image. The cache is checked before
	 * the bundled icons.
	 */
	public Bitmap getBitmap(String name)
	{
		if (name.charAt(0) == '&')
			name = name.substring(1);
		if(ImageCache.getInstance().getBitmap(name) != null)
			return ImageCache.getInstance().getBitmap(name);
		return loadBundledIcon(name);
	}
	
	/**
	 * Draws a known name once and stores it, so the next call for that name is served from the
	 * cache. An unknown name gives null.
	 */
	private Bitmap loadBundledIcon(String iconName)
	{
		if(iconResourceIds.containsKey(iconName))
		{
			cacheDrawable(iconResourceIds.get(iconName), iconName);
			return ImageCache.getInstance().getBitmap(iconName);
		}
		return null;
	}
	
	/**
	 * Draws the drawable at its intrinsic size onto a new ARGB_8888 bitmap; an icon 24 by 24 in
	 * size yields a 24 by 24 bitmap.
	 */
	public Bitmap drawableToBitmap(int icon)
	{
		Drawable drawable = AppCompatDrawableManager.get().getDrawable(context, icon);
		// Before Lollipop the drawable is wrapped and mutated, so changes to it are not shared
		// with other uses of the same resource.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			drawable = DrawableCompat.wrap(drawable).mutate();

		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);

		return bitmap;
	}
	
	public void cacheDrawable(int icon, String imageName)
	{
		// Storing the bitmap also emits the cache map to ImageCache subscribers.
		ImageCache.getInstance().putBitmap(imageName, drawableToBitmap(icon));
	}
}
