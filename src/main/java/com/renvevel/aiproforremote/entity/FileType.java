package com.renvevel.aiproforremote.entity;

public enum FileType {

	EVENT,//锁定文件
	NORMAL,//正常视频文件
	PHOTO,//照片
	UNDEFINE}//未定义
