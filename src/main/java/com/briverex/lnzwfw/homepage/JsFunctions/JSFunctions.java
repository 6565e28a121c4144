/*
 * Holds JavaScript validation functions as Java string constants, each prefixed with
 * "javascript:". Each checker takes a form field, reads its value, shows an alert built from the
 * field's title attribute, tries to focus the field, and returns true when the value fails; on a
 * pass it returns nothing. The check function finds every enabled input that has a check attribute
 * and runs the checkers named there, so it works only if those functions are defined on the same
 * page. Some checkers also need page-level trim, vDate, vInt, idCardNoUtil or jQuery.
 */
package com.briverex.lnzwfw.homepage.JsFunctions;

public class JSFunctions {
    /**
     * Strips leading and trailing whitespace before comparing, so a value of only spaces counts as
     * blank. Unlike the other checkers, this one uses the plain browser alert instead of
     * top.layer.alert.
     */
    public static final String funBlankCheck="javascript:function blankCheck(field){var str = field.value;"+
            "str = str.replace(/^\\s+|\\s+$/g,\"\");"+
            "if( str  == \"\") {"+
            "alert(field.title+\"不能为空\");"+
            "try{field.focus();}catch(e){}"+ "return true;}}";

    /**
     * An empty value passes. A non-empty value fails when vDate returns a truthy result, so vDate
     * must return truthy for a bad date.
     */
    public static final String funDateCheck="javascript:function dateCheck(field){"+
            "if(field.value!=\"\"&&vDate(field.value)){"+
            "top.layer.alert(field.title+\"应该为规定日期类型 yyyy-mm-dd\");"+
            "try{field.focus();}catch(e){}"+
            "return true;}}";

    /**
     * Any minus sign fails the check, whatever vInt returns. For example "-5" is rejected before
     * vInt is called. A value that is blank after trim passes.
     */
    public static final String funIntCheck="javascript:function intCheck(field){if(trim(field.value)!=\"\"&& (field.value.indexOf(\"-\")!=-1 || vInt(field.value) ) ){\n"+
            "top.layer.alert(field.title+\"应该为正整数类型\");"+
            "try{field.focus();}catch(e){}"+
            "return true;}}";

    /**
     * isNaN treats numeric strings such as "3.5" or "1e3" as numbers, so these pass. Letters such
     * as "12a" fail.
     */
    public static final String funNaNCheck="javascript:function NaNCheck(field){if(trim(field.value)!=\"\"&&isNaN(field.value)){"+
            "alert(field.title+\"应该为数字类型\");"+
            "try{field.focus();}catch(e){}"+
            "return true;}}";

    /**
     * Accepts only one or more ASCII letters. Digits, spaces and Chinese characters all fail.
     */
    public static final String funCharCheck="javascript:function charCheck(field){var reg = \"^[A-Za-z]+$\";" +
            "        var reg_obj = new RegExp(reg);"+
            "if(field.value!=\"\"&&!field.value.match(reg_obj)){"+
            "top.layer.alert(field.title+\"应该为字母类型\");"+
            "try{field.focus();}catch(e){}"+
            "return true;}}";

    /**
     * The emptiness test uses the raw value, but the pattern is tested on the jQuery-trimmed
     * value, so a value of only spaces is tested and fails. The embedded "\n" ends the JavaScript
     * line comment, so the following try/focus and return still run.
     */
    public static final String funIsPhone = "javascript:function isPhone(field) {"
            + "var pattern =/^(13[0-9]|15[012356789]|18[02356789]|14[57])[0-9]{8}$/;"
            + "if(field.value!=\"\"){if(!pattern.test(jQuery.trim(field.value))){" + "top.layer.alert(\"请输入正确的电话号码\");"
            + "//field.value = \"\";\n"
            + "try{field.focus();}catch(e){}"
            + "return true;}    }}" ;

    /**
     * Accepts only characters in the two listed CJK ranges, with nothing else allowed, after
     * trimming.
     */
    public static final String funIsChinese1 = "javascript:function isChinese(field) {"
            + "var regex  = /^[\\u4E00-\\u9FA5\\uF900-\\uFA2D]+$/;" + "if(field.value!=\"\"){if(!regex.test(jQuery.trim(field.value))){" + "top.layer.alert(field.title+\"只能为汉字\");"
            + "//field.value = \"\";\n"
            + "try{field.focus();}catch(e){}"
            + "return true;}}}";
    /**
     * search returns -1 when the pattern does not match anywhere, which is the failure case. An
     * empty value is skipped.
     */
    public static final String funIsEmail = "javascript:function isEmail(field){if(field.value!=\"\"){if(field.value.search(/^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$/) == -1) {"
            + "top.layer.alert(field.title+\"格式不正确\");"
            + "try{field.focus();}catch(e){}"
            + "return true;}    }}";

    /**
     * Delegates the whole format test to idCardNoUtil.checkIdCardNo, which must be defined on the
     * page.
     */
    public static final String funIsCardNoo1 = "javascript:function isCardNoo(field) {if(field.value!=\"\"){if(!idCardNoUtil.checkIdCardNo(field.value)){"
            + "top.layer.alert(field.title+\"格式不正确，请重新输入\");"
            + "//field.value = \"\";\n"
            + "try{field.focus();}catch(e){}"
            + "return true;}    }}";

    /**
     * The check attribute is a comma-separated list, such as "checkBlank,checkInt", and each entry
     * is run in order. The function returns false at the first failing checker, so later fields
     * are not examined; it returns true only if every check passes. Unknown names are ignored.
     */
    public static final String funCheck="javascript:function check(){" +
            "var isV = false;" +
            "var allelements = $(\":input[check][disabled!=true]\");" +
            "for(i=0;i<allelements.length;i++){" +
            "var checkType = allelements.eq(i).attr(\"check\").split(\",\");" +
            "for(l=0;l<checkType.length;l++){" +
            "valiType =  checkType[l] ;" +
            "switch(valiType) {" +
            "case \"checkBlank\":isV = blankCheck(allelements[i]) ;break;" +
            "case \"checkNaN\": isV = NaNCheck(allelements[i]) ;break;" +
            "case \"checkInt\":isV = intCheck(allelements[i]) ;break;" +
            "case \"checkDate\":isV = dateCheck(allelements[i]) ;break;" +
            "case \"checkChar\":isV = charCheck(allelements[i]) ;break;" +
            "case \"checkEmail\":isV = isEmail(allelements[i]) ;break;" +
            "case \"checkChinese\":isV = isChinese(allelements[i]) ;break;" +
            "case \"checkPhone\":isV = isPhone(allelements[i]) ;break;" +
            "}" +
            "if(isV)return false;}}"
            + "return true;}";
}
