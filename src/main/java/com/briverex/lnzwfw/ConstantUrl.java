/*
 * Holds the server addresses the app calls, as string constants. Two base addresses sit in mutable
 * static fields. Most entries are final paths that start with a slash and carry no host, so they
 * only form a full address once joined to a host such as BASE_URL. A smaller group are complete
 * URLs with their own hosts and ports. Short comments split the entries by feature: account,
 * service hall, attachments and declarations.
 */
package com.briverex.lnzwfw;

public class ConstantUrl {

    /**
     * Not final, so any code may reassign it at runtime, and each relative path then resolves
     * against whatever value it holds at that moment. It ends without a slash and the paths begin
     * with one, so plain concatenation gives one separator: BASE_URL + LOGIN_URL yields
     * .../root_service_ln/v2/account/login.
     */
    public static String BASE_URL = "http://203.0.113.10:80/root_service_ln";
    /**
     * Also reassignable, and it points at a different host and context path from BASE_URL.
     */
    public static String BASE_URL_WEB_VIEW_NEW = "http://203.0.113.11/hz_root_ln";
    /**
     * Same string as MY_DECLARE_LIST_URL, so both names reach one endpoint, but editing one
     * constant leaves the other unchanged.
     */
    public static  final String  ITEMS_URL = "/v2/personal/items";
    public static  final String  HOT_ITEMS_URL = "/v2/projects/hot_items";
        public static  final String  POWER_CLASS = "/v2/projects/power_class";
    public static  final String  SUBJECT_CLASS = "/v2/projects/subject_class";
    public static  final String  PROJECT_ITEMS = "/v2/projects/items";
    public static  final String  SUB_ITEMS_URL = "/v2/projects/sub_items";
    public static  final String  PUBLICITY_URL = "/v2/projects/publicity";
    public static  final String  SINGLE_TIME_SHEET_URL = "/v2/projects/appview";
    public static  final String  QUERY_THINGS_INFO = "/v2/approvals/item_info";
    public static  final String  DEPARTMENTS = "/v2/departments/departments";
    public static  final String  PUBLICSECURITY = "/v2/departments/police";
    public static  final String  ANNOUNCEMNTS = "/v2/extra/announcements";
    public static  final String  GET_VALIDATE_URL = "/v2/extra/authenticode";
    /**
     * Starts with /hz_zwfw_manage rather than /v2, so BASE_URL + ANALYSIS lands under
     * .../root_service_ln/hz_zwfw_manage/... instead of the /v2 tree.
     */
    public static  final String  ANALYSIS = "/hz_zwfw_manage/approveTongji/itemAnalysis";


    //资源地址
    public static final String QSTJ = "http://203.0.113.12:28002/hz_tzxm_root/regionStatistics/basic";
    /**
     * The entries in this group, apart from VERSIONUPDATE, are complete URLs with their own host,
     * so they are used as they stand and not appended to BASE_URL.
     */
    public static final String GOVERNOR_MAILBOX = "http://www.mailbox.example/mail/bin/index.html";
    public static final String PETITONWEB = "http://www.petition.example/PetitionWeb/bin/index.html";
    /**
     * The one relative path in this group, so it needs a base such as BASE_URL in front of it.
     */
    public static final String VERSIONUPDATE = "/v2/extra/bbsj";
    public static final String DOWNLOAD_THE_APK = "http://download.example/hz_tzxm_root_hlj/file/HLJTZXM.apk";
    public static final String INTERMEDIARY_SERVICES = "http://services.example/NewPowerHome.aspx";

    public static final String RIGHT_PROCESS = "http://203.0.113.13:8080/hz_qlqd_root/gs/getCityIndexDate";
    /**
     * This and PUBLIC_SERVICE share one host and port, so moving that server means editing both
     * strings.
     */
    public static final String MANAGEMENT_PLATFORM_URL = "http://203.0.113.14:8888/hz_ggfw_ml/login.jsp";
    public static final String PUBLIC_SERVICE = "http://203.0.113.14:8888/hz_ggfw_ml/pubser/pubserindex";



   //登陆注册接口
    public static  final String  LOGIN_URL = "/v2/account/login";
    public static  final String  REGISTER_URL = "/v2/account/register";
    public static  final String  RESET_PASSWORD_URL = "/v2/account/reset_password";
    public static  final String  CHANGE_PASSWORD_URL = "/v2/account/change_password";
    public static  final String  CHECK_TOKEN_URL = "/v2/account/check_token";
    public static  final String  PASSWORD_PROTECT_URL = "/v2/account/password_protect";
    public static  final String  PASSWORD_PHONE_URL = "/v2/account/password_phone";
    public static  final String  BIND_PHONE_URL = "/v2/account/bind_phone";
    public static  final String   PASSWORD_QIESTION_URL = "/v2/account/password_question";
    public static  final String   PASSWORD_ANSWER_URL = "/v2/account/forget_answer";
    public static  final String  UNTIE_PHONE_URL = "/v2/account/untie_phone";

    public static final String WORKING_STATE_URL = "/v2/gzdt/newslist";//工作动态
    public static final String LAWS_URL = "/v2/laws/laws";//法规制度
    public static  final String  MSG_PUBLIC_URL = "/v2/xxgk/xxgklist";
    public static  final String  FAVORITES_URL = "/v2/personal/favorites";
    public static  final String  COMPLAINTS_URL = "/v2/personal/complaints";
    public static  final String  CONSULTS_URL = "/v2/personal/consults";
    public static  final String  RATES_URL = "/v2/personal/rates";
    public static  final String  FAVORITED_URL = "/v2/personal/favorited";
    public static  final String  CREATE_FAVORITE_URL = "/v2/personal/create_favorite";
    public static  final String  DESTROY_FAVORITE_URL = "/v2/personal/destroy_favorite";



    public static  final String  GET_AREA_PROVINCE = "/v2/reg_areas/provinces";
    public static  final String  GET_AREA_CITY = "/v2/reg_areas/cities";
    public static  final String  GET_AREA_AREA = "/v2/reg_areas/districts";
    /**
     * Only entry on the /v1 prefix, while the other relative paths use /v2 except ANALYSIS.
     */
    public static  final String  APPROVAL_LIST_URL = "/v1/projects/catalogs";

    //服务大厅
    public static  final String  QUERRY_COMPLAIN_URL = "/v2/serve/complaint_query";
    public static  final String  SUBMIT_COMPLAIN_URL = "/v2/serve/complaint";
    public static  final String  SUBMIT_CONSLUT_URL = "/v2/serve/consult";
    public static  final String  QUERRY_CONSLUT_URL = "/v2/serve/consult_query";
    public static  final String  SERVICE_EVALUATE_URL = "/v2/serve/rate";
    public static  final String  CONSULT_LIST_URL = "/v2/serve/consults";
    public static  final String  QUERRY_NUM_URL = "/v2/projects/progress";



    public static final String BLACKLIST_PUBLICITY_URL = "/v2/projects/blacklist_publicity" ;
    public static final String PUNISH_PUBLICITY_URL = "/v2/projects/punish_publicity" ;
//用户相关资料上传下载
    public static final String GET_FOLDER_LIST_URL = "/v2/personal/attachs" ;
    /**
     * Folder and file operations here use /v2/attachs, while the folder list above comes from
     * /v2/personal/attachs.
     */
    public static final String RENAME_FOLDER_URL  = "/v2/attachs/rename_folder" ;
    public static final String DELETE_FOLDER_URL = "/v2/attachs/remove_folder" ;
    public static final String DELETE_FILE_URL = "/v2/attachs/remove_attach" ;
    public static final String CREATE_FOLDER_URL =  "/v2/attachs/create_folder";
    public static final String GET_PASS_HISTORY_FILE_URL =  "/v2/attachs/create_archive";
    public static final String IMPORT_FILE_URL =  "/v2/attachs/import";

    //申报相关接口
    public static  final String  MY_DECLARE_LIST_URL = "/v2/personal/items" ;
    public static  final String  MY_PROFILE_URL = "/v2/personal/my_profile" ;
    public static  final String  MODIIFY_PROFILE_URL = "/v2/personal/modify_profile" ;
    //开放区域选择相关
    public static  final String  OPEN_AREA = "/v2/extra/open_areas" ;
    public static  final String  SUBMIT_THINGS_URL = "/v2/approvals/submit_item" ;
    public static  final String  GET_FILES_LIST = "/v2/approvals/attachs" ;
    public static  final String  UPLOAD_FILES_URL = "/v2/approvals/upload_attach" ;
    /**
     * Removes an attachment under /v2/approvals, which is a different path from DELETE_FILE_URL
     * under /v2/attachs, so the two names are not interchangeable.
     */
    public static  final String  DELETE_FILE = "/v2/approvals/remove_attach" ;//在申报下删除文件
    public static  final String  REVERT_APPLY_URL = "/v2/approvals/revoke_item" ;//撤销申报
    public static  final String RENAME_FILE = "/v2/approvals/rename_attach" ; //在申报下重命名文件
    public static  final String  DELETE_APPLY_URL = "/v2/approvals/remove_item" ;//删除申报
    public static  final String  SAVE_GET_WAY = "/v2/approvals/save_gain" ;//保存获得的方式
    public static  final String  GET_ALTER_REASON = "/v2/approvals/item_reject_reason" ;//获得修改原因

}
