package com.galmevik.softwearpad;

/**
 * Text of an EAN-13 code for the barcode font: the first digit, the six left digits in set A
 * ('A'..'J') or set B ('K'..'T') as the first digit's parity says, the centre guard '*', the six
 * right digits in set C ('a'..'j'), the end guard '+'. Twelve digits get their check digit.
 * Anything that is not 12 or 13 digits is kept as it is.
 */
public class EAN13CodeBuilder {

	private static final String[] PARITE = {"AAAAAA", "AABABB", "AABBAB", "AABBBA", "ABAABB",
			"ABBAAB", "ABBBAA", "ABABAB", "ABABBA", "ABBABA"};

	private String code;

	public EAN13CodeBuilder(String codeString) {
		code = codeString;
	}

	public String getCode() {
		if (!code.matches("\\d{12,13}")) return code;
		String c = code.substring(0, 12);
		int somme = 0;
		for (int i = 0; i < 12; i++) somme += (c.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
		c += (10 - somme % 10) % 10;
		String parite = PARITE[c.charAt(0) - '0'];
		StringBuilder s = new StringBuilder().append(c.charAt(0));
		for (int i = 1; i <= 6; i++)
			s.append((char) ((parite.charAt(i - 1) == 'A' ? 'A' : 'K') + c.charAt(i) - '0'));
		s.append('*');
		for (int i = 7; i <= 12; i++) s.append((char) ('a' + c.charAt(i) - '0'));
		return s.append('+').toString();
	}
}
