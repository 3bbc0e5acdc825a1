// Stand-in for the app's game server (not the real server): a kept usage record.
package stubserver;

/** source is "update" (multipart update with a valid token) or "form" (the form-encoded usagePoint post). */
public class Usage {
    public final String userId, source;
    public final int time, points;

    public Usage(String userId, int time, int points, String source) {
        this.userId = userId; this.time = time; this.points = points; this.source = source;
    }

    @Override public String toString() { return "Usage[" + userId + ", " + time + ", " + points + ", " + source + "]"; }
}
