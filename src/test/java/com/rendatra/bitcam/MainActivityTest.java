/*
 * Robolectric tests for the main screen: the runtime permission chain, the four-page pager with
 * its title, tab highlight and next button, the home broadcast, and the behaviour of each page.
 * The helpers grant permissions before launch, reach a page's view through the tag
 * FragmentPagerAdapter gives its fragment, insert photos into the shadow MediaStore, and check
 * everything a selected tab should show. The main looper is idled after launch, long presses and
 * broadcasts, because fragment transactions and receivers run as posted main-thread work.
 */
package com.rendatra.bitcam;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Permissions are granted on the application before setupActivity, so MainActivity's startup
     * already finds them held. Called with none, it asks for them instead, which is what the first
     * test checks.
     */
    static MainActivity start(String... granted) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Running the pending main-looper tasks lets the pager's fragment transactions complete,
        // so the page views exist before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static View page(MainActivity main, int position) {
        ViewGroup view = (ViewGroup) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
        return view.getChildAt(0);
    }

    /**
     * The date is written in a separate update after the insert. The DATA path the shadow provider
     * assigned is then read back, because that path is what GalleryFragment lists and passes on.
     */
    static String photo(String name, String mimeType, long dateAdded) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(Media.DISPLAY_NAME, name);
        values.put(Media.MIME_TYPE, mimeType);
        Uri uri = resolver.insert(Media.EXTERNAL_CONTENT_URI, values);
        values.clear();
        values.put(Media.DATE_ADDED, dateAdded);
        resolver.update(uri, values, null, null);
        Cursor cursor = resolver.query(uri, new String[] { Media.DATA }, null, null, null);
        cursor.moveToFirst();
        return cursor.getString(0);
    }

    /**
     * Layout1 to Layout4 are the tabs for positions 0 to 3. Only the selected tab's background is
     * checked for the highlight colour 0xff25292c; the others are not checked.
     */
    static void assertTab(MainActivity main, int position, String title, int btnnext) {
        assertEquals(position, main.viewpager.getCurrentItem());
        assertEquals(title, main.title.getText().toString());
        assertEquals(btnnext, main.btnnext.getVisibility());
        View[] tabs = { main.Layout1, main.Layout2, main.Layout3, main.Layout4 };
        assertEquals(0xff25292c, ((ColorDrawable) tabs[position].getBackground()).getColor());
    }

    @Test
    public void startAsksForStorageThenCameraAndSetsUpFourPages() {
        MainActivity main = start();
        PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Storage is requested first with code 120, and the pager gets no adapter until every
        // permission in the chain is granted.
        assertEquals(120, request.requestCode);
        assertArrayEquals(new String[] { READ_EXTERNAL_STORAGE }, request.requestedPermissions);
        assertNull(main.viewpager.getAdapter());

        shadowOf(main.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        // A grant result of 0 is PERMISSION_GRANTED, which moves the chain on to the camera
        // request with code 130.
        main.onRequestPermissionsResult(120, request.requestedPermissions, new int[] { 0 });
        request = shadowOf(main).getLastRequestedPermission();
        assertEquals(130, request.requestCode);
        assertArrayEquals(new String[] { CAMERA }, request.requestedPermissions);

        shadowOf(main.getApplication()).grantPermissions(CAMERA);
        main.onRequestPermissionsResult(130, request.requestedPermissions, new int[] { 0 });
        assertEquals(4, main.viewpager.getAdapter().getCount());
    }

    @Test
    public void refusedPermissionClosesTheApp() {
        MainActivity main = start();
        // A result of -1 is PERMISSION_DENIED; refusing the storage request finishes the activity.
        main.onRequestPermissionsResult(120, new String[] { READ_EXTERNAL_STORAGE }, new int[] { -1 });
        assertTrue(main.isFinishing());
    }

    @Test
    public void tabsSwitchPageTitleAndHighlightAndHomeBroadcastReturnsHome() {
        MainActivity main = start(READ_EXTERNAL_STORAGE, CAMERA);
        assertTab(main, 0, "Home", View.GONE);
        main.Layout3.performClick();
        assertTab(main, 2, "Camera", View.VISIBLE);
        main.Layout4.performClick();
        assertTab(main, 3, "Settings", View.GONE);
        main.Layout2.performClick();
        assertTab(main, 1, "Gallery", View.GONE);
        // Moving the pager directly gives the same title, highlight and button state as a tab
        // click, so the activity follows page changes and not only tab clicks.
        main.viewpager.setCurrentItem(2);
        assertTab(main, 2, "Camera", View.VISIBLE);
        main.sendBroadcast(new Intent("bitcam_home"));
        // The broadcast receiver runs only when the looper is idled, which is why the check comes
        // after this line.
        shadowOf(Looper.getMainLooper()).idle();
        assertTab(main, 0, "Home", View.GONE);
    }

    @Test
    public void homeControlsOpenCameraAndGalleryTabs() {
        MainActivity main = start(READ_EXTERNAL_STORAGE, CAMERA);
        main.findViewById(R.id.camera).performClick();
        assertTab(main, 2, "Camera", View.VISIBLE);
        main.findViewById(R.id.gallery).performClick();
        assertTab(main, 1, "Gallery", View.GONE);
    }

    @Test
    public void galleryListsPhotosNewestFirstWithoutGifsOpensEditorOnTapAndPreviewOnLongPress() {
        // Three photos dated 1, 2 and 3. The GIF is the newest but is filtered out, leaving b.jpg
        // first and a.jpg second.
        String older = photo("a.jpg", "image/jpeg", 1);
        String newer = photo("b.jpg", "image/jpeg", 2);
        photo("c.gif", "image/gif", 3);
        MainActivity main = start(READ_EXTERNAL_STORAGE, CAMERA);
        GridView grid = (GridView) page(main, 1);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(newer, grid.getAdapter().getItem(0));
        assertEquals(older, grid.getAdapter().getItem(1));

        grid.performItemClick(null, 0, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(newer, started.getStringExtra("image_uri"));

        // The long-press listener is called directly with position 1. The pager that appears as
        // the first child of R.id.container must start on item 1, the older photo.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        View preview = ((ViewGroup) main.findViewById(R.id.container)).getChildAt(0);
        assertEquals(1, ((ViewPager) ((ViewGroup) preview).getChildAt(0)).getCurrentItem());
    }

    @Test
    public void cameraNextTakesPictureAndOpensEditorOnIt() {
        MainActivity main = start(READ_EXTERNAL_STORAGE, CAMERA);
        main.Layout3.performClick();
        SurfaceView surface = (SurfaceView) page(main, 2);
        // Robolectric's fake surface holder does not create a surface on its own, so the test
        // calls surfaceCreated on every registered callback to open the camera and start the
        // preview.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        main.btnnext.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), started.getComponent().getClassName());
        // The path in the extra must point to a file that was actually written, not just a name.
        assertTrue(new File(started.getStringExtra("image_uri")).exists());
        // After a capture, leaving the camera tab and returning to it leaves the next button
        // hidden.
        main.Layout2.performClick();
        main.Layout3.performClick();
        assertEquals(View.GONE, main.btnnext.getVisibility());
    }

    @Test
    public void settingsMoreAppsOpensMakersPageAndLoadsTappedLinksInPlace() {
        MainActivity main = start(READ_EXTERNAL_STORAGE, CAMERA);
        main.findViewById(R.id.moreapps).performClick();
        // MoreAppActivity is built from the intent that the settings page actually started, so
        // this checks the navigation as well as the activity.
        MoreAppActivity more = Robolectric.buildActivity(MoreAppActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        WebView webview = more.webview;
        assertEquals("http://www.appmaker.example/mobileapps/android.html", shadowOf(webview).getLastLoadedUrl());
        // shouldOverrideUrlLoading returning true, together with the new last-loaded URL, shows
        // that the tapped link opens in the same WebView and not in a browser.
        assertTrue(shadowOf(webview).getWebViewClient().shouldOverrideUrlLoading(webview, "http://www.appmaker.example/app"));
        assertEquals("http://www.appmaker.example/app", shadowOf(webview).getLastLoadedUrl());
        more.BackLayout.performClick();
        assertTrue(more.isFinishing());
    }
}
