package com.telrano.kandianbao.bean;

/**
 * One score item as it will be submitted: its id, the score given (integer text) and its weight.
 */
public class PFitem {

    private String itemid;
    private String score;
    private String weight;

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
