/*
 * Supplies fixed sample data for the app's screens: each static method builds its objects from
 * hard-coded values and returns them, with no input, no shared state and no required call order.
 * Each call creates a new mutable ArrayList and new model objects, so changes a caller makes to
 * one result, such as the rating flag set in getItemsRate, never show up in another call's result.
 * Two list methods return empty lists, and one method returns a single object rather than a list.
 * Pictures are given either as drawable resource ids from R or as remote image address strings.
 */
package com.lanlenix.util;

import com.lanlenix.R;
import com.lanlenix.api.BankModel;
import com.lanlenix.api.CategoryModel;
import com.lanlenix.api.CauseCancelOrderModel;
import com.lanlenix.api.DeliveryItemModel;
import com.lanlenix.api.DeliveryOfferModel;
import com.lanlenix.api.DeliveryTimeModel;
import com.lanlenix.api.ItemRateModel;
import com.lanlenix.api.NotificationModel;
import com.lanlenix.api.PhotoSellerModel;
import com.lanlenix.api.cart.OrderItemDetails;
import com.lanlenix.api.store.ItemInCategoryModel;
import com.lanlenix.api.store.SuggestedPlaceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members and no instance state, so nothing has to be created or initialised
 * before any method is called.
 */
public class DataUtils {

    /**
     * Public constants for a sample video address and its preview image address, read directly as
     * DataUtils.VIDEO_URL and DataUtils.VIDEO_THUMBNAIL_URL.
     */
    public static final String VIDEO_URL = "https://www.demonuts.com/Demonuts/smallvideo.mp4";
    public static final String VIDEO_THUMBNAIL_URL = "https://www.onholdinc.com/mohblog/wp-content/uploads/2018/03/restaurant.jpg";

    /**
     * Builds eight delivery-time entries in insertion order. Every entry gets the same first
     * argument, 50, and the labels at positions 0 and 7 are equal, so only the list position tells
     * every entry apart; a lookup by label finds the first of the two.
     */
    public static List<DeliveryTimeModel> getDeliveryTimeModels() {
        List<DeliveryTimeModel> deliveryTimeModelList = new ArrayList<>();
        deliveryTimeModelList.add(new DeliveryTimeModel(50, "Delivery in hour"));
        deliveryTimeModelList.add(new DeliveryTimeModel(50, "Delivery after two hours"));
        deliveryTimeModelList.add(new DeliveryTimeModel(50, "Delivery tomorrow morning"));
        deliveryTimeModelList.add(new DeliveryTimeModel(50, "Delivery now"));
        deliveryTimeModelList.add(new DeliveryTimeModel(50, "Delivery after 30 min"));
        deliveryTimeModelList.add(new DeliveryTimeModel(50, "Delivery in 15 min"));
        deliveryTimeModelList.add(new DeliveryTimeModel(50, "Delivery as soon as possible"));
        deliveryTimeModelList.add(new DeliveryTimeModel(50, "Delivery in hour"));
        return deliveryTimeModelList;
    }

    /**
     * Builds fifteen category entries that all carry the label "books" and differ only in drawable
     * id, and several ids repeat, so the list position is the only thing that tells them apart.
     */
    public static List<CategoryModel> getCategories() {
        List<CategoryModel> categoryModelList = new ArrayList<>();
        categoryModelList.add(new CategoryModel(R.drawable.menu_contactus, "books"));
        categoryModelList.add(new CategoryModel(R.drawable.menu_bank_accounts, "books"));
        categoryModelList.add(new CategoryModel(R.drawable.menu_exit, "books"));
        categoryModelList.add(new CategoryModel(R.drawable.menu_favorite, "books"));
        categoryModelList.add(new CategoryModel(R.drawable.menu_home, "books"));
        categoryModelList.add(new CategoryModel(R.drawable.menu_contactus, "books"));
        categoryModelList.add(new CategoryModel(R.drawable.menu_orders, "books"));
        categoryModelList.add(new CategoryModel(R.drawable.menu_profile, "books"));
        categoryModelList.add(new CategoryModel(R.drawable.menu_contactus, "books"));
        categoryModelList.add(new CategoryModel(R.drawable.menu_contactus, "books"));
        categoryModelList.add(new CategoryModel(R.drawable.menu_favorite, "books"));
        categoryModelList.add(new CategoryModel(R.drawable.menu_home, "books"));
        categoryModelList.add(new CategoryModel(R.drawable.menu_contactus, "books"));
        categoryModelList.add(new CategoryModel(R.drawable.menu_orders, "books"));
        categoryModelList.add(new CategoryModel(R.drawable.menu_profile, "books"));
        return categoryModelList;
    }

    /**
     * Returns the concrete ArrayList type rather than List, holding eleven image address strings
     * in a fixed order. The seventh and eleventh strings are identical, and the list mixes http
     * and https addresses, so code that loads them must accept both schemes.
     */
    public static ArrayList<String> getStringUrls() {
        ArrayList<String> stringUrls = new ArrayList<>();
        stringUrls.add("https://www.wien.info/media/images/41993-das-loft-sofitel-19to1.jpeg");
        stringUrls.add("https://www.therooftopguide.com/rooftop-bars-in-vienna/Bilder/DachbodenBar_1_slide.jpg");
        stringUrls.add("http://www.realdetroitweekly.com/wp-content/uploads/2017/06/Restaurants.jpg");
        stringUrls.add("https://images.pexels.com/photos/6267/menu-restaurant-vintage-table.jpg?auto=compress&cs=tinysrgb&h=350");
        stringUrls.add("https://file.videopolis.com/D/9dc9f4ba-0b2d-4cbb-979f-fee7be8a4198/8485.11521.brussels.the-hotel-brussels.amenity.restaurant-AD3WAP2L-13000-853x480.jpeg");
        stringUrls.add("https://cdn.pixabay.com/photo/2015/09/14/11/43/restaurant-939435_960_720.jpg");
        stringUrls.add("http://exposupplies.co.uk/wp-content/uploads/2018/02/102259.jpg");
        stringUrls.add("http://www.sustainablebrands.com/sites/default/files/imagecache/635x300/article_images/pepsi635.jpg");
        stringUrls.add("https://media-cdn.tripadvisor.com/media/photo-s/05/37/49/39/bliss-surfer-hotel.jpg");
        stringUrls.add("https://brobible.files.wordpress.com/2017/03/reason-why-coke-pepsi-taste-different.jpg?quality=90&w=650");
        stringUrls.add("http://exposupplies.co.uk/wp-content/uploads/2018/02/102259.jpg");
        return stringUrls;
    }


    /**
     * Returns a new empty list on every call, so callers always get size 0 and must show an empty
     * state. The object built by photoSellerModel1 is not added here.
     */
    public static ArrayList<PhotoSellerModel> getPhotoSellerModels() {
        return new ArrayList<>();
    }

    /**
     * Builds one PhotoSellerModel from a fixed address, the same string as the first entry of
     * getStringUrls; every call returns a new object.
     */
    public static PhotoSellerModel photoSellerModel1() {
        return new PhotoSellerModel("https://www.wien.info/media/images/41993-das-loft-sofitel-19to1.jpeg");
    }

    /**
     * Builds ten rating entries that all share the first argument 6 and have ratings from 0.5 to
     * 5. The first entry's text repeats the same sentence several times, which gives a long text
     * case beside the short ones.
     */
    public static List<ItemRateModel> getItemsRate() {
        List<ItemRateModel> itemRateModels = new ArrayList<>();
        itemRateModels.add(new ItemRateModel(6, 3.5f, "john roe", "https://www.eharmony.com/blog/wp-content/uploads/2010/04/eHarmony-Blog-profile-picture.jpg", "it is very bad please remove it it is very bad please remove it it is very bad please remove it it is very bad please remove it it is very bad please remove it"));
        itemRateModels.add(new ItemRateModel(6, 4.5f, "john doe", "http://www.bistiproofpage.com/wp-content/uploads/2018/04/cute-profile-pics-for-whatsapp-images.png", "it is very bad please remove it"));
        itemRateModels.add(new ItemRateModel(6, 3f, "alexxxx", "https://readytricks.com/wp-content/uploads/2018/01/happy-girl-picture-1.jpg", "it is very bad please remove it"));
        itemRateModels.add(new ItemRateModel(6, 1f, "locaco bbb", "https://expertbeacon.com/sites/default/files/advice_for_men_on_selecting_your_online_dating_profile_photo.jpg", "it is very bad please remove it"));
        itemRateModels.add(new ItemRateModel(6, 2.5f, "the king", "https://www.maidbright.com/wp-content/uploads/2018/01/1-1.png", "it is very bad please remove it"));
        itemRateModels.add(new ItemRateModel(6, 3.8f, "master", "https://sguru.org/wp-content/uploads/2017/06/29cac887f27845d1ab97d3bd4523b976.jpg", "it is very bad please remove it"));
        itemRateModels.add(new ItemRateModel(6, 5f, "manger", "https://i2.wp.com/tricksmaze.com/wp-content/uploads/2017/04/Stylish-Girls-Profile-Pictures-42.jpg?resize=629%2C629&ssl=1", "it is very bad please remove it"));
        itemRateModels.add(new ItemRateModel(6, 1.5f, "jack roe", "http://img2.thejournal.ie/inline/2470754/original?width=428&version=2470754", "it is very bad please remove it"));
        // The rating is written as the integer literal 2, which Java converts to the constructor's
        // parameter type at compile time.
        itemRateModels.add(new ItemRateModel(6, 2, "kim", "https://images.example/profiles/profile-pic.jpg", "it is very bad please remove it"));
        itemRateModels.add(new ItemRateModel(6, 0.5f, "max max", "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcTtTG0j1MmEng29JZuTbH7KqM55WOrUD7XfxtzOseyZeuFWJPv7", "it is very bad please remove it"));
        // This step must come after the adds: get(0) throws IndexOutOfBoundsException on an empty
        // list. Only the first entry gets rateType true, and the other nine keep whatever value
        // the constructor gave them.
        itemRateModels.get(0).rateType = true;
        return itemRateModels;
    }

    /**
     * Builds nine entries labelled cause1 to cause9, all created with the same 50 and false, so
     * only the label and the list position tell them apart.
     */
    public static List<CauseCancelOrderModel> getCauseCancelModels() {
        List<CauseCancelOrderModel> causeCancelOrderModels = new ArrayList<>();
        causeCancelOrderModels.add(new CauseCancelOrderModel(50, "cause1", false));
        causeCancelOrderModels.add(new CauseCancelOrderModel(50, "cause2", false));
        causeCancelOrderModels.add(new CauseCancelOrderModel(50, "cause3", false));
        causeCancelOrderModels.add(new CauseCancelOrderModel(50, "cause4", false));
        causeCancelOrderModels.add(new CauseCancelOrderModel(50, "cause5", false));
        causeCancelOrderModels.add(new CauseCancelOrderModel(50, "cause6", false));
        causeCancelOrderModels.add(new CauseCancelOrderModel(50, "cause7", false));
        causeCancelOrderModels.add(new CauseCancelOrderModel(50, "cause8", false));
        causeCancelOrderModels.add(new CauseCancelOrderModel(50, "cause9", false));
        return causeCancelOrderModels;
    }

    /**
     * Returns a new empty list on every call, so callers always get size 0 and must handle an
     * empty result.
     */
    public static List<SuggestedPlaceModel> getSuggestedPlaces() {
        return new ArrayList<>();
    }

    /**
     * Builds ten offer entries whose first four arguments match the ten getItemsRate entries in
     * the same order: 6, the rating, the name text and the image address. The last two arguments
     * are free text with mixed unit suffixes, for example "32 $" or "1200 m", so they cannot be
     * compared as numbers without parsing.
     */
    public static List<DeliveryOfferModel> getDeliveryOffers() {
        List<DeliveryOfferModel> deliveryOfferModels = new ArrayList<>();
        deliveryOfferModels.add(new DeliveryOfferModel(6, 3.5f, "john roe", "https://www.eharmony.com/blog/wp-content/uploads/2010/04/eHarmony-Blog-profile-picture.jpg", "36 p", "30 m"));
        deliveryOfferModels.add(new DeliveryOfferModel(6, 4.5f, "john doe", "http://www.bistiproofpage.com/wp-content/uploads/2018/04/cute-profile-pics-for-whatsapp-images.png", "32 $", "20 km"));
        deliveryOfferModels.add(new DeliveryOfferModel(6, 3f, "alexxxx", "https://readytricks.com/wp-content/uploads/2018/01/happy-girl-picture-1.jpg", "400 TT", "300 m"));
        deliveryOfferModels.add(new DeliveryOfferModel(6, 1f, "locaco bbb", "https://expertbeacon.com/sites/default/files/advice_for_men_on_selecting_your_online_dating_profile_photo.jpg", "300 $", "1 km"));
        deliveryOfferModels.add(new DeliveryOfferModel(6, 2.5f, "the king", "https://www.maidbright.com/wp-content/uploads/2018/01/1-1.png", "100 D", "14 km"));
        deliveryOfferModels.add(new DeliveryOfferModel(6, 3.8f, "master", "https://sguru.org/wp-content/uploads/2017/06/29cac887f27845d1ab97d3bd4523b976.jpg", "320 RS", "6 km"));
        deliveryOfferModels.add(new DeliveryOfferModel(6, 5f, "manger", "https://i2.wp.com/tricksmaze.com/wp-content/uploads/2017/04/Stylish-Girls-Profile-Pictures-42.jpg?resize=629%2C629&ssl=1", "55 p", "12 m"));
        deliveryOfferModels.add(new DeliveryOfferModel(6, 1.5f, "jack roe", "http://img2.thejournal.ie/inline/2470754/original?width=428&version=2470754", "150 $", "20 km"));
        deliveryOfferModels.add(new DeliveryOfferModel(6, 2, "kim", "https://images.example/profiles/profile-pic.jpg", "200 p", "1200 m"));
        deliveryOfferModels.add(new DeliveryOfferModel(6, 0.5f, "max max", "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcTtTG0j1MmEng29JZuTbH7KqM55WOrUD7XfxtzOseyZeuFWJPv7", "300 RS", "3 km"));
        return deliveryOfferModels;
    }

    /**
     * Builds fourteen entries whose picture switches between two drawable ids and whose ratings
     * run from 0 to 5. The two boolean arguments vary between entries, so each of the four true
     * and false combinations appears. The last two arguments are the same pair of strings in every
     * entry.
     */
    public static List<ItemInCategoryModel> getItemsInCategory() {
        List<ItemInCategoryModel> itemInCategoryModels = new ArrayList<>();
        itemInCategoryModels.add(new ItemInCategoryModel(R.drawable.bg_header, 4.6f, "item localizedName is", "6 m", false, false,"30.030394","31.203061"));
        itemInCategoryModels.add(new ItemInCategoryModel(R.drawable.splash_background, 3.6f, "item localizedName is o", "12 m", true, true,"30.030394","31.203061"));
        itemInCategoryModels.add(new ItemInCategoryModel(R.drawable.bg_header, 5f, "item localizedName is the item localizedName also", "10 kg", true, false,"30.030394","31.203061"));
        itemInCategoryModels.add(new ItemInCategoryModel(R.drawable.splash_background, 2.6f, "item localizedName is the item localizedName also", "1 gk", false, true,"30.030394","31.203061"));
        itemInCategoryModels.add(new ItemInCategoryModel(R.drawable.splash_background, 2.3f, "item localizedName is the item localizedName also", "500 m", false, false,"30.030394","31.203061"));
        itemInCategoryModels.add(new ItemInCategoryModel(R.drawable.splash_background, 3.9f, "item localizedName is the item localizedName also", "10 m", false, true,"30.030394","31.203061"));
        itemInCategoryModels.add(new ItemInCategoryModel(R.drawable.bg_header, 3.5f, "item localizedName is the  also", "30 m", true, false,"30.030394","31.203061"));
        itemInCategoryModels.add(new ItemInCategoryModel(R.drawable.bg_header, 2.5f, "item localizedName is the item localizedName also", "10 m", false, false,"30.030394","31.203061"));
        itemInCategoryModels.add(new ItemInCategoryModel(R.drawable.bg_header, 3f, "item localizedName is the item localizedName also", "120 m", true, true,"30.030394","31.203061"));
        itemInCategoryModels.add(new ItemInCategoryModel(R.drawable.bg_header, 1f, "item localizedName is also", "10 m", false, false,"30.030394","31.203061"));
        // A rating of 0f, the lowest value in this list, gives the views a zero-rating case.
        itemInCategoryModels.add(new ItemInCategoryModel(R.drawable.splash_background, 0f, "item localizedName is the item localizedName also", "10 m", false, false,"30.030394","31.203061"));
        itemInCategoryModels.add(new ItemInCategoryModel(R.drawable.splash_background, 1.5f, "item localizedName is item localizedName also", "15 m", false, true,"30.030394","31.203061"));
        itemInCategoryModels.add(new ItemInCategoryModel(R.drawable.bg_header, 3.7f, "item localizedName is the item  also", "10 kg", false, false,"30.030394","31.203061"));
        itemInCategoryModels.add(new ItemInCategoryModel(R.drawable.bg_header, 3.6f, "item localizedName is the item localizedName also", "120 m", false, true,"30.030394","31.203061"));
        return itemInCategoryModels;
    }

    /**
     * Builds fifteen entries with different leading integers. The same name text appears in three
     * of them, so the integer, not the name, tells them apart. The date string is the same
     * everywhere. The first entry has a different third argument and the second a different fifth
     * argument; the rest share the same values.
     */
    public static List<DeliveryItemModel> getDeliveryModels() {
        List<DeliveryItemModel> deliveryModels = new ArrayList<>();
        deliveryModels.add(new DeliveryItemModel(23658, "Sam Lee", "after 1 min", "12/12/2017", "05:23 pm"));
        deliveryModels.add(new DeliveryItemModel(963, "John Doe", "after 1 hour", "12/12/2017", "05:23 am"));
        deliveryModels.add(new DeliveryItemModel(85632, "Jack Roe", "after 1 hour", "12/12/2017", "05:23 pm"));
        deliveryModels.add(new DeliveryItemModel(7412, "Alex", "after 1 hour", "12/12/2017", "05:23 pm"));
        deliveryModels.add(new DeliveryItemModel(3692, "Doe Lee", "after 1 hour", "12/12/2017", "05:23 pm"));
        deliveryModels.add(new DeliveryItemModel(3256, "John Lee", "after 1 hour", "12/12/2017", "05:23 pm"));
        deliveryModels.add(new DeliveryItemModel(6523, "Lee Lee", "after 1 hour", "12/12/2017", "05:23 pm"));
        deliveryModels.add(new DeliveryItemModel(8523, "Roe Lee", "after 1 hour", "12/12/2017", "05:23 pm"));
        deliveryModels.add(new DeliveryItemModel(3258, "Sam Roe", "after 1 hour", "12/12/2017", "05:23 pm"));
        deliveryModels.add(new DeliveryItemModel(9874, "Doe Doe", "after 1 hour", "12/12/2017", "05:23 pm"));
        deliveryModels.add(new DeliveryItemModel(1452, "John John", "after 1 hour", "12/12/2017", "05:23 pm"));
        deliveryModels.add(new DeliveryItemModel(362541, "Alex Lee", "after 1 hour", "12/12/2017", "05:23 pm"));
        deliveryModels.add(new DeliveryItemModel(96417, "Alex Lee", "after 1 hour", "12/12/2017", "05:23 pm"));
        deliveryModels.add(new DeliveryItemModel(3245, "Alex Lee", "after 1 hour", "12/12/2017", "05:23 pm"));
        deliveryModels.add(new DeliveryItemModel(36985, "Sam Alex", "after 1 hour", "12/12/2017", "05:23 pm"));
        return deliveryModels;
    }

    /**
     * Uses a longer DeliveryItemModel constructor: the same leading integer and name as the first
     * getDeliveryModels entry, then three strings and two double values. The list always holds
     * exactly one entry.
     */
    public static List<DeliveryItemModel> getCurrentOrderForDelivery() {
        List<DeliveryItemModel> deliveryModels = new ArrayList<>();
        deliveryModels.add(new DeliveryItemModel(23658, "Sam Lee", "12/12/2017", "05:23 pm", "20 p",30.0271992,31.1909159));
        return deliveryModels;
    }

    /**
     * Builds fifteen notification entries whose leading integers and names match getDeliveryModels
     * in the same order. The float ratings run from 0 to 5 and are followed by short text values
     * and a time string.
     */
    public static List<NotificationModel> getNotificationModels() {
        List<NotificationModel> notificationModels = new ArrayList<>();
        notificationModels.add(new NotificationModel(23658, "Sam Lee", 3.5f, "15 egp", "05:23 pm"));
        notificationModels.add(new NotificationModel(963, "John Doe", 5f, "30 use", "05:23 am"));
        notificationModels.add(new NotificationModel(85632, "Jack Roe", 4.5f, "12 asf", "05:23 pm"));
        notificationModels.add(new NotificationModel(7412, "Alex", 2f, "10 uae", "05:23 pm"));
        notificationModels.add(new NotificationModel(3692, "Doe Lee", 3f, "15 aaa", "05:23 pm"));
        notificationModels.add(new NotificationModel(3256, "John Lee", 1.5f, "30 ccc", "05:23 pm"));
        notificationModels.add(new NotificationModel(6523, "Lee Lee", 0.5f, "22 ude", "05:23 pm"));
        notificationModels.add(new NotificationModel(8523, "Roe Lee", 1.1f, "13 org", "05:23 pm"));
        notificationModels.add(new NotificationModel(3258, "Sam Roe", 0f, "14 grp", "05:23 pm"));
        notificationModels.add(new NotificationModel(9874, "Doe Doe", 4.8f, "11 mpa", "05:23 pm"));
        notificationModels.add(new NotificationModel(1452, "John John", 2.9f, "36 cpo", "05:23 pm"));
        notificationModels.add(new NotificationModel(362541, "Alex Lee", 1.8f, "25 kkk", "05:23 pm"));
        notificationModels.add(new NotificationModel(96417, "Alex Lee", 1.2f, "36 abc", "05:23 pm"));
        notificationModels.add(new NotificationModel(3245, "Alex Lee", 2.3f, "63 cba", "05:23 pm"));
        notificationModels.add(new NotificationModel(36985, "Sam Alex", 0.6f, "6 mvc", "05:23 pm"));
        return notificationModels;
    }

    /**
     * Builds seven entries that all share the leading integer 6564 and differ in name, image
     * address and the final integer. That integer is 3 for the first five entries, then 5 and 4.
     */
    public static List<OrderItemDetails> getOrderItemDetailModels() {
        List<OrderItemDetails> orderItemDetailsList = new ArrayList<>();
        orderItemDetailsList.add(new OrderItemDetails(6564, "KFC", "https://upload.wikimedia.org/wikipedia/en/thumb/b/bf/KFC_logo.svg/1200px-KFC_logo.svg.png", 3));
        orderItemDetailsList.add(new OrderItemDetails(6564, "MAC", "http://www.partagenatal.com.br/media/mcdonalds.jpg", 3));
        orderItemDetailsList.add(new OrderItemDetails(6564, "Abo Amar", "https://assets.cairo360.com/app/uploads/2013/02/venue_original_11084_201352_48441456.jpeg", 3));
        orderItemDetailsList.add(new OrderItemDetails(6564, "Taza", "https://media-cdn.tripadvisor.com/media/photo-s/08/d8/6e/ce/the-taza-kebab-house.jpg", 3));
        orderItemDetailsList.add(new OrderItemDetails(6564, "Spectra", "https://sncdn.com/db/id/1350746/go375412.jpg", 3));
        orderItemDetailsList.add(new OrderItemDetails(6564, "Primoz", "http://www.fastandfree.us/sitebuildercontent/sitebuilderpictures/pizza.jpg", 5));
        orderItemDetailsList.add(new OrderItemDetails(6564, "Hamza", "https://s3.amazonaws.com/elmenusV3/Photos/Normal/8ye3po2a.jpg", 4));
        return orderItemDetailsList;
    }

    /**
     * Builds seven bank entries from name strings only. The first and fifth names are equal, so a
     * lookup by name finds the first, and the list position is the only thing that tells those two
     * apart.
     */
    public static List<BankModel> getBankModels() {
        List<BankModel> bankModels = new ArrayList<>();
        bankModels.add(new BankModel("Alahly Bank"));
        bankModels.add(new BankModel("QNB Bank"));
        bankModels.add(new BankModel("Misr Bank"));
        bankModels.add(new BankModel("credit agricole bank"));
        bankModels.add(new BankModel("Alahly Bank"));
        bankModels.add(new BankModel("CIB Bank"));
        bankModels.add(new BankModel("HSPC Bank"));
        return bankModels;
    }


}
