package com.telrano.kandianbao.bean;

import java.util.List;

/**
 * Gson target of PosiParser, a preset list reply {status, result:[{presetName}]}; only result
 * is kept, and PosiAdapter shows each preset's name.
 */
public class PosiBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String presetName;

        public String getPresetName() {
            return presetName;
        }
    }
}
