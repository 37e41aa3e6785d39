package Model.Utilitie;

import java.nio.charset.StandardCharsets;

/**
 * The logger's measurement parameter info texts (0xcb/0xab). Layout: 6 texts of 30 bytes each
 * (one char per byte, padded with spaces), 180 bytes.
 */
public class MessparameterInfoTexte {

	private String[] texte = new String[6];

	/** reply: one char per byte. */
	public MessparameterInfoTexte(String reply) {
		for (int i = 0; i < texte.length; i++) {
			// trim removes the space padding. A reply shorter than 180 chars throws.
			texte[i] = reply.substring(30 * i, 30 * i + 30).trim();
		}
	}

	public byte[] getDataArrayForSending() {
		StringBuilder sb = new StringBuilder();
		for (String text : texte) {
			// Pads to 30 chars and cuts longer texts, so the block is 180 bytes again.
			sb.append(String.format("%-30.30s", text));
		}
		return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
	}
}
