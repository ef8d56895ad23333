/*
 * Holds the game's user-facing text as public static strings: a policy link, an info line, control
 * help, a description and per-level completion messages. The values are fixed literals, but the
 * fields are public and non-final, so any code can read or replace them.
 */
package com.dortavex.DelhiRace;

public final class GameStrings
{
    /**
     * Like every field here it is non-final, so the link can be reassigned at run time.
     */
    public static String privacyPolicyUrl = "http://studio.example/privacypolicy.html";
    //info
    public static String disclaimer = "This game is developed purely for fun by ACME GAMES.";
    //help
    public static String controlsHelp = "Press left key / touch left side of bike to move left." +
            "Press right key / touch on right side of bike to move right." +
            "press up key / touch on screen to Acceleration of bike." +
            "Press # key / touch on map button to see the map on screen." +
            "press down key to stop the bike.";
    
     /**
      * Game description as a single literal of plain text with no markup or line breaks.
      */
     public static String gameDescription="Delhi Bike Race is a racing game with all new themes and concept.5 players are running in Delhi Bike Race to compete and win this prestigious Race.So enjoy this game.....";

    /**
     * Ten entries: index 0 is just the completion notice, and indexes 1 to 9 are identical and add
     * the instructions and the 100-point goal for the next level.
     */
    public static String[] levelMessages = { "Level Successfully Completed.",
                                             "Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen.",
                                             "Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen.",
                                             "Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen.",
                                             "Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen.",
                                             "Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen.",
                                             "Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen.",
                                             "Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen.",
                                             "Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen.",
                                             "Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen."};
}
