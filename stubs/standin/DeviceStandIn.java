package standin;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the devices on the serial line: the reader unit with its logger, or the GSM modem with the logger
 * behind it. Args: device path, reply table, log file. A request is the bytes read until 30 ms of silence; the
 * answer is the reply of the table entry whose request is the longest prefix of it (no match: no answer). Every
 * request is appended to the log in hex. It computes nothing: the table is the device's content.
 * Table: one entry a line, "request = reply"; each side hex bytes and/or quoted texts (with \r \n escapes); # starts
 * a comment.
 */
public class DeviceStandIn {

	public static void main(String[] args) throws Exception {
		List<byte[][]> table = new ArrayList<byte[][]>();
		for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.ISO_8859_1)) {
			byte[] request = parse(line, true);
			if (request != null) table.add(new byte[][] {request, parse(line, false)});
		}
		InputStream in = new FileInputStream(args[0]);
		OutputStream out = new FileOutputStream(args[0]);
		LinkedBlockingQueue<Integer> received = new LinkedBlockingQueue<Integer>();
		Thread reader = new Thread(() -> {
			try {
				for (int b; (b = in.read()) >= 0;) received.add(b);
			} catch (IOException e) {
				// device gone
			}
			System.exit(0);
		});
		reader.setDaemon(true);
		reader.start();
		try (Writer log = new FileWriter(args[2], true)) {
			while (true) {
				StringBuilder hex = new StringBuilder();
				byte[] request = new byte[0];
				for (Integer b = received.take(); b != null; b = received.poll(30, TimeUnit.MILLISECONDS)) {
					request = Arrays.copyOf(request, request.length + 1);
					request[request.length - 1] = (byte) (int) b;
					hex.append(String.format("%02X ", b));
				}
				byte[] reply = null;
				int best = -1;
				for (byte[][] entry : table) {
					byte[] r = entry[0];
					if (r.length > best && r.length <= request.length && Arrays.equals(r, Arrays.copyOf(request, r.length))) {
						best = r.length;
						reply = entry[1];
					}
				}
				if (reply != null) {
					out.write(reply);
					out.flush();
				}
				log.write(hex.toString().trim() + "\n");
				log.flush();
			}
		}
	}

	/** The bytes of the request side (or the reply side) of a table line; null for an empty or comment line. */
	static byte[] parse(String line, boolean request) {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		boolean left = true, any = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '#') break;
			if (c == '=') {
				left = false;
			} else if (c == '"') {
				for (i++; line.charAt(i) != '"'; i++) {
					char t = line.charAt(i);
					if (t == '\\') {
						t = line.charAt(++i);
						t = t == 'r' ? '\r' : t == 'n' ? '\n' : t;
					}
					if (left == request) bytes.write(t);
				}
				any = true;
			} else if (!Character.isWhitespace(c)) {
				if (left == request) bytes.write(Integer.parseInt(line.substring(i, i + 2), 16));
				i++;
				any = true;
			}
		}
		return any ? bytes.toByteArray() : null;
	}
}
