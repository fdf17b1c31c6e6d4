package com.telrano.kandianbao.bean;

/**
 * An event (inspection item) that local files are grouped under. Two events are the same when
 * their ids are, so a list of them can be kept free of repeats with contains().
 */
public class Event {

    private long id;
    private String name;

    public Event(long id, String name) {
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
        return o instanceof Event && ((Event) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
