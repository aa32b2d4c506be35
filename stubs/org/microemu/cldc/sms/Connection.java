/*
 * Stand-in for the phone's SMS service: MicroEmulator's Connector opens sms:// addresses through
 * this class. Nothing is sent over the air. Each message sent is recorded, its number and text, on
 * standard output and, when the system property sms.outbox names a file, appended to that file in
 * UTF-8. When that file cannot be opened for writing, opening the connection fails with an
 * IOException, as a phone does when it cannot send.
 */
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {

	private String number;
	private OutputStream outbox;

	public javax.microedition.io.Connection open(String name) throws IOException {
		Connection connection = new Connection();
		connection.number = name.substring(name.indexOf("://") + 3);
		String path = System.getProperty("sms.outbox");
		if (path != null) {
			connection.outbox = new FileOutputStream(path, true);
		}
		return connection;
	}

	/**
	 * Type is ignored and a text message always results, where WMA gives binary messages or throws
	 * IllegalArgumentException.
	 */
	public Message newMessage(String type) {
		return new Text();
	}

	public void send(Message message) throws IOException {
		String record = "SMS to " + number + ":\n" + ((Text) message).text + "\n";
		System.out.print(record);
		if (outbox != null) {
			outbox.write(record.getBytes("UTF-8"));
			outbox.flush();
		}
	}

	public void close() throws IOException {
		if (outbox != null) {
			outbox.close();
		}
	}

	private static final class Text implements TextMessage {
		private String text;

		public void setPayloadText(String text) {
			this.text = text;
		}
	}
}
