/*
 * Connects two web-page actions to native picker dialogs and sends the user's choice back to the
 * page. onPrepare subscribes the action names, and handleEvent routes each incoming event by its
 * action. Each show method builds a dialog and attaches a listener that holds the bridge context
 * and the original event, then shows the dialog through the activity's fragment manager. When the
 * user picks a value, the listener puts it in a JSON object under a fixed key and responds to that
 * same event with code 0.
 */
package com.velvatra.android.h5container.plugin

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.android.h5container.web.ResponseData
import picker.DatePickerDialog
import picker.SingleValuePickerDialog
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * 日期、单项数据选择器
 */
class DatePickerPlugin : BasePlugin() {


    companion object {
        /**
         * 日历选择
         */
        const val DATE_PICKER_ACTION = "ui_showDatePicker"

        /**
         * 单个数据选择列表
         */
        const val CUSTOM_SINGLE_PICKER_ACTION = "ui_showCustomSinglePicker"

        /**
         * 选中数据的关键字
         */
        const val RESULT_PARAMS_KEY = "selectedDate"

        /**
         * Key under which the chosen list entry is returned. It is kept apart from the date key,
         * so the page reads a different field for each action.
         */
        const val SINGLE_RESULT_PARAMS_KEY = "selectedValue"
    }


    /**
     * Subscribes exactly the two action names that handleEvent switches on.
     */
    override fun onPrepare(h5EventFilter: EventSubscriptions) {
        h5EventFilter.add(DATE_PICKER_ACTION)
        h5EventFilter.add(CUSTOM_SINGLE_PICKER_ACTION)
    }


    override fun handleEvent(bridgeContext: RenbeTorContext?, event: H5Event?) {
        // A null event, or any other action, matches no branch and gets no response.
        when (event?.action) {
            DATE_PICKER_ACTION -> showDatePicker(event, bridgeContext)
            /**
             * 单个数据选择列表
             */
            CUSTOM_SINGLE_PICKER_ACTION -> showSingleDataPicker(event, bridgeContext)
        }
    }


    /**
     * 日期选择器
     */
    private fun showDatePicker(event: H5Event, bridgeContext: RenbeTorContext?) {
        // A missing param gives null here. A param whose text is the word "null" is rejected by
        // the check below.
        val date = event.params?.get("date")?.toString()
        // Opens at the given date, or at today formatted as year-month-day when the date is
        // missing, empty or "null".
        val dialog = DatePickerDialog.newInstance(
            if (!TextUtils.isEmpty(date) && "null" != date)
                date
            else
                (SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).format(Date())
        )
        dialog.setOnDateSelectedListener(DatePickerResultListener(bridgeContext, event))
        // If the context or its activity is null, null is passed as the fragment manager.
        dialog.show(bridgeContext?.activity?.supportFragmentManager)
    }

    private class DatePickerResultListener(
        private val bridgeContext: RenbeTorContext?,
        private val event: H5Event
    ) : DatePickerDialog.OnDateSelectedListener {

        override fun onDateSelected(date: String?) {
            val params = JSONObject()
            // A null date is still stored under selectedDate, so the page receives the key with no
            // value.
            params[RESULT_PARAMS_KEY] = date
            val data = ResponseData(0, null, params)
            bridgeContext?.respondWithData(event, data)
        }

    }


    /**
     * 单个数据选择列表
     */
    private fun showSingleDataPicker(event: H5Event, bridgeContext: RenbeTorContext?) {
        // A missing items param ends here silently, and a non-array value is skipped by the check
        // below.
        val list = event.params?.get("items") ?: return
        if (list is JSONArray) {
            // Serializes the array and parses it back, so each element is read as a String for the
            // dialog.
            val items = JSONObject.parseArray(list.toJSONString(), String::class.java)
            val dialog = SingleValuePickerDialog.newInstance(items as ArrayList<String>)
            dialog.setOnValueSelectedListener(SingleValueResultListener(bridgeContext, event))
            dialog.show(bridgeContext?.activity?.supportFragmentManager)
        }
    }

    private class SingleValueResultListener(
        private val bridgeContext: RenbeTorContext?,
        private val event: H5Event
    ) : SingleValuePickerDialog.OnValueSelectedListener {

        override fun onValueSelected(item:String?) {
            val params = JSONObject()
            // Uses selectedValue rather than selectedDate, so this action reports under its own
            // key.
            params[SINGLE_RESULT_PARAMS_KEY] = item
            val data = ResponseData(0, null, params)
            bridgeContext?.respondWithData(event, data)
        }

    }
}
