/*
 * Plain data holder for one ranked programme entry: number, avatar, title, radio and channel names
 * as strings, plus int spectator count and rank, each with a getter and setter. Getter and setter
 * names keep the underscores of their fields.
 */
package cn.talvavel.seefm.model.entity;

public class RankProgramBean extends BaseBean {
    /**
     * Kept as a String, so no numeric parsing or ordering happens here.
     */
    private String number;
    private String avatar;
    private String title;
    private String radio_name;
    private String channel_name;
    /**
     * Stays 0 when never set, as does rank.
     */
    private int show_spectators;
    private int rank;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRadio_name() {
        return radio_name;
    }

    public void setRadio_name(String radio_name) {
        this.radio_name = radio_name;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public int getShow_spectators() {
        return show_spectators;
    }

    public void setShow_spectators(int show_spectators) {
        this.show_spectators = show_spectators;
    }

    /**
     * Prints every field except rank, so two beans that differ only in rank print the same.
     */
    @Override
    public String toString() {
        return "RankProgramBean{" +

                "number='" + number + '\'' +
                ", avatar='" + avatar + '\'' +
                ", title='" + title + '\'' +
                ", radio_name='" + radio_name + '\'' +
                ", channel_name='" + channel_name + '\'' +
                ", show_spectators=" + show_spectators +
                '}';
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
