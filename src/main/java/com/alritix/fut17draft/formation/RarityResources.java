/*
 * Maps a card rarity key to three Android resource ids: the card background drawable, the colour
 * of the card's top text and the colour of its bottom text. Three parallel groups of static
 * constants hold the ids. Each of the three lookup methods runs an exact, case-sensitive switch
 * over the same thirty keys in the same order, and falls back to the rare gold entry for any other
 * key. The methods read only static constants, so every instance returns the same results and the
 * methods can be called in any order.
 */
package com.alritix.fut17draft.formation;

import com.absdev.fut17.R;

public class RarityResources {

    /**
     * Background drawable ids, one per rarity key. Each key string is the resource name itself, so
     * "rare_gold" maps to R.drawable.rare_gold. Adding a rarity needs a constant here, one in each
     * colour group below and a case in all three switches. Any lookup left without its case
     * returns the rare gold entry instead.
     */
    private static final int rareGold = R.drawable.rare_gold;
    private static final int rareSilver = R.drawable.rare_silver;
    private static final int totwGold = R.drawable.totw_gold;
    private static final int totwSilver = R.drawable.totw_silver;
    private static final int legend = R.drawable.legend;
    private static final int hero = R.drawable.hero;
    private static final int toty = R.drawable.toty;
    private static final int recordBreaker = R.drawable.record_breaker;
    private static final int stPatricks = R.drawable.st_patricks;
    private static final int motm = R.drawable.motm;
    private static final int motmBlue = R.drawable.motm_blue;
    private static final int imotm = R.drawable.imotm;
    private static final int futties = R.drawable.futties;
    private static final int futtiesWinner = R.drawable.futties_winner;
    private static final int proPlayer = R.drawable.pro_player;
    private static final int totsGold = R.drawable.tots_gold;
    private static final int totsSilver = R.drawable.tots_silver;
    private static final int journey = R.drawable.journey;
    private static final int futChampionsGold = R.drawable.fut_champions_gold;
    private static final int futChampionsSilver = R.drawable.fut_champions_silver;
    private static final int squadBuilding = R.drawable.squad_building;
    private static final int squadBuildingPremium = R.drawable.squad_building_premium;
    private static final int awardWinner = R.drawable.award_winner;
    private static final int otw = R.drawable.otw;
    private static final int mlsAllStars = R.drawable.mls_all_stars;
    private static final int promo = R.drawable.promo;
    private static final int halloween = R.drawable.halloween;
    private static final int movember = R.drawable.movember;
    /**
     * The plain gold and silver keys are separate from rare_gold and rare_silver and point at
     * their own drawables.
     */
    private static final int gold = R.drawable.gold;
    private static final int silver = R.drawable.silver;

    /**
     * Colour resource ids for the text on the upper part of the card, each named after its key
     * plus _top_text_color. These are R.color ids, not ARGB values, so they must be resolved
     * through the app's Resources before being applied to a view.
     */
    private static final int rareGoldTopColor = R.color.rare_gold_top_text_color;
    private static final int rareSilverTopColor = R.color.rare_silver_top_text_color;
    private static final int totwGoldTopColor = R.color.totw_gold_top_text_color;
    private static final int totwSilverTopColor = R.color.totw_silver_top_text_color;
    private static final int legendTopColor = R.color.legend_top_text_color;
    private static final int heroTopColor = R.color.hero_top_text_color;
    private static final int totyTopColor = R.color.toty_top_text_color;
    private static final int recordBreakerTopColor = R.color.record_breaker_top_text_color;
    private static final int stPatricksTopColor = R.color.st_patricks_top_text_color;
    private static final int motmTopColor = R.color.motm_top_text_color;
    private static final int motmBlueTopColor = R.color.motm_blue_top_text_color;
    private static final int imotmTopColor = R.color.imotm_top_text_color;
    private static final int futtiesTopColor = R.color.futties_top_text_color;
    private static final int futtiesWinnerTopColor = R.color.futties_winner_top_text_color;
    private static final int proPlayerTopColor = R.color.pro_player_top_text_color;
    private static final int totsGoldTopColor = R.color.tots_gold_top_text_color;
    private static final int totsSilverTopColor = R.color.tots_silver_top_text_color;
    private static final int journeyTopColor = R.color.journey_top_text_color;
    private static final int futChampionsGoldTopColor = R.color.fut_champions_gold_top_text_color;
    private static final int futChampionsSilverTopColor = R.color.fut_champions_silver_top_text_color;
    private static final int squadBuildingTopColor = R.color.squad_building_top_text_color;
    private static final int squadBuildingPremiumTopColor = R.color.squad_building_premium_top_text_color;
    private static final int awardWinnerTopColor = R.color.award_winner_top_text_color;
    private static final int otwTopColor = R.color.otw_top_text_color;
    private static final int mlsAllStarsTopColor = R.color.mls_all_stars_top_text_color;
    private static final int promoTopColor = R.color.promo_top_text_color;
    private static final int halloweenTopColor = R.color.halloween_top_text_color;
    private static final int movemberTopColor = R.color.movember_top_text_color;
    private static final int goldTopColor = R.color.gold_top_text_color;
    private static final int silverTopColor = R.color.silver_top_text_color;

    /**
     * Matching colour ids for the lower text, each named after its key plus _bottom_text_color.
     * Like the top colours, these R.color ids must be resolved before use.
     */
    private static final int rareGoldBottomColor = R.color.rare_gold_bottom_text_color;
    private static final int rareSilverBottomColor = R.color.rare_silver_bottom_text_color;
    private static final int totwGoldBottomColor = R.color.totw_gold_bottom_text_color;
    private static final int totwSilverBottomColor = R.color.totw_silver_bottom_text_color;
    private static final int legendBottomColor = R.color.legend_bottom_text_color;
    private static final int heroBottomColor = R.color.hero_bottom_text_color;
    private static final int totyBottomColor = R.color.toty_bottom_text_color;
    private static final int recordBreakerBottomColor = R.color.record_breaker_bottom_text_color;
    private static final int stPatricksBottomColor = R.color.st_patricks_bottom_text_color;
    private static final int motmBottomColor = R.color.motm_bottom_text_color;
    private static final int motmBlueBottomColor = R.color.motm_blue_bottom_text_color;
    private static final int imotmBottomColor = R.color.imotm_bottom_text_color;
    private static final int futtiesBottomColor = R.color.futties_bottom_text_color;
    private static final int futtiesWinnerBottomColor = R.color.futties_winner_bottom_text_color;
    private static final int proPlayerBottomColor = R.color.pro_player_bottom_text_color;
    private static final int totsGoldBottomColor = R.color.tots_gold_bottom_text_color;
    private static final int totsSilverBottomColor = R.color.tots_silver_bottom_text_color;
    private static final int journeyBottomColor = R.color.journey_bottom_text_color;
    private static final int futChampionsGoldBottomColor = R.color.fut_champions_gold_bottom_text_color;
    private static final int futChampionsSilverBottomColor = R.color.fut_champions_silver_bottom_text_color;
    private static final int squadBuildingBottomColor = R.color.squad_building_bottom_text_color;
    private static final int squadBuildingPremiumBottomColor = R.color.squad_building_premium_bottom_text_color;
    private static final int awardWinnerBottomColor = R.color.award_winner_bottom_text_color;
    private static final int otwBottomColor = R.color.otw_bottom_text_color;
    private static final int mlsAllStarsBottomColor = R.color.mls_all_stars_bottom_text_color;
    private static final int promoBottomColor = R.color.promo_bottom_text_color;
    private static final int halloweenBottomColor = R.color.halloween_bottom_text_color;
    private static final int movemberBottomColor = R.color.movember_bottom_text_color;
    private static final int goldBottomColor = R.color.gold_bottom_text_color;
    private static final int silverBottomColor = R.color.silver_bottom_text_color;

    /**
     * Returns the background drawable id for a rarity key. Example: "totw_gold" returns
     * R.drawable.totw_gold, while "TOTW_GOLD" or "bronze" matches no case and returns
     * R.drawable.rare_gold.
     */
    public int getRarityDrawable(String rarity) {
        int rarityResource;

        // A switch on a String calls hashCode and equals on it, so a null rarity throws a
        // NullPointerException before any case is tried.
        switch (rarity) {
            case "rare_gold":
                rarityResource = rareGold;
                break;
            case "rare_silver":
                rarityResource = rareSilver;
                break;
            case "totw_gold":
                rarityResource = totwGold;
                break;
            case "totw_silver":
                rarityResource = totwSilver;
                break;
            // From legend through pro_player, each key has a single entry with no gold or silver
            // split.
            case "legend":
                rarityResource = legend;
                break;
            case "hero":
                rarityResource = hero;
                break;
            case "toty":
                rarityResource = toty;
                break;
            case "record_breaker":
                rarityResource = recordBreaker;
                break;
            case "st_patricks":
                rarityResource = stPatricks;
                break;
            case "motm":
                rarityResource = motm;
                break;
            case "motm_blue":
                rarityResource = motmBlue;
                break;
            case "imotm":
                rarityResource = imotm;
                break;
            case "futties":
                rarityResource = futties;
                break;
            case "futties_winner":
                rarityResource = futtiesWinner;
                break;
            case "pro_player":
                rarityResource = proPlayer;
                break;
            case "tots_gold":
                rarityResource = totsGold;
                break;
            case "tots_silver":
                rarityResource = totsSilver;
                break;
            case "journey":
                rarityResource = journey;
                break;
            case "fut_champions_gold":
                rarityResource = futChampionsGold;
                break;
            case "fut_champions_silver":
                rarityResource = futChampionsSilver;
                break;
            case "squad_building":
                rarityResource = squadBuilding;
                break;
            // Matching is whole-string: "squad_building_premium" and "squad_building" are separate
            // cases, and neither matches the other as a prefix.
            case "squad_building_premium":
                rarityResource = squadBuildingPremium;
                break;
            case "award_winner":
                rarityResource = awardWinner;
                break;
            case "otw":
                rarityResource = otw;
                break;
            case "mls_all_stars":
                rarityResource = mlsAllStars;
                break;
            case "promo":
                rarityResource = promo;
                break;
            case "halloween":
                rarityResource = halloween;
                break;
            case "movember":
                rarityResource = movember;
                break;
            case "gold":
                rarityResource = gold;
                break;
            case "silver":
                rarityResource = silver;
                break;
            // An unknown key falls back to the rare gold background. The two colour methods use
            // the same fallback, so an unrecognised rarity still gets a matching drawable and text
            // colours.
            default:
                rarityResource = rareGold;
                break;
        }
        // The result is always one of the thirty drawable constants above, so a caller gets no
        // signal that a key was unknown.
        return rarityResource;
    }

    /**
     * Returns the R.color id for the top text of a card with the given rarity. Example: "hero"
     * returns R.color.hero_top_text_color, and "gold" returns R.color.gold_top_text_color, which
     * is a different id from the one for rare_gold.
     */
    public int getRarityTopColor(String rarity) {
        int rarityResource;

        // Same keys in the same order as getRarityDrawable. Case order does not change results,
        // because Java rejects duplicate case labels, so every key matches exactly one case. A key
        // added to only one switch changes only that one lookup.
        switch (rarity) {
            case "rare_gold":
                rarityResource = rareGoldTopColor;
                break;
            case "rare_silver":
                rarityResource = rareSilverTopColor;
                break;
            case "totw_gold":
                rarityResource = totwGoldTopColor;
                break;
            case "totw_silver":
                rarityResource = totwSilverTopColor;
                break;
            case "legend":
                rarityResource = legendTopColor;
                break;
            case "hero":
                rarityResource = heroTopColor;
                break;
            case "toty":
                rarityResource = totyTopColor;
                break;
            case "record_breaker":
                rarityResource = recordBreakerTopColor;
                break;
            case "st_patricks":
                rarityResource = stPatricksTopColor;
                break;
            case "motm":
                rarityResource = motmTopColor;
                break;
            case "motm_blue":
                rarityResource = motmBlueTopColor;
                break;
            case "imotm":
                rarityResource = imotmTopColor;
                break;
            case "futties":
                rarityResource = futtiesTopColor;
                break;
            case "futties_winner":
                rarityResource = futtiesWinnerTopColor;
                break;
            case "pro_player":
                rarityResource = proPlayerTopColor;
                break;
            case "tots_gold":
                rarityResource = totsGoldTopColor;
                break;
            case "tots_silver":
                rarityResource = totsSilverTopColor;
                break;
            case "journey":
                rarityResource = journeyTopColor;
                break;
            case "fut_champions_gold":
                rarityResource = futChampionsGoldTopColor;
                break;
            case "fut_champions_silver":
                rarityResource = futChampionsSilverTopColor;
                break;
            case "squad_building":
                rarityResource = squadBuildingTopColor;
                break;
            case "squad_building_premium":
                rarityResource = squadBuildingPremiumTopColor;
                break;
            case "award_winner":
                rarityResource = awardWinnerTopColor;
                break;
            case "otw":
                rarityResource = otwTopColor;
                break;
            case "mls_all_stars":
                rarityResource = mlsAllStarsTopColor;
                break;
            case "promo":
                rarityResource = promoTopColor;
                break;
            case "halloween":
                rarityResource = halloweenTopColor;
                break;
            case "movember":
                rarityResource = movemberTopColor;
                break;
            case "gold":
                rarityResource = goldTopColor;
                break;
            case "silver":
                rarityResource = silverTopColor;
                break;
            // Unknown keys get the rare gold top colour, which pairs with the rare gold drawable
            // returned for the same key.
            default:
                rarityResource = rareGoldTopColor;
                break;
        }
        return rarityResource;
    }

    /**
     * Returns the R.color id for the bottom text. Example: "fut_champions_silver" returns
     * R.color.fut_champions_silver_bottom_text_color, while a misspelt "fut_champion_silver" gets
     * R.color.rare_gold_bottom_text_color.
     */
    public int getRarityBottomColor(String rarity) {
        int rarityResource;

        // Matching is exact and case-sensitive here too, so a stored rarity with leading or
        // trailing spaces also falls through to the default.
        switch (rarity) {
            case "rare_gold":
                rarityResource = rareGoldBottomColor;
                break;
            case "rare_silver":
                rarityResource = rareSilverBottomColor;
                break;
            case "totw_gold":
                rarityResource = totwGoldBottomColor;
                break;
            case "totw_silver":
                rarityResource = totwSilverBottomColor;
                break;
            case "legend":
                rarityResource = legendBottomColor;
                break;
            case "hero":
                rarityResource = heroBottomColor;
                break;
            case "toty":
                rarityResource = totyBottomColor;
                break;
            case "record_breaker":
                rarityResource = recordBreakerBottomColor;
                break;
            case "st_patricks":
                rarityResource = stPatricksBottomColor;
                break;
            case "motm":
                rarityResource = motmBottomColor;
                break;
            case "motm_blue":
                rarityResource = motmBlueBottomColor;
                break;
            case "imotm":
                rarityResource = imotmBottomColor;
                break;
            case "futties":
                rarityResource = futtiesBottomColor;
                break;
            case "futties_winner":
                rarityResource = futtiesWinnerBottomColor;
                break;
            case "pro_player":
                rarityResource = proPlayerBottomColor;
                break;
            case "tots_gold":
                rarityResource = totsGoldBottomColor;
                break;
            case "tots_silver":
                rarityResource = totsSilverBottomColor;
                break;
            case "journey":
                rarityResource = journeyBottomColor;
                break;
            case "fut_champions_gold":
                rarityResource = futChampionsGoldBottomColor;
                break;
            case "fut_champions_silver":
                rarityResource = futChampionsSilverBottomColor;
                break;
            case "squad_building":
                rarityResource = squadBuildingBottomColor;
                break;
            case "squad_building_premium":
                rarityResource = squadBuildingPremiumBottomColor;
                break;
            case "award_winner":
                rarityResource = awardWinnerBottomColor;
                break;
            case "otw":
                rarityResource = otwBottomColor;
                break;
            case "mls_all_stars":
                rarityResource = mlsAllStarsBottomColor;
                break;
            case "promo":
                rarityResource = promoBottomColor;
                break;
            case "halloween":
                rarityResource = halloweenBottomColor;
                break;
            case "movember":
                rarityResource = movemberBottomColor;
                break;
            case "gold":
                rarityResource = goldBottomColor;
                break;
            case "silver":
                rarityResource = silverBottomColor;
                break;
            // The rare gold fallback matches the other two methods, so all three results for an
            // unknown key belong to the same rarity.
            default:
                rarityResource = rareGoldBottomColor;
                break;
        }
        // As with the top colour, the returned id still has to be resolved through Resources
        // before it is a usable colour value.
        return rarityResource;
    }
}
