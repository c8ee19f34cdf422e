/*
 * Application class that runs the multidex base setup on creation and adds nothing else.
 */
package com.garlevel.defendthebunker2;

import androidx.multidex.MultiDexApplication;

public class MyApplication  extends MultiDexApplication {
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

}
