/*
 * Shows a script file read-only, one text row per line. onCreate reads the path, internal flag and
 * title from the intent extras set by the browse screen. It opens either an asset stream or a
 * plain file stream. loadFile reads the lines on the io scheduler through runAsync, then on the
 * main thread hides the progress bar and hands the lines to LineAdapter. Every subscription goes
 * into disposables, which onDestroy disposes so callbacks stop arriving once the activity is gone.
 */
package com.velvatra.android.doricdownload.view.jsbrowse

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import res.R

class DoricJsEditActivity : AppCompatActivity() {
    private val disposables: CompositeDisposable
    val adapter: LineAdapter

    companion object {

        /**
         * These keys are shared with DoricJsBrowseActivity, which fills them when routing here.
         */
        const val EXTRA_IS_INTERNAL = "isInternal"
        const val EXTRA_FILE_PATH = "filepath"
        const val EXTRA_FILE_NAME = "filename"
    }

    init {
        AppMethodBeat.i(2940)
        this.disposables = CompositeDisposable()
        this.adapter = LineAdapter()
        AppMethodBeat.o(2940)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(2656)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doric_js_edit)
        val filePath = intent.getStringExtra(EXTRA_FILE_PATH)
        val isInternal = intent.getBooleanExtra(EXTRA_IS_INTERNAL, false)
        title = intent.getStringExtra(EXTRA_FILE_NAME)
        // If the list view is absent, the file is still read but nothing is displayed.
        findViewById<RecyclerView>(R.id.rv_js_view)?.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        // A null or empty path only shows a toast. No load starts, so the progress bar is never
        // hidden.
        if (!TextUtils.isEmpty(filePath)) {
            if (isInternal) {
                // Opening happens synchronously on the main thread, so a failure to open throws
                // out of onCreate rather than reaching the error callback in loadFile.
                val inputStream = assets.open(filePath!!)
                loadFile(inputStream)
            } else {
                val file = File(filePath)
                loadFile(FileInputStream(file))
            }
        } else {
            Toast.makeText(this, "filePath is null", Toast.LENGTH_LONG).show()
        }
        AppMethodBeat.o(2656)
    }

    class LineAdapter :
        BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_doric_js_edit, null) {

        override fun convert(helper: BaseViewHolder, item: Any?) {
            AppMethodBeat.i(2604)
            // Items are the String lines produced by readLines.
            bindLine(helper, item as String?)
            AppMethodBeat.o(2604)
        }

        protected fun bindLine(helper: BaseViewHolder, item: String?) {
            AppMethodBeat.i(2602)
            // A null item sets no text on the row.
            item?.let {
                helper.setText(R.id.tv_line_content, it)
            }
            AppMethodBeat.o(2602)
        }
    }

    private fun loadFile(inputStream: InputStream) {
        AppMethodBeat.i(2936)
        // Registering the subscription lets onDestroy cancel a read that is still running.
        disposables.add(
            runAsync(
                {
                    AppMethodBeat.i(2627)
                    // Runs on the io scheduler, and any read exception is routed to the error
                    // callback below.
                    val readLines = readLines(inputStream)
                    AppMethodBeat.o(2627)
                    readLines
                }, {
                    AppMethodBeat.i(2637)
                    AppMethodBeat.i(2639)
                    findViewById<ProgressBar>(R.id.pb_loading_js).visibility = View.GONE
                    // The lines are copied into an ArrayList<Any> to match the adapter's element
                    // type.
                    adapter.setNewData(ArrayList<Any>(it))
                    AppMethodBeat.o(2639)
                    AppMethodBeat.o(2637)
                }, {
                    // On error the progress bar is hidden and the list stays empty, with no
                    // message shown.
                    AppMethodBeat.i(2643)
                    AppMethodBeat.i(2645)
                    findViewById<ProgressBar>(R.id.pb_loading_js).visibility = View.GONE
                    AppMethodBeat.o(2645)
                    AppMethodBeat.o(2643)
                })
        )
        AppMethodBeat.o(2936)
    }

    private fun readLines(inputStream: InputStream): ArrayList<String> {
        AppMethodBeat.i(2631)
        val lines = ArrayList<String>()
        var line: String?
        InputStreamReader(inputStream).use { inputReader ->
            BufferedReader(inputReader).use { bufReader ->
                while (true) {
                    // readLine drops line terminators, so "a\nb\n" yields ["a", "b"] with no
                    // trailing empty entry.
                    line = bufReader.readLine()
                    if (line != null) {
                        lines.add(line!!)
                    } else {
                        break
                    }
                }
            }
        }
        AppMethodBeat.o(2631)
        return lines
    }

    override fun onDestroy() {
        AppMethodBeat.i(2937)
        super.onDestroy()
        // Disposing drops any pending delivery to the callbacks after the activity is destroyed.
        disposables.dispose()
        AppMethodBeat.o(2937)
    }


    // Runs the provider on the io scheduler and delivers its result or error on the main thread.
    private fun <T : Any> runAsync(
        providers: () -> T,
        valueCallback: (T) -> Unit,
        throwableCallback: (Throwable) -> Unit
    ): Disposable {
        AppMethodBeat.i(2939)
        // Emits exactly one value and never completes. An exception thrown by providers inside
        // create is delivered to onError instead.
        val disposable = Observable.create(ObservableOnSubscribe<T> {
            AppMethodBeat.i(2609)
            it.onNext(providers.invoke())
            AppMethodBeat.o(2609)
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                AppMethodBeat.i(2614)
                valueCallback.invoke(it)
                AppMethodBeat.o(2614)
            }, Consumer {
                AppMethodBeat.i(2618)
                AppMethodBeat.i(2621)
                throwableCallback.invoke(it)
                AppMethodBeat.o(2621)
                AppMethodBeat.o(2618)
            })
        AppMethodBeat.o(2939)
        return disposable
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Passes focus changes to the tracer, as the browse screen does.
        AppMethodBeat.at(this, hasFocus)
    }
}
