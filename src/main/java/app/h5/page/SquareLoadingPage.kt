package app.h5.page

/**
 * The square tab's web page: a page inside the main screen (a half page shows no title bar of its
 * own), optionally with pull-to-refresh, whose loading view is the given layout instead of the
 * container's default one.
 */
class SquareLoadingPage(isHalf: Boolean, isRefresh: Boolean, loadingLayoutId: Int) : H5LoadingPage(isHalf, isRefresh) {

    override var layoutId = loadingLayoutId
}
