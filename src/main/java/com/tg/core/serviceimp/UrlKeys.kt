/*
 * Groups six compile-time string constants that serve as lookup keys for configurable page URLs.
 * The constants hold only the key names, not the addresses themselves.
 */
package com.tg.core.serviceimp

class UrlKeys{
    companion object{
        const val HELP_PAGE_URL_KEY : String = "helpPageUrl"
        const val USER_AGREEMENT_URL_KEY : String = "userAgreementUrl"
        const val PRIVACY_AGREEMENT_URL_KEY : String = "privacyAgreementUrl"

        const val SQUARE_LIST_URL_KEY : String = "squareListUrl"
        const val REPORT_CONTENT_URL_KEY : String = "reportContentUrl"
        const val MINE_URL_KEY : String = "mineUrl"
    }

}
