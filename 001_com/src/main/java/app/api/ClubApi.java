/*
 * Builds the app's HTTP calls to the club centre and user centre services, with one static method
 * per server endpoint, and returns each call as an rx Observable typed to its response model.
 * Every method that builds a request first calls HttpClient.ensureInitialized. It then assembles a
 * GET or POST from query, form, multipart file or JSON parameters and passes the builder and a
 * result class to request, which it inherits from BaseApi. The only fields are two URL prefixes
 * derived from ApiConfig.baseUrl. Methods never call each other, except a few thin overloads that
 * fill in a default and delegate.
 */
package app.api;

import app.network.ApiConfig;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.IntDataBean;
import com.lanlenix.model.LongData;
import com.lanlenix.model.StringData;
import com.lanlenix.model.card.CardHomeBean;
import com.lanlenix.model.club.AddressBookInfoResult;
import com.lanlenix.model.club.AddressBookResult;
import com.lanlenix.model.club.BillOcrCropResult;
import com.lanlenix.model.club.BusinessCardInfoResult;
import com.lanlenix.model.club.BusinessCardRequestResult;
import com.lanlenix.model.club.BusinessExchangeListResult;
import com.lanlenix.model.club.BusinessGroupCardListResult;
import com.lanlenix.model.club.BusinessInfoByIdResult;
import com.lanlenix.model.club.BusinessSearchCardResult;
import com.lanlenix.model.club.BusinessShopInfoResult;
import com.lanlenix.model.club.BusinessShopListResult;
import com.lanlenix.model.club.BusinessUserInfoOldResult;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.club.BusinessWhoseemeResult;
import com.lanlenix.model.club.CardCommentListResult;
import com.lanlenix.model.club.CardDescListResult;
import com.lanlenix.model.club.CardOcrCropResult;
import com.lanlenix.model.club.CardWallListResult;
import com.lanlenix.model.club.CategoryListResult;
import com.lanlenix.model.club.ClubInfoResult;
import com.lanlenix.model.club.ClubListResult;
import com.lanlenix.model.club.ClubMembersResult;
import com.lanlenix.model.club.ClubPushResult;
import com.lanlenix.model.club.CompanyCardListResult;
import com.lanlenix.model.club.CompanyCardResult;
import com.lanlenix.model.club.CompanyCardsAddressBookResult;
import com.lanlenix.model.club.CompanyCardsResult;
import com.lanlenix.model.club.CompanyInterestedResult;
import com.lanlenix.model.club.ExchangeUnusedResult;
import com.lanlenix.model.club.HotIndustryResult;
import com.lanlenix.model.club.IndustryResult;
import com.lanlenix.model.club.IsCompanyAdminResult;
import com.lanlenix.model.club.LiveMembersResult;
import com.lanlenix.model.club.LocationListResult;
import com.lanlenix.model.club.MobileAddressBook;
import com.lanlenix.model.club.MyLikedResult;
import com.lanlenix.model.club.NewPostResult;
import com.lanlenix.model.club.NewShareExchangeContentResult;
import com.lanlenix.model.club.PostDetailResult;
import com.lanlenix.model.club.PostListResult;
import com.lanlenix.model.club.PotentialCustomersResult;
import com.lanlenix.model.club.PotentialCustomersV2Result;
import com.lanlenix.model.club.PreAddressBookResult;
import com.lanlenix.model.club.ProductTempResult;
import com.lanlenix.model.club.RadarHomeResult;
import com.lanlenix.model.club.RadarListResult;
import com.lanlenix.model.club.RadarStatisticsResult;
import com.lanlenix.model.club.RelationshipsResult;
import com.lanlenix.model.club.SameCompanyCardResult;
import com.lanlenix.model.club.SearchCompanyResult;
import com.lanlenix.model.club.ShareConfigResult;
import com.lanlenix.model.club.SimpleUserInfoResult;
import com.lanlenix.model.club.SocialStatisticsResult;
import com.lanlenix.model.club.SubmitCardResult;
import com.lanlenix.model.club.UploadTokenResult;
import com.lanlenix.model.club.UploadVideoResult;
import com.lanlenix.model.club.VisitorChartResult;
import com.lanlenix.model.found.galderen.SendBossMsgResult;
import com.lanlenix.model.quotelive.ClubTopicListResult;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.SpUtils;
import app.http.HttpClient;
import rx.Observable;

import java.io.File;

/**
 * All members are static, so callers invoke them on the class and never need an instance.
 */
public class ClubApi extends BaseApi {
    /**
     * Prefix for almost every endpoint here, formed once at class initialisation by appending
     * /clubcenter to ApiConfig.baseUrl; since it is a static final String, later reads of this
     * field always give that first value.
     */
    public static final String clubCenterUrl = ApiConfig.baseUrl + "/clubcenter";

    /**
     * Prefix for the four calls that sit under the versioned /5.0 path (prize list, score
     * exchange, activity info and exchange list), formed once in the same way as clubCenterUrl.
     */
    public static final String userCenterUrl = ApiConfig.baseUrl + "/usercenter";

    /**
     * The status and disable filters are fixed inside the query string literal rather than added
     * through param, so changing them means editing the URL text itself.
     */
    public static Observable<CategoryListResult> getCategoryList() {
        // Called before the builder is created so HttpClient is set up before get or post is used;
        // every request-building method below keeps this order, and a new endpoint method should
        // too.
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/category/nesting/all/list?status=1&disable=0"), CategoryListResult.class);
    }

    /**
     * Sends the image as the multipart field file beside the form field code_type, which carries
     * AuthType as decimal text, so 3 becomes "3"; the reply is parsed into StringData.
     */
    public static Observable<StringData> uploadImage(int AuthType, File image) {
        HttpClient.ensureInitialized();
        return request(HttpClient.post(clubCenterUrl + "/upload/img")
                .formParam("code_type", String.valueOf(AuthType)).fileParam("file", image), StringData.class);
    }

    /**
     * The company name goes out unchanged as the company_name query parameter.
     */
    public static Observable<IndustryResult> listIndustriesByCompanyName(String companyName) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/industry/list/by_company_name")
                .param("company_name", companyName), IndustryResult.class);
    }

    /**
     * publicId goes out as post_type and pageSize as limit, so page 2 with pageSize 20 produces
     * page=2&limit=20 plus the two ids.
     */
    public static Observable<PostListResult> listPersonPosts(int page, int pageSize, int publicId, int personId) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/post/person").param("page",
                String.valueOf(page)).param("limit", String.valueOf(pageSize))
                .param("post_type", String.valueOf(publicId)).param("person_id", String.valueOf(personId)), PostListResult.class);
    }

    /**
     * A bare GET with no parameters.
     */
    public static Observable<LocationListResult> getProvinces() {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/province"), LocationListResult.class);
    }

    /**
     * One of several wrappers over /post/list that differ only in the filter value and the id sent
     * with it: here filter=club plus club_id, listCompanyPosts uses filter=company,
     * listNearbyPosts uses filter=nearby, and listPosts lets the caller choose the filter.
     */
    public static Observable<PostListResult> listClubPosts(int page, int pageSize, long club_id) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/post/list").param("page",
                String.valueOf(page)).param("limit", String.valueOf(pageSize))
                .param("filter", "club").param("club_id", String.valueOf(club_id)), PostListResult.class);
    }

    /**
     * The category id is sent as decimal text under category_id.
     */
    public static Observable<ProductTempResult> getProductTemplate(int categoryId) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/post/template")
                .param("category_id", String.valueOf(categoryId)), ProductTempResult.class);
    }

    /**
     * Unlike the club and nearby variants, this one also pins post_type to "1", so the request
     * always carries that type and the caller cannot ask for another.
     */
    public static Observable<PostListResult> listCompanyPosts(int page, int pageSize, int companyId) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/post/list").param("page",
                String.valueOf(page)).param("limit", String.valueOf(pageSize))
                .param("filter", "company").param("company_id", String.valueOf(companyId))
                .param("post_type", "1"), PostListResult.class);
    }

    /**
     * Publishes a product post as one form POST to /post/publish, with post_type fixed at "1" and
     * device_type at "3". Every int argument is sent as decimal text and every string as given;
     * price and sale_number stay strings, so no number formatting happens here. The twenty
     * parameters are positional and many neighbours share a type, so a swapped argument still
     * compiles.
     */
    public static Observable<NewPostResult> publishProductPost(long clubId, String title,
                                                               int provinceId, int cityId,
                                                               String productPicSet, String coverPic,
                                                               int picAmount,
                                                               String postContentTxt, String postContentRtf,
                                                               String productAttrJson,
                                                               String price, int quantityUnit,
                                                               int isOffer, String saleNumber,
                                                               int validPeriod, int categoryId,
                                                               int lastCategoryId,
                                                               String locationProvince,
                                                               String locationCity, String locationGps) {
        HttpClient.ensureInitialized();
        return request(HttpClient.post(clubCenterUrl + "/post/publish").formParam("club_id", String.valueOf(clubId))
                .formParam("post_type", "1").formParam("device_type", "3").formParam("title", title)
                .formParam("province_id", String.valueOf(provinceId))
                .formParam("city_id", String.valueOf(cityId))
                .formParam("product_pic_set", productPicSet).formParam("cover_pic", coverPic)
                .formParam("pic_amount", String.valueOf(picAmount)).formParam("post_content_txt", postContentTxt)
                .formParam("post_content_rtf", postContentRtf).formParam("product_attr_json", productAttrJson)
                .formParam("price", price).formParam("sale_number", saleNumber).formParam("quantity_unit", String.valueOf(quantityUnit))
                .formParam("is_offer", String.valueOf(isOffer)).formParam("valid_period", String.valueOf(validPeriod))
                .formParam("category_id", String.valueOf(categoryId)).formParam("last_category_id", String.valueOf(lastCategoryId))
                .formParam("location_province", locationProvince).formParam("location_city", locationCity)
                .formParam("location_gps", locationGps), NewPostResult.class);
    }

    /**
     * Sends the same field set as publishProductPost to /post/edit, with post_id added first.
     * post_type stays fixed at "1" whatever post postId names, so any change to the product fields
     * in publishProductPost has to be mirrored here.
     */
    public static Observable<NewPostResult> editPost(long postId, long clubId, String title,
                                                               int provinceId, int cityId,
                                                               String productPicSet, String coverPic,
                                                               int picAmount,
                                                               String postContentTxt, String postContentRtf,
                                                               String productAttrJson,
                                                               String price, int quantityUnit,
                                                               int isOffer, String saleNumber,
                                                               int validPeriod, int categoryId,
                                                               int lastCategoryId,
                                                               String locationProvince,
                                                               String locationCity, String locationGps) {
        HttpClient.ensureInitialized();
        return request(HttpClient.post(clubCenterUrl + "/post/edit")
                .formParam("post_id",String.valueOf(postId))
                .formParam("club_id", String.valueOf(clubId))
                .formParam("post_type", "1").formParam("device_type", "3").formParam("title", title)
                .formParam("province_id", String.valueOf(provinceId))
                .formParam("city_id", String.valueOf(cityId))
                .formParam("product_pic_set", productPicSet).formParam("cover_pic", coverPic)
                .formParam("pic_amount", String.valueOf(picAmount)).formParam("post_content_txt", postContentTxt)
                .formParam("post_content_rtf", postContentRtf).formParam("product_attr_json", productAttrJson)
                .formParam("price", price).formParam("sale_number", saleNumber).formParam("quantity_unit", String.valueOf(quantityUnit))
                .formParam("is_offer", String.valueOf(isOffer)).formParam("valid_period", String.valueOf(validPeriod))
                .formParam("category_id", String.valueOf(categoryId)).formParam("last_category_id", String.valueOf(lastCategoryId))
                .formParam("location_province", locationProvince).formParam("location_city", locationCity)
                .formParam("location_gps", locationGps), NewPostResult.class);
    }

    /**
     * file_suffix is added with param and file_type with the builder's intParam, both as query
     * parameters of a GET.
     */
    public static Observable<UploadTokenResult> getUploadToken(String file_suffix, int file_type) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/usercard/upload_token")
                .param("file_suffix", file_suffix).intParam("file_type", file_type), UploadTokenResult.class);
    }

    /**
     * Uploads the cover image as the multipart field file, with no other fields.
     */
    public static Observable<UploadVideoResult> uploadVideoCover(File picCover) {
        HttpClient.ensureInitialized();
        return request(HttpClient.post(clubCenterUrl + "/upload/video_cover")
                        .fileParam("file", picCover),
                UploadVideoResult.class);
    }

    /**
     * Uses the same endpoint and the same fixed post_type "2" and device_type "3" as publishPost,
     * but sends the given video_url and video_cover_url strings instead of picture fields.
     */
    public static Observable<NewPostResult> publishVideoPost(long clubId, String title,
                                                             String locationProvince,
                                                             String locationCity, String locationGps,
                                                             String postContentTxt,
                                                             String postContentRtf,
                                                             String videoUrl,
                                                             String videoCoverUrl) {
        HttpClient.ensureInitialized();
        return request(HttpClient.post(clubCenterUrl + "/post/publish").formParam("club_id", String.valueOf(clubId))
                .formParam("post_type", "2").formParam("device_type", "3").formParam("title", title)
                .formParam("video_url", videoUrl)
                .formParam("video_cover_url", videoCoverUrl).formParam("post_content_txt", postContentTxt)
                .formParam("post_content_rtf", postContentRtf).formParam("location_province", locationProvince)
                .formParam("location_city", locationCity).formParam("location_gps", locationGps), NewPostResult.class);
    }

    /**
     * Picture variant of the "2" post type: it sends product_pic_set, cover_pic and pic_amount and
     * no video fields. Its parameter order differs from publishProductPost, with the three
     * location strings directly after title.
     */
    public static Observable<NewPostResult> publishPost(long clubId, String title, String locationProvince, String locationCity, String locationGps,
                                                        String productPicSet, String coverPic, int picAmount, String postContentTxt, String postContentRtf) {
        HttpClient.ensureInitialized();
        return request(HttpClient.post(clubCenterUrl + "/post/publish").formParam("club_id", String.valueOf(clubId)).formParam("post_type", "2").formParam("device_type", "3")
                .formParam("title", title).formParam("product_pic_set", productPicSet).formParam("cover_pic", coverPic).formParam("pic_amount", String.valueOf(picAmount))
                .formParam("post_content_txt", postContentTxt).formParam("post_content_rtf", postContentRtf).formParam("location_province", locationProvince)
                .formParam("location_city", locationCity).formParam("location_gps", locationGps), NewPostResult.class);
    }

    /**
     * Reads the prize list from the user centre's /5.0 path with no parameters.
     */
    public static Observable<NewShareExchangeContentResult> getPrizeList() {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(userCenterUrl + "/5.0/op_get_prize_list"), NewShareExchangeContentResult.class);
    }

    /**
     * The prize id is posted as decimal text under prize_id; the reply is parsed only as the base
     * entity.
     */
    public static Observable<BaseEntity> exchangeScores(int prizeId) {
        HttpClient.ensureInitialized();
        return request(HttpClient.post(userCenterUrl + "/5.0/op_scores_exchange")
                .formParam("prize_id", String.valueOf(prizeId)), BaseEntity.class);
    }

    /**
     * Reads the string stored under the key "token" through SpUtils each time the method runs and
     * sends it as auth_token, so the request carries whatever token is saved at call time.
     */
    public static Observable<ExchangeUnusedResult> getUserActivityInfo() {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(userCenterUrl + "/5.0/op_get_user_huodong_info")
                .param("auth_token", SpUtils.getString("token")), ExchangeUnusedResult.class);
    }

    public static Observable<BaseEntity> submitAuth(int authType, String authContent, String validCode) {
        // Null content and code are replaced before building, so formParam never receives null for
        // these two fields; a call with validCode null sends valid_code with an empty value.
        if (authContent == null) {
            authContent = "";
        }
        if (validCode == null) {
            validCode = "";
        }
        HttpClient.ensureInitialized();
        return request(HttpClient.post(clubCenterUrl + "/user_card/auth/submit").formParam("auth_type", String.valueOf(authType))
                .formParam("auth_content", authContent).formParam("valid_code", validCode), BaseEntity.class);
    }

    /**
     * The email travels as a query parameter on a GET, not in a form body.
     */
    public static Observable<BaseEntity> requestAuthValidCode(String email) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/user_card/auth/valid_code")
                .param("email", email), BaseEntity.class);
    }

    /**
     * Pages through /post/attention/v2 with the same page and limit pair as the other lists.
     */
    public static Observable<PostListResult> listAttentionPosts(int page, int pageSize) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/post/attention/v2").param("page", String.valueOf(page))
                .param("limit", String.valueOf(pageSize)), PostListResult.class);
    }

    /**
     * The post id is appended to the path, so an id of 42 requests clubCenterUrl followed by
     * /post/info/42; no query parameters are added.
     */
    public static Observable<PostDetailResult> getPostDetail(long postId) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/post/info/" + postId), PostDetailResult.class);
    }

    /**
     * Overload that sends leave_message as an empty string rather than null.
     */
    public static Observable<SubmitCardResult> submitCardWithoutMessage(long cardId, String source) {
        return submitCard(cardId, source, "");
    }

    /**
     * card_id is sent as decimal text; source and leaveMessage are passed to formParam exactly as
     * the caller gives them.
     */
    public static Observable<SubmitCardResult> submitCard(long cardId, String source, String leaveMessage) {
        HttpClient.ensureInitialized();
        return request(HttpClient.post(clubCenterUrl + "/usercard/submit")
                .formParam("card_id", String.valueOf(cardId)).formParam("source", source)
                .formParam("leave_message", leaveMessage), SubmitCardResult.class);
    }

    /**
     * Returns a URL string only, with no request and no ensureInitialized call. userId and
     * authToken are joined into the path with slashes and no encoding, so a userId of 7 and a
     * token of t make the URL end in /usercard/generate/share_img/v2/7/t.
     */
    public static String buildShareImageUrl(String userId, String authToken) {
        return clubCenterUrl + "/usercard/generate/share_img/v2/" + userId + "/" + authToken;
    }

    /**
     * The nearby variant of /post/list, narrowed by province_id.
     */
    public static Observable<PostListResult> listNearbyPosts(int page, int pageSize, int provinceId) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/post/list").param("page", String.valueOf(page))
                .param("limit", String.valueOf(pageSize)).param("filter", "nearby")
                .param("province_id", String.valueOf(provinceId)), PostListResult.class);
    }

    /**
     * filterType is sent verbatim as filter, so passing "club" here gives the same query as
     * listClubPosts without club_id.
     */
    public static Observable<PostListResult> listPosts(int page, int pageSize, String filterType) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/post/list").param("page", String.valueOf(page))
                .param("limit", String.valueOf(pageSize)).param("filter", filterType), PostListResult.class);
    }

    /**
     * approval_status is fixed at "2" in every request; getBusinessUserInfo calls the /v2 path and
     * sends no such fixed value.
     */
    public static Observable<BusinessCardInfoResult> getBusinessCardInfo(int userID) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/usercard/info")
                .param("user_id", String.valueOf(userID)).param("approval_status", "2"), BusinessCardInfoResult.class);
    }

    /**
     * userIds is one string sent as user_ids, so joining several ids into the expected format is
     * the caller's job; getRelationships and getSimpleUserInfos take their ids the same way.
     */
    public static Observable<CardDescListResult> listCardDescriptions(String userIds) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/usercard/app/desc/list")
                .param("user_ids", userIds), CardDescListResult.class);
    }

    /**
     * The request carries only like_user_id and no flag saying which way to switch, so the outcome
     * depends on state kept by the server.
     */
    public static Observable<BaseEntity> toggleCardLike(int userID) {
        HttpClient.ensureInitialized();
        return request(HttpClient.post(clubCenterUrl + "/user_card_like/yes_or_not").formParam("like_user_id", String.valueOf(userID)), BaseEntity.class);
    }

    /**
     * The only call built on ApiConfig.baseUrl plus /anpiaodacenter instead of either prefix
     * field; it posts a URL string as image_url, not a file.
     */
    public static Observable<BillOcrCropResult> recognizeBillImage(String url) {
        HttpClient.ensureInitialized();
        return request(HttpClient.post(ApiConfig.baseUrl + "/anpiaodacenter/user/upload/bob/bill/image").formParam("image_url", url), BillOcrCropResult.class);
    }

    /**
     * A GET whose post_id travels as a query parameter.
     */
    public static Observable<BaseEntity> refreshPostTime(long postId) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/post/refresh/time")
                .param("post_id", String.valueOf(postId)), BaseEntity.class);
    }

    /**
     * limitUserId goes out as limit_user_id beside limit, so paging here advances by a user id the
     * caller tracks rather than by a page number.
     */
    public static Observable<MyLikedResult> listMyLiked(int limitUserId, int pageSize) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/user_card_like/my_liked").param("limit_user_id", String.valueOf(limitUserId))
                .param("limit", String.valueOf(pageSize)), MyLikedResult.class);
    }

    /**
     * Uploads the photo as the multipart field file, the same field name used by uploadImage and
     * uploadVideoCover.
     */
    public static Observable<CardOcrCropResult> recognizeCardImage(File cardImage) {
        HttpClient.ensureInitialized();
        return request(HttpClient.post(clubCenterUrl + "/usercard/ocr_crop")
                .fileParam("file", cardImage), CardOcrCropResult.class);
    }

    /**
     * Deletion uses a GET with the id in the path, in the same form as getPostDetail, so 42
     * becomes /post/delete/42.
     */
    public static Observable<BaseEntity> deletePost(long postId) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/post/delete/" + postId), BaseEntity.class);
    }

    /**
     * industryID and position are strings sent as given, while provinceID and cityID are ints
     * turned into decimal text.
     */
    public static Observable<CardWallListResult> listCardWall(int page, int pageSize, String industryID, int provinceID, int cityID,
                                                              String position) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/usercard/wall").param("page", String.valueOf(page)).param("limit", String.valueOf(pageSize))
                .param("industry_id", industryID).param("province_id", String.valueOf(provinceID)).param("city_id", String.valueOf(cityID))
                .param("position", position), CardWallListResult.class);
    }

    /**
     * last goes out as limit_time and pageSize as limit, so the caller must keep the cursor value
     * from the previous page to request the next one.
     */
    public static Observable<CardCommentListResult> listCardComments(int cardId, int pageSize, String last) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/user_card_comment/list").param("card_id", String.valueOf(cardId))
                .param("limit", String.valueOf(pageSize)).param("limit_time", last), CardCommentListResult.class);
    }

    /**
     * The company id is sent as decimal text under company_id.
     */
    public static Observable<CompanyCardListResult> listCompanyCardList(int companyID) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/usercard/list/company")
                .param("company_id", String.valueOf(companyID)), CompanyCardListResult.class);
    }

    /**
     * The request id is posted under the form key card_id.
     */
    public static Observable<BaseEntity> agreeCardRequest(long requestId) {
        HttpClient.ensureInitialized();
        return request(HttpClient.post(clubCenterUrl + "/usercard/agree")
                .formParam("card_id", String.valueOf(requestId)), BaseEntity.class);
    }

    /**
     * The card id is sent as decimal text under card_id.
     */
    public static Observable<SocialStatisticsResult> getSocialStatistics(int cardId) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/user_card/social_statistics").param("card_id", String.valueOf(cardId)),
                SocialStatisticsResult.class);
    }

    /**
     * The only call with a JSON body: the book is turned into a string with JsonUtils.toJson and
     * passed to jsonBody, with no form or query fields.
     */
    public static Observable<BaseEntity> importMobileAddressBook(MobileAddressBook book) {
        HttpClient.ensureInitialized();
        return request(HttpClient.post(clubCenterUrl + "/connection/import/mobile_address_book")
                .jsonBody(JsonUtils.toJson(book)), BaseEntity.class);
    }

    /**
     * A bare GET with no parameters.
     */
    public static Observable<IndustryResult> listIndustries() {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/industry/show/list"), IndustryResult.class);
    }

    /**
     * A GET with card_id as a query parameter.
     */
    public static Observable<BaseEntity> syncCardToAddressBook(int cardId) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/usercard/sync_to_address_book")
                .param("card_id", String.valueOf(cardId)), BaseEntity.class);
    }

    /**
     * The count comes back wrapped in IntDataBean.
     */
    public static Observable<IntDataBean> getMobileAddressBookCount() {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/connection/import/mobile_address_book_count"), IntDataBean.class);
    }

    /**
     * industry is a single string posted as industry_ids, so several ids must already be combined
     * by the caller.
     */
    public static Observable<BaseEntity> setConnectionIndustry(String industry) {
        HttpClient.ensureInitialized();
        return request(HttpClient.post(clubCenterUrl + "/connection/set_industry")
                .formParam("industry_ids", industry), BaseEntity.class);
    }

    public static Observable<ShareConfigResult> getShareConfig() {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/share/config")
                , ShareConfigResult.class);
    }

    /**
     * The boolean becomes 1 or 0 for is_with_card, so true sends is_with_card=1; this path ends in
     * a slash, unlike the one in getShareConfig.
     */
    public static Observable<BaseEntity> setShareWithCard(boolean withCard) {
        HttpClient.ensureInitialized();
        return request(HttpClient.post(clubCenterUrl + "/share/set/config/")
                .formIntParam("is_with_card", withCard ? 1 : 0)
                , BaseEntity.class);
    }

    /**
     * pic_type is fixed at "2", and businessId goes out as company_id.
     */
    public static Observable<BaseEntity> setVipCompanyPic(int businessId, String picUrl) {
        HttpClient.ensureInitialized();
        return request(HttpClient.post(clubCenterUrl + "/vipCompany/pic/setting").formParam("company_id", String.valueOf(businessId))
                .formParam("pic_url", picUrl).formParam("pic_type", "2"), BaseEntity.class);
    }

    /**
     * Posts the description text for the company given as company_id.
     */
    public static Observable<BaseEntity> editVipCompany(int businessId, String description) {
        HttpClient.ensureInitialized();
        return request(HttpClient.post(clubCenterUrl + "/vipCompany/edit").formParam("company_id", String.valueOf(businessId))
                .formParam("description", description), BaseEntity.class);
    }

    /**
     * companyId is a long here, while checkCompanyAdmin and the two vipCompany setters above take
     * an int.
     */
    public static Observable<BusinessShopInfoResult> getVipCompanyInfo(long companyId) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/vipCompany/info")
                .param("company_id", String.valueOf(companyId)), BusinessShopInfoResult.class);
    }

    /**
     * Posts club_id; leaveClub sends the same single field to /club/leave.
     */
    public static Observable<BaseEntity> applyJoinClub(long clubId) {
        HttpClient.ensureInitialized();
        return request(HttpClient.post(clubCenterUrl + "/club/join_apply")
                .formParam("club_id", String.valueOf(clubId)), BaseEntity.class);
    }

    public static Observable<BaseEntity> leaveClub(long clubId) {
        HttpClient.ensureInitialized();
        return request(HttpClient.post(clubCenterUrl + "/club/leave")
                .formParam("club_id", String.valueOf(clubId)), BaseEntity.class);
    }

    /**
     * The club id goes into the path after /club/info/, with no query parameters.
     */
    public static Observable<ClubInfoResult> getClubInfo(long clubId) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/club/info/" + clubId), ClubInfoResult.class);
    }

    public static Observable<BusinessGroupCardListResult> listCardGroup(int groupId, int limit, long lastId) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/usercard/group")
                .param("page", String.valueOf(groupId))
                .param("limit", String.valueOf(limit))
                .param("group_id", String.valueOf(lastId)), BusinessGroupCardListResult.class);
    }

    /**
     * invitee_card_id and source go through formIntParam, and channel is fixed at 2. The start and
     * end times are sent as the caller's strings, so their format is up to the caller; the reply
     * is parsed into LongData.
     */
    public static Observable<LongData> addAppointment(int inviteeCardID, String reason, String address, String startTimeStr, String endTimeStr, int appointmentType) {
        HttpClient.ensureInitialized();
        return request(HttpClient.post(clubCenterUrl + "/appointment/add")
                .formIntParam("invitee_card_id", inviteeCardID).formParam("reason", reason)
                .formParam("address", address).formParam("start_time_str", startTimeStr).formParam("end_time_str", endTimeStr)
                .formIntParam("source", appointmentType).formIntParam("channel", 2), LongData.class);
    }

    /**
     * subscribe_type is fixed at 1, and remindBtnPosition is sent as subscribe_id.
     */
    public static Observable<BaseEntity> recordSubscribeMessage(int remindBtnPosition) {
        // The template id list is a fixed literal rather than a parameter, so every call sends the
        // same value.
        String templateIds = "hxzhUFZS7bBO6zVBVCEwNfiq5C2xE2O3hnZoB0Ohj-U";
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/wx_app_subscribe_msg/record")
                .param("template_ids", templateIds)
                .intParam("subscribe_type", 1)
                .intParam("subscribe_id", remindBtnPosition), BaseEntity.class);
    }

    /**
     * Shares /usercard/search with searchCardsByCompanyName; the two differ only in sending the
     * text under keyword rather than company_name.
     */
    public static Observable<BusinessSearchCardResult> searchCardsByKeyword(int page, int pageSize, String keyword) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/usercard/search")
                .param("page", String.valueOf(page)).param("limit", String.valueOf(pageSize))
                .param("keyword", keyword), BusinessSearchCardResult.class);
    }

    /**
     * Sends the text under company_name, so the same string passed to searchCardsByKeyword
     * produces a different query.
     */
    public static Observable<BusinessSearchCardResult> searchCardsByCompanyName(int page, int pageSize, String keyword) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/usercard/search")
                .param("page", String.valueOf(page)).param("limit", String.valueOf(pageSize))
                .param("company_name", keyword), BusinessSearchCardResult.class);
    }

    /**
     * Uses the keyword key, unlike searchClubs and searchPosts, which use key_word.
     */
    public static Observable<SearchCompanyResult> searchCompanies(int page, int pageSize, String keyword) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/search/app_company_business")
                .param("page", String.valueOf(page)).param("limit", String.valueOf(pageSize))
                .param("keyword", keyword), SearchCompanyResult.class);
    }

    /**
     * Although this is a POST, card_id and group_id are added with param, the same call the GET
     * methods use, rather than with formParam.
     */
    public static Observable<BaseEntity> setCardGroup(long cardId, long groupId) {
        HttpClient.ensureInitialized();
        return request(HttpClient.post(clubCenterUrl + "/usercard/group/set")
                .param("card_id", String.valueOf(cardId)).param("group_id", String.valueOf(groupId)), BaseEntity.class);
    }

    /**
     * A GET on /user/info with user_id as decimal text.
     */
    public static Observable<BusinessUserInfoOldResult> getUserInfoOld(int userID) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/user/info")
                        .param("user_id", String.valueOf(userID)),
                BusinessUserInfoOldResult.class);
    }

    /**
     * A bare GET with no parameters.
     */
    public static Observable<BusinessCardRequestResult> getCardRequests() {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/usercard/request"), BusinessCardRequestResult.class);
    }

    /**
     * Mixes builder helpers: page, limit, province_id and city_id go through intParam,
     * has_industry through boolParam, and the industry string is sent under keyword rather than
     * under an industry key.
     */
    public static Observable<RadarListResult> listRadarSecond(int page, int pageSize, int provinceID, int cityID, String position, boolean hasIndustry, String industry) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/connection/second/list").intParam("page", page).intParam("limit", pageSize)
                .intParam("province_id", provinceID).intParam("city_id", cityID).param("position", position).boolParam("has_industry", hasIndustry).param("keyword", industry),
                RadarListResult.class);
    }

    /**
     * Calls the same endpoint as listAddressBookByKeyword, but without keyword, and parses the
     * reply into CardHomeBean instead of AddressBookResult.
     */
    public static Observable<CardHomeBean> listAddressBookPage(int page, int limit) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/usercard/address/book")
                        .param("page", String.valueOf(page)).param("limit", String.valueOf(limit)),
                CardHomeBean.class);
    }

    /**
     * Sends keyWords under keyword beside the usual page and limit.
     */
    public static Observable<AddressBookResult> listAddressBookByKeyword(int page, int pageSize, String keyWords) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/usercard/address/book")
                .param("page", String.valueOf(page)).param("limit", String.valueOf(pageSize))
                .param("keyword", keyWords), AddressBookResult.class);
    }

    /**
     * A bare GET with no parameters.
     */
    public static Observable<RadarHomeResult> getRadarHome() {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/connection/home/list"), RadarHomeResult.class);
    }

    /**
     * cardId is already a string here and is sent as card_id without conversion, unlike the int
     * and long card ids elsewhere.
     */
    public static Observable<AddressBookInfoResult> getAddressBookInfo(String cardId) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/usercard/address/book/info")
                        .param("card_id", cardId),
                AddressBookInfoResult.class);
    }

    /**
     * Newer variant on the /v2 path that sends only user_id.
     */
    public static Observable<BusinessUserInfoResult> getBusinessUserInfo(int userID) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/usercard/info/v2")
                        .param("user_id", String.valueOf(userID)),
                BusinessUserInfoResult.class);
    }

    /**
     * type goes out as time_type beside page and limit.
     */
    public static Observable<BusinessWhoseemeResult> listWhoSeeMe(int page, int limit, String type) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/usercard/look_me")
                        .param("page", String.valueOf(page)).param("limit", String.valueOf(limit))
                        .param("time_type", type),
                BusinessWhoseemeResult.class);
    }

    /**
     * days is sent as day_num, so 7 gives day_num=7.
     */
    public static Observable<VisitorChartResult> getVisitorStatistics(int days) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/visitor/statistics")
                        .param("day_num", String.valueOf(days)),
                VisitorChartResult.class);
    }

    /**
     * Reads the exchange list from the user centre's /5.0 path with no parameters.
     */
    public static Observable<BusinessExchangeListResult> getExchangeList() {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(userCenterUrl + "/5.0/op_get_exchange_list"), BusinessExchangeListResult.class);
    }

    /**
     * Completes the card profile in one form POST. source_channel is fixed at "2"; is_public,
     * province_id, city_id and share_type come from int values sent as text, and all strings are
     * sent as given. The positional parameters include long runs of strings, so read the form keys
     * below, not the parameter names, to see which value lands in which field.
     */
    public static Observable<BaseEntity> completeCard(int isPublic, String cardAvatar, String userName,
                                                      String telephone, String companyType, String companyName,
                                                      int provinceID, int cityID, String address, String title,
                                                      String industryIDS, String mainProduct, String cardFront,
                                                      String cardBack, String styleCode, int inviteId,
                                                      String mobile, String email, String style, String attachmentList) {
        HttpClient.ensureInitialized();
        return request(HttpClient.post(clubCenterUrl + "/usercard/completed")
                        .formParam("is_public", String.valueOf(isPublic)).formParam("card_front", cardAvatar)
                        .formParam("real_name", userName).formParam("cellphone", telephone)
                        .formParam("company_type", companyType).formParam("company_name", companyName)
                        .formParam("province_id", String.valueOf(provinceID)).formParam("city_id", String.valueOf(cityID))
                        .formParam("address", address).formParam("position", title)
                        .formParam("industry_ids", industryIDS).formParam("main_product", mainProduct)
                        .formParam("source_channel", "2")
                        .formParam("card_back", cardFront).formParam("more_contact", styleCode).formParam("share_type", String.valueOf(inviteId))
                        .formParam("avatar", cardBack).formParam("telephone", mobile)
                        .formParam("email", email).formParam("style", style)
                        .formParam("attachment_list", attachmentList),
                BaseEntity.class);
    }

    /**
     * Pages company cards in the address book, filtered by keyWords sent as keyword.
     */
    public static Observable<CompanyCardsAddressBookResult> listCompanyCardAddressBook(int page, int pageSize, String keyWords) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/company_card/address_book")
                .param("page", String.valueOf(page)).param("limit", String.valueOf(pageSize))
                .param("keyword", keyWords), CompanyCardsAddressBookResult.class);
    }

    /**
     * The id is sent as decimal text under company_card_id on a GET.
     */
    public static Observable<CompanyCardResult> getCompanyCardDetail(long companyCardId) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/company_card/detail").param("company_card_id", String.valueOf(companyCardId)), CompanyCardResult.class);
    }

    public static Observable<RelationshipsResult> getRelationships(String userIds) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/usercard/relationship/by_user_ids").param("user_ids", userIds), RelationshipsResult.class);
    }

    /**
     * Looks up business info by company name; getBusinessInfoById returns the same result type but
     * puts the id in the path.
     */
    public static Observable<BusinessInfoByIdResult> getBusinessInfoByName(String companyName) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/company/business/info").param("company_name", companyName), BusinessInfoByIdResult.class);
    }

    public static Observable<BusinessInfoByIdResult> getBusinessInfoById(long businessID) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/company/business/by_id/" + businessID), BusinessInfoByIdResult.class);
    }

    /**
     * Posts the text under the form key comment beside company_card_id.
     */
    public static Observable<BaseEntity> commentCompanyCard(long companyCardId, String content) {
        HttpClient.ensureInitialized();
        return request(HttpClient.post(clubCenterUrl + "/company_card/comment").formParam("company_card_id", String.valueOf(companyCardId))
                .formParam("comment", content), BaseEntity.class);
    }

    /**
     * companyIDS is one string sent as company_ids.
     */
    public static Observable<BusinessShopListResult> getRecommendedShops(String companyIDS) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/vipCompany/recommend_by_id").param("company_ids", companyIDS), BusinessShopListResult.class);
    }

    /**
     * Records a share through a GET, with share_url and share_type as query parameters.
     */
    public static Observable<BaseEntity> recordSubmitCardOrShare(String shareUrl, String shareType) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/record/submit_card_or_share")
                .param("share_url", shareUrl)
                .param("share_type", shareType), BaseEntity.class);
    }

    /**
     * Forwards to recordSubmitCardOrShare with the same two arguments.
     */
    public static Observable<BaseEntity> reportShare(String shareUrl, String shareType) {
        return recordSubmitCardOrShare(shareUrl, shareType);
    }

    public static Observable<SimpleUserInfoResult> getSimpleUserInfos(String userIds) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/usercard/info_by_user_ids")
                .param("user_ids", userIds), SimpleUserInfoResult.class);
    }

    public static Observable<HotIndustryResult> getHotIndustries() {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/industry/hot"), HotIndustryResult.class);
    }

    /**
     * Delegates with an empty string as the last argument, so listClubsByFilter sends categoryId
     * with an empty value.
     */
    public static Observable<ClubListResult> listClubsDefault(int page, int limit, String filter) {
        return listClubsByFilter(page, limit, filter, "");
    }

    /**
     * The fourth argument, member, goes out as categoryId, beside filter, page and limit.
     */
    public static Observable<ClubListResult> listClubsByFilter(int page, int pageSize, String filter, String member) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/club/list")
                .param("page", String.valueOf(page)).param("limit", String.valueOf(pageSize))
                .param("filter", filter).param("categoryId", member), ClubListResult.class);
    }

    /**
     * Every filter, including city, is a string sent as given, unlike the int province and city
     * ids used by listCardWall.
     */
    public static Observable<CompanyCardsResult> listCompanyCards(int page, int pageSize, String city, String position, String industry, String keyword) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/company_card/list").param("page", String.valueOf(page))
                .param("limit", String.valueOf(pageSize)).param("city", city).param("position", position)
                .param("industry", industry).param("keyword", keyword), CompanyCardsResult.class);

    }

    /**
     * First version of the list; getPotentialCustomersV2 calls the /v2 path and parses a different
     * result type.
     */
    public static Observable<PotentialCustomersResult> getPotentialCustomers() {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/potential/customers"), PotentialCustomersResult.class);
    }

    public static Observable<PotentialCustomersV2Result> getPotentialCustomersV2() {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/potential/customers/v2"), PotentialCustomersV2Result.class);
    }

    /**
     * Posts card_id through formIntParam to the /v2 seen path that sits beside
     * getPotentialCustomersV2.
     */
    public static Observable<BaseEntity> markPotentialCustomerSeen(int cardId) {
        HttpClient.ensureInitialized();
        return request(HttpClient.post(clubCenterUrl + "/potential/customers/v2/seen")
                .formIntParam("card_id", cardId), BaseEntity.class);
    }

    /**
     * Uses the key key_word with an underscore, as searchPosts does; the card and company searches
     * use keyword, so the exact key matters when copying a method.
     */
    public static Observable<ClubListResult> searchClubs(int page, int pageSize, String keyword) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/app/search/club_list")
                .param("page", String.valueOf(page)).param("limit", String.valueOf(pageSize))
                .param("key_word", keyword), ClubListResult.class);
    }

    /**
     * Posts search, sent to /search/posts with key_word.
     */
    public static Observable<PostListResult> searchPosts(int page, int pageSize, String keyword) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/search/posts").param("page", String.valueOf(page))
                .param("limit", String.valueOf(pageSize)).param("key_word", keyword), PostListResult.class);
    }

    /**
     * Pages club members, with the long club id sent as decimal text.
     */
    public static Observable<ClubMembersResult> listClubMembers(int page, int pageSize, long clubID) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/club/members")
                .param("page", String.valueOf(page)).param("limit", String.valueOf(pageSize))
                .param("club_id", String.valueOf(clubID)), ClubMembersResult.class);
    }

    /**
     * Built with longParam and intParam instead of String.valueOf; the company id is sent as
     * business_info_id.
     */
    public static Observable<CompanyInterestedResult> listCompanyInterested(int page, int pageSize, long companyID) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/company_card/interested_my_company")
                .longParam("business_info_id", companyID)
                .intParam("limit", pageSize).intParam("page", page),
                CompanyInterestedResult.class);
    }

    /**
     * push_type is fixed at 0, and the club id goes through longParam.
     */
    public static Observable<ClubPushResult> getClubPush(long clubID) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/topic/club_push").longParam("club_id", clubID)
                .intParam("push_type", 0), ClubPushResult.class);
    }

    public static Observable<SendBossMsgResult> sendBossMessage(long bossID, String localID) {
        HttpClient.ensureInitialized();
        return request(HttpClient.post(clubCenterUrl + "/app/chat").formParam("post_id", String.valueOf(bossID))
                .formParam("local_id", localID), SendBossMsgResult.class);
    }

    /**
     * postType is sent as order_by, not as a type filter.
     */
    public static Observable<PostListResult> listMyClubPosts(int page, int pageSize, String postType, long clubID) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/post/app/my_club").param("page", String.valueOf(page))
                .param("limit", String.valueOf(pageSize)).param("order_by", postType)
                .param("club_id", String.valueOf(clubID)), PostListResult.class);
    }
    /**
     * Pages participants by a last_id cursor and a limit, with no page number.
     */
    public static Observable<LiveMembersResult> listTopicParticipants(long topicId, int pageSize, long lastId) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/topic/participant_list").param("topic_id", String.valueOf(topicId))
                .param("last_id", String.valueOf(lastId)).param("limit", String.valueOf(pageSize)), LiveMembersResult.class);
    }

    /**
     * The boolean passes through String.valueOf, so the query carries the text "true" or "false",
     * unlike listRadarSecond, which uses boolParam.
     */
    public static Observable<SameCompanyCardResult> listSameCompanyCards(int page, int pageSize, long companyID, boolean notIncludingMe) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/usercard/same_company_business")
                        .param("page", String.valueOf(page)).param("limit", String.valueOf(pageSize))
                        .param("business_info_id", String.valueOf(companyID)).param("not_including_me", String.valueOf(notIncludingMe)),
                SameCompanyCardResult.class);
    }

    /**
     * The ids string is sent under the singular key user_id.
     */
    public static Observable<RadarStatisticsResult> getRadarStatistics(String ids) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/connection/statistics").param("user_id", ids), RadarStatisticsResult.class);
    }

    /**
     * The name fragment is sent as industry_name to the like_name endpoint.
     */
    public static Observable<IndustryResult> searchIndustriesByName(String industry) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/industry/list/like_name")
                .param("industry_name", industry), IndustryResult.class);
    }

    /**
     * limit is fixed at 99999999 and no page is sent, so the caller supplies only topic_name.
     */
    public static Observable<ClubTopicListResult> listTopics(String filterKey) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/topic_list").intParam("limit", 99999999)
                .param("topic_name", filterKey), ClubTopicListResult.class);
    }

    /**
     * phones is posted as one cellphones form field, so several numbers must already be combined
     * by the caller.
     */
    public static Observable<PreAddressBookResult> getPreAddressBook(String phones) {
        HttpClient.ensureInitialized();
        return request(HttpClient.post(clubCenterUrl + "/pre_address_book/list")
                .formParam("cellphones", phones), PreAddressBookResult.class);
    }

    /**
     * A GET with cellphone as a query parameter.
     */
    public static Observable<BaseEntity> inviteJoin(String phone) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/user_card/invite_join")
                .param("cellphone", phone), BaseEntity.class);
    }

    /**
     * The int company id is sent as decimal text under company_id.
     */
    public static Observable<IsCompanyAdminResult> checkCompanyAdmin(int companyId) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/vipCompany/isAdmin")
                        .param("company_id", String.valueOf(companyId)),
                IsCompanyAdminResult.class);
    }

    /**
     * socialCardId is sent as seen_card_id on a GET.
     */
    public static Observable<BaseEntity> markCardSeen(long socialCardId) {
        HttpClient.ensureInitialized();
        return request(HttpClient.get(clubCenterUrl + "/usercard/look")
                .param("seen_card_id", String.valueOf(socialCardId)), BaseEntity.class);
    }

    /**
     * userId is posted as req_user_id.
     */
    public static Observable<BaseEntity> ignoreCardRequest(int userId) {
        HttpClient.ensureInitialized();
        return request(HttpClient.post(clubCenterUrl + "/usercard/ignore/req").formParam("req_user_id", String.valueOf(userId)),
                BaseEntity.class);
    }

    /**
     * addressBookIds is a single string posted as address_book_ids.
     */
    public static Observable<BaseEntity> addCompanyCards(String addressBookIds) {
        HttpClient.ensureInitialized();
        return request(HttpClient.post(clubCenterUrl + "/company_card/add").formParam("address_book_ids", addressBookIds),
                BaseEntity.class);
    }

    /**
     * The group id is posted as decimal text under group_id.
     */
    public static Observable<BaseEntity> deleteCardGroup(long groupId) {
        HttpClient.ensureInitialized();
        return request(HttpClient.post(clubCenterUrl + "/usercard/group/del").formParam("group_id", String.valueOf(groupId)),
                BaseEntity.class);
    }

    /**
     * The company card id is posted as decimal text under company_card_id.
     */
    public static Observable<BaseEntity> deleteCompanyCard(long companyCardId) {
        HttpClient.ensureInitialized();
        return request(HttpClient.post(clubCenterUrl + "/company_card/del").formParam("company_card_id", String.valueOf(companyCardId)),
                BaseEntity.class);
    }

}
