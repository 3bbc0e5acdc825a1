// Stand-in for the app's game server (not the real server): a kept game transaction.
package stubserver;

/** type: 0 like, 1 play, 2 favorite, 3 unlike, 4 rating; value: the request's rating value (0 when absent). */
public class Transaction {
    public final String userId;
    public final int gameId, type, value;

    public Transaction(String userId, int gameId, int type, int value) {
        this.userId = userId; this.gameId = gameId; this.type = type; this.value = value;
    }

    @Override public String toString() { return "Transaction[" + userId + ", " + gameId + ", " + type + ", " + value + "]"; }
}
