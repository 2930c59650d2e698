package com.yk.channel.bean;

public class ExitGameBean extends BaseBean {
}
