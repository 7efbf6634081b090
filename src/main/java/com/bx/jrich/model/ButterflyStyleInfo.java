package com.bx.jrich.model;

import com.bx.jrich.JsonUtils;
import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.List;

/**
 * <p>This class is the model of butterfly style info</p>
 *
 */
public class ButterflyStyleInfo implements Serializable {

    /**
     * 布局：0左，1右，2居中，3两端，4自然，5 message sdk拓展；
     * 复杂文本支持0/1/2，或不填；
     */
    public Integer alignment;
    public String bordercolor; //"borderColor": "#ff00ff",
    public Double borderwidth;//"borderWidth": 30.9,
    public Double cornerradius;//"cornerRadius": 25.8,
    public String endcolor; //"endColor": "#ff00ff",
    public Double linespacing;//"lineSpacing": 2.8,  行间距 ，单位自定

    public Double padding;//"padding": 22.6,

    public Double paddingbottom;//"paddingBottom": 5.8,

    public Double paddingleft;//"paddingLeft": 4.8,

    public Double paddingright;//"paddingRight": 6.9,

    public Double paddingtop;//"paddingTop": 4.8,

    public String startcolor;//"startColor": "#ffff00"

    /**
     * Ordered mixed list of text and image elements; each entry's type field tells which subclass
     * it is.
     */
    public List<ButterflyContentInfo> richtextlist;

    /**
     * 圆角位置，具体为：左上角为1，右上角为2，右下角为4，左下角为8，可以叠加，比如左上和右上就是3，一般为15表示全圆角。
     */
    public Integer rectcorner;

    /**
     * 渐变方向，具体为：0为水平，1为从左上到右上，2左下到右下，3为竖直，4为右上到左下，5为右下到左上，6为水平反，7为左下到右上，8为左上到右下，9为竖直反
     */
    public Integer gradientorientation;

    /**
     * 调节第一行行首缩进尺寸
     */
    public Double firstlineheadindent;


     /**
    * 整数，[0, 2], 默认值为2）对齐方式：top为0，center为1，bottom 为2。
    */
    public Integer verticalalignment;

    /**
     * Serializes the whole style, including richtextlist, to one JSON string through JsonUtils.
     */
    public String toRichTextString() {
        AppMethodBeat.i(16783);
        String jsonStr = JsonUtils.toJson(this);
        AppMethodBeat.o(16783);
        return jsonStr;
    }

}
