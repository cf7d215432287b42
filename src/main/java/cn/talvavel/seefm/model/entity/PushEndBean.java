/*
 * Holds one long and five int counters, each with a plain getter and setter, and prints all six in
 * toString.
 */
package cn.talvavel.seefm.model.entity;

public class PushEndBean extends BaseBean {
    /**
     * live_time is the only long field; the others are int and stay zero when never set.
     */
    private long live_time;
    private int show_spectators;
    private int fans;
    private int stars_number;
    private int gifts_number;
    /**
     * income is an int like the counts, so it holds whole numbers only.
     */
    private int income;

    public long getLive_time() {
        return live_time;
    }

    public void setLive_time(long live_time) {
        this.live_time = live_time;
    }

    public int getShow_spectators() {
        return show_spectators;
    }

    public void setShow_spectators(int show_spectators) {
        this.show_spectators = show_spectators;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getStars_number() {
        return stars_number;
    }

    public void setStars_number(int stars_number) {
        this.stars_number = stars_number;
    }

    public int getGifts_number() {
        return gifts_number;
    }

    public void setGifts_number(int gifts_number) {
        this.gifts_number = gifts_number;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    /**
     * Lists every field in declaration order, so a new field must be added here as well to appear
     * in the output.
     */
    @Override
    public String toString() {
        return "PushEndBean{" +
                "live_time=" + live_time +
                ", show_spectators=" + show_spectators +
                ", fans=" + fans +
                ", stars_number=" + stars_number +
                ", gifts_number=" + gifts_number +
                ", income=" + income +
                '}';
    }
}
