/*
 * Shows an alert dialog with three pack tiles and a dismiss button, whose labels and covers are
 * set from rewardLevel. showPacks must run first: it resets purchaseCount, inflates the layout,
 * binds the views and attaches the touch listeners, and only then creates, shows and sizes the
 * dialog. Releasing a touch inside a tile opens a PackDialog for that tile's index. It also starts
 * an AsyncTask that appends that index's newPackPlayers entries to MainActivity.myPlayers, sorts
 * the list by descending rating and serializes it to a private file. The touch listeners share
 * purchaseCount, the views and the dialog through the outer instance.
 */
package com.alritix.fut17draft.customViews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.percent.PercentRelativeLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.absdev.fut17.R;
import com.alritix.fut17draft.DraftGlobals;
import com.alritix.fut17draft.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Offers three packs chosen by rewardLevel. Each pack opens once, and after all three are opened
 * the dismiss text reads "CLOSE".
 */
public class ThreePacksDialog {

    android.support.v7.app.AlertDialog.Builder dialogBuilder;
    android.support.v7.app.AlertDialog dialog;
    LayoutInflater inflater;
    View dialogView;
    MainActivity activity;
    /**
     * Pack mix selector, saved by showPacks and read by setPackTexts.
     */
    int rewardLevel;
    /**
     * Number of tiles opened since the last showPacks. When it reaches 3, CloseButtonRunnable is
     * posted.
     */
    int purchaseCount;

    PercentRelativeLayout noThanksButton;
    PercentRelativeLayout pack1Layout;
    PercentRelativeLayout pack2Layout;
    PercentRelativeLayout pack3Layout;

    AutoResizeTextView titleText;
    AutoResizeTextView noThanksText;
    AutoResizeTextView pack1Text;
    AutoResizeTextView pack2Text;
    AutoResizeTextView pack3Text;

    ImageView pack1Cover;
    ImageView pack2Cover;
    ImageView pack3Cover;

    /**
     * Press feedback for the dismiss button: the text is tinted while the touch stays inside the
     * bounds captured on ACTION_DOWN, and the dialog is dismissed only if the finger lifts inside
     * them.
     */
    private class CloseTouchListener implements View.OnTouchListener {

        Rect bounds;

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            boolean isHandled = true;

            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The bounds are in parent coordinates. For that reason each later contains
                    // check adds view.getLeft and view.getTop to the event's view-local x and y.
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    noThanksText.setTextColor(Color.parseColor("#7FE3CF80"));
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(!bounds.contains(view.getLeft() + (int)event.getX(), view.getTop() + (int)event.getY())) {
                        // The pointer has left the button, so the normal title colour returns.
                        // Moving back inside reapplies the pressed tint.
                        noThanksText.setTextColor(activity.getResources().getColor(R.color.choose_player_title_color_best));
                    } else {
                        noThanksText.setTextColor(Color.parseColor("#7FE3CF80"));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The normal colour is restored on every lift, whether or not the dismiss
                    // fires.
                    noThanksText.setTextColor(activity.getResources().getColor(R.color.choose_player_title_color_best));
                    if(bounds.contains(view.getLeft() + (int)event.getX(), view.getTop() + (int)event.getY())) {
                        dialog.dismiss();
                    }
                    break;
                // Other actions, such as ACTION_CANCEL, return false and leave the current tint as
                // it is.
                default:
                    isHandled = false;
            }

            return isHandled;
        }
    }

    /**
     * Touch handler for one tile. It darkens the cover while pressed inside and opens the pack
     * only when the touch is released inside the tile's bounds.
     */
    class PackTouchListener implements View.OnTouchListener {

        // Enclosing dialog, reached by CloseButtonRunnable
        final ThreePacksDialog owner = ThreePacksDialog.this;
        ImageView coverView;
        int packIndex;
        Rect bounds;

        public PackTouchListener(ImageView coverView, int packIndex) {
            this.coverView = coverView;
            this.packIndex = packIndex;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            boolean isHandled = true;

            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    // MULTIPLY by rgb(123, 123, 123) scales each colour channel to about 48%
                    // (123/255), so the cover darkens. MULTIPLY by WHITE leaves it unchanged.
                    coverView.setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!bounds.contains(view.getLeft() + (int)event.getX(), view.getTop() + (int)event.getY())) {
                        coverView.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                    } else {
                        coverView.setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // If the touch is released outside, nothing opens and the cover keeps whatever
                    // filter the last MOVE set.
                    if(bounds.contains(view.getLeft() + (int)event.getX(), view.getTop() + (int)event.getY())) {
                        // The grey filter is kept, so an opened tile stays darkened.
                        coverView.setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);
                        // Detaching the listener makes the tile ignore later touches, so each tile
                        // opens at most once per showPacks.
                        view.setOnTouchListener(null);
                        // The listener's own index (0 to 2), not the dialog's rewardLevel, selects
                        // the PackDialog contents and the newPackPlayers list.
                        PackDialog packDialog = new PackDialog(activity);
                        packDialog.show(packIndex);
                        // Each opened tile starts its own AsyncTask with this listener's pack
                        // index.
                        AddPlayersTask task = new AddPlayersTask();
                        task.execute(packIndex);
                        // The three listeners share this count through the outer instance, so the
                        // third tile opened, in any order, brings it to 3.
                        purchaseCount += 1;
                        if(purchaseCount == 3) {
                            // new Handler() binds to the looper of the thread handling the touch,
                            // so the text change runs there about 100 ms later.
                            new Handler().postDelayed(new CloseButtonRunnable(this), 100);
                        }
                    }
                    break;
                default:
                    isHandled = false;
            }

            return isHandled;
        }
    }

    /**
     * Only stores the activity. The views, the dialog and the listeners exist only after
     * showPacks.
     */
    public ThreePacksDialog(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * rewardLevel 0 to 4 picks the pack mix. Any other value keeps the texts and covers from the
     * layout.
     */
    public void showPacks(int rewardLevel) {

        this.rewardLevel = rewardLevel;
        // Resetting the count lets a later showPacks call count its own three openings.
        purchaseCount = 0;
        dialogBuilder = new android.support.v7.app.AlertDialog.Builder(activity);
        inflater = activity.getLayoutInflater();
        dialogView = inflater.inflate(R.layout.dialog_three_packs, null);

        // bindViews must run first, because setPackTexts writes to the fields that bindViews
        // fills.
        bindViews();
        setPackTexts();

        dialogBuilder.setView(dialogView);
        dialog = dialogBuilder.create();
        // Touches outside the window do not dismiss the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new MainActivity().new DialogKeyListener());
        dialog.show();

        // Sized after show(). Width is DraftGlobals.screenWidth. Height is half of
        // DraftGlobals.screenHeight, rounded, so 1081 gives 541.
        dialog.getWindow().setLayout(DraftGlobals.screenWidth, (int)Math.round((DraftGlobals.screenHeight * 0.5)));
        Runtime.getRuntime().gc();
    }

    /**
     * Looks up every child view in dialogView and applies the shared regular typeface to the five
     * texts. It then installs the listeners, giving pack_1, pack_2 and pack_3 the indexes 0, 1 and
     * 2.
     */
    private void bindViews() {

        noThanksButton = (PercentRelativeLayout) dialogView.findViewById(R.id.no_thanks_button);

        titleText = (AutoResizeTextView) dialogView.findViewById(R.id.three_packs_title);
        noThanksText = (AutoResizeTextView) dialogView.findViewById(R.id.no_thanks_text);

        pack1Layout = (PercentRelativeLayout) dialogView.findViewById(R.id.pack_1);
        pack2Layout = (PercentRelativeLayout) dialogView.findViewById(R.id.pack_2);
        pack3Layout = (PercentRelativeLayout) dialogView.findViewById(R.id.pack_3);

        pack1Text = (AutoResizeTextView) dialogView.findViewById(R.id.pack_1_text);
        pack2Text = (AutoResizeTextView) dialogView.findViewById(R.id.pack_2_text);
        pack3Text = (AutoResizeTextView) dialogView.findViewById(R.id.pack_3_text);

        pack1Cover = (ImageView) dialogView.findViewById(R.id.pack_cover_1);
        pack2Cover = (ImageView) dialogView.findViewById(R.id.pack_cover_2);
        pack3Cover = (ImageView) dialogView.findViewById(R.id.pack_cover_3);

        titleText.setTypeface(MainActivity.regularTypeface);
        noThanksText.setTypeface(MainActivity.regularTypeface);
        pack1Text.setTypeface(MainActivity.regularTypeface);
        pack2Text.setTypeface(MainActivity.regularTypeface);
        pack3Text.setTypeface(MainActivity.regularTypeface);

        noThanksButton.setOnTouchListener(new CloseTouchListener());

        pack1Layout.setOnTouchListener(new PackTouchListener(pack1Cover, 0));
        pack2Layout.setOnTouchListener(new PackTouchListener(pack2Cover, 1));
        pack3Layout.setOnTouchListener(new PackTouchListener(pack3Cover, 2));
    }

    private void setPackTexts() {

        // Each step up in rewardLevel upgrades one slot: silver to gold, then gold to premium.
        switch (rewardLevel) {
            case 0:
                pack1Text.setText("SILVER PACK");
                pack2Text.setText("SILVER PACK");
                pack3Text.setText("GOLD PACK");
                pack1Cover.setImageResource(R.drawable.pack_cover_silver);
                pack2Cover.setImageResource(R.drawable.pack_cover_silver);
                pack3Cover.setImageResource(R.drawable.pack_cover_gold);
                break;
            case 1:
                pack1Text.setText("SILVER PACK");
                pack2Text.setText("GOLD PACK");
                pack3Text.setText("GOLD PACK");
                pack1Cover.setImageResource(R.drawable.pack_cover_silver);
                pack2Cover.setImageResource(R.drawable.pack_cover_gold);
                pack3Cover.setImageResource(R.drawable.pack_cover_gold);
                break;
            case 2:
                pack1Text.setText("GOLD PACK");
                pack2Text.setText("GOLD PACK");
                pack3Text.setText("GOLD PACK");
                pack1Cover.setImageResource(R.drawable.pack_cover_gold);
                pack2Cover.setImageResource(R.drawable.pack_cover_gold);
                pack3Cover.setImageResource(R.drawable.pack_cover_gold);
                break;
            // Level 3 is the first level with a premium slot, and it goes in the third tile.
            case 3:
                pack1Text.setText("GOLD PACK");
                pack2Text.setText("GOLD PACK");
                pack3Text.setText("PREMIUM GOLD PACK");
                pack1Cover.setImageResource(R.drawable.pack_cover_gold);
                pack2Cover.setImageResource(R.drawable.pack_cover_gold);
                pack3Cover.setImageResource(R.drawable.pack_cover_premium);
                break;
            case 4:
                pack1Text.setText("GOLD PACK");
                pack2Text.setText("PREMIUM GOLD PACK");
                pack3Text.setText("PREMIUM GOLD PACK");
                pack1Cover.setImageResource(R.drawable.pack_cover_gold);
                pack2Cover.setImageResource(R.drawable.pack_cover_premium);
                pack3Cover.setImageResource(R.drawable.pack_cover_premium);
                break;
            // An out-of-range level changes no text or cover, yet the tiles still open pack
            // indexes 0 to 2.
            default:
                break;
        }
    }

    /**
     * Replaces "my_players" in the private "data" directory with the whole serialized
     * MainActivity.myPlayers list.
     */
    private void saveMyPlayers() {

        // getDir returns the private "data" directory, creating it if needed. FileOutputStream
        // replaces any earlier file contents.
        File saveFile = new File(activity.getDir("data", Context.MODE_PRIVATE), "my_players");
        try {
            // Any exception during open, write or close is caught and ignored. The in-memory list
            // is not changed by this method.
            ObjectOutputStream objOstream = new ObjectOutputStream(new FileOutputStream(saveFile));
            objOstream.writeObject(MainActivity.myPlayers);
            objOstream.flush();
            objOstream.close();
            Runtime.getRuntime().gc();
        } catch (Exception e) {
        }
    }

    /**
     * Runs addPlayers off the UI thread. The progress, pre-execute and result hooks are empty, so
     * only the changes to myPlayers and the saved file have any effect.
     */
    private class AddPlayersTask extends AsyncTask<Integer, Integer, String> {

        @Override
        protected String doInBackground(Integer... params) {
            // params holds the single pack index passed to execute.
            return addPlayers(params);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            onProgress(progress);
        }

        @Override
        protected void onPostExecute(String text) {
            onDone(text);
        }

        @Override
        protected void onPreExecute() {

        }

        protected String addPlayers(Integer... params) {
            // params[0] is the pack index. Every player from that newPackPlayers entry is appended
            // to rows.
            for(int j = 0; j < MainActivity.newPackPlayers.get(params[0]).size(); j++) {
                // Each player object is added by reference. No check is made for players that are
                // already in myPlayers.
                MainActivity.myPlayers.add(MainActivity.newPackPlayers.get(params[0]).get(j));
            }
            // Sort rows
            Collections.sort(MainActivity.myPlayers, new RatingComparator());
            // Save MyPlayers to file
            saveMyPlayers();
            // This result is passed to onDone, which does nothing with it.
            return "Done";
        }

        protected void onProgress(Integer... params) {

        }

        protected void onDone(String text) {

        }
    }

    /**
     * Orders player maps by their "rating" value, highest first. Comparing object2 to object1
     * reverses the natural order, so ratings 80 and 91 sort as 91, 80.
     */
    private class RatingComparator implements Comparator
    {
        @Override
        public int compare(Object object1, Object object2)
        {
            return compareRatings((HashMap<String, Object>) object1, (HashMap<String, Object>) object2);
        }

        public int compareRatings(HashMap<String, Object> object1, HashMap<String, Object> object2)
        {
            // Each "rating" must be a Long. Any other type, or a missing key, throws during the
            // sort.
            return (Integer.valueOf(toIntValue(object2.get("rating")))).compareTo(Integer.valueOf(toIntValue(object1.get("rating"))));
        }
    }

    /**
     * Narrows a Long to an int. Values outside the int range wrap around.
     */
    private int toIntValue(Object value) {
        return ((Long)value).intValue();
    }
}
