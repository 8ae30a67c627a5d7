/*
 * Static lookup tables that convert the front end's integer fee codes (103 to 116) to and from the
 * pay codes of four families, mm, nj, lt and dx, and to billing levels and item names. Each method
 * is a plain if-else chain with no shared state, and an unmatched input falls through to a default
 * of "", 0 or -1. Each forward table has a reverse table that must be changed with it. The billing
 * level for an item is the same in every family: 113 gives 29 through getMoneyByIndex, and its mm,
 * nj and dx codes also give 29.
 */
package com.ixderia.deal;

public class Trans {

	// 将前段传入的计费Code转换为IMM的计费Code
	public static String mmRuo_getPayCode(int value) {

		// Unknown values return "". 116 maps to "-1", which mmRuo_Lua turns back into "116" and
		// mmRuo_getMoneyByIndex turns into 0.
		String cd = "";
		if (value == 103) {
			cd = "30000867325701";
		} else if (value == 104) {
			cd = "30000867325706";
		} else if (value == 105) {
			cd = "30000867325705";
		} else if (value == 108) {
			cd = "30000867325707";
		} else if (value == 110) {
			cd = "30000867325702";
		} else if (value == 114) {
			cd = "30000867325704";
		} else if (value == 112) {
			cd = "30000867325703";
		} else if (value == 113) {
			cd = "30000867325708";
		} else if (value == 116) {
			cd = "-1";
		} else if (value == 115) {
			cd = "30000867325709";
		}
		return cd;
	}

	// 将IMM的计费Code转换为前端的Code
	public static String mmRuo_Lua(String code) {
		// Null is treated as "", which matches no entry, so the result is "".
		if (code == null) {
			code = "";
		}
		String codeLua = "";
		if ("30000867325701".equals(code)) {
			codeLua = "103";
		} else if ("30000867325706".equals(code)) {
			codeLua = "104";
		} else if ("30000867325705".equals(code)) {
			codeLua = "105";
		} else if ("30000867325707".equals(code)) {
			codeLua = "108";
		} else if ("30000867325702".equals(code)) {
			codeLua = "110";
		} else if ("30000867325704".equals(code)) {
			codeLua = "114";
		} else if ("30000867325703".equals(code)) {
			codeLua = "112";
		} else if ("30000867325708".equals(code)) {
			codeLua = "113";
		} else if ("-1".equals(code)) {
			codeLua = "116";
		} else if ("30000867325709".equals(code)) {
			codeLua = "115";
		}
		return codeLua;
	}

	// 将前段传入的计费Code转换为爽乐的计费Code
	public static String njRuo_getPayCode(int value) {

		// nj codes use the same strings as lt codes for other items ("013" is 113 here but 105 in
		// lt), so a code must be decoded by the family that produced it.
		String cd = "";
		if (value == 103) {
			cd = "003";
		} else if (value == 104) {
			cd = "010";
		} else if (value == 105) {
			cd = "015";
		} else if (value == 108) {
			cd = "011";
		} else if (value == 110) {
			cd = "005";
		} else if (value == 114) {
			cd = "008";
		} else if (value == 112) {
			cd = "006";
		} else if (value == 113) {
			cd = "013";
		} else if (value == 116) {
			cd = "012";
		} else if (value == 115) {
			cd = "014";
		}
		return cd;
	}

	// 将爽乐的计费Code转换为前端的Code
	public static String njRuo_Lua(String code) {
		// Inverse of njRuo_getPayCode; null or an unknown code gives "".
		if (code == null) {
			code = "";
		}
		String codeLua = "";
		if ("003".equals(code)) {
			codeLua = "103";
		} else if ("010".equals(code)) {
			codeLua = "104";
		} else if ("015".equals(code)) {
			codeLua = "105";
		} else if ("011".equals(code)) {
			codeLua = "108";
		} else if ("005".equals(code)) {
			codeLua = "110";
		} else if ("008".equals(code)) {
			codeLua = "114";
		} else if ("006".equals(code)) {
			codeLua = "112";
		} else if ("013".equals(code)) {
			codeLua = "113";
		} else if ("012".equals(code)) {
			codeLua = "116";
		} else if ("014".equals(code)) {
			codeLua = "115";
		}
		return codeLua;
	}

	// 根据前段传入的code返回计费等级
	public static int getMoneyByIndex(int cd) {
		// 116 and any unlisted code give 0; luaInt_getMoneyByIndex and the mm, nj and dx versions
		// give the same levels for the matching codes.
		int num = 0;
		if (105 == cd) {
			num = 2;
		} else if (108 == cd) {
			num = 3;
		} else if (104 == cd || 114 == cd) {
			num = 4;
		} else if (103 == cd) {
			num = 6;
		} else if (110 == cd || 112 == cd) {
			num = 15;
		} else if (113 == cd || 115 == cd) {
			num = 29;
		}

		return num;
	}

	// 根据IMM 的code返回计费等级
	public static int mmRuo_getMoneyByIndex(String cd) {
		// Same levels as getMoneyByIndex, keyed by mm code; "-1" (mm's 116) is not listed, so it
		// gives 0.
		int num = 0;
		if ("30000867325705".equals(cd)) {
			num = 2;
		} else if ("30000867325707".equals(cd)) {
			num = 3;
		} else if ("30000867325706".equals(cd) || "30000867325704".equals(cd)) {
			num = 4;
		} else if ("30000867325701".equals(cd)) {
			num = 6;
		} else if ("30000867325702".equals(cd) || "30000867325703".equals(cd)) {
			num = 15;
		} else if ("30000867325708".equals(cd) || "30000867325709".equals(cd)) {
			num = 29;
		}

		return num;
	}

	// 根据爽乐的Code返回计费等级
	public static int njRuo_getMoneyByIndex(String cd) {
		int num = 0;
		if ("015".equals(cd)) {
			num = 2;
		} else if ("011".equals(cd)) {
			num = 3;
		} else if ("010".equals(cd) || "008".equals(cd)) {
			num = 4;
		} else if ("003".equals(cd)) {
			num = 6;
		} else if ("005".equals(cd) || "006".equals(cd)) {
			num = 15;
		} else if ("013".equals(cd) || "014".equals(cd)) {
			num = 29;
		}

		return num;
	}

	// 乐堂根据payCode(number)返回name
	public static String lt_getNameByIndexStr(String index) {
		// Null becomes "", and "" is the lt code for 116, so null returns the 116 name rather than
		// "".
		if (index == null) {
			index = "";
		}
		String proName = "";
		if (index.equals("019")) {
			proName = "钢球";
		} else if (index.equals("012")) {
			proName = "金币X960";
		} else if (index.equals("013")) {
			proName = "复活继续游戏";
		} else if (index.equals("020")) {
			proName = "波浪球";
		} else if (index.equals("009")) {
			proName = "畅玩礼包";
		} else if (index.equals("017")) {
			proName = "补满体力";
		} else if (index.equals("015")) {
			proName = "金币X2720";
		} else if (index.equals("021")) {
			proName = "金币X5680";
		} else if (index.equals("")) {
			proName = "复活继续游戏";
		} else if (index.equals("016")) {
			proName = "宠物大礼包";
		}
		return proName;
	}

	// 乐堂根据前端的计费Code返回payCode
	public static String lt_getPayCode(int index) {
		// 116 has no lt code and maps to "", the same as an unknown input; lt_getNameByIndexStr
		// maps "" back to the 116 name.
		String proName = "";
		if (index == 104) {
			proName = "019";
		} else if (index == 103) {
			proName = "012";
		} else if (index == 105) {
			proName = "013";
		} else if (index == 108) {
			proName = "020";
		} else if (index == 110) {
			proName = "009";
		} else if (index == 114) {
			proName = "017";
		} else if (index == 112) {
			proName = "015";
		} else if (index == 113) {
			proName = "021";
		} else if (index == 116) {
			proName = "";
		} else if (index == 115) {
			proName = "016";
		}
		return proName;
	}

	// 根据前端的计费Code返回name
	public static String getNameByIndexInt(int index) {
		// These names match those from lt_getNameByIndexStr and dx_getDescByIndexStr for the same
		// item; 105 and 116 share one name.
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
			proName = "复活继续游戏";
		} else if (index == 115) {
			proName = "宠物大礼包";
		}
		return proName;
	}
	
	// 乐堂
	public static int getIndexByInt(int value) {
		// Gives positions 1 to 9 for the listed codes, e.g. 103 gives 1 and 108 gives 9; 116 and
		// unknown codes both give -1.
		int cd = -1;
		if (value == 103) {
			cd = 1;
		} else if (value == 104) {
			cd = 8;
		} else if (value == 105) {
			cd = 2;
		} else if (value == 108) {
			cd = 9;
		} else if (value == 110) {
			cd = 3;
		} else if (value == 114) {
			cd = 5;
		} else if (value == 112) {
			cd = 4;
		} else if (value == 113) {
			cd = 6;
		} else if (value == 115) {
			cd = 7;
		}
		return cd;
	}

	// 将前段传入的计费Code转换为字符串
	public static String luaIntToStr(int value) {

		// Only the ten listed codes are converted; any other value, e.g. 999, gives "" rather than
		// its decimal text.
		String cd = "";
		if (value == 103) {
			cd = "103";
		} else if (value == 104) {
			cd = "104";
		} else if (value == 105) {
			cd = "105";
		} else if (value == 108) {
			cd = "108";
		} else if (value == 110) {
			cd = "110";
		} else if (value == 114) {
			cd = "114";
		} else if (value == 112) {
			cd = "112";
		} else if (value == 113) {
			cd = "113";
		} else if (value == 116) {
			cd = "116";
		} else if (value == 115) {
			cd = "115";
		}
		return cd;
	}

	// 根据前端的code返回计费等级
	public static int luaInt_getMoneyByIndex(String cd) {
		// String form of getMoneyByIndex: "113" gives 29, while null, "116" or any other text
		// gives 0.
		int num = 0;
		if ("105".equals(cd)) {
			num = 2;
		} else if ("108".equals(cd)) {
			num = 3;
		} else if ("104".equals(cd) || "114".equals(cd)) {
			num = 4;
		} else if ("103".equals(cd)) {
			num = 6;
		} else if ("110".equals(cd) || "112".equals(cd)) {
			num = 15;
		} else if ("113".equals(cd) || "115".equals(cd)) {
			num = 29;
		}

		return num;
	}

	/********************************** 电信计费点配置的方法 Start ******************************************/

	// 将前段的计费Code返回电信的code
	public static String dx_getPayCode(int feeCode) {
		// 116 maps to "", which dx_getNameByIndexStr and dx_getDescByIndexStr treat as a real
		// code, not a miss.
		String dxCode = "";
		if (feeCode == 103) {
			dxCode = "131466";
		} else if (feeCode == 104) {
			dxCode = "5039553";
		} else if (feeCode == 105) {
			dxCode = "131467";
		} else if (feeCode == 108) {
			dxCode = "5039552";
		} else if (feeCode == 110) {
			dxCode = "131468";
		} else if (feeCode == 114) {
			dxCode = "5039555";
		} else if (feeCode == 112) {
			dxCode = "5015544";
		} else if (feeCode == 113) {
			dxCode = "5039551";
		} else if (feeCode == 116) {
			dxCode = "";
		} else if (feeCode == 115) {
			dxCode = "5015545";
		}
		return dxCode;
	}

	// 根据电信的code返回前端计费code
	public static int dx_getNameByIndexStr(String dxCode) {
		// Returns the front end's integer code despite the name. "" gives 116, but null matches
		// nothing and gives 0, as does any unknown code.
		int feeCode = 0;
		if ("131466".equals(dxCode)) {
			feeCode = 103;
		} else if ("5039553".equals(dxCode)) {
			feeCode = 104;
		} else if ("131467".equals(dxCode)) {
			feeCode = 105;
		} else if ("5039552".equals(dxCode)) {
			feeCode = 108;
		} else if ("131468".equals(dxCode)) {
			feeCode = 110;
		} else if ("5039555".equals(dxCode)) {
			feeCode = 114;
		} else if ("5015544".equals(dxCode)) {
			feeCode = 112;
		} else if ("5039551".equals(dxCode)) {
			feeCode = 113;
		} else if ("".equals(dxCode)) {
			feeCode = 116;
		} else if ("5015545".equals(dxCode)) {
			feeCode = 115;
		}

		return feeCode;
	}

	// 获取DX计费等级
	public static int dx_getMoneyByIndexStr(String cd) {
		// "" (dx's 116) is not listed and gives 0, matching getMoneyByIndex(116).
		int num = 0;
		if ("131467".equals(cd)) {
			num = 2;
		} else if ("5039552".equals(cd)) {
			num = 3;
		} else if ("5039553".equals(cd) || "5039555".equals(cd)) {
			num = 4;
		} else if ("131466".equals(cd)) {
			num = 6;
		} else if ("131468".equals(cd) || "5015544".equals(cd)) {
			num = 15;
		} else if ("5039551".equals(cd) || "5015545".equals(cd)) {
			num = 29;
		}

		return num;
	}

	// 根据dxCode返回计费点名称
	public static String dx_getDescByIndexStr(String dxCode) {
		// Null gives "", while "" gives the same name as 105.
		String feeName = "";
		if ("131466".equals(dxCode)) {
			feeName = "金币X960";
		} else if ("5039553".equals(dxCode)) {
			feeName = "钢球";
		} else if ("131467".equals(dxCode)) {
			feeName = "复活继续游戏";
		} else if ("5039552".equals(dxCode)) {
			feeName = "波浪球";
		} else if ("131468".equals(dxCode)) {
			feeName = "畅玩礼包";
		} else if ("5039555".equals(dxCode)) {
			feeName = "补满体力";
		} else if ("5015544".equals(dxCode)) {
			feeName = "金币X2720";
		} else if ("5039551".equals(dxCode)) {
			feeName = "金币X5680";
		} else if ("".equals(dxCode)) {
			feeName = "复活继续游戏";
		} else if ("5015545".equals(dxCode)) {
			feeName = "宠物大礼包";
		}
		return feeName;
	}

	/********************************** 电信计费点配置的方法 End ******************************************/

}// Class Over
