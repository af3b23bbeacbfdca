/*
 * Holds the API key, the server endpoint URLs and a set of fixed request-field names and
 * separators. Each endpoint is BASE_URL followed by a path, concatenated once when the class is
 * initialised, so later changes to BASE_URL do not reach the endpoint fields.
 */
package com.welrolin.bookstore.Constant;

public class ApiConstant {
    /**
     * Sent as the api-key header of every request VollyCommon makes; it is not final, so it can be
     * replaced at run time.
     */
    public static String API_KEY = "YOUR_API_KEY";
    /**
     * Ends in "/" so the paths below need no leading slash. The system property bookstore.base_url
     * points it at another server.
     */
    public static String BASE_URL = System.getProperty("bookstore.base_url", "https://shop.example/api/v1/");

    /**
     * Static initialisers run in declaration order, so BASE_URL is already set here and this
     * yields the base followed by users/login; paths are appended exactly as written, capital
     * letters included.
     */
    public static String LoginUrl = ApiConstant.BASE_URL + "users/login";
    public static String RegisterUrl = ApiConstant.BASE_URL + "users/register";
    public static String CategoryUrl = ApiConstant.BASE_URL + "categories";
    public static String ProductsUrl = ApiConstant.BASE_URL + "products";
    public static String WishlistUrl = ApiConstant.BASE_URL + "wishlists";
    public static String WishlistDelete = ApiConstant.BASE_URL + "wishlists/deleteWishlist";
    public static String BrandUrl = ApiConstant.BASE_URL + "brands";
    public static String GetProfile = ApiConstant.BASE_URL + "users/profile";
    public static String UploadImage = ApiConstant.BASE_URL + "users/profile_img_upload";
    public static String ADdtoCart = ApiConstant.BASE_URL + "cart";
    public static String ADdtoCartDelete = ApiConstant.BASE_URL + "cart/delete_product";
    public static String DefaultAddress = ApiConstant.BASE_URL + "addresses/get_default_address";
    public static String GetAddress = ApiConstant.BASE_URL + "addresses";
    public static String Checkout_before = ApiConstant.BASE_URL + "Checkout_before";
    public static String Checkout_success = ApiConstant.BASE_URL + "Checkout_success";
    public static String DeleteAddress = ApiConstant.BASE_URL + "addresses/delete";
    public static String PlaceOrder = ApiConstant.BASE_URL + "Checkout/place_order";
    public static String OrderListUrl = ApiConstant.BASE_URL + "orders";
    public static String ChangedPasswordUrl = ApiConstant.BASE_URL + "users/changepassword";
    public static String ForgotPasswordUrl = ApiConstant.BASE_URL + "users/forgotpassword";
    public static String NotificationListUrl = ApiConstant.BASE_URL + "PushNotification/get_notification";
    public static String NotificationDeleteUrl = ApiConstant.BASE_URL + "PushNotification/clear_notification";
    public static String Productwithhomelist = ApiConstant.BASE_URL + "Productwithhomelist";
    public static String categoryProduct = ApiConstant.BASE_URL + "Categoryproduct";
    public static String Product_Return = ApiConstant.BASE_URL + "Product_Return";
    public static String Product_Return_List = ApiConstant.BASE_URL + "Product_Return_List";
    public static String Product_cancel_list = ApiConstant.BASE_URL + "Product_cancel_list";
    public static String VariantUrl = ApiConstant.BASE_URL + "variants";
    public static String Slider_Home = ApiConstant.BASE_URL + "Slider";
    public static String State = ApiConstant.BASE_URL + "states";
    public static String Product_cancel = ApiConstant.BASE_URL + "Product_cancel";
    public static String auto_product_url = ApiConstant.BASE_URL + "SearchProduct";
    public static String Productbyid = ApiConstant.BASE_URL + "Productbyid";



    /**
     * Used to build name=value pairs: joining ORDER_ID, PARAMETER_EQUALS and a value 42 gives
     * order_id=42, and PARAMETER_SEP goes between such pairs.
     */
    public static final String ACCESS_CODE = "access_code";
    public static final String COMMAND = "command";
    public static final String ORDER_ID = "order_id";
    public static final String MERCHANT_ID = "merchant_id";
    public static final String CURRENCY = "currency";
    public static final String AMOUNT = "amount";
    /**
     * Holds a full URL rather than a field name and is not built from BASE_URL, so the
     * bookstore.base_url property leaves it unchanged.
     */
    public static final String REDIRECT_URL = "http://shop.example/";
    public static final String CANCEL_URL = "cancel_url";
    public static final String ENC_VAL = "enc_val";
    public static final String PARAMETER_SEP = "&";
    public static final String PARAMETER_EQUALS = "=";
}
