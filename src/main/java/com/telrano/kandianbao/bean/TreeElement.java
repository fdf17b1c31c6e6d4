/*
 * A mutable node record. parentId and level place the node in the tree, while fold, hasChild and
 * hasParent are flags that are set alongside them. toString returns title, so any widget that
 * shows an element through toString displays its title.
 */
package com.telrano.kandianbao.bean;

/**
 * One node of the company's area tree (GETSHOP), as Getshop_Parser lays it out: the list is in
 * pre-order, level 1 is the top, and a node with nodeType 2 is a shop.
 */
public class TreeElement {
    private String id;
    private String title;
    private String parentId;
    /**
     * In a pre-order list, a node's descendants are the run of following entries with a greater
     * level, ending at the first entry whose level is equal or lower. With levels 1, 2, 3, 2, 1,
     * the first node's subtree is entries two to four.
     */
    private int level;
    /**
     * Hiding a folded node's children means skipping that same run of deeper entries that follows
     * it.
     */
    private boolean fold;
    private boolean nocheck;
    private boolean hasParent;
    private boolean hasChild;
    private int nodeType;
    /**
     * Both stored as plain text.
     */
    private String shopking;
    private String tel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /** True while the node's children are hidden. */
    public boolean isFold() {
        return fold;
    }

    public void setFold(boolean fold) {
        this.fold = fold;
    }

    public boolean isNocheck() {
        return nocheck;
    }

    public void setNocheck(boolean nocheck) {
        this.nocheck = nocheck;
    }

    public boolean isHasParent() {
        return hasParent;
    }

    public void setHasParent(boolean hasParent) {
        this.hasParent = hasParent;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public String getShopking() {
        return shopking;
    }

    public void setShopking(String shopking) {
        this.shopking = shopking;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    @Override
    public String toString() {
        // Returns null when no title has been set.
        return title;
    }
}
