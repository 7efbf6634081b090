/*
 * Opens a province-and-city picker for the ui_showAddressPicker event, preselecting the page's
 * current province and city, and sends the chosen pair back to the page. handleEvent needs a page
 * event listener registered on H5Container, which supplies the city data asynchronously through
 * requestCities. The callback works out the starting indices with findSelectIndex, creates the
 * CityPickerDialog and shows it on the activity's fragment manager. The selection listener answers
 * the original H5Event with code 0 plus the selectedProvince and selectedCity strings.
 */
package com.velvatra.android.h5container.plugin

import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.H5Container
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.entity.H5City
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.android.h5container.web.ResponseData
import dialog.CityPickerDialog

class AddressPickerPlugin: BasePlugin() {

    companion object{
        const val ACTION = "ui_showAddressPicker"
    }
    private var renbeTorContext: RenbeTorContext? = null
    private var h5Event: H5Event? = null

    override fun onPrepare(h5EventFilter: EventSubscriptions) {
        h5EventFilter.add(ACTION)
    }

    override fun handleEvent(renbeTorContext: RenbeTorContext?, h5Event: H5Event?) {
        this.renbeTorContext = renbeTorContext
        this.h5Event = h5Event
        val action = this?.h5Event?.action
        if (action == ACTION) {
            val params = this?.h5Event?.params
            if (params != null) {
                // Both keys must hold strings; a missing or non-string value makes the cast throw
                // before any dialog is built.
                val province = params["province"] as String
                val city = params["city"] as String
                // Without a registered listener no cities can be loaded, so the call stops at once
                // with an exception naming the module to add first.
                val pageEventListener = H5Container.getPageEventListener()
                    ?: throw IllegalArgumentException("first add H5CityListModule")
                pageEventListener.requestCities { cityBeans ->
                    var indices = findSelectIndex(cityBeans, province, city)
                    // indices[0] picks the province row, and indices[1] picks the city row within
                    // that province.
                    val dialog = CityPickerDialog.create(cityBeans, indices[0], indices[1])
                    dialog.setOnSelectListener(object : CityPickerDialog.OnSelectListener {
                        override fun onSelected(selectedProvince: String?, selectedCity: String?) {
                            val result = JSONObject()
                            result["selectedProvince"] = selectedProvince
                            result["selectedCity"] = selectedCity
                            val data = ResponseData(0, null, result)
                            renbeTorContext?.respondWithData(h5Event, data)
                        }
                    })
                    dialog.show(renbeTorContext?.activity?.supportFragmentManager)
                }
            }
        }
    }

    // Falls back to the first province and city unless both are matched
    private fun findSelectIndex(cityBeans: ArrayList<H5City>, province: String, city: String): ArrayList<Int>{
        val arrayList = arrayListOf<Int>()
        cityBeans.forEachIndexed { index, cityBean ->
            if (province.contains(cityBean.name)) {
                arrayList.add(index)
                cityBean.cities.forEachIndexed { index2, cityBean2 ->
                    if(city == cityBean2.name){
                        arrayList.add(index2)
                        // On the first exact city match this returns [provinceIndex, cityIndex],
                        // for example [3, 5], and the return also ends the outer loop.
                        return arrayList
                    }
                }
            }
        }
        // This is reached when no province whose name appears in the request has a city with
        // exactly the requested name.
        return arrayListOf(0, 0)
    }
}
