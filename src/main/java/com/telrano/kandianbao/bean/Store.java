package com.telrano.kandianbao.bean;

/**
 * A shop that local files are grouped under. Two stores are the same when their ids are, so a
 * list of them can be kept free of repeats with contains().
 */
public class Store {

    private long id;
    private String name;

    public Store(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Store && ((Store) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
