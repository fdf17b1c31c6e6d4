/*
 * Gson fills this tree from the tour-page reply. Screens read the shop groups and the region tree
 * through the getters. The few setters change state after parsing: status on the reply, initial
 * and shops on a group, favorites on a shop, and status on a camera. Every nested class is
 * Serializable, so a group, a shop or a camera list can be put into an Intent extra and read back
 * on another screen.
 */
package com.telrano.kandianbao.bejson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the tour page (ROUNDPAGE), read by Gson: the shops grouped by the initial of their
 * name, each with its cameras, and the province/city tree for the region filter. Every level is
 * Serializable, because groups, shops and camera lists travel in Intent extras.
 */
public class JsonBean implements Serializable {

    /**
     * Gson leaves a boolean at its default, so a reply without "status" reads as false, the same
     * as a failure.
     */
    private boolean status;
    /**
     * Null when the reply has no "result" object, so callers must check it before reading the
     * shops or provinces.
     */
    private Result result;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public Result getResult() {
        return result;
    }

    public static class Result implements Serializable {

        /**
         * Groups arrive in server order; PinyinComparator can reorder them by initial, and it
         * sorts a null initial as "#".
         */
        private List<Shopipcs> shopipcs;
        private List<Provinces> provinces;

        public List<Shopipcs> getShopipcs() {
            return shopipcs;
        }

        public List<Provinces> getProvinces() {
            return provinces;
        }

        /** A province with its cities (id 0 with no cities stands for the whole country). */
        public static class Provinces implements Serializable {

            private int id;
            private String name;
            private List<Citys> citys;

            /**
             * Builds a province in code rather than from JSON; citys is stored as given, so a null
             * list stays null for getCitys callers.
             */
            public Provinces(int id, String name, List<Citys> citys) {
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

            public List<Citys> getCitys() {
                return citys;
            }

            public static class Citys implements Serializable {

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

        /** One group of the shop list: the shops whose names start with the same letter. */
        public static class Shopipcs implements Serializable {

            /**
             * Group key compared by PinyinComparator; null counts as "#", so such a group sorts
             * last with the "#" group.
             */
            private String initial;
            private List<Shops> shops;

            public String getInitial() {
                return initial;
            }

            public void setInitial(String initial) {
                this.initial = initial;
            }

            public List<Shops> getShops() {
                return shops;
            }

            public void setShops(List<Shops> shops) {
                this.shops = shops;
            }

            public static class Shops implements Serializable {

                /**
                 * Field names follow the server's snake_case keys because Gson's default naming
                 * matches JSON keys to field names exactly; renaming a field breaks parsing of
                 * that key.
                 */
                private int shop_id;
                private String shop_name;
                private String shop_keeper;
                private String contact;
                /**
                 * Text, not a boolean, so callers compare it with "1"; a missing key leaves it
                 * null, which matches neither "1" nor "0".
                 */
                private String favorites;
                private int city_id;
                private List<Ipcs> ipcs;

                public int getShop_id() {
                    return shop_id;
                }

                public String getShop_name() {
                    return shop_name;
                }

                public String getShop_keeper() {
                    return shop_keeper;
                }

                public String getContact() {
                    return contact;
                }

                /** "1" when the user follows the shop, "0" otherwise. */
                public String getFavorites() {
                    return favorites;
                }

                public void setFavorites(String favorites) {
                    this.favorites = favorites;
                }

                public int getCity_id() {
                    return city_id;
                }

                public List<Ipcs> getIpcs() {
                    return ipcs;
                }

                /**
                 * One camera: device_type "1" is a Glnk camera, "2" an EZVIZ cloud camera. status
                 * is not sent by the server; the device list sets it (1 online, 0 offline).
                 */
                public static class Ipcs implements Serializable {

                    private String device_id;
                    private String name;
                    /**
                     * Camera number on the device; EZRealPlayActivity treats device_id plus
                     * channel as the identity of the camera that is playing.
                     */
                    private int channel;
                    private String login;
                    private String pwd;
                    /**
                     * Compared as text; EZRealPlayActivity offers a switch button only for cameras
                     * whose type equals "2".
                     */
                    private String device_type;
                    /**
                     * EZRealPlayActivity hands this to the player as the play verify code when the
                     * user switches to this camera.
                     */
                    private String verifyCode;
                    /**
                     * False when the key is missing, since Gson keeps the primitive default.
                     */
                    private boolean cloud_storage;
                    /**
                     * Starts at 0 after parsing, so NewDeviceAdapter shows every camera offline
                     * until setStatus(1) is called.
                     */
                    private int status;

                    public String getDevice_id() {
                        return device_id;
                    }

                    public String getName() {
                        return name;
                    }

                    public int getChannel() {
                        return channel;
                    }

                    public String getLogin() {
                        return login;
                    }

                    public String getPwd() {
                        return pwd;
                    }

                    public String getDevice_type() {
                        return device_type;
                    }

                    public String getVerifyCode() {
                        return verifyCode;
                    }

                    public boolean isCloud_storage() {
                        return cloud_storage;
                    }

                    public int getStatus() {
                        return status;
                    }

                    public void setStatus(int status) {
                        this.status = status;
                    }

                    @Override
                    public String toString() {
                        // Lists only device_id, name, channel and device_type; login, pwd and
                        // verifyCode are left out of the text.
                        return "Ipcs [device_id=" + device_id + ", name=" + name + ", channel=" + channel
                                + ", device_type=" + device_type + "]";
                    }
                }
            }
        }
    }
}
