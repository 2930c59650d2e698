package com.yk.channel.bean;

public class SdkUserInfo {
}
