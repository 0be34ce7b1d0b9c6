package com.velvidex.base;

public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String LIBRARY_PACKAGE_NAME = "com.velvidex.base";
	public static final String DEBUG_PWD = "<DEBUG_PASSWORD>";
	public static final String BUILD_TYPE = "release";
	public static final String JENKINS_PARAMS = "{BUILD_USER:group1,BRANCH:g1-woaichishuiguo,PACKAGE_TYPE:toufang,BUILD_TYPE:release,CHANNELS:-ALIYUN_MAN_CHANNEL,version_code:111,version_name:1.1.1,STR_DESC:-,BUILD_NUMBER:46,junkcode:false,market_channel_ui:default,lib_a_include_switch:0}";
}
