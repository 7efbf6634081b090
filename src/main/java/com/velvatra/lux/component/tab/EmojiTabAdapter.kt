package com.velvatra.lux.component.tab

/** Tabs titled by a list of texts (the emoji panel's "normal" and "interactive" tabs). */
class EmojiTabAdapter(private val titles: List<String>) : TabAdapter() {

    override fun getCount(): Int = titles.size

    override fun getTitle(position: Int): CharSequence = titles[position]
}
