/*
 * Drives a personal-center screen with a merchant panel and a user panel, showing one at a time by
 * the identity stored through AppTypeConfig. init finds the views, builds both icon grids from
 * fixed name and icon arrays and shows the stored panel. loadData and onReStart fetch the profile
 * from the server, fill both panels and keep the shop id and logo for later actions. Taps reach
 * onClick or the grid listeners, which open screens directly or first ask the server for merchant
 * verification in getMerchantAuth and route by its reply code. Camera and storage permissions are
 * requested before the scanner or merchant sign-up opens.
 */
package com.pelbelia.main.views;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.custom.MyGridView;
import com.pelbelia.common.event.LoginInvalidEvent;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.ArrayMap;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ProcessResultUtil;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.jpush.utils.ImPushUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.CaptureActivity2;
import com.pelbelia.main.activity.EditProfileActivity;
import com.pelbelia.main.activity.InvitationActivity;
import com.pelbelia.main.activity.MoreActivity;
import com.pelbelia.main.activity.MyOrderActivity;
import com.pelbelia.main.activity.MyRecommendActivity;
import com.pelbelia.main.activity.WalletDetailsActivity;
import com.pelbelia.main.activity.WxLoginActivity;
import com.pelbelia.main.activity.union.ActCollectionActivity;
import com.pelbelia.main.activity.union.CollectMoneyActivity;
import com.pelbelia.main.activity.union.MerchantAppointmentListActivity;
import com.pelbelia.main.activity.union.MerchantInfoActivity;
import com.pelbelia.main.activity.union.MerchantJoinActivity;
import com.pelbelia.main.adapter.GridLayoutAdapter;
import com.pelbelia.main.bean.WelfareCenterBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.identity.BusinessAgentActivity;
import com.pelbelia.main.identity.BusinessListActivity;
import com.pelbelia.main.live.AnchorCenterActivity;
import com.pelbelia.main.live.LiveUserCenterActivity;
import com.pelbelia.main.live.util.AnchorBean;
import com.pelbelia.main.relationship.MyIncomeActivity;
import com.pelbelia.main.utils.Encript;
import com.pelbelia.video.utils.ProgressDiglogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UserCenterMerchantViewHolder extends AbsMainViewHolder implements View.OnClickListener {
    private RelativeLayout rl_bg, rl_crad;
    private TextView tv_merchantCenter, tv_userCenter, tv_content, tv_myWallet;    //商家和用户身份显示切换
    private MyGridView gv_merchant, gv_user;
    private LinearLayout ll_redPacket, ll_wallet, ll_user_info, ll_profit;
    private List<Map> mMerchantList, mUserList;
    private TextView tv_name, tv_id;
    private TextView tv_redPacket, tv_wallet, tv_up, tv_identity;
    private RoundedImageView img_head, img_user_head;
    private TextView tv_user_name, tv_user_id, tv_user_content, tv_user_hint;
    private TextView tv_user_wallet, tv_user_red_packet;
    private RelativeLayout rl_user_open, rl_user_wallet, rl_user_data, rl_user_appointment, rl_user_collection, rl_user_fans,
            rl_invi, rl_user_red_packet, rk_user_order;
    private LinearLayout ll_user_center;

    private TextView tv_look;   //门店入驻
    private View view_user, view_merchant;  //分别显示用户和商家的界面

    private ImageView img_scan, img_setting;    //扫一扫

    /**
     * One loading dialog is shared by getMerchantAuth and getLiveCenter; each shows it before its
     * request and dismisses it in both the success and error callbacks.
     */
    private ProgressDiglogUtils progressDiglogUtils;
    /**
     * Server-given user type, 0 until getData succeeds; it decides whether tv_up is shown and
     * which screen tv_look opens, so a tap before the profile loads routes as type 0.
     */
    private int userType = 0;
    /**
     * Filled only by a successful getData; until then both are null and are passed as they stand
     * to the shop info, payment-code, balance and scanner screens.
     */
    private String merchantId, merchantLogo;
    /**
     * Holds the action to run once permissions are granted; checkPermission and
     * checkScanPermission both overwrite it, so only the latest request's action is kept.
     */
    private Runnable mStartRunnable;
    protected ProcessResultUtil mProcessResultUtil;

    public UserCenterMerchantViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_uset_center_merchant;
    }

    @Override
    public void init() {
        // Created before initView and the grids so any later tap that calls getMerchantAuth or
        // getLiveCenter finds the dialog ready.
        progressDiglogUtils = new ProgressDiglogUtils(mContext);
        // The cast requires the holder to be built with a FragmentActivity as its context,
        // otherwise init throws ClassCastException.
        mProcessResultUtil = new ProcessResultUtil((FragmentActivity) mContext);
        // Order matters: the grid lists must exist before initGrid builds adapters from them, and
        // initView must find the panels before setUserOrMerchant changes their visibility. No
        // server data is loaded here; that waits for loadData.
        initGridData();
        initView();
        setUserOrMerchant();
        initGrid();
    }

    //初始化控件
    private void initView() {

        // The header is drawn under the status bar, so its height and the card's top margin both
        // add this value to keep content below it.
        int statusHeight = ScreenDimenUtil.getInstance().getStatusBarHeight();      //状态栏高度

        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
        // Example: with a 24dp status bar the background is 180dp plus 24dp tall, with 24dp of top
        // padding so its content starts just under the bar.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DpUtil.dp2px(180) + statusHeight);
        rl_bg.setLayoutParams(layoutParams);
        rl_bg.setPadding(0, statusHeight, 0, 0);

        tv_identity = (TextView) findViewById(R.id.tv_identity);

        img_scan = (ImageView) findViewById(R.id.img_scan);
        img_setting = (ImageView) findViewById(R.id.img_setting);
        img_setting.setOnClickListener(this);
        img_scan.setOnClickListener(this);

        view_user = findViewById(R.id.view_user);
        view_merchant = findViewById(R.id.view_merchant);

        rl_crad = (RelativeLayout) findViewById(R.id.rl_crad);
        // Reuses the card's existing RelativeLayout params so rules from the layout file are kept;
        // only the margins change, with the top margin growing by the status bar height.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rl_crad.getLayoutParams();
        layoutParams1.setMargins(DpUtil.dp2px(15), DpUtil.dp2px(60) + statusHeight, DpUtil.dp2px(15), DpUtil.dp2px(5));
        rl_crad.setLayoutParams(layoutParams1);
        tv_merchantCenter = (TextView) findViewById(R.id.tv_merchantCenter);
        tv_userCenter = (TextView) findViewById(R.id.tv_userCenter);
        tv_merchantCenter.setOnClickListener(this);
        tv_userCenter.setOnClickListener(this);
        tv_myWallet = (TextView) findViewById(R.id.tv_myWallet);
        tv_content = (TextView) findViewById(R.id.tv_content);
        gv_merchant = (MyGridView) findViewById(R.id.gv_merchant);
        gv_user = (MyGridView) findViewById(R.id.gv_user);

        //商家
        ll_redPacket = (LinearLayout) findViewById(R.id.ll_redPacket);
        ll_wallet = (LinearLayout) findViewById(R.id.ll_wallet);
        ll_profit = (LinearLayout) findViewById(R.id.ll_profit);
        ll_user_info = (LinearLayout) findViewById(R.id.ll_user_info);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_id = (TextView) findViewById(R.id.tv_id);
        tv_redPacket = (TextView) findViewById(R.id.tv_redPacket);
        tv_wallet = (TextView) findViewById(R.id.tv_wallet);

        img_head = (RoundedImageView) findViewById(R.id.img_head);

        tv_look = (TextView) findViewById(R.id.tv_look);
        tv_up = (TextView) findViewById(R.id.tv_up);

        tv_look.setOnClickListener(this);
        tv_up.setOnClickListener(this);
        ll_wallet.setOnClickListener(this);
        tv_myWallet.setOnClickListener(this);
        ll_redPacket.setOnClickListener(this);
        ll_profit.setOnClickListener(this);
        ll_user_info.setOnClickListener(this);

        //用户
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_id = (TextView) findViewById(R.id.tv_user_id);
        tv_user_content = (TextView) findViewById(R.id.tv_user_content);
        tv_user_hint = (TextView) findViewById(R.id.tv_user_hint);
        tv_user_wallet = (TextView) findViewById(R.id.tv_user_wallet);
        tv_user_red_packet = (TextView) findViewById(R.id.tv_user_red_packet);
        img_user_head = (RoundedImageView) findViewById(R.id.img_user_head);

        ll_user_center = (LinearLayout) findViewById(R.id.ll_user_center);

        //九宫格部分
        rl_user_open = (RelativeLayout) findViewById(R.id.rl_user_open);
        rl_user_data = (RelativeLayout) findViewById(R.id.rl_user_data);
        rl_user_appointment = (RelativeLayout) findViewById(R.id.rl_user_appointment);
        rl_user_wallet = (RelativeLayout) findViewById(R.id.rl_user_wallet);
        rl_user_collection = (RelativeLayout) findViewById(R.id.rl_user_collection);
        rl_user_fans = (RelativeLayout) findViewById(R.id.rl_user_fans);
        rl_invi = (RelativeLayout) findViewById(R.id.rl_invi);
        rl_user_red_packet = (RelativeLayout) findViewById(R.id.rl_user_red_packet);
        rk_user_order = (RelativeLayout) findViewById(R.id.rk_user_order);

        rl_user_open.setOnClickListener(this);
        rl_user_wallet.setOnClickListener(this);
        rl_user_data.setOnClickListener(this);
        rl_user_appointment.setOnClickListener(this);
        rl_user_collection.setOnClickListener(this);
        rl_user_fans.setOnClickListener(this);
        rl_invi.setOnClickListener(this);
        rl_user_red_packet.setOnClickListener(this);
        rk_user_order.setOnClickListener(this);
        ll_user_center.setOnClickListener(this);
    }

    //初始化主页的数据
    private void initGridData() {
        // Each entry is a map with "img" (icon resource id) and "name" (label) for
        // GridLayoutAdapter; list order is the grid position that the click switches in initGrid
        // rely on.
        mMerchantList = new ArrayList<>();

        // Names and icons are paired by index, so both arrays must keep the same length and order;
        // adding an entry also needs a new case in the merchant click switch.
        String[] merchantNames = {"直播店铺", "优选店铺", "店铺订单", "收款码"};
        int[] merchantIcons = {R.mipmap.ic_center_broadcast, R.mipmap.ic_center_shop, R.mipmap.ic_center_order, R.mipmap.ic_center_code};
        Map<String, Object> map = null;
        for (int i = 0; i < merchantNames.length; i++) {
            map = new ArrayMap<>();
            map.put("img", merchantIcons[i]);
            map.put("name", merchantNames[i]);
            mMerchantList.add(map);
        }

        mUserList = new ArrayList<>();
        // Seven user entries, positions 0 to 6, matching the seven cases of the user grid
        // listener.
        String[] userNames = {"我的订单", "个人资料", "我的预约", "我的收藏", "我的粉丝", "联系客服", "邀请好友"};
        int[] userIcons = {R.mipmap.ic_user_center_1, R.mipmap.ic_user_center_2, R.mipmap.ic_user_center_3, R.mipmap.ic_user_center_4,
                R.mipmap.ic_user_center_5, R.mipmap.ic_user_center_6, R.mipmap.ic_user_center_7};
        for (int i = 0; i < userNames.length; i++) {
            map = new ArrayMap<>();
            map.put("img", userIcons[i]);
            map.put("name", userNames[i]);
            mUserList.add(map);
        }
    }

    //初始化主页的九宫格的内容和点击事件
    private void initGrid() {
        //商家
        gv_merchant.setAdapter(new GridLayoutAdapter(mContext, mMerchantList));
        // Position comes from mMerchantList order: 0 checks anchor status, 1 and 3 go through
        // merchant verification with type 1 or 2, and 2 opens orders with userType 1.
        gv_merchant.setOnItemClickListener((parent, view, position, id) -> {
            switch (position) {
                case 0:
                    getLiveCenter();
                    break;
                case 1:
                    getMerchantAuth(1); //优选店铺的信息(加急店铺入驻)
                    break;
                case 2:
                    Intent intent = new Intent(mContext, MyOrderActivity.class);
                    intent.putExtra("userType", 1);
                    mContext.startActivity(intent);
                    break;
                case 3:
                    getMerchantAuth(2); //收款码-聚合支付的信息
                    break;
            }
        });

        //用户
        gv_user.setAdapter(new GridLayoutAdapter(mContext, mUserList));
        // Several positions repeat the user-panel tiles handled in onClick (orders with userType
        // 2, profile, appointments with isMerchant "0", collection, fans, invitation), so a change
        // to one should be mirrored in the other.
        gv_user.setOnItemClickListener((parent, view, position, id) -> {
            switch (position) {
                case 0:
                    Intent intent = new Intent(mContext, MyOrderActivity.class);
                    intent.putExtra("userType", 2);
                    mContext.startActivity(intent);
                    break;
                case 1:
                    //跳转到个人中心
                    mContext.startActivity(new Intent(mContext, EditProfileActivity.class));
                    break;
                case 2:
                    Intent intent1 = new Intent(mContext, MerchantAppointmentListActivity.class);
                    intent1.putExtra("isMerchant", "0");
                    mContext.startActivity(intent1);
                    break;
                case 3:
                    mContext.startActivity(new Intent(mContext, ActCollectionActivity.class));
                    break;
                case 4:
                    mContext.startActivity(new Intent(mContext, MyRecommendActivity.class));
                    break;
                case 5:
                    //uid=用户ID&name=用户昵称&sign=加密串&avatar=用户头像
                    String url = "http://im.chat.example/?uid=" + CommonAppConfig.getInstance().getUid()
                            + "&name=" + Uri.encode(CommonAppConfig.getInstance().getUserBean().getUserNiceName())
                            + "&sign=" + getSign() + "&avatar=" + Uri.encode(CommonAppConfig.getInstance().getUserBean().getAvatar());

                    WebViewActivity.forward(mContext, url);
                    break;
                case 6:
                    mContext.startActivity(new Intent(mContext, InvitationActivity.class));
                    break;
            }
        });
    }

    //根据条件变动数据
    private void getData() {
        // On code 0 the reply is parsed into WelfareCenterBean and copied into both panels at
        // once, so switching identity later needs no new request; code 700 clears the local login,
        // and other codes change nothing on screen.
        MainHttpUtil.getWelfareCenter(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 0) {
                    WelfareCenterBean welfareCenterBean = new Gson().fromJson(info, WelfareCenterBean.class);
                    tv_identity.setVisibility(View.VISIBLE);
                    tv_identity.setText(welfareCenterBean.content);

                    userType = welfareCenterBean.usertype;
                    // Only user types 6, 8 and 0 show the upgrade entry; every other type hides
                    // it.
                    if (userType == 6 || userType == 8 || userType == 0) {
                        tv_up.setVisibility(View.VISIBLE);
                    } else {
                        tv_up.setVisibility(View.GONE);
                    }

                    //商家
                    ImgLoader.displayAvatar(mContext, welfareCenterBean.avatar, img_head); //头像
                    tv_name.setText(welfareCenterBean.user_nicename);  //昵称
                    tv_id.setText("ID：".concat(welfareCenterBean.uid));
                    tv_wallet.setText(welfareCenterBean.account_money);  //维权余额
                    tv_redPacket.setText(welfareCenterBean.valid_drill);    //红包

                    //用户
                    ImgLoader.displayAvatar(mContext, welfareCenterBean.avatar, img_user_head); //用户的头像
                    tv_user_name.setText(welfareCenterBean.user_nicename);
                    tv_user_id.setText("ID：".concat(welfareCenterBean.uid));
                    // Amounts get " 元" appended and then pass through moneyText, which enlarges
                    // the number part before the decimal point.
                    tv_user_wallet.setText(moneyText(welfareCenterBean.account_money.concat(" 元")));
                    tv_user_red_packet.setText(moneyText(welfareCenterBean.valid_drill.concat(" 元")));

                    // Kept for later taps: the shop id feeds the shop info, payment code, balance
                    // and scanner screens, the picture goes to the payment code screen.
                    merchantId = welfareCenterBean.shop_id;
                    merchantLogo = welfareCenterBean.shop_picture;

                    //显示不同时间段的问候语
                    initDate(welfareCenterBean.content);
                } else if (code == 700) {
                    logout();
                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }

    @Override
    public void loadData() {
        getData();
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {
        // Any tap, including settings and identity switching, first needs a login; without one the
        // login screen opens and nothing else runs.
        if (!CommonAppConfig.getInstance().isLogin()) {
            WxLoginActivity.forward(mContext);
            return;
        }

        // canClick comes from the base holder; when it returns false the tap is dropped before any
        // routing.
        if (!canClick()) return;

        int id = view.getId();
        if (id == R.id.img_setting) {
            MoreActivity.forward(mContext);
        } else if (id == R.id.tv_look) {  //门店入驻的点击事件
            // The list screen's "Type" extra is 0 for user types 8 and 9, 1 for type 10 and 2 for
            // type 11; types 6 and 7 open the agent screen instead, and any other type opens
            // nothing.
            Intent intent = new Intent(mContext, BusinessListActivity.class);
            switch (userType) {
                case 6:
                case 7:
                    mContext.startActivity(new Intent(mContext, BusinessAgentActivity.class));
                    break;
                case 8:
                case 9:
                    intent.putExtra("Type", 0);
                    mContext.startActivity(intent);
                    break;
                case 10:
                    intent.putExtra("Type", 1);
                    mContext.startActivity(intent);
                    break;
                case 11:
                    intent.putExtra("Type", 2);
                    mContext.startActivity(intent);
                    break;
            }
        } else if (id == R.id.img_scan) {
            checkScanPermission();
        } else if (id == R.id.tv_merchantCenter || id == R.id.tv_userCenter) {  //商家和用户身份切换
            // The merchant tab stores identity 1, the user tab stores 0, and setUserOrMerchant
            // then reshows the panels from that stored value.
            AppTypeConfig.writeUserIdentity(id == R.id.tv_merchantCenter ? 1 : 0);
            setUserOrMerchant();
        } else if (AppTypeConfig.getUserIdentity() == 1) {
            if (id == R.id.ll_wallet) {    //我的钱包
                mContext.startActivity(new Intent(mContext, WalletDetailsActivity.class));
            } else if (id == R.id.tv_myWallet) { //维权余额
                getMerchantAuth(3);
            } else if (id == R.id.ll_redPacket) { //我的红包
                Intent intent3 = new Intent(mContext, WalletDetailsActivity.class);
                intent3.putExtra("Points", 1);
                mContext.startActivity(intent3);
            } else if (id == R.id.ll_profit) {    //我的收益
                mContext.startActivity(new Intent(mContext, MyIncomeActivity.class));
            } else if (id == R.id.ll_user_info) {   //个人中心
                RouteUtil.forwardUserHome(CommonAppConfig.getInstance().getUid());
            } else if (id == R.id.tv_up) {    //去升级
                // The merchant upgrade page gets the uid and the sign from getSign as query
                // parameters and opens with forward2.
                String url = CommonAppConfig.HOST + "/index.php?g=Appapi&m=O2o&a=equity&isApp=1" +
                        "&uid=" + CommonAppConfig.getInstance().getUid() + "&sign=" + getSign();
                WebViewActivity.forward2(mContext, url);
            }
        } else {
            //用户身份的点击事件
            if (id == R.id.rl_user_open) { //开通商家
                // Goes through getMerchantAuth with type 0, so what opens depends on the server's
                // verification reply rather than this tap.
                getMerchantAuth(0);
            } else if (id == R.id.rl_user_wallet) {
                mContext.startActivity(new Intent(mContext, WalletDetailsActivity.class));
            } else if (id == R.id.rl_user_appointment) {  //我的预约
                Intent intent4 = new Intent(mContext, MerchantAppointmentListActivity.class);
                intent4.putExtra("isMerchant", "0");
                mContext.startActivity(intent4);
            } else if (id == R.id.rl_user_collection) {
                mContext.startActivity(new Intent(mContext, ActCollectionActivity.class));
            } else if (id == R.id.rl_user_fans) {
                mContext.startActivity(new Intent(mContext, MyRecommendActivity.class));
            } else if (id == R.id.rl_invi) {
                mContext.startActivity(new Intent(mContext, InvitationActivity.class));
            } else if (id == R.id.rl_user_red_packet) {   //我的红包
                Intent intent2 = new Intent(mContext, WalletDetailsActivity.class);
                intent2.putExtra("Points", 1);
                mContext.startActivity(intent2);
            } else if (id == R.id.rl_user_data) { //个人资料
                mContext.startActivity(new Intent(mContext, EditProfileActivity.class));
            } else if (id == R.id.tv_up) {
                // In user mode the upgrade page comes from HtmlConfig.MERCHANT_UP_ENTERPRISE with
                // uid and sign appended, which assumes that constant already holds a query string.
                String url_up = HtmlConfig.MERCHANT_UP_ENTERPRISE + "&uid=" + CommonAppConfig.getInstance().getUid()
                        + "&sign=" + getSign();
                WebViewActivity.forward2(mContext, url_up);
            } else if (id == R.id.rk_user_order) {    //用户的订单
                Intent intent1 = new Intent(mContext, MyOrderActivity.class);
                intent1.putExtra("userType", 2);
                mContext.startActivity(intent1);
            } else if (id == R.id.ll_user_center) {   //跳转到用户中心
                RouteUtil.forwardUserHome(CommonAppConfig.getInstance().getUid());
            }
        }
    }

    //根据时间点设置对应的问候语
    private void initDate(String name) {
        // Uses the device clock and default time zone; "HH" yields a 24-hour value from 0 to 23.
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH");
        int time = Integer.parseInt(simpleDateFormat.format(date));

        String greeting = "尊敬的".concat(name).concat("用户，");
        // Hour ranges are 0 to 5, 6 to 11, 12 to 13, 14 to 18 and 19 onward; for example 13:40
        // gives hour 13 and the noon greeting, while 14:05 gives the afternoon one.
        if (time >= 0 && time <= 5) {
            tv_content.setText(greeting.concat("凌晨请注意休息！"));
        } else if (time > 5 && time <= 11) {
            tv_content.setText(greeting.concat("上午好！"));
        } else if (time > 11 && time <= 13) {
            tv_content.setText(greeting.concat("中午好！"));
        } else if (time > 13 && time <= 18) {
            tv_content.setText(greeting.concat("下午好！"));
        } else if (time > 18 && time <= 24) {
            tv_content.setText(greeting.concat("晚上好！"));
        }
    }

    //设置商家还是用户的界面
    public void setUserOrMerchant() {
        // Identity 1 shows the merchant panel and the scan button; any other stored value shows
        // the user panel and hides scanning.
        if (AppTypeConfig.getUserIdentity() == 1) {
            view_merchant.setVisibility(View.VISIBLE);
            view_user.setVisibility(View.GONE);
            img_scan.setVisibility(View.VISIBLE);
        } else {
            view_merchant.setVisibility(View.GONE);
            view_user.setVisibility(View.VISIBLE);
            img_scan.setVisibility(View.GONE);
        }
    }

    /**
     * 0 开通商家 1 优选店铺的信息   2  收款码-聚合支付 3 维权余额
     * 查询商家认证的方法
     */
    private void getMerchantAuth(int type) {
        // The dialog is shown with false, so the user cannot cancel it while the verification
        // request runs; both callbacks dismiss it.
        progressDiglogUtils.showLoadDialog("查询中...", false);
        MainHttpUtil.getUnionMerchantAuth(new HttpCallback() {
            @Override
            @SuppressLint("NewApi")
            public void onSuccess(int code, String msg, String[] info) {
                progressDiglogUtils.dismiss();
                // Code 0 means verification passed: types 1 to 3 open their screens with the
                // stored shop id, and type 0 starts nothing.
                if (code == 0) {
                    switch (type) {
                        case 0: //开通商家的点击事件,禁止重复开通
                            break;
                        case 1: //优选店铺信息
                            Intent intent1 = new Intent(mContext, MerchantInfoActivity.class);
                            intent1.putExtra("merchantId", merchantId);
                            mContext.startActivity(intent1);
                            break;
                        case 2: //收款码-聚合支付的信息
                            Intent intent = new Intent(mContext, CollectMoneyActivity.class);
                            intent.putExtra("ShopId", merchantId);
                            intent.putExtra("ShopImg", merchantLogo);
                            mContext.startActivity(intent);
                            break;
                        case 3://维权余额
                            // Type 3 has no explicit class: the screen is found by intent action,
                            // so startActivity fails unless some activity declares that action.
                            Intent intent2 = new Intent();
                            intent2.putExtra("merchantId", merchantId);
                            intent2.setAction("com.wanhuhou.bvideo.activity.merchantFinance");
                            mContext.startActivity(intent2);
                            break;
                    }
                } else if (code == 1006) {
                    //isshopcheck 大于0的时候，为去升级，等于0的时候，为开通商家
                    JSONObject jsonObject = JSON.parseObject(info[0]);
                    Integer isShopCheck = jsonObject.getInteger("isshopcheck");
                    if (isShopCheck > 0) {
                        checkPermission();
                    } else {
                        //官方的商家的路径
                        String url = CommonAppConfig.HOST + "/index.php?g=Appapi&m=O2o&a=equity&isApp=1" +
                                "&uid=" + CommonAppConfig.getInstance().getUid() + "&sign=" + getSign();
                        WebViewActivity.forward2(mContext, url);
                    }
                } else if (code == 1008) {
                    // Code 1008 shows the server message with a "重新申请" button that closes the
                    // dialog and restarts sign-up through the permission check.
                    DialogUitl.showSimpleDialog(mContext, msg, null, "重新申请", true, true, (dialog, dialogAction) -> {
                        dialog.dismiss();
                        checkPermission();
                    });
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                ToastUtil.show("网络连接失败！");
                progressDiglogUtils.dismiss();
            }
        });
    }

    //开通商家的权限判定
    @SuppressLint("NewApi")
    private void checkPermission() {
        // MerchantJoinActivity opens only through ProcessResultUtil once camera and both storage
        // permissions are granted.
        mStartRunnable = () -> mContext.startActivity(new Intent(mContext, MerchantJoinActivity.class));

        String[] permissionArray = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        mProcessResultUtil.requestPermissions(permissionArray, mStartRunnable);
    }

    //扫一扫的权限判定
    @SuppressLint("NewApi")
    private void checkScanPermission() {
        // The scanner gets the stored shop id, and the cast needs an Activity context, like the
        // FragmentActivity cast in init.
        mStartRunnable = () -> CaptureActivity2.forward2((Activity) mContext, merchantId);

        String[] permissionArray = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        mProcessResultUtil.requestPermissions(permissionArray, mStartRunnable);
    }

    //获取Sign的方法
    private String getSign() {
        // The sign is the MD5 of the uid in SpUtil plus a fixed suffix, so it changes only when
        // the stored uid changes; every web page and the chat link use it.
        return Encript.md5(SpUtil.getInstance().getStringValue("uid") + "YOUR_SIGN_SALT");
    }

    //修改文字的字号
    private CharSequence moneyText(String str) {
        // Only the part before the decimal point gets a 14dp span; the rest keeps the TextView's
        // own size. Example: "12.50 元" has its dot at index 2, so "12" is enlarged.
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        if (str.contains(".")) {
            int index = str.indexOf(".");
            ssb.setSpan(new AbsoluteSizeSpan(14, true), 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            // Without a dot the span ends before the last character: for "100 元" (length 5) it
            // covers indexes 0 to 3, "100 " with the space.
            int index = str.length() - 1;
            ssb.setSpan(new AbsoluteSizeSpan(14, true), 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    @Override
    public void onReStart() {
        super.onReStart();
        // Reapplies the stored identity before reloading, so a switch made on another screen shows
        // up when this one returns.
        setUserOrMerchant();
        loadData();
    }

    private void logout() {
        // Posts the invalid-login event first, then clears the stored user, resets the stored
        // flags, sets identity back to user and removes the push alias; this view is not redrawn
        // here.
        EventBus.getDefault().post(new LoginInvalidEvent());
        SpUtil.getInstance().removeValue("login_user");
        AppTypeConfig.writeTuanYouLogin(0);
        AppTypeConfig.writeMerchantInfo("");
        //写入身份的缓存
        AppTypeConfig.writeUserIdentity(0);
        ImPushUtil.getInstance().deleteAlias();
    }

    /**
     * 判断主播状态
     */
    private void getLiveCenter() {
        // The dialog is cancelable here, so both callbacks check isShowing before dismissing it.
        progressDiglogUtils.showLoadDialog("请稍后...", true);
        MainHttpUtil.liveCenter(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (progressDiglogUtils.isShowing()) {
                    progressDiglogUtils.dismiss();
                }
                if (code == 0) {
                    AnchorBean bean = new Gson().fromJson(info, AnchorBean.class);
                    // On code 0 only anchor type 1 opens the anchor center, with the parsed bean
                    // passed as "info"; other types open nothing.
                    if (bean.getType() == 1) {
                        Intent intent = new Intent(mContext, AnchorCenterActivity.class);
                        intent.putExtra("info", bean);
                        mContext.startActivity(intent);
                    }
                } else if (code == 1001 || code == 1002 || code == 1003 || code == 1022) {
                    mContext.startActivity(new Intent(mContext, LiveUserCenterActivity.class));
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                if (progressDiglogUtils.isShowing()) {
                    progressDiglogUtils.dismiss();
                }
                ToastUtil.show("网络链接失败！");
            }
        });
    }
}
