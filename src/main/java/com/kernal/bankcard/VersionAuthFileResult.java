/*
 * Plain holder with public fields and no logic; every field is null until the code that reads the
 * file fills it.
 */
package com.kernal.bankcard;

/**
 * 版本授权文件的内容：开发码、Android 平台标识，以及每个 Product 的类型、版本和授权用途（下标一一对应）。
 */
public class VersionAuthFileResult {
    public String devcode;
    public String androidPlatform;
    public String[] productTypes;
    public String[] productVersions;
    public String[] IDTypes;
}
