package Model.com.Drulo.Connection;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * ZKM programming list of up to 5 items. Layout ('Q'/'W' in set one), big-endian:
 * 0 number of items, 1 recurrence (0 daily, 1 weekly), 2 repetitions (0..99, 100 = permanent),
 * 3+4k start time (s since 2000), 23+2k interval (s, 2 bytes), 33+4k value count, k = 0..4;
 * unused slots are 0. Set two (0xb5/0xbb) adds 53+k device byte and 58+k archive flag (1 = on).
 */
public class DruloMeasuredParameterList {

	private int count;
	private int recurrence;
	private int repetitions;
	private ArrayList<MeasuredParameterListItem> items = new ArrayList<MeasuredParameterListItem>();

	public DruloMeasuredParameterList(int count, int recurrence, int repetitions) {
		// Byte 0 is sent as given here, not counted from the items added.
		this.count = count;
		this.recurrence = recurrence;
		this.repetitions = repetitions;
	}

	public void addMeasuredParameterListItem(MeasuredParameterListItem item) {
		items.add(item);
	}

	public byte[] toByteArray() {
		// allocate gives zeros, so unused slots are 0. The absolute puts below do not move the
		// position.
		ByteBuffer b = ByteBuffer.allocate(53).put((byte)count).put((byte)recurrence).put((byte)repetitions);
		// Items after the fifth are ignored.
		for (int k = 0; k < items.size() && k < 5; k++) {
			MeasuredParameterListItem item = items.get(k);
			b.putInt(3 + 4 * k, item.getStartTime());
			// Keeps 16 bits, e.g. 3600 s fits; intervals above 65535 s do not.
			b.putShort(23 + 2 * k, (short)item.getIntervalTime());
			b.putInt(33 + 4 * k, item.getMeasuredValueCount());
		}
		return b.array();
	}

	public byte[] toByteArray_V2() {
		byte[] b = new byte[63];
		// The first 53 bytes are the same as in set one.
		System.arraycopy(toByteArray(), 0, b, 0, 53);
		for (int k = 0; k < items.size() && k < 5; k++) {
			b[53 + k] = items.get(k).device;
			b[58 + k] = (byte)(items.get(k).archive ? 1 : 0);
		}
		return b;
	}
}
