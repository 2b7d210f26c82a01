/*
 * Holds and shows one drafted player's card. Each setter stores its value in a field and also
 * pushes it to the matching child view from custom_card, so the getters return exactly what is
 * shown. setCardFromPlayer fills the card from a player map, and setCardFromAnotherCard copies
 * another card through those same getters and setters. The ids and the positionChem and linksChem
 * values are only stored here, for other code to read. refreshLinks redraws the ChemistryLink
 * siblings that touch this card.
 */
package com.alritix.fut17draft.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.absdev.fut17.R;
import com.alritix.fut17draft.DraftGlobals;
import com.alritix.fut17draft.MainActivity;
import com.alritix.fut17draft.formation.RarityResources;
import com.alritix.fut17draft.images.BitmapLoader;

import java.util.HashMap;

/**
 * One player card: rarity background, rating, position, name, chemistry text, club, nation and
 * face images, plus the ids the chemistry code reads. A club id of -1 marks an empty card, which
 * is how every card starts. Cards are map keys compared by identity.
 */
public class CustomCard extends PercentRelativeLayout {
    /**
     * Only setCardFromPlayer uses it, to load the club, nation and face images.
     */
    BitmapLoader bitmapLoader;
    RarityResources rarityResources;

    /**
     * These are looked up once in the constructor; if custom_card lacks one of the ids, the
     * matching setter throws.
     */
    AutoResizeTextView rating_view, position_view, name_view, chemistry_view;
    ImageView club_view, nation_view, face_view;

    /**
     * Kept next to the views, so another card can copy them without reading the views.
     */
    String rating, position, name;
    Bitmap clubBitmap, nationBitmap, faceBitmap;
    /**
     * These hold resource ids, not resolved colours: cardColor is a drawable id and the other two
     * are colour ids.
     */
    int cardColor, cardTopTextColor, cardBottomTextColor;
    int clubId = -1;
    int leagueId, nationId, baseId;
    /**
     * Only stored here; nothing in this class computes or shows them.
     */
    int positionChem;
    double linksChem;
    HashMap<String, Object> player;

    public CustomCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The card must be inflated with a MainActivity context, or this cast throws.
        bitmapLoader = new BitmapLoader((MainActivity) context);
        rarityResources = new RarityResources();
        // custom_card is inflated with this layout as its parent, so the ids below are found among
        // this view's children.
        LayoutInflater.from(context).inflate(R.layout.custom_card, this);
        rating_view = (AutoResizeTextView) findViewById(R.id.custom_card_rating);
        position_view = (AutoResizeTextView) findViewById(R.id.custom_card_position);
        name_view = (AutoResizeTextView) findViewById(R.id.custom_card_name);
        chemistry_view = (AutoResizeTextView) findViewById(R.id.custom_card_chemistry);
        club_view = (ImageView) findViewById(R.id.custom_card_club);
        nation_view = (ImageView) findViewById(R.id.custom_card_nation);
        face_view = (ImageView) findViewById(R.id.custom_card_face);
        rating_view.setTypeface(MainActivity.boldTypeface);
        position_view.setTypeface(MainActivity.regularTypeface);
        name_view.setTypeface(MainActivity.boldTypeface);
        chemistry_view.setTypeface(MainActivity.regularTypeface);
    }

    /**
     * Fills the card from a player map the way ChoosePlayerDialog fills its rows, but at once:
     * images come from the Clubs, Nations and Players caches, colours from the player's rarity.
     */
    public void setCardFromPlayer(HashMap<String, Object> playerHash) {
        setPlayer(playerHash);
        setRating(String.valueOf(playerHash.get("rating")));
        setPosition(String.valueOf(playerHash.get("position")));
        setName(String.valueOf(playerHash.get("name")));
        // The cache key is "club_" plus the club id. A missing clubImgUrl throws on toString.
        setClubBitmap(bitmapLoader.loadBitmap(playerHash.get("clubImgUrl").toString(), "club_" + playerHash.get("clubId"), "Clubs"));
        setNationBitmap(bitmapLoader.loadBitmap(playerHash.get("nationImgUrl").toString(), "nation_" + playerHash.get("nationId"), "Nations"));
        // One color string chooses the background drawable and both text colours.
        setCardColor(rarityResources.getRarityDrawable(playerHash.get("color").toString()));
        setCardTopTextColor(rarityResources.getRarityTopColor(playerHash.get("color").toString()));
        setCardBottomTextColor(rarityResources.getRarityBottomColor(playerHash.get("color").toString()));

        // When not loading, every face is the bundled generic image in the top text colour.
        if (DraftGlobals.showPlayerFaces) {
            // Both branches pass the same key, "player_" plus the id.
            if (playerHash.get("playerSpecialImgUrl") != null) {
                setFaceBitmap(bitmapLoader.loadBitmap(playerHash.get("playerSpecialImgUrl").toString(), "player_" + playerHash.get("id"), "Players"));
            } else {
                setFaceBitmap(bitmapLoader.loadBitmap(playerHash.get("playerImgUrl").toString(), "player_" + playerHash.get("id"), "Players"));
            }
        } else {
            setFaceBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.generic_face));
            setFaceColor(getCardTopTextColor());
        }

        // The ids arrive as Long objects; the cast to long throws if a value is missing or is not
        // a Long, and the result is then narrowed to int.
        setClubId((int) (long) playerHash.get("clubId"));
        setLeagueId((int) (long) playerHash.get("leagueId"));
        setNationId((int) (long) playerHash.get("nationId"));
        setBaseId((int) (long) playerHash.get("baseId"));
    }

    /**
     * Copies everything a swap exchanges (see CardSwapper.swapCards), plus the base id.
     */
    public void setCardFromAnotherCard(CustomCard card) {
        setRating(card.getRating());
        setPosition(card.getPosition());
        setName(card.getName());
        setCardColor(card.getCardColor());
        setCardTopTextColor(card.getCardTopTextColor());
        setCardBottomTextColor(card.getCardBottomTextColor());
        // A copied generic face gets the source card's top text colour as its tint. When faces are
        // shown, any earlier tint on this face view is left as it was.
        if (!DraftGlobals.showPlayerFaces) {
            setFaceColor(card.getCardTopTextColor());
        }
        setClubBitmap(card.getClubBitmap());
        setNationBitmap(card.getNationBitmap());
        setFaceBitmap(card.getFaceBitmap());
        setClubId(card.getClubId());
        setLeagueId(card.getLeagueId());
        setNationId(card.getNationId());
        setBaseId(card.getBaseId());
        // The player map is shared by reference, not copied.
        setPlayer(card.getPlayer());
    }

    /**
     * Redraws the chemistry links that end on this card, so they follow its current place.
     */
    public void refreshLinks() {
        // The links must be children of this card's own parent, and that parent must be a
        // ViewGroup, or the cast throws.
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ChemistryLink
                    && (((ChemistryLink) child).getStartView() == this || ((ChemistryLink) child).getEndView() == this)) {
                // invalidate makes the link's onDraw run again, which reads both cards' window
                // locations afresh.
                child.invalidate();
            }
        }
    }

    public String getRating() { return rating; }

    public void setRating(String rating) {
        this.rating = rating;
        rating_view.setText(rating);
    }

    public String getPosition() { return position; }

    public void setPosition(String position) {
        this.position = position;
        position_view.setText(position);
    }

    public String getName() { return name; }

    public void setName(String name) {
        this.name = name;
        name_view.setText(name);
    }

    /**
     * This text is only shown and never stored, so setCardFromAnotherCard does not copy it.
     */
    public void setChemistry(String chemistry) {
        chemistry_view.setText(chemistry);
    }

    public Bitmap getClubBitmap() { return clubBitmap; }

    public void setClubBitmap(Bitmap bitmap) {
        clubBitmap = bitmap;
        club_view.setImageBitmap(bitmap);
    }

    public Bitmap getNationBitmap() { return nationBitmap; }

    public void setNationBitmap(Bitmap bitmap) {
        nationBitmap = bitmap;
        nation_view.setImageBitmap(bitmap);
    }

    public Bitmap getFaceBitmap() { return faceBitmap; }

    public void setFaceBitmap(Bitmap bitmap) {
        faceBitmap = bitmap;
        face_view.setImageBitmap(bitmap);
    }

    public int getCardColor() { return cardColor; }

    /**
     * Takes a drawable resource id.
     */
    public void setCardColor(int drawableId) {
        cardColor = drawableId;
        // The stored id is what lets another card copy this background.
        setBackgroundResource(drawableId);
    }

    public int getCardTopTextColor() { return cardTopTextColor; }

    /**
     * Takes a colour resource id; it colours the rating and the position.
     */
    public void setCardTopTextColor(int colorId) {
        cardTopTextColor = colorId;
        // The colour id is resolved here, while cardTopTextColor keeps the id so it can be passed
        // on to setFaceColor.
        rating_view.setTextColor(getResources().getColor(colorId));
        position_view.setTextColor(getResources().getColor(colorId));
    }

    public int getCardBottomTextColor() { return cardBottomTextColor; }

    /**
     * Takes a colour resource id; it colours the name and the chemistry text.
     */
    public void setCardBottomTextColor(int colorId) {
        cardBottomTextColor = colorId;
        name_view.setTextColor(getResources().getColor(colorId));
        chemistry_view.setTextColor(getResources().getColor(colorId));
    }

    /**
     * Tints the face image with a colour resource id (used on the generic face).
     */
    public void setFaceColor(int colorId) {
        // SRC_IN keeps the image's alpha and replaces its colours with this one, so the face
        // becomes a flat silhouette in that colour.
        face_view.setColorFilter(getResources().getColor(colorId), PorterDuff.Mode.SRC_IN);
    }

    public int getClubId() { return clubId; }

    public void setClubId(int clubId) { this.clubId = clubId; }

    public int getLeagueId() { return leagueId; }

    public void setLeagueId(int leagueId) { this.leagueId = leagueId; }

    public int getNationId() { return nationId; }

    public void setNationId(int nationId) { this.nationId = nationId; }

    public int getBaseId() { return baseId; }

    public void setBaseId(int baseId) { this.baseId = baseId; }

    public int getPositionChem() { return positionChem; }

    public void setPositionChem(int positionChem) { this.positionChem = positionChem; }

    public double getLinksChem() { return linksChem; }

    public void setLinksChem(double linksChem) { this.linksChem = linksChem; }

    public HashMap<String, Object> getPlayer() { return player; }

    public void setPlayer(HashMap<String, Object> player) { this.player = player; }

    /**
     * These return the live child views; changes made through them skip the stored fields.
     */
    public AutoResizeTextView getRating_view() { return rating_view; }

    public AutoResizeTextView getPosition_view() { return position_view; }

    public AutoResizeTextView getName_view() { return name_view; }

    public ImageView getClub_view() { return club_view; }

    public ImageView getNation_view() { return nation_view; }

    public ImageView getFace_view() { return face_view; }
}
