/*
 * Holds one SMS policy row: function and plan codes, recipient, subject, content, database,
 * subsystem, type and organisation codes, plus a begin and end date. All fields start as null, and
 * the accessors store and return values unchanged. ISMSPolicyService returns instances of this
 * type when looking policies up by function and plan codes.
 */
package com.brabelor.communicationProtocol.support.sms.policy.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

import java.util.Date;

/**
 * Audit fields come from AuditableParamPojo. Only the SMS-specific columns are declared here.
 */
public class SMSPolicy extends AuditableParamPojo {
	private static final long serialVersionUID = 1L;

    /** 功能代码   C_FUN_CODE */
    private String c_FUN_CODE;

    /** 方案代码   C_PLAN_CODES */
    private String c_PLAN_CODES;

    /** 短信服务接收人   C_REC_NUM */
    private String c_REC_NUM;

    /** 短信主题   C_SUBJECT */
    private String c_SUBJECT;

    /** 短信正文   C_CONTENT */
    private String c_CONTENT;

    /** 数据库方案  C_DB_CODE */
    private String c_DB_CODE;

    /** 子系统代码   C_SUB_SYS_CODE */
    private String c_SUB_SYS_CODE;

    /** 短信类型   C_SMS_TYPE */
    private String c_SMS_TYPE;

    /** 机构代码   C_ORG_CODE */
    private String c_ORG_CODE;

    /** 生效日期   D_BEGIN_DATE */
    private Date d_BEGIN_DATE;

    /** 失效日期   D_END_DATE */
    private Date d_END_DATE;

    public String getC_FUN_CODE() {
        return c_FUN_CODE;
    }

    public void setC_FUN_CODE(String c_FUN_CODE) {
        this.c_FUN_CODE = c_FUN_CODE;
    }

    /**
     * The plural name suggests several codes in one string, but this class neither splits nor
     * checks the value. It is stored exactly as set.
     */
    public String getC_PLAN_CODES() {
        return c_PLAN_CODES;
    }

    public void setC_PLAN_CODES(String c_PLAN_CODES) {
        this.c_PLAN_CODES = c_PLAN_CODES;
    }

    public String getC_REC_NUM() {
        return c_REC_NUM;
    }

    public void setC_REC_NUM(String c_REC_NUM) {
        this.c_REC_NUM = c_REC_NUM;
    }

    public String getC_SUBJECT() {
        return c_SUBJECT;
    }

    public void setC_SUBJECT(String c_SUBJECT) {
        this.c_SUBJECT = c_SUBJECT;
    }

    public String getC_CONTENT() {
        return c_CONTENT;
    }

    public void setC_CONTENT(String c_CONTENT) {
        this.c_CONTENT = c_CONTENT;
    }

    public String getC_DB_CODE() {
        return c_DB_CODE;
    }

    public void setC_DB_CODE(String c_DB_CODE) {
        this.c_DB_CODE = c_DB_CODE;
    }

    public String getC_SUB_SYS_CODE() {
        return c_SUB_SYS_CODE;
    }

    public void setC_SUB_SYS_CODE(String c_SUB_SYS_CODE) {
        this.c_SUB_SYS_CODE = c_SUB_SYS_CODE;
    }

    public String getC_SMS_TYPE() {
        return c_SMS_TYPE;
    }

    public void setC_SMS_TYPE(String c_SMS_TYPE) {
        this.c_SMS_TYPE = c_SMS_TYPE;
    }

    public String getC_ORG_CODE() {
        return c_ORG_CODE;
    }

    public void setC_ORG_CODE(String c_ORG_CODE) {
        this.c_ORG_CODE = c_ORG_CODE;
    }

    /**
     * Returns the stored Date object itself, not a copy. Mutating the result changes this policy's
     * begin date, and the same applies to getD_END_DATE.
     */
    public Date getD_BEGIN_DATE() {
        return d_BEGIN_DATE;
    }

    /**
     * Stores the caller's Date reference directly. Nothing here requires the begin date to come
     * before the end date, and either date may be null.
     */
    public void setD_BEGIN_DATE(Date d_BEGIN_DATE) {
        this.d_BEGIN_DATE = d_BEGIN_DATE;
    }

    public Date getD_END_DATE() {
        return d_END_DATE;
    }

    public void setD_END_DATE(Date d_END_DATE) {
        this.d_END_DATE = d_END_DATE;
    }
}
