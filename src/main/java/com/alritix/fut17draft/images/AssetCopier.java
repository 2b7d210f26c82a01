/*
 * Copies bundled asset folders into the app's private directories on a background thread.
 * copyMainAssets starts a task for the Clubs, Nations and Leagues folders, and copyLargeAssets
 * starts one for Large_Clubs and Large_Nations. Each task calls copyAssetDirectory once per
 * folder, which lists the folder and streams every file through copyStream into the getDir
 * directory of the same name. After a task finishes, its onPostExecute asks the runtime for a
 * garbage collection.
 */
package com.alritix.fut17draft.images;

import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Log;

import com.alritix.fut17draft.MainActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopier{
    /**
     * Copy buffer, replaced with a fresh 1024-byte array on every copyStream call.
     */
    byte[] buffer;
    MainActivity activity;

    public AssetCopier(MainActivity mainActivity){
        activity = mainActivity;
    }
    public void copyMainAssets(){
        // A new task is created per call because an AsyncTask instance can be executed only once.
        // The single empty string is passed through but never read.
        new AssetTask().execute(new String[]{""});
    }

    public void copyLargeAssets(){
        new LargeAssetTask().execute(new String[]{""});
    }

    private class AssetTask extends AsyncTask {

        @Override
        protected void onPreExecute(){}
        @Override
        protected Object doInBackground(Object[] objects) {
            return copyDirectories((String[])objects);
        }
        @Override
        protected void onPostExecute(Object o) {
            collectGarbage((String)o);
        }
        @Override
        protected void onProgressUpdate(Object[] values) {
            handleProgress((Void[]) values);
        }

        protected String copyDirectories(String... params){
            copyAssetDirectory("Clubs");
            copyAssetDirectory("Nations");
            copyAssetDirectory("Leagues");
            return "Executed";
        }
        protected void handleProgress(Void... values){}
        protected void collectGarbage(String result){
            Runtime.getRuntime().gc();
        }
    }
    private class LargeAssetTask extends AsyncTask {

        @Override
        protected void onPreExecute(){}
        @Override
        protected Object doInBackground(Object[] objects) {
            return copyDirectories((String[])objects);
        }
        @Override
        protected void onPostExecute(Object o) {
            collectGarbage((String)o);
        }
        @Override
        protected void onProgressUpdate(Object[] values) {
            handleProgress((Void[]) values);
        }

        protected String copyDirectories(String... params){
            copyAssetDirectory("Large_Clubs");
            copyAssetDirectory("Large_Nations");
            return "Executed";
        }
        protected void handleProgress(Void... values){}
        protected void collectGarbage(String result){
            Runtime.getRuntime().gc();
        }
    }

    private void copyAssetDirectory(String assetDir){
        final AssetManager assetManager = activity.getAssets();

        String[] assetFiles = null;
        String targetDir = null;

        // getDir creates the folder when needed and returns app-private storage named after the
        // asset folder, so each asset folder maps to its own directory.
        targetDir = activity.getDir(assetDir, MainActivity.MODE_PRIVATE).getAbsolutePath();
        try {
            assetFiles = assetManager.list(assetDir);
        } catch (IOException e) {
            Log.e("blah", "Failed to get asset file list.", e);
        }
        // Counts attempted files, failed ones included, so a GC is requested after every 100th.
        int count=0;
        for(String filename : assetFiles) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open(assetDir + "/" + filename);
                // FileOutputStream replaces any existing file of the same name, so a repeat copy
                // overwrites the earlier files.
                out = new FileOutputStream(targetDir + "/" + filename);
                copyStream(in, out);
                in.close();
                out.flush();
                out.close();
            } catch (IOException e) {
                // A failed file is logged and skipped, and the loop goes on with the next one.
                Log.e("blah", "Failed to copy asset file: " + filename, e);
            }
            count++;
            if( count % 100 == 0) {
                Runtime.getRuntime().gc();
            }
        }
        Log.i("blah", "Finished copying "+assetDir);
    }

    private void copyStream(InputStream in, OutputStream out) throws IOException {

        buffer = new byte[1024];
        int read;

        // Writes only the bytes actually read, so a short final chunk is not padded; the loop
        // stops when read returns -1 at end of stream.
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);

        }
    }
}
