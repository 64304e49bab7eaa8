/*
 * Builds the combined search results page from four groups (address-book cards, companies,
 * business posts and public cards). Each group is filled by its own show method with at most three
 * rows and a total in its title, and is hidden when its result is null or its count is zero.
 * Tapping a row opens a detail screen, and the header links ask the hosting search activity to
 * switch tabs. Post rows keep their bean as a view tag so that a later relationship lookup can
 * reveal add-friend buttons. Friend requests go through an ActivityResultHelper whose callbacks
 * update the tapped row when the request screen returns OK.
 */
package app.business.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlenix.R;
import com.lanlenix.business.activity.BusinessCardDetail2Activity;
import com.lanlenix.business.activity.BusinessClubDetailActivity;
import com.lanlenix.business.activity.BusinessCompanyCardActivity;
import com.lanlenix.business.activity.BusinessPostDetailActivity;
import com.lanlenix.business.activity.BusinessProductDetailActivity;
import com.lanlenix.business.activity.BusinessSearch2Activity;
import com.lanlenix.business.activity.CardDetailActivity;
import com.lanlenix.information.activity.BusinessSubmitCardActivity;
import com.lanlenix.mall.activity.PhotoViewPagerActivity;
import com.lanlenix.model.card.CardDetailEasyBean;
import com.lanlenix.model.club.AddressBookResult;
import com.lanlenix.model.club.BusinessSearchCardResult;
import com.lanlenix.model.club.PostListResult;
import com.lanlenix.model.club.RelationshipsResult;
import com.lanlenix.model.club.SearchCompanyResult;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.MessageTypes;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.view.other.CircleImageView;

import activity.result.ActivityResultHelper;
import app.api.ClubApi;
import datetime.DateUtils;
import rx.Subscription;
import com.lanlenix.utils.RxSchedulers;

import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.StringUtils;

/**
 * Function: 综合搜索
 */
public class BusinessSearchFragment extends BaseTagFragment {

    /**
     * Section, title and container views for the four result groups. They stay null until
     * bindViews runs from onCreateView, and every show method assumes they are already bound.
     */
    public LinearLayout cardSection;
    public TextView cardTitle;
    public LinearLayout cardContainer;
    public LinearLayout companySection;
    public TextView companyTitle;
    public LinearLayout companyContainer;
    public LinearLayout postSection;
    public TextView postTitle;
    public LinearLayout postContainer;
    public LinearLayout publicCardSection;
    public TextView publicCardTitle;
    public LinearLayout publicCardContainer;

    /**
     * Both friend-request launches go through this helper, so each result reaches the callback
     * that was registered with the launch.
     */
    public ActivityResultHelper resultHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment framework attaches the returned view
        // itself.
        View contentView = inflater.inflate(R.layout.fragment_business_search, container, false);
        // Views must be bound before any show method or setKeyword call can touch them.
        bindViews(contentView);
        initResultHelper();
        return contentView;
    }

    /**
     * Wraps whatever activity the fragment is attached to when onCreateView runs.
     */
    public final void initResultHelper() {
        resultHelper = new ActivityResultHelper(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a relationship lookup that is still in flight, so its callback cannot touch the
        // views of a destroyed fragment.
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }

    public final void bindViews(View contentView) {
        cardSection = contentView.findViewById(R.id.card_section);
        cardTitle = contentView.findViewById(R.id.card_title);
        cardContainer = contentView.findViewById(R.id.card_container);
        companySection = contentView.findViewById(R.id.company_section);
        companyTitle = contentView.findViewById(R.id.company_title);
        companyContainer = contentView.findViewById(R.id.company_container);
        publicCardSection = contentView.findViewById(R.id.public_card_section);
        publicCardTitle = contentView.findViewById(R.id.public_card_title);
        publicCardContainer = contentView.findViewById(R.id.public_card_container);
        postSection = contentView.findViewById(R.id.post_section);
        postTitle = contentView.findViewById(R.id.post_title);
        postContainer = contentView.findViewById(R.id.post_container);

        // Each header link switches the host to a tab index from 1 to 4. The open methods cast the
        // host to BusinessSearch2Activity, so any other host throws ClassCastException on click.
        contentView.findViewById(R.id.others).setOnClickListener(v -> openTabOne(v));
        contentView.findViewById(R.id.post).setOnClickListener(v -> openTabTwo(v));
        contentView.findViewById(R.id.product).setOnClickListener(v -> openTabThree(v));
        contentView.findViewById(R.id.company).setOnClickListener(v -> openTabFour(v));
    }

    @Override
    public void setKeyword(String keyword) {
        // Before onCreateView the views are null, so a keyword that arrives earlier is ignored
        // instead of causing a NullPointerException.
        if (cardSection == null)
            return;

        // A new keyword hides all four groups. Each group becomes visible again only when its show
        // method receives a non-empty result.
        cardSection.setVisibility(View.GONE);
        companySection.setVisibility(View.GONE);
        publicCardSection.setVisibility(View.GONE);
        postSection.setVisibility(View.GONE);
    }

    /**
     * Fills the address-book card group. A null result or a count of 0 hides the group; otherwise
     * the group is rebuilt from scratch and shown.
     */
    public void showAddressBookCards(AddressBookResult.DataBean result) {
        if (result != null && result.count > 0) {
            // The title shows the server's total, not the number of rows. For example, a count of
            // 12 with 5 list items gives "名片（12）" above three rows.
            cardTitle.setText("名片（" + result.count + "）");
            // Clearing first makes repeated calls replace the rows instead of appending to them.
            cardContainer.removeAllViews();

            // Caps the rows at three and also guards against a list shorter than three. A list of
            // 2 gives size 2.
            int size = Math.min(3, result.list.size());
            for (int i = 0; i < size; i++) {

                CardDetailEasyBean bean = result.list.get(i);

                View childView = LayoutInflater.from(getContext()).inflate(R.layout.item_business_search_2_address, cardContainer, false);
                CircleImageView authorHead = childView.findViewById(R.id.author_head);//头像
                TextView authorName = childView.findViewById(R.id.author_username);//姓名
                ImageView vipStatus = childView.findViewById(R.id.vip_status);//会员状态
                ImageView authenticate = childView.findViewById(R.id.authenticate);//认证状态
                TextView authorJob = childView.findViewById(R.id.author_job);//职位
                TextView authorCompany = childView.findViewById(R.id.author_company);//公司

                authorName.setText(bean.name);
                authorJob.setText(bean.job);
                authorCompany.setText(bean.company);
                // An empty or missing avatar falls back to the default drawable, so a reused image
                // slot never keeps an old face.
                if (StringUtils.isNotEmpty(bean.avatar))
                    ImageLoader.loadFragmentImageUrl(this, authorHead, bean.avatar);
                else
                    ImageLoader.loadFragmentImage(this, authorHead, R.drawable.avatar_default);

                // Badges are shown only for the exact flag values tested here; any other value
                // hides them.
                authenticate.setVisibility(bean.is_auth == 1 ? View.VISIBLE : View.GONE);
                vipStatus.setVisibility(bean.vip_status == 2 ? View.VISIBLE : View.GONE);

                // The lambda captures this row's own bean, so each row opens the card with its own
                // id.
                childView.setOnClickListener(v -> openCardDetail(bean, v));
                cardContainer.addView(childView);
            }

            cardSection.setVisibility(View.VISIBLE);
        } else
            cardSection.setVisibility(View.GONE);
    }

    /**
     * Opens the card detail by the bean id; the clicked view is not used.
     */
    private void openCardDetail(CardDetailEasyBean dataBean, View v) {
        CardDetailActivity.start(getActivity(), dataBean.id);
    }

    /**
     * Holds the relationship lookup started by showPostCards. It is replaced on each new post
     * result and cancelled in onDestroy.
     */
    public Subscription subscription;

    /**
     * Fills the business-post group with up to three rows, either product rows (post_type 1) or
     * post rows (post_type 2). It then asks the server which of the posters the user is already
     * connected to.
     */
    public void showPostCards(PostListResult.DataBean result) {
        if (result != null && result.count > 0) {

            // Cancels the previous lookup so that its late result cannot set add-friend hints on
            // the rows being built now.
            if (subscription != null && !subscription.isUnsubscribed())
                subscription.unsubscribe();

            postTitle.setText("找商机（" + result.count + "）");
            postContainer.removeAllViews();

            // Same cap as the other groups. The title keeps the full server count.
            int size = Math.min(3, result.post_list.size());
            // Collects the distinct poster ids for the relationship lookup. The contains check
            // means three posts by one user send a single id.
            List<Integer> usersIds = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                PostListResult.DataBean.PostListBean postListBean = result.post_list.get(i);

                // Posts without user info or with a non-positive id are left out of the lookup.
                if (postListBean.user_info != null && postListBean.user_info.user_id > 0 && !usersIds.contains(postListBean.user_info.user_id))
                    usersIds.add(postListBean.user_info.user_id);

                View childView = null;
                if (postListBean.post_type == 1) { // 产品
                    // The row is inflated with postSection only as the layout-params parent; it is
                    // actually added to postContainer further down.
                    childView = LayoutInflater.from(getContext()).inflate(R.layout.item_business_product, postSection, false);
                    ImageView product_logo = childView.findViewById(R.id.product_logo);
                    TextView product_range = childView.findViewById(R.id.product_range);
                    TextView product_price = childView.findViewById(R.id.product_price);
                    TextView product_price_title = childView.findViewById(R.id.product_price_title);
                    TextView price_unit = childView.findViewById(R.id.price_unit);
                    TextView area = childView.findViewById(R.id.area);

                    // The row is freshly inflated, so when there is no cover the image view simply
                    // keeps its layout default.
                    if (StringUtils.isNotEmpty(postListBean.cover_pic))
                        Glide.with(this).load(postListBean.cover_pic).into(product_logo);

                    // Joins the category, sale number and city, skipping parts that equal "". The
                    // separator is put in front of the second and third parts. For example,
                    // category "Tea", sale "" and city "Hangzhou" give "Tea  |  Hangzhou".
                    String range = "";
                    if (!"".equals(postListBean.last_category_name))
                        range += postListBean.last_category_name;
                    if (!"".equals(postListBean.sale_number))
                        range += "  |  " + postListBean.sale_number;
                    if (!"".equals(postListBean.city_name))
                        range += "  |  " + postListBean.city_name;
                    product_range.setText(range);


                    // Offered items show the formatted price with the title and unit label; all
                    // others hide both and show the negotiable text instead.
                    if (postListBean.is_offer == 1) {

                        product_price_title.setVisibility(View.VISIBLE);
                        price_unit.setVisibility(View.VISIBLE);
                        product_price.setText(NumUtils.formatWithoutTrailingZeros(postListBean.price));
                        // The unit label is the quantity_unit code looked up in
                        // MessageTypes.quantityUnitNames, with "/" in front.
                        price_unit.setText("/" + MessageTypes.quantityUnitNames.get(postListBean.quantity_unit));
                    } else {
                        product_price_title.setVisibility(View.GONE);
                        price_unit.setVisibility(View.GONE);
                        product_price.setText("议价");
                    }

                    // The area line appears only when a province is set. It shows the province and
                    // city separated by a space.
                    if (StringUtils.isNotEmpty(postListBean.location_province)) {
                        area.setText(postListBean.location_province + " " + postListBean.location_city);
                        area.setVisibility(View.VISIBLE);
                    } else
                        area.setVisibility(View.GONE);

                } else if (postListBean.post_type == 2) { // 帖子

                    childView = LayoutInflater.from(getContext()).inflate(R.layout.item_business_product_post, postSection, false);
                    TextView contentText = childView.findViewById(R.id.title);
                    ViewGroup thumbs_container = childView.findViewById(R.id.thumbs_container);
                    ImageView thumb_a = childView.findViewById(R.id.thumb_a);
                    ImageView thumb_b = childView.findViewById(R.id.thumb_b);
                    ImageView thumb_c = childView.findViewById(R.id.thumb_c);
                    ViewGroup videoContainer = childView.findViewById(R.id.video_container);
                    ImageView video_thumb = childView.findViewById(R.id.video_thumb);

                    // Post text is hidden when it is empty rather than leaving a blank line.
                    if (StringUtils.isEmpty(postListBean.post_content_txt))
                        contentText.setVisibility(View.GONE);
                    else {
                        contentText.setVisibility(View.VISIBLE);
                        contentText.setText(postListBean.post_content_txt);
                    }
                    // A post shows either its image thumbnails or its video cover, never both. A
                    // video URL takes precedence over the picture set.
                    if (StringUtils.isEmpty(postListBean.video_url)) {

                        // Pictures arrive as one ";"-separated string. For example, "a.jpg;b.jpg"
                        // fills thumb_a and thumb_b and makes thumb_c invisible.
                        List<String> picList = ListUtils.split(postListBean.product_pic_set, ";");
                        if (ListUtils.isNotEmpty(picList)) {
                            thumbs_container.setVisibility(View.VISIBLE);
                            Glide.with(this).load(picList.get(0)).into(thumb_a);
                            if (picList.size() > 1) {
                                thumb_b.setVisibility(View.VISIBLE);
                                Glide.with(this).load(picList.get(1)).into(thumb_b);
                                if (picList.size() > 2) {
                                    thumb_c.setVisibility(View.VISIBLE);
                                    Glide.with(this).load(picList.get(2)).into(thumb_c);
                                } else
                                    thumb_c.setVisibility(View.INVISIBLE);
                            } else {
                                thumb_b.setVisibility(View.INVISIBLE);
                                thumb_c.setVisibility(View.INVISIBLE);
                            }
                        } else
                            thumbs_container.setVisibility(View.GONE);
                    } else {
                        thumbs_container.setVisibility(View.GONE);
                        videoContainer.setVisibility(View.VISIBLE);
                        Glide.with(this).load(postListBean.video_cover_url).into(video_thumb);
                    }
                    // Each thumbnail opens the viewer at its own index. The listeners are set even
                    // when the thumbnails are hidden.
                    thumb_a.setOnClickListener(v -> openPhotoAt0(postListBean, v));
                    thumb_b.setOnClickListener(v -> openPhotoAt1(postListBean, v));
                    thumb_c.setOnClickListener(v -> openPhotoAt2(postListBean, v));
                }

                // Both layouts share this author header block, so it is filled once for either
                // type.
                if (childView != null && (postListBean.post_type == 1 || postListBean.post_type == 2)) {
                    TextView keyword_highlight = childView.findViewById(R.id.author_username);//标题
                    TextView publish_time = childView.findViewById(R.id.publish_time);//更新时间
                    TextView publish_club = childView.findViewById(R.id.publish_club);//俱乐部
                    ImageView vip_status = childView.findViewById(R.id.vip_status);//vip
                    TextView authenticate_text = childView.findViewById(R.id.authenticate_text);//姓名
                    TextView authenticate = childView.findViewById(R.id.author_company);//职位/公司
                    TextView add_friend = childView.findViewById(R.id.add_friend);//加好友
                    ImageView author_head = childView.findViewById(R.id.author_head);//头像


                    keyword_highlight.setText(postListBean.title);
                    // DateUtils.formatRecentTime turns updated_time into the text shown after the
                    // "更新时间：" label.
                    publish_time.setText("更新时间：" + DateUtils.formatRecentTime(postListBean.updated_time));

                    vip_status.setVisibility(postListBean.is_vip == 1 ? View.VISIBLE : View.GONE);

                    // Without user info, the name, position and avatar keep their layout defaults.
                    if (postListBean.user_info != null) {
                        authenticate_text.setText(postListBean.user_info.real_name);
                        // Position and company are always joined with "/", even when one of them
                        // is empty.
                        authenticate.setText(postListBean.user_info.position + "/" + postListBean.user_info.company_name);

                        if (StringUtils.isNotEmpty(postListBean.user_info.avatar))
                            Glide.with(this).load(postListBean.user_info.avatar).into(author_head);
                        else
                            Glide.with(this).load(R.drawable.avatar_default).into(author_head);
                    }

                    if (StringUtils.isNotEmpty(postListBean.club_name)) {
                        publish_club.setText(postListBean.club_name);
                        publish_club.setVisibility(View.VISIBLE);
                    } else
                        publish_club.setVisibility(View.GONE);

                    // The club link and the add-friend button each handle their own tap, separate
                    // from the tap on the whole row.
                    publish_club.setOnClickListener(v -> openClubDetail(postListBean, v));
                    add_friend.setOnClickListener(v -> requestConnectionFromPost(postListBean, v));

                    // The tag is what showAddFriendHints reads to match each row back to its
                    // poster, so it must be set on every added row.
                    childView.setTag(postListBean);
                    childView.setOnClickListener(v -> openPostOrProduct(postListBean, v));
                }
                // unknown post types produce no view
                if (childView != null)
                    postContainer.addView(childView);
            }

            // The lookup runs only if at least one post has a valid poster id. ListUtils.join
            // turns the ids into the single request parameter.
            if (ListUtils.isNotEmpty(usersIds)) {
                String join = ListUtils.join(usersIds);
                // The response is delivered to showAddFriendHints, which works on whatever rows
                // postContainer holds by then.
                subscription = ClubApi.getRelationships(join).subscribe(RxSchedulers.subscriber(this::showAddFriendHints));
            }

            // The group is shown right away; add-friend hints may appear later, once the lookup
            // returns.
            postSection.setVisibility(View.VISIBLE);
        } else
            postSection.setVisibility(View.GONE);
    }

    /**
     * Reveals the add-friend button on post rows whose poster has relationship 0 with the current
     * user. A result that is not successful changes nothing.
     */
    private void showAddFriendHints(RelationshipsResult result) {
        if (result.success()) {
            for (int i = 0; i < postContainer.getChildCount(); i++) {
                View childAt = postContainer.getChildAt(i);
                // Reads back the bean stored by setTag in showPostCards. A row without a tag is
                // skipped.
                PostListResult.DataBean.PostListBean postListBean = (PostListResult.DataBean.PostListBean) childAt.getTag();
                if (postListBean != null) {
                    if (postListBean.user_info != null && postListBean.user_info.user_id > 0) {
                        // The response map is keyed by the user id as a string, so for example
                        // user 57 is looked up as "57".
                        RelationshipsResult.DataBean dataBean = result.data.get(String.valueOf(postListBean.user_info.user_id));
                        // Posts by the current user never get the button, and neither do users
                        // missing from the response.
                        if (postListBean.user_info.user_id != UserInfoManager.INS().getUserId() && dataBean != null && dataBean.relationship == 0)
                            childAt.findViewById(R.id.add_friend).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Opens the product detail or the post detail by post id. Other post types do nothing.
     */
    private void openPostOrProduct(PostListResult.DataBean.PostListBean postListBean, View v) {
        if (postListBean.post_type == 1) {
            BusinessProductDetailActivity.start(getActivity(), postListBean.id);
        } else if (postListBean.post_type == 2) {
            BusinessPostDetailActivity.launch(getActivity(), postListBean.id);
        }
    }

    /**
     * Starts the request screen for the poster's user_info.id with mode "2". Request code 13 goes
     * with the callback, and the callback hides the tapped button once the result is OK.
     */
    private void requestConnectionFromPost(PostListResult.DataBean.PostListBean postListBean, View v) {
        Intent intent = BusinessSubmitCardActivity.createIntent(getActivity(), postListBean.user_info.id, "2");
        resultHelper.startForResult(intent, new HideOnResultCallback(13, v));
    }

    /**
     * A result callback that hides a single view, here the add-friend button, when the launched
     * screen returns RESULT_OK. Any other result code leaves the view visible.
     */
    static class HideOnResultCallback extends ActivityResultHelper.ResultCallback {

        private final View targetView;

        public HideOnResultCallback(int requestCode, View targetView) {
            super(requestCode);
            this.targetView = targetView;
        }

        @Override
        public void onResult(int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK)
                targetView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the club that the post was published in, by club_id.
     */
    private void openClubDetail(PostListResult.DataBean.PostListBean postListBean, View v) {
        BusinessClubDetailActivity.start(getActivity(), postListBean.club_id);
    }

    /**
     * Each of these three methods splits the post's picture set again when tapped and opens the
     * viewer at a fixed index (0, 1 or 2).
     */
    private void openPhotoAt0(PostListResult.DataBean.PostListBean postListBean, View v) {
        showPhotoViewer(postListBean.product_pic_set, 0);
    }

    private void openPhotoAt1(PostListResult.DataBean.PostListBean postListBean, View v) {
        showPhotoViewer(postListBean.product_pic_set, 1);
    }

    private void openPhotoAt2(PostListResult.DataBean.PostListBean postListBean, View v) {
        showPhotoViewer(postListBean.product_pic_set, 2);
    }

    /**
     * Splits the ";"-separated picture string and opens the pager at the given position under the
     * "帖子图片" title. An empty list opens nothing.
     */
    public final void showPhotoViewer(String pictures, int position) {
        List<String> list = ListUtils.split(pictures, ";");
        if (ListUtils.isNotEmpty(list))
            PhotoViewPagerActivity.launchPhotos(getActivity(), list, "帖子图片", position);

    }

    /**
     * Fills the company group with up to three rows, using the same hide and cap rules as the
     * other groups.
     */
    public void showCompanyCards(SearchCompanyResult.DataBean result) {
        if (result != null && result.count > 0) {
            companyTitle.setText("公司（" + result.count + "）");
            companyContainer.removeAllViews();

            int size = Math.min(3, result.list.size());
            for (int i = 0; i < size; i++) {

                SearchCompanyResult.DataBean.ListBean bean = result.list.get(i);

                View childView = LayoutInflater.from(getContext()).inflate(R.layout.item_business_company_2, companySection, false);
                ImageView authorHead = childView.findViewById(R.id.head);
                TextView authorCompany = childView.findViewById(R.id.author_username);
                TextView authorAddress = childView.findViewById(R.id.publish_time);
                TextView authorSc = childView.findViewById(R.id.product_price_title);
                TextView total = childView.findViewById(R.id.total);

                // Without a logo the image is cleared explicitly, so the row shows no picture.
                if (StringUtils.isNotEmpty(bean.logo)) {
                    ImageLoader.loadFragmentImageUrl(this, authorHead, bean.logo);
                } else {
                    authorHead.setImageBitmap(null);
                }

                authorCompany.setText(bean.company_name);
                // The founding date text comes from getShowTime on the bean. The registered
                // capital is shown exactly as received.
                authorAddress.setText("成立时间：" + bean.getShowTime());
                authorSc.setText("注册资金：" + bean.regCapital);
                // The card-count line appears only when the company has at least one card. For
                // example, 4 gives "该企业共有4张名片".
                if (bean.card_total > 0) {
                    total.setVisibility(View.VISIBLE);
                    total.setText("该企业共有" + bean.card_total + "张名片");
                } else
                    total.setVisibility(View.GONE);

                childView.setOnClickListener(v -> openCompanyCard(bean, v));
                companyContainer.addView(childView);
            }

            companySection.setVisibility(View.VISIBLE);
        } else
            companySection.setVisibility(View.GONE);
    }

    /**
     * Passes the whole company bean to the company card screen.
     */
    private void openCompanyCard(SearchCompanyResult.DataBean.ListBean bean, View v) {
        BusinessCompanyCardActivity.start(getActivity(), bean);
    }

    /**
     * Fills the public-card group. Besides showing the profile, each row shows the relationship
     * state or an add-friend button, plus up to two industry tags.
     */
    public void showPublicCards(BusinessSearchCardResult.DataBean result) {
        if (result != null && result.count > 0) {
            publicCardTitle.setText("公开名片的人（" + result.count + "）");
            publicCardContainer.removeAllViews();

            int size = Math.min(3, result.list.size());
            for (int i = 0; i < size; i++) {
                BusinessSearchCardResult.DataBean.ListBean bean = result.list.get(i);

                View childView = LayoutInflater.from(getContext()).inflate(R.layout.item_business_search_cards_2, publicCardContainer, false);
                CircleImageView authorHead = childView.findViewById(R.id.author_head);//头像
                TextView authorUserName = childView.findViewById(R.id.author_username);//姓名
                ImageView vipStatus = childView.findViewById(R.id.vip_status);//会员状态
                ImageView authenticate = childView.findViewById(R.id.authenticate);//认证状态
                TextView authorJob = childView.findViewById(R.id.author_job);//职位
                TextView agree = childView.findViewById(R.id.add_friend);//加好友
                TextView agreed = childView.findViewById(R.id.agreed);//关系状态
                TextView authorCompany = childView.findViewById(R.id.author_company);//公司
                TextView industry_top_1 = childView.findViewById(R.id.industry_top_1);//行业
                TextView industry_top_2 = childView.findViewById(R.id.industry_top_2);//行业

                if (StringUtils.isNotEmpty(bean.avatar))
                    Glide.with(this).load(bean.avatar).into(authorHead);
                else
                    Glide.with(this).load(R.drawable.avatar_default).into(authorHead);

                authorCompany.setText(bean.company_name);
                authorUserName.setText(bean.real_name);
                authorJob.setText(bean.position);

                authenticate.setVisibility(bean.is_auth == 1 ? View.VISIBLE : View.GONE);
                vipStatus.setVisibility(bean.vip_status == 2 ? View.VISIBLE : View.GONE);
                // Relationship 0 shows the add button. Values 1, 2 and 3 show the saved,
                // mutual-friend and pending labels. Any other non-zero value shows the status view
                // with its layout text.
                if (bean.relationship == 0) {
                    agree.setVisibility(View.VISIBLE);
                    agreed.setVisibility(View.GONE);
                } else {
                    agree.setVisibility(View.GONE);
                    agreed.setVisibility(View.VISIBLE);

                    if (bean.relationship == 1)
                        agreed.setText("已保存");
                    else if (bean.relationship == 2)
                        agreed.setText("互为好友");
                    else if (bean.relationship == 3)
                        agreed.setText("等待对方同意");
                }

                // Shows the first one or two industries. For example, three industries show only
                // the first two, and one industry hides the second tag.
                if (ListUtils.isNotEmpty(bean.industry_list)) {
                    industry_top_1.setVisibility(View.VISIBLE);
                    industry_top_1.setText(bean.industry_list.get(0).industry_name);

                    if (bean.industry_list.size() > 1) {
                        industry_top_2.setVisibility(View.VISIBLE);
                        industry_top_2.setText(bean.industry_list.get(1).industry_name);
                    } else
                        industry_top_2.setVisibility(View.GONE);
                } else {
                    industry_top_1.setVisibility(View.GONE);
                    industry_top_2.setVisibility(View.GONE);
                }

                // The button gets the status view of its own row, so a successful request can
                // switch that row to the pending state.
                agree.setOnClickListener(v -> requestConnection(bean, agreed, v));
                childView.setOnClickListener(v -> openBusinessCard(bean, v));
                publicCardContainer.addView(childView);
            }

            publicCardSection.setVisibility(View.VISIBLE);
        } else
            publicCardSection.setVisibility(View.GONE);
    }

    /**
     * Starts the request screen for the bean's id with mode "2". addFriend is assigned after
     * construction because it is not a constructor argument, and it is the tapped button that the
     * callback hides.
     */
    private void requestConnection(BusinessSearchCardResult.DataBean.ListBean bean, TextView agreed, View v) {
        Intent intent = BusinessSubmitCardActivity.createIntent(getActivity(), bean.id, "2");
        RelationRequestCallback callback = new RelationRequestCallback(13, bean, agreed);
        callback.addFriend = v;
        resultHelper.startForResult(intent, callback);
    }

    /**
     * Opens the card detail by user_id, not by the bean's id that the request uses.
     */
    private void openBusinessCard(BusinessSearchCardResult.DataBean.ListBean bean, View v) {
        BusinessCardDetail2Activity.startByUserId(getActivity(), bean.user_id);
    }

    /**
     * These four tab methods differ only in the tab index passed to the host.
     */
    private void openTabOne(View v) {
        ((BusinessSearch2Activity) getActivity()).selectTab(1);
    }

    private void openTabTwo(View v) {
        ((BusinessSearch2Activity) getActivity()).selectTab(2);
    }

    private void openTabThree(View v) {
        ((BusinessSearch2Activity) getActivity()).selectTab(3);
    }

    private void openTabFour(View v) {
        ((BusinessSearch2Activity) getActivity()).selectTab(4);
    }

    /**
     * The result callback for public-card friend requests. When the request screen returns OK, it
     * updates both the bean and the row's views.
     */
    static class RelationRequestCallback extends ActivityResultHelper.ResultCallback {

        private final BusinessSearchCardResult.DataBean.ListBean bean;
        private final TextView agreed;
        private View addFriend;

        public RelationRequestCallback(int requestCode, BusinessSearchCardResult.DataBean.ListBean bean, TextView agreed) {
            super(requestCode);
            this.bean = bean;
            this.agreed = agreed;
        }

        @Override
        public void onResult(int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                // Setting relationship to 3 keeps the bean in line with the "等待对方同意" label that
                // showPublicCards shows for the value 3.
                bean.relationship = 3;
                agreed.setText("等待对方同意");
                agreed.setVisibility(View.VISIBLE);
                // Null when the callback was built without assigning the button; then only the
                // status view is updated.
                if (addFriend != null)
                    addFriend.setVisibility(View.GONE);
            }
        }
    }
}
