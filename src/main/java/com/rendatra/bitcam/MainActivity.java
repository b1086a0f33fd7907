/*
 * Runs the app's main screen: a four-page ViewPager (Home, Gallery, Camera, Settings) driven by
 * four bottom tabs, plus a title bar and a "next" button. onCreate first asks for storage and then
 * camera permission, and attaches the pager adapter only once both are granted, either there or in
 * onRequestPermissionsResult. Tab taps and page swipes both go through checkPermission, which
 * re-requests any missing permission or else calls onClick to highlight the tab, set the title and
 * move the pager. A "bitcam_home" broadcast sends the pager back to page 0.
 */
package com.rendatra.bitcam;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendatra.bitcam.fragments.CameraFragment;
import com.rendatra.bitcam.fragments.GalleryFragment;
import com.rendatra.bitcam.fragments.HomeFragment;
import com.rendatra.bitcam.fragments.SettingFragment;

import java.util.ArrayList;

import me.iwf.photopicker.fragment.ImagePagerFragment;

public class MainActivity extends FragmentActivity{

    MyPagerAdapter adapter;
    public ViewPager viewpager;
    public TextView btnnext,title;
    LinearLayout Layout1,Layout2,Layout3,Layout4;
    Typeface font;
    /**
     * Gallery options passed unchanged to GalleryFragment.newInstance when the adapter builds page
     * 1; originalPhotos stays null here.
     */
    Boolean showCamera = false, showGif = false, previewEnabled = true;
    private int maxCount = 1;
    private boolean menuIsInflated = false;
    private int columnNumber = 3;
    private ArrayList<String> originalPhotos = null;
    private GalleryFragment galleryFragment;
    /**
     * Created eagerly so the adapter always returns this same instance for page 2, and the tab and
     * page handlers can read its imagepreview flag before the pager has built the page.
     */
    private CameraFragment cameraFragment = CameraFragment.newInstance();
    private ImagePagerFragment imagePagerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Layout1 = (LinearLayout)findViewById(R.id.Layout1) ;
        Layout2 = (LinearLayout)findViewById(R.id.Layout2) ;
        Layout3 = (LinearLayout)findViewById(R.id.Layout3) ;
        Layout4 = (LinearLayout)findViewById(R.id.Layout4) ;
        title = (TextView)findViewById(R.id.title) ;
        btnnext = (TextView)findViewById(R.id.btnnext) ;
        viewpager = (ViewPager)findViewById(R.id.viewpager);
        // Only constructed here; it is attached to the pager once both permissions are known to be
        // granted.
        adapter = new MyPagerAdapter(getSupportFragmentManager());


        font = Typeface.createFromAsset(getAssets(), "fonts/proxima_nova_regular.ttf");
        btnnext.setTypeface(font);
        title.setTypeface(font);


        // Registered for the whole activity lifetime and removed in onDestroy.
        registerReceiver(homeReceiver, new IntentFilter("bitcam_home"));

        // Permissions are asked one at a time: storage first with code 120, then camera with code
        // 130 from onRequestPermissionsResult, so the pager stays empty until both are granted.
        if(PermissionChecker.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_DENIED)
        {
            ActivityCompat.requestPermissions(MainActivity.this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 120);
        } else if(PermissionChecker.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) == PermissionChecker.PERMISSION_DENIED)
        {
            ActivityCompat.requestPermissions(MainActivity.this, new String[] { Manifest.permission.CAMERA }, 130);
        }else{

            viewpager.setAdapter(adapter);
            // With four pages, a limit of 4 keeps every page's fragment alive, so the camera and
            // gallery pages are not destroyed when the user swipes away from them.
            viewpager.setOffscreenPageLimit(4);
            setViewpagerswipelistener();
        }

        Layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnnext.setVisibility(View.GONE);
                checkPermission(RequestCode.Layout1);
            }
        });

        Layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnnext.setVisibility(View.GONE);
                checkPermission(RequestCode.Layout2);
            }
        });

        Layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission(RequestCode.Layout3);
                // The next button is shown on the camera tab only while the camera fragment is not
                // in image preview.
                if(cameraFragment.imagepreview){

                }else {
                    btnnext.setVisibility(View.VISIBLE);
                }
            }
        });

        Layout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission(RequestCode.Layout4);
                btnnext.setVisibility(View.GONE);
            }
        });
    }


    public void setViewpagerswipelistener(){
        try {
            viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Swipes are routed through the same permission check as tab taps, so a swipe
                    // also updates the title and tab colours; on success onClick calls
                    // setCurrentItem on the page already selected.
                    btnnext.setVisibility(View.GONE);
                    if (position == 0)
                        checkPermission(RequestCode.Layout1);
                    else if (position == 1)
                        checkPermission(RequestCode.Layout2);
                    else if (position == 2) {
                        if (cameraFragment.imagepreview) {

                        } else {
                            btnnext.setVisibility(View.VISIBLE);
                        }
                        checkPermission(RequestCode.Layout3);

                    } else if (position == 3) {
                        // The settings page needs no permission, so its title and tab colours are
                        // set here directly instead of through checkPermission.
                        title.setText("Settings");
                        Layout4.setBackgroundColor(Color.parseColor("#25292c"));
                        Layout2.setBackgroundColor(Color.parseColor("#181818"));
                        Layout3.setBackgroundColor(Color.parseColor("#181818"));
                        Layout1.setBackgroundColor(Color.parseColor("#181818"));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any single denied result closes the activity. For example, refusing storage under code
        // 120 gives grantResults {DENIED}, and the app finishes.
        if (grantResults.length == 1 && PermissionChecker.PERMISSION_GRANTED != grantResults[0]) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            finish();
        } else if(requestCode == 120) {
            if(PermissionChecker.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) == PermissionChecker.PERMISSION_DENIED)
            {
                ActivityCompat.requestPermissions(MainActivity.this, new String[] { Manifest.permission.CAMERA }, 130);
            } else {
                viewpager.setAdapter(adapter);
                viewpager.setOffscreenPageLimit(4);
                setViewpagerswipelistener();
            }
        }else if(requestCode == 130) {
            // Camera granted: the same pager setup as the all-granted branch in onCreate.
            viewpager.setAdapter(adapter);
            viewpager.setOffscreenPageLimit(4);
            setViewpagerswipelistener();
        }
    }

    public void addImagePagerFragment(ImagePagerFragment imagePagerFragment) {
        this.imagePagerFragment = imagePagerFragment;
        // Replaces whatever is in R.id.container and adds the change to the back stack, so Back
        // pops the image pager and restores the previous content.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, this.imagePagerFragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Shared gate for every tab tap and page change: if both permissions are granted it switches
     * the UI to the tab in requestCode, otherwise it requests only the missing ones, using the
     * enum ordinal as the request code.
     */
    private void checkPermission(@NonNull RequestCode requestCode) {
        boolean readStoragePermissionDenied = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        boolean cameraPermissionDenied = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;

        Log.e("hello", "readStoragePermissionDenied: " + readStoragePermissionDenied);
        Log.e("hello", "cameraPermissionDenied: " + cameraPermissionDenied);
        if (readStoragePermissionDenied || cameraPermissionDenied) {
            // If either permission calls for a rationale, nothing is requested and the tab does
            // not switch.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {

            }else {
                String[] permissions;
                if (readStoragePermissionDenied && cameraPermissionDenied) {
                    permissions = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,  Manifest.permission.CAMERA};
                } else {
                    // Example: storage granted and camera denied gives {CAMERA}; both denied gives
                    // both permissions in one request.
                    String permission = readStoragePermissionDenied ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.CAMERA;
                    permissions = new String[] { permission };
                }
                ActivityCompat.requestPermissions(this, permissions, requestCode.ordinal());
            }
        } else {
            onClick(requestCode.mViewId);
        }
    }

    /**
     * Each constant maps to the view id its tab handles. Its ordinal (Layout1=0, viewpager=1,
     * Layout2=2, Layout3=3, Layout4=4) is sent as the permission request code, so reordering the
     * constants changes those codes.
     */
    enum RequestCode {
        Layout1(R.id.Layout1),
        viewpager(R.id.viewpager),
        Layout2(R.id.Layout2),
        Layout3(R.id.Layout3),
        Layout4(R.id.Layout4);

        @IdRes
        final int mViewId;

        RequestCode(@IdRes int viewId) {
            mViewId = viewId;
        }
    }

    /**
     * Highlights the chosen tab with #25292c, resets the other three to #181818, sets the title
     * and selects the matching pager page (Layout1 to 0, through Layout4 to 3). Any other id does
     * nothing.
     */
    private void onClick(@IdRes int viewId) {
        switch (viewId) {
            case R.id.Layout1:
                Layout1.setBackgroundColor(Color.parseColor("#25292c"));
                Layout2.setBackgroundColor(Color.parseColor("#181818"));
                Layout3.setBackgroundColor(Color.parseColor("#181818"));
                Layout4.setBackgroundColor(Color.parseColor("#181818"));
                title.setText("Home");
                viewpager.setCurrentItem(0);

                break;
            case R.id.Layout2:
                Layout2.setBackgroundColor(Color.parseColor("#25292c"));
                Layout1.setBackgroundColor(Color.parseColor("#181818"));
                Layout3.setBackgroundColor(Color.parseColor("#181818"));
                Layout4.setBackgroundColor(Color.parseColor("#181818"));
                title.setText("Gallery");
                viewpager.setCurrentItem(1);
                break;
            case R.id.Layout3:
                Layout3.setBackgroundColor(Color.parseColor("#25292c"));
                Layout2.setBackgroundColor(Color.parseColor("#181818"));
                Layout1.setBackgroundColor(Color.parseColor("#181818"));
                title.setText("Camera");
                Layout4.setBackgroundColor(Color.parseColor("#181818"));
                viewpager.setCurrentItem(2);
                break;
            case R.id.Layout4:
                Layout4.setBackgroundColor(Color.parseColor("#25292c"));
                Layout2.setBackgroundColor(Color.parseColor("#181818"));
                Layout3.setBackgroundColor(Color.parseColor("#181818"));
                Layout1.setBackgroundColor(Color.parseColor("#181818"));
                title.setText("Settings");
                viewpager.setCurrentItem(3);
                break;

            default: break;

        }

    }

    /**
     * FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, so each
     * page is built once per fragment manager.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int pos) {
            switch(pos) {

                case 0: return HomeFragment.newInstance();
                // The gallery fragment is stored as it is built, so galleryFragment stays null
                // until page 1 is first created.
                case 1: galleryFragment = GalleryFragment.newInstance(showCamera,showGif,previewEnabled,columnNumber,maxCount,originalPhotos);
                    return galleryFragment;

                case 2: return cameraFragment;
                case 3: return SettingFragment.newInstance();
                // Unreachable while getCount returns 4; it falls back to a new home page.
                default: return HomeFragment.newInstance();

            }
        }
        @Override
        public int getCount() {
            return 4;
        }
    }

    /**
     * PreviewActivity finishes on the same broadcast, so a single "bitcam_home" closes the preview
     * and returns this screen to page 0.
     */
    BroadcastReceiver homeReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            if(intent.getAction().equals("bitcam_home")) {
                viewpager.setCurrentItem(0);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered; the exception is caught and
        // logged so destruction continues.
        try {
            this.unregisterReceiver(homeReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
