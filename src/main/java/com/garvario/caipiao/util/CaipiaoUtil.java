/*
 * Turns selected numbers into bet strings. choose lists every k-number combination, and
 * getCaiPiaoString joins the SelectCode entries into bets, picking the lotto or digit layout for
 * each entry, with getDigitString building the digit layouts. No state is kept, so calls can be
 * made in any order.
 */
package com.garvario.caipiao.util;

import com.garvario.caipiao.pubclass.SelectCode;

import java.util.ArrayList;
import java.util.List;

/**
 * 选号用的常量和工具。
 *
 * 投注串格式（OrderDetailsActivity.setCode 读回的就是这个格式），多注之间用 "@" 连接：
 * 大乐透：前区号码用 "," 连接，"#" 后是后区号码，如 "01,05,12,20,33#03,07"；
 * 数字彩（七星彩、排列三、排列五）单式：每位一个数字，各位用 "," 连接，如 "1,2,3"；
 * 数字彩复式：各位之间用 "#"，同一位的几个数字用 "," 连接，如 "1,2#3#4,5"。
 */
public class CaipiaoUtil {

	/** 各位的标记，选号球用它区分自己属于哪一位 */
	public static final String BAIWAN = "baiwan";
	public static final String SHIWAN = "shiwan";
	public static final String WAN = "wan";
	public static final String QIAN = "qian";
	public static final String BAI = "bai";
	public static final String SHI = "shi";
	public static final String GE = "ge";

	/**
	 * 从 chooses 中取 k 个的全部组合，每个组合的号码按原顺序用 "," 连接。
	 * 不足 k 个时返回空列表。
	 */
	public static List<String> choose(String[] chooses, int k) {
		List<String> result = new ArrayList<String>();
		if (k <= 0 || chooses.length < k) {
			return result;
		}
		int[] index = new int[k];
		for (int i = 0; i < k; i++) {
			index[i] = i;
		}
		while (true) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < k; i++) {
				if (i > 0) {
					sb.append(",");
				}
				sb.append(chooses[index[i]]);
			}
			result.add(sb.toString());
			// 找到最右边还能往后移的位置
			int i = k - 1;
			// Slot i is at its maximum when index[i] equals n-k+i. For example, with n=4 and k=2,
			// slot 1 tops out at 3 and slot 0 at 2, giving [0,1], [0,2], [0,3], [1,2], [1,3],
			// [2,3], six results in all.
			while (i >= 0 && index[i] == chooses.length - k + i) {
				i--;
			}
			if (i < 0) {
				break;
			}
			index[i]++;
			// Resetting the slots after i to consecutive values keeps the indices strictly
			// increasing, which yields the next combination in order.
			for (int j = i + 1; j < k; j++) {
				index[j] = index[j - 1] + 1;
			}
		}
		return result;
	}

	/**
	 * 把选好的各注拼成提交给服务器的投注串，各注之间用 "@" 连接。
	 * 红球号码和蓝球号码都不为空且不相同的是大乐透（前区 + 后区），其余是数字彩：
	 * 红球号码里各位用空格分开，同一位的几个数字连在一起，如 "13 5 7"。
	 */
	public static String getCaiPiaoString(List<SelectCode> list) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			SelectCode code = list.get(i);
			if (i > 0) {
				sb.append("@");
			}
			String red = code.getRedCode() == null ? "" : code.getRedCode().trim();
			String blue = code.getBlueCode() == null ? "" : code.getBlueCode().trim();
			// Null codes become empty strings, so an entry with no blue code, or with a blue code
			// identical to its red one, takes the digit-game branch.
			if (!"".equals(blue) && !blue.equals(red)) {
				// 大乐透
				sb.append(red.replaceAll(" +", ",")).append("#")
						.append(blue.replaceAll(" +", ","));
			} else {
				sb.append(getDigitString(red));
			}
		}
		return sb.toString();
	}

	/**
	 * "1 2 3" 得到 "1,2,3"（单式）；"12 3 45" 得到 "1,2#3#4,5"（复式）。
	 */
	private static String getDigitString(String red) {
		// A bet is single only if every position is one character long; any longer position
		// switches all separators between positions to "#". An empty red gives one empty position,
		// so the resulting bet text is empty.
		String[] positions = red.split(" +");
		boolean single = true;
		for (String position : positions) {
			if (position.length() != 1) {
				single = false;
			}
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < positions.length; i++) {
			if (i > 0) {
				sb.append(single ? "," : "#");
			}
			for (int j = 0; j < positions[i].length(); j++) {
				if (j > 0) {
					sb.append(",");
				}
				sb.append(positions[i].charAt(j));
			}
		}
		return sb.toString();
	}
}
