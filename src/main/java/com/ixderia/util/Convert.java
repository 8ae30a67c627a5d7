/*
 * Maps the game's purchase points between their integer codes (103 to 116), two sets of string
 * codes and the prefixed TOOL codes, giving prices in yuan, product names and small indices.
 * Unknown codes fall through every branch to a neutral result: 0, -1 or an empty string.
 * luaIntToStr and the luaInt_ price methods form a pair, and the dx_ methods mirror the integer
 * methods for TOOL codes. The yuan-to-fen helpers and the province lookups sit beside these
 * tables; the province lookups read the index-aligned arrays in Constants.
 */
package com.ixderia.util;

public class Convert {
	/**
	 * 通过计费点获取现金数
	 * 
	 * @param cd(code)
	 *            映射计费点所用的参数
	 */
	public static float getMoneyByIndex(int cd) {
		// Stays 0 when no branch matches, so a caller cannot tell an unknown code from a free
		// item.
		float num = 0;
		if (105 == cd) // 续关
			num = 2f;
		else if (108 == cd)
			num = 3f;
		else if (104 == cd || 114 == cd) // 体力
			num = 4f;
		else if (103 == cd) // 初级
			num = 6f;
		else if (110 == cd || 112 == cd)// 中级
			num = 15f;
		else if (113 == cd || 115 == cd) // 高端
			num = 29f;
		else if (116 == cd) { // 偌大计费
			// Code 116 is the only fractional price here; 0.1 yuan becomes 10 fen through
			// convertToPenny.
			num = 0.1f;
		}
		return num;
	}

	// 元转换成分
	public static int convertToPenny(float f) {
		// The cast drops any fraction instead of rounding, e.g. 29f becomes 2900 and 0.1f becomes
		// 10.
		return (int) (100 * f);
	}

	/**
	 * Same price tiers as getMoneyByIndex but keyed by long string codes; the last code here maps
	 * to 29 rather than 0.1.
	 */
	public static float mmRuo_getMoneyByIndex(String cd) {
		float num = 0;
		if ("30000284823004".equals(cd)) // 续关
			num = 2f;
		else if ("30000284823011".equals(cd))
			num = 3f;
		else if ("30000284823010".equals(cd) || "30000284823007".equals(cd)) // 体力
			num = 4f;
		else if ("30000284823003".equals(cd)) // 初级
			num = 6f;
		else if ("30000284823005".equals(cd) || "30000284823006".equals(cd))// 中级
			num = 15f;
		else if ("30000284823008".equals(cd) || "30000284823012".equals(cd)) // 高端
			num = 29f;
		else if ("30000284823013".equals(cd)) { // 偌大计费
			num = 29f;
		}
		return num;
	}

	public static String getNameByIndexInt(int index) {
		// Unknown indices return the empty string; the names match dx_getDescByIndexStr for the
		// corresponding TOOL codes.
		String proName = "";
		if (index == 104) {
			proName = "钢球";
		} else if (index == 103) {
			proName = "金币X960";
		} else if (index == 105) {
			proName = "复活继续游戏";
		} else if (index == 108) {
			proName = "波浪球";
		} else if (index == 110) {
			proName = "畅玩礼包";
		} else if (index == 114) {
			proName = "补满体力";
		} else if (index == 112) {
			proName = "金币X2720";
		} else if (index == 113) {
			proName = "金币X5680";
		} else if (index == 116) {
			proName = "特价礼包";// 偌大计费
		} else if (index == 115) {
			proName = "宠物大礼包";
		}
		return proName;
	}

	/**
	 * 通过移动计费点获取index
	 * 
	 * @param p
	 */
	public static int getIndexByInt(int p) {
		// Gives each known code an index from 1 to 9; 116 has no branch, so it returns -1 like any
		// unknown code.
		int cd = -1;
		if (p == 103) {
			cd = 1;
		} else if (p == 104) {
			cd = 8;
		} else if (p == 105) {
			cd = 2;
		} else if (p == 108) {
			cd = 9;
		} else if (p == 110) {
			cd = 3;
		} else if (p == 114) {
			cd = 5;
		} else if (p == 112) {
			cd = 4;
		} else if (p == 113) {
			cd = 6;
		} else if (p == 115) {
			cd = 7;
		}
		return cd;
	}

	/**
	 * Every branch returns the code's own digits except 116, which becomes "117", the string
	 * luaInt_getMoneyByIndex prices at 0.1. The chain luaIntToStr(116) then luaInt_getMoneyByIndex
	 * gives 0.1, the same as getMoneyByIndex(116).
	 */
	public static String luaIntToStr(int p) {
		String cd = "";
		if (p == 103) {
			cd = "103";
		} else if (p == 104) {
			cd = "104";
		} else if (p == 105) {
			cd = "105";
		} else if (p == 108) {
			cd = "108";
		} else if (p == 110) {
			cd = "110";
		} else if (p == 114) {
			cd = "114";
		} else if (p == 112) {
			cd = "112";
		} else if (p == 113) {
			cd = "113";
		} else if (p == 116) {
			cd = "117";
		} else if (p == 115) {
			cd = "115";
		}
		return cd;
	}

	/**
	 * 通过计费点获取现金数
	 * 
	 * @param cd
	 */
	public static float luaInt_getMoneyByIndex(String cd) {
		// A null or unmatched string leaves 0, because each test calls equals on the literal.
		float num = 0;
		if ("105".equals(cd)) // 续关
			num = 2f;
		else if ("108".equals(cd))
			num = 3f;
		else if ("104".equals(cd) || "114".equals(cd)) // 体力
			num = 4f;
		else if ("103".equals(cd)) // 初级
			num = 6f;
		else if ("110".equals(cd) || "112".equals(cd))// 中级
			num = 15f;
		else if ("113".equals(cd) || "115".equals(cd)) // 高端
			num = 29f;
		else if ("117".equals(cd)) { // 偌大计费
			num = 0.1f;
		}
		return num;
	}

	public static float luaInt_getMoneyByIndex_Three(String cd) {
		// Differs from luaInt_getMoneyByIndex only in the middle and top tiers: 12 instead of 15,
		// and 23 instead of 29.
		float num = 0;
		if ("105".equals(cd)) // 续关
			num = 2f;
		else if ("108".equals(cd))
			num = 3f;
		else if ("104".equals(cd) || "114".equals(cd)) // 体力
			num = 4f;
		else if ("103".equals(cd)) // 初级
			num = 6f;
		else if ("110".equals(cd) || "112".equals(cd))// 中级
			num = 12f;
		else if ("113".equals(cd) || "115".equals(cd)) // 高端
			num = 23f;
		else if ("117".equals(cd)) { // 偌大计费
			num = 0.1f;
		}
		return num;
	}

	// 电信厂商
	public static int dx_getNameByIndexStr(String dxCode) {
		// Converts TOOL1 to TOOL9 into integer fee codes; no TOOL code yields 116, and unknown
		// input gives 0 rather than -1.
		int feeCode = 0;
		if ("TOOL1".equals(dxCode)) {
			feeCode = 103;
		} else if ("TOOL6".equals(dxCode)) {
			feeCode = 104;
		} else if ("TOOL5".equals(dxCode)) {
			feeCode = 105;
		} else if ("TOOL7".equals(dxCode)) {
			feeCode = 108;
		} else if ("TOOL2".equals(dxCode)) {
			feeCode = 110;
		} else if ("TOOL4".equals(dxCode)) {
			feeCode = 114;
		} else if ("TOOL3".equals(dxCode)) {
			feeCode = 112;
		} else if ("TOOL8".equals(dxCode)) {
			feeCode = 113;
		} else if ("TOOL9".equals(dxCode)) {
			feeCode = 115;
		}
		return feeCode;
	}

	/**
	 * 通过电信计费点获取现金数
	 * 
	 * @param cd
	 */
	public static float dx_getMoneyByIndexStr(String cd) {
		// Prices agree with getMoneyByIndex applied to dx_getNameByIndexStr's result, e.g. TOOL5
		// gives 105 and then 2 yuan; there is no 0.1 tier.
		float num = 0;
		if ("TOOL5".equals(cd)) // 续关
			num = 2f;
		else if ("TOOL7".equals(cd))
			num = 3f;
		else if ("TOOL6".equals(cd) || "TOOL4".equals(cd)) // 体力
			num = 4f;
		else if ("TOOL1".equals(cd)) // 初级
			num = 6f;
		else if ("TOOL2".equals(cd) || "TOOL3".equals(cd))// 中级
			num = 15f;
		else if ("TOOL8".equals(cd) || "TOOL9".equals(cd)) // 高端
			num = 29f;
		return num;
	}

	public static String dx_getDescByIndexStr(String dxCode) {
		String feeName = "";
		if ("TOOL1".equals(dxCode)) {
			feeName = "金币X960";
		} else if ("TOOL6".equals(dxCode)) {
			feeName = "钢球";
		} else if ("TOOL5".equals(dxCode)) {
			feeName = "复活继续游戏";
		} else if ("TOOL7".equals(dxCode)) {
			feeName = "波浪球";
		} else if ("TOOL2".equals(dxCode)) {
			feeName = "畅玩礼包";
		} else if ("TOOL4".equals(dxCode)) {
			feeName = "补满体力";
		} else if ("TOOL3".equals(dxCode)) {
			feeName = "金币X2720";
		} else if ("TOOL8".equals(dxCode)) {
			feeName = "金币X5680";
		} else if ("TOOL9".equals(dxCode)) {
			feeName = "宠物大礼包";
		}
		return feeName;
	}

	/**
	 * 元 转换成 分
	 * 
	 * @param f
	 */
	public static String yuanToFen(float f) {
		// Works on the float's decimal text: "2.0" loses the dot and gains a "0", giving "200",
		// and "29.0" gives "2900".
		String str = "" + f;
		int nlen = str.indexOf(".");
		String result = "";
		if (nlen > 0) {
			result = str.substring(0, nlen);
			result += str.substring(nlen + 1, str.length());
			result += "0";
		} else {
			result += (str);
			result += "00";
		}
		return result;
	}

	// 省份code转化为省份名
	public static String provincesCodeToName(String code) {
		// Returns the name at the first matching position, so PROVINCES_NAME must be at least as
		// long as PROVINCES_CODE and index-aligned with it.
		for (int i = 0, nLen = Constants.PROVINCES_CODE.length; i < nLen; i++) {
			if (Constants.PROVINCES_CODE[i].equals(code)) {
				return Constants.PROVINCES_NAME[i];
			}
		}
		// A null or unknown code ends here with the empty string.
		return "";
	}

	// 省份名转化为省份code
	public static String provincesNameToCode(String name) {
		// This is the reverse of provincesCodeToName and has the same alignment rule; a duplicate
		// name resolves to its first code.
		for (int i = 0, nLen = Constants.PROVINCES_NAME.length; i < nLen; i++) {
			if (Constants.PROVINCES_NAME[i].equals(name)) {
				return Constants.PROVINCES_CODE[i];
			}
		}
		return "";
	}
}
