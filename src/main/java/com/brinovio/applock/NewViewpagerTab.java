package com.brinovio.applock;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class NewViewpagerTab extends AppCompatActivity implements View.OnClickListener {

    public static ArrayList<String> arrayList_image = new ArrayList<String>();
    public static ArrayList<String> arrayList_video = new ArrayList<String>();
    public static ArrayList<String> encryptpath = new ArrayList<String>();
    public static ArrayList<String> encryptThumbnail = new ArrayList<String>();
    public static ArrayList<String> selectePath = new ArrayList<String>();
    public static RelativeLayout longPress;
    public static Toolbar toolbar;
    public static TextView textView;
    public static LinearLayout lyout_footer;
    public static MenuItem menuItemdel, menuItemunhide;
    private ViewPager viewPager;
    private CustomGalleryFragment photos;
    private HideVideoFragment videos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_viewpager_tab);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Vault");
        longPress = (RelativeLayout) findViewById(R.id.longPress);
        textView = (TextView) findViewById(R.id.textView);
        lyout_footer = (LinearLayout) findViewById(R.id.lyout_footer);

        photos = new CustomGalleryFragment();
        videos = new HideVideoFragment();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? photos : videos;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Photos" : "Videos";
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        findViewById(R.id.btnAdd).setOnClickListener(this);
        findViewById(R.id.btnDel).setOnClickListener(this);
        findViewById(R.id.btnGalleryOk).setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gallery, menu);
        menuItemdel = menu.findItem(R.id.delete);
        menuItemunhide = menu.findItem(R.id.unhide);
        menuItemdel.setVisible(false);
        menuItemunhide.setVisible(false);
        return true;
    }

    @Override
    public void onClick(View v) {
        boolean photoTab = viewPager.getCurrentItem() == 0;
        if (v.getId() == R.id.btnAdd) {
            if (photoTab) {
                photos.mAddClickListener.onClick(v);
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                videos.startActivityForResult(intent, HideVideoFragment.REQUEST_CODE_VIDEO_PICKER);
            }
            return;
        }
        CustomGalleryFragment.longclick = false;
        HideVideoFragment.longclick = false;
        if (photoTab) {
            photos.onClick(v);
            return;
        }
        longPress.setVisibility(View.GONE);
        lyout_footer.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
        if (v.getId() == R.id.btnDel) {
            videos.new DeleteAsyncTask(this).execute();
        } else {
            videos.new DecryptAsyncTask(this).execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        videos.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (longPress.getVisibility() != View.VISIBLE) {
            CustomGalleryFragment.Finish(this);
            return;
        }
        longPress.setVisibility(View.GONE);
        lyout_footer.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
        CustomGalleryFragment.longclick = false;
        HideVideoFragment.longclick = false;
        CustomGalleryFragment.selectionMode = 0;
        HideVideoFragment.selectionMode = 0;
        arrayList_image.clear();
        CustomGalleryFragment.encrypedpath.clear();
        arrayList_video.clear();
        encryptpath.clear();
        encryptThumbnail.clear();
        HideVideoFragment.encryptDbsVideo.clear();
        photos.new MainAsyncTask(this).execute();
        videos.new MainAsyncTask(this).execute();
    }
}
