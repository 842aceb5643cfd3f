/*
 * Main game activity hosting the Cocos2d-x engine. onCreate starts the helper adapters, crash
 * agents and local notifications, and copies the bundled web assets to /sdcard/www unless a
 * completed copy exists. It also registers a battery receiver that lowers the frame rate when the
 * battery is hot or unhealthy. Lifecycle callbacks are forwarded to DragonSDK, while onResume and
 * onPause hold a screen wake lock and a Flurry session. Notification user info from the launching
 * intent or from mRemoteNotificationUserInfo goes to native handlers, and the back key runs
 * DragonSDK's quit flow before the process is killed.
 */
package com.jalravio.FancyRPG;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;

import com.flurry.android.FlurryAgent;
import com.testin.agent.TestinAgent;
import com.brinevia.dragonsdk.DragonSDK;
import com.brinevia.sdk.SDKCallbackListener;

import java.io.File;
import java.util.Timer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.go3k.utilities.ZYWebView;

public class FancyRPG extends Cocos2dxActivity{
	public static final String TAG = FancyRPG.class.getSimpleName();
    /**
     * Set outside this class. When non-null, it wins over the intent's user info at the next
     * create or resume, and it is cleared after one delivery.
     */
    public static String mRemoteNotificationUserInfo=null;    

	public Context context;
	private Timer initTimer= new Timer();

	private static final String HOCKEYAPP_ID = "YOUR_HOCKEYAPP_ID";

	private static final boolean USE_TEST_CRASH_ANALYSIS = true;
		
	private long mem_UNUSED;
	
	// battery
	private static int BatteryLevel;
	private static int BatteryVoltage;
	private static String BatteryHealth;
	private static String BatteryStatus;
	/**
	 * Raw battery temperature extra, in tenths of a degree Celsius as BatteryManager reports it,
	 * e.g. 415 for 41.5 °C.
	 */
	public static double BatteryT;
	
    /**
     * When false, the battery receiver still records memory, level, voltage and temperature but
     * leaves curFps and the engine's frame interval alone.
     */
    public static boolean isAutoFps = true;
    /**
     * Frame rate last chosen for the renderer; 1/curFps is the animation interval handed to the
     * engine.
     */
    public static double curFps = 60;
    private static String BatteryTempLog = "";
    public static int curInitCtep = 0;
    public static int MaxInitCtep = 3;
	/**
	 * ACTION_BATTERY_CHANGED is a sticky broadcast, so this receiver runs as soon as onCreate
	 * registers it. It then runs on each battery change until onDestroy unregisters it.
	 */
	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() { //定义BroadcastReceiver接收Intent广播。
	    @Override  
	    public void onReceive(Context context, Intent intent) {  
	        String action = intent.getAction();  
	        if(Intent.ACTION_BATTERY_CHANGED.equals(action)){  
	        	mem_UNUSED = MemInfo.getmem_UNUSED(FancyRPG.this);
	            BatteryLevel = intent.getIntExtra("level", 0); //目前电量  
	            BatteryVoltage = intent.getIntExtra("voltage", 0); //电池电压  
	            BatteryT = intent.getIntExtra("temperature", 0); //电池温度  
	            if(isAutoFps)
	            {
	            	double curFpsOld = curFps;
	            	// Thresholds are in tenths of a degree: above 45.0 °C gives 30 fps, above 42.0
	            	// °C gives 40, otherwise 60. A reading of 430 selects 40.
	            	if(BatteryT > 450.0){
	            	   curFps = 30.0;
	            	}
	            	   else if(BatteryT > 420.0){
	            		 curFps = 40.0;
	            	   }
	            	else{
	            		curFps = 60.0;
	            	}
		            // Both the status and health switches sit inside the auto-fps branch, so their
		            // text is refreshed only while auto fps is on. Unlisted codes keep the
		            // previous text.
		            switch(intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN)){  
			            case BatteryManager.BATTERY_STATUS_UNKNOWN:  
			                BatteryStatus = "未知道状态";  
			                break;  
			            case BatteryManager.BATTERY_STATUS_CHARGING:  
			                BatteryStatus = "充电状态";  
			                break;  
			            case BatteryManager.BATTERY_STATUS_DISCHARGING:  
			                BatteryStatus = "放电状态";  
			                break;  
			            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:  
			                BatteryStatus = "未充电";  
			                break;  
			            case BatteryManager.BATTERY_STATUS_FULL:  
			                BatteryStatus = "充满电";  
			                break;  
		            }  
	            // Overheat, dead or over-voltage health forces 30 fps after the temperature
	            // choice, so a battery reading 350 but flagged overheat still ends at 30.
	            switch(intent.getIntExtra("health", BatteryManager.BATTERY_HEALTH_UNKNOWN)){  
		            case BatteryManager.BATTERY_HEALTH_UNKNOWN:  
		                BatteryHealth = "未知错误";  
		                break;  
		            case BatteryManager.BATTERY_HEALTH_GOOD:  
		                BatteryHealth = "状态良好";  
		                break;  
		            case BatteryManager.BATTERY_HEALTH_OVERHEAT:  
		                BatteryHealth = "电池过热";
		                curFps = 30.0;
		                break;  
		            case BatteryManager.BATTERY_HEALTH_DEAD:  
		                BatteryHealth = "电池没有电";  
		                curFps = 30.0;
		                break;  
		            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:  
		                BatteryHealth = "电池电压过高";  
		                curFps = 30.0;
		                break;  
	            }
	            // The engine is touched only when the rate changed. queueEvent runs
	            // setAnimationInterval on the GL thread; 40 fps gives an interval of 0.025 s.
	            if(curFpsOld != curFps)
	            {
	            	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
	            		@Override
			    		public void run() {
	            			Cocos2dxRenderer.setAnimationInterval(1.0 / curFps);
	            		}
	            	});
	            }
	            }
	        }
	    }  
	};  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        context = this;
		Utility.initialize(this);
		SpeechSDKAdapter.initialize(this);
		// The activity itself, not the application context, is passed here and to CrashlyticsUtil,
		// because both cast it to Activity to post work onto the UI thread.
		LocalNotification.initinlize(this);
        // Also called from onResume; both read getIntent(), the newest intent (see onNewIntent),
        // whose userInfo is handed on once.
        processNotificationUserInfo();
        SDKU9Adapter.init(this);
        
        ZYWebView.setActivity(this);
        
		TestinAgent.init(this, "YOUR_TESTIN_APP_KEY", "U9_trunk");
		TestinAgent.setLocalDebug(true);
        CrashlyticsUtil.init(this);
        
        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)); //注册一个Receiver 
        
		// Same check as the splash screen: assets are copied until a copy has completed.
		File f = new File("/sdcard/www");
		if(new File(f, Utils.COPIED).exists() == false)
		{
			f.mkdir();
			Utils.copyFolderFromAssets(this, "www", "/sdcard/www");
		}
	}	
	@Override
	public void onResume() {
		super.onResume();
		processNotificationUserInfo();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		PowerManager pManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// A new wake lock is made on every resume. It keeps the screen on and bright while the
		// game is in front, and ON_AFTER_RELEASE keeps it lit briefly after release.
		mWakeLock = pManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
		//保持屏幕亮
		mWakeLock.acquire();
		
		DragonSDK.getInstance().initTrueOnResume(this);
	}

	protected void onStart() {
		super.onStart();
		DragonSDK.getInstance().initTrueOnStart(this);
	};	
	
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// After setIntent, getIntent returns this intent, so the onResume that follows reads the
		// notification extras it carries.
		setIntent(intent);
		DragonSDK.getInstance().initTrueOnNewIntent(intent);
	};
	
	public void onPause() {
		super.onPause();		
		if(mWakeLock != null) {
			// With reference counting off, this single release drops the lock however many times
			// it was acquired.
			mWakeLock.setReferenceCounted(false);
			mWakeLock.release();
		}
		FlurryAgent.onEndSession(this);	
		DragonSDK.getInstance().initTrueOnPause(this);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		DragonSDK.getInstance().initTrueOnActivityResult(requestCode, resultCode, data);
	};
	
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBatInfoReceiver);
		DragonSDK.getInstance().initTrueOnDestroy(this);
	};
	
	protected void onRestart() {
		super.onRestart();
		DragonSDK.getInstance().initTrueOnRestart(this);
	}

	protected void onStop() {
		super.onStop();
		DragonSDK.getInstance().initTrueOnStop(this);
	}
	
	private PowerManager.WakeLock mWakeLock;
	static {
		// Loads libgame when the class is first loaded, before any native method here can be
		// called.
		System.loadLibrary("game");
	}
	
	public static native void  handleReceiptLocalNotification(String userInfo);
    public static native void  handleReceiptRemoteNotification(String userInfo);

    /**
     * Returns the raw reading as text, e.g. 315 becomes "315.0", or "0.0" before the first battery
     * broadcast.
     */
    public static String getTemp()
	{
		return Double.toString(BatteryT);
	}
    
    public static void setAutoFPS(int isAutoFPS)
    {
    	// Only 1 turns automatic frame-rate control on; any other value, 0 or 2 alike, turns it
    	// off.
    	isAutoFps = isAutoFPS == 1;
    }

    private native void setUpBreakpad(String path);
    
    /**
     * Any message, whatever its content, starts SDKU9Adapter.loginRun on the thread whose looper
     * this handler was built with.
     */
    public Handler handler = new Handler(){
        @Override  
        public void handleMessage(Message msg) {
            SDKU9Adapter.loginRun();
        } 
    };
    
    /**
     * Dialog listener where only the positive button starts DragonSDK's quit flow, and a
     * successful quit kills the process; other buttons do nothing.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			// "确认"按钮退出程序
			case AlertDialog.BUTTON_POSITIVE:
				DragonSDK.getInstance().gameQuit(FancyRPG.this, new SDKCallbackListener.ImpGameQuitCallback() {
			           
		            /**
		             * 退出成功
		             * <p/>
		             * a) 如果有其它平台，在这里可以执行其他平台的退出操作
		             * <p/>
		             * b) 确保该方法里面，游戏能退出应用
		             */
		            @Override
		            public void onSuccess(int type) {

		                /**
		                 * 这里在退出界面的时候，对于不支持对接平台退出界面的，要执行游戏退出操作的。
		                 * 特 别提醒： 关于游戏的退出操作，请严格按照以下操作。
		                 */
			
		                // 结束进程之前可以把你程序的注销或者退出代码放在这段代码之前，千万不要放到exit代码后面
		                android.os.Process.killProcess(android.os.Process.myPid());
		                System.exit(0);
		            }
		          
		            /**
		             * 取消，游戏不能执行任何操作
		             * <p/>
		             * 提醒：游戏不能执行任何操作
		             */
		            @Override
		            public void onCancel() {
		            }
		        });
				break;
			default:
				break;
			}
		}
    };	
    
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down half of a press is handled, so one back press calls gameQuit once. The
		// event still reaches the superclass afterwards.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:// 捕捉返回键				
				DragonSDK.getInstance().gameQuit(context, new SDKCallbackListener.ImpGameQuitCallback() {
			           
		            /**
		             * 退出成功
		             * <p/>
		             * a) 如果有其它平台，在这里可以执行其他平台的退出操作
		             * <p/>
		             * b) 确保该方法里面，游戏能退出应用
		             */
		            @Override
		            public void onSuccess(int type) {
		                // Type 1 exits at once. Any other type shows the game's own dialog, whose
		                // OK kills the process and whose cancel only dismisses the dialog.
		                if (type == 1) {
		                    /**
		                     * 这个必须这么写， 在SDK退出界面返回的时候，必须在游戏这里执行游戏自己的退出游戏操作。
		                     * 特 别提醒： 关于游戏的退出操作，请严格按照以下操作。
		                     */
		                    // 结束进程之前可以把你程序的注销或者退出代码放在这段代码之前，千万不要放到exit代码后面
		                    android.os.Process.killProcess(android.os.Process.myPid());
		                    System.exit(0);
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									FancyRPG.this);
							builder.setTitle("系统提示");
							builder.setMessage("确定要退出吗");
							// 确定按钮
							builder.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
                                            /**
                                             * 这里在退出界面的时候，对于不支持对接平台退出界面的，要执行游戏退出操作的。
                                             * 特 别提醒： 关于游戏的退出操作，请严格按照以下操作。
                                             */
                                            // 结束进程之前可以把你程序的注销或者退出代码放在这段代码之前，千万不要放到exit代码后面
                                            android.os.Process.killProcess(android.os.Process.myPid());
                                            System.exit(0);
										}
									});
							// 取消按钮
							builder.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
							// 使用builder创建出对话框对象
							AlertDialog dialog = builder.create();

							// 显示对话框
							dialog.show();
						}
		            }
		          
		            /**
		             * 取消，游戏不能执行任何操作
		             * <p/>
		             * 提醒：游戏不能执行任何操作
		             */
		            @Override
		            public void onCancel() {
		            }
		        });
				break;

			}
		}
		return super.dispatchKeyEvent(event);// 正常会用到的
	}
	
    @SuppressLint("NewApi")
    protected void processNotificationUserInfo() {
        // Reads the current intent, which onNewIntent replaces, so a notification tapped while the
        // game runs is seen at the next resume.
        Intent intent = getIntent();
        
        String userInfo = intent.getStringExtra("userInfo");
        String userInfoFrom = intent.getStringExtra("from");
        
        if (FancyRPG.mRemoteNotificationUserInfo != null) {
            userInfo = FancyRPG.mRemoteNotificationUserInfo;
            FancyRPG.mRemoteNotificationUserInfo = null;
            userInfoFrom = "remote";
        } else {
            // Handed on now, so a later resume does not hand it on again.
            intent.removeExtra("userInfo");
        }
        
        // Missing or empty user info ends here, and nothing is passed to native code.
        if (userInfo == null || userInfo.isEmpty() == true) {
            return;
        }
        
        Log.d(TAG, "luncher app with notification, from:" + userInfoFrom + " userInfo:" + userInfo);
        // "local" and any unrecognized source go to the local handler; "remote" goes to the remote
        // one.
        if (userInfoFrom.equals("local")) {
            handleReceiptLocalNotification(userInfo);
        } else if (userInfoFrom.equals("remote")) {
            handleReceiptRemoteNotification(userInfo);
        } else {
            Log.w(TAG, "unknow notification from where!");
            handleReceiptLocalNotification(userInfo);
        }
    }	

}
