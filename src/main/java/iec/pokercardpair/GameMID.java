/*
 * Android activity wrapping a MIDlet-style game. It publishes itself and its MainCanvas through
 * static fields that other classes reach, such as GameMID.sc.ob. On creation it shows a blocking
 * exit dialog for SIM country "cn" or an empty country, and otherwise adds a home-screen shortcut
 * once. sizeEvent maps the real screen height to a layout tier, setting the logical size, the draw
 * scale, the image DPI set and layout values. Back and volume keys are routed to the canvas, the
 * menus or the audio stream.
 */
package iec.pokercardpair;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import iec.pokercardpair.noncn.R;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GameMID extends MIDlet {
	Display d;
    static GameMID gm;
    static MainCanvas sc;
    /**
     * Factor applied from logical layout size to the physical screen. The value 1 means no
     * scaling.
     */
    static float scaleX = 1.0f;
    static float scaleY = 1.0f;
    
    AudioManager audio;
    String versionName;
    Handler hr;

    /**
     * Height tiers. sizeEvent uses the midpoints between neighbouring tiers as boundaries.
     */
    static int screenHeightTier320 = 320;
    static int screenHeightTier400 = 400;
    static int screenHeightTier480 = 480;

    static int screenHeightTier800 = 800;
    static int screenHeightTier854 = 854;
    static int screenHeightTier960 = 960;
    static int screenHeightTier1280 = 1280;
    static int screenHeightTier1024 = 1024;
    /**
     * Launcher packages whose favorites tables are checked for an existing shortcut. Duplicate
     * entries only cause repeated queries.
     */
    private String[] launcherNames={
    		"com.android.launcher",
    		"com.android.launcher2",
    		"com.htc.launcher",//HTC
    		"com.motorola.launcher",
    		"com.motorola.dlauncher",//摩托罗拉
    		"com.fede.launcher",
    		"com.lge.launcher",//lg
    		"org.adw.launcher",
    		"com.motorola.launcher",
    		"com.motorola.dlauncher",
    		"com.lge.launcher",
    		"com.gau.go.launcherex"//go桌面
    };  
    /**
     * The statics must be assigned before anything reads GameMID.gm or GameMID.sc.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        gm=this;
        hr=new Handler();
        d=Display.getDisplay(this);
        sc=new MainCanvas(this);
        d.setCurrent(sc);
        d.setTouchView(sc);
        audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        //负责弹出对话框
        TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE); 
        String phoneId = tm.getSimCountryIso(); //获取SIM卡所在的国家,返回CN表示国内版本，不返回CN表示国际版本
        // An empty country code, as with no SIM, gets the same non-cancelable dialog, and its
        // button calls finish().
        if(phoneId.equalsIgnoreCase("cn")||phoneId.length()==0){//如果是国内版提示并退出
    		new AlertDialog.Builder(this).setIcon(R.drawable.icon).setTitle(getString(R.string.app_name)+" v"+getVersionName())
			.setMessage(" 这是国际版本，请从中国各大移动下载国内专属版本吧！").setPositiveButton("ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			}).setCancelable(false).show();    	    
        }else{
        	// A shortcut is added only if no launcher reports one and the preference flag is
        	// unset. The flag is then saved, so a later missing shortcut is not re-added.
        	if(!hasShortcut()){//判断是否已经创建桌面图标
				SharedPreferences sPref=getSharedPreferences("xxx", 0);
				if(sPref.getBoolean("shortcut_created", false)==false){
					addShortcut();//创建桌面图标
					SharedPreferences.Editor edit=sPref.edit();
					edit.putBoolean("shortcut_created", true);
					edit.commit();
				}
			}
        }
    }
    /**
     * Broadcasts the launcher install-shortcut intent with duplicates disallowed and a launch
     * intent for this activity. It returns true whatever the launcher does.
     */
    public boolean addShortcut(){ 
    	Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT"); 
    	//是否允许重复创建
    	shortcutintent.putExtra("duplicate", false); 
    	//添加快捷方式名称
    	shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name)); 
    	//图标
    	Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.icon); 
    	shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon); 
    	//点击响应事件
    	Intent intent = new Intent(getApplicationContext(), GameMID.class);
    	shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent); 
    	//发送广播
    	sendBroadcast(shortcutintent); 
    	return true; 
    }

	    /**
	     * Returns true if any listed launcher returns at least one favorite titled with the
	     * trimmed app name.
	     */
	    private boolean hasShortcut() {
	    	boolean isInstallShortcut = false;
	    	for(int i=0;i<launcherNames.length;i++){
	    		String launcherName = launcherNames[i];
	        final ContentResolver cr = getContentResolver();
	        final Uri CONTENT_URI = Uri.parse("content://" + launcherName + ".settings/favorites?notify=true");
	        // Query failures, such as a launcher that is not installed or forbids access, are
	        // swallowed so the next launcher is tried.
	        try{
	        Cursor c = cr.query(CONTENT_URI, new String[] { "title", "iconResource" }, "title=?",  
	                new String[] { getString(R.string.app_name).trim() }, null); 
	        	if (c != null&&c.getCount() > 0) {  
	        		isInstallShortcut = true;
	        		System.out.println(launcherName + " has short cut");
	        	}
	        	if (c != null) {
	        		c.close();
	        	}}catch(Exception e){
	        		//这里捕获异常，防止launcher在query时报错导致程序退出
	        	}
	    	}

	        return isInstallShortcut;
	    }
	  public String getVersionName() {
      PackageManager packageManager = getPackageManager();
      // getPackageName()是你当前类的包名，0代表是获取版本信息
      PackageInfo packInfo = null;
      try {
          packInfo = packageManager.getPackageInfo(getPackageName(),0);
      } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
      }
      return packInfo.versionName;}
    protected void destroyApp(boolean unconditional) {
        
    }
 
    /**
     * Lifecycle calls are forwarded to the canvas's hide and show notifications.
     */
    protected void pauseApp() {
    	sc.hideNotify();
    }   
  
    protected void startApp() {
    	sc.showNotify();
    }

	/**
	 * Heights are bucketed by midpoints. For example, h=780 is at least 640 and below 827, so it
	 * takes the 800 tier, and h=900 is below 907, so it takes the 854 tier.
	 */
	@Override
	protected void sizeEvent() {
		Set.width=getWidth();
		System.out.println("getWidth() "+getWidth());
		System.out.println("getHeight() "+getHeight());
		int h = getHeight();
		if(h<(screenHeightTier320+screenHeightTier400)>>1){
			Set.height=screenHeightTier320;
			set240x320();
		}else if(h<(screenHeightTier400+screenHeightTier480)>>1){
			Set.height=screenHeightTier400;
			set240x400();
		}else if(h<(screenHeightTier480+screenHeightTier800)>>1){
			Set.height=screenHeightTier480;
			set320x480();
		}else if(h<(screenHeightTier800+screenHeightTier854)>>1){//在这里加载800×480
			Set.height=screenHeightTier800;
			Image.mResDPI = Image.RES_TYPE.H_DPI;
		}else if(h<(screenHeightTier854+screenHeightTier960)>>1){//在这里加载854×480
			Set.height=screenHeightTier854;
			// 480/540, so 540x960 artwork fits a 480-wide screen.
			scaleX=0.8888889f;
			scaleY=0.8888889f;
			set540x960();
			System.out.println("480x854缩小的scale:"+scaleX);
		}else if(h<(screenHeightTier960+screenHeightTier1280)>>1){//在这里加载960×540
			Set.height=screenHeightTier960;
			set540x960();
		}else{
			// Heights of 1120 and above keep the real height long enough for the scale
			// calculation, before set540x960 resets the logical size to 540x960.
			Set.height=h;		
			//大尺寸屏幕用540x960的素材
			System.out.println("这里加载了什么？"+Set.width+": " +Set.height);
			if(Set.width==720){//在这里加载720*1280
				// 720/540, so 720x1280 scales the 540x960 layout uniformly.
				scaleX = 4f/3f;
				scaleY = 4f/3f;
			}else{
				// Other large screens scale each axis separately, for example 1080x1920 gives 2.0
				// and 2.0.
				scaleX = Set.width/540f;
				scaleY = Set.height/960f;
			}
			set540x960();
	}
	
	System.out.println("开始:屏幕的宽高:"+Set.width+":"+Set.height);
	}
	
	private void set240x320() {
		Image.mResDPI = Image.RES_TYPE.L_DPI;
		SetValues.kuang_bian=20;
		SetValues.menuRate=10;
		SetValues.menuStrY=220;
		SetValues.barrierY=60;
		SetValues.barrierStringRate=20;
		SetValues.barrierLevel_horizontal_no=3;
	    SetValues.barrierLevel_vertical_no=3;
	    SetValues.barrierstarparm=0;
		SetValues.shipPositionX=0;
		SetValues.shipPositionY=0;
		Menu.fontSizeHA=15;	
	}
	/**
	 * Lays out at a logical 480x800 with DPI-high images drawn at half scale.
	 */
	public void set240x400() {
		scaleX=0.5f;
		scaleY=0.5f;
		Image.mResDPI = Image.RES_TYPE.H_DPI;
		Set.width=480;
		Set.height=800;
		 
	}
	public void set320x480() {
		Image.mResDPI = Image.RES_TYPE.M_DPI;
		SetValues.kuang_bian=20;
		SetValues.menuRate=10;
		SetValues.menuStrY=330;
		SetValues.barrierY=60;
		SetValues.barrierStringRate=30;
		SetValues.barrierLevel_horizontal_no=3;
	    SetValues.barrierLevel_vertical_no=3;
	    SetValues.barrierstarparm=0;
		SetValues.shipPositionX=0;
		SetValues.shipPositionY=0;
		Menu.fontSizeHA=20;
	}
	/**
	 * Callers rely on this overwriting Set.width and Set.height after computing scale.
	 */
	private void set540x960() {
		Image.mResDPI = Image.RES_TYPE.H_DPI_540;
		SetValues.menuStrY=720;
		SetValues.barrierLevel_horizontal_no=3;
	    SetValues.barrierLevel_vertical_no=4;
	    SetValues.boardXParm = -15;
	    Set.width=540;
	    Set.height=960;
	}
	/**
	 * Returns true for every key, so no key, including Back, reaches default handling.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        System.out.println("event:"+keyCode);
        switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// While playing, Back acts as the left soft key. On the stop screen it goes back. In
			// the level menu it is passed to the barrier menu.
			if(sc.status == 1){
				if(sc.ob.gameState == sc.ob.gaming)
					sc.ob.keyPressed(Menu.SOFT_L);
				else if(sc.ob.gameState == sc.ob.isStop)
					sc.ob.back();
			}else if(sc.status == 0&&MainCanvas.menu.status == MainCanvas.menu.gameBarrier)
				MainCanvas.menu.barrierMenu.keyBarrier(Menu.SOFT_L);
			else if(sc.status == 0&&MainCanvas.menu.status == MainCanvas.menu.MainMenu){
				new AlertDialog.Builder(this).setIcon(R.drawable.icon).setTitle(getString(R.string.app_name)+" v"+getVersionName())
				.setMessage(R.string.exit_str).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					     finish();
					     // Killing the process after finish ends any remaining game threads.
					     android.os.Process.killProcess(android.os.Process.myPid());
					}
				}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setCancelable(false).show();
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			// Flag 5 is FLAG_SHOW_UI | FLAG_PLAY_SOUND.
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 5);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 5);
			break;
		default:
			  break;
		}
        return true;
    }
}
