/*
 * Holds three parallel static tables for chat emoticons: bracketed tokens, drawable resource ids
 * and Chinese display labels. Entries match by index, so the token, image and label at one index
 * describe the same face. Each array has 66 entries, and adding, removing or reordering an entry
 * means changing all three the same way. Being public, static and non-final, the arrays are shared
 * by every caller and can be reassigned or edited in place.
 */
package xyz.belnenix.cloudpos.pub.utils;

import xyz.belnenix.cloudposlib.R;

public class MsgFaceUtils {

	/**
	 * Bracketed tokens in table order. The drawable at the same index in faceImgs is named emoji_
	 * followed by the token's text without its brackets.
	 */
	public static String[] faceImgNames = { "[1f60a]", "[1f60c]", "[1f60f]",
			"[1f601]", "[1f604]", "[1f609]", "[1f612]", "[1f614]", "[1f616]",
			"[1f618]", "[1f621]", "[1f628]", "[1f630]", "[1f631]", "[1f633]",
			"[1f637]", "[1f603]", "[1f61e]", "[1f620]", "[1f61c]", "[1f60d]",
			"[1f613]", "[1f61d]", "[1f62d]", "[1f602]", "[1f622]", "[1f61a]",
			"[1f623]", "[1f632]", "[1f62a]", "[1f64f]", "[1f6ac]", "[1f691]",
			"[1f692]", "[1f693]", "[1f6b9]", "[1f6ba]", "[1f6bd]", "[1f6c0]",
			"[1f683]", "[1f684]", "[1f697]", "[1f6a4]", "[1f6b2]", "[1f6a7]",
			"[1f6a5]", "[1f680]", "[1f47f]", "[1f44a]", "[1f44d]", "[1f44e]",
			"[1f44f]", "[1f446]", "[1f447]", "[1f448]", "[1f449]", "[1f44c]",
			"[1f40d]", "[1f42c]", "[1f42d]", "[1f427]", "[1f433]", "[1f457]",
			"[1f452]", "[1f455]", "[1f459]" };
		
	/**
	 * Resource ids come from the cloudposlib R class, so the drawables must live in that library's
	 * resources.
	 */
	public static int[] faceImgs = { R.drawable.emoji_1f60a,
			R.drawable.emoji_1f60c, R.drawable.emoji_1f60f,
			R.drawable.emoji_1f601, R.drawable.emoji_1f604,
			R.drawable.emoji_1f609, R.drawable.emoji_1f612,
			R.drawable.emoji_1f614, R.drawable.emoji_1f616,
			R.drawable.emoji_1f618, R.drawable.emoji_1f621,
			R.drawable.emoji_1f628, R.drawable.emoji_1f630,
			R.drawable.emoji_1f631, R.drawable.emoji_1f633,
			R.drawable.emoji_1f637, R.drawable.emoji_1f603,
			R.drawable.emoji_1f61e, R.drawable.emoji_1f620,
			R.drawable.emoji_1f61c, R.drawable.emoji_1f60d,
			R.drawable.emoji_1f613, R.drawable.emoji_1f61d,
			R.drawable.emoji_1f62d, R.drawable.emoji_1f602,
			R.drawable.emoji_1f622, R.drawable.emoji_1f61a,
			R.drawable.emoji_1f623, R.drawable.emoji_1f632,
			R.drawable.emoji_1f62a, R.drawable.emoji_1f64f,
			R.drawable.emoji_1f6ac, R.drawable.emoji_1f691,
			R.drawable.emoji_1f692, R.drawable.emoji_1f693,
			R.drawable.emoji_1f6b9, R.drawable.emoji_1f6ba,
			R.drawable.emoji_1f6bd, R.drawable.emoji_1f6c0,
			R.drawable.emoji_1f683, R.drawable.emoji_1f684,
			R.drawable.emoji_1f697, R.drawable.emoji_1f6a4,
			R.drawable.emoji_1f6b2, R.drawable.emoji_1f6a7,
			R.drawable.emoji_1f6a5, R.drawable.emoji_1f680,
			R.drawable.emoji_1f47f, R.drawable.emoji_1f44a,
			R.drawable.emoji_1f44d, R.drawable.emoji_1f44e,
			R.drawable.emoji_1f44f, R.drawable.emoji_1f446,
			R.drawable.emoji_1f447, R.drawable.emoji_1f448,
			R.drawable.emoji_1f449, R.drawable.emoji_1f44c,
			R.drawable.emoji_1f40d, R.drawable.emoji_1f42c,
			R.drawable.emoji_1f42d, R.drawable.emoji_1f427,
			R.drawable.emoji_1f433, R.drawable.emoji_1f457,
			R.drawable.emoji_1f452, R.drawable.emoji_1f455,
			R.drawable.emoji_1f459 };

	/**
	 * Display labels use the same square-bracket form as the tokens and follow the same index
	 * order as the other two arrays.
	 */
	public static String[] faceNamesCN = { "[可爱]", "[忧郁]", "[哼哼]", "[呲牙]",
			"[高兴]", "[媚眼]", "[鄙视]", "[得意]", "[苦逼]", "[飞吻]", "[愤怒]",
			"[惊恐]", "[生病]", "[害怕]", "[惊呆]", "[口罩]", "[笑脸]", "[囧]",
			"[生气]", "[鬼脸]", "[花心]", "[我汗]", "[调皮]", "[大哭]", "[笑哭]",
			"[尴尬]", "[亲亲]", "[疲倦]", "[刺瞎]", "[瞌睡]", "[拜托]", "[抽烟]",
			"[医疗]", "[火警]", "[警车]", "[男人]", "[女人]", "[马桶]", "[洗浴]",
			"[公交]", "[火车]", "[汽车]", "[小船]", "[自行车]", "[路障]", "[红绿灯]",
			"[火箭]", "[魔王]", "[拳头]", "[厉害]", "[弱小]", "[鼓掌]", "[上边]",
			"[下边]", "[左边]", "[右边]", "[OK]", "[盘蛇]", "[海豚]", "[老鼠]",
			"[企鹅]", "[鲸鱼]", "[裙子]", "[帽子]", "[短袖]", "[内衣]" };
}
