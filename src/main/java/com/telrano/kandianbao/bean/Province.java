package com.telrano.kandianbao.bean;

import java.util.List;

/**
 * A province and its cities, read by Gson from the list pages' "provinces":
 * [{id, name, citys:[{id, name}]}].
 */
public class Province {

    private int id;
    private String name;
    private List<CitysBean> citys;

    public Province(int id, String name, List<CitysBean> citys) {
        this.id = id;
        this.name = name;
        this.citys = citys;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CitysBean> getCitys() {
        return citys;
    }

    public static class CitysBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
