package com.telrano.kandianbao.bean;

/**
 * One cell of a score item's picture grid: type 0 a picture saved before, 1 a picture uploaded
 * now, 2 the "+" cell that adds one; picid is the picture's id ("" for the "+" cell).
 */
public class ScoreImage {

    private int type;
    private String picid;

    public ScoreImage(int type, String picid) {
        this.type = type;
        this.picid = picid;
    }

    public int getType() {
        return type;
    }

    public String getPicid() {
        return picid;
    }
}
