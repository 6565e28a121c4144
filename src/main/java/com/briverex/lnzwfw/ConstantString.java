/*
 * Holds process-wide values and fixed text that several screens read and change: the current
 * service area, the investment-project area selection, a photo path, the chosen consultation
 * target, and the FAQ question and answer pairs.
 */
package com.briverex.lnzwfw;

import com.briverex.lnzwfw.service.model.DepartmentChooseCallBackModel;

public class ConstantString {

    //当前服务地区（开放地区接口返回，保存在 userInfo 中）
    public static String AREA_ID = "";
    public static String AREA_NAME = "辽宁省";
    public static String AREA_PHONE = "";

    //投资项目地区：省本级、省级新区
    public static final String LOCATION_AREA_DEFAULT_FINAL = "210000";
    public static final String LOCATION_AREA_DEFAULT_NAME_FINAL = "辽宁省";
    public static final String LOCATION_AREA_DEFAULT_SF_FINAL = "2100sf";
    public static final String LOCATION_AREA_DEFAULT_NAME_SF_FINAL = "辽宁省新区";
    //投资项目当前选择的地区
    public static String LOCATION_AREA_DEFAULT = LOCATION_AREA_DEFAULT_FINAL;
    public static String LOCATION_AREA_DEFAULT_NAME = LOCATION_AREA_DEFAULT_NAME_FINAL;

    //拍照上传的图片路径
    public static String PIC_LOCATE = "";

    //咨询选择的部门或事项
    public static DepartmentChooseCallBackModel chooseCallBackModel;

    //常见问题
    public static final String[] STR_QUESTIONES = {
            "如何办理网上申报？",
            "如何查询办件进度？",
            "忘记密码怎么办？",
            "如何进行咨询和投诉？"
    };
    /**
     * Each entry answers the question at the same index in STR_QUESTIONES; both arrays hold four
     * entries, so adding to one needs a matching entry at the same position in the other.
     */
    public static final String[] STR_ANSWERS = {
            "登录后在事项的办事指南中点击“在线申办”，按要求填写表单并上传材料后提交。",
            "在“办件进度”中输入申报号和查询密码即可查询办理状态。",
            "在登录界面点击“忘记密码”，通过密保问题或绑定的手机找回。",
            "在“服务”中选择“业务咨询”或“投诉回复”，填写内容后提交，凭编号和密码查询回复。"
    };
}
