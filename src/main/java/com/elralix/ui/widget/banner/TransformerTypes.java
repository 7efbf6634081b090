/*
 * A fixed registry of seventeen ViewPager page-transformer classes, each behind a numbered public
 * static field. The field type is bounded to ViewPager.PageTransformer, so the compiler requires
 * every assigned class to implement that interface. Only Class objects are stored, and nothing
 * here creates an instance. The fields are not final, so any code can reassign one, and every
 * later reader of that field then gets the new class.
 */
package com.elralix.ui.widget.banner;

import androidx.viewpager.widget.ViewPager;

import kt.AppInfoUtils;
import kt.BasePlugin;
import kt.BinderHelper;
import kt.ButtonLabels;
import kt.CacheBase;
import kt.ChatRoom;
import kt.MediaFragment;
import kt.MessageLoader;
import kt.MessageQuery;
import kt.MessageSwitchMap;
import kt.ResourceColors;
import kt.SessionSyncHub;
import kt.TransformerEleven;
import kt.TransformerFive;
import kt.TransformerFourteen;
import kt.TransformerSeventeen;
import kt.TransformerSix;

public class TransformerTypes {
    /**
     * Because these are classes rather than shared instances, each user builds its own transformer
     * object and keeps any per-pager state out of the others.
     */
    public static Class<? extends ViewPager.PageTransformer> transformerOne = MediaFragment.class;
    public static Class<? extends ViewPager.PageTransformer> transformerTwo = BinderHelper.class;
    public static Class<? extends ViewPager.PageTransformer> transformerThree = ChatRoom.class;
    public static Class<? extends ViewPager.PageTransformer> transformerFour = AppInfoUtils.class;
    public static Class<? extends ViewPager.PageTransformer> transformerFive = TransformerFive.class;
    public static Class<? extends ViewPager.PageTransformer> transformerSix = TransformerSix.class;
    public static Class<? extends ViewPager.PageTransformer> transformerSeven = ButtonLabels.class;
    public static Class<? extends ViewPager.PageTransformer> transformerEight = CacheBase.class;
    public static Class<? extends ViewPager.PageTransformer> transformerNine = MessageQuery.class;
    public static Class<? extends ViewPager.PageTransformer> transformerTen = MessageSwitchMap.class;
    public static Class<? extends ViewPager.PageTransformer> transformerEleven = TransformerEleven.class;
    public static Class<? extends ViewPager.PageTransformer> transformerTwelve = MessageLoader.class;
    public static Class<? extends ViewPager.PageTransformer> transformerThirteen = ResourceColors.class;
    public static Class<? extends ViewPager.PageTransformer> transformerFourteen = TransformerFourteen.class;
    public static Class<? extends ViewPager.PageTransformer> transformerFifteen = BasePlugin.class;
    public static Class<? extends ViewPager.PageTransformer> transformerSixteen = SessionSyncHub.class;
    /**
     * Adding a transformer means adding a field here with a class that implements
     * ViewPager.PageTransformer. The type bound rejects any other class at compile time.
     */
    public static Class<? extends ViewPager.PageTransformer> transformerSeventeen = TransformerSeventeen.class;
}
