/*
 * Publishes each created launcher activity through a static field that other code reads.
 */
package com.hh.miaomiaofeixing;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher activity. The game's view belongs to the native game library; CmgameGamePayInterface
 * uses the running activity through context.
 */
public class MiaoMiaoFeiXing extends Activity{
	public static MiaoMiaoFeiXing context;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Not cleared anywhere in this class, so it keeps the most recently created instance, even
		// after that activity finishes.
		context=this;
	}
}
