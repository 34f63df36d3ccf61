package com.obdera.chinaacc.newspaper.phone.entity;

import android.text.TextUtils;

import com.obdera.chinaacc.newspaper.phone.util.DeviceUtil;

public class CacheItem
{
	public String id = "";
	public String title = "";
	public String cacheName = "";
	public String path = "";
	public String key = "";
	public String url = "";
	public String author = "";
	public String fileName = "";
	public String extra = "";
	public boolean enabled = false;
	public boolean visible = false;
	public String cacheKey = "";
	public String bookKey = "";
	public boolean hasStartDate = false;
	public String startDate = "";

	public CacheItem()
	{
		super();
	}

	/**
	 * bookKey is kept unchanged in key. The field bookKey gets it with the Android id appended,
	 * and cacheKey gets the same suffix after cacheName.
	 */
	public CacheItem(String id, String cacheName, String title, String bookKey,
			boolean enabled, boolean visible)
	{
		this.id = id;
		this.cacheName = cacheName;
		this.title = title;
		this.key = bookKey;
		this.enabled = enabled;
		this.visible = visible;
		this.cacheKey = cacheName + "_" + DeviceUtil.getAndroidId();
		this.bookKey = bookKey + "_" + DeviceUtil.getAndroidId();
	}

	/**
	 * Clears content fields and flags but keeps id, title, cacheName, cacheKey and bookKey.
	 * Because key is emptied, isReady is false afterwards.
	 */
	public void reset()
	{
		visible = false;
		enabled = false;

		path = "";
		key = "";
		url = "";
		author = "";
		fileName = "";
		extra = "";
	}

	public boolean isReady()
	{
		return !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(key);
	}
}
