package h5.bridge

import app.h5.page.H5LoadingPage

/** Gives each page its loading page and, where one exists, its error page. */
interface PageDelegateProvider {
    fun getLoadingPage(): H5LoadingPage?
    fun getErrorPage(): H5LoadingPage?
}
