package app.pay;

/**
 * Placeholder QQ app id. The wallet callback scheme is derived from it.
 */
public class PayConstants {
    //QQAppId
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    //QQ URL Scheme
    public static final String URL_SCHEME = "qqwallet" + QQ_APP_ID;
}
