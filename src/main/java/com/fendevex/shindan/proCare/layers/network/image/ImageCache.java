/*
 * Keeps bitmaps by name in one shared map and announces every insertion through a subject.
 */
package com.fendevex.shindan.proCare.layers.network.image;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class ImageCache
{
	private Map<String, Bitmap> bitmaps;
	private rx.subjects.PublishSubject<Map<String, Bitmap>> pictures;

	/**
	 * Declared volatile so that the double-checked locking in getInstance sees a fully built
	 * instance.
	 */
	private static volatile ImageCache instance = null;
	
	private ImageCache()
	{
		pictures = rx.subjects.PublishSubject.create();
		bitmaps = new HashMap<>();
	}
	
	public static ImageCache getInstance()
	{
		if (instance == null)
		{
			synchronized (ImageCache.class)
			{
				if (instance == null)
				{
					instance = new ImageCache();
				}
			}
		}
		
		return instance;
	}
	
	
	public void putBitmap(String pictureName, Bitmap bitmap)
	{
		bitmaps.put(pictureName, bitmap);
		// Emits the whole map, the same instance each time, not just the new entry. Only
		// subscribers already attached receive it.
		pictures.onNext(bitmaps);
	}
	
	public Bitmap getBitmap(String pictureName)
	{
		return bitmaps.get(pictureName);
	}
	
	public rx.subjects.PublishSubject getPictures()
	{
		return pictures;
	}

}
