/*
 * Holds program-wide settings as mutable static strings. Only the workspace path has a default;
 * the others stay null until assigned.
 */
package com.melvavio.quickpad.util;

/**
 * 全局参数：工作空间、当前项目及其路径
 */
public class Parameter {
	// 工作空间，默认为工作目录下的 tools-workspace（与 ConfigurationFrm 的默认值一致）
	public static String project_dir_path = System.getProperty("user.dir") + "/tools-workspace";
	public static String project_name;
	public static String project_path;
	public static String Path_path;
	public static String jar_path;
}
