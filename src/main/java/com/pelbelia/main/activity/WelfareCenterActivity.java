/*
 * Shows a welfare dashboard for the signed-in user: profile, identity badge, points, balance, an
 * oil card count and a banner carousel, all filled from one welfare-center request. main() sizes
 * the top bar under the status bar, binds views and starts a looping scale animation on the oil
 * icon, then getData() fetches the data and parses it into bean. The fields bean and haveOilNum,
 * filled by getData(), are what onClick() reads to build intents for the oil card wallet and the
 * identity benefit screens. The same fetch runs again when a ShareOilCardEvent arrives and when
 * the wallet screen started with REQUEST_CODE returns.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.to.aboomy.banner.Banner;
import com.to.aboomy.banner.HolderCreator;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.views.DashPointView;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.union.ActInfoActivity;
import com.pelbelia.main.activity.union.ActListActivity;
import com.pelbelia.main.activity.union.UnionMerchantActivity;
import com.pelbelia.main.bean.WelfareCenterBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.identity.BusinessAgentActivity;
import com.pelbelia.main.identity.BusinessListActivity;
import com.pelbelia.main.live.LiveMainActivity;
import com.pelbelia.main.oil.GasStationActivity;
import com.pelbelia.main.oil.MyOilCardActivity;
import com.pelbelia.main.oil.ShareOilCardEvent;
import com.pelbelia.main.shop.PointsMallActivity;
import com.pelbelia.main.utils.Encript;
import com.pelbelia.video.utils.ProgressDiglogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WelfareCenterActivity extends AbsActivity implements HolderCreator,View.OnClickListener{
    /**
     * Request code used only for the balance screen, so onActivityResult reloads the dashboard
     * after it closes.
     */
    private static int REQUEST_CODE=54321;
    private RelativeLayout rl_top ;
    private RoundedImageView img_head;
    private TextView tv_name;
    private TextView tv_id;
    private LinearLayout ll_identity;
    private TextView tv_identity;
    private ImageView img_identity;
    private View v_1;
    private LinearLayout ll_oil_card;
    private TextView tv_jifen;
    private TextView tv_money;
    private TextView tv_oil;
    private ImageView img_oil;
    private ImageView img_hot;
    private ImageView img_live;

    private Banner banner;
    private RelativeLayout rl_my_fans;
    private RelativeLayout rl_inv;
    private RelativeLayout rl_act;

    private ProgressDiglogUtils progressDiglogUtils;
    /**
     * Stays null until the first successful response; onClick reads it for the oil card and
     * identity branches.
     */
    private WelfareCenterBean bean;//首页接口返回数据
    private List<String> mBannerUrlList;//轮播图链接
    private List<String> mBannerJumpUrlList;//轮播图点击跳转链接
    /**
     * Shown oil card count, computed in getData as oil_card_total minus oilcard and passed on as
     * the "CardCount" extra.
     */
    private int haveOilNum=0;//加油卡可用数量



    @Override
    protected int getLayoutId() {
        return R.layout.activity_welfare_center;
    }

    @Override
    protected void main() {
        rl_top=findViewById(R.id.rl_top);
        progressDiglogUtils=new ProgressDiglogUtils(this);
        // Registered here and unregistered in onDestroy, so onShareOilCardEvent can trigger a
        // reload while the screen exists.
        EventBus.getDefault().register(this);
        int statusBarHeight = ScreenDimenUtil.getInstance().getStatusBarHeight();
        // The top bar height is the status bar height plus 45dp, with the status bar height as top
        // padding so its content sits below the status bar; e.g. a 24px status bar and 45dp at
        // density 2 (90px) give a 114px bar.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight +
                DpUtil.dp2px(45));
        rl_top.setLayoutParams(params);
        rl_top.setPadding(0, statusBarHeight, 0, 0);
        // Views must be bound before getData, because its callback writes to them.
        initView();
        getData();
    }


    private void initView(){
        img_head=findViewById(R.id.img_head);
        tv_name=findViewById(R.id.tv_name);
        tv_id=findViewById(R.id.tv_id);
        ll_identity=findViewById(R.id.ll_identity);
        tv_identity=findViewById(R.id.tv_identity);
        img_identity=findViewById(R.id.img_identity);
        v_1=findViewById(R.id.v_1);
        ll_oil_card=findViewById(R.id.ll_oil_card);
        tv_jifen=findViewById(R.id.tv_jifen);
        tv_money=findViewById(R.id.tv_money);
        tv_oil=findViewById(R.id.tv_oil);
        img_oil=findViewById(R.id.img_oil);
        img_hot=findViewById(R.id.img_hot);
        img_live=findViewById(R.id.img_live);
        banner=findViewById(R.id.banner);
        rl_my_fans=findViewById(R.id.rl_my_fans);
        rl_inv=findViewById(R.id.rl_inv);
        rl_act=findViewById(R.id.rl_act);


        // The two animations restart each other from their end callbacks, so the oil icon
        // alternates between them for as long as the view keeps animating.
        Animation animation1 = AnimationUtils.loadAnimation(mContext, R.anim.anim_repeat_scale1);
        Animation animation2 = AnimationUtils.loadAnimation(mContext, R.anim.anim_repeat_scale_second1);
        img_oil.startAnimation(animation1);
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                img_oil.startAnimation(animation2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                img_oil.startAnimation(animation1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void getData(){
        // The dialog is dismissed in both the success and the error callback.
        progressDiglogUtils.showLoadDialog("请稍后...",true);
        MainHttpUtil.getWelfareCenter(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                progressDiglogUtils.dismiss();
                // Only code 0 fills the screen; any other code shows the server message and closes
                // the activity, while a network error only shows a toast and leaves the screen
                // open.
                if(code==0){
                    Gson gson = new Gson();
                    bean=gson.fromJson(info,WelfareCenterBean.class);

                    ImgLoader.displayAvatar(mContext,bean.avatar,img_head);
                    tv_name.setText(bean.user_nicename);
                    tv_id.setText("ID：".concat(bean.uid));
                    tv_identity.setText(bean.content);
                    // The badge row is made visible first so a reload can show it again after an
                    // earlier response hid it in the default branch.
                    ll_identity.setVisibility(View.VISIBLE);
                    switch (bean.usertype){
                        case 6:
                            img_identity.setImageResource(R.mipmap.ic_identity_1);
                            tv_identity.setTextColor(mContext.getResources().getColor(R.color.color_identity_1));
                            break;
                        case 7:
                            img_identity.setImageResource(R.mipmap.ic_identity_3);
                            tv_identity.setTextColor(mContext.getResources().getColor(R.color.color_identity_3));
                            break;
                        case 8:
                            img_identity.setImageResource(R.mipmap.ic_identity_2);
                            tv_identity.setTextColor(mContext.getResources().getColor(R.color.color_identity_2));
                            break;
                        case 9:
                            img_identity.setImageResource(R.mipmap.ic_identity_4);
                            tv_identity.setTextColor(mContext.getResources().getColor(R.color.color_identity_4));
                            break;
                        // Types 10 and 11 change only the icon, so the text keeps whatever colour
                        // it already has.
                        case 10:
                            img_identity.setImageResource(R.mipmap.ic_identity_5);
                            break;
                        case 11:
                            img_identity.setImageResource(R.mipmap.ic_identity_6);
                            break;
                        default:
                            ll_identity.setVisibility(View.GONE);
                            break;

                    }
                    tv_jifen.setText(bean.valid_drill);
                    tv_money.setText(bean.account_money);
                    // A total below 1 hides the oil card row and its divider; otherwise the count
                    // is total minus oilcard, e.g. total "5" and oilcard "2" show 3.
                    if(Integer.parseInt(bean.oil_card_total)<1){
                        ll_oil_card.setVisibility(View.GONE);
                        v_1.setVisibility(View.GONE);
                    }else{
                        ll_oil_card.setVisibility(View.VISIBLE);
                        v_1.setVisibility(View.VISIBLE);
                        haveOilNum=Integer.parseInt(bean.oil_card_total)-Integer.parseInt(bean.oilcard);
                        tv_oil.setText(String.valueOf(haveOilNum));

                    }

                    // Both lists are filled in the same loop, so index i of the jump list belongs
                    // to the image at index i of the URL list that initBanner hands to the banner.
                    mBannerUrlList=new ArrayList<>();
                    mBannerJumpUrlList=new ArrayList<>();
                    for(WelfareCenterBean.BannerList bannerItem:bean.bannser_list){
                        mBannerUrlList.add(bannerItem.banner_url);
                        mBannerJumpUrlList.add(bannerItem.jump_url);
                    }
                    initBanner();//轮播图
                }else{
                    ToastUtil.show(msg);
                    finish();
                }

            }

            @Override
            public void onError() {
                super.onError();
                progressDiglogUtils.dismiss();
                ToastUtil.show("网络连接失败！请稍后再试");
            }
        });

    }

    /**
     *设置轮播图
     */
    private void initBanner() {
        // An empty image list hides the banner instead of starting a carousel with no pages.
        if (mBannerUrlList.size() > 0) {
            banner.setVisibility(View.VISIBLE);
            DashPointView dashPointView = new DashPointView(mContext);
            // This activity is the holder creator, so createView builds each page, and pages turn
            // automatically every 4000 ms.
            banner.setIndicator(dashPointView)
                    .setHolderCreator(this)
                    .setAutoTurningTime(4000)
                    .setOnPageClickListener((view, position) -> {
                        // A banner with an empty jump link is not clickable; otherwise the link
                        // opens in the in-app web view.
                        if(TextUtils.isEmpty(mBannerJumpUrlList.get(position))){
                            return;
                        }
                        WebViewActivity.forward(mContext, mBannerJumpUrlList.get(position));
                    })
                    .setPages(mBannerUrlList);
            banner.startTurning();
        } else {
            banner.setVisibility(View.GONE);
        }
    }


    @Override
    public View createView(Context context, int position, Object data) {
        RoundedImageView imageView = new RoundedImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImgLoader.display(context, data.toString(), imageView);
        return imageView;
    }

    /**
     *推荐活动商品
     */
    private View recommend(int position,WelfareCenterBean.ProductList product) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_welfare_recommend, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DpUtil.dp2px(118),1);
        // Margins give the row 5dp outer edges and 10dp gaps: position 0 gets a 5dp left margin, 1
        // a 10dp left margin, 2 a 10dp left and 5dp right margin; any other position keeps zero
        // margins.
        switch (position){
            case 0:
                params.setMargins(DpUtil.dp2px(5),0,0,0);
                break;
            case 1:
                params.setMargins(DpUtil.dp2px(10),0,0,0);
                break;
            case 2:
                params.setMargins(DpUtil.dp2px(10),0,DpUtil.dp2px(5),0);
                break;
        }


        itemView.setLayoutParams(params);

        ImageView img=itemView.findViewById(R.id.img);
        TextView tv_name=itemView.findViewById(R.id.tv_name);
        TextView tv_money=itemView.findViewById(R.id.tv_money);
        TextView tv_sale=itemView.findViewById(R.id.tv_sale);
        ImgLoader.display(mContext,product.pic_url,img);
        tv_name.setText(product.product_name);
        tv_money.setText("¥"+product.price);
        // The discount string is shown followed by the "折" suffix.
        tv_sale.setText(product.discount.concat("折"));

        //详情页
        itemView.setOnClickListener(v -> {
            if(!canClick()){
                return;
            }
            Intent intent = new Intent(mContext, ActInfoActivity.class);
            intent.putExtra("productId",product.product_id);
            startActivity(intent);
        });

        return itemView;
}

    @Override
    public void onClick(View v) {
        // canClick guards every button on this screen against rapid repeated taps.
        if(!canClick()){
            return;
        }
        int id = v.getId();
        if (id == R.id.img_oil) {//优惠加油
            // Refuelling needs a logged-in user; otherwise the login screen opens instead.
            if(CommonAppConfig.getInstance().isLogin()){
                mContext.startActivity(new Intent(mContext, GasStationActivity.class));
            }else{
                LoginActivity.forward(mContext);
            }
        } else if (id == R.id.ll_oil_card) {//卡包
            // Only the exact string "0" blocks entry with a toast; the intent extras below carry
            // the profile, the computed available count and the raw oilcard value.
            if(bean.oil_card_total.equals("0")){
                ToastUtil.show("您还没有加油优惠卡！");
                return;
            }

            Intent intent = new Intent(mContext, MyOilCardActivity.class);
            intent.putExtra("Head",bean.avatar);
            intent.putExtra("Name",bean.user_nicename);
            intent.putExtra("Id",bean.uid);
            intent.putExtra("CardCount",String.valueOf(haveOilNum));
            intent.putExtra("CardUse",bean.oilcard);
            mContext.startActivity(intent);
        } else if (id == R.id.ll_money) {//余额
            // Started for a result so that returning from the balance screen refreshes the
            // dashboard.
            startActivityForResult(new Intent(mContext, WalletDetailsActivity.class),REQUEST_CODE);
        } else if (id == R.id.ll_jifen) {//积分
            Intent intent2 = new Intent(mContext, WalletDetailsActivity.class);
            // The same wallet screen is opened with "Points" set to 1 for the points view, and is
            // not started for a result.
            intent2.putExtra("Points",1);
            startActivity(intent2);
        } else if (id == R.id.img_hot) {//热卖中心
            // The web page URL carries the uid from the app config and a signature from getSign.
            String surl = CommonAppConfig.HOST + "/index.php?g=Appapi&m=PreferredShop&a=goods&uid=" + CommonAppConfig.getInstance().getUid() + "&sign=" + getSign();
            WebViewActivity.forward(mContext, surl);
        } else if (id == R.id.img_live) {//手机直播
            startActivity(new Intent(mContext, LiveMainActivity.class));
        } else if (id == R.id.img_union) {//联盟特惠
            startActivity(new Intent(mContext,UnionMerchantActivity.class));
        } else if (id == R.id.rl_my_fans) {//我的推荐
            startActivity(new Intent(mContext, MyRecommendActivity.class));
        } else if (id == R.id.rl_college) {//直播学院
            String url = CommonAppConfig.HOST + "/index.php?g=Appapi&m=Live&a=operationalGuide";
            WebViewActivity.forward(mContext, url);
        } else if (id == R.id.rl_inv) {//邀请好友
            startActivity(new Intent(mContext,InvitationActivity.class));
        } else if (id == R.id.img_fuli) {//商城福利
            startActivity(new Intent(mContext, PointsMallActivity.class));
        } else if (id == R.id.rl_act) {//活动
            startActivity(new Intent(mContext,ActListActivity.class));
        } else if (id == R.id.ll_identity) {//身份权益

            // User types 6 to 9 share one agent screen, 10 and 11 open the business list with Type
            // 1 or 2, and any other type does nothing.
            switch (bean.usertype){

                case 6:
                case 7:
                case 8:
                case 9:
                    mContext.startActivity(new Intent(mContext, BusinessAgentActivity.class));
                    break;
                case 10:
                    Intent intent1 = new Intent(mContext, BusinessListActivity.class);
                    intent1.putExtra("Type",1);
                    mContext.startActivity(intent1);
                    break;
                case 11:
                    Intent intent3 = new Intent(mContext, BusinessListActivity.class);
                    intent3.putExtra("Type",2);
                    mContext.startActivity(intent3);
                    break;

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareOilCardEvent(ShareOilCardEvent e) {
        getData();
    }


    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown so no event reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code for REQUEST_CODE reloads, including a cancelled return.
        if (requestCode==REQUEST_CODE){
            getData();
        }
    }

    /**
     * The signature is the MD5 of the uid stored in preferences followed by a fixed suffix.
     */
    private String getSign() {
        String uid = SpUtil.getInstance().getStringValue("uid");
        return Encript.md5(uid + "YOUR_SIGN_SALT");
    }
}
