/*
 * Gathers every image file under the public DCIM and Pictures folders and sorts them newest first.
 * They are shown as a grid of downsampled thumbnails. Each tap adds a path to the selection; once
 * the selection reaches the count requested through PhotoPicker.EXTRA_MAX_COUNT, the paths are
 * returned with RESULT_OK under KEY_SELECTED_PHOTOS. Leaving any other way returns no paths.
 */
package com.veldetia.hdcamera.util.picker;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.veldetia.demo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Lists the photos in the picture folders, newest first; a tap picks one, and with enough picked the paths go back. */
public class PhotoPickerActivity extends AppCompatActivity {

    /**
     * Taps accumulate here; tapping the same photo twice adds its path twice.
     */
    private final ArrayList<String> selected = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        final List<File> photos = new ArrayList<File>();
        // Both folders are scanned recursively; a folder that can't be listed adds nothing.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), photos);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), photos);
        Collections.sort(photos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a sorts by descending modification time, so index 0 is the
                // newest file.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        // Defaults to 1, so without the extra the first tap returns.
        final int maxCount = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 1);
        GridView grid = findViewById(R.id.grid);
        // The empty view shows in place of the grid when no photos were found.
        grid.setEmptyView(findViewById(R.id.empty));
        // Resource id 0 is never inflated, because getView builds its own ImageView cells.
        grid.setAdapter(new ArrayAdapter<File>(this, 0, photos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView cell = (ImageView) convertView;
                if (cell == null) {
                    cell = new ImageView(getContext());
                    // Cells are as wide as their column and 240 px high, with the photo cropped to
                    // fill.
                    cell.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
                    cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                BitmapFactory.Options thumbnail = new BitmapFactory.Options();
                // inSampleSize 8 decodes at 1/8 of each side, for example 4000×3000 to 500×375.
                // This keeps thumbnails small; decoding still runs on the main thread for each
                // bind.
                thumbnail.inSampleSize = 8;
                // An undecodable file gives a null bitmap, which leaves the cell blank.
                cell.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getAbsolutePath(), thumbnail));
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected.add(photos.get(position).getAbsolutePath());
                // With maxCount 1, the first tap sets the result and finishes; with 3, the third
                // tap does.
                if (selected.size() >= maxCount) {
                    setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected));
                    finish();
                }
            }
        });
    }

    private static void collect(File folder, List<File> photos) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lower-casing lets ".JPG" and ".Png" match as well.
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file, photos);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp")) {
                photos.add(file);
            }
        }
    }
}
