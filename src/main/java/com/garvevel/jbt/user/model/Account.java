/*
 * Serializable record of one account's profile as public fields, with extra data carried in a
 * nested UserData. Fields are read and written directly, with no accessors or checks. Every date,
 * the gender, the status and the password-change flag are kept as strings, so callers parse and
 * compare them on their own.
 */
package com.garvevel.jbt.user.model;

import app.user.model.UserData;

import java.io.Serializable;

public class Account implements Serializable {
	private static final long serialVersionUID = 8068127495479125476L;
	public Integer accountId;
	public String accountName;
	public String branchName;
	public String branchManager;
	public String branchManagerName;
	public Integer tenantId;
	public String customerNo;
	/**
	 * A primitive, so it is false, never null, when not set or missing from the source.
	 */
	public boolean enabled;
	public String type;
	public String nickname;
	public String updateDate;
	/**
	 * 描述：用户操作区域(分支机构).
	 */
	public String manageCom;
	/**
	 * 描述：保险从业证书编号.
	 */
	public String agentLicenseNo;
	/**
	 * 描述：性别.
	 */
	public String gender;
	/**
	 * 描述：邮件.
	 */
	public String email;
	/**
	 * 描述：手机.
	 */
	public String mobile;
	/**
	 * 描述：头像.
	 */
	public String avatar;
	/**
	 * 描述：真实姓名.
	 */
	public String fullName;
	/**
	 * 描述：分公司类别.
	 */
	public String branchType;
	/**
	 * 描述：入司日期.
	 */
	public String employDate;
	/**
	 * 描述：离职日期.
	 */
	public String outworkDate;
	/**
	 * 描述：出生日期.
	 */
	public String dateOfBirth;
	/**
	 * 描述：证件类型.
	 */
	public String idType;
	/**
	 * 描述：证件编码.
	 */
	public String idNo;
	/**
	 * 描述：职级名字.
	 */
	public String gradeName;
	/**
	 * 描述：用户职级.
	 */
	public String agentGrade;
	/**
	 * 描述：用户所属组织.
	 */
	public String agentGroup;
	/**
	 * 描述：用户所属机构.
	 */
	public String organizationId;
	/**
	 * 描述：用户状态.
	 */
	public String accountStatus;
	/**
	 * 描述：用户扩展信息.
	 */
	public UserData extensionData;

	/**
	 * A String, not a boolean, so callers compare its text rather than test a flag.
	 */
	public String needChangePass;

}
