/*
 * Plain data holder with public code, title and remark strings.
 */
package app.user.model;

public class UserData {
	public String code;
	public String title;
	public String remark;
}
