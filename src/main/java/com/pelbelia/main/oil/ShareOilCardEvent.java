package com.pelbelia.main.oil;

//加油卡分享后，福利中心重新加载
public class ShareOilCardEvent {
}
