/*
 * Converts one EKM programming entry between the logger's 20-byte big-endian layout and typed
 * fields. The String constructor decodes a reply whose chars each carry one byte. The setters let
 * callers edit the values, and getDataArrayForSending packs them again in the same order.
 */
package Model.com.Drulo.Connection;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * EKM programming entry (event measurement). Layout (0xd5/0xdb), 20 bytes big-endian:
 * 0-3 start, 4-7 stop (s since 2000), 8-9 minimum, 10-11 maximum (mbar), 12 averaging (1 = on),
 * 13 trigger count (255 = permanent), 14 save interval (every n-th value), 15 measuring interval
 * (0.1 s), 16-19 spare (0).
 */
public class DruloMeasuredParameterListEKM {

	private int startzeit;
	private int stopzeit;
	private int minimum;
	private int maximum;
	private boolean mitteln;
	private short triggerAnzahl;
	private short speicherIntervall;
	private short messIntervall;

	public DruloMeasuredParameterListEKM() {
	}

	/** From the logger's reply, one char per byte. */
	public DruloMeasuredParameterListEKM(String reply) {
		// ISO-8859-1 maps chars 0..255 one-to-one onto bytes, so each reply char becomes exactly
		// one byte. A reply shorter than 16 chars makes the absolute gets throw
		// IndexOutOfBoundsException.
		ByteBuffer b = ByteBuffer.wrap(reply.getBytes(StandardCharsets.ISO_8859_1));
		startzeit = b.getInt(0);
		stopzeit = b.getInt(4);
		// The mask reads each 2-byte limit unsigned, e.g. bytes 0xFF 0xFE give 65534 rather than
		// -2.
		minimum = b.getShort(8) & 0xFFFF;
		maximum = b.getShort(10) & 0xFFFF;
		mitteln = b.get(12) == 1;
		// Single bytes are widened unsigned, so a trigger count of 255 (permanent) stays 255
		// rather than becoming -1.
		triggerAnzahl = (short)(b.get(13) & 0xFF);
		speicherIntervall = (short)(b.get(14) & 0xFF);
		messIntervall = (short)(b.get(15) & 0xFF);
	}

	public byte[] getDataArrayForSending() {
		// The relative puts write 4+4+2+2+1+1+1+1 = 16 bytes, and bytes 16-19 keep the zeros from
		// allocate. The casts keep only the low bits, so minimum and maximum must stay within
		// 0..65535 and the three counts within 0..255 to survive the round trip.
		return ByteBuffer.allocate(20).putInt(startzeit).putInt(stopzeit).putShort((short)minimum)
			.putShort((short)maximum).put((byte)(mitteln ? 1 : 0)).put((byte)triggerAnzahl)
			.put((byte)speicherIntervall).put((byte)messIntervall).array();
	}

	public int getStartzeit() {
		return startzeit;
	}

	public void setStartzeit(int startzeit) {
		this.startzeit = startzeit;
	}

	public int getStopzeit() {
		return stopzeit;
	}

	public void setStopzeit(int stopzeit) {
		this.stopzeit = stopzeit;
	}

	public int getMinimum() {
		return minimum;
	}

	public void setMinimum(int minimum) {
		this.minimum = minimum;
	}

	public int getMaximum() {
		return maximum;
	}

	public void setMaximum(int maximum) {
		this.maximum = maximum;
	}

	public boolean isMitteln() {
		return mitteln;
	}

	public void setMitteln(boolean mitteln) {
		this.mitteln = mitteln;
	}

	/** 1..40, 255 = permanent. */
	public short getTriggerAnzahl() {
		return triggerAnzahl;
	}

	public void setTriggerAnzahl(short triggerAnzahl) {
		this.triggerAnzahl = triggerAnzahl;
	}

	public short getSpeicherIntervall() {
		return speicherIntervall;
	}

	public void setSpeicherIntervall(short speicherIntervall) {
		this.speicherIntervall = speicherIntervall;
	}

	/** In 0.1 s. */
	public short getMessIntervall() {
		return messIntervall;
	}

	public void setMessIntervall(short messIntervall) {
		this.messIntervall = messIntervall;
	}
}
