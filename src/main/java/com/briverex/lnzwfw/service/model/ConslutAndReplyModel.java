/*
 * Read-only holder for one consultation and its reply, each a nested Serializable object so the
 * whole record can be put in an Intent extra. Either part may be null when the reply omits it.
 */
package com.briverex.lnzwfw.service.model;

// 代替原工程缺失的咨询及回复模型（/v2/serve/consults、/v2/serve/consult_query 的 results）

import java.io.Serializable;

public class ConslutAndReplyModel implements Serializable {
    /**
     * The list adapter checks consult and reply for null before use, and any other reader must do
     * the same.
     */
    private Consult consult;
    private Reply reply;

    public Consult getConsult() {
        return consult;
    }

    public Reply getReply() {
        return reply;
    }

    public static class Consult implements Serializable {
        private String consult_num;
        private String consult_time;
        private String real_name;
        private String subject;
        private String processName;
        private String content;
        private String department_name;

        public String getConsult_num() {
            return consult_num;
        }

        public String getConsult_time() {
            return consult_time;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getSubject() {
            return subject;
        }

        public String getProcessName() {
            return processName;
        }

        public String getContent() {
            return content;
        }

        public String getDepartment_name() {
            return department_name;
        }
    }

    public static class Reply implements Serializable {
        /**
         * is_reply is text. It counts as replied only when Boolean.parseBoolean accepts it, so
         * "true" in any case means replied, and anything else, including null, does not.
         */
        private String is_reply;
        private String replier;
        private String reply_time;
        /**
         * department_name and content also appear in Consult, and each object carries its own
         * copy.
         */
        private String department_name;
        private String content;

        public String getIs_reply() {
            return is_reply;
        }

        public String getReplier() {
            return replier;
        }

        public String getReply_time() {
            return reply_time;
        }

        public String getDepartment_name() {
            return department_name;
        }

        public String getContent() {
            return content;
        }
    }
}
