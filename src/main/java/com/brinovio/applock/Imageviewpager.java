/*
 * Shows the bitmaps in CustomGalleryFragment.drawables one per page in a parallax pager, opening
 * at the index passed in the "POS" extra. The page on screen is tracked in mpos, and the delete
 * and unhide menu items pass that index to CustomGalleryFragment's alert methods. Leaving by back
 * or by the toolbar arrow empties the shared lists CustomGalleryFragment.encrypedpath and
 * NewViewpagerTab.arrayList_image. The activity finishes whenever it stops, so it never resumes
 * from the background.
 */
package com.brinovio.applock;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.yangbingqiang.android.parallaxviewpager.ParallaxViewPager;

public class Imageviewpager extends ActionBarActivity {
    /**
     * Public and static, so it can be reached without an instance. It is assigned in onCreate, and
     * each new instance replaces it.
     */
    public static ParallaxViewPager mParallaxViewPager;
    Toolbar mToolbar;
    private PagerAdapter adapterview;
    private Menu menu;
    private MenuItem menuItemdel,menuItemunhide;
    /**
     * Index of the page on screen. It starts as the "POS" extra, changes on every page selection,
     * and is the index handed to the delete and unhide dialogs.
     */
    private int mpos;
    /**
     * Builds an adapter that reads the shared bitmap list live on every call, attaches it, and
     * then moves the pager to pos.
     */
    private void initViewPager(int pos) {
        adapterview = new PagerAdapter() {
            @Override
            public int getCount() {

                return CustomGalleryFragment.drawables.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public int getItemPosition(Object object) {
                // Returning POSITION_NONE for every page makes the pager rebuild all pages on
                // notifyDataSetChanged. Without it, pages for bitmaps removed from the shared list
                // would stay on screen.
                return POSITION_NONE;
            }

            @Override
            public void destroyItem(ViewGroup container, int pos, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int pos) {
                View view = View.inflate(container.getContext(), R.layout.pager_item_image, null);
                ImageView img = (ImageView) view.findViewById(R.id.item_img);
                // When the list is empty, the pager is hidden. The inflated view is still added
                // and returned, with no image set.
                if (CustomGalleryFragment.drawables.size()==0){

                    mParallaxViewPager.setVisibility(View.GONE);
                }
                else {
                    img.setImageBitmap(CustomGalleryFragment.drawables.get(pos));
                }

                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return view;
            }
        };
        mParallaxViewPager.setAdapter(adapterview);
        mParallaxViewPager.setCurrentItem(pos);
        mParallaxViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reads the pager's current item instead of the callback argument. Both refer to
                // the page just selected.
                mpos = mParallaxViewPager.getCurrentItem();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Finishes the activity passed in, not necessarily this one.
     */
    public void Finish(Activity activity){
        activity.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Resets the shared visi flag to 0 and empties both shared lists before this screen goes.
        CustomGalleryFragment.visi=0;
        CustomGalleryFragment.encrypedpath.clear();
        NewViewpagerTab.arrayList_image.clear();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageviewpager);
        int statusBarColor = this.getResources().getColor(R.color.nliveo_blue_colorPrimary);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(statusBarColor);

            }
        }

        mParallaxViewPager=(ParallaxViewPager)findViewById(R.id.Parrelexviewpager);
        mToolbar=(Toolbar) findViewById(R.id.toolbarPager);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Hide Photo");
        // The toolbar arrow empties the same two lists as back, but leaves
        // CustomGalleryFragment.visi unchanged.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomGalleryFragment.encrypedpath.clear();
                NewViewpagerTab.arrayList_image.clear();
                finish();
            }
        });
        // Falls back to page 0 when the extra is absent.
        mpos = getIntent().getIntExtra("POS", 0);
        initViewPager(mpos);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the menu and its delete and unhide items in fields after inflating.
        this.menu=menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pager, menu);
        menuItemdel=menu.findItem(R.id.delete);
        menuItemunhide=menu.findItem(R.id.unhide);

        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.delete:
                // A fresh CustomGalleryFragment is made for each choice. Its dialog gets this
                // activity and the index of the page on screen.
                new CustomGalleryFragment().Alert_Delete(this,mpos);
                break;

            case R.id.unhide:
                new CustomGalleryFragment().Alert_Unhide(this,mpos);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Because it finishes in onStop, coming back to the viewer needs a new launch with a "POS"
        // extra.
        finish();
    }
}
