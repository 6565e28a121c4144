/*
 * Holds one complaint together with its reply, as two nested beans whose properties are all plain
 * strings with getters and setters. The outer object keeps one reference to each, and both stay
 * null until their setters are called. The nested types are inner classes, not static ones, so
 * creating one needs an existing ComplainModel, written as outer.new complaint(). Java
 * serialization of either one also writes out its enclosing ComplainModel.
 */
package com.briverex.lnzwfw.service.model;

import java.io.Serializable;

public class ComplainModel implements Serializable {
    /**
     * The lowercase type names refer to the nested classes below, not to top-level types.
     */
    private complaint complaint ;
    private reply reply;

    public ComplainModel.complaint getComplaint() {
        return complaint;
    }

    public void setComplaint(ComplainModel.complaint complaint) {
        this.complaint = complaint;
    }

    public ComplainModel.reply getReply() {
        return reply;
    }

    public void setReply(ComplainModel.reply reply) {
        this.reply = reply;
    }

    /**
     * Complaint side: number, time, name, department, process name, subject and body. All are raw
     * strings with no parsing or validation, so a time keeps whatever format it was set with.
     */
    public class complaint implements Serializable{
        private String complaint_num;
        private String complaint_time;
        private String real_name;
        private String department_name;
        private String processName;
        private String subject;
        private String content;

        public String getComplaint_num() {
            return complaint_num;
        }

        public void setComplaint_num(String complaint_num) {
            this.complaint_num = complaint_num;
        }

        public String getComplaint_time() {
            return complaint_time;
        }

        public void setComplaint_time(String complaint_time) {
            this.complaint_time = complaint_time;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getDepartment_name() {
            return department_name;
        }

        public void setDepartment_name(String department_name) {
            this.department_name = department_name;
        }

        public String getProcessName() {
            return processName;
        }

        public void setProcessName(String processName) {
            this.processName = processName;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Reply side. It has its own department_name and content, separate from the complaint's, so
     * setting one never changes the other.
     */
    public class reply implements Serializable{
        /**
         * Kept as text rather than a boolean, so callers must compare strings. No value for it is
         * ever assigned in this class.
         */
        private String is_reply;
        private String replier;
        private String reply_time;
        private String department_name;
        private String content;

        public String getIs_reply() {
            return is_reply;
        }

        public void setIs_reply(String is_reply) {
            this.is_reply = is_reply;
        }

        public String getReplier() {
            return replier;
        }

        public void setReplier(String replier) {
            this.replier = replier;
        }

        public String getReply_time() {
            return reply_time;
        }

        public void setReply_time(String reply_time) {
            this.reply_time = reply_time;
        }

        public String getDepartment_name() {
            return department_name;
        }

        public void setDepartment_name(String department_name) {
            this.department_name = department_name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

}
