/*
 * Full-screen lock shown over a protected app. onCreate styles the system bars by API level and
 * reads the target package from EXTRA_PACKAGENAME, falling back to this app's own package. It then
 * binds views and calls setupLockScreen. That method sizes spacer views to the system bars, picks
 * a custom or bundled wallpaper, loads the target app's label and icon, and prepares ad managers
 * shared through static fields on ApplockService. It then inflates the unlock layout matching the
 * saved UNLOCK_STYLE. Back goes to the home screen, and the menu offers password recovery and a
 * security question.
 */
package com.calnozo.locker.activity.applock;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.activity.AnswerDialogFragment;
import com.calnozo.locker.activity.applock.adapter.ViewPagerAdapter;
import com.calnozo.locker.analytics.Analytics;
import com.calnozo.locker.settings.SettingsStore;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.service.ApplockService;
import com.calnozo.locker.ui.MultiViewPager;
import com.calnozo.locker.ui.RecyclingImageView;
import com.calnozo.locker.ui.lockscreen.LockDLCPictureCellLayout;
import com.calnozo.locker.ui.lockscreen.LockGPictureCellLayout;
import com.calnozo.locker.ui.lockscreen.LockMixPatternCellLayout;
import com.calnozo.locker.ui.lockscreen.LockNumberCellLayout;
import com.calnozo.locker.ui.lockscreen.LockPPictureCellLayout;
import com.calnozo.locker.ui.lockscreen.LockPatternCellLayout;
import com.calnozo.locker.ui.lockscreen.PasswordLockLayout;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.ScreenConfig;
import com.calnozo.locker.utils.UnlockStyleUtils;
import com.calnozo.locker.utils.ads.AppLockAdManager;
import com.calnozo.locker.utils.ads.BannerAdManager;
import com.calnozo.locker.utils.image.BitmapCache;

import java.io.File;
import java.util.ArrayList;
import com.calnozo.locker.R;

public class ApplockScreenActivity extends AppCompatActivity {

	private View topPanel, bottomPanel;
	private Toolbar toolbar;
	private ImageView appIcon, lockedAppIcon;
	private TextView appNameText, lockedAppName;
	private MultiViewPager lockPager;
	private FrameLayout lockViewContainer;
	private LayoutInflater inflater;
	private RecyclingImageView wallpaperView, blurView;
	/**
	 * Read from SettingsStore key UNLOCK_STYLE in setupLockScreen and tested by UnlockStyleUtils
	 * in buildLockView.
	 */
	private int unlockStyle;
	/**
	 * Pages handed to ViewPagerAdapter; setupLockScreen adds customLockView here when the custom
	 * lock view is used.
	 */
	private ArrayList<View> pageViews = new ArrayList<View>();
	private ViewPagerAdapter pagerAdapter;
	private Analytics statsTracker;
	private ScreenConfig displayInfo;
	/**
	 * Spacer heights: statusBarHeight is 0 below KitKat, and navBarHeight keeps its default 0 when
	 * the screen reports no navigation bar.
	 */
	private int statusBarHeight, navBarHeight;
	private String wallpaperPath;
	private String targetPackage;
	private Preferences preferences;

	private PackageManager packageManager;
	private ApplicationInfo appInfo;
	private String appLabel;
	private Drawable appIconDrawable;

	private RelativeLayout customLockView;
	private ImageView customIcon;
	private TextView customTitle, customSubtitle, customHint;

	private SettingsStore lockSettings;
	/**
	 * Chooses which ad manager binds customLockView in setupLockScreen and which one onDestroy
	 * works with.
	 */
	private boolean usePrimaryLocker = false;
	private AppLockAdManager fallbackLocker;
	private BannerAdManager primaryLocker;

	@Override
	protected void onCreate ( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// Lollipop and later clear the translucent flags, lay content out under both bars and
		// paint the bars a fixed colour; KitKat only sets translucent bars; older versions leave
		// the window unchanged.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
			Window window = getWindow();
			window.clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION );
			window.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION );
			window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
			window.setStatusBarColor( getResources().getColor( R.color.applock_system_bar ) );
			window.setNavigationBarColor( getResources().getColor( R.color.applock_system_bar ) );
		} else if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) {
			getWindow().addFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
			getWindow().addFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION );
		}
		setContentView( R.layout.activity_applock_screen );
		statsTracker = Analytics.getInstance( getApplicationContext() );
		displayInfo = ScreenConfig.getInstance();
		preferences = new Preferences( LockerApplication.getInstance() );
		inflater = LayoutInflater.from( this );
		lockSettings = SettingsStore.getInstance( LockerApplication.getInstance() );
		// Only from KitKat on is content laid out under the status bar, so only then does the top
		// spacer need its height.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
			statusBarHeight = displayInfo.statusBarHeight;
		} else {
			statusBarHeight = 0;
		}
		if ( displayInfo.hasNavigationBar ) {
			// 获取底部导航条的高度
			navBarHeight = displayInfo.navigationBarHeight;
		}
		Intent intent = getIntent();
		if ( intent != null ) {
			targetPackage = intent.getStringExtra( "EXTRA_PACKAGENAME" );
		}
		// A missing or empty extra falls back to this app's own package, so loadAppInfo then shows
		// this app's label and icon.
		if ( TextUtils.isEmpty( targetPackage ) ) {
			targetPackage = "com.calnozo.locker";
		}
		// bindViews must run first, because setupLockScreen dereferences the spacers, toolbar
		// views and pager it assigns.
		bindViews();
		setupLockScreen();
		statsTracker.trackEvent( "应用锁的启动次数" );
	}

	private boolean initLockView () {
		boolean result = false;
		// Both managers live in static fields on ApplockService, so one instance is shared by
		// every lock screen; each is created and starts loading an ad only when its field is still
		// null.
		primaryLocker = ApplockService.appLockOverlay;
		fallbackLocker = ApplockService.appLockController;
		if ( primaryLocker == null ) {
			ApplockService.appLockOverlay = BannerAdManager.getInstance( this );
			primaryLocker = ApplockService.appLockOverlay;
			primaryLocker.loadAd();
		}
		if ( fallbackLocker == null ) {
			ApplockService.appLockController = AppLockAdManager.getInstance( this );
			fallbackLocker = ApplockService.appLockController;
			fallbackLocker.loadAd();
		}
		if ( 0 == 0 ) {
			usePrimaryLocker = true;
		} else {
			usePrimaryLocker = false;
		}
		if ( 0 != 0 ) {
			try {
				if ( customLockView == null ) {
					customLockView = (RelativeLayout) inflater.inflate( R.layout.applock_custom_lock_view, null );
					customIcon = (ImageView) customLockView.findViewById( R.id.applock_custom_icon );
					customTitle = (TextView) customLockView.findViewById( R.id.applock_custom_title );
					customSubtitle = (TextView) customLockView.findViewById( R.id.applock_custom_subtitle );
					customHint = (TextView) customLockView.findViewById( R.id.applock_custom_hint );
				}
			} catch ( Exception e ) {
				return result;
			} catch ( OutOfMemoryError e ) {
			}
			result = true;
		}
		return result;
	}

	@Override
	protected void onRestart () {
		super.onRestart();
	}

	@Override
	protected void onDestroy () {
		super.onDestroy();
		if ( 0 != 0 ) {
			if ( usePrimaryLocker ) {
				primaryLocker.showAd();
				primaryLocker.loadAd();
			} else {
				fallbackLocker.showAd();
				fallbackLocker.loadAd();
			}
		}
	}

	private void bindViews () {
		topPanel = findViewById( R.id.status_bar_spacer );
		bottomPanel = findViewById( R.id.navigation_bar_spacer );
		wallpaperView = (RecyclingImageView) findViewById( R.id.wallpaper_background_view );
		blurView = (RecyclingImageView) findViewById( R.id.wallpaper_blur_view );
		toolbar = (Toolbar) findViewById( R.id.app_toolbar );
		toolbar.setTitleTextColor( getResources().getColor( android.R.color.white ) );
		toolbar.setTitle( "" );
		setSupportActionBar( toolbar );
		appIcon = (ImageView) findViewById( R.id.toolbar_app_icon );
		appNameText = (TextView) findViewById( R.id.toolbar_app_name );
		lockedAppIcon = (ImageView) findViewById( R.id.locked_app_icon );
		lockedAppName = (TextView) findViewById( R.id.locked_app_name );
		lockPager = (MultiViewPager) findViewById( R.id.applock_lock_pager );
		lockViewContainer = (FrameLayout) findViewById( R.id.applock_lock_container );
	}

	private void setupLockScreen () {
		// The height is changed on the existing params and then set back with setLayoutParams, so
		// the view is laid out again with the new height.
		topPanel.getLayoutParams().height = statusBarHeight;// 设置状态栏高度
		topPanel.setLayoutParams( topPanel.getLayoutParams() );
		bottomPanel.getLayoutParams().height = navBarHeight;// 设置虚拟导航条高度
		bottomPanel.setLayoutParams( bottomPanel.getLayoutParams() );
		// The custom wallpaper is used only if its file exists at the AppUtils path; otherwise the
		// bundled asset image is used.
		if ( new File( AppUtils.getWallpaperPath( LockerApplication.getInstance() ) ).exists() ) {
			wallpaperPath = AppUtils.getWallpaperPath( LockerApplication.getInstance() );// 自定义壁纸
		} else {
			wallpaperPath = "file:///android_asset/wallpaper/default_wallpaper_4.jpg";// 默认壁纸
		}
		unlockStyle = lockSettings.getInt( "UNLOCK_STYLE" );
		applyWallpaperSettings( true );
		loadAppInfo();
		boolean initAppLock = initLockView();
		// On success the toolbar shows the locked app and the pager shows the custom view;
		// otherwise the toolbar shows this app's icon and name, and the locked app's icon and
		// label go into their own views.
		if ( initAppLock ) {
			appIcon.setImageDrawable( appIconDrawable );
			appNameText.setText( appLabel );
			lockPager.setVisibility( View.VISIBLE );
			// A view can have only one parent, so customLockView is detached from any earlier
			// parent before being bound and added as a pager page.
			if ( customLockView.getParent() != null )
				( (ViewGroup) customLockView.getParent() ).removeView( customLockView );
			if ( usePrimaryLocker ) {
				primaryLocker.bindView( customLockView );
			} else {
				fallbackLocker.bindView( customLockView );
			}
			pageViews.add( customLockView );
			pagerAdapter = new ViewPagerAdapter( pageViews );
			lockPager.setAdapter( pagerAdapter );
		} else {
			appIcon.setImageDrawable( getResources().getDrawable( R.drawable.ic_locker_app ) );
			appNameText.setText( R.string.locker_app_name );
			lockedAppIcon.setImageDrawable( appIconDrawable );
			lockedAppName.setText( appLabel );
		}
		// The unlock layout is built in either branch.
		buildLockView();
	}

	@Override
	public boolean onCreateOptionsMenu ( Menu menu ) {
		getMenuInflater().inflate( R.menu.menu_applock_screen, menu );
		MenuItem questItem = menu.findItem( R.id.action_security_question );
		// The security question item stays visible only when AUTO_START_DIY is true.
		if ( !preferences.getBoolean( "AUTO_START_DIY", false ) ) {
			questItem.setVisible( false );
		}
		return super.onCreateOptionsMenu( menu );
	}

	@Override
	public boolean onOptionsItemSelected ( MenuItem item ) {
		switch ( item.getItemId() ) {
		case R.id.action_forgot_password:
			// Recovery order: if a question is saved, the answer dialog opens in mode 0; with none
			// saved but the Play Store app installed, credential confirmation runs through
			// AnswerDialogFragment; otherwise a toast says no answer is set.
			String cached = preferences.getUnlockQuestion();
			boolean hasPlay = AppUtils.isAppInstalled( this, "com.android.vending" );
			if ( !TextUtils.isEmpty( cached ) ) {
				AnswerDialogFragment answer = AnswerDialogFragment.newInstance( 0 );
				answer.show( getSupportFragmentManager(), "answer" );
			} else if ( hasPlay ) {
				if ( TextUtils.isEmpty( cached ) ) {
					AnswerDialogFragment preDialog = new AnswerDialogFragment();
					preDialog.confirmCredentials( this );
				}
			} else {
				if ( TextUtils.isEmpty( cached ) ) {
					Toast.makeText( this, R.string.toast_no_security_answer, Toast.LENGTH_SHORT ).show();
				}
			}
			break;
		case R.id.action_security_question:
			AnswerDialogFragment answer = AnswerDialogFragment.newInstance( 1 );
			answer.show( getSupportFragmentManager(), "answer" );
			break;
		default:
			break;
		}
		// The superclass is called for every item, including the handled ones.
		return super.onOptionsItemSelected( item );
	}

	@Override
	public void onBackPressed () {
		// Back starts the launcher home intent and finishes, instead of returning to the previous
		// activity.
		Intent gohome = new Intent( Intent.ACTION_MAIN );
		gohome.addCategory( Intent.CATEGORY_HOME );
		startActivity( gohome );
		finish();
	}

	// 构建锁屏布局
	public void buildLockView () {
		// Clearing first keeps repeated calls from stacking several lock layouts in the container.
		lockViewContainer.removeAllViews();
		int layoutId = 0;
		// The checks run in order and the first match wins; any style no predicate accepts gets
		// lock_cell_default.
		if ( UnlockStyleUtils.isMixPatternStyle( unlockStyle ) ) {
			layoutId = R.layout.lock_cell_mix_pattern;
		} else if ( UnlockStyleUtils.isPPictureStyle( unlockStyle ) ) {
			layoutId = R.layout.lock_cell_ppicture;
		} else if ( UnlockStyleUtils.isDlcPictureStyle( unlockStyle ) ) {
			layoutId = R.layout.lock_cell_dpicture;
		} else if ( UnlockStyleUtils.isNumberStyle( unlockStyle ) ) {
			layoutId = R.layout.lock_cell_number;
		} else if ( UnlockStyleUtils.isStyleH( unlockStyle ) ) {
			layoutId = R.layout.lock_cell_pattern;
		} else if ( UnlockStyleUtils.isGPictureStyle( unlockStyle ) ) {
			layoutId = R.layout.lock_cell_gpicture;
		} else {
			layoutId = R.layout.lock_cell_default;
		}
		// The cast requires that every layout chosen above has a PasswordLockLayout as its root.
		PasswordLockLayout lockCellLayout = (PasswordLockLayout) inflater.inflate( layoutId, null );
		lockCellLayout.setMsgPkgname( targetPackage );
		lockCellLayout.setEnterViewVisibility( View.GONE );
		// Each known subtype is scaled down to 0.8, and the pattern, PPicture and mix-pattern
		// types also hide their back view; any other subtype keeps its own sizing.
		if ( lockCellLayout instanceof LockPatternCellLayout ) {
			( (LockPatternCellLayout) lockCellLayout ).setPatternAlpha( 0.8f );
			( (LockPatternCellLayout) lockCellLayout ).setBackViewVisibility( View.GONE );
		} else if ( lockCellLayout instanceof LockPPictureCellLayout ) {
			( (LockPPictureCellLayout) lockCellLayout ).updatePatternScale( 0.8f, 1.0f );
			( (LockPPictureCellLayout) lockCellLayout ).setBackViewVisibility( View.GONE );
		} else if ( lockCellLayout instanceof LockNumberCellLayout ) {
			( (LockNumberCellLayout) lockCellLayout ).updateNumberScale( 0.8f );
		} else if ( lockCellLayout instanceof LockDLCPictureCellLayout ) {
			( (LockDLCPictureCellLayout) lockCellLayout ).updateScale( 0.8f, 1.0f );
		} else if ( lockCellLayout instanceof LockGPictureCellLayout ) {
			( (LockGPictureCellLayout) lockCellLayout ).updateGridScale( 0.8f, 1.0f );
		} else if ( lockCellLayout instanceof LockMixPatternCellLayout ) {
			( (LockMixPatternCellLayout) lockCellLayout ).updatePatternScale( 0.8f );
			( (LockMixPatternCellLayout) lockCellLayout ).setBackViewVisibility( View.GONE );
		}
		lockViewContainer.addView( lockCellLayout );
	}

	private void loadAppInfo () {
		packageManager = getPackageManager();
		try {
			// If the package is not found, the label becomes empty and the icon keeps its previous
			// value (null on first use); an OutOfMemoryError leaves any field not yet assigned
			// unchanged.
			appInfo = packageManager.getApplicationInfo( targetPackage, PackageManager.GET_META_DATA );
			appLabel = (String) packageManager.getApplicationLabel( appInfo );
			appIconDrawable = packageManager.getApplicationIcon( appInfo );
		} catch ( final PackageManager.NameNotFoundException e ) {
			appLabel = "";
		} catch ( OutOfMemoryError e ) {
		}
	}

	/**
	 * 设置，加载锁屏的壁纸
	 */
	protected void applyWallpaperSettings ( boolean applyBlur ) {
		// A one-shot flag: a downloaded shuffle wallpaper is applied once and the flag is cleared,
		// so later lock screens skip this step.
		if ( preferences.getBoolean( "SHUFFLE_WALLPAPER_DOWNLOADED", false ) ) {
			preferences.setBoolean( "SHUFFLE_WALLPAPER_DOWNLOADED", false );
			AppUtils.applyShuffleWallpaper( LockerApplication.getInstance() );
		}
		// Blur is on when VISUAL_BLUR is unset; passing applyBlur false always loads the plain
		// wallpaper.
		if ( applyBlur && preferences.getBoolean( "VISUAL_BLUR", true ) ) {
			loadBlurredWallpaper();
		} else {
			loadWallpaper();
		}
	}

	private void loadWallpaper () {
		if ( !TextUtils.isEmpty( wallpaperPath ) ) {
			BitmapCache.getInstance( this ).loadImage( wallpaperPath, wallpaperView, ScreenConfig.getInstance().screenWidth,
					ScreenConfig.getInstance().screenHeight, true, null );
		}
	}

	private void loadBlurredWallpaper () {
		// A cached blurred bitmap under KEY_WALLPAPER_BLUR goes into blurView only if it exists
		// and is not recycled; otherwise the plain wallpaper is loaded into wallpaperView at
		// screen size.
		Bitmap blurLock = BitmapCache.getInstance( getApplicationContext() ).get( "KEY_WALLPAPER_BLUR" );
		if ( blurLock == null || blurLock.isRecycled() ) {
			if ( !TextUtils.isEmpty( wallpaperPath ) ) {
				BitmapCache.getInstance( getApplicationContext() ).loadImage( wallpaperPath, wallpaperView, ScreenConfig.getInstance().screenWidth,
						ScreenConfig.getInstance().screenHeight, true, null );
			}
		} else {
			blurView.setImageBitmap( blurLock );
		}
	}

}
