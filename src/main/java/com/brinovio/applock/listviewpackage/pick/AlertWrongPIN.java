/*
 * Shows the records loaded from DbHelper as a photo, app icon, app name and time in a grid, and
 * opens a swipeable pager at the tapped record. Four parallel lists, indexed by the same position,
 * feed both the grid adapter and the pager adapter, so they are always reloaded together from the
 * database. The "LongClick" preference holds the grid mode: "1" shows a delete badge on each cell,
 * and "0" lets a tap open the pager. The field pagerOpen records whether the pager (1) or the grid (0) is
 * on screen. Back, home and toolbar navigation all read these two states to decide what to undo
 * first. Records can be deleted one by one through the badges or the pager's menu item, or all at
 * once through the floating button.
 */
package com.brinovio.applock.listviewpackage.pick;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.yangbingqiang.android.parallaxviewpager.ParallaxViewPager;

import com.brinovio.applock.Dialog;
import com.brinovio.applock.HomeWatcher;
import com.brinovio.applock.OnEventListener;
import com.brinovio.applock.Password;
import com.brinovio.applock.R;
import com.brinovio.applock.SomeTask;
import com.brinovio.applock.database.DbHelper;
import com.brinovio.applock.errorlog.CustomExceptionHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.pkmmte.view.CircularImageView;

import java.util.ArrayList;

/**
 * The activity owns all of the shared state, and its listeners change that state in place. Leaving
 * the screen by any route ends with finish, here or in onStop.
 */
public class AlertWrongPIN extends AppCompatActivity {
    /**
     * The lists are parallel, so index k in each one describes the same record. Both adapters read
     * them by position, so a list shorter than bitmaps would throw in getView or instantiateItem.
     */
    ArrayList<Bitmap> bitmaps = new ArrayList<>(), bitmap_icon = new ArrayList<>();
    ArrayList<String> Time_Array = new ArrayList<>(), App_Array = new ArrayList<>();
    private RelativeLayout noMedia;
    private AlertDialog.Builder alertDialogBuilder;
    private AlertDialog alertDialog;
    HomeWatcher mHomeWatcher;
    /**
     * Holds the time string of the page the pager is showing. The pager's menu delete passes it to
     * delFrompos as the key of the record to remove, so it must follow every page change.
     */
    private String shownTime;
    InterstitialAd interstitialAd1;
    GridView gridView;
    WrongPin_Adapter wrongPin_adapter;
    DbHelper dbHelper;
    FrameLayout frameLayout;
    FloatingActionButton floatingActionButton;
    RelativeLayout ViewpagerLayout,lyout_splash, lyout_gotit;
    CoordinatorLayout coordinatorLayout;
    private MenuItem menuItemdel;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private ImageView mCover;
    private ParallaxViewPager mParallaxViewPager;
    PagerAdapter adapterview;
    Toolbar toolbar, mToolbar;
    LinearLayout linearLayout;
    /**
     * Set to 1 when a grid tap opens the pager and back to 0 when the grid returns. Back, home and
     * toolbar navigation check it to decide between closing the pager and leaving the activity.
     */
    int pagerOpen = 0;
    private int pos;
    private int toolbarHeight;
    private int toolbarHeight_org;
    private SomeTask ViewpagerTask, MainTask;

    /**
     * Writes into the shared "pref" file with commit, which finishes the write before it returns.
     * A getpreferences call right after it therefore sees the new value.
     */
    public static void SavePreferences(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("pref", MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns "0" when the key was never written, so a missing key and an explicit "0" act the
     * same. For example, a missing break_start makes onCreate show the first-run splash.
     */
    public static String getpreferences(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("pref", MODE_MULTI_PROCESS);
        return sp.getString(key, "0");

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initViewPager(int pos) {
        adapterview = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE: forces pages to be recreated on notifyDataSetChanged
                return POSITION_NONE;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return bitmaps.size();
            }

            @Override
            public Object instantiateItem(final ViewGroup container, int position) {
                View view = View.inflate(container.getContext(), R.layout.pager_item, null);
                ImageView item_img = (ImageView) view.findViewById(R.id.item_img);
                ImageView Icn_img = (ImageView) view.findViewById(R.id.Icn_img);
                TextView Time = (TextView) view.findViewById(R.id.time);
                TextView textView = (TextView) view.findViewById(R.id.break_application_name);
                item_img.setImageBitmap(bitmaps.get(position));
                textView.setText(App_Array.get(position));
                // Each "-" in the stored time becomes ":" for display, so a stored "10-25" shows
                // as "10:25". The grid adapter formats times the same way.
                Time.setText(Time_Array.get(position).replace("-", ":"));
                Icn_img.setImageBitmap(bitmap_icon.get(position));
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                return view;
            }
        };
        mParallaxViewPager.setAdapter(adapterview);
        mParallaxViewPager.setCurrentItem(pos);

        // Records the opened record's time key at once, so a menu delete done before any swipe
        // still removes the record the user tapped.
        shownTime = Time_Array.get(pos);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.nliveo_blue_colorPrimary));
        }
    }

    /**
     * Runs after a pager delete and reloads all four lists from the database. If records remain,
     * the delete menu stays visible. If none remain, the screen goes back to the grid layout with
     * the empty-state view and pagerOpen is reset. The layout switch only happens once onCreateOptionsMenu
     * has set menuItemdel.
     */
    private void updateViewPager() {
        dbHelper = new DbHelper(getApplicationContext());
        bitmaps = dbHelper.getImage();
        bitmap_icon = dbHelper.getImg_Icon();
        Time_Array = dbHelper.getTime();
        App_Array = dbHelper.getApp_name();
        if (menuItemdel != null) {
            if (bitmaps.size() > 0) {
                menuItemdel.setVisible(true);
            } else {
                coordinatorLayout.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                ViewpagerLayout.setVisibility(View.GONE);
                mToolbar.setVisibility(View.GONE);
                menuItemdel.setVisible(false);
                // The floating button's layout params get -1 here, where MainLoad passes the app
                // bar id when records exist, and the button is then hidden.
                CoordinatorLayout.LayoutParams layoutParams_float = (CoordinatorLayout.LayoutParams) floatingActionButton.getLayoutParams();
                layoutParams_float.setAnchorId(View.NO_ID);
                floatingActionButton.setLayoutParams(layoutParams_float);
                floatingActionButton.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                noMedia.setVisibility(View.VISIBLE);
                pagerOpen = 0;
            }
        }
        // getItemPosition returns -2, so this call makes the pager rebuild every page from the
        // reloaded lists instead of keeping stale views.
        mParallaxViewPager.getAdapter().notifyDataSetChanged();

    }

    /**
     * Asks for confirmation before deleting every record. Because the dialog is not cancelable,
     * only Yes or No can close it.
     */
    public void Deleteall() {
        alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage("Do you want to delete all photos?");
        alertDialogBuilder.setPositiveButton("yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // On Yes, the rows are cleared, the grid leaves badge mode by storing "0",
                        // and MainLoad then finds an empty list and shows the empty state.
                        dbHelper = new DbHelper(getApplicationContext());
                        dbHelper.deleteAll();
                        SavePreferences(getApplicationContext(), "LongClick", "0");
                        MainLoad();
                    }
                });

        alertDialogBuilder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                });

        alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Reloads the four lists and switches between the empty state and the grid. MainLoad is called
     * at startup, after a delete-all, and after each badge delete.
     */
    public void MainLoad() {

        dbHelper = new DbHelper(getApplicationContext());
        bitmaps = dbHelper.getImage();
        bitmap_icon = dbHelper.getImg_Icon();
        Time_Array = dbHelper.getTime();
        App_Array = dbHelper.getApp_name();
        Log.i("bitmaps.size()", bitmaps.size() + "");

        // When the list is empty, both this block and the final else run. The later one leaves the
        // grid GONE rather than INVISIBLE.
        if (bitmaps.size() == 0) {
            noMedia.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.INVISIBLE);
            CoordinatorLayout.LayoutParams layoutParams_float = (CoordinatorLayout.LayoutParams) floatingActionButton.getLayoutParams();
            layoutParams_float.setAnchorId(View.NO_ID);
            floatingActionButton.setLayoutParams(layoutParams_float);
            floatingActionButton.setVisibility(View.GONE);

        }


        if (bitmaps.size() > 0) {
            noMedia.setVisibility(View.GONE);
            CoordinatorLayout.LayoutParams layoutParams_float = (CoordinatorLayout.LayoutParams) floatingActionButton.getLayoutParams();
            // With records present, the floating button's params get the app bar layout id instead
            // of the -1 used in the empty case.
            layoutParams_float.setAnchorId(R.id.Alert_app_bar_layout);
            floatingActionButton.setLayoutParams(layoutParams_float);
            floatingActionButton.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.VISIBLE);
            Log.i("MainLoadLongClick", getpreferences(getApplicationContext(), "LongClick"));

            // Rebuilds the grid in whichever mode is stored. After a badge delete, LongClick is
            // still "1", so the remaining cells keep their delete badges.
            if (getpreferences(getApplicationContext(), "LongClick").equalsIgnoreCase("1")) {
                wrongPin_adapter = new WrongPin_Adapter(this, bitmaps, App_Array, Time_Array, bitmap_icon, true);
                gridView.setAdapter(wrongPin_adapter);
            } else {
                wrongPin_adapter = new WrongPin_Adapter(this, bitmaps, App_Array, Time_Array, bitmap_icon, false);
                gridView.setAdapter(wrongPin_adapter);
            }
        } else {
            noMedia.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            CoordinatorLayout.LayoutParams layoutParams_float = (CoordinatorLayout.LayoutParams) floatingActionButton.getLayoutParams();
            layoutParams_float.setAnchorId(View.NO_ID);
            floatingActionButton.setLayoutParams(layoutParams_float);
            floatingActionButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {

        if (lyout_splash.getVisibility() == View.VISIBLE) {
            lyout_splash.setVisibility(View.GONE);

        } else {
            if (getpreferences(getApplicationContext(), "LongClick").equalsIgnoreCase("1")) {
                SavePreferences(getApplicationContext(), "LongClick", "0");
                wrongPin_adapter = new WrongPin_Adapter(this, bitmaps, App_Array, Time_Array, bitmap_icon, false);
                gridView.setAdapter(wrongPin_adapter);
            } else {
                if (pagerOpen == 1) {
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    toolbar.setVisibility(View.VISIBLE);
                    ViewpagerLayout.setVisibility(View.GONE);
                    mToolbar.setVisibility(View.GONE);
                    menuItemdel.setVisible(false);
                    pagerOpen = 0;
                } else {
                    // A loaded interstitial is shown before the activity finishes.
                    if (interstitialAd1.isLoaded()) {
                        interstitialAd1.show();
                    }
                    SavePreferences(getApplicationContext(),"LongClick","0");
                    finish();
                }
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_wrong_pin);

        // Installs CustomExceptionHandler only when the current default handler is not already
        // one. A recreated activity therefore does not wrap or replace the one already in place.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CustomExceptionHandler)) {

            Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(getApplicationContext(), "Startactivity"));
        }

        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");
        AdView mAdView = (AdView) findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID_1").addTestDevice("YOUR_TEST_DEVICE_ID_2").build();
        mAdView.loadAd(adRequest);

        // The object created here is checked again in onBackPressed, just before the activity
        // finishes.
        interstitialAd1 = new InterstitialAd(this);

        interstitialAd1.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID_1").addTestDevice("YOUR_TEST_DEVICE_ID_2").build();
        interstitialAd1.loadAd(adRequest);

        mHomeWatcher = new HomeWatcher(this);
        // A home press stores "1" under homePress through Password's own preference helper. It
        // then follows the same layered logic as back. The last step opens the launcher with an
        // ACTION_MAIN and CATEGORY_HOME intent, kept out of recents, and finishes this activity.
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                Password.SavePreferences(getApplicationContext(), "homePress", "1");

                if (getpreferences(getApplicationContext(), "LongClick").equalsIgnoreCase("1")) {
                    SavePreferences(getApplicationContext(), "LongClick", "0");
                    wrongPin_adapter = new WrongPin_Adapter(AlertWrongPIN.this, bitmaps, App_Array, Time_Array, bitmap_icon, false);
                    gridView.setAdapter(wrongPin_adapter);
                } else {

                    if (pagerOpen == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                        toolbar.setVisibility(View.VISIBLE);
                        ViewpagerLayout.setVisibility(View.GONE);
                        mToolbar.setVisibility(View.GONE);
                        menuItemdel.setVisible(false);
                        pagerOpen = 0;
                    } else {
                        SavePreferences(getApplicationContext(),"LongClick","0");
                        Intent goHome = new Intent(Intent.ACTION_MAIN);
                        goHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        goHome.addCategory(Intent.CATEGORY_HOME);
                        startActivity(goHome);
                        finish();
                    }
                }
            }

            @Override
            public void onRecentPressed() {

            }
        });
        mHomeWatcher.startWatch();


        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.co_ordinate_layout);
        noMedia = (RelativeLayout) findViewById(R.id.media);

        lyout_splash = (RelativeLayout) findViewById(R.id.lyout_spalsh);
        lyout_gotit = (RelativeLayout) findViewById(R.id.lyout_gotit);

        floatingActionButton = (FloatingActionButton) findViewById(R.id.deleteButton);

        linearLayout = (LinearLayout) findViewById(R.id.linear_gride);
        gridView = (GridView) findViewById(R.id.wrongpin_gridview);


        ViewpagerLayout = (RelativeLayout) findViewById(R.id.WrongPinRlt);
        mParallaxViewPager = (ParallaxViewPager) findViewById(R.id.viewpagerAlert);
        frameLayout = (FrameLayout) findViewById(R.id.Alertframe);


        toolbar = (Toolbar) findViewById(R.id.WrongpinToolbarActivity);
        mToolbar = (Toolbar) findViewById(R.id.ViewpagerToolbarActivity);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.Alert_collapsing_toolbar);
        // Both height fields are filled only when the grid toolbar already has layout params from
        // the inflated layout.
        final ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
        if (lp != null) {
            toolbarHeight_org = lp.height;
            toolbarHeight = lp.height;
        }

        // Reads the raw display size. The cover image is sized to the full width and half the
        // height, so a 1920-pixel-tall display gives a 960-pixel cover. The grid later gets the
        // full height.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        mCover = (ImageView) findViewById(R.id.Alert_cover);
        mCover.getLayoutParams().height = height / 2;
        mCover.getLayoutParams().width = width;

        // The grid toolbar is set as the action bar first so it gets the up arrow, and its own
        // listener makes that arrow finish the activity.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This second call makes mToolbar the action bar. The "Break Alert" title and the menu
        // inflated in onCreateOptionsMenu therefore belong to the pager toolbar.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Break Alert");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A first run reads the "0" default for break_start and shows the splash. Tapping the
        // got-it view stores "1", so the splash does not appear again.
        if (getpreferences(getApplicationContext(),"break_start").equalsIgnoreCase("0")) {
            lyout_splash.setVisibility(View.VISIBLE);
            lyout_gotit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SavePreferences(getApplicationContext(), "break_start", "1");
                    lyout_splash.setVisibility(View.GONE);
                }
            });
        }
        // Like Back: in badge mode ("1") this writes "0" and redraws the grid without badges.
        // Otherwise it either closes the pager or writes "" and hands over to onBackPressed.
        // Because "" is not "1", onBackPressed then skips its badge-mode branch.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getpreferences(getApplicationContext(), "LongClick").equalsIgnoreCase("1")) {
                    SavePreferences(getApplicationContext(), "LongClick", "0");
                    wrongPin_adapter = new WrongPin_Adapter(AlertWrongPIN.this, bitmaps, App_Array, Time_Array, bitmap_icon, false);
                    gridView.setAdapter(wrongPin_adapter);
                } else {
                    if (pagerOpen == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                        toolbar.setVisibility(View.VISIBLE);
                        ViewpagerLayout.setVisibility(View.GONE);
                        mToolbar.setVisibility(View.GONE);
                        menuItemdel.setVisible(false);
                        pagerOpen = 0;
                    } else {
                        SavePreferences(getApplicationContext(), "LongClick", "");
                        onBackPressed();
                    }
                }
            }
        });
        dbHelper = new DbHelper(getApplicationContext());
        // Gives the grid the full display height.
        gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        MainLoad();
        // Redraws every cell with its delete badge and stores "1", so later taps, back presses and
        // reloads treat the grid as being in badge mode. This listener leaves pagerOpen as it was.
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                wrongPin_adapter = new WrongPin_Adapter(AlertWrongPIN.this, bitmaps, App_Array, Time_Array, bitmap_icon, true);
                gridView.setAdapter(wrongPin_adapter);
                SavePreferences(getApplicationContext(), "LongClick", "1");
                Log.i("setOnItemLongClickListener", getpreferences(getApplicationContext(), "LongClick"));
                return false;
            }
        });
        // Only acts while LongClick is "0". The ViewHolder comes from the row's tag, set in
        // getView, and a visible badge on it means the row is still drawn in badge mode. In that
        // case the grid is only redrawn without badges. Otherwise the pager opens at the tapped
        // position.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int pos, long l) {

                final ViewHolder holder1 = (ViewHolder) view.getTag();
                if (getpreferences(getApplicationContext(), "LongClick").equalsIgnoreCase("0")) {
                    if (holder1.mulDel.getVisibility() == View.VISIBLE) {
                        wrongPin_adapter = new WrongPin_Adapter(AlertWrongPIN.this, bitmaps, App_Array, Time_Array, bitmap_icon, false);
                        gridView.setAdapter(wrongPin_adapter);
                    } else {

                        // initViewPager must run before the layouts are swapped, so that the pager
                        // and shownTime point at the tapped record. The grid is then rebuilt without
                        // badges for when the user returns.
                        initViewPager(pos);
                        coordinatorLayout.setVisibility(View.GONE);
                        toolbar.setVisibility(View.GONE);
                        menuItemdel.setVisible(true);
                        mToolbar.setVisibility(View.VISIBLE);
                        ViewpagerLayout.setVisibility(View.VISIBLE);
                        pagerOpen = 1;
                        wrongPin_adapter = new WrongPin_Adapter(AlertWrongPIN.this, bitmaps, App_Array, Time_Array, bitmap_icon, false);
                        gridView.setAdapter(wrongPin_adapter);
                    }
                }
            }
        });

        // Opens the delete-all dialog only when at least one record is loaded, so an empty grid
        // never shows it.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bitmaps.size() > 0)

                    Deleteall();
            }
        });

        collapsingToolbarLayout.setTitle("Break Alert");
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.White));
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.White));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.nliveo_blue_colorPrimaryDark));
        }
        // Keeps pos and shownTime matched to the current item. Updating them in onPageScrolled as well
        // means shownTime follows the visible page while a swipe is still in progress.
        mParallaxViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                pos = mParallaxViewPager.getCurrentItem();
                shownTime = Time_Array.get(pos);

            }

            @Override
            public void onPageSelected(int position) {
                pos = mParallaxViewPager.getCurrentItem();
                shownTime = Time_Array.get(pos);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Stores the delete item for later use and starts it hidden. It only becomes visible when the
     * pager opens or updateViewPager finds records left.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.alertwrongpin, menu);
        menuItemdel = menu.findItem(R.id.deleteWrongpin);
        menuItemdel.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.deleteWrongpin:
                ViewpagerTask = new SomeTask(this, new OnEventListener() {
                    @Override
                    public void InBackground() {

                        dbHelper = new DbHelper(getApplicationContext());
                        dbHelper.delFrompos(shownTime);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        updateViewPager();
                        // The same adapter is set again, so the pager builds its pages afresh from
                        // the lists that updateViewPager just reloaded.
                        mParallaxViewPager.setAdapter(adapterview);
                        Dialog.hideProgressDialog();
                        MainTask = new SomeTask(AlertWrongPIN.this, new OnEventListener() {
                            @Override
                            public void InBackground() {


                            }

                            @Override
                            public void onSuccess(Object result) {

                                wrongPin_adapter = new WrongPin_Adapter(AlertWrongPIN.this, bitmaps, App_Array, Time_Array, bitmap_icon, false);
                                gridView.setAdapter(wrongPin_adapter);
                                Dialog.hideProgressDialog();
                            }


                        });
                        MainTask.execute();
                    }


                });
                ViewpagerTask.execute();

                break;

        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Finishing whenever the activity stops means a return to this screen always goes through
     * onCreate. That rereads the database and resets the view state.
     */
    @Override
    protected void onStop() {
        super.onStop();

        finish();
    }

    @Override
    protected void onDestroy() {
        mHomeWatcher.stopWatch();
        super.onDestroy();
    }

    /**
     * A grid adapter that keeps references to the lists it is given, not copies of them. The empty
     * lists in the field initializers are always replaced in the constructor. multiDel decides,
     * for every cell at once, whether the delete badge is shown.
     */
    public class WrongPin_Adapter extends BaseAdapter {

        LayoutInflater inflater;
        Activity activity;
        boolean multiDel;
        ArrayList<Bitmap> bitmapArrayList = new ArrayList<>(), bitmapArrayIcon = new ArrayList<>();
        ArrayList<String> App_Array = new ArrayList<>(), Time_Arr = new ArrayList<>();


        public WrongPin_Adapter(Activity activity, ArrayList<Bitmap> bitmaps, ArrayList<String> app_name, ArrayList<String> time, ArrayList<Bitmap> bitmap_i, boolean multiDelete) {
            inflater = (LayoutInflater) (activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            this.activity = activity;
            this.bitmapArrayList = bitmaps;
            this.App_Array = app_name;
            this.Time_Arr = time;
            this.bitmapArrayIcon = bitmap_i;
            this.multiDel = multiDelete;
        }

        @Override
        public int getCount() {
            return bitmapArrayList.size();
        }

        @Override
        public Bitmap getItem(int i) {
            return bitmapArrayList.get(i);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.wrong_pin_format, null);
                holder = new ViewHolder();
                holder.display = (ImageView) convertView.findViewById(R.id.img1);
                holder.mulDel = (ImageView) convertView.findViewById(R.id.multipleDelete);
                holder.Icon_app = (CircularImageView) convertView.findViewById(R.id.Icn_img);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.App = (TextView) convertView.findViewById(R.id.break_application_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Tags the image with its position, and each recycled row writes this tag again.
            holder.display.setTag(pos);
            Bitmap bitmap = bitmapArrayList.get(pos);
            // A null photo falls back to the notheif drawable. Only a non-null photo fills in the
            // name, time and icon.
            if (bitmap != null) {
                holder.display.setImageBitmap(bitmap);
                holder.App.setText(App_Array.get(pos));
                holder.time.setText(Time_Arr.get(pos).replace("-", ":"));
                holder.Icon_app.setImageBitmap(bitmapArrayIcon.get(pos));
            } else {
                holder.display.setImageResource(R.drawable.notheif);
            }
            if (multiDel)
                holder.mulDel.setVisibility(View.VISIBLE);
            else
                holder.mulDel.setVisibility(View.GONE);

            // Each badge deletes its row by that row's time key and then calls MainLoad. MainLoad
            // reloads every list and, because LongClick is still "1", redraws the grid in badge
            // mode.
            holder.mulDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dbHelper.delFrompos(Time_Arr.get(pos));
                    MainLoad();
                }
            });
            return convertView;
        }
    }

    /**
     * Caches a row's child views and is attached to the row as its tag. onItemClick reads it back
     * to check whether mulDel is showing.
     */
    public class ViewHolder {
        private ImageView display, mulDel;
        private TextView time, App;
        CircularImageView Icon_app;
    }

}
