package Model.Utilitie;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * SMS alarm settings of a logger (0xa6/0xc6). Layout, 70 bytes big-endian: 0 activated (1 = on),
 * 1 alarm interval (1..20), 2-3 upper limit, 4-5 lower limit, 6-69 other settings, sent back as
 * read. Limits travel as raw sensor values, raw = mbar * 32767 / range; here they are in bar.
 */
public class AlertParameter {

	private byte[] data;
	private int range;
	private boolean activated;
	private int intervall;
	private float limitMax;
	private float limitMin;

	/** reply: one char per byte; range: sensor range in mbar. */
	public AlertParameter(String reply, int range) {
		// Only the first 70 chars; a shorter reply throws. ISO-8859-1 turns each char 0..255 into
		// one byte.
		this.data = reply.substring(0, 70).getBytes(StandardCharsets.ISO_8859_1);
		this.range = range;
		ByteBuffer b = ByteBuffer.wrap(data);
		activated = b.get(0) == 1;
		// Masks read the fields unsigned, so 200 stays 200 and limits cover 0..65535.
		intervall = b.get(1) & 0xFF;
		limitMax = toBar(b.getShort(2) & 0xFFFF);
		limitMin = toBar(b.getShort(4) & 0xFFFF);
	}

	public byte[] getDataArrayForSending() {
		// Works on a copy, so bytes 6-69 go back exactly as read and data stays unchanged.
		ByteBuffer b = ByteBuffer.wrap(data.clone());
		b.put(0, (byte)(activated ? 1 : 0)).put(1, (byte)intervall);
		b.putShort(2, toRaw(limitMax)).putShort(4, toRaw(limitMin));
		return b.array();
	}

	/** Rounded to whole mbar, so a limit written in bar reads back the same. */
	private float toBar(int raw) {
		// Example with range 2000 mbar: raw 16384 gives 1000.03 mbar, rounded to 1000, so 1.0 bar.
		return Math.round(raw * (float)range / 32767) / 1000f;
	}

	private short toRaw(float bar) {
		// Example with range 2000 mbar: 1.0 bar gives 16383.5, rounded to 16384. Values up to
		// 65535 keep their 16 bits through the short cast.
		return (short)Math.round(bar * 1000 * 32767 / range);
	}

	/** Upper limit in bar. */
	public float getLimitMax() {
		return limitMax;
	}

	public void setLimitMax(float limitMax) {
		this.limitMax = limitMax;
	}

	/** Lower limit in bar (written by setLimitMin). */
	public float getLinitMin() {
		return limitMin;
	}

	public void setLimitMin(float limitMin) {
		this.limitMin = limitMin;
	}

	public int getIntervall() {
		return intervall;
	}

	public void setIntervall(int intervall) {
		this.intervall = intervall;
	}

	public boolean isActivated() {
		return activated;
	}

	public void setActivated(boolean activated) {
		this.activated = activated;
	}
}
