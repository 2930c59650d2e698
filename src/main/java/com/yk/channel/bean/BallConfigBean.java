package com.yk.channel.bean;

public class BallConfigBean extends BaseBean {
}
