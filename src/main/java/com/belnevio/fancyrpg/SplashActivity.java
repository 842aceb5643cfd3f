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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		Handler hander=new Handler(); //设置延迟显示时间
		hander.postDelayed(new splashhandler(), 2000); //2000 表示2秒后跳到主界面
		
		File f=new File("/sdcard/www");
		// Assets are copied only when the folder is absent, so an existing folder is never
		// refreshed here.
		if(!f.exists())
		{
			f.mkdir();
			Utils.copyFolderFromAssets(this, "www", "/sdcard/www");
		}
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
