/*
 * Gson fills these nested lists by field name; the class has getters only, so nothing here changes
 * the data after parsing. ProvincesBean and CitysBean also have constructors, so entries can be
 * built in code as well. CitysBean compares by value, which lets contains() on a city list, or a
 * HashSet, spot a city that is already there.
 */
package com.telrano.kandianbao.bean;

import java.util.List;

/**
 * The hot-shops page, read by Gson from HEATHOME:
 * {status, result:[{shopId, shopName, favourite "yes"/"no", headerTel, areas:[{areaName}]}],
 * provinces:[{id, name, citys:[{id, name}]}]}.
 */
public class HeatBean {

    /**
     * Gson leaves a field at its default when the reply lacks it, so result and provinces are null
     * rather than empty if the keys are missing.
     */
    private List<ResultBean> result;
    private List<ProvincesBean> provinces;

    public List<ResultBean> getResult() {
        return result;
    }

    public List<ProvincesBean> getProvinces() {
        return provinces;
    }

    public static class ResultBean {
        private int shopId;
        private String shopName;
        /**
         * Kept as the text "yes" or "no", not a boolean, so callers must compare strings.
         */
        private String favourite;
        private String headerTel;
        private List<AreasBean> areas;

        public int getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getFavourite() {
            return favourite;
        }

        public String getHeaderTel() {
            return headerTel;
        }

        public List<AreasBean> getAreas() {
            return areas;
        }

        public static class AreasBean {
            private String areaName;

            public String getAreaName() {
                return areaName;
            }
        }
    }

    public static class ProvincesBean {
        private int id;
        private String name;
        private List<CitysBean> citys;

        public ProvincesBean(int id, String name, List<CitysBean> citys) {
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

            public CitysBean(int id, String name) {
                this.id = id;
                this.name = name;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            /** Same id and name: the city list skips a city already in it. */
            @Override
            public boolean equals(Object o) {
                if (!(o instanceof CitysBean)) {
                    return false;
                }
                CitysBean other = (CitysBean) o;
                // Both fields must match, and a null name matches only another null name: (5, "A")
                // equals (5, "A"), but (5, "A") does not equal (5, null) or (6, "A").
                return id == other.id && (name == null ? other.name == null : name.equals(other.name));
            }

            @Override
            public int hashCode() {
                // Built from the same two fields as equals, so equal cities get equal hashes in
                // hash-based collections; for example, id 2 with a null name gives 31 * 2 + 0 =
                // 62.
                return 31 * id + (name == null ? 0 : name.hashCode());
            }
        }
    }
}
