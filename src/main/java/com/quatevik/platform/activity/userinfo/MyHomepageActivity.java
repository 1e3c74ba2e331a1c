package com.quatevik.platform.activity.userinfo;

/**
 * 个人主页：调用方都用这个名字启动（extras "home"、"other_uid"），
 * 界面就是MyHomepageInfoActivity，它的几个Fragment都转换成MyHomepageInfoActivity
 */
public class MyHomepageActivity extends MyHomepageInfoActivity {
}
