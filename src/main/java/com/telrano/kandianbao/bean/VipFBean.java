package com.telrano.kandianbao.bean;

import java.util.List;

/**
 * Reply of the new-members list (NEWGUKE), read by Gson: the shops with their visitor, member,
 * ordinary-customer and clerk counts, and the province/city tree of the region filter.
 */
public class VipFBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ShopsBean> shops;
        private List<ProvincesBean> provinces;

        public List<ShopsBean> getShops() {
            return shops;
        }

        public List<ProvincesBean> getProvinces() {
            return provinces;
        }

        /**
         * One shop row. shopType "VIP" opens the VIP analytics, "GK" the customer figures. The
         * counts are the four sort columns (orderType all, vip, normal, shoper).
         */
        public static class ShopsBean {
            private int shopId;
            private String shopName;
            private String shopType;
            private int brandId;
            private int all;
            private int vip;
            private int normal;
            private int shoper;

            public int getShopId() {
                return shopId;
            }

            public String getShopName() {
                return shopName;
            }

            public String getShopType() {
                return shopType;
            }

            public int getBrandId() {
                return brandId;
            }

            public int getAll() {
                return all;
            }

            public int getVip() {
                return vip;
            }

            public int getNormal() {
                return normal;
            }

            public int getShoper() {
                return shoper;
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

                /** Same city: same id and name (the region popup skips repeated cities). */
                @Override
                public boolean equals(Object o) {
                    if (!(o instanceof CitysBean)) {
                        return false;
                    }
                    CitysBean other = (CitysBean) o;
                    return id == other.id && (name == null ? other.name == null : name.equals(other.name));
                }

                @Override
                public int hashCode() {
                    return 31 * id + (name == null ? 0 : name.hashCode());
                }
            }
        }
    }
}
