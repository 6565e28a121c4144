/*
 * Pairs a subject class name with its icon value. Both fields are public and also have accessors.
 * The single constructor takes both values, so every instance starts with a name and an icon as
 * given.
 */
package com.briverex.lnzwfw.homepage.model;

public class SubjectBean {
    public String class_name;
    public String class_ico;

    public SubjectBean(String class_name, String class_ico) {
        this.class_name = class_name;
        this.class_ico = class_ico;
    }

    public String getClass_ico() {
        return class_ico;
    }

    public void setClass_ico(String class_ico) {
        this.class_ico = class_ico;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    /**
     * Reports only class_name and leaves class_ico out; for example, a name of Tax produces the
     * text {class_name='Tax}.
     */
    @Override
    public String toString() {
        String str = "";
        str += "{" +
                "class_name='" + class_name + "}";
        return str;
    }

}
