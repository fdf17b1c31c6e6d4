/*
 * Holds one shared EventManager for the whole process, reached only through getInstance. It stores
 * an exist flag and an event list that callers read and replace through the getters and setters.
 */
package com.telrano.kandianbao.manager;

import com.telrano.kandianbao.bean.EventBean;

import java.util.ArrayList;
import java.util.List;

public class EventManager {
    private boolean exist;//是否存在
    /**
     * Starts as an empty list, so getEvents returns a list until setEvents stores a different
     * reference.
     */
    private List<EventBean.ResultBean> events = new ArrayList<>();

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public List<EventBean.ResultBean> getEvents() {
        return events;
    }

    public void setEvents(List<EventBean.ResultBean> events) {
        this.events = events;
    }

    /**
     * The JVM loads the holder on the first getInstance call, which builds the single instance and
     * prints its message once.
     */
    private static class EventManagerHolder {
        private static EventManager instance = new EventManager();
    }

    private EventManager() {
        //不允许外部实例化
        System.out.println("Singleton has loaded");
    }


    //外部获得实例的唯一方式
    public static EventManager getInstance() {
        return EventManagerHolder.instance;
    }
}
