/*
 * Static string helpers. The first is a blank test that also treats the text "null" as blank. The
 * second reduces a phone number to its last 11 characters after removing "+86" and plus signs. The
 * third is a table from HTML named entities to their characters. The table is filled once by the
 * static initializer when the class loads and is a public mutable map, so callers see whatever it
 * holds at that moment. stripCountryCode relies on isBlank for its empty check.
 */
package com.belvovia.util;

import java.util.HashMap;

public final class StringUtil
{
	/**
	 * Returns true for null, for empty or whitespace-only text, and for "null" in any letter case.
	 * The "null" test uses the untrimmed text, so " null " counts as not blank while "NULL" counts
	 * as blank.
	 */
	public static boolean isBlank(String str)
	{
		return !(str != null && !"".equals(str.trim()) && !"null".equalsIgnoreCase(str));
	}
	
	/**
	 * Returns "" for blank input, and returns any input shorter than 11 characters unchanged, so
	 * "+861234567" keeps its prefix. Otherwise "+8613812345678" (14 characters) loses "+86" and
	 * becomes "13812345678". "0086 13812345678" has no "+86" or "+", so it is only cut to its last
	 * 11 characters, "13812345678". Only "+86" and "+" are removed before the cut, so the result
	 * need not be all digits.
	 */
	public final static String stripCountryCode(String phoneNumbers) {
		String r = "";
		if (StringUtil.isBlank(phoneNumbers)) {
			return r;
		}
		if (phoneNumbers.length() < 11) {
			return phoneNumbers;
		}
		String code = "+86";
		
		int start = 0;
		int index = phoneNumbers.indexOf(code);
		if (index != -1) {
			StringBuilder sb = new StringBuilder();
			// Each search starts just past the previous match and copies the text between matches,
			// so every non-overlapping "+86" is dropped. "+86+8613812345678" matches at 0 and 3
			// and leaves "13812345678".
			for (; index != -1; index = phoneNumbers.indexOf(code, start)) {
				sb.append(phoneNumbers.substring(start, index)).append("");
				start = index + code.length();
			}
			// Appends the text after the last match; without this the tail would be lost.
			sb.append(phoneNumbers.substring(start));
			phoneNumbers = sb.toString();
		}
		
		// Runs even when no "+86" was found, so "+4413812345678" becomes "4413812345678" and then
		// its last 11 characters, "13812345678".
		phoneNumbers = phoneNumbers.replace("+", "");
		// keep the last 11 digits
		if (phoneNumbers.length() > 11) {
			phoneNumbers = phoneNumbers.substring(phoneNumbers.length()-11);
		}
		return phoneNumbers;
	}
	
	/**
	 * Raw map from an entity name, written without '&' and ';', to a boxed Character, so a value
	 * from get() must be cast from Object. Keys are case-sensitive: "Agrave" and "agrave" are
	 * separate entries. A name that is not in the table yields null.
	 */
	public final static HashMap htmlEntities = new HashMap();
	static
	{
		// The first five entries use char literals. The rest cast int code points to char, which
		// fits because every value in the table is below 65536.
		htmlEntities.put("quot", '"');
		htmlEntities.put("amp", '&');
		htmlEntities.put("apos", '\'');
		htmlEntities.put("lt", '<');
		htmlEntities.put("gt", '>');
		// Code points 160 to 255 follow without a gap, one entry each.
		htmlEntities.put("nbsp", (char) 160);
		htmlEntities.put("iexcl", (char) 161);
		htmlEntities.put("cent", (char) 162);
		htmlEntities.put("pound", (char) 163);
		htmlEntities.put("curren", (char) 164);
		htmlEntities.put("yen", (char) 165);
		htmlEntities.put("brvbar", (char) 166);
		htmlEntities.put("sect", (char) 167);
		htmlEntities.put("uml", (char) 168);
		htmlEntities.put("copy", (char) 169);
		htmlEntities.put("ordf", (char) 170);
		htmlEntities.put("laquo", (char) 171);
		htmlEntities.put("not", (char) 172);
		htmlEntities.put("shy", (char) 173);
		htmlEntities.put("reg", (char) 174);
		htmlEntities.put("macr", (char) 175);
		htmlEntities.put("deg", (char) 176);
		htmlEntities.put("plusmn", (char) 177);
		htmlEntities.put("sup2", (char) 178);
		htmlEntities.put("sup3", (char) 179);
		htmlEntities.put("acute", (char) 180);
		htmlEntities.put("micro", (char) 181);
		htmlEntities.put("para", (char) 182);
		htmlEntities.put("middot", (char) 183);
		htmlEntities.put("cedil", (char) 184);
		htmlEntities.put("sup1", (char) 185);
		htmlEntities.put("ordm", (char) 186);
		htmlEntities.put("raquo", (char) 187);
		htmlEntities.put("frac14", (char) 188);
		htmlEntities.put("frac12", (char) 189);
		htmlEntities.put("frac34", (char) 190);
		htmlEntities.put("iquest", (char) 191);
		htmlEntities.put("Agrave", (char) 192);
		htmlEntities.put("Aacute", (char) 193);
		htmlEntities.put("Acirc", (char) 194);
		htmlEntities.put("Atilde", (char) 195);
		htmlEntities.put("Auml", (char) 196);
		htmlEntities.put("Aring", (char) 197);
		htmlEntities.put("AElig", (char) 198);
		htmlEntities.put("Ccedil", (char) 199);
		htmlEntities.put("Egrave", (char) 200);
		htmlEntities.put("Eacute", (char) 201);
		htmlEntities.put("Ecirc", (char) 202);
		htmlEntities.put("Euml", (char) 203);
		htmlEntities.put("Igrave", (char) 204);
		htmlEntities.put("Iacute", (char) 205);
		htmlEntities.put("Icirc", (char) 206);
		htmlEntities.put("Iuml", (char) 207);
		htmlEntities.put("ETH", (char) 208);
		htmlEntities.put("Ntilde", (char) 209);
		htmlEntities.put("Ograve", (char) 210);
		htmlEntities.put("Oacute", (char) 211);
		htmlEntities.put("Ocirc", (char) 212);
		htmlEntities.put("Otilde", (char) 213);
		htmlEntities.put("Ouml", (char) 214);
		htmlEntities.put("times", (char) 215);
		htmlEntities.put("Oslash", (char) 216);
		htmlEntities.put("Ugrave", (char) 217);
		htmlEntities.put("Uacute", (char) 218);
		htmlEntities.put("Ucirc", (char) 219);
		htmlEntities.put("Uuml", (char) 220);
		htmlEntities.put("Yacute", (char) 221);
		htmlEntities.put("THORN", (char) 222);
		htmlEntities.put("szlig", (char) 223);
		htmlEntities.put("agrave", (char) 224);
		htmlEntities.put("aacute", (char) 225);
		htmlEntities.put("acirc", (char) 226);
		htmlEntities.put("atilde", (char) 227);
		htmlEntities.put("auml", (char) 228);
		htmlEntities.put("aring", (char) 229);
		htmlEntities.put("aelig", (char) 230);
		htmlEntities.put("ccedil", (char) 231);
		htmlEntities.put("egrave", (char) 232);
		htmlEntities.put("eacute", (char) 233);
		htmlEntities.put("ecirc", (char) 234);
		htmlEntities.put("euml", (char) 235);
		htmlEntities.put("igrave", (char) 236);
		htmlEntities.put("iacute", (char) 237);
		htmlEntities.put("icirc", (char) 238);
		htmlEntities.put("iuml", (char) 239);
		htmlEntities.put("eth", (char) 240);
		htmlEntities.put("ntilde", (char) 241);
		htmlEntities.put("ograve", (char) 242);
		htmlEntities.put("oacute", (char) 243);
		htmlEntities.put("ocirc", (char) 244);
		htmlEntities.put("otilde", (char) 245);
		htmlEntities.put("ouml", (char) 246);
		htmlEntities.put("divide", (char) 247);
		htmlEntities.put("oslash", (char) 248);
		htmlEntities.put("ugrave", (char) 249);
		htmlEntities.put("uacute", (char) 250);
		htmlEntities.put("ucirc", (char) 251);
		htmlEntities.put("uuml", (char) 252);
		htmlEntities.put("yacute", (char) 253);
		htmlEntities.put("thorn", (char) 254);
		htmlEntities.put("yuml", (char) 255);
		// Past 255 the values jump between scattered code points. The whole table, these included,
		// is entered in ascending code point order.
		htmlEntities.put("OElig", (char) 338);
		htmlEntities.put("oelig", (char) 339);
		htmlEntities.put("Scaron", (char) 352);
		htmlEntities.put("scaron", (char) 353);
		htmlEntities.put("fnof", (char) 402);
		htmlEntities.put("circ", (char) 710);
		htmlEntities.put("tilde", (char) 732);
		htmlEntities.put("Alpha", (char) 913);
		htmlEntities.put("Beta", (char) 914);
		htmlEntities.put("Gamma", (char) 915);
		htmlEntities.put("Delta", (char) 916);
		htmlEntities.put("Epsilon", (char) 917);
		htmlEntities.put("Zeta", (char) 918);
		htmlEntities.put("Eta", (char) 919);
		htmlEntities.put("Theta", (char) 920);
		htmlEntities.put("Iota", (char) 921);
		htmlEntities.put("Kappa", (char) 922);
		htmlEntities.put("Lambda", (char) 923);
		htmlEntities.put("Mu", (char) 924);
		htmlEntities.put("Nu", (char) 925);
		htmlEntities.put("Xi", (char) 926);
		htmlEntities.put("Omicron", (char) 927);
		htmlEntities.put("Pi", (char) 928);
		htmlEntities.put("Rho", (char) 929);
		htmlEntities.put("Sigma", (char) 931);
		htmlEntities.put("Tau", (char) 932);
		htmlEntities.put("Upsilon", (char) 933);
		htmlEntities.put("Phi", (char) 934);
		htmlEntities.put("Chi", (char) 935);
		htmlEntities.put("Psi", (char) 936);
		htmlEntities.put("Omega", (char) 937);
		htmlEntities.put("alpha", (char) 945);
		htmlEntities.put("beta", (char) 946);
		htmlEntities.put("gamma", (char) 947);
		htmlEntities.put("delta", (char) 948);
		htmlEntities.put("epsilon", (char) 949);
		htmlEntities.put("zeta", (char) 950);
		htmlEntities.put("eta", (char) 951);
		htmlEntities.put("theta", (char) 952);
		htmlEntities.put("iota", (char) 953);
		htmlEntities.put("kappa", (char) 954);
		htmlEntities.put("lambda", (char) 955);
		htmlEntities.put("mu", (char) 956);
		htmlEntities.put("nu", (char) 957);
		htmlEntities.put("xi", (char) 958);
		htmlEntities.put("omicron", (char) 959);
		htmlEntities.put("pi", (char) 960);
		htmlEntities.put("rho", (char) 961);
		htmlEntities.put("sigmaf", (char) 962);
		htmlEntities.put("sigma", (char) 963);
		htmlEntities.put("tau", (char) 964);
		htmlEntities.put("upsilon", (char) 965);
		htmlEntities.put("phi", (char) 966);
		htmlEntities.put("chi", (char) 967);
		htmlEntities.put("psi", (char) 968);
		htmlEntities.put("omega", (char) 969);
		htmlEntities.put("thetasym", (char) 977);
		htmlEntities.put("upsih", (char) 978);
		htmlEntities.put("piv", (char) 982);
		// The zwnj, zwj, lrm and rlm entries map to characters that print as nothing, so a decoded
		// string can hold invisible characters.
		htmlEntities.put("ensp", (char) 8194);
		htmlEntities.put("emsp", (char) 8195);
		htmlEntities.put("thinsp", (char) 8201);
		htmlEntities.put("zwnj", (char) 8204);
		htmlEntities.put("zwj", (char) 8205);
		htmlEntities.put("lrm", (char) 8206);
		htmlEntities.put("rlm", (char) 8207);
		htmlEntities.put("ndash", (char) 8211);
		htmlEntities.put("mdash", (char) 8212);
		htmlEntities.put("lsquo", (char) 8216);
		htmlEntities.put("rsquo", (char) 8217);
		htmlEntities.put("sbquo", (char) 8218);
		htmlEntities.put("ldquo", (char) 8220);
		htmlEntities.put("rdquo", (char) 8221);
		htmlEntities.put("bdquo", (char) 8222);
		htmlEntities.put("dagger", (char) 8224);
		htmlEntities.put("Dagger", (char) 8225);
		htmlEntities.put("bull", (char) 8226);
		htmlEntities.put("hellip", (char) 8230);
		htmlEntities.put("permil", (char) 8240);
		htmlEntities.put("prime", (char) 8242);
		htmlEntities.put("Prime", (char) 8243);
		htmlEntities.put("lsaquo", (char) 8249);
		htmlEntities.put("rsaquo", (char) 8250);
		htmlEntities.put("oline", (char) 8254);
		htmlEntities.put("frasl", (char) 8260);
		htmlEntities.put("euro", (char) 8364);
		htmlEntities.put("image", (char) 8465);
		htmlEntities.put("weierp", (char) 8472);
		htmlEntities.put("real", (char) 8476);
		htmlEntities.put("trade", (char) 8482);
		htmlEntities.put("alefsym", (char) 8501);
		htmlEntities.put("larr", (char) 8592);
		htmlEntities.put("uarr", (char) 8593);
		htmlEntities.put("rarr", (char) 8594);
		htmlEntities.put("darr", (char) 8595);
		htmlEntities.put("harr", (char) 8596);
		htmlEntities.put("crarr", (char) 8629);
		htmlEntities.put("lArr", (char) 8656);
		htmlEntities.put("uArr", (char) 8657);

		htmlEntities.put("rArr", (char) 8658);
		htmlEntities.put("dArr", (char) 8659);
		htmlEntities.put("hArr", (char) 8660);
		// From "forall" to "rfloor" the values rise from 8704 to 8971, with gaps between them.
		htmlEntities.put("forall", (char) 8704);
		htmlEntities.put("part", (char) 8706);
		htmlEntities.put("exist", (char) 8707);
		htmlEntities.put("empty", (char) 8709);
		htmlEntities.put("nabla", (char) 8711);
		htmlEntities.put("isin", (char) 8712);
		htmlEntities.put("notin", (char) 8713);
		htmlEntities.put("ni", (char) 8715);
		htmlEntities.put("prod", (char) 8719);
		htmlEntities.put("sum", (char) 8721);
		htmlEntities.put("minus", (char) 8722);
		htmlEntities.put("lowast", (char) 8727);
		htmlEntities.put("radic", (char) 8730);
		htmlEntities.put("prop", (char) 8733);
		htmlEntities.put("infin", (char) 8734);
		htmlEntities.put("ang", (char) 8736);
		htmlEntities.put("and", (char) 8743);
		htmlEntities.put("or", (char) 8744);
		htmlEntities.put("cap", (char) 8745);
		htmlEntities.put("cup", (char) 8746);
		htmlEntities.put("int", (char) 8747);
		htmlEntities.put("there4", (char) 8756);
		htmlEntities.put("sim", (char) 8764);
		htmlEntities.put("cong", (char) 8773);
		htmlEntities.put("asymp", (char) 8776);
		htmlEntities.put("ne", (char) 8800);
		htmlEntities.put("equiv", (char) 8801);
		htmlEntities.put("le", (char) 8804);
		htmlEntities.put("ge", (char) 8805);
		htmlEntities.put("sub", (char) 8834);
		htmlEntities.put("sup", (char) 8835);
		htmlEntities.put("nsub", (char) 8836);
		htmlEntities.put("sube", (char) 8838);
		htmlEntities.put("supe", (char) 8839);
		htmlEntities.put("oplus", (char) 8853);
		htmlEntities.put("otimes", (char) 8855);
		htmlEntities.put("perp", (char) 8869);
		htmlEntities.put("sdot", (char) 8901);
		htmlEntities.put("lceil", (char) 8968);
		htmlEntities.put("rceil", (char) 8969);
		htmlEntities.put("lfloor", (char) 8970);
		htmlEntities.put("rfloor", (char) 8971);
		htmlEntities.put("lang", (char) 9001);
		htmlEntities.put("rang", (char) 9002);
		htmlEntities.put("loz", (char) 9674);
		htmlEntities.put("spades", (char) 9824);
		htmlEntities.put("clubs", (char) 9827);
		htmlEntities.put("hearts", (char) 9829);
		htmlEntities.put("diams", (char) 9830);

	}
}
