package com.selnolin.x3.server.hand.common;

/**
 * The starting hands of each group, as HoleCards.getValue() codes (high rank * 100 + low rank,
 * plus 10000 when suited; a pair is rank * 101). The groups, in this order, give the starting
 * hand ranks 1 to 86 (NEWID of HOLE_CARDS).
 */
public interface HandsVariables {

	// AA KK
	int[] cards_AA_KK = { 1414, 1313 };

	// AKs AKo QQ JJ
	int[] cards_AK_QQ_JJ = { 11413, 1413, 1212, 1111 };

	// AQs AQo AJs AJo ATs ATo KQs KQo
	int[] cards_AQ_AJ_AT_KQ = { 11412, 1412, 11411, 1411, 11410, 1410, 11312, 1312 };

	// KJs KJo KTs KTo QJs QJo QTs QTo JTs JTo
	int[] cards_KJ_KT_QJ_QT_JT = { 11311, 1311, 11310, 1310, 11211, 1211, 11210, 1210, 11110, 1110 };

	// TT 99 88 77
	int[] cards_TT_99_88_77 = { 1010, 909, 808, 707 };

	// 66 55 44 33 22
	int[] cards_66_55_44_33_22 = { 606, 505, 404, 303, 202 };

	// A9s A8s A7s A6s A5s A4s A3s A2s
	int[] cards_A9_A2_S = { 11409, 11408, 11407, 11406, 11405, 11404, 11403, 11402 };

	// K9s K8s K7s K6s K5s K4s K3s K2s
	int[] cards_K9_K2_S = { 11309, 11308, 11307, 11306, 11305, 11304, 11303, 11302 };

	// Q9s Q8s J9s J8s T9s T8s 98s
	int[] cards_Q9_Q8_J9_J8_T9_T8_98_S = { 11209, 11208, 11109, 11108, 11009, 11008, 10908 };

	// 97s 87s 86s 76s 75s 65s 54s
	int[] cards_97_87_86_76_75_65_54_S = { 10907, 10807, 10806, 10706, 10705, 10605, 10504 };

	// A9o A8o A7o A6o A5o A4o A3o A2o
	int[] cards_A9_A2_O = { 1409, 1408, 1407, 1406, 1405, 1404, 1403, 1402 };

	// K9o K8o K7o K6o K5o K4o K3o K2o
	int[] cards_K9_K2_O = { 1309, 1308, 1307, 1306, 1305, 1304, 1303, 1302 };

	// Q9o Q8o J9o J8o T9o T8o 98o
	int[] cards_Q9_Q8_J9_J8_T9_T8_98_O = { 1209, 1208, 1109, 1108, 1009, 1008, 908 };
}
