/*
 * Serializable holder for one approval item's guide sheet. It carries codes and names, type
 * fields, a raw urllist string, a nested list of file groups, and a long run of descriptive
 * Strings covering conditions, fees, contact and complaint details. Files form a two-level tree:
 * items holds FilesItems groups, each with menu_id, name_cn and a list of FilesItemsDetail entries
 * that each carry a name and a url. The nested classes are non-static inner classes, so every
 * instance of them is bound to an enclosing SingleTimeSheetModel. All accessors store and return
 * values as given.
 */
package com.briverex.lnzwfw.homepage.model;

import java.io.Serializable;
import java.util.List;

public class SingleTimeSheetModel implements Serializable{
    private String sp_code;
    private String sp_name;
    private String spType;//审批类别
    private String checkType;//审查类型
    private String processName;//办件名称
    /**
     * urllist is kept apart from items, and nothing in this class derives one from the other, so
     * setting one leaves the other unchanged.
     */
    private String urllist;//文件集合
    private String imagePath;//配置文件保存路径
    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    /**
     * setItems keeps the caller's list reference and getItems returns that same list, so changes
     * made through either side are shared; the field stays null until it is set.
     */
    private List<FilesItems> items;
    public String getSp_name() {
        return sp_name;
    }

    public void setSp_name(String sp_name) {
        this.sp_name = sp_name;
    }

    public String getUrllist() {
        return urllist;
    }

    public void setUrllist(String urllist) {
        this.urllist = urllist;
    }

    public List<FilesItems> getItems() {
        return items;
    }

    public void setItems(List<FilesItems> items) {
        this.items = items;
    }

    public String getSp_code() {
        return sp_code;
    }

    public void setSp_code(String sp_code) {
        this.sp_code = sp_code;
    }

    public String getSpType() {
        return spType;
    }

    public void setSpType(String spType) {
        this.spType = spType;
    }

    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    /**
     * Being a non-static inner class, an instance is created from outside as model.new
     * FilesItemsDetail(). Java serialization of one also writes its enclosing
     * SingleTimeSheetModel, which works because the outer class is Serializable too.
     */
    public class FilesItemsDetail implements Serializable{

        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One group of files under a menu entry. Like FilesItemsDetail, it needs an enclosing model
     * instance to be created, and setFiles stores the given list by reference rather than copying
     * it.
     */
    public class FilesItems implements Serializable{

        private String menu_id;
        private String name_cn;
        private List<FilesItemsDetail> files;

        public String getMenu_id() {
            return menu_id;
        }

        public void setMenu_id(String menu_id) {
            this.menu_id = menu_id;
        }

        public String getName_cn() {
            return name_cn;
        }

        public void setName_cn(String name_cn) {
            this.name_cn = name_cn;
        }

        public List<FilesItemsDetail> getFiles() {
            return files;
        }

        public void setFiles(List<FilesItemsDetail> files) {
            this.files = files;
        }
    }
    /**
     * These fields are declared after the nested classes but still belong to each outer instance.
     * Every one of them is a String, so times, fees and the phone number are held as text with no
     * format check.
     */
    private String completeContext;
    private String suitScope;
    private String approveAccording;
    private String acceptOrgan;
    private String completeOrgan;
    /**
     * countNum is text, so any counting a caller does needs a parse first; this setter accepts
     * empty or non-numeric values.
     */
    private String countNum; //并联计数
    private String togetherManage; //并联办理
    private String apply;
    private String prohibitive;
    private String basicProcess;
    private String completeTime;
    private String payProject;
    private String payStandard;
    private String payIntroduction;
    private String approveResult;
    private String resultSend;
    private String timingCheck;
    private String workTime;
    private String phone;
    private String workAddress;
    private String complainWay;

    public String getCompleteOrgan() {
        return completeOrgan;
    }

    public void setCompleteOrgan(String completeOrgan) {
        this.completeOrgan = completeOrgan;
    }

    public String getCompleteContext() {
        return completeContext;
    }

    public void setCompleteContext(String completeContext) {
        this.completeContext = completeContext;
    }

    public String getSuitScope() {
        return suitScope;
    }

    public void setSuitScope(String suitScope) {
        this.suitScope = suitScope;
    }

    public String getApproveAccording() {
        return approveAccording;
    }

    public void setApproveAccording(String approveAccording) {
        this.approveAccording = approveAccording;
    }

    public String getAcceptOrgan() {
        return acceptOrgan;
    }

    public void setAcceptOrgan(String acceptOrgan) {
        this.acceptOrgan = acceptOrgan;
    }

    public String getCountNum() {
        return countNum;
    }

    public void setCountNum(String countNum) {
        this.countNum = countNum;
    }

    public String getTogetherManage() {
        return togetherManage;
    }

    public void setTogetherManage(String togetherManage) {
        this.togetherManage = togetherManage;
    }

    public String getApply() {
        return apply;
    }

    public void setApply(String apply) {
        this.apply = apply;
    }

    public String getProhibitive() {
        return prohibitive;
    }

    public void setProhibitive(String prohibitive) {
        this.prohibitive = prohibitive;
    }

    public String getBasicProcess() {
        return basicProcess;
    }

    public void setBasicProcess(String basicProcess) {
        this.basicProcess = basicProcess;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public String getPayProject() {
        return payProject;
    }

    public void setPayProject(String payProject) {
        this.payProject = payProject;
    }

    public String getPayStandard() {
        return payStandard;
    }

    public void setPayStandard(String payStandard) {
        this.payStandard = payStandard;
    }

    public String getPayIntroduction() {
        return payIntroduction;
    }

    public void setPayIntroduction(String payIntroduction) {
        this.payIntroduction = payIntroduction;
    }

    public String getApproveResult() {
        return approveResult;
    }

    public void setApproveResult(String approveResult) {
        this.approveResult = approveResult;
    }

    public String getResultSend() {
        return resultSend;
    }

    public void setResultSend(String resultSend) {
        this.resultSend = resultSend;
    }

    public String getTimingCheck() {
        return timingCheck;
    }

    public void setTimingCheck(String timingCheck) {
        this.timingCheck = timingCheck;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }

    public String getComplainWay() {
        return complainWay;
    }

    public void setComplainWay(String complainWay) {
        this.complainWay = complainWay;
    }

    /**
     * imagePath is an ordinary String property declared near the top; it is read and written here
     * like any other field.
     */
    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
