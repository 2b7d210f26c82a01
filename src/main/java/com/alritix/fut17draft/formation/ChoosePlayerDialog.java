/*
 * Shows a five-row dialog for filling one formation slot or for choosing a captain, then copies
 * the chosen card onto the pitch and refreshes links, chemistry, position colour and squad rating.
 * show and showCaptain inflate the layout, bind the rows, pick five candidates and attach a show
 * listener. That listener runs PlayerImageTask, which loads club, nation and face bitmaps off the
 * UI thread and publishes each row as progress; row 1's fade-in then chains through
 * RowAnimationListener. A click commits the pick and dismisses the dialog. A long press copies the
 * card without counting it and hides the dialog until the finger lifts.
 */
package com.alritix.fut17draft.formation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.absdev.fut17.R;
import com.alritix.fut17draft.DraftFragment;
import com.alritix.fut17draft.DraftGlobals;
import com.alritix.fut17draft.MainActivity;
import com.alritix.fut17draft.customViews.AutoResizeTextView;
import com.alritix.fut17draft.customViews.CustomCard;
import com.alritix.fut17draft.customViews.PlayerRow;
import com.alritix.fut17draft.data.DatabaseLoader;
import com.alritix.fut17draft.images.BitmapLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ChoosePlayerDialog {

	public DraftFragment draftFragment;
	BitmapLoader bitmapLoader;
	PlayerPicker playerPicker;
	RarityResources rarityResources;
	MainActivity activity;
	
	CustomCard targetCard;
	/**
	 * Boxed flag, true from showCaptain until a row is clicked; it selects captainCards instead of
	 * targetCard as the slot to overwrite.
	 */
	Boolean captainMode;
	/**
	 * Pitch cards that rows 0..4 would overwrite in captain mode, indexed like rows; set back to
	 * null after a captain click.
	 */
	public List<CustomCard> captainCards;
	
	PercentRelativeLayout headerBackground;
	AutoResizeTextView headerText;
	
	PlayerRow row1,row2,row3,row4,row5;
	List<PlayerRow> rows;
	/**
	 * Maps each row view to its 0..4 index so listeners shared by all rows can find that row's
	 * captain card.
	 */
	HashMap<PlayerRow,Integer> rowIndices;
	/**
	 * 1-based row counter shared with RowAnimationListener; reset to 1 on every show so the
	 * fade-in starts again from row 1.
	 */
	int animationStep;
	
	/**
	 * Candidates for the open dialog; PlayerImageTask reads indices 0..4, so at least five entries
	 * are needed.
	 */
	ArrayList<HashMap<String, Object>> players;
	HashMap<String, Object> currentPlayer;
	ArrayList<Bitmap> clubBitmaps;
	ArrayList<Bitmap> nationBitmaps;
	/**
	 * Aliased to emptyFaceBitmaps in doInBackground, so faces are written into that same list on
	 * every run.
	 */
	ArrayList<Bitmap> faceBitmaps;
	
	Animation rowAnimation;
	
	AlertDialog.Builder dialogBuilder;
	AlertDialog dialog;
	/**
	 * Set by a long press so the next ACTION_UP re-shows the hidden dialog.
	 */
	Boolean pendingShow=false;
	String position;
	
	/**
	 * Holds five null slots because faceBitmaps.set(i) needs the index to exist already; its size
	 * must stay five.
	 */
	ArrayList<Bitmap> emptyFaceBitmaps=new ArrayList<Bitmap>();
	
	/**
	 * Per-dialog copies of the loader's per-position lists, so removing picked players here leaves
	 * DatabaseLoader's lists unchanged; the player maps themselves are shared.
	 */
	public HashMap<String, ArrayList<HashMap<String, Object>>> playersByPosition;
	public HashMap<String, ArrayList<HashMap<String, Object>>> legendsByPosition;
	
	LayoutInflater inflater;
	View dialogView;
	
	public ChoosePlayerDialog (MainActivity activity, DraftFragment draftFragment) {
		captainMode=false;
		
		this.activity=activity;
		this.draftFragment=draftFragment;
		
		// Creates the five slots that PlayerImageTask later fills by index.
		for (int i=0; i<5; i++) {
			emptyFaceBitmaps.add(null);
		}
		
		bitmapLoader=new BitmapLoader(this.activity);
		playersByPosition=new HashMap<>();
		for (String key : DatabaseLoader.playersByPosition.keySet()) playersByPosition.put(key, new ArrayList<>(DatabaseLoader.playersByPosition.get(key)));
		legendsByPosition=new HashMap<>();
		for (String key : DatabaseLoader.legends.keySet()) legendsByPosition.put(key, new ArrayList<>(DatabaseLoader.legends.get(key)));
		playerPicker=new PlayerPicker(this);
		rarityResources=new RarityResources();
	}
	
	/**
	 * Opens the normal pick dialog for one position, with targetCard as the slot that a click or
	 * long press overwrites.
	 */
	public void show(String position, CustomCard targetCard) {
		this.targetCard=targetCard;
		this.position=position;
		dialogBuilder=new AlertDialog.Builder(activity);
		inflater=activity.getLayoutInflater();
		dialogView=inflater.inflate(R.layout.dialog_choose_player, null);

		animationStep=1;
		
		// bindViews must run first, because the following calls read headerText and the row fields
		// it assigns; its header styling also needs the playerPicker built in the constructor.
		bindViews();
		createAnimation();
		applyTypeface();
		buildRowIndex();

		headerText.setText("CHOOSE A PLAYER");
		
		// Five candidates for this position; rows are filled from these by PlayerImageTask once
		// the dialog is showing.
		players=playerPicker.pickForPosition(position);
		
		// Rows are made unclickable here and only re-enabled at progress step 5, after all club
		// and nation data is on the cards.
		bindListeners();

		dialogBuilder.setView(dialogView);

		dialog = dialogBuilder.create();
		dialog.setCanceledOnTouchOutside(false);
		// The image task is started from the show callback rather than here, so loading begins
		// only once the dialog is on screen.
		dialog.setOnShowListener(new ShowListener(this));
	    dialog.setOnKeyListener((new MainActivity()).new DialogKeyListener());
		dialog.show();
		
		// Sized only after show(); Android applies the window layout once the dialog is showing.
		// Width is DraftGlobals.screenWidth, height 98% of screenHeight, e.g. 1000 gives
		// 980.
		dialog.getWindow().setLayout(DraftGlobals.screenWidth, (int)Math.round(DraftGlobals.screenHeight*.98));
		Runtime.getRuntime().gc();
	}
	
	//Copies the selected card into the target card.
	public void replaceCard(CustomCard pickedCard, CustomCard slotCard) {
		// pickedCard is the chosen row's card and slotCard is the slot being filled; its data is
		// copied into slotCard.
		slotCard.setOnTouchListener(draftFragment.cardSwapper.new CardTouchListener());
		
		// The copy runs before the four refreshes below, so they see the new player in the slot.
		slotCard.setCardFromAnotherCard(pickedCard);
		
		draftFragment.formationManager.updateAllCardLinks();
		draftFragment.chemistryCalculator.calculateTeamChemistry();
		draftFragment.pitchPositions.updatePositionColor(slotCard);
		draftFragment.squadRatingUpdater.updateRating();
		
		//Remove picked card from available players if it exists
		int pickedBaseId=pickedCard.getBaseId();
		// Removes every entry with the picked baseId from every position list, so the same player
		// cannot be offered again; legendsByPosition is not searched.
		for (Map.Entry<String, ArrayList<HashMap<String, Object>>> entry : playersByPosition.entrySet()) {
		    String positionKey = entry.getKey();
		    ArrayList<HashMap<String, Object>> positionPlayers = entry.getValue();
		    
		    if (positionPlayers!=null) {
				// Walks backwards so a removal does not shift entries not yet visited. For
				// example, in a list of 3 with matches at 0 and 2, index 2 is removed first and
				// index 0 is still correct afterwards.
				for (int i=positionPlayers.size()-1; i>=0; i--) {
					// baseId is stored as a Long; it is unboxed to long and narrowed to int for
					// comparison with the card's id.
					if ((int)(long)positionPlayers.get(i).get("baseId")==pickedBaseId) {
						playersByPosition.get(positionKey).remove(i);
					}
				}
		    }
		}
		
		//Increment draft count
		DraftGlobals.pickCount++;
		// After the 23rd committed pick the draft's finishing animation starts; long-press
		// previews never reach this count.
		if (DraftGlobals.pickCount==23) {
			draftFragment.startFinishAnimation();
		}
		
		Runtime.getRuntime().gc();
	}
	
	//Replaces card without incrementing draft count
	private void replaceCardOnly(CustomCard pickedCard, CustomCard slotCard) {
		// Unlike replaceCard, this leaves the slot's touch listener, playersByPosition and
		// pickCount untouched.
		slotCard.setCardFromAnotherCard(pickedCard);
		
		draftFragment.formationManager.updateAllCardLinks();
		draftFragment.chemistryCalculator.calculateTeamChemistry();
		draftFragment.pitchPositions.updatePositionColor(slotCard);
		draftFragment.squadRatingUpdater.updateRating();
		
		Runtime.getRuntime().gc();
	}
	
	//Shows the dialog for the captain selection
	public void showCaptain() {
		// Mirrors show, but the slots to fill come from prepareCaptainCards instead of a single
		// targetCard.
		captainMode=true;
		
		dialogBuilder=new AlertDialog.Builder(activity);
		inflater=activity.getLayoutInflater();
		dialogView=inflater.inflate(R.layout.dialog_choose_player, null);
		
		animationStep=1;
		
		bindViews();
		createAnimation();
		applyTypeface();
		buildRowIndex();

		headerText.setText("CHOOSE A CAPTAIN");
		
		// Fills both captainCards and players; it must run before bindListeners and before the
		// dialog shows, because the image task reads players.
		prepareCaptainCards();
		
		bindListeners();

		dialogBuilder.setView(dialogView);

		dialog = dialogBuilder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnShowListener(new CaptainShowListener(this));
	    dialog.setOnKeyListener((new MainActivity()).new DialogKeyListener());
		dialog.show();
		
		dialog.getWindow().setLayout(DraftGlobals.screenWidth, (int)Math.round(DraftGlobals.screenHeight*.98));
		Runtime.getRuntime().gc();
	}
	
	private void bindViews() {
		headerBackground=(PercentRelativeLayout) dialogView.findViewById(R.id.choose_player_header_background);
		headerText=(AutoResizeTextView) dialogView.findViewById(R.id.choose_player_header_text);
		
		row1=(PlayerRow) dialogView.findViewById(R.id.row_1);
		row2=(PlayerRow) dialogView.findViewById(R.id.row_2);
		row3=(PlayerRow) dialogView.findViewById(R.id.row_3);
		row4=(PlayerRow) dialogView.findViewById(R.id.row_4);
		row5=(PlayerRow) dialogView.findViewById(R.id.row_5);
		
		// Fixed-size list in row order; index i here matches players index i and the rowIndices
		// value for the same row.
		rows=Arrays.asList(row1,row2,row3,row4,row5);
		
		applyHeaderStyle();
	}
	
	private void applyHeaderStyle() {
		// pickTypes needs an entry for every pickCount; a type not listed keeps the layout's
		// default header.
		String pickType=playerPicker.pickTypes.get(DraftGlobals.pickCount);
		
		// "silver" and "bad" share the same header drawable and colour. Switching on a String
		// throws NullPointerException if get returns null.
		switch(pickType) {
			case "silver":
				headerBackground.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.choose_player_header_bad));
				headerText.setTextColor(activity.getResources().getColor(R.color.choose_player_title_color_bad));
				break;
			case "bad":
				headerBackground.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.choose_player_header_bad));
				headerText.setTextColor(activity.getResources().getColor(R.color.choose_player_title_color_bad));
				break;
			case "normal":
				headerBackground.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.choose_player_header_normal));
				headerText.setTextColor(activity.getResources().getColor(R.color.choose_player_title_color_normal));
				break;
			case "good":
				headerBackground.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.choose_player_header_good));
				headerText.setTextColor(activity.getResources().getColor(R.color.choose_player_title_color_good));
				break;
			case "best":
				headerBackground.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.choose_player_header_best));
				headerText.setTextColor(activity.getResources().getColor(R.color.choose_player_title_color_best));
				break;
		}
	}
	
	private void applyTypeface() {
		headerText.setTypeface(draftFragment.typeface);
	}
	
	private void prepareCaptainCards() {
		// Captain candidates come from pitchCards indices 0..2 or 0..10, so it needs at least
		// 11 cards. The same card may appear in more than one row.
		captainCards=Arrays.asList(
				draftFragment.pitchCards.get(randomInRange(0,2)),
				draftFragment.pitchCards.get(randomInRange(0,10)),
				draftFragment.pitchCards.get(randomInRange(0,2)),
				draftFragment.pitchCards.get(randomInRange(0,10)),
				draftFragment.pitchCards.get(randomInRange(0,2))
		);
		
		// Row i offers a lineup candidate that would replace captainCards.get(i).
		players=playerPicker.pickLineup();
	}
	
	/**
	 * Returns a value in the inclusive range min..max: (0,2) calls nextInt(3), which gives 0..2,
	 * plus 0.
	 */
	private int randomInRange(int min, int max) {
		Random rand = new Random();

	    return rand.nextInt((max - min) + 1) + min;
	}
	
	/**
	 * A 500 ms fade from transparent to opaque; this single instance is reused for all five rows
	 * by RowAnimationListener.
	 */
	private void createAnimation() {
		rowAnimation=new AlphaAnimation(0.0f, 1.0f);
		rowAnimation.setDuration(500);
		rowAnimation.setAnimationListener(new RowAnimationListener(this));
	}
	
	/**
	 * Progress 0..4 is published after each row's club and nation bitmaps load, and 5..9 after
	 * each face. A new instance is created per show because an AsyncTask executes only once.
	 */
	class PlayerImageTask extends AsyncTask<Void, Integer, String>{
		
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Void... unused) {
		    clubBitmaps=new ArrayList<Bitmap>();
		    nationBitmaps=new ArrayList<Bitmap>();
		    faceBitmaps=emptyFaceBitmaps;
			for (int i=0; i<5; i++) {
				// Runs on the background thread, so currentPlayer is written off the UI thread.
				currentPlayer=players.get(i);				
				clubBitmaps.add(bitmapLoader.loadBitmap(	currentPlayer.get("clubImgUrl").toString(),"club_" + currentPlayer.get("clubId"),"Clubs"));
				nationBitmaps.add(bitmapLoader.loadBitmap(	currentPlayer.get("nationImgUrl").toString(),"nation_" + currentPlayer.get("nationId"),"Nations"));
				publishProgress(i);
			}
			
			// The counter runs 5..9 so published progress tells face steps apart from the first
			// pass; i-5 is the row, e.g. i=7 gives row index 2.
			for (int i=5; i<10; i++) {
				if (DraftGlobals.showPlayerFaces) {
					currentPlayer=players.get(i-5);
					// A special image URL is preferred when present; both branches save under the
					// same "player_" + id name.
					if (currentPlayer.get("playerSpecialImgUrl")!=null) {
						faceBitmaps.set(i-5,bitmapLoader.loadBitmap(	currentPlayer.get("playerSpecialImgUrl").toString(),"player_" + currentPlayer.get("id"),"Players"));
					} else {
						faceBitmaps.set(i-5,bitmapLoader.loadBitmap(	currentPlayer.get("playerImgUrl").toString(),"player_" + currentPlayer.get("id"),"Players"));
					}
				} else {
					// With faces turned off, every row gets the bundled generic face.
					faceBitmaps.set(i-5,BitmapFactory.decodeResource(activity.getResources(),R.drawable.generic_face));
				}
				publishProgress(i);
			}
			
			return "Done";
		}

		@Override
		protected void onProgressUpdate(Integer...progress) {
			applyPlayer(progress);
		}
		
		protected void applyPlayer(Integer...progress) {
			// Values 0..4 fill a row's card and text from the player map.
			if (progress[0]<5) {
				HashMap<String, Object> playerHash=players.get(progress[0]);
				final CustomCard card=rows.get(progress[0]).getCard();
				
				card.setPlayer(playerHash);
				card.setRating(String.valueOf(playerHash.get("rating")));
				card.setPosition(String.valueOf(playerHash.get("position")));
				card.setName(String.valueOf(playerHash.get("name")));
				card.setClubBitmap(clubBitmaps.get(progress[0]));
				card.setNationBitmap(nationBitmaps.get(progress[0]));
				card.setCardColor(rarityResources.getRarityDrawable(playerHash.get("color").toString()));
				card.setCardTopTextColor(rarityResources.getRarityTopColor(playerHash.get("color").toString()));
				card.setCardBottomTextColor(rarityResources.getRarityBottomColor(playerHash.get("color").toString()));
				
				if (!DraftGlobals.showPlayerFaces) {
					card.setFaceColor(card.getCardTopTextColor());
				}
				
				rows.get(progress[0]).setClubText(String.valueOf(playerHash.get("clubName")));
				rows.get(progress[0]).setLeagueText(String.valueOf(playerHash.get("leagueName")));
				rows.get(progress[0]).setNationText(String.valueOf(playerHash.get("nationName")));
				
				// The ids are stored as Long and narrowed to int here; a missing key throws
				// NullPointerException on unboxing.
				card.setClubId((int)(long)playerHash.get("clubId"));
				card.setLeagueId((int)(long)playerHash.get("leagueId"));
				card.setNationId((int)(long)playerHash.get("nationId"));
				card.setBaseId((int)(long)playerHash.get("baseId"));
				
				// Only row 1 is animated here; each later row is started from
				// RowAnimationListener.onAnimationEnd.
				if (progress[0]==0) {
					row1.startAnimation(rowAnimation);
				}
			}
			// Step 5 comes right after the last club and nation row, so the rows become selectable
			// before the faces finish.
			if (progress[0]==5) {
				row1.setClickable(true);
				row2.setClickable(true);
				row3.setClickable(true);
				row4.setClickable(true);
				row5.setClickable(true);
			}
			// Steps 5..9 set the face on row progress-5, e.g. step 9 updates the fifth row.
			if (progress[0]>=5) {
				rows.get(progress[0]-5).getCard().setFaceBitmap(faceBitmaps.get(progress[0]-5));
			}
			
			Runtime.getRuntime().gc();
		}

		@Override
		protected void onPostExecute(String result) {
			onLoadComplete(result);
		}
		
		/**
		 * Receives "Done" from onPostExecute and does nothing with it.
		 */
		protected void onLoadComplete(String result) {
		}
	}
	
	private void bindListeners() {
		// One instance of each listener serves all five rows; each handler works out the row from
		// the view it receives.
		ClickSelectListener clickListener=new ClickSelectListener();
		LongPressListener longPressListener=new LongPressListener();
		TouchHighlightListener touchListener=new TouchHighlightListener();

		row1.setOnClickListener(clickListener);
		row1.setOnLongClickListener(longPressListener);
		row1.setOnTouchListener(touchListener);
		
		row2.setOnClickListener(clickListener);
		row2.setOnLongClickListener(longPressListener);
		row2.setOnTouchListener(touchListener);
		
		row3.setOnClickListener(clickListener);
		row3.setOnLongClickListener(longPressListener);
		row3.setOnTouchListener(touchListener);
		
		row4.setOnClickListener(clickListener);
		row4.setOnLongClickListener(longPressListener);
		row4.setOnTouchListener(touchListener);
		
		row5.setOnClickListener(clickListener);
		row5.setOnLongClickListener(longPressListener);
		row5.setOnTouchListener(touchListener);
		
		//Prevent clicks until players are loaded
		row1.setClickable(false);
		row2.setClickable(false);
		row3.setClickable(false);
		row4.setClickable(false);
		row5.setClickable(false);
	}
	
	private void buildRowIndex() {
		Log.i("blah", "makeRowToIndexMapping: ");
		rowIndices=new HashMap<PlayerRow,Integer>();
		rowIndices.put(row1, 0);
		rowIndices.put(row2, 1);
		rowIndices.put(row3, 2);
		rowIndices.put(row4, 3);
		rowIndices.put(row5, 4);
	}

	/**
	 * Commits the pick and then closes the dialog for good.
	 */
	private class ClickSelectListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Re-enables the pitch cards that a preceding long press disabled.
			for (CustomCard card: draftFragment.allCards) {
				card.setClickable(true);
			}

			if (!captainMode) {
				// The row's own CustomCard, found by id inside the row view, is the source copied
				// into the slot.
				replaceCard((CustomCard)v.findViewById(R.id.card),targetCard);
			} else {
				// Captain mode ends after one click, so the next show starts in normal mode unless
				// showCaptain is called.
				replaceCard((CustomCard)v.findViewById(R.id.card),captainCards.get(rowIndices.get(v)));
				captainMode=false;
				captainCards=null;
			}
			
			dialog.dismiss();
		}
	}

	/**
	 * Previews a candidate in the slot without committing it, disables every pitch card, and sets
	 * pendingShow so lifting the finger brings the dialog back.
	 */
	private class LongPressListener implements View.OnLongClickListener {
		@Override
		public boolean onLongClick(View v) {
			for (CustomCard card: draftFragment.allCards) {
				card.setClickable(false);
			}
			pendingShow=true;
			((Vibrator)activity.getSystemService(activity.VIBRATOR_SERVICE)).vibrate(50);
			if (!captainMode) {
				replaceCardOnly((CustomCard)v.findViewById(R.id.card),targetCard);
			} else {
				replaceCardOnly((CustomCard)v.findViewById(R.id.card),captainCards.get(rowIndices.get(v)));
			}
			// hide keeps the dialog so it can be shown again; returning true consumes the long
			// press, so no click follows it.
			dialog.hide();
			return true;
		}
	}

	/**
	 * Gives the touched row a gold highlight while the finger stays over it, and restores its
	 * stripe colour on lift.
	 */
	private class TouchHighlightListener implements View.OnTouchListener {
		Rect bounds;
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Captured on down in parent coordinates; move events compare against it after
					// converting the touch point.
					bounds=new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
					v.setBackgroundColor(activity.getResources().getColor(R.color.gold));
					break;
				case MotionEvent.ACTION_MOVE:
					// event X and Y are local to the row, so adding the row's left and top puts
					// them in parent coordinates. For example, top 200 and y 50 checks 250.
					if (!bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
						// Rows 1, 3 and 5 use stripe colour 1 and rows 2 and 4 use stripe colour
						// 2, matching the layout's alternating background.
						if (v==row1 || v==row3 || v==row5) {
							v.setBackgroundColor(activity.getResources().getColor(R.color.choose_player_row_color_1));
						} else {
							v.setBackgroundColor(activity.getResources().getColor(R.color.choose_player_row_color_2));
						}
					} else {
						v.setBackgroundColor(activity.getResources().getColor(R.color.gold));
					}
					break;
				case MotionEvent.ACTION_UP:
					if (v==row1 || v==row3 || v==row5) {
						v.setBackgroundColor(activity.getResources().getColor(R.color.choose_player_row_color_1));
					} else {
						v.setBackgroundColor(activity.getResources().getColor(R.color.choose_player_row_color_2));
					}
					// Re-shows the dialog that a long press hid, once the finger lifts.
					if (pendingShow) {
				    	pendingShow=false;
				    	dialog.show();
					}
					// In captain mode, lifting the finger marks the pitch position of that row's
					// captain card in red.
					if (captainMode && rowIndices!=null && rowIndices.get(v)!=null && captainCards.get(rowIndices.get(v))!=null) {
						highlightLink(captainCards.get(rowIndices.get(v)));
					}
					break;
			}
			
			// Returning false leaves the event unconsumed, so click and long-click handling still
			// run.
			return false;
	    }
	}  
	
	private void highlightLink(CustomCard baseCard) {
		baseCard.refreshLinks();
		// baseCard must have an entry in cardToPosition, or get returns null and setColor throws.
		draftFragment.pitchPositions.cardToPosition.get(baseCard).setColor(activity.getResources().getColor(R.color.link_red));
	}
}
