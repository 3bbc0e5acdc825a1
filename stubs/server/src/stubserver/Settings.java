// Stand-in for the app's game server (not the real server): the game_opt settings from the catalogue.
package stubserver;

import com.google.gson.annotations.SerializedName;

/** Field names follow catalogue.json's "settings" keys; restart is only used by the activities endpoint. */
public class Settings {
    public boolean bakimdami;
    @SerializedName("dialog_text") public String dialogText = "";
    public String UBT = "", UBL = "", DT = "", CB = "";
    public boolean DSC = true;
    public int AA, LIMIT1 = 5, LIMIT2 = 5;
    public String AA2 = "", AI = "", AB = "", gpdr = "";
    @SerializedName("banner_status") public boolean bannerStatus = true;
    public boolean restart;
}
