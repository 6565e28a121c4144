/*
 * Read-only record of one past application, with its name, run number and start time, plus the
 * attachments that belong to it.
 */
package com.briverex.lnzwfw.mine.model;

import java.util.List;

/**
 * 历史申报件及其附件（/v2/attachs/create_archive），用于引入附件到材料库
 */
public class IntroducingAccessoriesModel {

    private String processName;
    private String runnumber;
    private String startTime;
    private List<Item> items;

    public String getProcessName() {
        return processName;
    }

    public String getRunnumber() {
        return runnumber;
    }

    public String getStartTime() {
        return startTime;
    }

    public List<Item> getItems() {
        return items;
    }

    /**
     * One attachment of that application, identified by attach_id and displayed by real_name.
     */
    public static class Item {
        private String attach_id;
        private String real_name;

        public String getAttach_id() {
            return attach_id;
        }

        public String getReal_name() {
            return real_name;
        }
    }
}
