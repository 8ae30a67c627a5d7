/*
 * Static lookup tables that translate a fixed set of integer item indices between 103 and 116 into
 * the codes each payment channel uses, translate those codes back, and give each item's price and
 * display name. Each method is a chain of equality tests that falls through to a default when
 * nothing matches: an empty string for string results, 0 for prices, and 0 or -1 for integer
 * results. Forward methods take the int index, and reverse methods take a channel code and return
 * the index as a string or an int. For example, mmRuo_getPayCode(103) followed by mmRuo_Lua
 * returns "103". Coverage differs by table: some include index 116 and some do not, and where a
 * reverse table returns the index as a string, the item at 116 comes back as "117". No state is
 * kept, so the methods can be called in any order.
 */
package com.ixderia.deal;

/**
 * 
 * 计费编码转换
 *
 */
public class Convert {
	
	/**
	 * Every method is static and reads only its argument, so an instance holds nothing.
	 */
	public Convert(){}
	
	/**
	 * 转换lua index 为 mm 计费编码
	 * 
	 * @param cd
	 * @return 对应计费编码
	 */
	public static String mmRuo_getPayCode(int cd){
		// Any index outside the ten listed below, such as 106 or 0, leaves this empty string as
		// the result.
		String codeLua = "";
		if(cd == 103){
			codeLua = "30000279143107";// 金币X960
		} else if(cd == 104){
			codeLua = "30000279143129";	// 钢球
		} else if(cd == 105){
			codeLua = "30000279143109";	// 复活继续游戏
		} else if(cd == 108){
			codeLua = "30000279143130";	// 波浪球
		} else if(cd == 110){
			codeLua = "30000279143112";	// 畅玩礼包
		} else if(cd == 114){
			codeLua = "30000279143118";	// 补满体力
		} else if(cd == 112){
			codeLua = "30000279143116";	//金币X2720
		} else if(cd == 113){
			codeLua = "30000279143127";	//金币X5680
		} else if(cd == 115){
			codeLua = "30000279143131";	// 宠物大礼包
		} else if(cd == 116){
			codeLua = "30000279143134";	// 特价礼包
		}
		return codeLua;
	}
	
	/**
	 * Maps a 14-digit mm code back to the index as a decimal string; for example, "30000279143107"
	 * gives "103", and an unknown code gives an empty string.
	 */
	public static String mmRuo_Lua(String code){
		// A null code becomes an empty string, which matches no code and so also yields the empty
		// result.
		if(null == code) code = "";
		String codeLua = "";
		if("30000279143107".equals(code)){
			codeLua = "103";
		} else if("30000279143129".equals(code)){
			codeLua = "104";
		} else if("30000279143109".equals(code)){
			codeLua = "105";
		} else if("30000279143130".equals(code)){
			codeLua = "108";
		} else if("30000279143112".equals(code)){
			codeLua = "110";
		} else if("30000279143118".equals(code)){
			codeLua = "114";
		} else if("30000279143116".equals(code)){
			codeLua = "112";
		} else if("30000279143127".equals(code)){
			codeLua = "113";
		} else if("30000279143131".equals(code)){
			codeLua = "115";
		} else if("30000279143134".equals(code)){
			// The code that mmRuo_getPayCode returns for 116 maps back to "117", not "116";
			// luaIntToStr and luaInt_getMoneyByIndex use the same "117" form for this item.
			codeLua = "117";
		}
		
		return codeLua;
	}
	
	/**
	 * 转换lua index 为 nj 计费编码
	 * 
	 * @param cd
	 * @return 对应计费编码
	 */
	public static String njRuo_getPayCode(int cd){
		// The nj codes are strings, so their leading zeros are kept; for example, 110 gives "002",
		// and an unmatched index gives an empty string.
		String codeLua = "";
		if(cd == 103){
			// 金币X960
			codeLua = "001";
		} else if(cd == 104){
			// 钢球
			codeLua = "006";
		} else if(cd == 105){
			// 复活继续游戏
			codeLua = "005";
		} else if(cd == 108){
			// 波浪球
			codeLua = "007";
		} else if(cd == 110){
			// 畅玩礼包
			codeLua = "002";
		} else if(cd == 114){
			// 补满体力
			codeLua = "004";
		} else if(cd == 112){
			// 金币X2720
			codeLua = "003";
		} else if(cd == 113){
			// 金币X5680
			codeLua = "008";
		} else if(cd == 115){
			// 宠物大礼包
			codeLua = "012";
		} else if(cd == 116){
			// 特价礼包
			codeLua = "011";
		}
		return codeLua;
	}
	
	/**
	 * Maps an nj code back to the index string, treating null as empty; for example, "002" gives
	 * "110", and "011" gives "117", as in mmRuo_Lua.
	 */
	public static String njRuo_Lua(String code){
		if(null == code) code = "";
		String codeLua = "";
		if("001".equals(code)){
			codeLua = "103";
		} else if("006".equals(code)){
			codeLua = "104";
		} else if("005".equals(code)){
			codeLua = "105";
		} else if("007".equals(code)){
			codeLua = "108";
		} else if("002".equals(code)){
			codeLua = "110";
		} else if("004".equals(code)){
			codeLua = "114";
		} else if("003".equals(code)){
			codeLua = "112";
		} else if("008".equals(code)){
			codeLua = "113";
		} else if("012".equals(code)){
			codeLua = "115";
		} else if("011".equals(code)){
			codeLua = "117";
		}
		return codeLua;
	}
	
	/**
	 * 转换lua index 为对应价格
	 * 
	 * @param cd
	 * @return 对应价格
	 */
	public static float getMoneyByIndex(int cd){
		// The branches are grouped by price, not by index: 104 and 114 both cost 4, 110 and 112
		// cost 15, and 113 and 115 cost 29. Any other index returns 0.
		float num = 0;
		if(105 == cd){
			// 复活继续游戏
			num = 2;
		} else if(108 == cd){
			// 波浪球
			num = 3;
		} else if(104 == cd || 114 == cd){
			// 钢球, 补满体力
			num = 4;
		} else if(103 == cd){
			// 金币X960
			num = 6;
		} else if(110 == cd || 112 == cd){
			// 畅玩礼包, 金币X2720
			num = 15;
		} else if(113 == cd || 115 == cd){
			// 金币X5680, 宠物大礼包
			num = 29;
		} else if(116 == cd){
			// 特价礼包
			num = 0.1F;
		}
		// For 116 the value is 0.1F, which is the nearest float to one tenth and not an exact
		// decimal.
		return num;
	}
	/**
	 * Uses the same prices as getMoneyByIndex but is keyed by the mm code; because it calls equals
	 * on the constant, a null cd matches nothing and returns 0.
	 */
	public static float mmRuo_getMoneyByIndex(String cd){
		float num = 0;
		if("30000279143109".equals(cd)){
			// 复活继续游戏
			num = 2;
		} else if("30000279143130".equals(cd)){
			// 波浪球
			num = 3;
		} else if("30000279143129".equals(cd) || "30000279143118".equals(cd)){
			// 钢球, 补满体力
			num = 4;
		} else if("30000279143107".equals(cd)){
			// 金币X960
			num = 6;
		} else if("30000279143112".equals(cd)|| "30000279143116".equals(cd)){
			// 畅玩礼包, 金币X2720
			num = 15;
		} else if("30000279143127".equals(cd) || "30000279143131".equals(cd)){
			// 金币X5680, 宠物大礼包
			num = 29;
		} else if("30000279143134".equals(cd)){
			// 特价礼包
			num = 0.1F;
		}
		return num;
	}
	/**
	 * Only the nine nj codes listed are priced, and any other string or null returns 0; for
	 * example, "008" gives 29.
	 */
	public static float njRuo_getMoneyByIndex(String cd){
		float num = 0;
		if("005".equals(cd)){
			// 复活继续游戏
			num = 2;
		} else if("007".equals(cd)){
			// 波浪球
			num = 3;
		} else if("006".equals(cd) || "004".equals(cd)){
			// 钢球, 补满体力
			num = 4;
		} else if("001".equals(cd)){
			// 金币X960
			num = 6;
		} else if("002".equals(cd)|| "003".equals(cd)){
			// 畅玩礼包, 金币X2720
			num = 15;
		} else if("008".equals(cd) || "012".equals(cd)){
			// 金币X5680, 宠物大礼包
			num = 29;
		}
		return num;
	}
	
	/**
	 * 乐透科技计费编号对应的商品名称
	 * 
	 * @param index
	 * @return 商品名称
	 */
	public static String lt_getNameByIndexStr(String index){
		// Unlike the other lookups, this method calls equals on the argument itself, so null is
		// replaced with an empty string first to avoid a NullPointerException.
		if(null == index) index = "";
		// Nine lt codes are known, and any other code gives an empty name.
		String proName = "";
		if(index.equals("019")){
			// 钢球
			proName = "钢球";
		} else if(index.equals("012")){
			// 金币X960
			proName = "金币X960";
		} else if(index.equals("013")){
			// 复活继续游戏
			proName = "复活继续游戏";
		} else if(index.equals("020")){
			// 波浪球
			proName = "波浪球";
		} else if(index.equals("009")){
			// 畅玩礼包
			proName = "畅玩礼包";
		} else if(index.equals("017")){
			// 补满体力
			proName = "补满体力";
		} else if(index.equals("015")){
			// 金币X2720
			proName = "金币X2720";
		} else if(index.equals("021")){
			// 金币X5680
			proName = "金币X5680";
		} else if(index.equals("016")){
			// 宠物大礼包
			proName = "宠物大礼包";
		}
		return proName;
	}
	
	/**
	 * 乐透科技计费编号
	 * 
	 * @param index
	 * @return 计费编号
	 */
	public static String lt_getPayCode(int index){
		// Covers nine indices; 116 is not among them, so it gives an empty string like any unknown
		// index. For example, 104 gives "019", which lt_getNameByIndexStr turns into that item's
		// name.
		String proName = "";
		if(index == 104){
			// 钢球
			proName = "019";
		} else if(index == 103){
			// 金币X960
			proName = "012";
		} else if(index == 105){
			// 复活继续游戏
			proName = "013";
		} else if(index == 108){
			// 波浪球
			proName = "020";
		} else if(index == 110){
			// 畅玩礼包
			proName = "009";
		} else if(index == 114){
			// 补满体力
			proName = "017";
		} else if(index == 112){
			// 金币X2720
			proName = "015";
		} else if(index == 113){
			// 金币X5680
			proName = "021";
		} else if(index == 115){
			// 宠物大礼包
			proName = "016";
		}
		return proName;
	}
	
	/**
	 * 得到index对应的商品名称
	 * 
	 * @param index
	 * @return 商品名称
	 */
	public static String getNameByIndexInt(int index){
		// Covers all ten indices, including 116; any other value gives an empty string.
		String proName = "";
		if(index == 104){
			// 钢球
			proName = "钢球";
		} else if(index == 103){
			// 金币X960
			proName = "金币X960";
		} else if(index == 105){
			// 复活继续游戏
			proName = "复活继续游戏";
		} else if(index == 108){
			// 波浪球
			proName = "波浪球";
		} else if(index == 110){
			// 畅玩礼包
			proName = "畅玩礼包";
		} else if(index == 114){
			// 补满体力
			proName = "补满体力";
		} else if(index == 112){
			// 金币X2720
			proName = "金币X2720";
		} else if(index == 113){
			// 金币X5680
			proName = "金币X5680";
		} else if(index == 116){
			// 特价礼包
			proName = "特价礼包";
		} else if(index == 115){
			// 宠物大礼包
			proName = "宠物大礼包";
		}
		return proName;
	}
	
	/**
	 * 得到计费编号对应的index
	 * 
	 * @param cd
	 * @return 对应index, 未知编号返回 -1
	 */
	public static int getIndexByInt(int cd){
		// Renumbers the nine indices other than 116 into 1 to 9 in a separate order; for example,
		// 114 gives 5 and 104 gives 8. Any other value, including 116, keeps the initial -1.
		int feeCode = -1;
		if(cd == 103){
			// 金币X960
			feeCode = 1;
		} else if(cd == 104){
			// 钢球
			feeCode = 8;
		} else if(cd == 105){
			// 复活继续游戏
			feeCode = 2;
		} else if(cd == 108){
			// 波浪球
			feeCode = 9;
		} else if(cd == 110){
			// 畅玩礼包
			feeCode = 3;
		} else if(cd == 114){
			// 补满体力
			feeCode = 5;
		} else if(cd == 112){
			// 金币X2720
			feeCode = 4;
		} else if(cd == 113){
			// 金币X5680
			feeCode = 6;
		} else if(cd == 115){
			// 宠物大礼包
			feeCode = 7;
		}
		return feeCode;
	}
	
	
	/**
	 * Turns a known index into its decimal string, so 105 gives "105", and an unknown index gives
	 * an empty string. The exception is 116, which becomes "117", the same string that mmRuo_Lua
	 * and njRuo_Lua produce for that item.
	 */
	public static String luaIntToStr(int cd){
		String feeCode = "";
		if(cd == 103){
			// 金币X960
			feeCode = "103";
		} else if(cd == 104){
			// 钢球
			feeCode = "104";
		} else if(cd == 105){
			// 复活继续游戏
			feeCode = "105";
		} else if(cd == 108){
			// 波浪球
			feeCode = "108";
		} else if(cd == 110){
			// 畅玩礼包
			feeCode = "110";
		} else if(cd == 114){
			// 补满体力
			feeCode = "114";
		} else if(cd == 112){
			// 金币X2720
			feeCode = "112";
		} else if(cd == 113){
			// 金币X5680
			feeCode = "113";
		} else if(cd == 116){
			// 特价礼包
			feeCode = "117";
		} else if(cd == 115){
			// 宠物大礼包
			feeCode = "115";
		}
		return feeCode;
	}
	
	/**
	 * Prices are keyed by the string form of the index, and it is "117", not "116", that carries
	 * the 0.1F price, matching luaIntToStr. Null or unknown strings return 0.
	 */
	public static float luaInt_getMoneyByIndex(String cd){
		float num = 0;
		if("105".equals(cd)){
			// 复活继续游戏
			num = 2;
		} else if("108".equals(cd)){
			// 波浪球
			num = 3;
		} else if("104".equals(cd) || "114".equals(cd)){
			// 钢球, 补满体力
			num = 4;
		} else if("103".equals(cd)){
			// 金币X960
			num = 6;
		} else if("110".equals(cd)|| "112".equals(cd)){
			// 畅玩礼包, 金币X2720
			num = 15;
		} else if("113".equals(cd) || "115".equals(cd)){
			// 金币X5680, 宠物大礼包
			num = 29;
		}	else if("117".equals(cd)){
			// 特价礼包
			num = 0.1F;
		}
		return num;
	}
	
	/**
	 * 点信计费编号
	 * 
	 * @param cd
	 * @return 计费编号
	 */
	public static String dx_getPayCode(int cd) {
		// Nine indices map to TOOL codes; for example, 113 gives "TOOL8", while 116 or any other
		// value gives an empty string.
		String dxCode = "";
		if(cd == 103){
			// 金币X960
			dxCode = "TOOL1";
		} else if(cd == 104){
			// 钢球
			dxCode = "TOOL6";
		} else if(cd == 105){
			// 复活继续游戏
			dxCode = "TOOL5";
		} else if(cd == 108){
			// 波浪球
			dxCode = "TOOL7";
		} else if(cd == 110){
			// 畅玩礼包
			dxCode = "TOOL2";
		} else if(cd == 114){
			// 补满体力
			dxCode = "TOOL4";
		} else if(cd == 112){
			// 金币X2720
			dxCode = "TOOL3";
		} else if(cd == 113){
			// 金币X5680
			dxCode = "TOOL8";
		} else if(cd == 115){
			// 宠物大礼包
			dxCode = "TOOL9";
		}
		return dxCode;
	}
	
	/**
	 * Returns the integer index for a dx code; for example, "TOOL3" gives 112. Null or unknown
	 * codes give 0, whereas getIndexByInt uses -1.
	 */
	public static int dx_getNameByIndexStr(String dxCode) {
		int feeCode = 0;
		if("TOOL1".equals(dxCode)){
			// 金币X960
			feeCode = 103;
		} else if("TOOL6".equals(dxCode)){
			// 钢球
			feeCode = 104;
		} else if("TOOL5".equals(dxCode)){
			// 复活继续游戏
			feeCode = 105;
		} else if("TOOL7".equals(dxCode)){
			// 波浪球
			feeCode = 108;
		} else if("TOOL2".equals(dxCode)){
			// 畅玩礼包
			feeCode = 110;
		} else if("TOOL4".equals(dxCode)){
			// 补满体力
			feeCode = 114;
		} else if("TOOL3".equals(dxCode)){
			// 金币X2720
			feeCode = 112;
		} else if("TOOL8".equals(dxCode)){
			// 金币X5680
			feeCode = 113;
		} else if("TOOL9".equals(dxCode)){
			// 宠物大礼包
			feeCode = 115;
		}
		return feeCode;
	}
	
	/**
	 * Uses the same price grouping as getMoneyByIndex, keyed by dx code; codes outside the nine
	 * listed, and null, give 0.
	 */
	public static float dx_getMoneyByIndexStr(String cd){
		float num = 0;
		if("TOOL5".equals(cd)){
			// 复活继续游戏
			num = 2;
		} else if("TOOL7".equals(cd)){
			// 波浪球
			num = 3;
		} else if("TOOL6".equals(cd) || "TOOL4".equals(cd)){
			// 钢球, 补满体力
			num = 4;
		} else if("TOOL1".equals(cd)){
			// 金币X960
			num = 6;
		} else if("TOOL2".equals(cd)|| "TOOL3".equals(cd)){
			// 畅玩礼包, 金币X2720
			num = 15;
		} else if("TOOL8".equals(cd) || "TOOL9".equals(cd)){
			// 金币X5680, 宠物大礼包
			num = 29;
		}
		return num;
	}
	
	/**
	 * Returns the product name for a dx code; for example, "TOOL9" gives the same name that
	 * getNameByIndexInt(115) returns, and an unmatched code gives an empty string.
	 */
	public static String dx_getDescByIndexStr(String dxCode){
		String feeName = "";
		if("TOOL1".equals(dxCode)){
			// 金币X960
			feeName = "金币X960";
		} else if("TOOL6".equals(dxCode)){
			// 钢球
			feeName = "钢球";
		} else if("TOOL5".equals(dxCode)){
			// 复活继续游戏
			feeName = "复活继续游戏";
		} else if("TOOL7".equals(dxCode)){
			// 波浪球
			feeName = "波浪球";
		} else if("TOOL2".equals(dxCode)){
			// 畅玩礼包
			feeName = "畅玩礼包";
		} else if("TOOL4".equals(dxCode)){
			// 补满体力
			feeName = "补满体力";
		} else if("TOOL3".equals(dxCode)){
			// 金币X2720
			feeName = "金币X2720";
		} else if("TOOL8".equals(dxCode)){
			// 金币X5680
			feeName = "金币X5680";
		} else if("TOOL9".equals(dxCode)){
			// 宠物大礼包
			feeName = "宠物大礼包";
		}
		return feeName;
	}
}
