/*
 * Draws the links between the eleven player cards of a chosen formation and scores each card by
 * the links it shares with its neighbours. setFormation finds the cards and the background layout
 * in a given view, loads four link colors, then runs one builder picked by the formation name.
 * Each builder creates a red ChemistryLink for a fixed set of card pairs, adds it to the
 * background and stores it in the shared links list. updateCardLinks and updateAllCardLinks then
 * walk that list, recolor each link from the club, league and nation ids of its two cards by
 * swapping in a new view, and give each card the average points of its links. setFormation must
 * run first, since both update methods read the cards, background, colors and links it fills.
 */
package com.alritix.fut17draft.formation;

import android.support.percent.PercentRelativeLayout;
import android.view.View;

import com.absdev.fut17.R;
import com.alritix.fut17draft.MainActivity;
import com.alritix.fut17draft.customViews.ChemistryLink;
import com.alritix.fut17draft.customViews.CustomCard;

import java.util.Arrays;
import java.util.List;

/**
 * Keeps all of its working state in package-private fields that every method shares: the card and
 * link views, the four colors and the ids of the link being scored. Each setFormation call
 * overwrites the card, background and links fields, so one instance works on the formation view it
 * was last given.
 */
public class FormationManager {

    /**
     * Used as the Context for every new ChemistryLink and as the source of the color resources.
     */
    MainActivity activity;

    /**
     * Filled by findCards from the ids card_1 to card_11. Each builder names cards only by these
     * numbered fields, so which player spot a number means comes from the layout that holds those
     * ids.
     */
    CustomCard card1 , card2 , card3 , card4 , card5;
    CustomCard card6 , card7 , card8 , card9 , card10 , card11;
    /**
     * Scratch fields written for each link that updateCardLinks scores. After a call they still
     * hold the two ends of the last link that touched the card.
     */
    CustomCard startCard , endCard;

    /**
     * Each builder assigns link1 upward, as many fields as it needs (16 to 21), and leaves the
     * higher ones holding whatever they held before. Once updateCardLinks swaps a link out, the
     * field still points to the removed view, so links is the list to read afterwards.
     */
    ChemistryLink link1 , link2 , link3 , link4 , link5;
    ChemistryLink link6 , link7 , link8 , link9 , link10;
    ChemistryLink link11 , link12 , link13 , link14 , link15;
    ChemistryLink link16 , link17 , link18 , link19 , link20;
    ChemistryLink link21;

    /**
     * Fixed-size list from Arrays.asList, in the same order as link1 to linkN. set works, which is
     * how updateCardLinks swaps in a recolored link at the same index, but add or remove would
     * throw UnsupportedOperationException. It is null until a builder has run.
     */
    List<ChemistryLink> links;
    ChemistryLink currentLink;

    /**
     * Loaded in setFormation. Red marks new links and links scoring 0, orange 1 point, green 2 and
     * light green 3.
     */
    int redColor , greenColor , lightGreenColor , orangeColor;

    /**
     * Parent layout of every link view. Builders add to it and updateCardLinks removes and adds
     * links in it.
     */
    PercentRelativeLayout background;

    /**
     * Club, league and nation ids of the two ends of the link being scored. A club id of -1 on
     * either end makes updateCardLinks skip scoring that link.
     */
    int startClubId , startLeagueId , startNationId;
    int endClubId , endLeagueId , endNationId;

    /**
     * Stores only the activity. Cards, background, colors and links stay unset until setFormation
     * runs, so either update method called before it has no links list to walk.
     */
    public FormationManager(MainActivity activity) {
       this.activity = activity;

    }

    /**
     * Rescores card1 to card11 in order. A link whose two ends both have a club is rebuilt once
     * for each end, getting the same color both times, and each end adds that link's points to its
     * own total. The order of the calls does not change any card's result, because the color
     * depends only on the ids of the link's two cards.
     */
    public void updateAllCardLinks(){

        updateCardLinks(card1);
        updateCardLinks(card2);
        updateCardLinks(card3);
        updateCardLinks(card4);
        updateCardLinks(card5);
        updateCardLinks(card6);
        updateCardLinks(card7);
        updateCardLinks(card8);
        updateCardLinks(card9);
        updateCardLinks(card10);
        updateCardLinks(card11);


    }

    /**
     * Looks each card up inside v, so v must be the view that holds the card_1 to card_11 ids. The
     * cast to CustomCard assumes those ids belong to CustomCard views.
     */
    private void findCards(View v){
        card1 = (CustomCard) v.findViewById(R.id.card_1);
        card2 = (CustomCard) v.findViewById(R.id.card_2);
        card3 = (CustomCard) v.findViewById(R.id.card_3);
        card4 = (CustomCard) v.findViewById(R.id.card_4);
        card5 = (CustomCard) v.findViewById(R.id.card_5);
        card6 = (CustomCard) v.findViewById(R.id.card_6);
        card7 = (CustomCard) v.findViewById(R.id.card_7);
        card8 = (CustomCard) v.findViewById(R.id.card_8);
        card9 = (CustomCard) v.findViewById(R.id.card_9);
        card10 = (CustomCard) v.findViewById(R.id.card_10);
        card11 = (CustomCard) v.findViewById(R.id.card_11);

    }

    /**
     * Prepares everything the builders and the update methods read, then builds the links for the
     * named formation. The order matters: cards, background and colors must be set before the
     * switch, because every builder passes card fields and redColor to new links and adds them to
     * background. Each call adds new link views to background and does not remove links added by
     * an earlier call.
     */
    public void setFormation(View v , String formation){
        findCards(v);

        // Looked up before the switch because every builder calls background.addView.
        background = (PercentRelativeLayout) v.findViewById(R.id.background);

        // All four colors are read now. Builders use only red, but updateCardLinks later picks
        // among all four when it recolors a link.
        redColor = activity.getResources().getColor(R.color.link_red);
        orangeColor = activity.getResources().getColor(R.color.link_orange);
        greenColor = activity.getResources().getColor(R.color.link_green);
        lightGreenColor = activity.getResources().getColor(R.color.link_light_green);

        // Matches the exact text with String.equals, so case and spacing must agree, and a null
        // formation throws NullPointerException. A name with no case runs no builder and leaves
        // links as it was, which is null on a first call. There are 24 cases, each calling a
        // different builder.
        switch (formation){
            case "4-3-3":
                formation433();
                break;

            case "4-3-3 (2)":
                formation433Alt2();
                break;
            case "4-4-2":
                formation442();
                break;
            case "3-4-1-2":
                formation3412();
                break;
            case "3-4-3":
                formation343();
                break;
            // Builds the same 17 links, in the same order, as "4-2-2-2" further down.
            case "4-4-2 (2)":
                formation442Alt2();
                break;
            case "4-2-3-1":
                formation4231();
                break;
            case "4-3-3 (3)":
                formation433Alt3();
                break;
            case "4-3-3 (4)":
                formation433Alt4();
                break;
            case "3-5-2":
                formation352();
                break;
            case "4-3-3 (5)":
                formation433Alt5();
                break;
            case "4-5-1 (2)":
                formation451Alt2();
                break;
            case "5-2-2-1":
                formation5221();
                break;
            case "4-3-2-1":
                formation4321();
                break;
            // Gives the same link layout as "4-4-2 (2)", so the same cards in the same spots score
            // alike under either name.
            case "4-2-2-2":
                formation4222();
                break;
            case "3-4-2-1":
                formation3421();
                break;
            case "4-1-4-1":
                formation4141();
                break;
            case "4-4-1-1":
                formation4411();
                break;
            case "4-2-3-1 (2)":
                formation4231Alt2();
                break;
            case "5-3-2":
                formation532();
                break;
            case "5-2-1-2":
                formation5212();
                break;
            case "4-1-2-1-2":
                formation41212();
                break;
            // Gives the same 19 links as "4-1-2-1-2".
            case "4-1-2-1-2 (2)":
                formation41212Alt2();
                break;
            case "4-3-1-2":
                formation4312();
                break;
            case "4-5-1":
                formation451();
                break;
        }
    }

    /**
     * Scores card v from every entry in links that has v as an end, recolors each scored link on
     * the way, and passes the average points per link to the card through setLinksChem. Ends are
     * matched by reference, so v must be the very object the current builder used. Scores run from
     * 3 for a same-club, same-nation pair down to 0, so the average lies between 0 and 3.
     */
    public void updateCardLinks(CustomCard v){

        // Counts every link touching v, scored or not, and is the divisor of the final average.
        int numberOfLinks = 0;
        // Sum of the points of the scored links. Links with a card whose club id is -1 add nothing
        // here.
        int chemPoints = 0;

        // Walks the whole list on every call, so one card costs one pass over all 16 to 21 links.
        for(int i = 0; i < links.size() ; i++){
            if(links.get(i).getStartView() == v || links.get(i).getEndView() == v){
                // Counted before the club check, so a link to a card with club id -1 still lowers
                // the average. If v itself has club id -1, every link is skipped below and the
                // card gets 0.0.
                numberOfLinks++;

                // The casts hold because each builder makes links only between CustomCard fields.
                startCard = (CustomCard) links.get(i).getStartView();
                endCard = (CustomCard) links.get(i).getEndView();

                startClubId = startCard.getClubId();
                endClubId = endCard.getClubId();

                // When either end has club id -1 the link is neither scored nor replaced, so it
                // keeps its current view and color, red from the builder or whatever an earlier
                // pass gave it.
                if(startClubId != -1 && endClubId != -1){
                    startLeagueId = startCard.getLeagueId();
                    endLeagueId = endCard.getLeagueId();

                    startNationId = startCard.getNationId();
                    endNationId = endCard.getNationId();

                    //Da mesma equipe e mesma nacionalidade
                    if(startClubId == endClubId && startNationId == endNationId){

                        // Checked first because a pair with the same club and nation would also
                        // pass the same-club test of the 2-point branch. Putting that branch first
                        // would cap such pairs at 2.
                        chemPoints += 3;
                        currentLink = new ChemistryLink(activity , startCard , endCard , lightGreenColor);
                    }
                    //Mesma equipe OU mesma liga e nacionalidade OU mesma nacionalidade com o clube 112658
                    else if(startClubId == endClubId || (startLeagueId == endLeagueId && startNationId == endNationId)
                            || (startNationId == endNationId && (startClubId == 112658 || endClubId == 112658))){
                        // Example: cards with clubs 10 and 20, both in league 7 and both with
                        // nation 5, fail the branch above because the clubs differ, then pass the
                        // league-and-nation test here and add 2. A pair with the same club but
                        // different nations lands here too.
                        chemPoints += 2;
                        currentLink = new ChemistryLink(activity , startCard , endCard , greenColor);
                    }
                    //Mesma liga OU mesma nacionalidade OU clube 112658
                    else if(startLeagueId == endLeagueId || startNationId == endNationId
                            || ((startClubId == 112658 && endClubId != -1) || (endClubId == 112658 && startClubId != -1))){
                        // Inside this block both club ids are already known not to be -1, so club
                        // 112658 on either end alone is enough for at least 1 point. Sharing only
                        // a league or only a nation also scores 1.
                        chemPoints += 1;
                        currentLink = new ChemistryLink(activity , startCard , endCard , orangeColor);
                    }
                    //Errado
                    else {
                        // No shared club, league or nation and no club 112658: the link adds 0 and
                        // turns red. The card still counts it in numberOfLinks.
                        currentLink = new ChemistryLink(activity , startCard , endCard , redColor);
                    }

                    // The old view comes out before the new one goes in. Without removeView both
                    // would stay drawn at the same place. links.set keeps the same index, so later
                    // passes and later calls find the new view, and addView appends it as the last
                    // child of background.
                    background.removeView(links.get(i));
                    background.addView(currentLink);
                    links.set(i , currentLink);



                }
            }
        }

        // chemPoints is cast before the division, so the average keeps its fraction. Example:
        // links scoring 3, 1 and 0, the last to a card with club id -1, give 4 / 3 ≈ 1.33, where
        // integer division would give 1. In every builder each card has at least two links, so
        // after a matched formation numberOfLinks is never zero.
        v.setLinksChem((double) chemPoints/numberOfLinks);

    }

    /**
     * Builds 19 links. card9 has the most, five (to cards 5, 6, 8, 10 and 11), and card1 links to
     * cards 2, 3 and 4. A direct card10 to card11 link appears only here and in the three other
     * builders whose names start with 3.
     */
    private void formation3412() {
        link1 = new ChemistryLink(activity , card1 , card2 , redColor);
        link2 = new ChemistryLink(activity , card1 , card3 , redColor);
        link3 = new ChemistryLink(activity , card1 , card4 , redColor);
        link4 = new ChemistryLink(activity , card2 , card3 , redColor);
        link5 = new ChemistryLink(activity , card2 , card7 , redColor);
        link6 = new ChemistryLink(activity , card3 , card5 , redColor);
        link7 = new ChemistryLink(activity , card3 , card6 , redColor);
        link8 = new ChemistryLink(activity , card4 , card5 , redColor);
        link9 = new ChemistryLink(activity , card4 , card8 , redColor);
        link10 = new ChemistryLink(activity , card5 , card6 , redColor);
        link11 = new ChemistryLink(activity , card5 , card9 , redColor);
        link12 = new ChemistryLink(activity , card6 , card7 , redColor);
        link13 = new ChemistryLink(activity , card6 , card9 , redColor);
        link14 = new ChemistryLink(activity , card7 , card10 , redColor);
        link15 = new ChemistryLink(activity , card8 , card9 , redColor);
        link16 = new ChemistryLink(activity , card8 , card11 , redColor);
        link17 = new ChemistryLink(activity , card9 , card10 , redColor);
        link18 = new ChemistryLink(activity , card9 , card11 , redColor);
        link19 = new ChemistryLink(activity , card10 , card11 , redColor);

        // Each link is added to background in list order. Only views added here are drawn, and
        // only links put in the list below are ever recolored.
        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        background.addView(link18);
        background.addView(link19);

        // Replaces the whole list. updateCardLinks looks only at this list, so a link added above
        // but left out here would be drawn yet never scored or recolored.
        links = Arrays.asList(link1 ,link2 ,link3 ,link4 ,link5 ,link6 ,link7 ,link8 ,link9 ,link10
                ,link11 ,link12 ,link13 ,link14 ,link15, link16, link17, link18, link19);
    }

    /**
     * Builds 18 links. card1 has only two (to cards 2 and 3), and card9 has five (to cards 5, 6,
     * 8, 10 and 11).
     */
    private void formation3421() {
        link1 = new ChemistryLink(activity , card1 , card2 , redColor);
        link2 = new ChemistryLink(activity , card1 , card3 , redColor);
        link3 = new ChemistryLink(activity , card2 , card4 , redColor);
        link4 = new ChemistryLink(activity , card2 , card5 , redColor);
        link5 = new ChemistryLink(activity , card3 , card6 , redColor);
        link6 = new ChemistryLink(activity , card3 , card7 , redColor);
        link7 = new ChemistryLink(activity , card4 , card5 , redColor);
        link8 = new ChemistryLink(activity , card4 , card8 , redColor);
        link9 = new ChemistryLink(activity , card5 , card6 , redColor);
        link10 = new ChemistryLink(activity , card5 , card9 , redColor);
        link11 = new ChemistryLink(activity , card6 , card7 , redColor);
        link12 = new ChemistryLink(activity , card6 , card9 , redColor);
        link13 = new ChemistryLink(activity , card7 , card10 , redColor);
        link14 = new ChemistryLink(activity , card8 , card9 , redColor);
        link15 = new ChemistryLink(activity , card8 , card11 , redColor);
        link16 = new ChemistryLink(activity , card9 , card10 , redColor);
        link17 = new ChemistryLink(activity , card9 , card11 , redColor);
        link18 = new ChemistryLink(activity , card10 , card11 , redColor);

        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        background.addView(link18);

        // The list holds exactly the 18 views just added, in the same order, so index i in
        // updateCardLinks names the same link in both places.
        links = Arrays.asList(link1 ,link2 ,link3 ,link4 ,link5 ,link6 ,link7 ,link8 ,link9 ,link10
                ,link11 ,link12 ,link13 ,link14 ,link15, link16, link17, link18);
    }

    /**
     * Builds the same 18 links as formation3421 except that card5 and card6 link to card1 instead
     * of to card2 and card3. That gives card1 four links and leaves card2 and card3 with two each.
     */
    private void formation343() {
        link1 = new ChemistryLink(activity , card1 , card2 , redColor);
        link2 = new ChemistryLink(activity , card1 , card3 , redColor);
        link3 = new ChemistryLink(activity , card1 , card5 , redColor);
        link4 = new ChemistryLink(activity , card1 , card6 , redColor);
        link5 = new ChemistryLink(activity , card2 , card4 , redColor);
        link6 = new ChemistryLink(activity , card3 , card7 , redColor);
        link7 = new ChemistryLink(activity , card4 , card5 , redColor);
        link8 = new ChemistryLink(activity , card4 , card8 , redColor);
        link9 = new ChemistryLink(activity , card5 , card6 , redColor);
        link10 = new ChemistryLink(activity , card5 , card9 , redColor);
        link11 = new ChemistryLink(activity , card6 , card7 , redColor);
        link12 = new ChemistryLink(activity , card6 , card9 , redColor);
        link13 = new ChemistryLink(activity , card7 , card10 , redColor);
        link14 = new ChemistryLink(activity , card8 , card9 , redColor);
        link15 = new ChemistryLink(activity , card8 , card11 , redColor);
        link16 = new ChemistryLink(activity , card9 , card10 , redColor);
        link17 = new ChemistryLink(activity , card9 , card11 , redColor);
        link18 = new ChemistryLink(activity , card10 , card11 , redColor);

        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        background.addView(link18);

        links = Arrays.asList(link1 ,link2 ,link3 ,link4 ,link5 ,link6 ,link7 ,link8 ,link9 ,link10
                ,link11 ,link12 ,link13 ,link14 ,link15, link16, link17, link18);
    }

    /**
     * Builds 21 links, the most of any builder and the only one that assigns link21. Cards 6, 7
     * and 9 have five links each, and card1 links to cards 2, 3 and 4.
     */
    private void formation352() {
        link1 = new ChemistryLink(activity , card1 , card2 , redColor);
        link2 = new ChemistryLink(activity , card1 , card3 , redColor);
        link3 = new ChemistryLink(activity , card1 , card4 , redColor);
        link4 = new ChemistryLink(activity , card2 , card3 , redColor);
        link5 = new ChemistryLink(activity , card2 , card5 , redColor);
        link6 = new ChemistryLink(activity , card3 , card6 , redColor);
        link7 = new ChemistryLink(activity , card3 , card7 , redColor);
        link8 = new ChemistryLink(activity , card4 , card6 , redColor);
        link9 = new ChemistryLink(activity , card4 , card8 , redColor);
        link10 = new ChemistryLink(activity , card5 , card7 , redColor);
        link11 = new ChemistryLink(activity , card5 , card10 , redColor);
        link12 = new ChemistryLink(activity , card6 , card7 , redColor);
        link13 = new ChemistryLink(activity , card6 , card8 , redColor);
        link14 = new ChemistryLink(activity , card6 , card9 , redColor);
        link15 = new ChemistryLink(activity , card7 , card9 , redColor);
        link16 = new ChemistryLink(activity , card7 , card10 , redColor);
        link17 = new ChemistryLink(activity , card8 , card9 , redColor);
        link18 = new ChemistryLink(activity , card8 , card11 , redColor);
        link19 = new ChemistryLink(activity , card9 , card10 , redColor);
        link20 = new ChemistryLink(activity , card9 , card11 , redColor);
        link21 = new ChemistryLink(activity , card10 , card11 , redColor);

        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        background.addView(link18);
        background.addView(link19);
        background.addView(link20);
        // link21 is added and listed only here. In every other formation it keeps its earlier
        // object or stays null, and no method reads the field directly.
        background.addView(link21);

        links = Arrays.asList(link1 ,link2 ,link3 ,link4 ,link5 ,link6 ,link7 ,link8 ,link9 ,link10
                ,link11 ,link12 ,link13 ,link14 ,link15, link16, link17, link18, link19, link20, link21);
    }

    /**
     * Builds 19 links. card6 links to cards 3, 4, 5, 8 and 9. The link set is the same as in
     * formation41212Alt2, but the two methods are separate, so a change to one does not reach the
     * other.
     */
    private void formation41212() {
        // card1 links to cards 2, 3 and 4. card3 has five links (1, 2, 4, 5 and 6), and cards 7,
        // 10 and 11 have two each.
        link1 = new ChemistryLink(activity , card1 , card2 , redColor);
        link2 = new ChemistryLink(activity , card1 , card3 , redColor);
        link3 = new ChemistryLink(activity , card1 , card4 , redColor);
        link4 = new ChemistryLink(activity , card2 , card3 , redColor);
        link5 = new ChemistryLink(activity , card2 , card5 , redColor);
        link6 = new ChemistryLink(activity , card3 , card4 , redColor);
        link7 = new ChemistryLink(activity , card3 , card5 , redColor);
        link8 = new ChemistryLink(activity , card3 , card6 , redColor);
        link9 = new ChemistryLink(activity , card4 , card6 , redColor);
        link10 = new ChemistryLink(activity , card4 , card7 , redColor);
        link11 = new ChemistryLink(activity , card5 , card6 , redColor);
        link12 = new ChemistryLink(activity , card5 , card10 , redColor);
        link13 = new ChemistryLink(activity , card6 , card8 , redColor);
        link14 = new ChemistryLink(activity , card6 , card9 , redColor);
        link15 = new ChemistryLink(activity , card7 , card8 , redColor);
        link16 = new ChemistryLink(activity , card8 , card9 , redColor);
        link17 = new ChemistryLink(activity , card8 , card11 , redColor);
        link18 = new ChemistryLink(activity , card9 , card10 , redColor);
        link19 = new ChemistryLink(activity , card9 , card11 , redColor);

        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        background.addView(link18);
        background.addView(link19);

        links = Arrays.asList(link1 ,link2 ,link3 ,link4 ,link5 ,link6 ,link7 ,link8 ,link9 ,link10
                ,link11 ,link12 ,link13 ,link14 ,link15, link16, link17, link18, link19);
    }

    /**
     * Builds the same 19 pairs in the same list order as formation41212, so a card's score is the
     * same under "4-1-2-1-2" and "4-1-2-1-2 (2)". card3 and card6 have five links each.
     */
    private void formation41212Alt2() {
        link1 = new ChemistryLink(activity , card1 , card2 , redColor);
        link2 = new ChemistryLink(activity , card1 , card3 , redColor);
        link3 = new ChemistryLink(activity , card1 , card4 , redColor);
        link4 = new ChemistryLink(activity , card2 , card3 , redColor);
        link5 = new ChemistryLink(activity , card2 , card5 , redColor);

        link6 = new ChemistryLink(activity , card3 , card4 , redColor);
        link7 = new ChemistryLink(activity , card3 , card5 , redColor);
        link8 = new ChemistryLink(activity , card3 , card6 , redColor);
        link9 = new ChemistryLink(activity , card4 , card6 , redColor);
        link10 = new ChemistryLink(activity , card4 , card7 , redColor);
        link11 = new ChemistryLink(activity , card5 , card6 , redColor);
        link12 = new ChemistryLink(activity , card5 , card10 , redColor);
        link13 = new ChemistryLink(activity , card6 , card8 , redColor);
        link14 = new ChemistryLink(activity , card6 , card9 , redColor);
        link15 = new ChemistryLink(activity , card7 , card8 , redColor);
        link16 = new ChemistryLink(activity , card8 , card9 , redColor);
        link17 = new ChemistryLink(activity , card8 , card11 , redColor);
        link18 = new ChemistryLink(activity , card9 , card10 , redColor);
        link19 = new ChemistryLink(activity , card9 , card11 , redColor);

        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        background.addView(link18);
        background.addView(link19);

        links = Arrays.asList(link1 ,link2 ,link3 ,link4 ,link5 ,link6 ,link7 ,link8 ,link9 ,link10
                ,link11 ,link12 ,link13 ,link14 ,link15, link16, link17, link18, link19);
    }

    /**
     * Builds 20 links. Cards 3, 4, 8 and 9 have five each, card1 has four (to cards 2, 3, 4 and
     * 5), and cards 7, 10 and 11 have two each.
     */
    private void formation4141() {
        link1 = new ChemistryLink(activity , card1 , card2 , redColor);
        link2 = new ChemistryLink(activity , card1 , card3 , redColor);
        link3 = new ChemistryLink(activity , card1 , card4 , redColor);
        link4 = new ChemistryLink(activity , card1 , card5 , redColor);
        link5 = new ChemistryLink(activity , card2 , card3 , redColor);
        link6 = new ChemistryLink(activity , card2 , card7 , redColor);
        link7 = new ChemistryLink(activity , card3 , card4 , redColor);
        link8 = new ChemistryLink(activity , card3 , card6 , redColor);
        link9 = new ChemistryLink(activity , card3 , card8 , redColor);
        link10 = new ChemistryLink(activity , card4 , card5 , redColor);
        link11 = new ChemistryLink(activity , card4 , card6 , redColor);
        link12 = new ChemistryLink(activity , card4 , card9 , redColor);
        link13 = new ChemistryLink(activity , card5 , card10 , redColor);
        link14 = new ChemistryLink(activity , card6 , card8 , redColor);
        link15 = new ChemistryLink(activity , card6 , card9 , redColor);
        link16 = new ChemistryLink(activity , card7 , card8 , redColor);
        link17 = new ChemistryLink(activity , card8 , card9 , redColor);
        link18 = new ChemistryLink(activity , card8 , card11 , redColor);
        link19 = new ChemistryLink(activity , card9 , card10 , redColor);
        link20 = new ChemistryLink(activity , card9 , card11 , redColor);

        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        background.addView(link18);
        background.addView(link19);
        background.addView(link20);

        links = Arrays.asList(link1 ,link2 ,link3 ,link4 ,link5 ,link6 ,link7 ,link8 ,link9 ,link10
                ,link11 ,link12 ,link13 ,link14 ,link15, link16, link17, link18, link19, link20);
    }

    /**
     * Builds 17 links. The link set is the same as in formation442Alt2, but the two methods are
     * separate, so a change to one does not reach the other.
     */
    private void formation4222() {
        // card1 links to cards 2, 3 and 5. Cards 5, 6, 8 and 9 have four links each, and cards 7,
        // 10 and 11 have two, so their averages can move in steps of half a point.
        link1 = new ChemistryLink(activity , card1 , card2 , redColor);
        link2 = new ChemistryLink(activity , card1 , card3 , redColor);
        link3 = new ChemistryLink(activity , card1 , card5 , redColor);
        link4 = new ChemistryLink(activity , card2 , card4 , redColor);
        link5 = new ChemistryLink(activity , card2 , card6 , redColor);
        link6 = new ChemistryLink(activity , card3 , card5 , redColor);
        link7 = new ChemistryLink(activity , card3 , card7 , redColor);
        link8 = new ChemistryLink(activity , card4 , card6 , redColor);
        link9 = new ChemistryLink(activity , card4 , card10 , redColor);
        link10 = new ChemistryLink(activity , card5 , card6 , redColor);
        link11 = new ChemistryLink(activity , card5 , card8 , redColor);
        link12 = new ChemistryLink(activity , card6 , card9 , redColor);
        link13 = new ChemistryLink(activity , card7 , card8 , redColor);
        link14 = new ChemistryLink(activity , card8 , card9 , redColor);
        link15 = new ChemistryLink(activity , card8 , card11 , redColor);
        link16 = new ChemistryLink(activity , card9 , card10 , redColor);
        link17 = new ChemistryLink(activity , card9 , card11 , redColor);

        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);

        // The list holds the 17 views just added, in the same order as formation442Alt2's list, so
        // a given index refers to the same card pair in both builders.
        links = Arrays.asList(link1 ,link2 ,link3 ,link4 ,link5 ,link6 ,link7 ,link8 ,link9 ,link10
                ,link11 ,link12 ,link13 ,link14 ,link15, link16, link17);
    }

    /**
     * Builds 18 links. card3 has five (to cards 1, 2, 4, 5 and 6), and cards 7, 10 and 11 have two
     * each.
     */
    private void formation4231() {
        link1 = new ChemistryLink(activity , card1 , card2 , redColor);
        link2 = new ChemistryLink(activity , card1 , card3 , redColor);
        link3 = new ChemistryLink(activity , card1 , card4 , redColor);
        link4 = new ChemistryLink(activity , card2 , card3 , redColor);
        link5 = new ChemistryLink(activity , card2 , card5 , redColor);
        link6 = new ChemistryLink(activity , card3 , card4 , redColor);
        link7 = new ChemistryLink(activity , card3 , card5 , redColor);
        link8 = new ChemistryLink(activity , card3 , card6 , redColor);
        link9 = new ChemistryLink(activity , card4 , card6 , redColor);
        link10 = new ChemistryLink(activity , card5 , card7 , redColor);
        link11 = new ChemistryLink(activity , card5 , card8 , redColor);
        link12 = new ChemistryLink(activity , card6 , card9 , redColor);
        link13 = new ChemistryLink(activity , card6 , card10 , redColor);
        link14 = new ChemistryLink(activity , card7 , card8 , redColor);
        link15 = new ChemistryLink(activity , card8 , card9 , redColor);
        link16 = new ChemistryLink(activity , card8 , card11 , redColor);
        link17 = new ChemistryLink(activity , card9 , card10 , redColor);
        link18 = new ChemistryLink(activity , card9 , card11 , redColor);

        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        background.addView(link18);

        links = Arrays.asList(link1 ,link2 ,link3 ,link4 ,link5 ,link6 ,link7 ,link8 ,link9 ,link10
                ,link11 ,link12 ,link13 ,link14 ,link15, link16, link17, link18);
    }

    /**
     * Builds 20 links. card2 has five (to cards 1, 3, 4, 5 and 6), and card11 is the only card
     * with two, to cards 8 and 9.
     */
    private void formation4231Alt2() {
        link1 = new ChemistryLink(activity , card1 , card2 , redColor);
        link2 = new ChemistryLink(activity , card1 , card3 , redColor);
        link3 = new ChemistryLink(activity , card1 , card4 , redColor);
        link4 = new ChemistryLink(activity , card2 , card3 , redColor);
        link5 = new ChemistryLink(activity , card2 , card4 , redColor);
        link6 = new ChemistryLink(activity , card2 , card5 , redColor);
        link7 = new ChemistryLink(activity , card2 , card6 , redColor);
        link8 = new ChemistryLink(activity , card3 , card5 , redColor);
        link9 = new ChemistryLink(activity , card3 , card7 , redColor);
        link10 = new ChemistryLink(activity , card4 , card6 , redColor);
        link11 = new ChemistryLink(activity , card4 , card10 , redColor);
        link12 = new ChemistryLink(activity , card5 , card7 , redColor);
        link13 = new ChemistryLink(activity , card5 , card8 , redColor);
        link14 = new ChemistryLink(activity , card6 , card9 , redColor);
        link15 = new ChemistryLink(activity , card6 , card10 , redColor);
        link16 = new ChemistryLink(activity , card7 , card8 , redColor);
        link17 = new ChemistryLink(activity , card8 , card9 , redColor);
        link18 = new ChemistryLink(activity , card8 , card11 , redColor);
        link19 = new ChemistryLink(activity , card9 , card10 , redColor);
        link20 = new ChemistryLink(activity , card9 , card11 , redColor);

        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        background.addView(link18);
        background.addView(link19);
        background.addView(link20);

        links = Arrays.asList(link1 ,link2 ,link3 ,link4 ,link5 ,link6 ,link7 ,link8 ,link9 ,link10
                ,link11 ,link12 ,link13 ,link14 ,link15, link16, link17, link18, link19, link20);
    }

    /**
     * Builds 16 links, the fewest of any builder, a count shared with formation433 and
     * formation433Alt3. No card has more than four links, and card1 links only to cards 2 and 3.
     */
    private void formation451() {
        link1 = new ChemistryLink(activity , card1 , card2 , redColor);
        link2 = new ChemistryLink(activity , card1 , card3 , redColor);
        link3 = new ChemistryLink(activity , card2 , card3 , redColor);
        link4 = new ChemistryLink(activity , card2 , card4 , redColor);
        link5 = new ChemistryLink(activity , card2 , card5 , redColor);
        link6 = new ChemistryLink(activity , card3 , card5 , redColor);
        link7 = new ChemistryLink(activity , card3 , card6 , redColor);
        link8 = new ChemistryLink(activity , card4 , card7 , redColor);
        link9 = new ChemistryLink(activity , card5 , card8 , redColor);
        link10 = new ChemistryLink(activity , card5 , card9 , redColor);
        link11 = new ChemistryLink(activity , card6 , card10 , redColor);
        link12 = new ChemistryLink(activity , card7 , card8 , redColor);
        link13 = new ChemistryLink(activity , card8 , card9 , redColor);
        link14 = new ChemistryLink(activity , card8 , card11 , redColor);
        link15 = new ChemistryLink(activity , card9 , card10 , redColor);
        link16 = new ChemistryLink(activity , card9 , card11 , redColor);

        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);

        links = Arrays.asList(link1 ,link2 ,link3 ,link4 ,link5 ,link6 ,link7 ,link8 ,link9 ,link10
                ,link11 ,link12 ,link13 ,link14 ,link15, link16);
    }

    /**
     * Builds 20 links. card1 links to cards 2, 4 and 6 rather than to card3, and cards 4, 8 and 9
     * have five links each.
     */
    private void formation451Alt2() {
        link1 = new ChemistryLink(activity , card1 , card2 , redColor);
        link2 = new ChemistryLink(activity , card1 , card4 , redColor);
        link3 = new ChemistryLink(activity , card1 , card6 , redColor);
        link4 = new ChemistryLink(activity , card2 , card3 , redColor);
        link5 = new ChemistryLink(activity , card2 , card7 , redColor);
        link6 = new ChemistryLink(activity , card3 , card4 , redColor);
        link7 = new ChemistryLink(activity , card3 , card7 , redColor);
        link8 = new ChemistryLink(activity , card3 , card8 , redColor);
        link9 = new ChemistryLink(activity , card4 , card5 , redColor);
        link10 = new ChemistryLink(activity , card4 , card8 , redColor);
        link11 = new ChemistryLink(activity , card4 , card9 , redColor);
        link12 = new ChemistryLink(activity , card5 , card6 , redColor);
        link13 = new ChemistryLink(activity , card5 , card9 , redColor);
        link14 = new ChemistryLink(activity , card5 , card10 , redColor);
        link15 = new ChemistryLink(activity , card6 , card10 , redColor);
        link16 = new ChemistryLink(activity , card7 , card8 , redColor);
        link17 = new ChemistryLink(activity , card8 , card9 , redColor);
        link18 = new ChemistryLink(activity , card8 , card11 , redColor);
        link19 = new ChemistryLink(activity , card9 , card10 , redColor);
        link20 = new ChemistryLink(activity , card9 , card11 , redColor);

        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        background.addView(link18);
        background.addView(link19);
        background.addView(link20);

        links = Arrays.asList(link1 ,link2 ,link3 ,link4 ,link5 ,link6 ,link7 ,link8 ,link9 ,link10
                ,link11 ,link12 ,link13 ,link14 ,link15, link16 ,link17, link18, link19, link20);
    }

    /**
     * Builds 19 links. Cards 5, 8 and 9 have five each, card1 links to cards 2, 3 and 4, and cards
     * 7, 10 and 11 have two each.
     */
    private void formation4312() {
        link1 = new ChemistryLink(activity , card1 , card2 , redColor);
        link2 = new ChemistryLink(activity , card1 , card3 , redColor);
        link3 = new ChemistryLink(activity , card1 , card4 , redColor);
        link4 = new ChemistryLink(activity , card2 , card3 , redColor);
        link5 = new ChemistryLink(activity , card2 , card6 , redColor);
        link6 = new ChemistryLink(activity , card3 , card5 , redColor);
        link7 = new ChemistryLink(activity , card4 , card5 , redColor);
        link8 = new ChemistryLink(activity , card4 , card7 , redColor);
        link9 = new ChemistryLink(activity , card4 , card8 , redColor);
        link10 = new ChemistryLink(activity , card5 , card6 , redColor);
        link11 = new ChemistryLink(activity , card5 , card8 , redColor);
        link12 = new ChemistryLink(activity , card5 , card9 , redColor);
        link13 = new ChemistryLink(activity , card6 , card9 , redColor);
        link14 = new ChemistryLink(activity , card6 , card10 , redColor);
        link15 = new ChemistryLink(activity , card7 , card8 , redColor);
        link16 = new ChemistryLink(activity , card8 , card9 , redColor);
        link17 = new ChemistryLink(activity , card8 , card11 , redColor);
        link18 = new ChemistryLink(activity , card9 , card10 , redColor);
        link19 = new ChemistryLink(activity , card9 , card11 , redColor);

        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        background.addView(link18);
        background.addView(link19);

        links = Arrays.asList(link1 ,link2 ,link3 ,link4 ,link5 ,link6 ,link7 ,link8 ,link9 ,link10
                ,link11 ,link12 ,link13 ,link14 ,link15, link16, link17, link18, link19);
    }

    /**
     * Builds 17 links. card1 links only to cards 2 and 3, and cards 4, 5, 6, 8 and 9 have four
     * links each.
     */
    private void formation4321() {
        link1 = new ChemistryLink(activity , card1 , card2 , redColor);
        link2 = new ChemistryLink(activity , card1 , card3 , redColor);
        link3 = new ChemistryLink(activity , card2 , card4 , redColor);
        link4 = new ChemistryLink(activity , card2 , card5 , redColor);
        link5 = new ChemistryLink(activity , card3 , card5 , redColor);
        link6 = new ChemistryLink(activity , card3 , card6 , redColor);
        link7 = new ChemistryLink(activity , card4 , card5 , redColor);
        link8 = new ChemistryLink(activity , card4 , card7 , redColor);
        link9 = new ChemistryLink(activity , card4 , card8 , redColor);
        link10 = new ChemistryLink(activity , card5 , card6 , redColor);
        link11 = new ChemistryLink(activity , card6 , card9 , redColor);
        link12 = new ChemistryLink(activity , card6 , card10 , redColor);
        link13 = new ChemistryLink(activity , card7 , card8 , redColor);
        link14 = new ChemistryLink(activity , card8 , card9 , redColor);
        link15 = new ChemistryLink(activity , card8 , card11 , redColor);
        link16 = new ChemistryLink(activity , card9 , card10 , redColor);
        link17 = new ChemistryLink(activity , card9 , card11 , redColor);

        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);

        links = Arrays.asList(link1 ,link2 ,link3 ,link4 ,link5 ,link6 ,link7 ,link8 ,link9 ,link10
                ,link11 ,link12 ,link13 ,link14 ,link15, link16, link17);
    }

    /**
     * Builds 16 links. card5 has five (to cards 1, 4, 6, 8 and 9), no other card has more than
     * four, and cards 2, 3, 7, 10 and 11 have two each.
     */
    private void formation433() {
        link1 = new ChemistryLink(activity , card1 , card2 , redColor);
        link2 = new ChemistryLink(activity , card1 , card3 , redColor);
        link3 = new ChemistryLink(activity , card1 , card5 , redColor);
        link4 = new ChemistryLink(activity , card2 , card4 , redColor);
        link5 = new ChemistryLink(activity , card3 , card6 , redColor);
        link6 = new ChemistryLink(activity , card4 , card5 , redColor);
        link7 = new ChemistryLink(activity , card4 , card7 , redColor);
        link8 = new ChemistryLink(activity , card5 , card6 , redColor);
        link9 = new ChemistryLink(activity , card5 , card8 , redColor);
        link10 = new ChemistryLink(activity , card5 , card9 , redColor);
        link11 = new ChemistryLink(activity , card6 , card10 , redColor);
        link12 = new ChemistryLink(activity , card7 , card8 , redColor);
        link13 = new ChemistryLink(activity , card8 , card9 , redColor);
        link14 = new ChemistryLink(activity , card8 , card11 , redColor);
        link15 = new ChemistryLink(activity , card9 , card10 , redColor);
        link16 = new ChemistryLink(activity , card9 , card11 , redColor);

        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);

        links = Arrays.asList(link1 ,link2 ,link3 ,link4 ,link5 ,link6 ,link7 ,link8 ,link9 ,link10
                ,link11 ,link12 ,link13 ,link14 ,link15, link16);
    }

    /**
     * Builds 18 links. card1 has four (to cards 2, 3, 4 and 5), and cards 4 and 5 have five each.
     */
    private void formation433Alt2() {
        link1 = new ChemistryLink(activity , card1 , card2 , redColor);
        link2 = new ChemistryLink(activity , card1 , card3 , redColor);
        link3 = new ChemistryLink(activity , card1 , card4 , redColor);
        link4 = new ChemistryLink(activity , card1 , card5 , redColor);
        link5 = new ChemistryLink(activity , card2 , card4 , redColor);
        link6 = new ChemistryLink(activity , card3 , card5 , redColor);
        link7 = new ChemistryLink(activity , card4 , card5 , redColor);
        link8 = new ChemistryLink(activity , card4 , card6 , redColor);
        link9 = new ChemistryLink(activity , card4 , card7 , redColor);
        link10 = new ChemistryLink(activity , card5 , card6 , redColor);
        link11 = new ChemistryLink(activity , card5 , card10 , redColor);
        link12 = new ChemistryLink(activity , card6 , card8 , redColor);
        link13 = new ChemistryLink(activity , card6 , card9 , redColor);
        link14 = new ChemistryLink(activity , card7 , card8 , redColor);
        link15 = new ChemistryLink(activity , card8 , card9 , redColor);
        link16 = new ChemistryLink(activity , card8 , card11 , redColor);
        link17 = new ChemistryLink(activity , card9 , card10 , redColor);
        link18 = new ChemistryLink(activity , card9 , card11 , redColor);

        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        background.addView(link18);

        links = Arrays.asList(link1 ,link2 ,link3 ,link4 ,link5 ,link6 ,link7 ,link8 ,link9 ,link10
                ,link11 ,link12 ,link13 ,link14 ,link15, link16, link17, link18);
    }

    /**
     * Builds 16 links. card4 links to cards 1, 5 and 6, and no card has more than four links.
     */
    private void formation433Alt3() {
        link1 = new ChemistryLink(activity , card1 , card2 , redColor);
        link2 = new ChemistryLink(activity , card1 , card3 , redColor);
        link3 = new ChemistryLink(activity , card1 , card4 , redColor);
        link4 = new ChemistryLink(activity , card2 , card5 , redColor);
        link5 = new ChemistryLink(activity , card3 , card6 , redColor);
        link6 = new ChemistryLink(activity , card4 , card5 , redColor);
        link7 = new ChemistryLink(activity , card4 , card6 , redColor);
        link8 = new ChemistryLink(activity , card5 , card7 , redColor);
        link9 = new ChemistryLink(activity , card5 , card8 , redColor);
        link10 = new ChemistryLink(activity , card6 , card9 , redColor);
        link11 = new ChemistryLink(activity , card6 , card10 , redColor);
        link12 = new ChemistryLink(activity , card7 , card8 , redColor);
        link13 = new ChemistryLink(activity , card8 , card9 , redColor);
        link14 = new ChemistryLink(activity , card8 , card11 , redColor);
        link15 = new ChemistryLink(activity , card9 , card10 , redColor);
        link16 = new ChemistryLink(activity , card9 , card11 , redColor);

        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);

        links = Arrays.asList(link1 ,link2 ,link3 ,link4 ,link5 ,link6 ,link7 ,link8 ,link9 ,link10
                ,link11 ,link12 ,link13 ,link14 ,link15, link16);
    }

    /**
     * Builds the 16 pairs of formation433Alt3 plus card2 to card7 and card3 to card10, for 18. The
     * extra pairs sit between the others in the list, so a given index does not name the same pair
     * in the two builders.
     */
    private void formation433Alt4() {
        link1 = new ChemistryLink(activity , card1 , card2 , redColor);
        link2 = new ChemistryLink(activity , card1 , card3 , redColor);
        link3 = new ChemistryLink(activity , card1 , card4 , redColor);
        link4 = new ChemistryLink(activity , card2 , card5 , redColor);
        link5 = new ChemistryLink(activity , card2 , card7 , redColor);
        link6 = new ChemistryLink(activity , card3 , card6 , redColor);
        link7 = new ChemistryLink(activity , card3 , card10 , redColor);
        link8 = new ChemistryLink(activity , card4 , card5 , redColor);
        link9 = new ChemistryLink(activity , card4 , card6 , redColor);
        link10 = new ChemistryLink(activity , card5 , card7 , redColor);
        link11 = new ChemistryLink(activity , card5 , card8 , redColor);
        link12 = new ChemistryLink(activity , card6 , card9 , redColor);
        link13 = new ChemistryLink(activity , card6 , card10 , redColor);
        link14 = new ChemistryLink(activity , card7 , card8 , redColor);
        link15 = new ChemistryLink(activity , card8 , card9 , redColor);
        link16 = new ChemistryLink(activity , card8 , card11 , redColor);
        link17 = new ChemistryLink(activity , card9 , card10 , redColor);
        link18 = new ChemistryLink(activity , card9 , card11 , redColor);

        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        background.addView(link18);

        links = Arrays.asList(link1 ,link2 ,link3 ,link4 ,link5 ,link6 ,link7 ,link8 ,link9 ,link10
                ,link11 ,link12 ,link13 ,link14 ,link15, link16, link17, link18);
    }

    /**
     * Builds 19 links and is the only builder with no card1 to card2 link: card1 links to cards 3,
     * 4 and 7. card11 is the only card with two links.
     */
    private void formation433Alt5() {
        link1 = new ChemistryLink(activity , card1 , card3 , redColor);
        link2 = new ChemistryLink(activity , card1 , card4 , redColor);
        link3 = new ChemistryLink(activity , card1 , card7 , redColor);
        link4 = new ChemistryLink(activity , card2 , card3 , redColor);
        link5 = new ChemistryLink(activity , card2 , card5 , redColor);
        link6 = new ChemistryLink(activity , card2 , card10 , redColor);
        link7 = new ChemistryLink(activity , card3 , card4 , redColor);
        link8 = new ChemistryLink(activity , card3 , card5 , redColor);
        link9 = new ChemistryLink(activity , card4 , card6 , redColor);
        link10 = new ChemistryLink(activity , card4 , card7 , redColor);
        link11 = new ChemistryLink(activity , card5 , card6 , redColor);
        link12 = new ChemistryLink(activity , card5 , card10 , redColor);
        link13 = new ChemistryLink(activity , card6 , card8 , redColor);
        link14 = new ChemistryLink(activity , card6 , card9 , redColor);
        link15 = new ChemistryLink(activity , card7 , card8 , redColor);
        link16 = new ChemistryLink(activity , card8 , card9 , redColor);
        link17 = new ChemistryLink(activity , card8 , card11 , redColor);
        link18 = new ChemistryLink(activity , card9 , card10 , redColor);
        link19 = new ChemistryLink(activity , card9 , card11 , redColor);

        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        background.addView(link18);
        background.addView(link19);

        links = Arrays.asList(link1 ,link2 ,link3 ,link4 ,link5 ,link6 ,link7 ,link8 ,link9 ,link10
                ,link11 ,link12 ,link13 ,link14 ,link15, link16, link17, link18, link19);
    }

    /**
     * Builds the same 17 links as formation442 except that card1 links to card6 and card2 to
     * card4, where formation442 has card1 to card4 and card2 to card6.
     */
    private void formation4411() {
        link1 = new ChemistryLink(activity , card1 , card2 , redColor);
        link2 = new ChemistryLink(activity , card1 , card3 , redColor);
        link3 = new ChemistryLink(activity , card1 , card6 , redColor);
        link4 = new ChemistryLink(activity , card2 , card4 , redColor);
        link5 = new ChemistryLink(activity , card2 , card5 , redColor);
        link6 = new ChemistryLink(activity , card3 , card4 , redColor);
        link7 = new ChemistryLink(activity , card3 , card7 , redColor);
        link8 = new ChemistryLink(activity , card4 , card5 , redColor);
        link9 = new ChemistryLink(activity , card4 , card8 , redColor);
        link10 = new ChemistryLink(activity , card5 , card6 , redColor);
        link11 = new ChemistryLink(activity , card5 , card9 , redColor);
        link12 = new ChemistryLink(activity , card6 , card10 , redColor);
        link13 = new ChemistryLink(activity , card7 , card8 , redColor);
        link14 = new ChemistryLink(activity , card8 , card9 , redColor);
        link15 = new ChemistryLink(activity , card8 , card11 , redColor);
        link16 = new ChemistryLink(activity , card9 , card10 , redColor);
        link17 = new ChemistryLink(activity , card9 , card11 , redColor);

        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);

        links = Arrays.asList(link1 ,link2 ,link3 ,link4 ,link5 ,link6 ,link7 ,link8 ,link9 ,link10
                ,link11 ,link12 ,link13 ,link14 ,link15, link16, link17);
    }

    /**
     * Builds 17 links. Cards 4, 5, 8 and 9 have four each, and cards 7, 10 and 11 have two each.
     */
    private void formation442() {
        link1 = new ChemistryLink(activity , card1 , card2 , redColor);
        link2 = new ChemistryLink(activity , card1 , card3 , redColor);
        link3 = new ChemistryLink(activity , card1 , card4 , redColor);
        link4 = new ChemistryLink(activity , card2 , card5 , redColor);
        link5 = new ChemistryLink(activity , card2 , card6 , redColor);
        link6 = new ChemistryLink(activity , card3 , card4 , redColor);
        link7 = new ChemistryLink(activity , card3 , card7 , redColor);
        link8 = new ChemistryLink(activity , card4 , card5 , redColor);
        link9 = new ChemistryLink(activity , card4 , card8 , redColor);
        link10 = new ChemistryLink(activity , card5 , card6 , redColor);
        link11 = new ChemistryLink(activity , card5 , card9 , redColor);
        link12 = new ChemistryLink(activity , card6 , card10 , redColor);
        link13 = new ChemistryLink(activity , card7 , card8 , redColor);
        link14 = new ChemistryLink(activity , card8 , card9 , redColor);
        link15 = new ChemistryLink(activity , card8 , card11 , redColor);
        link16 = new ChemistryLink(activity , card9 , card10 , redColor);
        link17 = new ChemistryLink(activity , card9 , card11 , redColor);

        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);

        links = Arrays.asList(link1 ,link2 ,link3 ,link4 ,link5 ,link6 ,link7 ,link8 ,link9 ,link10
                ,link11 ,link12 ,link13 ,link14 ,link15, link16, link17);
    }

    /**
     * Same 17 pairs in the same order as formation4222. card1 links to cards 2, 3 and 5.
     */
    private void formation442Alt2() {
        link1 = new ChemistryLink(activity , card1 , card2 , redColor);
        link2 = new ChemistryLink(activity , card1 , card3 , redColor);
        link3 = new ChemistryLink(activity , card1 , card5 , redColor);
        link4 = new ChemistryLink(activity , card2 , card4 , redColor);
        link5 = new ChemistryLink(activity , card2 , card6 , redColor);
        link6 = new ChemistryLink(activity , card3 , card5 , redColor);
        link7 = new ChemistryLink(activity , card3 , card7 , redColor);
        link8 = new ChemistryLink(activity , card4 , card6 , redColor);
        link9 = new ChemistryLink(activity , card4 , card10 , redColor);
        link10 = new ChemistryLink(activity , card5 , card6 , redColor);
        link11 = new ChemistryLink(activity , card5 , card8 , redColor);
        link12 = new ChemistryLink(activity , card6 , card9 , redColor);
        link13 = new ChemistryLink(activity , card7 , card8 , redColor);
        link14 = new ChemistryLink(activity , card8 , card9 , redColor);
        link15 = new ChemistryLink(activity , card8 , card11 , redColor);
        link16 = new ChemistryLink(activity , card9 , card10 , redColor);
        link17 = new ChemistryLink(activity , card9 , card11 , redColor);

        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);

        links = Arrays.asList(link1 ,link2 ,link3 ,link4 ,link5 ,link6 ,link7 ,link8 ,link9 ,link10
                ,link11 ,link12 ,link13 ,link14 ,link15, link16, link17);
    }

    /**
     * Builds 19 links. card11 has three (to cards 7, 8 and 9), cards 4, 5 and 8 have five each,
     * and card6 links only to cards 4 and 7.
     */
    private void formation5212() {
        link1 = new ChemistryLink(activity , card1 , card2 , redColor);
        link2 = new ChemistryLink(activity , card1 , card3 , redColor);
        link3 = new ChemistryLink(activity , card1 , card4 , redColor);
        link4 = new ChemistryLink(activity , card2 , card3 , redColor);
        link5 = new ChemistryLink(activity , card2 , card5 , redColor);
        link6 = new ChemistryLink(activity , card3 , card4 , redColor);
        link7 = new ChemistryLink(activity , card3 , card5 , redColor);
        link8 = new ChemistryLink(activity , card4 , card5 , redColor);
        link9 = new ChemistryLink(activity , card4 , card6 , redColor);
        link10 = new ChemistryLink(activity , card4 , card8 , redColor);
        link11 = new ChemistryLink(activity , card5 , card8 , redColor);
        link12 = new ChemistryLink(activity , card5 , card10 , redColor);
        link13 = new ChemistryLink(activity , card6 , card7 , redColor);
        link14 = new ChemistryLink(activity , card7 , card8 , redColor);
        link15 = new ChemistryLink(activity , card7 , card11 , redColor);
        link16 = new ChemistryLink(activity , card8 , card9 , redColor);
        link17 = new ChemistryLink(activity , card8 , card11 , redColor);
        link18 = new ChemistryLink(activity , card9 , card10 , redColor);
        link19 = new ChemistryLink(activity , card9 , card11 , redColor);

        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        background.addView(link18);
        background.addView(link19);

        links = Arrays.asList(link1 ,link2 ,link3 ,link4 ,link5 ,link6 ,link7 ,link8 ,link9 ,link10
                ,link11 ,link12 ,link13 ,link14 ,link15, link16, link17, link18, link19);
    }

    /**
     * Builds 20 links. card1 has four (to cards 2, 3, 4 and 5), cards 4, 5 and 8 have five each,
     * and every other card has three, so no card here has fewer than three links.
     */
    private void formation5221() {
        link1 = new ChemistryLink(activity , card1 , card2 , redColor);
        link2 = new ChemistryLink(activity , card1 , card3 , redColor);
        link3 = new ChemistryLink(activity , card1 , card4 , redColor);
        link4 = new ChemistryLink(activity , card1 , card5 , redColor);
        link5 = new ChemistryLink(activity , card2 , card4 , redColor);
        link6 = new ChemistryLink(activity , card2 , card6 , redColor);
        link7 = new ChemistryLink(activity , card3 , card5 , redColor);
        link8 = new ChemistryLink(activity , card3 , card10 , redColor);
        link9 = new ChemistryLink(activity , card4 , card5 , redColor);
        link10 = new ChemistryLink(activity , card4 , card6 , redColor);
        link11 = new ChemistryLink(activity , card4 , card8 , redColor);
        link12 = new ChemistryLink(activity , card5 , card8 , redColor);
        link13 = new ChemistryLink(activity , card5 , card10 , redColor);
        link14 = new ChemistryLink(activity , card6 , card7 , redColor);
        link15 = new ChemistryLink(activity , card7 , card8 , redColor);
        link16 = new ChemistryLink(activity , card7 , card11 , redColor);
        link17 = new ChemistryLink(activity , card8 , card9 , redColor);
        link18 = new ChemistryLink(activity , card8 , card11 , redColor);
        link19 = new ChemistryLink(activity , card9 , card10 , redColor);
        link20 = new ChemistryLink(activity , card9 , card11 , redColor);

        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        background.addView(link18);
        background.addView(link19);
        background.addView(link20);

        links = Arrays.asList(link1 ,link2 ,link3 ,link4 ,link5 ,link6 ,link7 ,link8 ,link9 ,link10
                ,link11 ,link12 ,link13 ,link14 ,link15, link16, link17, link18, link19, link20);
    }

    /**
     * Builds 19 links. card4 has five (to cards 1, 2, 3, 5 and 8), card6 and card10 have two each,
     * and card11 links to cards 7, 8 and 9.
     */
    private void formation532() {
        link1 = new ChemistryLink(activity , card1 , card2 , redColor);
        link2 = new ChemistryLink(activity , card1 , card3 , redColor);
        link3 = new ChemistryLink(activity , card1 , card4 , redColor);
        link4 = new ChemistryLink(activity , card2 , card4 , redColor);
        link5 = new ChemistryLink(activity , card2 , card5 , redColor);
        link6 = new ChemistryLink(activity , card3 , card4 , redColor);
        link7 = new ChemistryLink(activity , card3 , card6 , redColor);
        link8 = new ChemistryLink(activity , card3 , card7 , redColor);
        link9 = new ChemistryLink(activity , card4 , card5 , redColor);
        link10 = new ChemistryLink(activity , card4 , card8 , redColor);
        link11 = new ChemistryLink(activity , card5 , card9 , redColor);
        link12 = new ChemistryLink(activity , card5 , card10 , redColor);
        link13 = new ChemistryLink(activity , card6 , card7 , redColor);
        link14 = new ChemistryLink(activity , card7 , card8 , redColor);
        link15 = new ChemistryLink(activity , card7 , card11 , redColor);
        link16 = new ChemistryLink(activity , card8 , card9 , redColor);
        link17 = new ChemistryLink(activity , card8 , card11 , redColor);
        link18 = new ChemistryLink(activity , card9 , card10 , redColor);
        link19 = new ChemistryLink(activity , card9 , card11 , redColor);

        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        background.addView(link18);
        background.addView(link19);

        // As in every builder, card11 ends up linked to both card8 and card9, so its score always
        // depends at least on those two cards.
        links = Arrays.asList(link1 ,link2 ,link3 ,link4 ,link5 ,link6 ,link7 ,link8 ,link9 ,link10
                ,link11 ,link12 ,link13 ,link14 ,link15, link16, link17, link18, link19);
    }

}
