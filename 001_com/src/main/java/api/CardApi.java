/*
 * Gives the card, company, post, club and auth screens shorter names for requests. Most methods
 * pass their arguments straight to an inherited ClubApi call and return its Observable as it is.
 * getCategoryPosts builds its own GET on clubCenterUrl. The share methods make no request; they
 * only compose urls from a type and an id.
 */
package api;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.club.BusinessInfoByIdResult;
import com.lanlenix.model.club.BusinessSearchCardResult;
import com.lanlenix.model.club.BusinessWhoseemeResult;
import com.lanlenix.model.club.CardCommentListResult;
import com.lanlenix.model.club.ClubListResult;
import com.lanlenix.model.club.ClubPushResult;
import com.lanlenix.model.club.CompanyCardListResult;
import com.lanlenix.model.club.LiveMembersResult;
import com.lanlenix.model.club.MobileAddressBook;
import com.lanlenix.model.club.MyLikedResult;
import com.lanlenix.model.club.PostListResult;
import com.lanlenix.model.club.RelationshipsResult;
import com.lanlenix.model.club.SearchCompanyResult;

import app.api.ClubApi;
import app.http.HttpClient;
import rx.Observable;

/**
 * The card and club endpoints under the name the card screens use: every call is ClubApi's.
 */
public class CardApi extends ClubApi {

    public static Observable<BaseEntity> uploadMobileAddressBook(MobileAddressBook book) {
        // Passes the address book unchanged to importMobileAddressBook.
        return importMobileAddressBook(book);
    }

    public static Observable<BaseEntity> recordShare(String shareUrl, String shareType) {
        // Records a share through the same call that records a card submission.
        return recordSubmitCardOrShare(shareUrl, shareType);
    }

    // Cards.

    public static Observable<BusinessSearchCardResult> searchCards(int page, int pageSize, String keyword) {
        // Searches cards by keyword. The page and page size pass through unchanged.
        return searchCardsByKeyword(page, pageSize, keyword);
    }

    /** Cards found by company name. */
    public static Observable<BusinessSearchCardResult> searchOtherCards(int page, int pageSize, String keyword) {
        // Takes the same arguments as searchCards. Only the ClubApi call it uses differs.
        return searchCardsByCompanyName(page, pageSize, keyword);
    }

    public static Observable<BaseEntity> invite(String phone) {
        // Sends the invitation to the given phone number.
        return inviteJoin(phone);
    }

    public static Observable<BaseEntity> like(int userId) {
        // Forwards the user id to toggleCardLike.
        return toggleCardLike(userId);
    }

    public static Observable<BaseEntity> syncCard(int cardId) {
        // Forwards the card id to syncCardToAddressBook.
        return syncCardToAddressBook(cardId);
    }

    public static Observable<RelationshipsResult> getUserRelationships(String userIds) {
        // userIds is one string passed as it is, so joining several ids is the caller's job.
        return getRelationships(userIds);
    }

    public static Observable<BusinessWhoseemeResult> getWhoseemeList(int page, int limit, String type) {
        // limit is the page size, and type passes through unchanged.
        return listWhoSeeMe(page, limit, type);
    }

    public static Observable<CardCommentListResult> getCardComments(int cardId, int pageSize, String last) {
        // Takes a page size and a last value instead of a page number. Both pass through to
        // listCardComments.
        return listCardComments(cardId, pageSize, last);
    }

    public static Observable<MyLikedResult> getMyLiked(int lastId, int pageSize) {
        // Pages by lastId and pageSize rather than by page number.
        return listMyLiked(lastId, pageSize);
    }

    public static Observable<LiveMembersResult> getLiveMembers(long topicId, int pageSize, long lastId) {
        // Same paging by lastId as getMyLiked, but topicId and lastId are long here.
        return listTopicParticipants(topicId, pageSize, lastId);
    }

    // Companies.

    public static Observable<BusinessInfoByIdResult> getBusinessInfo(String companyName) {
        // Looks up by company name, not by id, although the result type is named for a lookup by
        // id.
        return getBusinessInfoByName(companyName);
    }

    public static Observable<BusinessInfoByIdResult> getCompanyInfo(String companyName) {
        // The same request as getBusinessInfo under a second name.
        return getBusinessInfoByName(companyName);
    }

    public static Observable<CompanyCardListResult> getCompanyCards(int companyId) {
        // Lists the cards of one company, by its int id.
        return listCompanyCardList(companyId);
    }

    public static Observable<SearchCompanyResult> searchCompany(int page, int pageSize, String keyword) {
        // Paged company search. ClubApi's searchCompanies is given the three arguments as they
        // are.
        return searchCompanies(page, pageSize, keyword);
    }

    public static Observable<BaseEntity> setCompanyCardComment(long companyCardId, String content) {
        // companyCardId is a long here, unlike the int ids of most card calls.
        return commentCompanyCard(companyCardId, content);
    }

    // Posts and clubs.

    public static Observable<PostListResult> getPostList(int page, int pageSize, String filterType) {
        // Paged post list. filterType alone decides which posts come.
        return listPosts(page, pageSize, filterType);
    }

    public static Observable<PostListResult> getRecommendPosts(int page, int pageSize, String filterType) {
        // The same request as getPostList. Only the filterType the caller passes makes the lists
        // differ.
        return listPosts(page, pageSize, filterType);
    }

    public static Observable<PostListResult> searchPostList(int page, int pageSize, String keyword) {
        // Searches posts by keyword, paged.
        return searchPosts(page, pageSize, keyword);
    }

    public static Observable<PostListResult> getClubPosts(int page, int pageSize, long clubId) {
        // Posts of one club, whose id is a long.
        return listClubPosts(page, pageSize, clubId);
    }

    public static Observable<PostListResult> getFriendPosts(int page, int pageSize) {
        // Posts of the people the user follows, paged and without a filter.
        return listAttentionPosts(page, pageSize);
    }

    public static Observable<PostListResult> getCompanyPosts(int page, int pageSize, int companyId) {
        // Posts of one company, by int id.
        return listCompanyPosts(page, pageSize, companyId);
    }

    public static Observable<PostListResult> getUserPosts(int page, int pageSize, int publicId, int userId) {
        // Posts of one user. Both publicId and userId go to ClubApi.
        return listPersonPosts(page, pageSize, publicId, userId);
    }

    public static Observable<PostListResult> getCategoryPosts(int page, int pageSize, int categoryId) {
        // Runs HttpClient's setup check before this method builds its own request.
        HttpClient.ensureInitialized();
        // A GET whose numbers go as decimal query parameters. Page 2, size 20 and category 5 give
        // page=2&limit=20&category_id=5.
        return request(HttpClient.get(clubCenterUrl + "/post/list").param("page", String.valueOf(page))
                .param("limit", String.valueOf(pageSize)).param("category_id", String.valueOf(categoryId)), PostListResult.class);
    }

    public static Observable<BaseEntity> refreshPost(long postId) {
        // Passes the post id to refreshPostTime.
        return refreshPostTime(postId);
    }

    public static Observable<ClubPushResult> getClubPushes(long clubId) {
        // Pushes of one club, by long id.
        return getClubPush(clubId);
    }

    public static Observable<ClubListResult> getClubList(int page, int pageSize, String keyword) {
        // Searches clubs by keyword, paged.
        return searchClubs(page, pageSize, keyword);
    }

    // Auth.

    public static Observable<BaseEntity> requestEmailCode(String email) {
        // Asks for a validation code at the given email.
        return requestAuthValidCode(email);
    }

    public static Observable<BaseEntity> submitAuthInfo(int authType, String authContent, String validCode) {
        // Sends the auth type, its content and the code received, in one call.
        return submitAuth(authType, authContent, validCode);
    }

    // Share urls of a card, club or company card (type) by id.

    public static String getShareImageUrl(String type, String id) {
        // Joins type and id into the query without encoding, so both must already be fit for a
        // url. Type card and id 12 give the club centre url followed by
        // /share/image?type=card&id=12.
        return clubCenterUrl + "/share/image?type=" + type + "&id=" + id;
    }

    public static String shareImageUrl(String type, String id) {
        // Another name for getShareImageUrl that gives the same url.
        return getShareImageUrl(type, id);
    }

    public static String getCardShareUrl(String type, String id) {
        // The same query as the share image url, but under /share/page.
        return clubCenterUrl + "/share/page?type=" + type + "&id=" + id;
    }
}
