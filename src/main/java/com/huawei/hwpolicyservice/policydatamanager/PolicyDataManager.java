package com.huawei.hwpolicyservice.policydatamanager;

/**
 * Owner of the translated policy store and its count.
 */
public interface PolicyDataManager
{
	/**
	 * reload policy data manager
	 */
	public void reload();
	/**
	 * reset policy data manager
	 */
	public void reset();
	
	
	public int getPolicyCount();
}
