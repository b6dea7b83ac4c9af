/*
 * Holds the selected pattern source read from a PreferenceStore. The resource type defaults to
 * 1001, and only the matching field is loaded: the local category for 1001, the online file name
 * otherwise. The other field stays 0 or null until it is set. The setters change memory only.
 */
package com.calnozo.locker.activity.password.pattern.mixpattern;

import com.calnozo.locker.prefs.PreferenceStore;

public class MixPatternSettings
{
	private int resourceType;
	private int localCategory;
	private String onlineFileName;

	public MixPatternSettings(PreferenceStore store)
	{
		resourceType = store.getInt("MIX_PATTERN_RESOURCE_TYPE", 1001);
		if (resourceType == 1001)
		{
			localCategory = store.getInt("MIX_PATTERN_LOCAL_CATEGORY", 0);
		}
		else
		{
			onlineFileName = store.getString("MIX_PATTERN_ONLINE_FILENAME", "");
		}
	}

	public int getResourceType()
	{
		return resourceType;
	}

	public int getLocalCategory()
	{
		return localCategory;
	}

	public String getOnlineFileName()
	{
		return onlineFileName;
	}

	public void setResourceType(int resourceType)
	{
		this.resourceType = resourceType;
	}

	public void setLocalCategory(int localCategory)
	{
		this.localCategory = localCategory;
	}

	public void setOnlineFileName(String onlineFileName)
	{
		this.onlineFileName = onlineFileName;
	}
}
