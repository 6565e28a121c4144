/*
 * Profile of the signed-in user, holding account, contact, address, security-question and business
 * details, with every value kept as a String. The class has getters only, so nothing in it writes
 * these values. Because it is Serializable, a whole profile can be passed between screens in a
 * Bundle.
 */
package com.briverex.lnzwfw.mine.model;

import java.io.Serializable;

/**
 * 个人信息（/v2/personal/my_profile）
 */
public class PersonalInfoModel implements Serializable {

    private String flag;
    /**
     * Account and identity fields: user name, phone, ID card number and real name.
     */
    private String user_name;
    private String phone;
    private String id_card;
    private String real_name;
    private String radion_flag_two;
    private String radion_flag;
    private String province;
    private String city;
    private String county;
    private String address;
    private String mail;
    private String tel;
    /**
     * Security-question fields with the same question_type and question pair as
     * FindPswQuestionModel, plus the answer.
     */
    private String question_type;
    private String question;
    private String answer;
    /**
     * The business fields form a second group alongside the personal ones, from the company name
     * through the fax number.
     */
    private String business_name;
    private String business_info;
    private String business_scope_cn;
    private String business_person;
    private String business_id_card;
    private String business_fax;

    public String getFlag() {
        return flag;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getId_card() {
        return id_card;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getRadion_flag_two() {
        return radion_flag_two;
    }

    public String getRadion_flag() {
        return radion_flag;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getAddress() {
        return address;
    }

    public String getMail() {
        return mail;
    }

    public String getTel() {
        return tel;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public String getBusiness_info() {
        return business_info;
    }

    public String getBusiness_scope_cn() {
        return business_scope_cn;
    }

    public String getBusiness_person() {
        return business_person;
    }

    public String getBusiness_id_card() {
        return business_id_card;
    }

    public String getBusiness_fax() {
        return business_fax;
    }
}
