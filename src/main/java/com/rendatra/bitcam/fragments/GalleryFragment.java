/*
 * Lists the device's photos from MediaStore, newest first, in a grid of square thumbnails, and
 * opens PreviewActivity on the path of the tapped photo. The factory stores only showGif,
 * previewEnabled and columnNumber in the arguments, and onCreateView reads them back. The query
 * runs once per view creation, so photos added later appear only after the view is rebuilt. When
 * previewEnabled is set, a long press hands the whole path list and the pressed position to
 * MainActivity, which shows them in an ImagePagerFragment.
 */
package com.rendatra.bitcam.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.rendatra.bitcam.MainActivity;
import com.rendatra.bitcam.PreviewActivity;
import com.rendatra.bitcam.R;

import java.util.ArrayList;

import me.iwf.photopicker.fragment.ImagePagerFragment;

public class GalleryFragment extends Fragment {

    public static GalleryFragment newInstance(boolean showCamera, boolean showGif, boolean previewEnabled,
                                              int columnNumber, int maxCount, ArrayList<String> originalPhotos) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle args = new Bundle();
        args.putBoolean("showGif", showGif);
        args.putBoolean("previewEnabled", previewEnabled);
        args.putInt("columnNumber", columnNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final GridView grid = (GridView) inflater.inflate(R.layout.fragment_gallery, container, false);
        grid.setNumColumns(getArguments().getInt("columnNumber"));
        boolean showGif = getArguments().getBoolean("showGif");
        final ArrayList<String> photos = new ArrayList<String>();
        // Only the DATA column, the file path, is fetched. Without GIFs the selection is
        // "mime_type != ?" with "image/gif" bound to it. With showGif, the selection and its
        // arguments are both null, so every image matches. DATE_ADDED DESC puts, for example, a
        // photo added at 2 ahead of one added at 1.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media.DATA },
                showGif ? null : MediaStore.Images.Media.MIME_TYPE + " != ?",
                showGif ? null : new String[] { "image/gif" },
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // ContentResolver.query can return null, for instance when the provider is unavailable;
        // the grid is then simply empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                photos.add(cursor.getString(0));
            }
            cursor.close();
        }

        // Resource id 0 is never used because getView is overridden and builds its own views
        // instead of inflating a layout.
        grid.setAdapter(new ArrayAdapter<String>(getActivity(), 0, photos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell can be cast back to ImageView because this adapter only ever
                // returns ImageViews.
                ImageView image = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                // Each cell is made square, as tall as the grid's current column is wide.
                image.setLayoutParams(new AbsListView.LayoutParams(grid.getColumnWidth(), grid.getColumnWidth()));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // An inSampleSize of 4 decodes at a quarter of the width and height, so a
                // 4000x3000 photo becomes 1000x750. Decoding runs on every getView call, on the UI
                // thread.
                options.inSampleSize = 4;
                image.setImageBitmap(BitmapFactory.decodeFile(getItem(position), options));
                return image;
            }
        });

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getActivity(), PreviewActivity.class);
                // photos is the same list the adapter was built on, so the click position indexes
                // it directly.
                i.putExtra("image_uri", photos.get(position));
                startActivity(i);
            }
        });

        if (getArguments().getBoolean("previewEnabled")) {
            grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    ((MainActivity) getActivity()).addImagePagerFragment(ImagePagerFragment.newInstance(photos, position));
                    // Returning true marks the long press as handled, so it is not also treated as
                    // a tap that opens the editor.
                    return true;
                }
            });
        }
        return grid;
    }
}
