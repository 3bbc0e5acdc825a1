/*
 * Holds one game's data for the grid adapter and the list fragments: its counts, star value, name,
 * image address, link and description. Five constructors fill different sets of fields, and any
 * field a constructor does not set keeps Java's default of 0, 0.0 or null. The database-backed
 * fragments use the no-argument constructor plus setters, while the server-backed list uses the
 * five-argument constructor, which leaves id at 0.
 */
package com.cysabex.helixstack.game_list;

public class model {
    /**
     * Adapter.getItemId returns this value, and the list fragments pass it to GetGamesDetails.
     */
    private int id;
    private int like;
    private int favorite;
    /**
     * Adapter shortens this value for display, so 2,500 is shown as "2K".
     */
    private int plays;
    private int ranked_user;
    /**
     * Adapter displays this through string concatenation, so 4.0 appears as "4.0".
     */
    private double star;
    private String gameName;
    private String gameImage;
    private String gameeLink;
    private String descreption;

    /**
     * Leaves id, like, favorite and ranked_user at 0 and descreption at null.
     */
    public model(int plays, double star, String gameName, String gameImage, String gameeLink) {
        this.plays = plays;
        this.star = star;
        this.gameName = gameName;
        this.gameImage = gameImage;
        this.gameeLink = gameeLink;
    }

    /**
     * A call whose numeric arguments are all ints fits both this constructor and the next one
     * through widening, and neither is more specific, so it fails to compile as ambiguous. Passing
     * the star as a double selects one of them.
     */
    public model(int id, int plays, double star, int like, String gameName, String gameImage, String gameeLink) {
        this.id = id;
        this.plays = plays;
        this.like = like;
        this.star = star;
        this.gameName = gameName;
        this.gameImage = gameImage;
        this.gameeLink = gameeLink;
    }

    /**
     * The star is the fourth argument here but the third in the constructor above, and id stays 0.
     */
    public model(int like, int favorite, int plays, double star, String gameName, String gameImage, String gameeLink) {
        this.like = like;
        this.favorite = favorite;
        this.plays = plays;
        this.star = star;
        this.gameName = gameName;
        this.gameImage = gameImage;
        this.gameeLink = gameeLink;
    }

    /**
     * The only constructor that sets every field.
     */
    public model(int id, int like, int favorite, int plays, int ranked_user, double star, String gameName, String gameImage, String gameeLink, String descreption) {
        this.id = id;
        this.like = like;
        this.favorite = favorite;
        this.plays = plays;
        this.ranked_user = ranked_user;
        this.star = star;
        this.gameName = gameName;
        this.gameImage = gameImage;
        this.gameeLink = gameeLink;
        this.descreption = descreption;
    }

    public model() {
    }

    public String getDescreption() {
        return descreption;
    }

    public void setDescreption(String descreption) {
        this.descreption = descreption;
    }

    public int getRanked_user() {
        return ranked_user;
    }

    public void setRanked_user(int ranked_user) {
        this.ranked_user = ranked_user;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getPlays() {
        return plays;
    }

    public void setPlays(int plays) {
        this.plays = plays;
    }

    public double getStar() {
        return star;
    }

    public void setStar(double star) {
        this.star = star;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameImage() {
        return gameImage;
    }

    public void setGameImage(String gameImage) {
        this.gameImage = gameImage;
    }

    public String getGameeLink() {
        return gameeLink;
    }

    public void setGameeLink(String gameeLink) {
        this.gameeLink = gameeLink;
    }

    /**
     * Lists every field and puts the strings in single quotes, so a null name prints as 'null'.
     */
    @Override
    public String toString() {
        return "model{" +
                "id=" + id +
                ", like=" + like +
                ", favorite=" + favorite +
                ", plays=" + plays +
                ", ranked_user=" + ranked_user +
                ", star=" + star +
                ", gameName='" + gameName + '\'' +
                ", gameImage='" + gameImage + '\'' +
                ", gameeLink='" + gameeLink + '\'' +
                ", descreption='" + descreption + '\'' +
                '}';
    }
}
