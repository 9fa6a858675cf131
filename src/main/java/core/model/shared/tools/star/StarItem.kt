/*
 * Holds the twelve zodiac signs as items of image, name and date range, which the factory returns
 * in sign order.
 */
package core.model.shared.tools.star

import com.gm.powersave.photosensitive.R

/**
 * All three fields are nullable, but the factory always fills them.
 */
class StarItem(val imageRes: Int?, val name: String?, val desc: String?)

/**
 * Each call builds a new list. Each desc is a month.day range, so "3.21-4.19" means March 21 to
 * April 19.
 */
object AnimationFactory {
    /** The twelve signs in order; star_position n is the n-th. */
    fun defaultAnimation() = listOf(
        StarItem(R.mipmap.star_1, "白羊座", "3.21-4.19"),
        StarItem(R.mipmap.star_2, "金牛座", "4.20-5.20"),
        StarItem(R.mipmap.star_3, "双子座", "5.21-6.21"),
        StarItem(R.mipmap.star_4, "巨蟹座", "6.22-7.22"),
        StarItem(R.mipmap.star_5, "狮子座", "7.23-8.22"),
        StarItem(R.mipmap.star_6, "处女座", "8.23-9.22"),
        StarItem(R.mipmap.star_7, "天秤座", "9.23-10.23"),
        StarItem(R.mipmap.star_8, "天蝎座", "10.24-11.22"),
        StarItem(R.mipmap.star_9, "射手座", "11.23-12.21"),
        StarItem(R.mipmap.star_10, "摩羯座", "12.22-1.19"),
        StarItem(R.mipmap.star_11, "水瓶座", "1.20-2.18"),
        StarItem(R.mipmap.star_12, "双鱼座", "2.19-3.20")
    )
}
