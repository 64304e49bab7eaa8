/*
 * Turns share content into bitmaps: a layout is inflated off-screen, filled from a bean, forced
 * through measure and layout, and drawn into an ARGB_8888 bitmap. The poster factories wrap the
 * build methods in Observable.create. Each build method either emits at once through
 * measureAndEmitView or hands the view and subscriber to a Glide target, which emits after its
 * image loads or fails. buildShareCard instead zips its image-loading observables and draws the
 * card only after all of them have emitted.
 */
package com.lanlenix.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.zxing.WriterException;
import com.luck.picture.lib.R;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.club.ClubInfoResult;
import com.lanlenix.model.club.PostDetailResult;
import com.lanlenix.model.club.RadarStatisticsResult;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.view.other.CircleScoreView;

import app.api2.UserApi;

import com.lanlenix.utils.ListUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import qrcode.QrCodeUtil;

import loader.BitmapLoader;

import card.CardHeaderHolder;

import rx.Observable;
import rx.Subscriber;

/**
 * @description View转为Bitmap图片分享
 */
public class BlockFragment {

    /**
     * Observable.create defers buildRadarPoster until subscribe, and each subscription inflates
     * and emits its own poster; the same holds for every factory below.
     */
    public static Observable<Bitmap> radarPosterObservable(Activity activity, RadarStatisticsResult.DataBean bean) {
        return Observable.create(subscriber -> buildRadarPoster(activity, bean, subscriber));

    }

    public static Observable<Bitmap> urlPosterObservable(Activity activity, String bean) {
        return Observable.create(subscriber -> buildUrlPoster(activity, bean, subscriber));

    }

    public static Observable<Bitmap> postPosterObservable(Activity activity, PostDetailResult.DataBean.PostInfoBean bean) {
        return Observable.create(subscriber -> buildPostPoster(activity, bean, subscriber));

    }

    public static Observable<Bitmap> clubPosterObservable(Activity activity, ClubInfoResult.DataBean.ClubInfoBean bean) {
        return Observable.create(subscriber -> buildClubPoster(activity, bean, subscriber));

    }

    public static Observable<Bitmap> userPosterObservable(Activity activity, BusinessUserInfoResult.DataBean bean) {
        return Observable.create(subscriber -> buildUserPoster(activity, bean, subscriber));

    }

    public static Observable<Bitmap> businessPosterObservable(Activity activity, BusinessUserInfoResult.DataBean bean) {
        return Observable.create(subscriber -> buildBusinessPoster(activity, bean, subscriber));

    }


    /**
     * 将传入View转为bitmap
     */
    public static Bitmap measureViewToBitmap(View view, Activity activity) {
        //测量使得view指定大小
        int w = DensityUtils.dp2px(activity, 375);
        int h = 0;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
        // With UNSPECIFIED the 0 above is ignored, and the view takes whatever height its content
        // needs at the fixed width. A view that measures to zero height makes Bitmap.createBitmap
        // throw IllegalArgumentException.
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        view.invalidate();
        Bitmap bmp = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        // An inflated view that was never attached has no bounds until layout runs, so this must
        // precede draw or the children would not be positioned.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Canvas bmpCanvas = new Canvas(bmp);
        view.draw(bmpCanvas);
        return bmp;
    }

    /**
     * 将传入View转为bitmap
     */
    public static Bitmap drawViewToBitmap(View view) {
        // Neither measures nor lays out, so the view must already have had both done; an
        // unmeasured view reports 0×0 and Bitmap.createBitmap throws.
        Bitmap bmp = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas bmpCanvas = new Canvas(bmp);
        view.draw(bmpCanvas);
        return bmp;
    }


    /**
     * 返回当前屏幕截图 尺寸为当前设备分辨率
     */
    public static Bitmap captureActivityBitmap(Activity activity) {
        // Takes the first child of the android.R.id.content frame, which is the root of the layout
        // set with setContentView, so only the activity's own layout is captured rather than the
        // whole decor view.
        View rootView = ((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        rootView.setDrawingCacheEnabled(true);
        // Destroying before building drops any cache left from an earlier call, so the result
        // reflects what is on screen now.
        rootView.destroyDrawingCache();
        rootView.buildDrawingCache();
        return rootView.getDrawingCache();
    }

    /**
     * Unlike the poster factories, inflation, QR generation and text filling run at call time on
     * the calling thread; only the image loads and the final draw wait. cardTitle and
     * cardDescription must be non-null because equals and trim are called on them.
     */
    public static Observable<Bitmap> buildShareCard(
            String cardTitle,
            String cardDescription,
            long cardDate,
            String images,
            Activity activity,
            BusinessUserInfoResult.DataBean cardData) {
        // Inflated with no parent, so the root's XML layout params are dropped and its size comes
        // only from the measure specs applied when drawing.
        View cardView = LayoutInflater.from(activity).inflate(R.layout.view_card, null, false);

        TextView shareCardDescription = cardView.findViewById(R.id.share_card_description);
        TextView shareCardTitle = cardView.findViewById(R.id.share_card_title);
        TextView shareCardDate = cardView.findViewById(R.id.share_card_date);
        ImageView shareQRCode = cardView.findViewById(R.id.share_qr_code);
        ViewGroup shareCardImages = cardView.findViewById(R.id.share_card_images);

        try {
            // Needs a logged-in user with a non-null real_name, since URLEncoder.encode throws on
            // null; the QR encodes a redirect link carrying the user id and the encoded name.
            String realName = UserInfoManager.INS().get().data.user.real_name;
            Bitmap qrBitmap = QrCodeUtil.createLogoQrCode(
                    "https://redirect.example/?uid=" + UserInfoManager.INS().getUserId() + "&uname=" + URLEncoder.encode(realName, "UTF8"),
                    activity.getResources().getDimensionPixelOffset(R.dimen.dp_70), BitmapFactory.decodeResource(activity.getResources(),
                            R.drawable.qr_code_background
                    ));

            shareQRCode.setImageBitmap(qrBitmap);
            shareQRCode.setScaleType(ImageView.ScaleType.FIT_XY);
        } catch (WriterException e) {
            // Both checked exceptions surface as RuntimeException from this call itself, before
            // any Observable is returned.
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

        // cardDate is in seconds; times 1000 gives Date its milliseconds, which are then shown to
        // the minute in the China locale.
        Date date = new Date(cardDate * 1000);
        shareCardDate.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date));

        // 分享标题有可能是空字符串
        if (cardTitle.equals("")) {
            shareCardTitle.setVisibility(View.GONE);
        }
        shareCardTitle.setText(cardTitle);

        // Trimmed because the card height is measured UNSPECIFIED, so leading or trailing blank
        // lines would add height to the bitmap.
        shareCardDescription.setText(cardDescription.trim());
        shareCardDescription.requestLayout();

        ViewGroup shareWithCard = cardView.findViewById(R.id.share_with_card);

        // Every observable added here must emit before the card is drawn; zip waits on all of them
        // and passes on an error from any one.
        List<Observable<Bitmap>> bitmaps = new ArrayList<>();
        // The header appears only when the share_with_card preference (read with true as default)
        // is on and cardData was passed; otherwise the section is hidden and takes no space.
        if (SpUtils.getBooleanOrDefault("share_with_card", true) && cardData != null) {
            CardHeaderHolder holder = new CardHeaderHolder(shareWithCard);
            holder.setRealName(cardData.real_name);
            holder.setCellphone(cardData.cellphone);
            holder.setCompanyName(cardData.company_name);
            holder.setAddress(cardData.address);
            holder.setPosition(cardData.position);
            holder.setIndustry(cardData.getIndustryStr());
            // Only vip_status 2 and is_auth 1 make these two views visible; any other value hides
            // them.
            holder.setVipVisibility(cardData.vip_status == 2 ? View.VISIBLE : View.GONE);
            holder.setAuthVisibility(cardData.is_auth == 1 ? View.VISIBLE : View.GONE);

            if (StringUtils.isNotEmpty(cardData.avatar)) {
                // The avatar task receives Integer.MAX_VALUE where each content image receives
                // maxWidth.
                bitmaps.add(Observable.create(new BitmapLoader.BitmapLoaderTask(activity, cardData.avatar, Integer.MAX_VALUE, holder.avatarView)));
            }
        } else {
            shareWithCard.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(images)) {
            // A list such as "a,b,c" becomes three ImageViews and three loader tasks in the same
            // order, after any children the inflated container held are removed.
            String[] imageArray = images.split(",");
            shareCardImages.removeAllViews();

            int maxWidth = DensityUtils.dp2px(activity, 295);
            for (String imageUrl : imageArray) {
                ImageView child = (ImageView) activity.getLayoutInflater().inflate(R.layout.lay_img_view_share, shareCardImages, false);
                shareCardImages.addView(child);

                bitmaps.add(Observable.create(new BitmapLoader.BitmapLoaderTask(activity, imageUrl, maxWidth, child)));
            }
        }

        // With neither avatar nor images there is nothing to wait for, so the card is drawn right
        // away, at call time, and wrapped in Observable.just.
        if (ListUtils.isEmpty(bitmaps)) {
            return Observable.just(measureViewToBitmap(cardView, activity));
        }

        // 等待所有图片加载完成后再绘制
        return Observable.zip(bitmaps, objects -> Boolean.TRUE).map(aBoolean -> renderCardBitmap(cardView, activity, aBoolean));
    }

    /**
     * Runs as the map step after zip, when every loader has emitted and the images sit in their
     * views, so the card is drawn at its full content height.
     */
    public static Bitmap renderCardBitmap(View cardView, Activity activity, Boolean aBoolean) {
        return measureViewToBitmap(cardView, activity);
    }


    /**
     * With a logo, emission is left to ClubLogoTarget once Glide loads or fails; otherwise the
     * poster is drawn and emitted here at 280×224.
     */
    public static void buildClubPoster(Activity activity, ClubInfoResult.DataBean.ClubInfoBean bean, Subscriber<? super Bitmap> subscriber) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_share_club_layout, null, false);
        TextView clubName = view.findViewById(R.id.clubName);
        TextView clubDesc = view.findViewById(R.id.club_desc);
        clubName.setText(bean.name);
        clubDesc.setText(bean.introduction);
        if (StringUtils.isNotEmpty(bean.logo)) {
            ImageView imageView = view.findViewById(R.id.listPic);
            Glide.with(activity).load(bean.logo).into(new ClubLogoTarget(imageView, activity, view, subscriber));

        } else {
            measureAndEmitView(activity, view, subscriber, 280, 224);
        }
    }

    public static void buildUserPoster(Activity activity, BusinessUserInfoResult.DataBean bean, Subscriber<? super Bitmap> subscriber) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_share_user_layout, null, false);
        TextView name = view.findViewById(R.id.realName);
        name.setText(bean.real_name);
        if (StringUtils.isNotEmpty(bean.avatar)) {
            ImageView imageView = view.findViewById(R.id.iv_user_avatar);
            Glide.with(activity).load(bean.avatar).into(new AvatarTarget(imageView, activity, view, subscriber));
        } else {
            measureAndEmitView(activity, view, subscriber, 280, 224);
        }
    }


    /**
     * bean is the picture URL itself and no text is filled; PosterImageTarget emits once the
     * picture loads or fails.
     */
    public static void buildUrlPoster(Activity activity, String bean, Subscriber<? super Bitmap> subscriber) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_share_url_layout, null, false);
        if (StringUtils.isNotEmpty(bean)) {
            ImageView iv_user_avatar = view.findViewById(R.id.listPic);
            Glide.with(activity).load(bean).into(new PosterImageTarget(iv_user_avatar, activity, view, subscriber));

        } else {
            measureAndEmitView(activity, view, subscriber, 280, 224);
        }
    }


    /**
     * Emission always waits for Glide to load or fail the image at the address
     * UserApi.getWechatQrcode gives for bean.user_id; QrCodeTarget then draws it at 404×404.
     */
    public static void buildBusinessPoster(Activity activity, BusinessUserInfoResult.DataBean bean, Subscriber<? super Bitmap> subscriber) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_share_business_layout, null, false);
        ImageView iv_wechat_qrcode = view.findViewById(R.id.listPic);
        TextView realName = view.findViewById(R.id.realName);
        TextView company_name = view.findViewById(R.id.company_name);
        TextView cellphone = view.findViewById(R.id.cellphone);
        realName.setText(bean.real_name);
        company_name.setText(bean.company_name);
        cellphone.setText(bean.cellphone);

        Glide.with(activity).load(UserApi.getWechatQrcode(bean.user_id)).into(new QrCodeTarget(iv_wechat_qrcode, activity, view, subscriber));
    }


    public static void buildPostPoster(Activity activity, PostDetailResult.DataBean.PostInfoBean bean, Subscriber<? super Bitmap> subscriber) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_share_post_poster_layout, null, false);

        ImageView iv_post = view.findViewById(R.id.iv_post);
        TextView mTitle = view.findViewById(R.id.clubName);
        TextView mDay = view.findViewById(R.id.day);
        TextView mWeek = view.findViewById(R.id.week);
        TextView mMoon = view.findViewById(R.id.moon);
        ViewGroup llPostChild = view.findViewById(R.id.ll_post_child);

        mTitle.setText(bean.title);
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        // updated_time is in seconds; the 1000L literal makes the product long, so large
        // timestamps do not overflow int.
        cal.setTimeInMillis(bean.updated_time * 1000L);
        mDay.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and MONTH is 0-based; both reach
        // CalendarNames unchanged.
        mWeek.setText(CalendarNames.getWeekdayName(cal.get(Calendar.DAY_OF_WEEK)));
        mMoon.setText(CalendarNames.getLunarMonthName(cal.get(Calendar.MONTH)));
        // Attributes fill rows of two: 5 attributes give rows for indexes 0–1, 2–3 and 4, and that
        // last row keeps its right-hand views as the layout defines them.
        for (int i = 0; i < bean.attribute.size(); i += 2) {
            PostDetailResult.DataBean.PostInfoBean.Attr attrLeft = bean.attribute.get(i);
            PostDetailResult.DataBean.PostInfoBean.Attr attrRight = null;
            if (i + 1 < bean.attribute.size()) {
                attrRight = bean.attribute.get(i + 1);
            }

            View li = activity.getLayoutInflater().inflate(R.layout.item_post_detail_twoinfo, llPostChild, false);

            TextView attrNameLeft = li.findViewById(R.id.period_left);
            TextView attrValueLeft = li.findViewById(R.id.period_left_info);

            TextView attrNameRight = li.findViewById(R.id.info_title_right);
            TextView attrValueRight = li.findViewById(R.id.info_value_right);

            attrNameLeft.setText(attrLeft.name);
            attrValueLeft.setText(attrLeft.attr_value);

            if (attrRight != null) {
                attrNameRight.setText(attrRight.name);
                attrValueRight.setText(attrRight.attr_value);
            }

            llPostChild.addView(li);
        }

        // Only the first picture of the semicolon-separated set is loaded; with none, the poster
        // is emitted here without waiting.
        List<String> productPicSet = ListUtils.split(bean.product_pic_set, ";");
        if (ListUtils.isEmpty(productPicSet)) {
            measureAndEmitView(activity, view, subscriber, 375, 812);
        } else {
            Glide.with(activity).load(productPicSet.get(0)).into(new PostCoverTarget(iv_post, activity, view, subscriber));
        }
    }

    /**
     * Has no image to load, so the poster is always drawn and emitted synchronously within the
     * subscription.
     */
    public static void buildRadarPoster(Activity activity, RadarStatisticsResult.DataBean bean, Subscriber<? super Bitmap> subscriber) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_share_radar_layout, null, false);
        TextView name = view.findViewById(R.id.realName);
        TextView position = view.findViewById(R.id.position);
        TextView company = view.findViewById(R.id.company);

        name.setText(bean.real_name);
        position.setText(bean.position);
        company.setText(bean.company_name);

        CircleScoreView businessScore = view.findViewById(R.id.business_score);
        CircleScoreView soicalScore = view.findViewById(R.id.soical_score);
        CircleScoreView modalReachScore = view.findViewById(R.id.modal_reach_score);

        // The second argument is the first divided by 100, a fraction on a 0–100 scale: a count of
        // 45 gives 0.45.
        businessScore.setData(String.valueOf(bean.once_connection_count), bean.once_connection_count / 100d);
        // potential_business above 100 is clamped to 1, so 150 gives 1 while 80 gives 0.8.
        soicalScore.setData(NumUtils.formatInteger(bean.potential_business), bean.potential_business > 100 ? 1 : bean.potential_business / 100d);
        modalReachScore.setData(NumUtils.formatInteger(bean.potential_business_rank), bean.potential_business_rank / 100d);
        measureAndEmitView(activity, view, subscriber, 280, 224);
    }

    public static void emitViewBitmap(Activity activity, View view, Subscriber<? super Bitmap> subscriber, float w, float h) {
        measureAndEmitView(activity, view, subscriber, w, h);
    }

    /**
     * Both sizes go through DensityUtils.dp2px and are measured EXACTLY, so the bitmap has exactly
     * those dimensions, unlike measureViewToBitmap, where the height follows the content.
     */
    public static void measureAndEmitView(Activity activity, View view, Subscriber<? super Bitmap> subscriber, float w, float h) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(activity, w), View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(activity, h), View.MeasureSpec.EXACTLY);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        view.invalidate();
        Bitmap bmp = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Canvas bmpCanvas = new Canvas(bmp);
        view.draw(bmpCanvas);
        // Only onNext is called, on whatever thread called this; for the targets, that is the
        // thread Glide delivers its callbacks on.
        subscriber.onNext(bmp);
    }
}
