package com.belnevio.fancyrpg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.alrolor.ydnwy.baidu.R;
import com.jalravio.FancyRPG.FancyRPG;
import com.jalravio.FancyRPG.Utils;

import java.io.File;

/**
 * Shows the splash layout for two seconds, then opens FancyRPG.
 */
public class SplashActivity extends Activity {
	private Handler hander;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		hander=new Handler(); //设置延迟显示时间
		hander.postDelayed(new splashhandler(), 2000); //2000 表示2秒后跳到主界面
		
		File f=new File("/sdcard/www");
		// Assets are copied until one copy has completed and left its marker, so a copy that failed
		// or was cut short is made again; a completed folder is never refreshed here.
		if(!new File(f, Utils.COPIED).exists())
		{
			f.mkdir();
			Utils.copyFolderFromAssets(this, "www", "/sdcard/www");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Back during the splash must not open the game afterwards.
		hander.removeCallbacksAndMessages(null);
	}

	class splashhandler implements Runnable{

		@Override
		public void run() {
			Intent intent=new Intent(getApplication(),FancyRPG.class);
			startActivity(intent);
			// Finishing here keeps Back from returning to the splash screen.
			SplashActivity.this.finish();			
		}
		
	}
}
