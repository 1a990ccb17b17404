/*
 * Shows a swipeable pager of every picture in the folder of the image whose path arrives as the
 * "image_path" extra. onCreate lists that folder, keeps the entries SystemHelper.isPicture
 * accepts, and hands their absolute paths to ImagePagerAdapter. The share and details buttons then
 * use the pager's current position as an index into that same list, so the adapter and the buttons
 * always agree on which picture is showing.
 */
package com.calroro.w10launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.calroro.w10launcher.adapter.ImagePagerAdapter;
import com.calroro.w10launcher.model.FileDetails;
import com.calroro.w10launcher.util.PropertiesDialog;
import com.calroro.w10launcher.util.SystemHelper;
import com.mplanet.computer.launcher.ten.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class ImageViewerActivity extends Activity {

    ViewPager viewPager;
    PagerAdapter adapter;
    /**
     * Stays null when the extra is missing, and both click handlers check for that before touching
     * the pager.
     */
    ArrayList<String> image_paths = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_viewer_activity);



        String imagePath = getIntent().getStringExtra("image_path");
        if(imagePath != null) {
            File imageFile = new File(imagePath);
            // The pager shows pictures in the order the file system lists them. A bare file name
            // is looked up in the working folder; a folder that can't be listed shows nothing.
            File parent_dir[] = imageFile.getAbsoluteFile().getParentFile().listFiles();
            if (parent_dir == null) {
                Toast.makeText(this, getString(R.string.something_went_wrong),
                        Toast.LENGTH_LONG).show();
                parent_dir = new File[0];
            }

            // collect every picture in the same folder as the requested image
            image_paths = new ArrayList<>();
            for (File f : parent_dir) {
                if (SystemHelper.isPicture(f)) {
                    image_paths.add(f.getAbsolutePath());
                }
            }
            // start the pager on the requested image
            int pos = 0;
            // Matching is exact string equality against absolute paths, so a relative or
            // differently spelled path, such as "pics/a.jpg" against "/sdcard/pics/a.jpg", leaves
            // pos at 0 and the pager opens on the first picture.
            for (int i = 0; i < image_paths.size(); i++) {
                if (image_paths.get(i).equals(imagePath)) {
                    pos = i;
                }
            }


            viewPager = (ViewPager) findViewById(R.id.pager);

            adapter = new ImagePagerAdapter(this, image_paths);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(pos);
            // Keeps one page built on each side of the current one, so a swipe shows an image that
            // is already loaded.
            viewPager.setOffscreenPageLimit(1);
        }
        else{
            // Without the extra, the pager is never given an adapter and both buttons do nothing.
            Toast.makeText(this, getString(R.string.something_went_wrong),
                    Toast.LENGTH_LONG).show();
        }


        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty folder or a missing extra leaves nothing to share, and indexing the
                // empty list would throw.
                if(image_paths != null && image_paths.size() > 0) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    Uri uri;
                    // Below API 24 a plain file Uri is shared; from 24 on the file goes
                    // through FileProvider, whose authority string must match the provider the app
                    // declares.
                    if(Build.VERSION.SDK_INT < 24){
                        uri = Uri.fromFile(new File(image_paths.get(viewPager.getCurrentItem())));
                    }
                    else{
                        uri = FileProvider.getUriForFile(ImageViewerActivity.this, "com.mplanet.computer.launcher.ten.fileprovider", new File(image_paths.get(viewPager.getCurrentItem())));
                    }
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(shareIntent, "Share image using"));
                }
            }
        });
        findViewById(R.id.iv_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(image_paths != null && image_paths.size() > 0) {
                    FileDetails item = new FileDetails(image_paths.get(viewPager.getCurrentItem()));
                    // Size and modified time are read from the file at click time, so they reflect
                    // the file as it is when the button is pressed.
                    item.setSize(item.getPath().length());
                    item.setLastModified(new Date(item.getPath().lastModified()));
                    PropertiesDialog.showProperties(item, ImageViewerActivity.this);
                }
            }
        });


    }

}
