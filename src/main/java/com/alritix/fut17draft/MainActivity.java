/*
 * Hosts the app's single fragment container and a custom toolbar, and keeps app-wide state in
 * static fields that fragments and other classes read. onCreate constructs a DatabaseLoader,
 * copies bundled assets on first launch, records the screen size, loads two fonts, builds each
 * fragment once, inflates the toolbar and then shows the menu fragment. showFragment swaps those
 * fixed instances into R.id.fragment_container by string key, and goBack maps the shown fragment
 * to the one it returns to. Fragments switch the toolbar among four layouts through the show*
 * methods. shareScreenshot, run when permission request 313 is granted, saves the draft screen as
 * a JPEG and opens a share chooser.
 */
package com.alritix.fut17draft;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.absdev.fut17.R;
import com.alritix.fut17draft.customViews.AutoResizeTextView;
import com.alritix.fut17draft.customViews.CustomCard;
import com.alritix.fut17draft.customViews.DropDownMenu;
import com.alritix.fut17draft.customViews.OkCancelDialog;
import com.alritix.fut17draft.customViews.WaitForDatabaseDialog;
import com.alritix.fut17draft.data.DatabaseLoader;
import com.alritix.fut17draft.images.AssetCopier;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Toolbar views from here to deleteButtonIcon are static and stay null until setupToolbar
     * runs, so the show* methods and the touch listener depend on it having run first.
     */
    public static PercentRelativeLayout optionsButton;
    public static PercentRelativeLayout backButton;
    public static PercentRelativeLayout chemistryAndRatingBar;
    public static ImageView optionsButtonIcon;
    public static ImageView backButtonIcon;
    public static ImageView deleteButtonIcon;
    public Toolbar toolbar;
    PopupWindow optionsPopup;
    DraftFragment draftFragment;
    DraftMenuFragment draftMenuFragment;
    SavedSquadsFragment savedSquadsFragment;
    SavedDraftFragment savedDraftFragment;
    AboutFragment aboutFragment;
    SimDraftFragment simDraftFragment;
    SimDraftGameFragment simDraftGameFragment;
    MyPlayersFragment myPlayersFragment;
    /**
     * Both typefaces are created in onCreate before setupToolbar, which applies them to the
     * toolbar labels; reversing that order would pass null typefaces.
     */
    public static Typeface regularTypeface;
    public static Typeface boldTypeface;

    public static WaitForDatabaseDialog waitForDatabaseDialog;

    public static com.google.android.gms.ads.InterstitialAd interstitialAd;
    public static int totalRating;

    // Skips the database check on the first onResume that follows onCreate
    boolean hasResumed = false;

    public static int currentRound = 0;
    public static boolean simStarted=false;

    /**
     * Static, so one copy is shared by every instance and survives activity recreation; this class
     * only declares these lists and never fills them.
     */
    public static ArrayList<Integer> roundOf16Ids;
    public static ArrayList<Integer> quarterFinalistIds;
    public static ArrayList<Integer> semiFinalistIds;
    public static ArrayList<Integer> finalistIds;
    public static ArrayList<Integer> winnerIds;
    public static ArrayList<Integer> opponentIds;
    public static ArrayList<Boolean> matchWins;
    public static HashMap<Integer, ArrayList<HashMap<String, Object>>> playersBySquad;
    public static ArrayList<Integer> winnerGoals;
    public static ArrayList<Integer> loserGoals;
    public static ArrayList<ArrayList<Integer>> goalMinutes;
    public static ArrayList<HashMap<Integer, HashMap<String,Object>>> goalScorers;
    public static List<CustomCard> cards;
    public static HashMap<String,ArrayList<Integer>> thresholdIndexes;


    /**
     * As with the lists above, these stay null unless assigned outside this class; only
     * playersList below starts as an empty list.
     */
    public static ArrayList<ArrayList<HashMap<String, Object>>> packPlayers;
    public static ArrayList<ArrayList<HashMap<String, Object>>> newPackPlayers;
    public static ArrayList<ArrayList<Boolean>> packNewFlags;
    public static ArrayList<HashMap<String, Object>> myPlayers;

    public static ArrayList<HashMap<String, Object>> playersList = new ArrayList<HashMap<String, Object>>();

    //Squad Description Headers
    public static AutoResizeTextView ratingValue;
    public static AutoResizeTextView chemistryValue;
    public static AutoResizeTextView squadColumnName;
    public static AutoResizeTextView squadColumnRating;
    public static AutoResizeTextView playersNumber;
    public static ProgressBar chemistryProgressBar;

    //Star rating header
    public static ImageView star1;
    public static ImageView star2;
    public static ImageView star3;
    public static ImageView star4;
    public static ImageView star5;

    /**
     * Filled in setupToolbar from the star_N_half ids, one half-star view per full star above.
     */
    public static ImageView halfStar1;
    public static ImageView halfStar2;
    public static ImageView halfStar3;
    public static ImageView halfStar4;
    public static ImageView halfStar5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("blah", "onCreate: ");

        // Built for its side effect and not kept; onResume looks at the static
        // DatabaseLoader.playersByPosition to decide whether to build another.
        new DatabaseLoader(MainActivity.this);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key reads as true, so the main assets are copied on the first launch only; the
        // flag is written before the copy starts, so the copy is attempted once even if it does
        // not finish.
        boolean isFirstTime = settings.getBoolean("FIRST_USE", true);
        if (isFirstTime) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("FIRST_USE", false);
            editor.apply();
            new AssetCopier(this).copyMainAssets();
        }

        // Same pattern as FIRST_USE: an absent key defaults to true, the key is then stored as
        // false and the large assets are copied, so later launches skip this block.
        boolean needsLargeImages = settings.getBoolean("IS_LARGE_IMAGES_DOWNLOADED", true);
        if (needsLargeImages) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("IS_LARGE_IMAGES_DOWNLOADED", false);
            editor.apply();
            new AssetCopier(this).copyLargeAssets();
        }

        // Must run before any fragment reads DraftGlobals.screenWidth or screenHeight.
        storeScreenSize();

        regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/dinprocond.otf");
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/dinprocond_bold.otf");

        // Static, so other classes can show it while the database is not ready.
        waitForDatabaseDialog = new WaitForDatabaseDialog(MainActivity.this);

        // Each fragment is created once here and reused by showFragment, so a fragment keeps its
        // fields across switches.
        draftFragment = new DraftFragment();
        draftMenuFragment = new DraftMenuFragment();
        savedSquadsFragment = new SavedSquadsFragment();
        savedDraftFragment = new SavedDraftFragment();
        aboutFragment = new AboutFragment();
        simDraftFragment=new SimDraftFragment();
        simDraftGameFragment=new SimDraftGameFragment();
        myPlayersFragment=new MyPlayersFragment();

        // Set before setContentView so the theme applies to the views that call inflates.
        setTheme(R.style.AppTheme_NoActionBar);

        setContentView(R.layout.activity_main);


        // A fresh activity always has a null toolbar field, so the toolbar is built here and
        // starts hidden; the show* methods make it visible again.
        if (toolbar == null) {
            setupToolbar();
            getSupportActionBar().hide();
        }

        // The first fragment also goes through showFragment and so is pushed onto the back stack
        // like every later switch.
        showFragment("MAIN_FRAGMENT");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("blah", "onResume: ");
        // Reload the database if it was lost while the activity was in the background

        if (hasResumed && (DatabaseLoader.playersByPosition == null || DatabaseLoader.playersByPosition.isEmpty())) {
            // Only reached after an earlier resume, so the first onResume after onCreate never
            // starts a second load.
            Log.i("blah", "DB is NULL, syncing again");
            new DatabaseLoader(MainActivity.this);
        }

        hasResumed = true;
    }

    /**
     * Keys map one to one to the fragments built in onCreate; an unknown key adds no operation,
     * but the transaction is still added to the back stack and committed.
     */
    public void showFragment(String fragmentName) {
        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        switch (fragmentName) {
            case "MAIN_FRAGMENT":
                ft.replace(R.id.fragment_container, draftMenuFragment, fragmentName);
                break;
            case "DRAFT_FRAGMENT":
                ft.replace(R.id.fragment_container, draftFragment, fragmentName);
                break;
            case "MY_SQUADS_FRAGMENT":
                ft.replace(R.id.fragment_container, savedSquadsFragment, fragmentName);
                break;
            case "ABOUT_FRAGMENT":
                ft.replace(R.id.fragment_container, aboutFragment, fragmentName);
                break;
            case "SAVED_DRAFT_FRAGMENT":
                ft.replace(R.id.fragment_container, savedDraftFragment, fragmentName);
                break;
            case "SIMDRAFT_FRAGMENT":
                ft.replace(R.id.fragment_container, simDraftFragment, fragmentName);
                break;
            case "SIMDRAFT_GAME_FRAGMENT":
                ft.replace(R.id.fragment_container, simDraftGameFragment, fragmentName);
                break;
            case "MY_PLAYERS_FRAGMENT":
                ft.replace(R.id.fragment_container, myPlayersFragment, fragmentName);
                break;
        }

        // Entries are added with a null name, so none can be popped by name.
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Width in pixels goes into screenWidth and height into screenHeight. On a 1080x1920
     * display they hold 1080 and 1920.
     */
    private void storeScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        DraftGlobals.screenWidth = metrics.widthPixels;
        DraftGlobals.screenHeight = metrics.heightPixels;
    }

    /**
     * Must run after setContentView, since it looks up R.id.my_toolbar in the activity layout, and
     * after the typefaces are created.
     */
    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //Inflate the action bar content
        LayoutInflater in = LayoutInflater.from(this);
        // Inflated with no parent; it is attached later through setCustomView.
        View actionBarView = in.inflate(R.layout.actionbar, null);
        AutoResizeTextView ratingLegend = (AutoResizeTextView) actionBarView.findViewById(R.id.rating);
        AutoResizeTextView chemistryLegend = (AutoResizeTextView) actionBarView.findViewById(R.id.chemistry);
        ratingValue = (AutoResizeTextView) actionBarView.findViewById(R.id.rating_value);
        chemistryValue = (AutoResizeTextView) actionBarView.findViewById(R.id.chemistry_value);
        squadColumnName = (AutoResizeTextView) actionBarView.findViewById(R.id.my_squads_column_name);
        squadColumnRating = (AutoResizeTextView) actionBarView.findViewById(R.id.my_squads_column_rating);
        chemistryProgressBar = (ProgressBar) actionBarView.findViewById(R.id.chemistry_progress_bar);
        playersNumber = (AutoResizeTextView) actionBarView.findViewById(R.id.my_players_number);

        ratingLegend.setTypeface(regularTypeface);
        chemistryLegend.setTypeface(regularTypeface);
        ratingValue.setTypeface(boldTypeface);
        chemistryValue.setTypeface(boldTypeface);
        squadColumnName.setTypeface(regularTypeface);
        squadColumnRating.setTypeface(regularTypeface);
        playersNumber.setTypeface(regularTypeface);

        star1 = (ImageView) actionBarView.findViewById(R.id.star_1);
        star2 = (ImageView) actionBarView.findViewById(R.id.star_2);
        star3 = (ImageView) actionBarView.findViewById(R.id.star_3);
        star4 = (ImageView) actionBarView.findViewById(R.id.star_4);
        star5 = (ImageView) actionBarView.findViewById(R.id.star_5);

        halfStar1 = (ImageView) actionBarView.findViewById(R.id.star_1_half);
        halfStar2 = (ImageView) actionBarView.findViewById(R.id.star_2_half);
        halfStar3 = (ImageView) actionBarView.findViewById(R.id.star_3_half);
        halfStar4 = (ImageView) actionBarView.findViewById(R.id.star_4_half);
        halfStar5 = (ImageView) actionBarView.findViewById(R.id.star_5_half);

        //Set the custom view in toolbar..
        getSupportActionBar().setCustomView(actionBarView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        //Initialize elements from main action bar
        chemistryAndRatingBar = (PercentRelativeLayout) actionBarView.findViewById(R.id.chemistry_and_rating_bar);
        backButton = (PercentRelativeLayout) actionBarView.findViewById(R.id.back_button);
        optionsButton = (PercentRelativeLayout) actionBarView.findViewById(R.id.options_button);
        backButtonIcon = (ImageView) actionBarView.findViewById(R.id.back_button_icon);
        optionsButtonIcon = (ImageView) actionBarView.findViewById(R.id.options_button_icon);
        deleteButtonIcon = (ImageView) actionBarView.findViewById(R.id.delete_button_icon);


        // The popup is built once and shown under optionsButton each time a SHOW_OPTIONS press is
        // released inside the button.
        optionsPopup = new DropDownMenu(this).createMenu();

        // The action string picks the behaviour in onTouch; the options button's listener is
        // replaced later by showOptionsBar and showDeleteBar.
        backButton.setOnTouchListener(new TouchButtonListener("GO_BACK", backButtonIcon));
        optionsButton.setOnTouchListener(new TouchButtonListener("SHOW_OPTIONS", optionsButtonIcon));

    }

    /**
     * Each of the four show* methods sets the same seven views, so the last one called decides the
     * toolbar fully: this one shows rating and chemistry with the options icon.
     */
    public void showOptionsBar() {
        chemistryAndRatingBar.setVisibility(View.VISIBLE);
        optionsButtonIcon.setVisibility(View.VISIBLE);
        deleteButtonIcon.setVisibility(View.INVISIBLE);
        optionsButton.setVisibility(View.VISIBLE);
        squadColumnName.setVisibility(View.INVISIBLE);
        squadColumnRating.setVisibility(View.INVISIBLE);
        playersNumber.setVisibility(View.INVISIBLE);
        // Rebinds the shared button to the options popup, undoing a previous showDeleteBar.
        optionsButton.setOnTouchListener(new TouchButtonListener("SHOW_OPTIONS", optionsButtonIcon));
        getSupportActionBar().show();
    }

    /**
     * Hides the options button without changing its listener, so it keeps whichever action was
     * bound last.
     */
    public void showColumnHeaders() {
        chemistryAndRatingBar.setVisibility(View.INVISIBLE);
        optionsButtonIcon.setVisibility(View.INVISIBLE);
        deleteButtonIcon.setVisibility(View.INVISIBLE);
        optionsButton.setVisibility(View.INVISIBLE);
        squadColumnName.setVisibility(View.VISIBLE);
        squadColumnRating.setVisibility(View.VISIBLE);
        playersNumber.setVisibility(View.INVISIBLE);
        getSupportActionBar().show();
    }

    /**
     * Same layout as showOptionsBar except the delete icon replaces the options icon and a release
     * opens the delete confirmation.
     */
    public void showDeleteBar() {
        chemistryAndRatingBar.setVisibility(View.VISIBLE);
        optionsButtonIcon.setVisibility(View.INVISIBLE);
        deleteButtonIcon.setVisibility(View.VISIBLE);
        optionsButton.setVisibility(View.VISIBLE);
        squadColumnName.setVisibility(View.INVISIBLE);
        squadColumnRating.setVisibility(View.INVISIBLE);
        playersNumber.setVisibility(View.INVISIBLE);
        optionsButton.setOnTouchListener(new TouchButtonListener("DELETE_SQUAD", deleteButtonIcon));
        getSupportActionBar().show();
    }

    /**
     * Only the player count is shown; the options button is hidden as in showColumnHeaders.
     */
    public void showPlayersNumber() {
        chemistryAndRatingBar.setVisibility(View.INVISIBLE);
        optionsButtonIcon.setVisibility(View.INVISIBLE);
        deleteButtonIcon.setVisibility(View.INVISIBLE);
        optionsButton.setVisibility(View.INVISIBLE);
        squadColumnName.setVisibility(View.INVISIBLE);
        squadColumnRating.setVisibility(View.INVISIBLE);
        playersNumber.setVisibility(View.VISIBLE);
        getSupportActionBar().show();
    }

    public void hideActionBar() {
        getSupportActionBar().hide();
    }

    /**
     * Left empty, so the system back key does nothing; going back is done only through the toolbar
     * back button, which calls goBack.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * DraftFragment, SavedSquadsFragment and MyPlayersFragment return to the menu,
     * SavedDraftFragment returns to the saved squads list, and any other fragment stays as it is.
     */
    public void goBack() {

        android.support.v4.app.Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (currentFragment instanceof DraftFragment || currentFragment instanceof SavedSquadsFragment || currentFragment instanceof MyPlayersFragment) {
            showFragment("MAIN_FRAGMENT");
        }

        if (currentFragment instanceof SavedDraftFragment) {
            showFragment("MY_SQUADS_FRAGMENT");
        }

    }

    /**
     * Gives a toolbar button press feedback: the icon turns gold while the finger is over the
     * button and the action runs only if the finger is released inside it.
     */
    private class TouchButtonListener implements View.OnTouchListener {

        String action;
        ImageView icon;
        /**
         * Set on ACTION_DOWN in the parent's coordinates; MOVE and UP compare against it.
         */
        Rect bounds;


        public TouchButtonListener(String action, ImageView icon) {
            this.action = action;
            this.icon = icon;

        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The view's own edges are in parent coordinates, while event.getX and getY
                    // are relative to the view, which is why MOVE and UP add getLeft and getTop.
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    this.icon.setColorFilter(getResources().getColor(R.color.gold));
                    return true;
                case MotionEvent.ACTION_MOVE:

                    // Example: a button with left 100, top 0, right 200, bottom 50 and a touch at
                    // x 30, y 10 gives the point (130, 10), inside, so gold; at x 120 the point is
                    // (220, 10), outside, so the icon goes back to white.
                    if (bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY()))
                        this.icon.setColorFilter(getResources().getColor(R.color.gold));
                    else
                        this.icon.setColorFilter(getResources().getColor(R.color.white_ea));

                    return true;
                case MotionEvent.ACTION_UP:
                    // The tint is reset on every release, inside or outside the button.
                    this.icon.setColorFilter(getResources().getColor(R.color.white_ea));

                    // A release outside the button cancels the press and runs no action.
                    if (!bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        return true;
                    }

                    // Clears the card selection whenever isCardSelected is set, whichever
                    // fragment is shown.
                    if (draftFragment.isCardSelected){
                        draftFragment.cardSwapper.clearSelection();
                    }

                    // Any action besides GO_BACK and SHOW_OPTIONS opens the delete dialog; this
                    // class only passes DELETE_SQUAD as that third action.
                    if (action.equals("GO_BACK")) {
                        goBack();
                    } else if (action.equals("SHOW_OPTIONS")) {
                        //Using the anchor & popup menu
                        optionsPopup.showAsDropDown(optionsButton, 0, 0);
                    } else {
                        //Create new custom alert to confirm delete
                        new OkCancelDialog().show(MainActivity.this, "DELETE_SQUAD",
                                getResources().getString(R.string.delete_squad_header),
                                getResources().getString(R.string.delete_squad_body));
                    }
                    return true;
            }

            // Other actions are not consumed and leave the icon tint unchanged.
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only request code 313 is handled; results for any other code are ignored.
            case 313: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareScreenshot();
                } else {
                    // The message is padded with spaces and centred; the message view is looked up
                    // by id and may be absent, hence the null check.
                    Toast toast = Toast.makeText(MainActivity.this, "   To share your squad you need to give permission to Storage   ", Toast.LENGTH_SHORT);
                    TextView toastMessage = (TextView) toast.getView().findViewById(android.R.id.message);
                    if (toastMessage != null) toastMessage.setGravity(Gravity.CENTER);
                    toast.show();

                }
                return;
            }
        }
    }

    /**
     * Consumes only the back key, so a dialog using this listener cannot be dismissed with it;
     * every other key returns false and is handled as usual.
     */
    public class DialogKeyListener implements DialogInterface.OnKeyListener {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        }
    }

    /**
     * Casts the shown fragment to DraftFragment many times, so it must be called only while the
     * draft screen is displayed.
     */
    public void shareScreenshot() {
        // The folder is created when missing.
        String screenshotsDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.exampleapps.fut17draft/Screenshots/";
        File screenshotsFolder = new File(screenshotsDir);
        if (!screenshotsFolder.exists()) {
            screenshotsFolder.mkdirs();
        }

        //Hide the bottom controls so they do not interfere with the screenshot
        ((DraftFragment) this.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).showSubAndResButton.setVisibility(View.INVISIBLE);
        ((DraftFragment) this.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).subAndResScrollView.setVisibility(View.INVISIBLE);
        ((DraftFragment) this.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).finishButton.setVisibility(View.INVISIBLE);

        ((DraftFragment) this.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).bottomRightSignText.setVisibility(View.VISIBLE);

        //Take screenshot of the layout
        View content = getWindow().getDecorView().findViewById(android.R.id.content);
        // The bitmap comes from the drawing cache of the whole content view, taken after the
        // controls above were hidden and the sign text shown.
        content.setDrawingCacheEnabled(true);
        Bitmap bitmap = content.getDrawingCache();


        // The file name is fixed, so each share overwrites the previous screenshot.
        File file = new File(screenshotsDir + "screenshot" + ".jpg");

        // Stays false if opening or writing the file throws; the controls below are restored
        // either way before that is checked.
        boolean saved = false;
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // JPEG at quality 70 on the 0 to 100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.flush();
            // Set before the gallery insert, so a failure in insertImage still lets sharing go
            // ahead with the written file.
            saved = true;
            // Also adds the same bitmap to the device image store with title Screen.
            MediaStore.Images.Media.insertImage(this.getContentResolver(), bitmap, "Screen", "screen");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //After the screenshot was taken, the bottom controls are visible again.
        ((DraftFragment) this.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).showSubAndResButton.setVisibility(View.VISIBLE);
        ((DraftFragment) this.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).subAndResScrollView.setVisibility(View.VISIBLE);

        // The finish button is shown again only when DraftGlobals.pickCount equals 23.
        // Otherwise it stays hidden as set above.
        if(DraftGlobals.pickCount==23) {
            ((DraftFragment) this.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).finishButton.setVisibility(View.VISIBLE);
        }
        ((DraftFragment) this.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).bottomRightSignText.setVisibility(View.INVISIBLE);

        // Checked only after restoring the controls, so a failed save does not leave them hidden.
        if (!saved) {
            Toast.makeText(MainActivity.this, "Screenshot could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }

        // A file URI to the path written above, passed as EXTRA_STREAM.
        Uri path = Uri.fromFile(file);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        shareIntent.setType("image/*");

        // Adds the two toolbar numbers, which must both hold integer text: a rating of 85 and
        // chemistry of 100 give the subject My 185 rated FUT Draft.
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "My " + String.valueOf(Integer.parseInt(ratingValue.getText().toString()) + Integer.parseInt(chemistryValue.getText().toString())) + " rated FUT Draft");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Made in Fut Draft 17 app by ExampleDev\n\n" + "Download for Android:\n" + "https://play.google.com/store/apps/details?id=com.exampledev.fut17");

        shareIntent.putExtra(Intent.EXTRA_STREAM, path);

        // The chooser lists apps that accept an image send; if none can handle it, a toast is
        // shown instead.
        try {
            startActivity(Intent.createChooser(shareIntent, "Share Screenshot")); //Provides a dialog with different options of Apps where to share the image
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(MainActivity.this, "No App Available", Toast.LENGTH_SHORT).show();
        }
    }

}
