/*
 * Holds a Context, a list of MPlayer objects created empty, and a player count starting at zero.
 */
package ucd.ui.framework.coreEx.video;

import android.content.Context;

import java.util.ArrayList;

public class MediaManager {

    private Context context;
    private ArrayList<MPlayer> players;
    private int playerCount = 0;

    public MediaManager(Context context) {
        this.context = context;
        this.players = new ArrayList<>();
    }
}
