/*
 * Callback interface with a single no-argument onFinish method and nothing else.
 */
package com.gardaza.api.base;

public interface ConfigurationListener {
	
	public void onFinish();
}
