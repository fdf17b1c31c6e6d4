/*
 * A mutable holder where the rule's numbers (weight, max_score, min_score, score) stay as the
 * strings sent, detailid is an int and pics is a nested list of PicsBean. Each setter stores
 * exactly what it is given.
 */
package com.telrano.kandianbao.bean;

import java.util.List;

/**
 * One rule of a shop's score sheet (GETSCOREITEM): its name and weight, the allowed range, the
 * current score, the detail row it was saved in and the pictures attached to it.
 */
public class Score_Item_List {

    private String id;
    private String company_id;
    private String name;
    private String description;
    /**
     * Text like the weight in PFitem, so it can be copied across without conversion.
     */
    private String weight;
    /**
     * Compare the bounds only after parsing them. As strings, "10" sorts before "9", so a score of
     * 9 would seem to be above a maximum of 10.
     */
    private String max_score;
    private String min_score;
    /**
     * Held as text, not a boolean.
     */
    private String enabled;
    private String addtime;
    /**
     * Null until setScore runs, because this field has no "" default.
     */
    private String score;
    /**
     * As an int it defaults to 0, so an item that was never set reads the same as one whose detail
     * id is 0.
     */
    private int detailid;
    /**
     * setPics keeps the given list reference, so later edits to that list show up here.
     */
    private List<PicsBean> pics;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getMax_score() {
        return max_score;
    }

    public void setMax_score(String max_score) {
        this.max_score = max_score;
    }

    public String getMin_score() {
        return min_score;
    }

    public void setMin_score(String min_score) {
        this.min_score = min_score;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getDetailid() {
        return detailid;
    }

    public void setDetailid(int detailid) {
        this.detailid = detailid;
    }

    public List<PicsBean> getPics() {
        return pics;
    }

    public void setPics(List<PicsBean> pics) {
        this.pics = pics;
    }

    /** A picture attached to the item, served by SCOREIMAGE under its image id. */
    public static class PicsBean {

        /**
         * An int, while ScoreImage keeps picture ids as strings, so putting this id into a grid
         * cell needs String.valueOf.
         */
        private int imageid;
        private String imagename;

        public int getImageid() {
            return imageid;
        }

        public void setImageid(int imageid) {
            this.imageid = imageid;
        }

        public String getImagename() {
            return imagename;
        }

        public void setImagename(String imagename) {
            this.imagename = imagename;
        }
    }
}
