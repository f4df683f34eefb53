/*
 * Reply holding a list of notices. Each notice has a name and an info object that carries its
 * content text.
 */
package com.symevex.ploy.sdk.bean;

import java.util.List;

/**
 * 公告列表的应答。
 */
public class BroadcastDetailBean extends BaseResult {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Mirrors one element of the data array; info is a nested object, not a plain string.
     */
    public static class DataBean {

        private String name;
        private InfoBean info;

        public String getName() {
            return name;
        }

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {

            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}
