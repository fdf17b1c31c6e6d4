/*
 * Keeps one shared list of shop beans for the whole process, reached only through getInstance. The
 * nested holder builds the instance, printing a message, the first time getInstance runs.
 */
package com.telrano.kandianbao.manager;

import com.telrano.kandianbao.bean.VipFBean;

import java.util.ArrayList;
import java.util.List;

public class ShopManager {
    /**
     * Starts empty; setShopsBeans stores the given list reference as is.
     */
    private List<VipFBean.ResultBean.ShopsBean> shopsBeans=new ArrayList<>();

    public List<VipFBean.ResultBean.ShopsBean> getShopsBeans() {
        return shopsBeans;
    }

    public void setShopsBeans(List<VipFBean.ResultBean.ShopsBean> shopsBeans) {
        this.shopsBeans = shopsBeans;
    }

    private static class EventManagerHolder {
        private static ShopManager instance = new ShopManager();
    }

    private ShopManager() {
        //不允许外部实例化
        System.out.println("Singleton has loaded");
    }


    //外部获得实例的唯一方式
    public static ShopManager getInstance() {
        return EventManagerHolder.instance;
    }
}
