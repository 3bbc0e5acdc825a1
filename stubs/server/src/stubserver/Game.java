// Stand-in for the app's game server (not the real server): one catalogue game.
package stubserver;

import com.google.gson.annotations.SerializedName;

public class Game {
    public int id, plays, likes, favorites;
    @SerializedName("ranked_users") public int rankedUsers;
    public double stars;
    public String name, image, description;
    public int[] categories = new int[0];
    @SerializedName("under_test") public boolean underTest;

    public boolean inCategory(int category) {
        for (int c : categories) if (c == category) return true;
        return false;
    }
}
