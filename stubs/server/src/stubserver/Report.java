// Stand-in for the app's game server (not the real server): a kept game report.
package stubserver;

public class Report {
    public final String userId, text;
    public final int gameId;

    public Report(String userId, int gameId, String text) {
        this.userId = userId; this.gameId = gameId; this.text = text;
    }

    @Override public String toString() { return "Report[" + userId + ", " + gameId + ", " + text + "]"; }
}
