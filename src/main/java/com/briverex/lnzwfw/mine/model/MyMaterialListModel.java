/*
 * Model of a material folder: its id, its name and the attachment Items it holds, each with an id,
 * a display name and a url.
 */
package com.briverex.lnzwfw.mine.model;

import java.util.List;

/**
 * 材料库中的一个文件夹及其附件（/v2/personal/attachs）
 */
public class MyMaterialListModel {

    private String folder_id;
    private String folder_name;
    private List<Items> items;

    public String getFolder_id() {
        return folder_id;
    }

    public String getFolder_name() {
        return folder_name;
    }

    /**
     * This is the model's only setter, so folder_name is the one value that can change after
     * loading.
     */
    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
    }

    public List<Items> getItems() {
        return items;
    }

    public static class Items {
        private String attach_id;
        private String real_name;
        private String url;

        public String getAttach_id() {
            return attach_id;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getUrl() {
            return url;
        }
    }
}
