/*
 * Shows a full-screen translucent overlay above other apps from a started service, built from the
 * permission_overlay layout with a close image. Tapping close, releasing Back or pressing Home
 * each send the "close_settingcontainer" broadcast and then stop the service. The receiver
 * registered in onStartCommand removes the overlay and calls stopSelf, while onDestroy unregisters
 * it, detaches the overlay if it is still attached and stops the home watcher. The inner
 * Pager_adapter builds image pages with Picasso.
 */
package com.brinovio.applock;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.support.v4.view.PagerAdapter;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

public class Permission_container extends Service {
	/**
	 * Started in onStartCommand and stopped in onDestroy; reports Home presses so the overlay can
	 * close.
	 */
	HomeWatcher watch;
	GestureDetector gestureDetector;
	WindowManager.LayoutParams params;
	WindowManager wm;
	View myView;
	ImageView img_close;
	RelativeLayout lyout_back;
	Intent intent;
	int[] imgs = { R.drawable.ic_service_on1,
			R.drawable.ic_service_on2, R.drawable.ic_service_on3,
			R.drawable.ic_service_on4 };
	String[] head = { "Tap on Applock lable.", "Turn \"ON\" switch.",
			"Press \"OK\" button.",
			"\"Great now Applock are working\"" };
	String[] color = { "#39A8E6", "#FFCB39", "#B1D300", "#F74F77" };

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Stored on every start, including starts that return early because the overlay is already
		// shown.
		this.intent = intent;
		// A start while the overlay is shown keeps that overlay and its one receiver registration.
		if (myView != null) {
			return START_NOT_STICKY;
		}
		// Registered once per overlay; onDestroy unregisters it, which pairs with this single
		// registration.
		registerReceiver(close_settingcontainer, new IntentFilter(
				"close_settingcontainer"));

		// TYPE_SYSTEM_ALERT places the window above other apps; NOT_TOUCH_MODAL passes touches
		// outside the window to the windows behind it, WATCH_OUTSIDE_TOUCH still reports them, and
		// KEEP_SCREEN_ON holds the display on while the overlay is shown.
		params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);

		params.screenOrientation=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		myView = inflater.inflate(R.layout.permission_overlay, null);

		// The view must be focusable to receive key events, so the Back handling below depends on
		// these two calls.
		myView.setFocusable(true);
		myView.setFocusableInTouchMode(true);



		img_close = (ImageView) myView.findViewById(R.id.img_close);
		lyout_back = (RelativeLayout) myView.findViewById(R.id.lyout_back);
		AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left);

		img_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The broadcast makes the receiver detach the view; stopService then runs
				// onDestroy, whose parent check covers the case where destruction runs before the
				// broadcast is delivered.
				Intent intent = new Intent("close_settingcontainer");
				sendBroadcast(intent);
				Intent i=new Intent(getApplicationContext(),Permission_container.class);
				stopService(i);
			}
		});

		myView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Back arrives as a key down and a key up; the overlay closes once, on the up.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){

					try{
						Intent intent = new Intent("close_settingcontainer");
						sendBroadcast(intent);
						Intent i=new Intent(getApplicationContext(),Permission_container.class);
						stopService(i);
					}catch (Exception e){

					}

				}
				// Returning false leaves the key unconsumed, so default handling still sees it.
				return false;
			}
		});



		// Home presses close the overlay by the same broadcast-then-stop sequence as the close
		// image.
		watch = new HomeWatcher(this);
		watch.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {

			@Override
			public void onHomePressed() {
				Intent intent = new Intent("close_settingcontainer");
				sendBroadcast(intent);
				Intent i=new Intent(getApplicationContext(),Permission_container.class);
				stopService(i);
			}

			@Override
			public void onRecentPressed() {

			}
		});
		// Watching starts before the view is added, so a Home press is caught as soon as the
		// overlay appears.
		watch.startWatch();

		// Added last, once the listeners and the watcher are set up.
		wm.addView(myView, params);



		// The system does not recreate the service if it is killed, so the overlay does not come
		// back by itself.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(close_settingcontainer);
		// Stopped before the close broadcast arrived: the overlay is still attached.
		if (myView.getParent() != null) {
			wm.removeView(myView);
		}
		// Stops Home reports, so none arrive after the service is gone.
		watch.stopWatch();
		super.onDestroy();
	}

	private final BroadcastReceiver close_settingcontainer = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Removes the overlay; onDestroy removes it when the service stops before this arrives.
			wm.removeView(myView);
			stopSelf();
		}
	};

	/**
	 * Supplies one page per entry in imgs, each showing that drawable in a banner image.
	 */
	public class Pager_adapter extends PagerAdapter {

		private Context context;

		int[] imgs;
		String[] head;

		int flag;

		public Pager_adapter(Context context, int[] get_imgs, String[] heads) {
			this.context = context;
			this.imgs = get_imgs;
			this.head = heads;

		}

		@Override
		public int getCount() {
			// A null array gives zero pages.
			if (imgs != null)
				return imgs.length;
			else
				return 0;
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough.
			return v == obj;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View mView = new View(context);

			mView = inflater.inflate(R.layout.accesi_item, null);

			final ViewHolderItem holder = new ViewHolderItem();

			holder.img_banner = (ImageView) mView
					.findViewById(R.id.imageView24);

			mView.setTag(holder);

			// Picasso loads the drawable resource for this position into the banner.
			Picasso.with(context).load(imgs[position])
					.into(holder.img_banner);

			// The page is added here and removed in destroyItem, matching the PagerAdapter
			// contract.
			container.addView(mView);

			return mView;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object obj) {
			container.removeView((View) obj);
		}

		class ViewHolderItem {
			ImageView img_banner;

		}

	}

}
