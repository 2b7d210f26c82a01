/*
 * Returns a bitmap for a name from a per-directory PNG cache, downloading and caching it first
 * when no cached file decodes. loadBitmap sets cacheDir, loadFromFile builds cacheFile from
 * cacheDir and fills bitmap, and loadBitmap then writes to that cacheFile. These shared fields tie
 * the calls to that order.
 */
package com.alritix.fut17draft.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.alritix.fut17draft.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class BitmapLoader{
    Bitmap bitmap;
    MainActivity activity;
    FileOutputStream outputStream;
    String cacheDir;
    File cacheFile;
    public BitmapLoader(MainActivity main){
        bitmap = null;
        activity = main;
    }

    public Bitmap loadBitmap(String url, String filename, String directory){
        cacheDir = activity.getDir(directory, activity.MODE_PRIVATE).getAbsolutePath();

        // If a download or write step fails, the exception is logged and whatever bitmap currently
        // holds is returned, which may be null.
        if(!loadFromFile(filename)) {
            try {
                URL photoSite = new URL(url);
                URLConnection connection = photoSite.openConnection();

                try (InputStream input = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(input);
                }

                outputStream = new FileOutputStream(cacheFile);
                try {
                    // PNG is lossless, so the quality argument 100 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

                    outputStream.flush();
                } finally {
                    outputStream.close();
                }
            }
            catch (Exception e) {
                Log.e("blah", "" + e.getMessage());
                e.printStackTrace();
            }
        }
        return bitmap;
    }
    public boolean loadFromFile(String filename){
        cacheFile = new File(cacheDir+"/"+filename+".png");
        bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
        if(bitmap != null){
            return true;
        }
        return false;
    }
}
